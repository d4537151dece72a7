package com.sellelor.uc.base.file.util

object StringUtil {
    /** The number in [text], or 0 when it is null or not a number. */
    @JvmStatic
    fun parseStringToInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun parseStringToLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}
