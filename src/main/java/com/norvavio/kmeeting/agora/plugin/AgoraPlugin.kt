/*
 * Implements the plugin, control and Observer interfaces with every method either empty or
 * returning a constant. Callers see a session that is never in a meeting, cannot wired-cast and
 * reports its cast status as STOPPED, while isSetDomainEd reports true. No parameter, listener or
 * context passed in is kept, so no state is shared between calls and no call order is required.
 */
package com.norvavio.kmeeting.agora.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.brimezo.MeetingFeatureRequiredInfoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.brimezo.WiredCastStatus
import cn.norvavio.yun.meetingbase.brimezo.call.InviteUserBean
import cn.norvavio.yun.meetingbase.brimezo.callback.SettingDialogCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastCapabilityCallback
import cn.norvavio.yun.meetingbase.brimezo.callback.WiredCastStatusCallback
import cn.norvavio.yun.meetingbase.brimezo.params.InitParams
import cn.norvavio.yun.meetingbase.brimezo.params.LoginParams
import java.util.Observable
import java.util.Observer

class AgoraPlugin : PluginInterface<BrimeZoCallback>, BrimeZoControl, Observer {

    /**
     * The params are discarded; later calls do not depend on this having run.
     */
    override fun init(params: InitParams?) {

    }

    override fun setCastCode(code: String) {

    }

    /**
     * Always false, so callers gating on an active meeting never proceed.
     */
    override fun isInMeeting(): Boolean {
        return false
    }

    override fun openNetworkSetting(context: Context, callback: SettingDialogCallback?) {
    }

    override fun stopWiredCast() {

    }

    /**
     * The callback is not stored, so no BrimeZoCallback events are ever delivered.
     */
    override fun setCallBack(callBack: BrimeZoCallback?) {
    }

    /**
     * No listener list exists, so removing a listener that was never added is harmless.
     */
    override fun addMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?) {

    }

    override fun removeMeetingFeatureRequiredListener(mCallback: MeetingFeatureRequiredInfoCallback?) {
    }

    override fun openAudioSetting(context: Context, callback: SettingDialogCallback?) {

    }


    override fun openSetting(activity: Activity?, userId: String?, authKey: String?) {

    }

    override fun create(context: Context?) {

    }

    override fun closeCallingDialog(context: Context?) {

    }

    /**
     * No invitation is sent, and hangUp below likewise ends nothing.
     */
    override fun call(users: List<InviteUserBean>) {

    }

    override fun hangUp(users: List<InviteUserBean>) {

    }

    override fun checkCameraPermission(activity: Activity?) {

    }

    override fun openVideoSetting(context: Context, callback: SettingDialogCallback?) {

    }

    override fun openWiredProjectionSetting(context: Context, callback: SettingDialogCallback?) {
    }

    /**
     * Every argument, including enableLog, is ignored and nothing is uploaded.
     */
    override fun uploadLogs(
        phoneNum: String?,
        desc: String?,
        enableLog: Boolean,
        userId: String?
    ) {

    }

    override fun openWhiteboardPage(context: Context) {
    }

    override fun viewDestroy() {
    }

    /**
     * The callback is dropped, so no wired-cast status change is reported.
     */
    override fun addWiredCastStatusListener(mCallback: WiredCastStatusCallback?) {
    }

    override fun addWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?) {
    }

    override fun setLanguage(value: String?) {

    }

    override fun initApplication(application: Application?) {

    }

    override fun login(params: LoginParams?) {

    }

    override fun startUpBrimeZo(brimeZoClientConfig: BrimeZoClientConfig, context: Context) {

    }

    override fun reLogin(params: LoginParams?) {

    }

    override fun reToken(params: InitParams?) {

    }

    /**
     * Agrees with getWiredCastStatus returning STOPPED and startWiredCast doing nothing.
     */
    override fun canWiredCast(): Boolean {

        return false
    }

    override fun removeWiredCastCapabilityListener(mCallback: WiredCastCapabilityCallback?) {

    }

    /**
     * The domain JSON and network type are discarded, yet isSetDomainEd still reports true.
     */
    override fun setDomainJson(domainJson: String?, network_type: Int) {

    }

    override fun removeWiredCastStatusListener(mCallback: WiredCastStatusCallback?) {

    }

    override fun onRecordOwnerSelectResult(wpsUserId: String?) {

    }

    override fun getWiredCastStatus(): WiredCastStatus {
        return WiredCastStatus.STOPPED
    }

    override fun isSetDomainEd(): Boolean {
        return true
    }

    /**
     * No cast starts, so the status stays STOPPED.
     */
    override fun startWiredCast(context: Context, roomsName: String, castCode: String?) {

    }

    override fun destroy() {

    }

    /**
     * Notifications from any Observable this is registered with are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {

    }
}
