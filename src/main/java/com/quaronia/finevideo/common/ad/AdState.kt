package com.quaronia.finevideo.common.ad

/** Where an ad is in its life, from set-up to closed. */
enum class AdState {
    INITIALIZED,
    PREPARING,
    LOADING,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    VIDEO_FINISHED,
    CLOSED,
    DESTROYED
}
