/*
 * Caps an edit field's text at `maxCount` characters and rejects input containing surrogate or
 * other-symbol characters such as emoji. Returning null keeps the input unchanged, "" drops it,
 * and a subsequence truncates it.
 */
package com.cydelix.common.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 限制用户名长度，每个字符算1，并过滤代理对字符及特殊符号
 */
class UserNameFilter(private val maxCount: Int) : InputFilter {

    private fun calculateLength(text: CharSequence): Int {
        val s = text.toString()
        val list = mutableListOf<Char>()
        var l = 0
        for (i in s.indices) {
            val ch = s[i]
            l += getCharacterBytesLength(ch)
            list.add(ch)
        }
        return l
    }

    private fun getCharacterBytesLength(c: Char): Int {
        return 1
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // If any one character in the inserted run matches, the whole insertion is dropped, not
        // just that character.
        for (i in start until end) {
            when (Character.getType(source[i])) {
                Character.SURROGATE.toInt(),
                Character.OTHER_SYMBOL.toInt() -> return ""
            }
        }

        // The room left is the max minus the text that survives the replacement. With max 10, dest
        // length 8, 2 replaced chars and 5 inserted, keep = 10 - 6 = 4.
        val keep = maxCount - (dest!!.length - (dend - dstart))
        return if (keep > 0) {
            return if (keep >= end - start) {
                null // keep original
            } else {
                // Keeps only the first `keep` inserted characters; in the example above, 4 of the
                // 5.
                var clamp = start + keep;
                if (Character.isHighSurrogate(source[clamp - 1])) {
                    --clamp;
                }
                if (clamp == start) {
                    ""
                } else {
                    source?.subSequence(start, clamp);
                }
            }
        } else ""

    }
}
