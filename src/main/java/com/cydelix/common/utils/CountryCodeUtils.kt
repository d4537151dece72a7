/*
 * Normalizes dialing codes and phone strings for display. Each input is trimmed and stripped of
 * LTR/RTL marks, codes get a leading plus, and phone numbers containing a plus are wrapped as
 * left-to-right text so RTL layouts do not reorder them.
 */
package com.cydelix.common.utils

import android.text.BidiFormatter
import android.text.TextDirectionHeuristics

object CountryCodeUtils {
    const val CHINA_MAINLAND_CODE = "+86"

    /** Unicode BiDi：LTR / RTL mark */
    private const val LTR_MARK = '\u200E'
    private const val RTL_MARK = '\u200F'

    private fun stripBidiMarks(text: String): String =
        text.replace("\u200E", "").replace("\u200F", "")

    fun normalize(code: String?): String {
        if (code.isNullOrBlank()) return ""
        val trimmed = stripBidiMarks(code.trim())
        if (trimmed.isEmpty()) return ""
        // Example: " 86 " becomes "+86" and "+971" stays as is; blank or mark-only input gives "".
        return if (trimmed.startsWith("+")) trimmed else "+$trimmed"
    }

    fun isChinaMainlandCode(code: String?): Boolean = normalize(code) == CHINA_MAINLAND_CODE

    fun formatForDisplay(code: String?): String = normalize(code)

    /**
     * 手机号及带国家区号的展示串：国家代码与号码之间、区号内部逻辑顺序固定，避免 RTL 时 mixed 串被错误重排。
     *
     * 1. 含 `+`：用 BidiFormatter.unicodeWrap 按 LTR 整体包裹。
     * 2. 否则：原样返回（已去除首尾空白与 BiDi 标记）。
     */
    fun formatPhoneForDisplay(phone: String?): String {
        // Null gives "", but a blank non-null string is returned untouched, whitespace included.
        if (phone.isNullOrBlank()) return phone ?: ""
        val trimmed = stripBidiMarks(phone.trim())
        if (trimmed.isEmpty()) return trimmed
        if (!trimmed.contains('+')) {
            return trimmed
        }
        val formatter = BidiFormatter.getInstance()
        return formatter.unicodeWrap(trimmed, TextDirectionHeuristics.LTR)
    }

    fun ensureChinaMainlandPrefixIfMissing(number: String): String {
        val trimmed = stripBidiMarks(number.trim())
        if (trimmed.isEmpty()) return trimmed
        // An unchanged result from removeCountryCode means no recognized prefix was found, so
        // "12345" becomes "+8612345" while "+4412345" is kept.
        return if (trimmed == MeetingUtil.removeCountryCode(trimmed)) {
            "$CHINA_MAINLAND_CODE$trimmed"
        } else {
            trimmed
        }
    }
}
