/*
 * Turns a non-negative duration in seconds into display text, choosing the format from the first
 * configured locale. Arabic locales get clock-style text whose digits come from an Arabic
 * NumberFormat, wrapped so it reads left to right. Every other locale gets minute and second marks
 * with plain digits. Negative durations give an empty string.
 */
package com.sellelor.interaction.util

import android.content.Context
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics

import java.text.NumberFormat
import java.util.Locale

object InteractionDurationFormatter {
    private val arabicLocale = Locale("ar")

    fun formatDuration(context: Context, durationSeconds: Int): String {
        if (durationSeconds < 0) {
            return ""
        }
        return if (isArabicLocale(context)) {
            formatArabicDuration(durationSeconds)
        } else {
            formatWesternDuration(durationSeconds)
        }
    }

    /**
     * Only the first locale of the configuration list is checked, so secondary Arabic locales do
     * not count.
     */
    private fun isArabicLocale(context: Context): Boolean {
        val locales = context.resources.configuration.locales
        return locales[0].language == arabicLocale.language
    }

    private fun formatWesternDuration(durationSeconds: Int): String {
        return buildLegacyDurationText(durationSeconds) { value: Int ->
            value.toString()
        }
    }

    /**
     * Example: 3725 seconds gives hours 1, minutes 2, seconds 5, so the text is 1:02:05 followed
     * by AM_MARK. Hours are folded into 1 to 12, and the AM or PM mark depends on hours mod 24.
     */
    private fun formatArabicDuration(durationSeconds: Int): String {
        val numberFormat = NumberFormat.getIntegerInstance(arabicLocale)
        val hours = durationSeconds / 3600
        val minutes = durationSeconds % 3600 / 60
        val seconds = durationSeconds % 60

        val timeText = if (hours > 0) {
            val hour12 = hours % 12
            val hourValue = if (hour12 == 0) 12 else hour12
            val amPmMark = if (hours % 24 < 12) {
                AM_MARK
            } else {
                PM_MARK
            }
            buildString {
                append(numberFormat.format(hourValue))
                append(":")
                append(formatTwoDigits(numberFormat, minutes))
                append(":")
                append(formatTwoDigits(numberFormat, seconds))
                append(" ")
                append(amPmMark)
            }
        } else {
            // Under an hour, minutes are not padded and AM_MARK is always appended.
            buildString {
                append(numberFormat.format(minutes))
                append(":")
                append(formatTwoDigits(numberFormat, seconds))
                append(" ")
                append(AM_MARK)
            }
        }
        // Wrapping with an LTR heuristic keeps the colon-separated parts in order inside
        // right-to-left text.
        return BidiFormatter.getInstance(arabicLocale)
            .unicodeWrap(timeText, TextDirectionHeuristics.LTR)
    }

    /**
     * Examples: 45 gives 45'', 60 gives 1'00'', 125 gives 2'5'' because seconds are not padded
     * here.
     */
    private fun buildLegacyDurationText(
        durationSeconds: Int,
        formatNumber: (Int) -> String
    ): String {
        if (durationSeconds < 60) {
            return formatNumber(durationSeconds % 60) + "''"
        }
        if (durationSeconds == 60) {
            return formatNumber(1) + "'" + formatNumber(0) + formatNumber(0) + "''"
        }
        val minutes = formatNumber(durationSeconds / 60)
        val seconds = formatNumber(durationSeconds % 60)
        return "$minutes'$seconds''"
    }

    /**
     * Prefixes the locale's own zero digit for values 0 to 9, so padding uses the same digit set
     * as the value.
     */
    private fun formatTwoDigits(numberFormat: NumberFormat, value: Int): String {
        val formattedValue = numberFormat.format(value)
        if (value < 10) {
            return numberFormat.format(0L) + formattedValue
        }
        return formattedValue
    }

    private const val AM_MARK = "\u0635"
    private const val PM_MARK = "\u0645"
}
