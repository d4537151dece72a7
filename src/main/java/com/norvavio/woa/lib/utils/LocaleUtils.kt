/*
 * Delegates to LocaleUtil: the first configured locale, else the default locale.
 */
package com.norvavio.woa.lib.utils

import android.content.Context
import java.util.Locale

object LocaleUtils {
    fun getLocale(context: Context?): Locale = LocaleUtil.getLocale(context)
}
