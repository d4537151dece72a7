/*
 * Acts as a single BrimeZoControl that forwards lifecycle and configuration calls to every engine
 * registered in KMixManager, iterating its map in insertion order. Calls for creation, destruction
 * and the callback go to each engine's plugin, while init, login, token, domain, language and
 * view-destroy calls go to each engine's controller. The remaining members do nothing, return
 * fixed values, or defer to the inherited default. Before KMixManager.initEngines fills the map,
 * every fan-out call does nothing and isInMeeting returns false.
 */
package brimezo

import android.app.Activity
import android.app.Application
import android.content.Context

import cn.norvavio.yun.meeting.common.mix.IKMixEngine
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.brimezo.MeetingFeatureRequiredInfoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl
import cn.norvavio.yun.meetingbase.brimezo.WiredCastStatus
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
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting

internal class KMixEngineController(
    manager: KMixManager,
    viewModel: MixThirdViewModel
) : PluginInterface<BrimeZoCallback>, BrimeZoControl {

    /**
     * Looks up one engine's controller by its code, the same key KMixManager.initEngines uses when
     * it stores engines.
     */
    fun getEngine(type: Int): BrimeZoControl? {
        LogUtil.d("KMixEngineController", "getEngine with provider: $type")
        // Returns null when no loaded engine has this code, for example when type is 3 but only
        // engines 1 and 2 were loaded.
        return KMixManager.getEngines()[type]?.controller
    }

    /**
     * Defers to the inherited default rather than forwarding to the engines.
     */
    override fun addActionEventCallback(callback: ActionEventCallback?) {
        super.addActionEventCallback(callback)
    }

    override fun addMeetingFeatureRequiredListener(callback: MeetingFeatureRequiredInfoCallback?) {
        // 空实现
    }

    override fun addWiredCastCapabilityListener(callback: WiredCastCapabilityCallback?) {
        // 空实现
    }

    override fun addWiredCastStartListener(callback: WiredCastStartCallback?) {
        super.addWiredCastStartListener(callback)
    }

    override fun addWiredCastStatusListener(callback: WiredCastStatusCallback?) {
        // 空实现
    }

    /**
     * The same callback object is handed to every engine's plugin, so each engine reports through
     * one shared callback.
     */
    override fun setCallBack(callback: BrimeZoCallback?) {
        LogUtil.d("KMixEngineController", "setCallBack")
        KMixManager.getEngines().forEach { entry ->
            entry.value.plugin.setCallBack(callback)
        }
    }

    override fun call(users: List<InviteUserBean>) {
        // 空实现
    }

    /**
     * Fixed answer that does not consult any engine.
     */
    override fun canWiredCast(): Boolean {
        return false
    }

    override fun checkCameraPermission(activity: Activity?) {
        // 空实现
    }

    override fun closeCallingDialog(context: Context?) {
        // 空实现
    }

    /**
     * Goes to the plugin side of each engine, not the controller side that init and login use.
     */
    override fun create(context: Context?) {
        LogUtil.d("KMixEngineController", "create")
        KMixManager.getEngines().forEach { entry ->
            entry.value.plugin.create(context)
        }
    }

    /**
     * Reaches every engine's plugin, in the same order that create used.
     */
    override fun destroy() {
        LogUtil.d("KMixEngineController", "destroy")
        KMixManager.getEngines().forEach { entry ->
            entry.value.plugin.destroy()
        }
    }

    override fun dismissSecondaryScreen() {
        super.dismissSecondaryScreen()
    }

    /**
     * Always STOPPED, whatever state the engines are in.
     */
    override fun getWiredCastStatus(): WiredCastStatus {
        return WiredCastStatus.STOPPED
    }

    override fun hangUp(users: List<InviteUserBean>) {
        // 空实现
    }

    /**
     * Every engine receives the same params object, possibly null, in map order.
     */
    override fun init(params: InitParams?) {
        LogUtil.d("KMixEngineController", "init with params: $params")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.init(params)
        }
    }

    /**
     * Passes the same application to every engine's controller.
     */
    override fun initApplication(application: Application?) {
        LogUtil.d("KMixEngineController", "initApplication")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.initApplication(application)
        }
    }

    /**
     * Returns true if at least one engine reports being in a meeting, and false when the map is
     * empty.
     */
    override fun isInMeeting(): Boolean {
        LogUtil.d("KMixEngineController", "isInMeeting")
        var result = false
        // The loop does not stop at the first true, so isInMeeting is still called on every engine
        // after a match.
        KMixManager.getEngines().forEach { entry ->
            if (entry.value.controller.isInMeeting()) {
                result = true
            }
        }
        LogUtil.d("KMixEngineController", "isInMeeting result: $result")
        return result
    }

    /**
     * Fixed true, so callers see the domain as already set even if setDomainJson has not been
     * called.
     */
    override fun isSetDomainEd(): Boolean {
        return true
    }

    /**
     * The same login params go to every engine, so every engine logs in together.
     */
    override fun login(params: LoginParams?) {
        LogUtil.d("KMixEngineController", "login with params: $params")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.login(params)
        }
    }

    override fun onRecordOwnerSelectResult(result: String?) {
        // 空实现
    }

    override fun openAudioSetting(context: Context, callback: SettingDialogCallback?) {
        // 空实现
    }

    override fun openCallingDialog(context: Context?, callInfo: CallInfo?) {
        super.openCallingDialog(context, callInfo)
    }

    override fun openNetworkSetting(context: Context, callback: SettingDialogCallback?) {
        // 空实现
    }

    override fun openSetting(activity: Activity?, action: String?, enterMeetCode: String?) {
        // 空实现
    }

    override fun openVideoSetting(context: Context, callback: SettingDialogCallback?) {
        // 空实现
    }

    /**
     * Goes straight to the KMeeting singleton instead of any engine, passing null for both
     * optional arguments.
     */
    override fun openWhiteboardPage(context: Context) {
        LogUtil.d("KMixEngineController", "openWhiteboardPage")
        KMeeting.getInstance().openWhiteboard(context, null, null)
    }

    override fun openWiredProjectionSetting(context: Context, callback: SettingDialogCallback?) {
        // 空实现
    }

    /**
     * Forwards reLogin with the same params to each engine's controller, in map order.
     */
    override fun reLogin(params: LoginParams?) {
        LogUtil.d("KMixEngineController", "reLogin with params: $params")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.reLogin(params)
        }
    }

    /**
     * Forwards the refreshed InitParams to each engine's controller, in map order.
     */
    override fun reToken(params: InitParams?) {
        LogUtil.d("KMixEngineController", "reToken with params: $params")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.reToken(params)
        }
    }

    override fun removeActionEventCallback(callback: ActionEventCallback?) {
        super.removeActionEventCallback(callback)
    }

    override fun removeMeetingFeatureRequiredListener(callback: MeetingFeatureRequiredInfoCallback?) {
        // 空实现
    }

    override fun removeWiredCastCapabilityListener(callback: WiredCastCapabilityCallback?) {
        // 空实现
    }

    override fun removeWiredCastStartListener(callback: WiredCastStartCallback?) {
        super.removeWiredCastStartListener(callback)
    }

    override fun removeWiredCastStatusListener(callback: WiredCastStatusCallback?) {
        // 空实现
    }

    override fun requestForbidInviteList() {
        super.requestForbidInviteList()
    }

    override fun setCastCode(code: String) {
        // 空实现
    }

    /**
     * Every engine gets the same domain JSON and network type.
     */
    override fun setDomainJson(domainJson: String?, networkType: Int) {
        LogUtil.d("KMixEngineController", "setDomainJson with domainJson: $domainJson, network_type: $networkType")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.setDomainJson(domainJson, networkType)
        }
    }

    /**
     * Every engine's controller receives the same language value, in map order.
     */
    override fun setLanguage(language: String?) {
        LogUtil.d("KMixEngineController", "setLanguage with value: $language")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.setLanguage(language)
        }
    }

    override fun startUpBrimeZo(brimeZoClientConfig: BrimeZoClientConfig, context: Context) {
        // 空实现
    }

    override fun startWiredCast(context: Context, roomsName: String, extraData: String?) {
        // 空实现
    }

    override fun stopWiredCast() {
        // 空实现
    }

    override fun updateCurrentPageType(type: Int) {
        super.updateCurrentPageType(type)
    }

    override fun updatePreMeetingSecondaryInfo(info: PreMeetingInfo?) {
        super.updatePreMeetingSecondaryInfo(info)
    }

    override fun uploadLogs(path: String?, logId: String?, isDebug: Boolean, env: String?) {
        // 空实现
    }

    /**
     * Forwarded to controllers, unlike destroy, which goes to plugins.
     */
    override fun viewDestroy() {
        LogUtil.d("KMixEngineController", "viewDestroy")
        KMixManager.getEngines().forEach { entry ->
            entry.value.controller.viewDestroy()
        }
    }
}
