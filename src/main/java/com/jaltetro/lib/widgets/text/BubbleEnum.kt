package com.jaltetro.lib.widgets.text

/**
 * BubbleTextView 的图标位置，ordinal 即其图标数组下标：左、上、右、下
 */
enum class BubbleEnum {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
