/*
 * Asks the local user to accept a host's request to turn on the microphone, the camera or audio,
 * with the request kind fixed by the pop type passed in. initData builds the title, message and
 * button labels from that type and the host's short name. The callback runs the matching engine
 * switch when the right button is pressed. Every button, including close, then removes the shown
 * data from MeetingPopManager. refresh only rebuilds the texts and does not use the list it
 * receives.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean

import java.util.LinkedList

class MeetingHostOptApplyPopDialog(
    ctx: Context,
    private val mType: MeetingPopBaseBean.PopType,
    dataList : LinkedList<MeetingPopBaseBean>,
    engine: IMeetingEngine?
): MeetingApplyPopDialog(ctx, dataList, engine) {

    /**
     * Callback handed to the base dialog through getCB. Each of its three actions ends by removing
     * mData from the pop manager, so the entry is dropped whichever way the dialog is dismissed.
     */
    private val mCB = object :
        IApplyPopDialogCB {
        override fun close() {
            LogUtil.d(TAG, "close")
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun left() {
            LogUtil.d(TAG, "left")
            // 拒绝 不处理
            MeetingPopManager.getInstance().remove(mData)
        }

        override fun right() {
            LogUtil.d(TAG, "right")
            when (mType) {
                MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST -> {
                    LogUtil.d(TAG, "click open mic")
                    engine?.run {
                        // The middle argument is 1 when meetingData is null or reports the local
                        // audio device as unused, and 0 when it reports it in use. If the engine
                        // is null no switch happens, but the data is still removed below.
                        switchMicroPhoneStatus(
                            true,
                            if (!(meetingData?.isLocalUsedAudioDevice()?:false)) 1 else 0,
                            true
                        )
                    }
                }
                MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST -> {
                    LogUtil.d(TAG, "click open camera")
                    engine?.run {
                        switchCameraStatus(
                            true,
                            if (!(meetingData?.isLocalUsedCameraDevice()?:false)) 1 else 0
                        )
                    }
                }
                MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST -> {
                    LogUtil.d(TAG, "click open audio")
                    // Writes "1" under both the "microphone" and "speaker" keys before asking the
                    // engine to switch audio on.
                    AppUtil.putKeyValue(
                        "microphone",
                        "1"
                    )
                    AppUtil.putKeyValue(
                        "speaker",
                        "1"
                    )
                    engine?.run {
                        switchAudioStatus(
                            true,
                            if (!(meetingData?.isLocalUsedAudioDevice()?:false)) 1 else 0,
                            true
                        )
                    }
                }
                else -> {}
            }
            // Pop types other than the three handled above do nothing here except this removal.
            MeetingPopManager.getInstance().remove(mData)
        }

    }

    override fun getCB(): IApplyPopDialogCB {
        return mCB
    }

    override fun initData() {
        LogUtil.d(TAG, "initData")
        mTitleTV?.text = context.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_prompt)
        // 主持人"主持人名"邀请你打开麦克风
        val hostPrefix = (context.getString(R.string.meetingsdk_user_role_host)) +
                "\"" + ((mEngine?.meetingData?.meetingHost?.shortName) ?: "") + "\""
        // The message is the host role string, the host's short name in double quotes, a space and
        // the type's title string; with no host known the quotes are empty. Other pop types get an
        // empty message and an empty right button label.
        val strByOpt = when (mType) {
            MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST -> {
                "$hostPrefix " + context.getString(R.string.meetingsdk_user_mic_switch_dialog_title)
            }
            MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST -> {
                "$hostPrefix " + context.getString(R.string.meetingsdk_user_camera_switch_dialog_title)
            }
            MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST -> {
                "$hostPrefix " + context.getString(R.string.meetingsdk_user_rtc_switch_dialog_title)
            }
            else -> {
                ""
            }
        }
        mContent?.text = strByOpt
        // The left button always shows the refuse label whatever the type.
        mLeftButton?.text = context.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_permission_refuse)
        mRightButton?.text = when (mType) {
            MeetingPopBaseBean.PopType.OPEN_MIC_BY_HOST -> {
                context.getString(R.string.meetingsdk_user_mic_switch_dialog_ok)
            }
            MeetingPopBaseBean.PopType.OPEN_CAMERA_BY_HOST -> {
                context.getString(R.string.meetingsdk_user_camera_switch_dialog_ok)
            }
            MeetingPopBaseBean.PopType.OPEN_AUDIO_BY_HOST -> {
                context.getString(R.string.meetingsdk_user_rtc_switch_dialog_ok)
            }
            else -> {""}
        }
    }

    override fun isShowSelect(): Boolean {
        return false
    }

    /**
     * The passed list is ignored; re-running initData picks up the current host name from the
     * engine.
     */
    override fun refresh(data: LinkedList<MeetingPopBaseBean>) {
        LogUtil.d(TAG, "refresh | data = $data")
        initData()
    }

    companion object {
        const val TAG = "MeetingHostOptApplyPopDialog"
    }
}
