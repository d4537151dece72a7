/*
 * Host-implemented callback interface through which the meeting layer reports state changes for
 * login, init, join, meeting, user and meeting info, and asks the host to redo login, token
 * refresh or init. It also routes requests to open the network, audio, video and wired-projection
 * setting pages, each with a Context and an optional SettingDialogCallback. Only getAuthCode and
 * getSecondaryViewPreMeetingInfo have default bodies, so implementers may skip those two.
 */
package cn.norvavio.yun.meetingbase.brimezo

import android.content.Context
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdInItStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdJoinStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdLoginStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoInfoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoUserStatus
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo

interface BrimeZoCallback {
    fun loginStatusChanged(status: ThirdLoginStatus)
    fun meetingStatusChanged(meetingStatus : BrimeZoStatus)
    fun userStatusChanged(userStatus: BrimeZoUserStatus)
    fun meetingInfoStatusChanged(meetingInfoStatus: BrimeZoInfoStatus)
    fun initStatusChanged(status: ThirdInItStatus)
    fun joinStatusChanged(status: ThirdJoinStatus)
    fun handleLogin()
    fun reLogin()
    fun reToken()
    fun reInit()

    fun openSettingCallBack(isSuccess: Boolean)

    /**
     * Defaults to an empty string unless an implementation overrides it.
     */
    fun getAuthCode() = ""

    //网络设置
    fun openNetworkSetting(context: Context, callback: SettingDialogCallback?)

    //麦克风设置
    fun openAudioSetting(context: Context, callback: SettingDialogCallback?)

    //摄像头设置
    fun openVideoSetting(context: Context, callback: SettingDialogCallback?)

    fun openWiredProjectionSetting(context: Context,callback: SettingDialogCallback?)

    //设置投屏码
    fun setCastCode(code: String)

    //二屏使用的会前信息，默认返回null，需要时可重写
    fun getSecondaryViewPreMeetingInfo(): PreMeetingInfo? {
        return null
    }

}
