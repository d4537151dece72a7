/*
 * Holds one parsed area entry: the display name, its dialing code, its pinyin, and the upper-cased
 * first pinyin letter used for side-bar jumps.
 */
package com.sellelor.component.area

import java.io.Serializable

internal class AreaSortModel:Serializable {
    /**
     * 显示的国家或地区
     */
    var name: String? = null
        get() = field

    /**
     * 区号
     */
    var code: String? = null
        get() = field

    /**
     * 显示数据拼音的首字母
     */
    var sortLetters: String? = null

    /**
     * 名称对应的拼音
     */
    var pinyin: String? = null
        get() = field
}
