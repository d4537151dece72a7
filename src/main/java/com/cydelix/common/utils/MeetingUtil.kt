/*
 * Groups meeting passwords with dashes, wraps MeetingDateTimeFormatUtil with exception handling,
 * and strips a leading country code from phone numbers. removeCountryCode chooses one of three
 * patterns by the number's first characters and removes the last match it finds.
 */
package com.cydelix.common.utils

import android.content.Context
import java.util.regex.Pattern

object MeetingUtil {

    /**
     * Matches any parenthesized text such as "(86)".
     */
    private val patternCountryCode1 = Pattern.compile("\\([^\\)]+\\)")
    private val patternCountryCode2 =
        Pattern.compile("(\\+213|\\+54|\\+971|\\+20|\\+353|\\+43|\\+61|\\+853|\\+595|\\+973|\\+55|\\+375|\\+359|\\+32|\\+387|\\+48|\\+850|\\+45|\\+49|\\+7|\\+33|\\+63|\\+358|\\+57|\\+506|\\+53|\\+509|\\+82|\\+31|\\+504|\\+1876|\\+1|\\+420|\\+974|\\+965|\\+385|\\+371|\\+218|\\+4175|\\+352|\\+40|\\+60|\\+1|\\+51|\\+212|\\+52|\\+27|\\+381|\\+47|\\+351|\\+81|\\+46|\\+41|\\+966|\\+42|\\+386|\\+249|\\+886|\\+66|\\+216|\\+58|\\+380|\\+598|\\+34|\\+30|\\+852|\\+65|\\+64|\\+36|\\+1876|\\+355|\\+964|\\+98|\\+972|\\+39|\\+91|\\+62|\\+44|\\+84|\\+56|\\+86)")
    /**
     * The same codes written with a 00 prefix; unlike the plus pattern, this one is anchored at
     * the start.
     */
    private val patternCountryCode3 =
        Pattern.compile("^(00213|0054|00971|0020|00353|0043|0061|00853|00595|00973|0055|00375|00359|0032|00387|0048|00850|0045|0049|007|0033|0063|00358|0057|00506|0053|00509|0082|0031|00504|001876|001|00420|00974|00965|00385|00371|00218|004175|00352|0040|0060|001|0051|00212|0052|0027|00381|0047|00351|0081|0046|0041|00966|0042|00386|00249|00886|0066|00216|0058|00380|00598|0034|0030|00852|0065|0064|0036|001876|00355|00964|0098|00972|0039|0091|0062|0044|0084|0056|0086)")

    fun format(pwd: String): String? {
        if (pwd.isEmpty()) return ""
        val passWord = pwd.replace("-", "")
        val temp = StringBuffer()
        temp.append(passWord)
        var i = 0
        while (i < temp.length) {
            if ((i + 1) % 4 == 0) {
                // Dashes are stripped first, then inserted into the growing buffer: "12345678"
                // gets a dash at index 3, giving "123-45678", then at index 7, giving
                // "123-456-78".
                temp.insert(i, '-')
            }
            i++
        }
        return temp.toString()
    }

    /**
     * @param timeRange 时间段，如「HH:mm - 明天/明日/tomorrow HH:mm」
     * @param datePart  日期部分，如 `MMM.d,yyyy` / `yyyy/MM/d E`
     */
    fun formatMeetingDisplay(context: Context?, timeRange: String, datePart: String): String =
        if (datePart.isNotEmpty() && timeRange.isEmpty()) {
            datePart
        } else {
            MeetingDateTimeFormatUtil.MeetingTimeParts(timeRange, datePart).display()
        }

    fun getMeetingTimeString(context: Context?, startDateUnix: Long, endDateUnix: Long): String? {
        var allTime: String?
        try {
            allTime = MeetingDateTimeFormatUtil.buildMeetingTimeParts(context, startDateUnix, endDateUnix).display()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception is printed and reported as null.
            allTime = null
        }
        return allTime
    }

    fun getMeetingTimeString(context: Context?, startDateUnix: Long, endDateUnix: Long, result: (start:String,end:String) -> Unit) {
        try {
            val parts = MeetingDateTimeFormatUtil.buildMeetingTimeParts(context, startDateUnix, endDateUnix)
            // The callback receives timeRange and datePart and runs only on success; on failure it
            // is never invoked.
            result.invoke(parts.timeRange, parts.datePart)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeCountryCode(phoneNumber: String?): String? {
        val pattern: Pattern?
        pattern = when {
            StringUtils.startsWith(phoneNumber, "(") -> {
                patternCountryCode1
            }
            StringUtils.startsWith(phoneNumber, "+") -> {
                patternCountryCode2
            }
            StringUtils.startsWith(phoneNumber, "00") -> {
                patternCountryCode3
            }
            else -> {
                // Any other first character leaves the number unchanged.
                return phoneNumber
            }
        }
        val matcher = pattern.matcher(phoneNumber)
        // If nothing matches, group stays "(86)" and is removed only when that literal text is
        // present.
        var group = "(86)"

        while (matcher.find()) {
            // The loop keeps the last match.
            group = matcher.group()
        }
        if (StringUtils.contains(phoneNumber, group)) {
            // Removal is literal, not a regex, so "+86 12345" becomes "12345" after trimming.
            return phoneNumber.orEmpty().replaceFirst(group, "").trim()
        }
        return phoneNumber
    }

}
