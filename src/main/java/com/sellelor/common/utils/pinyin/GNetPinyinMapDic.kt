/*
 * Supplies a custom dictionary to the pinyin helper library that gives each listed character one
 * fixed pinyin reading. The init block fills a private map through addRule. mapping then hands
 * that same map to the library. PinyinUtils registers this dictionary through its config.
 */
package com.sellelor.common.utils.pinyin

import com.github.promeg.pinyinhelper.PinyinMapDict

class GNetPinyinMapDic : PinyinMapDict() {

    // key represent:    第一个汉字
    // String[] represent:   汉字拼音
    private val pinyinMap = mutableMapOf<String, Array<String>>()

    init {
        addRule('乐', "yue")
        addRule('乘', "sheng")
        addRule('乜', "nie")
        addRule('仇', "qiu")
        addRule('会', "hui")
        addRule('便', "pian")
        addRule('区', "ou")
        addRule('单', "shan")
        addRule('参', "shen")
        addRule('句', "gou")
        addRule('召', "shao")
        addRule('员', "yun")
        addRule('\u5b93', "fu")
        addRule('弗', "fei")
        addRule('折', "she")
        addRule('曾', "zeng")
        addRule('朴', "piao")
        addRule('查', "zha")
        addRule('洗', "xian")
        addRule('盖', "ge")
        addRule('祭', "zhai")
        addRule('种', "chong")
        addRule('秘', "bi")
        addRule('繁', "po")
        addRule('缪', "miao")
        addRule('能', "nai")
        addRule('\u8543', "pi")
        addRule('覃', "qin")
        addRule('解', "xie")
        addRule('谌', "shan")
        addRule('适', "kuo")
        addRule('都', "du")
        addRule('难', "ning")
        addRule('黑', "he")
    }

    /**
     * add rule into dic
     */
    private fun addRule(firstName: Char, pinyin: String) {
        val key = firstName.toString()
        // Each key is the character as a one-character string and holds a one-element array.
        // Adding the same character again overwrites its earlier entry.
        pinyinMap[key] = arrayOf(pinyin)
    }

    /**
     * return mapping dic table
     */
    override fun mapping(): Map<String, Array<String>> {
        // Returns the mutable map itself, not a copy.
        return pinyinMap
    }
}
