// Stand-in for EasyFloat's SidePattern: where a dragged float view settles.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_HORIZONTAL
}
