/*
 * Reports whether the language of the configuration's locale is English, treating a missing locale
 * as not English.
 */
package com.sellelor.common.baselib.util

import android.content.Context

object LanguageUtil {
    private fun getLanguage(context: Context): String {
        return context.resources.configuration.locale?.language.orEmpty()
    }
    fun isEn(context: Context): Boolean {
        return "en".equals(getLanguage(context), ignoreCase = true)
    }
}
