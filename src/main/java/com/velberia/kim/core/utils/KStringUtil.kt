/*
 * Joins strings with commas and no spaces; an empty list gives an empty string.
 */
package com.velberia.kim.core.utils

object KStringUtil {
    fun joinWithComma(list: List<String>): String {
        return list.joinToString(",")
    }
}
