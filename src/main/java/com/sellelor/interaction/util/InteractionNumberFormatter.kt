/*
 * Formats integers with English digits whatever the device locale.
 */
package com.sellelor.interaction.util

import android.content.Context

import androidx.annotation.StringRes

import java.util.Locale

object InteractionNumberFormatter {
    fun formatNumber(value: Int): String {
        return value.toString()
    }

    fun getString(context: Context, @StringRes resId: Int, number: Int): String {
        // The resource text must hold one integer placeholder.
        return String.format(Locale.ENGLISH, context.getString(resId), number)
    }
}
