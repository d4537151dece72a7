package com.cydelix.service.base

import android.content.Context
import com.cydelix.meeting.bean.PhoneCallBean
import java.util.ArrayList

/**
 * Join contract. initEndPoint takes config paths and a log path. In transferMeeting, success and
 * failed default to empty lambdas, so a caller that omits them gets no signal about the result.
 */
abstract class IJoinService : BaseService() {

    /**
     * Neither method has a default body, so every implementer must handle both success and
     * failure.
     */
    interface JoinServiceCallback {

        /**
         * 入会成功
         * @param meetingId Long
         */
        fun onJoinMeetingSucceed(meetingId: Long)

        /**
         * 入会失败
         * @param meetingID Long
         * @param errCode Long
         * @param errMsg String?
         */
        fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?)
    }

    /**
     * 入会
     * @param joinKey String? 入会标识
     */
    abstract fun joinMeeting(joinKey: String?, joinServiceCallback: JoinServiceCallback)

    /**
     * 取消会议
     * @param meetingId Long 会议 ID
     */
   abstract  fun cancelMeeting(meetingId: Long): Boolean

    /**
     * 初始化
     * @param pConfigPath 会议配置文件的路径
     * @param pRoomConfigStr 房间配置 json 字符串
     * @param logPath sdk log路径
     */
    abstract  fun initEndPoint(pConfigPath: String?, pRoomConfigStr: String?, logPath: String )

    /**
     * 转移会议
     * uuid 会议标识
     * isHost 是否主持人
     * hostId 主持人id
     * hostName 主持人名字
     * joinerId 与会人id
     * joinerName 与会人名字
     * phoneCallInfoList 电话信息列表
     * isAutoRec 是否自动录制
     * isShowVideo 是否显示全局视频
     * isShowAudio 是否显示音频坐席
     * success 成功回调
     * failed 失败回调
     */
    abstract fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostId: Long?,
        hostName: String?,
        joinerId: Long,
        joinerName: String,
        phoneCallInfoList: ArrayList<PhoneCallBean>,
        isAutoRec: Boolean,
        isShowVideo: Boolean,
        isShowAudio: Boolean,
        success: () -> Unit = {},
        failed: (Long, String) -> Unit = { _, _ -> })

}
