/*
 * Defines the locally stored settings and the default methods that read and write them through
 * DataStore, logging every call. Each Attribute entry pairs a storage key with a default string.
 * get and save address DataStore by key only, and isLocalSetting tells a caller whether a raw key
 * belongs to this set. All values are kept as strings, so numeric settings travel as decimal text.
 */
package com.sellelor.settings.api

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore

/**
 * 本地设置相关
 */
interface ISettingsLocal {

    /**
     * 设置项配置
     */
    enum class Attribute(val key: String, val default: String) {
        /**
         * Keys must stay unique across entries, because lookups and isLocalSetting match on the
         * key string and not on the enum name.
         */
        audioEchoCancellation("echoCancellation", "-1"), // 自动回音消除
        audioSuppressNoiseLevel("aiSuppressNoiseLevel", "-1"), // AI降噪级别
        videoModeType("videoModeType", "0"), // 视频显示模式
        monitorMode("monitorMode", "1"), // 视频镜像模式
        shareDesktopAndVideo("shareDesktopAndVideo", "1"), // 共享屏幕并镜头助手
        openVideoPreview("openVideoPreview", "1"), // 视频预览
        callClientRing("callClientRing", "1") // 是否播放来电声音
    }

    /**
     * 会前设置项
     */
    enum class PreMeetingAttribute(val key: String) {
        theme("theme"), // 界面主题

        clientLanguage("clientLanguage"), // 语言偏好

        schedulePush("schedulePush"), // 接收会议邀请和更新通知

        showMsgDetails("showMsgDetails"), // 在锁屏和解锁按键上显示通知

        confLength("confLength"), // 默认会议时长

        scheduleVisible("scheduleVisible"), // 日程可见

        remindAhead("remindAhead"), // 默认提前时间

        chatMsgNotify("chatMsgNotify"), // 新消息通知

        autoRecord("autoRecord") // 自动录制
    }

    /**
     * 获取配置信息
     */
    fun get(attribute: Attribute): String {
        // The entry's default is passed to DataStore as the fallback. apply logs the result and
        // then returns the fetched string unchanged.
        return DataStore.get(attribute.key, attribute.default).apply {
            LogUtil.i("SettingsApi", "get $attribute value is $this, default is ${attribute.default}")
        }
    }

    /**
     * 是否本地配置
     */
    fun isLocalSetting(key: String): Boolean {
        // This scans all seven Attribute entries and compares key strings, not enum names. For
        // example, "echoCancellation" gives true and "audioEchoCancellation" gives false.
        return Attribute.values().any { it.key == key }.apply {
            LogUtil.i("SettingsApi", "$key is localSetting : $this")
        }
    }

    /**
     * 是否是会前设置项
     */
    @Deprecated("暂时用不到了")
    fun isPreMeetingSetting(key: String): Boolean {
        return PreMeetingAttribute.values().any { it.key == key }.apply {
            LogUtil.i("SettingsApi", "$key is preMeetingSetting : $this")
        }
    }

    /**
     * 保存设置项
     */
    fun save(attribute: Attribute, value: String) {
        // The value is written as given, with no check against the expected range of the entry.
        DataStore.put(attribute.key, value)
        LogUtil.i("SettingsApi", "save $attribute value is $value")
    }

}
