package com.sellelor.common.baselib.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class NameLengthFilter(val MAX_ENG: Int) : InputFilter {
    var regEx = "[\\u4e00-\\u9fa5]"

    private fun getChineseCount(text: String): Int {
        val p = Pattern.compile(regEx)
        val m = p.matcher(text)
        var count = 0
        while (m.find()) {
            count++
        }
        return count
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        // The span being replaced is removed first, so replaced characters do not count against
        // the limit.
        val destStr = dest.toString().removeRange(dstart, dend)
        val destCount = destStr.length + getChineseCount(destStr)
        val sourceCount = source.toString().length + getChineseCount(source.toString())

        //计算新输入后的名字长度
        val nameCharCount = destCount + sourceCount
        if (nameCharCount > MAX_ENG) {
            if (destCount < MAX_ENG) {
                var tmpCharCount = 0//新输入部分的长度
                var index = 0

                // Grows a prefix of the input one character at a time while it still fits. For
                // example, with MAX_ENG 4, dest "ab" weighs 2 and source "中c" weighs 3. The prefix
                // "中" weighs 2, and 2 + 2 = 4, so index becomes 1, the loop ends and "中" is kept.
                while (destCount + tmpCharCount < MAX_ENG) {
                    val tmpStr = source?.subSequence(0, index + 1).toString()
                    tmpCharCount = tmpStr.length + getChineseCount(tmpStr)
                    //在增加tmpStr的同时，中文字符数会增加
                    if (destCount + tmpCharCount <= MAX_ENG) {
                        index++
                    }
                }
                // Index 0 means the first new character alone would pass the limit, so the input
                // is rejected.
                if (index == 0) {
                    return ""
                }
                return source?.subSequence(0, index).toString()
            } else {
                return ""
            }
        } else {
            return source ?:""//输入框内长度符合就直接返回原文
        }
    }
}
