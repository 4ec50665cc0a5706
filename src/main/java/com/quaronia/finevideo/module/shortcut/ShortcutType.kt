/*
 * Two shortcut kinds; each one's id is just its constant name.
 */
package com.quaronia.finevideo.module.shortcut

enum class ShortcutType {
    RECEIVE_REDPACKET_TO_WITHDRAW, HUNDRED_CASH;

    val id: String get() = name
}
