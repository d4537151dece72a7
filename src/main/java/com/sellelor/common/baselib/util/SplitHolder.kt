package com.sellelor.common.baselib.util

/** The character that NumberSplitUtil and NumberSplitEditText put between groups of digits. */
enum class SplitHolder(val value: Char) {
    MIDDLE_LINE('-')
}
