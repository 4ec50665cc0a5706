/*
 * Names the three save states of a style-trans item: SUCCESS, FAILED and SAVED.
 */
package com.daltelix.qmx.substitute.styletrans.bean

enum class QuMengXiuStyleTransItemSaveState { SUCCESS, FAILED, SAVED }
