/*
 * Connects the join contract to the TangService singleton. Cancel and init pass straight through,
 * with init also supplying the app's module config path. Join first pushes ASR settings, then
 * passes a MeetingGroupCallBack that turns SDK results into JoinServiceCallback calls. Transfer
 * hands every argument unchanged to TransferMeetingActivity.launch.
 */
package com.cydelix.service

import android.content.Context
import com.sellelor.common.domain.Domain
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.ready.ui.TransferMeetingActivity
import com.cydelix.sdk.callback.MeetingGroupCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IJoinService
import com.tang.meetingsdk.IMeeting
import com.tang.meetingsdk.utils.TangLogUtil

class JoinService : IJoinService() {
    override fun cancelMeeting(guid: Long): Boolean {
        return TangService.getInstance().cancelMeeting(guid)
    }

    override fun initEndPoint(pConfigPath: String?, pRoomConfigStr: String?, logPath: String) {
        TangService.getInstance().init(pConfigPath, pRoomConfigStr, logPath, TangSdkApp.getModuleConfigPath())
    }

    override fun joinMeeting(joinKey: String?, joinServiceCallback: JoinServiceCallback) {
        // ASR settings are applied before the join request so they are already in place when
        // joinMeeting runs.
        setASRInfo()
        val ret: Long = TangService.getInstance().joinMeeting(joinKey, object : MeetingGroupCallBack() {
            override fun onJoinMeetingFailed(guid: Long, errorCode: Long, message: String?) {
                joinServiceCallback.onJoinMeetingFailed(guid, errorCode, message)
            }

            override fun onJoinMeetingSucceed(meeting: IMeeting?) {
                // A success event with a null meeting is dropped, so the caller gets neither a
                // success nor a failure call.
                if (null != meeting) {
                    val mid: Long = meeting.ID()
                    joinServiceCallback.onJoinMeetingSucceed(mid)
                }

            }
        })
        // A zero return is reported at once as a failure with guid 0, code 40015 and no message;
        // any other value leaves the outcome to the async callbacks.
        if (ret == 0L) {
            joinServiceCallback.onJoinMeetingFailed(ret, 40015, null)
        }
    }

    /**
     * 给SDK配置ASR地址和key
     */
    private fun setASRInfo() {
        val asrInfo = Domain.getASRInfo()
        // Both values must be non-empty, or nothing is sent to the SDK; only the server is logged,
        // never the key.
        if (asrInfo.asrkey.isNotEmpty() && asrInfo.asrserver.isNotEmpty()) {
            TangLogUtil.d("setASRInfo asrserver=${asrInfo.asrserver}")
            TangService.getInstance().SetASRServerInfo(asrInfo.asrserver, asrInfo.asrkey)
        }
    }

    override fun transferMeeting(context: Context, uuid: String, isHost: Boolean, hostId: Long?, hostName: String?, joinerId: Long, joinerName: String, phoneCallInfoList: ArrayList<PhoneCallBean>, isAutoRec: Boolean, isShowVideo: Boolean, isShowAudio: Boolean, success: () -> Unit, failed: (Long, String) -> Unit) {
        TransferMeetingActivity.launch(context, uuid, isHost, hostId, hostName, joinerId, joinerName, phoneCallInfoList, isAutoRec, isShowVideo, isShowAudio, success, failed)
    }
}
