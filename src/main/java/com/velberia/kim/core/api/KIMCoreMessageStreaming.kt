/*
 * Describes the streaming state of a message: its status, task id, target users, timeout and extra
 * attributes, with a Gson name for each field. An instance is built empty, copied from another
 * instance with copy(), or built from a KIMMsgStreaming whose integer status is mapped onto the
 * enum.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.KIMMsgStreaming
import java.io.Serializable

class KIMCoreMessageStreaming() : Serializable {
    @SerializedName("status")
    var streamingStatus: KIMCoreMsgStreamingStatus = KIMCoreMsgStreamingStatus.STREAMING_STATUS_UNKNOWN_UNSPECIFIED

    @SerializedName("task_id")
    var taskId: String? = ""

    @SerializedName("target_user_list")
    var targetUserList: ArrayList<Long> = ArrayList()

    @SerializedName("timeout")
    var timeout: Long = 0

    @SerializedName("custom_ext_attrs")
    var customExtAttrs: HashMap<String, String>? = null

    /**
     * Each constant carries the integer used by KIMMsgStreaming, and the secondary constructor
     * matches on these values.
     */
    enum class KIMCoreMsgStreamingStatus (var value: Int) {
        STREAMING_STATUS_UNKNOWN_UNSPECIFIED(0),
        STREAMING_STATUS_IN_PROGRESS(1),
        STREAMING_STATUS_IN_FINISHED(2),
        STREAMING_STATUS_IN_ERROR(3),
        STREAMING_STATUS_IN_INIT(4)
    }

    /**
     * Returns a new instance with fresh list and map containers, so changing the copy's targets or
     * attributes leaves this one unchanged; the element values themselves are shared.
     */
    fun copy(): KIMCoreMessageStreaming {
        val streaming = KIMCoreMessageStreaming()
        streaming.streamingStatus = streamingStatus
        streaming.taskId = taskId
        streaming.timeout = timeout
        streaming.targetUserList = ArrayList(targetUserList)
        customExtAttrs?.let {
            streaming.customExtAttrs = HashMap(it)
        }
        return streaming
    }

    constructor(streaming: KIMMsgStreaming): this() {
        this.taskId = streaming.taskId
        this.timeout = streaming.timeout
        (streaming.targetUserList ?: ArrayList()).let {
            this.targetUserList = ArrayList(it)
        }
        // Any integer without a matching constant falls to UNKNOWN_UNSPECIFIED: for example, 3
        // gives IN_ERROR, while 7 gives UNKNOWN_UNSPECIFIED.
        this.streamingStatus = when (streaming.streamingStatus) {
            KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_ERROR.value -> {
                KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_ERROR
            }
            KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_PROGRESS.value -> {
                KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_PROGRESS
            }
            KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_FINISHED.value -> {
                KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_FINISHED
            }
            KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_INIT.value -> {
                KIMCoreMsgStreamingStatus.STREAMING_STATUS_IN_INIT
            }
            else -> KIMCoreMsgStreamingStatus.STREAMING_STATUS_UNKNOWN_UNSPECIFIED
        }
    }
}
