/*
 * Formats counts and durations into string resources using the root locale, so the output does not
 * vary with the device language.
 */
package com.cydelix.common.utils

import android.content.Context
import androidx.annotation.StringRes
import com.cydelix.tangmeeting.AppResources
import java.text.MessageFormat
import java.util.Locale

/**
 * 统一计数/时长类文案格式化。
 */
object CountFormatUtil {
    /**
     * The root locale keeps digits and separators locale-neutral, for example ASCII digits even
     * when the device runs in Arabic.
     */
    private val COUNT_LOCALE: Locale = Locale.ROOT

    @JvmStatic
    fun formatCount(value: Int): String = value.toString()

    @JvmStatic
    fun formatCount(value: Long): String = value.toString()

    @JvmStatic
    fun formatCountMessage(
        context: Context,
        @StringRes resId: Int,
        count: Int,
    ): String {
        // The count is passed already as a string so MessageFormat inserts it verbatim; an Int
        // argument would be grouped, with 1234 becoming "1,234".
        return MessageFormat(context.getString(resId), COUNT_LOCALE)
            .format(arrayOf<Any>(formatCount(count)))
    }

    @JvmStatic
    fun formatCountString(
        context: Context,
        @StringRes resId: Int,
        vararg args: Any,
    ): String {
        return String.format(COUNT_LOCALE, context.getString(resId), *args)
    }

    @JvmStatic
    fun formatNetworkDurationMs(context: Context, ms: Long): String {
        return String.format(
            COUNT_LOCALE,
            context.getString(AppResources.string.wifi_check_duration_ms),
            ms,
        )
    }
}
