/*
 * Gson-serializable copy of a message streaming status, taking the task id, timeout, status code
 * and target user ids from a MsgStreamingResp.
 */
package com.velberia.kim.core.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.service.model.MsgStreamingResp

import java.io.Serializable

class KIMMsgStreaming(status: MsgStreamingResp) : Serializable {

    @SerializedName("task_id")
    var taskId: String = status.taskId ?: ""

    @SerializedName("timeout")
    var timeout: Long = status.timeout

    @SerializedName("status")
    var streamingStatus: Int = status.streamingStatus

    @SerializedName("target_user_list")
    var targetUserList: List<Long> = status.targetUserList

}
