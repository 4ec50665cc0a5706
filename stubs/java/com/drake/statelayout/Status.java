// Stand-in for StateLayout's Status: the state a StateLayout shows.
package com.drake.statelayout;

public enum Status {
    LOADING, EMPTY, ERROR, CONTENT
}
