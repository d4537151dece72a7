/*
 * Picks comma, period and question-mark characters for the current layout direction. When
 * PopupRtlUtil reports RTL for the context it returns the RTL constants, and otherwise it returns
 * the ASCII forms.
 */
package com.cydelix.meeting.util

import android.content.Context

object RtlPunctuationUtil {

    private const val COMMA_LTR = ','
    private const val COMMA_RTL = '\u060C'
    private const val PERIOD_RTL = '\u06D4'
    private const val QUESTION_RTL = '\u061F'
    private const val QUESTION_LTR = '?'

    fun getComma(context: Context?): Char =
        if (PopupRtlUtil.isRtl(context)) COMMA_RTL else COMMA_LTR

    fun getPeriod(context: Context?): Char =
        if (PopupRtlUtil.isRtl(context)) PERIOD_RTL else '.'

    fun getQuestionMark(context: Context?): Char =
        if (PopupRtlUtil.isRtl(context)) QUESTION_RTL else QUESTION_LTR

    fun wrapWithRtlPunctuation(context: Context?, content: String): String {
        // Blank text is returned untouched; otherwise every ASCII comma is swapped, so "a,b" stays
        // "a,b" in LTR.
        if (content.isBlank()) return content
        val target = getComma(context)
        return content.replace(',', target)
    }
}
