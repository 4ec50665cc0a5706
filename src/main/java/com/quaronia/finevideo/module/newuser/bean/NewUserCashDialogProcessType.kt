/*
 * The two paths of the new-user cash dialog flow: an ad at start, or the dialog can't be shown.
 */
package com.quaronia.finevideo.module.newuser.bean

enum class NewUserCashDialogProcessType {
    AD_AT_START, CANT_SHOW
}
