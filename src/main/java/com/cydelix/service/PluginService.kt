/*
 * Manages the SDK's downloadable plugins: it sets up the plugin manager, checks whether a plugin
 * is installed, starts installs and tells listeners how they progress. The constructor builds an
 * UpgradeInfo with server URLs, an optional environment and a temp folder. It passes this to
 * initPluginMgr and then points the device's AI resource path at the FACE_UNITY plugin folder.
 * installPlugin lets only one install run at a time, guarded by isDownloading and downloadPlugin,
 * and sends START, LOADING, SUCCESS or FAIL to every registered PluginServiceCallBack. Path
 * helpers build locations under the app directory's Plugin folder.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.file.FileManager
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.sdk.callback.PluginInstallCallback
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.PluginManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IPluginService
import com.tang.pluginmgr.UpgradeInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 插件管理类
 */
class PluginService : IPluginService() {
    /**
     * True from the moment installPlugin gets a return code of 0 until onInstallResult runs; while
     * true, new install requests are ignored.
     */
    private var isDownloading = false
    /**
     * The plugin from the latest install attempt; isDownloading(plugin) reports progress only for
     * this plugin.
     */
    private var downloadPlugin: PluginType? = null
    /**
     * Nullable, so every call is made through ?.; when it is null, init skips setup and
     * checkAvailable reports false.
     */
    private val pluginManager: PluginManager? by lazy { TangService.getInstance().pluginManager }
    private val deviceManager: DeviceManager by lazy { TangService.getInstance().deviceManager }
    /**
     * A copy-on-write list, so install callbacks can loop over it while listeners are added or
     * removed.
     */
    private var pluginCallBackList: CopyOnWriteArrayList<PluginServiceCallBack> = CopyOnWriteArrayList()

    companion object {
        private const val TAG = "PluginService"
    }
    /**
     * Init runs when the service is built, so the plugin folder and its temp subfolder path are
     * fixed before any install starts.
     */
    init {
        val pluginDirPath = getPluginDirPath() //插件所在目录
        val tempFilePath = File(pluginDirPath, "temp")
        pluginManager?.let { mgr ->
            val upgradeInfo = UpgradeInfo().apply {
                // env is set only when the command line gives a non-empty deployment; otherwise
                // UpgradeInfo keeps its own default.
                if (!ConfigService.cmdline?.deployment.isNullOrEmpty()) {
                    LogUtil.i(TAG, "deployment is ${ConfigService.cmdline?.deployment}")
                    env = ConfigService.cmdline?.deployment
                }
                downloadServer = API.downloadServerUrl //Http下载服务器
                downloadBackup = API.downloadServerUrl//备份下载服务器
                upgradeServer = "${API.usServerUrl}/upgradeserver" //升级服务器
                upgradeTempPath = tempFilePath.absolutePath ?: "" //升级临时目录
                LogUtil.i(
                    "PluginService",
                    "Plugin Init upgradeInfo.env ${this.env} upgradeInfo.downloadServer ${this.downloadServer} upgradeInfo.downloadBackup ${this.downloadBackup} upgradeInfo.upgradeTempPath ${this.upgradeTempPath} upgradeInfo.upgradeServer ${this.upgradeServer}"
                )
            }
            // A null value from the app becomes an empty string, and only its length is logged.
            val nativeEnv = TangSdkApp.getNativeSecretInit() ?: ""
            val ret = mgr.initPluginMgr(
                    pluginDirPath,
                    upgradeInfo,
                    nativeEnv
            )
            LogUtil.i(
                    TAG,
                    "Plugin Init $ret path: $pluginDirPath tempFilePath: ${tempFilePath.absolutePath}, nativeEnvLen=${nativeEnv.length}"
            )
        }
        // Called here and again after each successful install, so the device gets the FACE_UNITY
        // folder once the files exist.
        initAIResPath()
    }

    interface PluginServiceCallBack {
        fun onPluginDownloadStateUpdated(plugin: PluginType, state: PluginDownloadState, progress: Int = 0)
    }

    /**
     * 设置插件安装结果回调监听
     */
    fun addPluginServiceCallbackList(pluginCallBack: PluginServiceCallBack?) {
        // Null listeners are ignored, and a listener is added only once, so it never gets
        // duplicate events.
        if (null != pluginCallBack) {
            if (!pluginCallBackList.contains(pluginCallBack)) {
                pluginCallBackList.add(pluginCallBack)
            }
        }
    }

    fun removePluginServiceCallbackList(pluginCallBack: PluginServiceCallBack?) {
        if (null != pluginCallBack) {
            if (pluginCallBackList.contains(pluginCallBack)) {
                pluginCallBackList.remove(pluginCallBack)
            }
        }
    }

    /**
     * 检查plugin插件是否安装
     *
     * @param [plugin] 需要安装的插件
     * @return true: 不需要安装或安装成功，false：未安装或安装的插件版本过低
     */
    override fun checkAvailable(plugin: PluginType): Boolean {
        var result: Boolean
        val pluginState = pluginManager?.isPluginAvailable(plugin.id)
        // State 0 means usable, and 1 means missing or needing an upgrade. Any other value, or no
        // manager at all, counts as unavailable.
        when (pluginState?.state) {
            0 -> {
                result = true
                LogUtil.i(TAG, "插件安装成功 ${plugin.id} ${pluginState.path}")
            }
            1 -> {
                result = false
                LogUtil.i(TAG, "插件未安装或者需要升级")
            }
            else -> {
                result = false
                LogUtil.i(TAG, "不支持此插件或者发生错误")
            }
        }
        return result
    }

