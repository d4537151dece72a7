/*
 * Converts a name to an uppercase pinyin string and offers regex-based character checks. The
 * object's init registers GNetPinyinMapDic with the library on first access, before any conversion
 * runs. name2pinyin walks the trimmed name one character at a time. It converts only the
 * characters isChinese accepts and copies all others unchanged.
 */
package com.sellelor.common.utils.pinyin

import com.github.promeg.pinyinhelper.Pinyin

import kotlin.text.Regex

object PinyinUtils {

    private val CHINESE_REG: Regex by lazy {
        Regex("[\\u4E00-\\u9FA5]+")
    }

    private val NUMBER_REG: Regex by lazy {
        // Digits may be empty, so for one character this accepts a single digit or a lone "-" or
        // "+".
        Regex("^[-+]?\\d*$")
    }

    private val SPECIAL_REG: Regex by lazy {
        Regex("[ _`~!@#$%^&*()\\-+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]|\n|\r|\t")
    }

    init {
        Pinyin.init(Pinyin.newConfig().with(GNetPinyinMapDic()))
    }

    fun isChinese(c: Char): Boolean {
        return CHINESE_REG.matches(c.toString())
    }

    fun isLetter(c: Char): Boolean {
        return c.isLetter()
    }

    fun isNumber(c: Char): Boolean {
        return NUMBER_REG.matches(c.toString())
    }

    fun isSpecial(c: Char): Boolean {
        return SPECIAL_REG.matches(c.toString())
    }

    /**
     * convert name to Pinyin.
     *
     * @param name original name
     * @return Pinyin
     */
    fun name2pinyin(name: String?): String {
        var pinyinName: String? = ""

        // A null name yields an empty string.
        if (name == null) {
            return pinyinName.toString()
        }

        // before conversion, we need trim space of name
        val nameChar = name.trim().toString().toCharArray()

        try {
            for (i in nameChar.indices) {
                // if it is a alphabet, do nothing
                if (isChinese(nameChar[i])) {
                    var eachPinyin: String? = null
                    // The first character uses the string overload with an empty separator, and
                    // later characters use the single-char overload.
                    if (i == 0) {
                        eachPinyin =
                            Pinyin.toPinyin(nameChar[i].toString(), "")
                    } else {
                        eachPinyin = Pinyin.toPinyin(nameChar[i])
                    }

                    eachPinyin?.let {
                        pinyinName += it
                    }

                } else {
                    pinyinName += nameChar[i]
                }
            }
        } catch (e: Exception) {
            // An exception ends the loop, but the pinyin built so far is still returned.
            e.printStackTrace()
        }

        // For example, " ab1 " trims to "ab1" and returns "AB1".
        return pinyinName?.toUpperCase() ?: ""
    }
}
