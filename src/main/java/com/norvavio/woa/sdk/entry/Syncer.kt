/*
 * Resolves the gateway service catalog that the SDK runs on. When a privatization URL is
 * configured, it downloads the catalog on a background thread; otherwise it reads a per-app cache
 * file or a bundled asset. init stores the context and starts the download in the privatized case,
 * and getConfig falls back from the in-memory value to the cache file to the asset, keeping the
 * first hit. When a download ends, queued ready or error callbacks are posted to the main handler.
 * init must run before getConfig or getBuiltinConfigPublic, since both read the lateinit context.
 */
package com.norvavio.woa.sdk.entry

import android.annotation.SuppressLint
import android.content.Context
import com.norvavio.woa.lib.wlog.WLog
import density.JsonUtils2 as JsonHelper
import density.AppRuntime as WpsCore
import density.Md5Utils
import java.io.File
import java.io.InputStreamReader
import kotlin.concurrent.thread

/**
 * 网关配置同步：私有化配置时下载网关配置并缓存到本地，否则使用本地缓存或内置配置
 */
@SuppressLint("StaticFieldLeak")
object Syncer {
    /**
     * Set only by init; any earlier path into resolveConfig or getBuiltinConfigPublic throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    @Volatile
    private var downloading = false
    @Volatile
    private var cachedConfig: ServiceCatalog? = null
    private val appId: String get() = WpsCore.getVersionNameOrDefault()

    /**
     * A corp id counts as set only when it is neither -1 nor 0.
     */
    private val isServiceIdSet: Boolean get() = with(WpsServiceEntry.getCorpId()) { this != -1L && this != 0L }

    private val isPrivatizedConfig: Boolean get() = privatizationConfigUrl.isNotEmpty()
    /**
     * Evaluated once, on first access, so later changes to the privatization URL do not switch the
     * asset name.
     */
    private val CONFIG_FILE: String by lazy { if (isPrivatizedConfig) "entry.json" else "entry.pub.json" }
    private val privatizationConfigUrl by lazy {
        WpsServiceEntry.privatizationConfigUrl
    }
    /**
     * 初始化，私有化配置时开始下载网关配置
     */
    fun init(context: Context): WpsServiceEntry {
        this.context = context
        if (isPrivatizedConfig) {
            downloadConfig(context)
        }
        return WpsServiceEntry
    }

    /**
     * 仅私有化配置时有效
     * 配置下载失败时回调；当前未在下载中则立即执行
     */
    fun addErrorCallback(runnable: Runnable) {
        if (isPrivatizedConfig) {
            synchronized(configErrorCallbacks) {
                // Once a catalog is resolved, the error callback is dropped without running.
                if (cachedConfig == null) {
                    configErrorCallbacks.add(runnable)
                    // With no download running and no catalog, the callback runs at once on the
                    // caller's thread and also stays in the list.
                    if (!downloading) {
                        runnable.run()
                    }
                }
            }
        }
    }

    /**
     * 注册配置更新回调
     */
    fun addUpdateCallback(runnable: Runnable) {
        synchronized(configUpdateCallbacks) {
            configUpdateCallbacks.add(runnable)
        }
    }

    /**
     * 读取本地缓存的配置文件
     */
    fun loadCachedConfig(context: Context): ServiceCatalog? {
        WLog.log("sdkEntry", "enter cachedConfig")
        val file = getCacheConfigFile(context)
        return if(file.exists()&& file.isFile){
            val config = readCachedConfig(file)
            WLog.log("sdkEntry", "本地缓存配置解析是否成功：${config != null}")
            return config
        } else {
            WLog.log("sdkEntry", "cachedConfig 本地缓存配置不存在")
            null
        }
    }

    fun getConfig(): ServiceCatalog {
        // Throws NullPointerException when there is no cached value, no readable cache file and no
        // parsable asset.
        return resolveConfig()!!
    }

    fun getBuiltinConfigPublic(): ServiceCatalog? {
        return loadBuiltinConfig(context)
    }

