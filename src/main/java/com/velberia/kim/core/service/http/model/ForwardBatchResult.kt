/*
 * Extends the forward result with the messages a batch forward produced, so one Gson parse yields
 * both the failed entries and the msgs list. Each message carries numeric ids for itself, its chat
 * and its sender, plus a sequence, a creation time, a type and the content.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.norvavio.woa.lib.wui.util.JsonObj2StringAdapter
import java.io.Serializable

class ForwardBatchResult : BaseForwardResult() {
    /**
     * msgs : [{"id":"msg_id","chatid":"chat_id","seq":1,"ctime":1234567,"sender":"sender_id","type":0,"content":""}]
     */
    @SerializedName("msgs")
    private var msgs: List<MsgsBean>? = null

    class MsgsBean : Serializable {
        /**
         * id : msg_id
         * chatid : chat_id
         * seq : 1
         * ctime : 1234567
         * sender : sender_id
         * type : 0
         * content :
         */
        @SerializedName("id")
        private var id: Long = 0

        @SerializedName("chatid")
        private var chatid: Long = 0

        @SerializedName("seq")
        private var seq: Long = 0

        @SerializedName("ctime")
        private var ctime: Long = 0

        @SerializedName("sender")
        private var sender: Long = 0

        @SerializedName("type")
        private var type: Int = 0

        /**
         * Gson reads this field through JsonObj2StringAdapter instead of its default String
         * handling, and the field stays null when the key is absent.
         */
        @JsonAdapter(JsonObj2StringAdapter::class)
        @SerializedName("content")
        private var content: String? = null

    }
}
