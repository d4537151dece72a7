/*
 * Recognizes judgment option names and swaps them for localized right or wrong strings.
 */
package com.sellelor.interaction.util

import android.content.Context

import com.sellelor.interaction.R_2

object JudgmentOptionUtil {
    private val RIGHT_OPTION_NAMES = setOf("对")
    private val WRONG_OPTION_NAMES = setOf("错")

    /**
     * Null or blank input gives an empty string. Unmatched names are returned untrimmed, as given.
     */
    fun formatOptionName(context: Context, optionName: String?): String {
        if (optionName.isNullOrBlank()) {
            return ""
        }
        val normalizedOptionName = optionName.trim()
        return when {
            isRightOption(normalizedOptionName) -> context.getString(R_2.string.right)
            isWrongOption(normalizedOptionName) -> context.getString(R_2.string.wrong)
            else -> optionName
        }
    }

    /**
     * Trims before matching, and null never matches.
     */
    fun isRightOption(optionName: String?): Boolean {
        return optionName?.trim() in RIGHT_OPTION_NAMES
    }

    fun isWrongOption(optionName: String?): Boolean {
        return optionName?.trim() in WRONG_OPTION_NAMES
    }
}
