/*
 * Supplies meeting extra-info lists, choosing between a feature plugin's shared data and the list
 * in the meeting request. With a plugin present, a valid cache is returned. Otherwise getShareData
 * is requested, its callback fills the cache, and the meeting request's list is returned
 * meanwhile, so the plugin's data only appears on a later call. Every lookup helper goes through
 * getExtraInfoList, so any of them can start a plugin request. Cache fields are written under a
 * lock on this object, and preloadExtraInfo can fill the cache in advance.
 */
package com.cydelix.sdk.manager

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.feature.IShareDataCB
import com.cydelix.service.ConfigService

/**
 * 会议扩展信息管理器
 * 统一处理会议扩展信息的获取、缓存和数据处理逻辑
 */
object ExtraInfoManager {
    private const val TAG = "ExtraInfoManager"

    // 缓存相关字段
    private var cachedExtraInfoList: List<ExtraInfo>? = null

    /**
     * Becomes true only together with a cache write from a plugin callback, and false only in
     * clearCache.
     */
    private var isCacheValid: Boolean = false

    /**
     * 获取会议扩展信息列表
     * 优先使用 IQSFeaturePlugin.getShareData() 获取会议扩展信息，若 IQSFeaturePlugin 为空，
     * 则使用传统方式从 MeetingReq.extraInfoList 获取会议扩展信息
     *
     * @return 扩展信息列表，可能为null
     */
    val extraInfoList: List<ExtraInfo>?
        @JvmName("extraInfoListValue") get() = getExtraInfoList()

    fun getExtraInfoList(): List<ExtraInfo>? {
        val featurePlugin = TangInterface.featurePlugin

        return if (featurePlugin != null) {
            // Flag and list are read in one lock so a callback or clearCache cannot change one
            // between the two reads; a cached empty list is still non-null and is returned as is.
            val cached = synchronized(ExtraInfoManager) { if (isCacheValid) cachedExtraInfoList else null }
            if (cached != null) {
                LogUtil.d(TAG, "使用缓存的会议扩展信息，共" + cached.size + "条记录")
                return cached
            }

            // 缓存无效，使用IQSFeaturePlugin获取数据
            LogUtil.d(TAG, "缓存无效，使用IQSFeaturePlugin.getShareData获取会议扩展信息")
            // Until a callback arrives, each call on this path sends another getShareData request
            // and returns the fallback list.
            getExtraInfoListFromPlugin(featurePlugin)
        } else {
            // featurePlugin为空，使用传统方式
            LogUtil.d(TAG, "使用传统方式从MeetingReq.extraInfoList获取会议扩展信息")
            // Without a plugin the cache is ignored entirely; the result is null when there is no
            // meeting request.
            ConfigService.getMeetingReq()?.extraInfoList
        }
    }

    /**
     * 获取指定类型的会议扩展信息
     *
     * @param type 扩展信息类型
     * @return 匹配类型的扩展信息，若不存在则返回null
     */
    fun findExtraInfoByType(type: ExtraInfo.TYPE): ExtraInfo? {
        // When several entries share the type, the earliest one in list order wins;
        // findLastExtraInfoByType returns the latest instead.
        return getExtraInfoList()?.firstOrNull { info -> info.type == type }
    }

    /**
     * 获取最后一条指定类型的会议扩展信息
     *
     * @param type 扩展信息类型
     * @return 匹配类型的最后一条扩展信息，若不存在则返回null
     */
    fun findLastExtraInfoByType(type: ExtraInfo.TYPE): ExtraInfo? {
        return getExtraInfoList()?.findLast { info -> info.type == type }
    }

    /**
     * 检查是否存在可用的会议扩展信息
     *
     * @return 是否存在扩展信息
     */
    fun hasExtraInfo(): Boolean {
        val extraInfoList: List<ExtraInfo>? = getExtraInfoList()
        // An empty list counts the same as null, so both give false.
        val noneExtraInfo = (extraInfoList == null || extraInfoList.isEmpty())
        LogUtil.i(TAG, "hasExtraInfo::noneExtraInfo==$noneExtraInfo")
        return !noneExtraInfo
    }

    /**
     * 检查是否存在指定类型的会议扩展信息
     *
     * @param type 扩展信息类型
     * @return 是否存在该类型扩展信息
     */
    fun hasExtraInfoByType(type: ExtraInfo.TYPE): Boolean {
        val extraInfoList = getExtraInfoList()
        if (extraInfoList.isNullOrEmpty()) return false
        return extraInfoList.any { it.type == type }
    }

