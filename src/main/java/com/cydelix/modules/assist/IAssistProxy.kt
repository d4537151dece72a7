/*
 * Declares the contract for an in-conference assist feature: setup and teardown, joining and
 * leaving, meeting status callbacks, state queries, listener registration, starting and stopping
 * assistance, attaching the assist view, video comments and recording. Implementations receive
 * meeting events through the on* methods and report progress through registered AssistEvent
 * listeners and the callbacks passed in.
 */
package com.cydelix.modules.assist

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cydelix.service.ConfigService

interface IAssistProxy {

    fun init(context: Context, uid: Int, conferenceId: String)
    fun release()
    /**
     * When no id is passed, the default is the command line confId converted to a string, or an
     * empty string when the command line or its confId is null.
     */
    fun join(conferenceId: String = ConfigService.cmdline?.confId?.toString() ?: "")
    fun leave()
    fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean)
    fun onMeetingEnd()

    /**
     * 网络状态
     */
    fun onMeetingNetChanged(isConnected: Boolean)

    /**
     * 是否开始辅助
     */
    fun isAssiting(): Boolean

    fun isSender(): Boolean

    /**
     * 是否支持AR
     */
    fun isSupportAR(): Boolean

    /**
     * 是否准备就绪
     */
    fun isReady(): Boolean

    /**
     * 当前辅助类型
     */
    fun currAssistType(): String

    /**
     * 流是否不合法
     */
    fun isInvalidStreamId(streamId: Long): Boolean

    /**
     * 辅助事件
     */
    fun addAssistEvent(assistEvent: AssistEvent)

    fun removeAssistEvent(assistEvent: AssistEvent)


    /**
     * 开始辅助
     */
    fun startAssistant(result: (isComplete: Boolean, taskId: Int, error: String?) -> Unit)

    /**
     * 停止辅助
     */
    fun stopAssistant()

    /**
     * 打开辅助页面
     */
    fun startAssistActivity(activity: Activity)

    /**
     * 添加编辑容器View
     *
     * error回调只有Exception或String
     */
    fun attachAssistView(
        activity: AppCompatActivity,
        container: FrameLayout,
        error: (e: Exception?, msg: String?) -> Unit = { _, _ -> }
    )

    /**
     * 开启视频评论
     */
    fun onVideoCommentOpened(shareId: Int, name: String, streamId: Long)

    /**
     * Takes only the stream id, while opening also takes a share id and name.
     */
    fun onVideoCommentClosed(streamId: Long)

    fun startRecord()
    fun stopRecord()

    fun getShareId(): Int

}
