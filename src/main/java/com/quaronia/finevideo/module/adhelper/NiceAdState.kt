/*
 * Possible ad states: initialized, loading, ready, failed, showed or destroyed.
 */
package com.quaronia.finevideo.module.adhelper

enum class NiceAdState {
    INITIALIZED, LOADING, IS_READY, FAILED, SHOWED, DESTROY
}
