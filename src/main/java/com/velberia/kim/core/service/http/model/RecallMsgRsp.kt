/*
 * Response to a message recall, extending CommonResult with the recalled message's id, sequence,
 * type, time, sender and chat. It also carries an ext object whose recallinfo holds the operator
 * id.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.service.http.CommonResult

class RecallMsgRsp() : CommonResult() {
    @JvmField
    @SerializedName("ctime")
    var ctime: Long = 0

    @JvmField
    @SerializedName("id")
    var id: Long = 0

    @JvmField
    @SerializedName("seq")
    var seq: Long = 0

    @JvmField
    @SerializedName("type")
    var type: Int = 0

    @JvmField
    @SerializedName("sender_biz_uid")
    var senderBizUid: String? = null

    @JvmField
    @SerializedName("sender")
    var sender: Long = 0

    @JvmField
    @SerializedName("chatid")
    var chatid: Long = 0

    @JvmField
    @SerializedName("ext")
    var ext: Ext? = null

    class Ext {
        @SerializedName("recallinfo")
        private var recallinfo: Recall? = null
    }

    class Recall {
        @SerializedName("operator")
        private var operator: Long = 0
    }
}
