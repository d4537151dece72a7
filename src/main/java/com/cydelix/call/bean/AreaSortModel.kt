package com.cydelix.call.bean

import java.io.Serializable

/**
 * Serializable, so any field type added here must be serializable too.
 */
class AreaSortModel : Serializable {
    //code
    var code: String? = null
    //名称
    var name: String? = null
    //pinyin
    var pinyin: String? = null
    //sort letter
    var sortLetters: String? = null
}