    private val configReadyCallbacks by lazy { mutableListOf<Runnable>() }
    private val configErrorCallbacks by lazy { mutableListOf<Runnable>() }
    private val configUpdateCallbacks by lazy { mutableListOf<Runnable>() }
    fun addReadyCallback(runnable: Runnable) {
        if (isPrivatizedConfig) {
            synchronized(configReadyCallbacks) {
                // The check runs under the same lock the downloader holds while it drains the
                // list, and cachedConfig is set before that drain. A callback is therefore either
                // queued before the drain or run directly, never lost.
                if (cachedConfig == null) configReadyCallbacks.add(runnable) else runnable.run()
            }
        } else {
            runnable.run()
        }
    }
    private fun resolveConfig(): ServiceCatalog? {
        // For example, on the first call with no cache file, the asset is parsed and stored, so
        // later calls skip both reads.
        return (cachedConfig ?: loadCachedConfig(context) ?: loadBuiltinConfig(context))?.also {
            cachedConfig = it
        }
    }

    private fun loadBuiltinConfig(context: Context): ServiceCatalog? {
        WLog.log("sdkEntry", "enter builtinConfig 获取本地默认配置")
        return try {
            JsonHelper.fromJson(InputStreamReader(context.assets.open(CONFIG_FILE)).use { it.readText() }, ServiceCatalog::class.java)
        } catch (e: Throwable) {
            WLog.log("sdkEntry", "builtinConfig exception=$e")
            null
        }
    }

    private fun downloadConfig(context: Context) {
        // Set before the thread starts, so an addErrorCallback right after init queues its
        // callback instead of running it.
        downloading = true
        thread {
            try {
                val gatewayConfig = fetchGatewayConfig(context) ?: throw Exception("download gateway config failed")
                val routerConfig = fetchRouterConfig(gatewayConfig) ?: throw Exception("download gateway router failed")
                val jsonStr = JsonHelper.toJson(ServiceCatalog(gatewayConfig, routerConfig))
                getCacheConfigFile(context).writeText(jsonStr)
                // Re-reads the file just written, so the stored value is whatever survives the
                // JSON round trip.
                cachedConfig = loadCachedConfig(context)
                synchronized(configUpdateCallbacks) {
                    configUpdateCallbacks.forEach { WpsCore.getMainHandler().post(it) }
                }
            } catch (err: Throwable) {
                WLog.log("sdkEntry", err.stackTraceToString())
            } finally {
                // After a failed download, or a failed re-read, the previous cache file and then
                // the asset are tried, so ready callbacks can still fire.
                cachedConfig ?: run {
                    cachedConfig = loadCachedConfig(context) ?: loadBuiltinConfig(context)
                }
                if (cachedConfig == null) {
                    synchronized(configErrorCallbacks) {
                        downloading = false
                        configErrorCallbacks.forEach { WpsCore.getMainHandler().post(it) }
                    }
                } else {
                    synchronized(configErrorCallbacks) {
                        configErrorCallbacks.clear()
                    }
                    synchronized(configReadyCallbacks) {
                        configReadyCallbacks.forEach { WpsCore.getMainHandler().post(it) }
                        configReadyCallbacks.clear()
                    }
                }
            }
            // Cleared after callbacks are posted; on failure it is cleared first, under the error-callback lock.
            downloading = false
        }
    }

    private fun getCacheConfigFile(context: Context): File {
        val dir = File(context.filesDir, "config")
        if (!dir.isDirectory) dir.mkdirs()
        // With appId "1.2" and corp id 42, the non-privatized name is "1.2-42"; a privatized name
        // hashes the URL instead.
        val name = if(isPrivatizedConfig) {
            "$appId-${Md5Utils.md5(privatizationConfigUrl)}"
        } else if(isServiceIdSet){
            "$appId-${WpsServiceEntry.getCorpId()}"  //按corpId区分文件名
        } else{
            ""
        }

        val file = File(dir, name)
        WLog.log("sdkEntry", "getCacheConfigFile file=${file.absolutePath}")
        return file
    }

    private fun readCachedConfig(configFile: File): ServiceCatalog? {
        return if (configFile.exists() && configFile.isFile) {
            val config = configFile.readText()
            JsonHelper.fromJson(config, ServiceCatalog::class.java)
        } else null
    }
}
