/*
 * Bridges the settings module (ISettingsProxy) and the conferencing SDK (ISettingProxy) in one
 * object. When it is built, it subscribes to meeting status events and pushes the stored video,
 * mirror, share and preview settings into the SDK. Each setter runs the ISettingsProxy default
 * first and then forwards the value to TangSdkApp or InviteManager. Login-derived getters read
 * SDKProxyManager.loginInfo and return an empty string or 0 while no one is logged in. A
 * caller-supplied block is kept in a field and run whenever onSettingsUpdated() fires.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity

import com.sellelor.common.utils.LogUtil
import com.sellelor.invite.InviteManager
import com.sellelor.loginsdk.repository.LoginRepository
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.api.ISettingsProxy
import com.cydelix.TangSdkApp
import com.cydelix.modules.setting.ISettingProxy
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService

class SettingsProxy: ISettingsProxy, ISettingProxy {
    /**
     * Every status the SDK reports is unwrapped to its int and passed to onMeetingStatus, which
     * hands it to the ISettingsProxy default.
     */
    private val meetingStatusListener = TangCallback<TangInterface.MeetingStatus> { resp ->
        val status = resp.data.status
        onMeetingStatus(status)
    }

    init {
        TangInterface.addMeetingStatusListener(meetingStatusListener)
        // Stored values are applied once at construction, so the SDK starts with the saved modes
        // before any setter is called.
        TangSdkApp.setVideoDisplayMode(SettingsApi.get(ISettingsLocal.Attribute.videoModeType).toInt())
        TangSdkApp.setVideoMirrorMode(SettingsApi.get(ISettingsLocal.Attribute.monitorMode).toInt())
        // The SDK reads share-desktop from the store itself (DesktopShareService), where this keeps it.
        setShareDesktopAndVideo(SettingsApi.get(ISettingsLocal.Attribute.shareDesktopAndVideo).toInt())
        // Start-up passes position 1, while the runtime setter below always passes 2 whatever pos
        // it receives.
        TangSdkApp.setOpenVideoPreview(SettingsApi.get(ISettingsLocal.Attribute.openVideoPreview).toInt(), 1)
    }

    /**
     *局部刷新配置项
     */
    override fun dispatchSyncConfigChanged(confSet: String, newConfSet: String, changeSet: String) {
        // Passes the three change sets to ConfigService unchanged.
        ConfigService.dispatchSyncConfigChanged(confSet, newConfSet, changeSet)
    }

    /**
     * EAMS endpoint host address from login response
     */
    override fun getEamsApiUrl(): String = SDKProxyManager.loginInfo?.eamsService ?: ""

    /**
     *获取会议设置
     */
    override fun getMeetingSettings(): String? = TangInterface.getMeetingSettings()

    /**
     * Phone private number (for phone calling)
     */
    override fun getPbxDirectNumber(): String = SDKProxyManager.loginInfo?.pbxDirectNumber ?: ""

    /**
     * meeting service session id created by login operation
     */
    override fun getSessionId(): String = SDKProxyManager.loginInfo?.sessionId ?: ""

    /**
     * webservice address from login response
     */
    override fun getSettingApiUrl(): String = SDKProxyManager.loginInfo?.settingsServer ?: ""

    /**
     * meeting server address from login response
     */
    override fun getTemplateApiUrl(): String = SDKProxyManager.loginInfo?.meetingServer ?: ""

    /**
     * Any Throwable from the token request is printed, logged and turned into null, so callers
     * must read null as a failed fetch.
     */
    override suspend fun getUmsTempToken(): String? = try {
        LoginRepository.getInstance().getUmsTempToken()
    } catch (e: Throwable) {
        e.printStackTrace()
        LogUtil.e("SettingProxy", "getUmsTempToken failed", e)
        null
    }

    /**
     * current login user id
     */
    override fun getUserId(): Int = SDKProxyManager.loginInfo?.userId?.toInt() ?: 0

    /**
     *会议是否创建
     */
    override fun isConferenceCreated(): Boolean = TangInterface.isConferenceCreated

    /**
     *是否已登录
     */
    override fun isLogined(): Boolean = SDKProxyManager.loginInfo != null

    /**
     *查看主持人权限的
     */
    override fun isSelfMaster(): Boolean = ConfigService.isSelfMaster()

    /**
     * 降噪设置是否可用
     */
    override fun isSupportSuppressNoise(): Boolean = TangSdkApp.isSupportSuppressNoise()

    /**
     * Delegates to the ISettingsProxy default; the status listener at construction is what feeds
     * it.
     */
    override fun onMeetingStatus(status: Int) {
        super<ISettingsProxy>.onMeetingStatus(status)
    }

    /**
     * Holds only the last block passed to onSettingsUpdated(block), and a later call replaces the
     * earlier one; it starts as a no-op, so updates before registration do nothing.
     */
    private var settingsUpdated: () -> Unit = {}

    fun onSettingsUpdated(settingsUpdated: () -> Unit) {
        this.settingsUpdated = settingsUpdated
    }

    /**
     * Runs whichever block is stored at the moment of the call.
     */
    override fun onSettingsUpdated() {
        settingsUpdated()
    }

    override fun openSetting(activity: Activity) {
        SettingsApi.launchSetting(activity)
    }

    /**
     * after phone engine loaded, the phone sip server info can be read.
     */
    override fun phoneLoaded(): Boolean = SDKProxyManager.isPhoneLoaded

    /**
     * The interface default runs before the SDK call, so the settings side sees the new value
     * first.
     */
    override fun setAudioEchoCancellation(flag: Int) {
        super<ISettingsProxy>.setAudioEchoCancellation(flag)
        TangSdkApp.setAudioEchoCancellation(flag)
    }

    override fun setAudioSuppressNoiseLevel(level: Int) {
        super<ISettingsProxy>.setAudioSuppressNoiseLevel(level)
        TangSdkApp.setAudioSuppressNoiseLevel(level)
    }

    /**
     * Only 1 enables the incoming ring; any other value, for example 0 or 2, disables it.
     */
    override fun setCallClientRing(enable: Int) {
        super<ISettingsProxy>.setCallClientRing(enable)
        InviteManager.enableIncomingRing(enable == 1)
    }

    /**
     * pos is only logged, and the SDK always gets position 2.
     */
    override fun setOpenVideoPreview(enable: Int, pos: Int) {
        super<ISettingsProxy>.setOpenVideoPreview(enable, pos)
        LogUtil.d(TAG, "setOpenVideoPreview::pos=$pos;enable=$enable")
        TangSdkApp.setOpenVideoPreview(enable, 2)
    }

    /**
     * Unlike the other setters, it makes no direct SDK call.
     */
    override fun setShareDesktopAndVideo(shareDeskVideoMode: Int) {
        super<ISettingsProxy>.setShareDesktopAndVideo(shareDeskVideoMode)
    }

    override fun setVideoDisplayMode(displayMode: Int) {
        super<ISettingsProxy>.setVideoDisplayMode(displayMode)
        TangSdkApp.setVideoDisplayMode(displayMode)
    }

    override fun setVideoMirrorMode(mirrorMode: Int) {
        super<ISettingsProxy>.setVideoMirrorMode(mirrorMode)
        TangSdkApp.setVideoMirrorMode(mirrorMode)
    }

    companion object{
        private const val TAG = "SettingsProxy"
    }
}
