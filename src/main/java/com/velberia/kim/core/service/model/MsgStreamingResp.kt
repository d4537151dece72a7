/*
 * Copies a protobuf Streaming into a serializable object carrying task id, timeout, raw status
 * number and target user ids. All properties are set once in init and have private setters, so
 * they are read-only from outside.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.msg.v3.Streaming

import java.io.Serializable

/**
* Custom message object MsgStreaming
*/
class MsgStreamingResp(streaming: Streaming) : Serializable {
    @SerializedName(value = "task_id")
    var taskId: String = ""
        private set

    @SerializedName(value = "timeout")
    var timeout: Long = 0
        private set

    @SerializedName(value = "status")
    var streamingStatus: Int = 0
        private set

    @SerializedName(value = "target_user_list")
    var targetUserList: List<Long> = ArrayList()
        private set

    init {
        // A null task id falls back to "" and a null target list to an empty ArrayList.
        this.taskId = streaming.taskId ?: ""
        timeout = streaming.timeout
        // statusValue keeps the raw number of the enum field, so values the enum does not know
        // pass through unchanged.
        streamingStatus = streaming.statusValue
        this.targetUserList = streaming.targetUserListList ?: ArrayList()
    }

    override fun toString(): String {
        return "MsgStreaming{" +
                "taskId='" + taskId + '\''.toString() +
                ", timeout=" + timeout +
                ", streamingStatus=" + streamingStatus +
                ", targetUserList=" + targetUserList +
                '}'.toString()
    }
}
