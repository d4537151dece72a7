/*
 * Maps the failure part of a forward response with Gson: an optional "failed" object holding users
 * and chats lists, each entry a numeric id with an error message. Absent keys leave fields null or
 * zero, and every class is Serializable.
 */
package com.velberia.kim.core.service.http.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Open so that subclasses such as ForwardBatchResult inherit the failed field alongside their own
 * fields.
 */
open class BaseForwardResult : Serializable {
    /**
     * failed : {"users":[{"id":"username","msg":"ErrorMsg"}],"chats":[{"id":"chid","msg":"ErrorMsg"}]}
     */
    @SerializedName("failed")
    private var failed: FailedBean? = null

    class FailedBean : Serializable {
        @SerializedName("users")
        private var users: List<UsersBean>? = null

        @SerializedName("chats")
        private var chats: List<ChatsBean>? = null
    }

    class UsersBean : Serializable {
        /**
         * id : username
         * msg : ErrorMsg
         */
        @SerializedName("id")
        private var id: Long = 0

        @SerializedName("msg")
        private var msg: String? = null

    }

    class ChatsBean : Serializable {
        /**
         * id : chid
         * msg : ErrorMsg
         */
        @SerializedName("id")
        private var id: Long = 0

        @SerializedName("msg")
        private var msg: String? = null

    }


}
