package com.sellelor.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan

/** Text helpers of the meeting's dialogs. */
object GnetUtils {

    /** The text as one bulleted paragraph, its bullet in the given colour. */
    @JvmStatic
    fun addBulletSpan(color: Int, text: String): SpannableStringBuilder =
        SpannableStringBuilder(text).apply {
            setSpan(BulletSpan(BULLET_GAP, color), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    private const val BULLET_GAP = 16
}