    /**
     * 检查是否存在H323会议扩展信息
     *
     * @return 是否存在H323扩展信息
     */
    fun hasExtraInfoH323(): Boolean {
        val extraInfoList = getExtraInfoList()
        var hasH323Info = false

        if (!extraInfoList.isNullOrEmpty()) {
            hasH323Info = extraInfoList.any { extraInfo ->
                val propertyNameMatches = extraInfo.propertyName?.contains("H.323") == true
                val typeMatches = extraInfo.type == ExtraInfo.TYPE.H323
                propertyNameMatches || typeMatches
            }
        }

        LogUtil.i(TAG, "hasExtraInfoH323::hasH323Info==$hasH323Info")
        return hasH323Info
    }

    /**
     * 获取所有可见的扩展信息
     *
     * @return 可见的扩展信息列表，无数据时返回空列表
     */
    fun getVisibleExtraInfoList(): List<ExtraInfo> {
        // Null source lists become an empty list, so callers never need a null check here.
        return getExtraInfoList()?.filter { info -> info.isVisible } ?: emptyList()
    }

    /**
     * 获取指定类型且可见的扩展信息
     *
     * @param type 扩展信息类型
     * @return 指定类型且可见的扩展信息列表，无数据时返回空列表
     */
    fun getVisibleExtraInfoByType(type: ExtraInfo.TYPE): List<ExtraInfo> {
        return getExtraInfoList()
            ?.filter { info -> info.type == type && info.isVisible }
            ?: emptyList()
    }

    /**
     * 从Plugin异步获取扩展信息并更新缓存
     *
     * @param featurePlugin Plugin实例
     * @return 临时返回的数据（MeetingReq中的数据）
     */
    private fun getExtraInfoListFromPlugin(featurePlugin: IQSFeaturePlugin): List<ExtraInfo>? {
        // 先从Plugin异步获取数据
        featurePlugin.getShareData(object : IShareDataCB {
            override fun onResult(dataList: List<ExtraInfo>) {
                // 更新缓存
                synchronized(ExtraInfoManager) {
                    // Replaces the whole cached list, including one stored by preload. A callback
                    // that arrives after clearCache makes the cache valid again.
                    cachedExtraInfoList = dataList
                    isCacheValid = true
                    LogUtil.d(TAG, "异步加载完成，缓存了" + dataList.size + "条会议扩展信息")
                }
            }
        })

        // 同时返回MeetingReq中的数据作为临时兜底
        LogUtil.d(TAG, "触发异步加载，立即返回MeetingReq中的数据")
        // Returned even if the plugin already called back during getShareData, so this call still
        // gives the meeting request's data.
        return ConfigService.getMeetingReq()?.extraInfoList
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // After clearing, the next plugin-path lookup starts a fresh request and returns the
        // fallback list.
        synchronized(ExtraInfoManager) {
            cachedExtraInfoList = null
            isCacheValid = false
            LogUtil.d(TAG, "已清除会议扩展信息缓存")
        }
    }

    /**
     * 检查缓存是否有效
     */
    fun isCacheValid(): Boolean {
        // True only when the flag is set and a list is stored.
        return isCacheValid && cachedExtraInfoList != null
    }

    /**
     * 预加载扩展信息，提前从Plugin获取数据并写入缓存
     */
    fun preloadExtraInfo() {
        val featurePlugin = TangInterface.featurePlugin

        if (featurePlugin != null) {
            LogUtil.i(TAG, "开始预加载会议扩展信息")
            // Captured before the request so the callback can log how long the plugin took.
            val startTime = System.currentTimeMillis()

            featurePlugin.getShareData(object : IShareDataCB {
                override fun onResult(dataList: List<ExtraInfo>) {
                    synchronized(ExtraInfoManager) {
                        cachedExtraInfoList = dataList
                        isCacheValid = true
                        val duration = System.currentTimeMillis() - startTime
                        LogUtil.i(TAG, "预加载完成，缓存了" + dataList.size + "条会议扩展信息，耗时" + duration + "ms")
                    }
                }
            }
            )
        } else {
            // Nothing is cached here, and later lookups also skip the cache because no plugin is
            // present.
            LogUtil.w(TAG, "featurePlugin不存在，跳过预加载")
        }
    }
}
