/*
 * Command interface the host calls into the meeting layer for initialization, login and token
 * handling, domain and language setup, log upload, permission checks, starting the client,
 * whiteboard and settings pages, calling, and wired screen casting. Listeners for action events,
 * feature requirements, cast capability, cast status and cast start each come as an add and remove
 * pair taking the same callback type. Several members have empty default bodies, which makes them
 * optional for implementers; all the rest must be implemented.
 */
package cn.norvavio.yun.meetingbase.brimezo

import android.app.Activity
import android.app.Application
import android.content.Context
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.brimezo.call.CallInfo
import cn.norvavio.yun.meetingbase.brimezo.call.InviteUserBean
import cn.norvavio.yun.meetingbase.brimezo.callback.ActionEventCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastCapabilityCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastStartCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastStatusCallback
import cn.norvavio.yun.meetingbase.brimezo.params.InitParams
import cn.norvavio.yun.meetingbase.brimezo.params.LoginParams
import cn.norvavio.yun.meetingbase.brimezo.params.PreMeetingInfo

interface BrimeZoControl {
    //会议初始化操作
    fun initApplication(application: Application?)
    fun init(params: InitParams?)

    //登录及token失效逻辑
    fun login(params: LoginParams?)
    fun reToken(params: InitParams?)
    fun reLogin(params: LoginParams?)

    /**
     * Takes the domain configuration as a raw JSON string together with an integer network type.
     */
    fun setDomainJson(domainJson: String?, network_type: Int)
    fun setLanguage(value : String?)
    fun uploadLogs(phoneNum: String?, desc: String?, enableLog: Boolean, userId: String?)

    fun checkCameraPermission(activity: Activity?)

    fun startUpBrimeZo(brimeZoClientConfig: BrimeZoClientConfig, context: Context)

    /**
     * Empty default body, so implementations without action-event support inherit a no-op for both
     * add and remove.
     */
    fun addActionEventCallback(mCallback: ActionEventCallback?) {
    }

    fun removeActionEventCallback(mCallback: ActionEventCallback?) {
    }

    fun addMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?)
    fun removeMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?)

    fun onRecordOwnerSelectResult(wpsUserId: String?)

    fun openWhiteboardPage(context: Context)
    fun openSetting(activity: Activity?, userId: String?, authKey: String?)

    /**
     * Opening has a no-op default, but closeCallingDialog below has none, so every implementation
     * must still provide the close side.
     */
    fun openCallingDialog(context: Context?, info: CallInfo?) {
    }

    fun closeCallingDialog(context: Context?)

    fun isInMeeting(): Boolean

    fun call(users: List<InviteUserBean>)
    fun hangUp(users: List<InviteUserBean>)
    fun viewDestroy()

    fun dismissSecondaryScreen() {}

    //网络设置
    fun openNetworkSetting(context: Context, callback: SettingDialogCallback?)

    //麦克风设置
    fun openAudioSetting(context: Context, callback: SettingDialogCallback?)

    //摄像头设置
    fun openVideoSetting(context: Context, callback: SettingDialogCallback?)

    fun openWiredProjectionSetting(context: Context,callback: SettingDialogCallback?)

    /**
     * Reports one of the two WiredCastStatus values, STARTED or STOPPED.
     */
    fun getWiredCastStatus(): WiredCastStatus

    //投屏
    fun startWiredCast(context: Context, roomsName: String, castCode: String?)
    fun stopWiredCast()
    fun canWiredCast(): Boolean

    //投屏权限监听
    fun addWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?)
    fun removeWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?)

    //投屏状态监听
    fun addWiredCastStatusListener(mCallback: WiredCastStatusCallback?)
    fun removeWiredCastStatusListener(mCallback: WiredCastStatusCallback?)

    /**
     * Start listeners have no-op defaults, unlike the capability and status listener pairs above,
     * which every implementation must provide.
     */
    fun addWiredCastStartListener(mCallback: WiredCastStartCallback?) {}
    fun removeWiredCastStartListener(mCallback: WiredCastStartCallback?) {}

    //设置投屏码
    fun setCastCode(code: String)

    fun isSetDomainEd(): Boolean

    /**
     * The last three members default to no-ops, so implementations may ignore secondary-screen
     * info, forbid-list requests and page-type updates.
     */
    fun updatePreMeetingSecondaryInfo(meetingInfo: PreMeetingInfo?) {}

    fun requestForbidInviteList() {}

    fun updateCurrentPageType(type : Int) {}
}
