package com.norvavio.woa.lib.utils

import android.content.Context
import java.util.Locale

object LocaleUtil {
    @JvmField
    val instance: LocaleUtil = this

    /** The first locale of the context's configuration, else the default locale. */
    fun getLocale(context: Context?): Locale {
        val locales = context?.resources?.configuration?.locales
        return if (locales != null && !locales.isEmpty) locales[0] else Locale.getDefault()
    }
}
