/*
 * Holds request bodies for message calls; RecallMsgReq serializes an action field preset to
 * "recall".
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName

class MessageModel {
    class RecallMsgReq {
        @SerializedName("action")
        private var action = "recall"

        companion object {
        }
    }
}
