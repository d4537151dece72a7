/*
 * Gives the dependent side a default implementation to override. The set* methods turn integer
 * flags into decimal strings and persist them through SettingsApi.save under
 * ISettingsLocal.Attribute keys. The query methods return fixed values (false, 0 or an empty
 * string) unless an implementer overrides them. onMeetingStatus forwards each status to every
 * listener registered in SettingsApi.meetingStatusListeners.
 */
package com.sellelor.settings.api

import com.sellelor.settings.SettingsApi

/**
 * 配置依赖方实现
 */
interface ISettingsProxy {

    /**
     * 音频回音消除
     */
    fun setAudioEchoCancellation(flag: Int) {
        // The flag is stored as decimal text, so -1 becomes "-1". That is the same form as the
        // entry's default, so ISettingsLocal.get returns a string of the same shape before and
        // after a save.
        SettingsApi.save(ISettingsLocal.Attribute.audioEchoCancellation, "$flag")
    }

    /**
     * 音频降噪程度
     */
    fun setAudioSuppressNoiseLevel(level: Int) {
        SettingsApi.save(ISettingsLocal.Attribute.audioSuppressNoiseLevel, "$level")
    }

    /**
     * 视频显示模式
     */
    fun setVideoDisplayMode(displayMode: Int) {
        SettingsApi.save(ISettingsLocal.Attribute.videoModeType, "$displayMode")
    }

    /**
     * 视频镜像模式
     */
    fun setVideoMirrorMode(mirrorMode: Int) {
        // Mirror mode is persisted under the monitorMode key, so readers must look it up under
        // that name.
        SettingsApi.save(ISettingsLocal.Attribute.monitorMode, "$mirrorMode")
    }

    /**
     * 镜头助手+共享屏幕是否可以同时开启
     */
    fun setShareDesktopAndVideo(enable: Int) {
        SettingsApi.save(ISettingsLocal.Attribute.shareDesktopAndVideo, "$enable")
    }

    /**
     * 设置视频预览
     * @param enable 是否开启
     * @param pos 开启预览的类型,此处未使用
     */
    fun setOpenVideoPreview(enable: Int, pos: Int) {
        SettingsApi.save(ISettingsLocal.Attribute.openVideoPreview, "$enable")
    }

    /**
     * 设置来电铃声
     */
    fun setCallClientRing(enable: Int) {
        SettingsApi.save(ISettingsLocal.Attribute.callClientRing, "$enable")
    }

    /**
     * 获取会议信息
     * @return 会议信息json
     */
    fun getMeetingSettings(): String? {
        // The return type admits null, but this default gives an empty string.
        return ""
    }

    /**
     * 当前是否正在会议中
     */
    fun isConferenceCreated(): Boolean {
        return false
    }

    /**
     * 获取phoneLoaded标志位
     */
    fun phoneLoaded(): Boolean {
        return false
    }

    /**
     * 当前用户是否是主持人
     */
    fun isSelfMaster(): Boolean {
        return false
    }

    /**
     * 当前用户是否登录
     */
    fun isLogined(): Boolean {
        return false
    }

    /**
     * 当前用户id
     */
    fun getUserId(): Int {
        // Without an override, every caller sees user id 0.
        return 0
    }

    /**
     * 当前用户sessionId
     */
    fun getSessionId(): String {
        return ""
    }

    /**
     * 获取SettingApi url
     * @return SettingApi url
     */
    fun getSettingApiUrl(): String {
        return ""
    }

    /**
     * 获取TemplateApi url
     * @return TemplateApi url
     */
    fun getTemplateApiUrl(): String {
        return ""
    }

    /**
     * 获取EamsApi url
     * @return EamsApi url
     */
    fun getEamsApiUrl(): String {
        return ""
    }

    /**
     * 是否支持AI降噪功能
     */
    fun isSupportSuppressNoise(): Boolean {
        return false
    }

    /**
     * 获取PBX直拨号
     */
    fun getPbxDirectNumber(): String {
        return ""
    }

    /**
     * 用户配置更新通知
     */
    fun onSettingsUpdated() {}

    /**
     * 会议状态变化
     */
    fun onMeetingStatus(status: Int) {
        // Listeners are called in the collection's iteration order, each with the same status. An
        // exception thrown by one listener ends delivery to the rest.
        for (listener in SettingsApi.meetingStatusListeners) {
            listener.onStatus(status)
        }
    }

    /**
     * 同步配置发生变化
     */
    fun dispatchSyncConfigChanged(confSet: String, newConfSet: String, changeSet: String) {
    }

}
