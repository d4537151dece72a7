/*
 * Builds the request sent to another user id. The message is Base64 of the Gson JSON of a MsgBody
 * holding the current user's id and display name, command id "1000" and a timestamp. The protocol
 * has id 1 and Params of type 0 with the target id, the sender's user id and the session id. All
 * account values are read from UserManager when each object is constructed.
 */
package com.sellelor.cast.core.bean

import android.util.Base64
import com.sellelor.account.UserManager
import com.google.gson.Gson

data class BoxCallRequest(var message: String, var protocol: Protocol) {
    companion object {
        fun create(toId: String): BoxCallRequest {
            return BoxCallRequest(
                MsgBody().toEncodeJson(), Protocol(
                    1,
                    Params(
                        0,
                        toId,
                        UserManager.account.userId.toString(),
                        UserManager.account.sessionId
                    )
                )
            )
        }
    }


    data class MsgBody(
        val cmdData: CmdData = CmdData(),
        val cmdId: String = "1000",
        val timestamp: Long = System.currentTimeMillis() / 1000
    ) {
        data class CmdData(
            val userId: Int = UserManager.account.userId,
            val userName: String = UserManager.account.profile?.display_name ?: ""
        )

        fun toEncodeJson(): String {
            val gsonStr = Gson().toJson(this)
            val resultBase64 = Base64.encodeToString(gsonStr.toByteArray(), Base64.DEFAULT)
            /**
             * Base64.DEFAULT wraps its output with line breaks, so they are stripped to keep the
             * message on a single line.
             */
            return resultBase64.replace("\n", "")
        }
    }

    data class Protocol(
        var id: Int, var params: Params
    )

    data class Params(
        var type: Int,
        var toId: String,
        var fromId: String,
        var sessionId: String,
    )
}
