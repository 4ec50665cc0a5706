package com.daltelix.qmx.substitute.styletrans.bean

/** A style of the conversion: its name in the list and the style value sent to the AI service. */
enum class QuMengXiuStyleTransValueEnum(val itemName: String, val value: String) {
    ORIGIN("原图", ""),
    CLASSIFY_PENCIL("铅笔", "pencil"),
    CLASSIFY_WARM("暖色", "warm"),
    CLASSIFY_MONONOKE("幽灵公主", "mononoke"),
    CLASSIFY_LAVENDER("薰衣草", "lavender")
}
