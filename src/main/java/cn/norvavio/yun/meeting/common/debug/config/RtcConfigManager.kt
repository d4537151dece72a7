/*
 * Picks the RTC configuration to use and pushes its audio and video parts into DevelopDataHelper.
 * initRtcConfig takes a provided config first. Failing that it uses the JSON cached in
 * SharedPreferences, then a JSON asset chosen by device model, and finally an empty RtcConfigBean
 * when the asset cannot be parsed. A provided config is also serialized into preferences, so a
 * later call with null can reuse it. Calls go through the single instance kept by
 * RtcConfigManagerHolder.
 */
package cn.norvavio.yun.meeting.common.debug.config

import android.content.Context
import cn.norvavio.yun.meeting.common.debug.DeviceCheckHelper
import cn.norvavio.yun.meeting.common.debug.bean.RtcConfigBean
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meeting.common.util.AssetFileUtils
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils

/**
 * @description RTC房间配置的管理类
 * 该类负责管理Rtc的配置信息，包括从缓存和默认资源中读取配置，以及初始化音频和视频配置
 */
class RtcConfigManager {

    companion object {

        /**
         * 日志标签
         */
        const val TAG = "RtcConfigManager"

        /**
         * SharedPreferences中存储Rtc配置的key
         */
        const val SP_RTC_CONFIG = "sp_rtc_config"

        /**
         * 获取 RtcConfigManager 的单例实例
         *
         * @return RtcConfigManager 的单例实例
         */
        @JvmStatic
        fun getInstance(): RtcConfigManager {
            return RtcConfigManagerHolder.getInstance()
        }
    }

    object RtcConfigManagerHolder {
        private val instance = RtcConfigManager()

        fun getInstance(): RtcConfigManager {
            return instance
        }
    }

    /**
     * 从缓存中获取Rtc配置
     *
     * @return 缓存的Rtc配置，如果缓存中没有或解析失败则返回null
     */
    private fun getCacheRtcConfig(): RtcConfigBean? {
        // 从SharedPreferences中读取缓存的Rtc配置JSON字符串
        val jsonData = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), SP_RTC_CONFIG)
        LogUtil.d(TAG, "getCacheRtcConfig | 缓存配置=$jsonData")
        var cacheRtcConfig: RtcConfigBean? = null
        // 尝试将JSON字符串解析为RtcConfigBean对象
        if (jsonData != null) {
            try {
                cacheRtcConfig = GsonUtils.fromJson(jsonData, RtcConfigBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        LogUtil.d(TAG, "getCacheRtcConfig | 解析的缓存配置=$cacheRtcConfig")
        return cacheRtcConfig
    }

    /**
     * 根据设备型号获取对应的配置JSON文件名
     *
     * @return 配置JSON文件名
     */
    private fun getConfigJsonFileNameByDeviceModel(): String {
        // When the device check reports true, a device-specific asset replaces the general one.
        return if (DeviceCheckHelper.getInstance().isMiTVANSP0()) {
            "rtc_config_rooms_a55.json"
        } else {
            "rtc_config_rooms.json"
        }
    }

    /**
     * 获取默认的Rtc配置
     *
     * @return 默认的Rtc配置，如果解析失败则返回一个新的RtcConfigBean实例
     */
    private fun getDefaultRtcConfig(): RtcConfigBean {
        // 从Asset中读取默认的Rtc配置JSON字符串
        val context: Context? = AppUtil.getApp()
        val fileName = getConfigJsonFileNameByDeviceModel()
        // The !! throws a NullPointerException if the application context is null.
        val jsonData = getJsonStrFromAsset(context!!, fileName)
        LogUtil.d(TAG, "getDefaultRtcConfig | 获取默认的配置=$jsonData")
        var defaultRtcConfig: RtcConfigBean? = null
        // 尝试将JSON字符串解析为RtcConfigBean对象
        try {
            defaultRtcConfig = GsonUtils.fromJson(jsonData, RtcConfigBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.d(TAG, "getDefaultRtcConfig | 解析的默认配置=$defaultRtcConfig")
        // The fallback keeps the return non-null, so initRtcConfig needs no further null check
        // after the default step.
        return defaultRtcConfig ?: RtcConfigBean()
    }

    private fun getJsonStrFromAsset(context: Context, fileName: String): String {
        return AssetFileUtils.getJsonStr(context, fileName)
    }

    /**
     * 缓存Rtc配置
     *
     * @param rtcConfigBean 要缓存的Rtc配置
     */
    fun cacheRtcConfig(rtcConfigBean: RtcConfigBean) {
        LogUtil.d(TAG, "cacheRtcConfig | 缓存配置配置=$rtcConfigBean")
        // 将Rtc配置对象转换为JSON字符串
        val json = GsonUtils.toJson(rtcConfigBean)
        // 将Rtc配置JSON字符串存储到SharedPreferences中
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), SP_RTC_CONFIG, json)
    }

    /**
     * 初始化Rtc配置
     *
     * @param rtcConfigBean 下发的Rtc配置
     * @return 最终使用的Rtc配置
     */
    fun initRtcConfig(rtcConfigBean: RtcConfigBean?): RtcConfigBean {
        LogUtil.d(TAG, "initRtcConfig | 下发配置 rtcConfigBean=$rtcConfigBean")
        var resultRtcConfig: RtcConfigBean?

        // 如果下发的Rtc配置为空，则从缓存中获取配置
        if (null == rtcConfigBean) {
            LogUtil.d(TAG, "initRtcConfig | 读取缓存配置")
            resultRtcConfig = getCacheRtcConfig()
        } else {
            // 下发的Rtc配置不为空，则将其缓存
            LogUtil.d(TAG, "initRtcConfig | 缓存配置")
            // The provided config overwrites any earlier cache before it is applied.
            cacheRtcConfig(rtcConfigBean)
            resultRtcConfig = rtcConfigBean
        }

        // 如果缓存中也没有配置，则使用默认的配置
        if (null == resultRtcConfig) {
            LogUtil.d(TAG, "initRtcConfig | 没有缓存配置，取默认配置")
            resultRtcConfig = getDefaultRtcConfig()
        }

        // 初始化音频配置
        LogUtil.d(TAG, "initRtcConfig | 初始化音频配置，audioConfigBean=" + resultRtcConfig.audioConfigBean)
        // Audio settings are applied before video settings, each from the chosen config.
        DevelopDataHelper.getInstance()
                .initAudioConfig(
                        AppUtil.getApp(),
                        resultRtcConfig.audioConfigBean
                )

        // 初始化视频配置
        LogUtil.d(TAG, "initRtcConfig | 初始化视频配置，VideoConfigBean=" + resultRtcConfig.videoConfigBean)
        DevelopDataHelper.getInstance()
                .initVideoConfig(
                        AppUtil.getApp(),
                        resultRtcConfig.videoConfigBean
                )

        // The returned object is the same one whose audio and video parts were just applied.
        return resultRtcConfig
    }
}