    fun convertToHttp(url: String): String {
        var replacedUrl: String
        when {
            url.startsWith("https://") -> replacedUrl = url.replaceFirst("https://", "http://")
            !url.startsWith("http://") -> replacedUrl = "http://$url"
            else -> replacedUrl = url
        }
        return replacedUrl
    }

    /**
     * 获取plugin所在的路径
     */
    override fun getPluginDirPath(): String {
        // mkdirs runs on each call, so the folder exists before initPluginMgr uses it; it does
        // nothing if the folder is already there.
        val pluginDirPath = "${FileManager.getAppDir()?.absolutePath}/Plugin"
        File(pluginDirPath).mkdirs()
        return pluginDirPath
    }

    /**
     * 获取插件挂载的资源的路径
     */
    override fun getPluginResourcePath(plugin: PluginType, platformId: String): String =
        when (plugin) {
            // Both plugin types give the same layout, for example
            // <appDir>/Plugin/faceunity/modules/background/<platformId>.
            PluginType.FACE_UNITY -> {
                "${FileManager.getAppDir()?.absolutePath}/Plugin/${plugin.id}/modules/background/$platformId"
            }
            PluginType.IMMERSIVE -> {
                "${FileManager.getAppDir()?.absolutePath}/Plugin/${plugin.id}/modules/background/$platformId"
            }
        }


    /**
     * 获取某个插件的路径
     */
    override fun getPluginDirPath(plugin: PluginType): String =
            "${FileManager.getAppDir()?.absolutePath}/Plugin/${plugin.id}"

    /**
     * 获取插件挂载的素材的路径
     */
    override fun getStickerResourcePath(plugin: PluginType, platformId: String): String =
        when (plugin) {
            // Same layout as the background path, but under modules/sticker.
            PluginType.FACE_UNITY -> {
                "${FileManager.getAppDir()?.absolutePath}/Plugin/${plugin.id}/modules/sticker/$platformId"
            }
            PluginType.IMMERSIVE -> {
                "${FileManager.getAppDir()?.absolutePath}/Plugin/${plugin.id}/modules/sticker/$platformId"
            }
        }


    fun initAIResPath() {
        val path = getPluginDirPath(PluginType.FACE_UNITY)
        // The camera id is passed as a string, together with the FACE_UNITY plugin folder.
        val ret = deviceManager.setAiResPath(ConfigService.cameraId.toString(), path)
        LogUtil.i(TAG, "setAiResPath : $path $ret")
    }

    /**
     * 通过插件id安装插件，安装状态通过回调通知
     *
     * @param [plugin] 需要安装的插件
     */
    override fun installPlugin(plugin: PluginType) {
        // An install is skipped when the plugin is already usable, so no callbacks fire in that
        // case.
        if (checkAvailable(plugin)) {
            return
        }

        // A second request is dropped while one is running, even for a different plugin, and its
        // listeners are not told.
        if (isDownloading) {
            LogUtil.i(TAG, "Plugin is Downloading, please wait")
            return
        }
        // This is set before the manager call, so it names the plugin even if the install fails to
        // start.
        downloadPlugin = plugin
        var ret: Int? = 0
        try {
            ret = pluginManager?.installPlugin(plugin.id, object : PluginInstallCallback {
                override fun onInstallProgress(name: String, progress: Long) {
                    LogUtil.i(TAG, "installPlugin loading $progress")
                    for (back in pluginCallBackList) {
                        back.onPluginDownloadStateUpdated(
                            plugin,
                            PluginDownloadState.LOADING,
                            progress.toInt()
                        )
                    }
                }

                // The result clears isDownloading, so a new install can start whether this one
                // succeeded or failed.
                override fun onInstallResult(name: String, errorCode: Int) {
                    LogUtil.i(TAG, "installPlugin finish $errorCode")
                    isDownloading = false
                    // Error codes -4 and 0 both lead to SUCCESS; any other code sends FAIL to
                    // listeners.
                    if (errorCode == -4 || errorCode == 0) {
                        // This call's result is not used; it only logs the plugin's new state and
                        // path.
                        checkAvailable(plugin)
                        initAIResPath()
                        for (back in pluginCallBackList) {
                            back.onPluginDownloadStateUpdated(plugin, PluginDownloadState.SUCCESS)
                        }
                    } else {
                        for (back in pluginCallBackList) {
                            back.onPluginDownloadStateUpdated(plugin, PluginDownloadState.FAIL)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // A thrown exception counts like a missing manager: ret is not 0, so no START is sent
            // and isDownloading stays false.
            ret = null
        }
        // START is sent only when the manager accepts the request with 0.
        if (ret == 0) {
            isDownloading = true
            for (back in pluginCallBackList) {
                back.onPluginDownloadStateUpdated(plugin, PluginDownloadState.START)
            }
        }
        LogUtil.i(TAG, "installPlugin ${plugin.id} result $ret")
    }

    /**
     * 是否正在下载
     */
    override fun isDownloading(plugin: PluginType): Boolean {
        // Asking about any plugin other than the last one requested always gives false.
        return if (plugin == downloadPlugin) {
            isDownloading
        } else {
            false
        }
    }
}
