/*
 * Serializable message notice that holds a type, an everyone flag and the targeted user ids, each
 * with a Gson name.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KIMCoreMsgNotice(noticeType: String, isAll: Boolean, list: List<String>?) : Serializable {
    @JvmField
    @SerializedName("toUserIds")
    var toUserIds: List<String> = java.util.ArrayList()

    @JvmField
    @SerializedName("noticeType")
    var noticeType: String = ""

    @JvmField
    @SerializedName("isAll")
    var isAll: Boolean = false

    init {
        // A null list becomes an empty list, so toUserIds is never null.
        toUserIds = list ?: java.util.ArrayList()
        this.noticeType = noticeType
        this.isAll = isAll
    }
}
