/*
 * Drives camera effects (beauty, blur, green screen, virtual background, stickers, gestures and
 * decorations) on the device manager for the configured camera id, passing it as a string.
 * Construction registers a camera callback and a plugin callback, then calls initUserSetting,
 * which reapplies stored settings; a successful FACE_UNITY or IMMERSIVE download reapplies them
 * again. Every enable method runs through executeAction, which returns the device result and, on
 * false, calls onBeautyPluginLost on each registered listener. The fields color, enableGreen and
 * backgroundPath are shared by enableGreenBackground and enableVirtualBg, so each call can reissue
 * the other's mode. release undoes the two registrations made in init.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.bean.BeautyBackgroundStatus
import com.cydelix.beauty.bean.BeautyBeautifyStatus
import com.cydelix.beauty.bean.BeautyColorEnum
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.sdk.callback.CameraCallBack
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IBeautyService
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class BeautyService : IBeautyService() {


    /**
     * Resolved on first use, which is the init block, so the device manager is fetched during
     * construction.
     */
    private val deviceManager: DeviceManager by lazy {
        TangService.getInstance().deviceManager

    }

    /**
     * 插件服务
     */
    private val pluginService: PluginService by lazy {
        ServiceManager.getService(PluginService::class.java)
    }

    /**
     * Copy-on-write lets executeAction iterate a snapshot while listeners are added or removed.
     */
    private var beautyCallBackList = CopyOnWriteArrayList<BeautyServiceCallBack>()

    /**
     * Packed as 0xRRGGBB; written only by enableGreenBackground and reused by enableVirtualBg when
     * green mode is on.
     */
    private var color = 0
    /**
     * Decides whether enableVirtualBg issues a green-screen call or a plain virtual-background
     * call.
     */
    private var enableGreen = false
    /**
     * Last background file; enableVirtualBg sets it, while enableBlur and initUserSetting's
     * background branch clear it.
     */
    private var backgroundPath: String = ""

    /**
     * Read once on first access; the same object is reused for the rest of this instance.
     */
    val backgroundStatus: BeautyBackgroundStatus by lazy {
        BeautyConfig.readBackgroundStatus()
    }
    val beautifyStatus: BeautyBeautifyStatus by lazy {
        BeautyConfig.readBeautifyStatus()
    }

    /**
     * 资源类型 0图片 1bundle 2MP4
     */
    enum class Type(val type: Int) {
        /**
         * The int values are what the device calls receive as the resource type argument.
         */
        IMAGE(0), BUNDLE(1), MP4(2)
    }

    private val cameraCallBack = object : CameraCallBack() {
        override fun onCameraPreviewStarted(deviceId: String?) {
            LogUtil.i(TAG, "onCameraPreviewStarted: $deviceId")
        }
    }

    private val pluginCallback = object : PluginService.PluginServiceCallBack {
        override fun onPluginDownloadStateUpdated(
            plugin: PluginType,
            state: PluginDownloadState,
            progress: Int
        ) {
            // Only these two plugin types trigger a reapply, and only when the state is SUCCESS.
            when (plugin) {
                PluginType.FACE_UNITY,
                PluginType.IMMERSIVE -> {
                    if (state == PluginDownloadState.SUCCESS)
                        initUserSetting()
                }
            }
        }
    }

    /**
     * Callbacks are registered before initUserSetting, so device calls may already run during
     * construction.
     */
    init {
        deviceManager.addCameraCallBackList(cameraCallBack)

        pluginService.addPluginServiceCallbackList(pluginCallback)

        initUserSetting()
    }

    /**
     * Listeners added with addBeautyServiceCallbackList are not cleared here.
     */
    override fun release() {
        super.release()
        deviceManager.removeCameraCallBackList(cameraCallBack)
        pluginService.removePluginServiceCallbackList(pluginCallback)
    }

    /**
     * The action's side effects, such as field writes, happen whatever the result; only a false
     * result notifies listeners, and the same boolean is returned.
     */
    private fun executeAction(action: () -> Boolean): Boolean {
        val result = action()
        LogUtil.i(TAG, "actionResult : $result")
        return if (result) {
            true
        } else {
            beautyCallBackList.forEach {
                it.onBeautyPluginLost()
            }
            false
        }
    }

    /**
     * 美颜功能
     */
    fun enableBeauty(
        enable: Boolean,
        filter: String,
        level: Float,
        face: Float,
        skin: Float,
        eye: Float
    ) = executeAction {
        deviceManager.enableBeauty(
            ConfigService.getCameraId().toString(),
            enable, filter, level, face, skin, eye
        )
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per failure.
     */
    fun addBeautyServiceCallbackList(beautyCallBack: BeautyServiceCallBack?) {
        if (beautyCallBack != null && !(beautyCallBackList.contains(beautyCallBack))) {
            beautyCallBackList.add(beautyCallBack)
        }
    }

    override fun enableBlur(enable: Boolean): Boolean {
        LogUtil.i(TAG, "enableBlur enable : $enable")
        return executeAction {
            // Cleared even when disabling blur, so a later enableGreenBackground passes an empty
            // path until enableVirtualBg sets one.
            backgroundPath = ""
            deviceManager.enableBlur(ConfigService.getCameraId().toString(), enable)
        }
    }

    /**
     * 脸部贴纸功能
     */
    fun enableFaceMask(enable: Boolean, maskId: String) = executeAction {
        deviceManager.enableFaceMask(
            ConfigService.getCameraId().toString(),
            enable,
            maskId,
            Type.IMAGE.type
        )
    }

    /**
     * 手势识别
     */
    fun enableGesture(enable: Boolean, gestureId: String) = executeAction {
        deviceManager.enableGesture(
            ConfigService.getCameraId().toString(),
            enable,
            gestureId,
            Type.IMAGE.type
        )
    }

    /**
     * Both branches pass true to the device: turning green off switches to a plain virtual
     * background with the stored path instead of turning the background off.
     */
    override fun enableGreenBackground(enable: Boolean, greenColor: Int): Boolean {
        return executeAction {
            LogUtil.i(
                TAG,
                "enableGreenBackground enable : $enable greenColor: $greenColor, type: ${BeautyConfig.getType(
                    backgroundPath
                )}"
            )
            enableGreen = enable
            color = greenColor
            if (enableGreen) {
                // Splits the packed color into channels, e.g. 0x1E90FF gives red 30, green 144,
                // blue 255.
                deviceManager.enableGreenBackground(
                    ConfigService.getCameraId().toString(),
                    true,
                    (color and 0xff0000) shr 16,
                    (color and 0xff00) shr 8,
                    color and 0xff,
                    backgroundPath,
                    BeautyConfig.getType(backgroundPath)
                )
            } else {
                deviceManager.enableVirtualBg(
                    ConfigService.getCameraId().toString(),
                    true,
                    backgroundPath,
                    BeautyConfig.getType(backgroundPath)
                )
            }
        }
    }

    /**
     * 道具贴图
     */
    fun enablePropSticker(enable: Boolean, propStickerId: String) = executeAction {
        // The device result is returned as the lambda's value so executeAction can act on it.
        val result = deviceManager.enablePropSticker(
            ConfigService.getCameraId().toString(),
            enable,
            propStickerId, Type.BUNDLE.type
        )
        LogUtil.d(TAG, "enablePropSticker result: $result")
        result
    }

    /**
     * 透明背景
     */
    fun enableTransparentBg(enable: Boolean) = executeAction {
        deviceManager.enableTransparentBg1(ConfigService.getCameraId().toString(), enable)
    }

    /**
     * 视频装饰
     */
    fun enableVideoDecorate(enable: Boolean, decorateId: String) = executeAction {
        deviceManager.enableVideoDecorate(
            ConfigService.getCameraId().toString(),
            enable,
            decorateId,
            Type.IMAGE.type
        )
    }

    /**
     * The path is stored before the device call, so it is kept even when the call fails.
     */
    override fun enableVirtualBg(enable: Boolean, filePath: String): Boolean {
        return executeAction {
            LogUtil.i(
                TAG,
                "enableVirtualBg enable : $enable filePath: $filePath, type: ${BeautyConfig.getType(
                    filePath
                )}"
            )
            backgroundPath = filePath
            // In green mode, enable is passed through with the color stored by
            // enableGreenBackground.
            if (enableGreen) {
                deviceManager.enableGreenBackground(
                    ConfigService.getCameraId().toString(),
                    enable,
                    (color and 0xff0000) shr 16,
                    (color and 0xff00) shr 8,
                    color and 0xff,
                    backgroundPath,
                    BeautyConfig.getType(backgroundPath)
                )
            } else {
                deviceManager.enableVirtualBg(
                    ConfigService.getCameraId().toString(),
                    enable,
                    backgroundPath,
                    BeautyConfig.getType(backgroundPath)
                )
            }
        }
    }

    /**
     * Not wrapped in executeAction, so a false result notifies no listener.
     */
    override fun isValidVideo4VirtualBg(filePath: String): Boolean {
        return deviceManager.isValidVideo4VirtualBg(
            ConfigService.getCameraId().toString(),
            filePath
        )
    }

    fun removeBeautyServiceCallbackList(beautyCallBack: BeautyServiceCallBack?) {
        if (beautyCallBackList.contains(beautyCallBack)) {
            beautyCallBackList.remove(beautyCallBack)
        }
    }

    /**
     * Arguments left out take the defaults of the overridden declarations. Order matters: blur off
     * clears the path, green off clears enableGreen, and the final call then goes through the
     * plain virtual-background branch.
     */
    private fun reset() {
        enableBlur(false)
        enableGreenBackground(false)
        enableVirtualBg(false)
    }

    /**
     * Returns early if the FACE_UNITY plugin is missing, or resets if virtual background is
     * switched off. Otherwise it disables the crown sticker, restores the background and then the
     * beauty settings.
     */
    fun initUserSetting() {
        if (!pluginService.checkAvailable(PluginType.FACE_UNITY))
            return //组件未安装
        // Compared with false so that a null setting does not reset and falls through to the
        // normal path.
        if (ConfigService.getOtherSetting().enableVirtualBackground() == false) {
            reset()
            LogUtil.i(TAG, "virtual background disabled, reset config")
            return
        }
        enablePropSticker(false, pluginService.getStickerResourcePath(PluginType.FACE_UNITY, "crown.bundle"))
        if (checkVirtualBgEnable()) {
            val backgroundStatus = backgroundStatus
            LogUtil.i(TAG, "initBeautySetting : ${backgroundStatus.selectedId}")

            backgroundPath = ""
            // Catalog entries whose id matches map to plugin resource paths; user files named with
            // the id are checked afterwards, so they override catalog matches, and the last match
            // wins.
            backgroundStatus.selectedId?.let { id ->
                BeautyConfig.getData().virtual_bg.forEach { item ->
                    item.list.forEach {
                        if (it.id == id) {
                            backgroundPath = pluginService.getPluginResourcePath(
                                PluginType.FACE_UNITY, it.platformId
                            )
                        }
                    }
                }
                // listFiles returns null when the directory is missing or unreadable, and the
                // lookup is then skipped.
                File(BeautyConfig.getUserCustomPath()).listFiles()?.forEach {
                    if (it.name == id) {
                        backgroundPath = it.absolutePath
                    }
                }
            }

            // An unknown greenScreenType gives 0, which enableGreenBackground splits into red 0,
            // green 0, blue 0.
            val color = when (backgroundStatus.greenScreenType) {
                BeautyColorEnum.COLOR_GREEN.type -> BeautyColorEnum.COLOR_GREEN.platformColor
                BeautyColorEnum.COLOR_BLUE.type -> BeautyColorEnum.COLOR_BLUE.platformColor
                else -> 0
            }

            // Priority: the "blur" id first, then green mode, then a resolved path; with no path
            // the background is disabled.
            if (backgroundStatus.selectedId == "blur") {
                enableBlur(true)
            } else if (backgroundStatus.enableGreen == true) {
                enableGreenBackground(true, color)
            } else if (backgroundPath.length > 0) {
                enableVirtualBg(true, backgroundPath)
            } else if (backgroundPath.length == 0) {
                enableVirtualBg(false)
            }
        }
        if (checkBeautyEnable()) {
            val beautifyStatus = beautifyStatus
            LogUtil.i(TAG, "initBeauty : $beautifyStatus")

            // Falls back to the "origin" filter, and to level 0.4f when no filter in filterList
            // has the selected id; e.g. selectedId "x" with no entry "x" gives level 0.4f.
            enableBeauty(
                true,
                beautifyStatus.selectedId ?: "origin",
                (beautifyStatus.filterList.find { it.filterId == beautifyStatus.selectedId })?.value
                    ?: 0.4f, beautifyStatus.face, beautifyStatus.skin,
                beautifyStatus.eye
            )
        }
    }

    /**
     * 安装美颜、虚拟背景插件
     */
    fun installBeautyPlugin() {
        pluginService.installPlugin(PluginType.FACE_UNITY)
    }

    /**
     * 是否安装美颜、虚拟背景插件
     */
    fun checkAvailable(): Boolean {
        // Both the beauty and the virtual background features depend on this one FACE_UNITY
        // plugin.
        return pluginService.checkAvailable(PluginType.FACE_UNITY)
    }

    /**
     * 获取美颜插件资源文件目录
     */
    fun getBeautyResourcePath(platformId: String): String {
        return pluginService.getPluginResourcePath(PluginType.FACE_UNITY, platformId)
    }

    /**
     * 美颜插件是否下载中
     */
    fun isBeautyDownloading(): Boolean {
        return pluginService.isDownloading(PluginType.FACE_UNITY)
    }

    /**
     * 安装沉浸式插件
     */
    fun installImmersivePlugin() {
        pluginService.installPlugin(PluginType.IMMERSIVE)
    }

    /**
     * 沉浸式插件是否下载中
     */
    fun isImmersiveDownloading(): Boolean {
        return pluginService.isDownloading(PluginType.IMMERSIVE)
    }

    /**
     * 是否开启美颜
     */
    fun checkBeautyEnable(): Boolean {
        // A null extra info or any value other than 1 counts as disabled.
        return ConfigService.getExtraInfo()?.beauty == 1
    }

    fun checkVirtualBgEnable(): Boolean {
        val virtualBgEnable = ConfigService.getExtraInfo()?.virtualBg == 1
        // A null setting lets extra info decide alone; e.g. virtualBg 1 with setting null gives
        // true, but with setting false gives false.
        val settingEnable = ConfigService.getOtherSetting().enableVirtualBackground() ?: return virtualBgEnable
        return virtualBgEnable && settingEnable
    }

    /**
     * Called from executeAction whenever a device action returns false.
     */
    interface BeautyServiceCallBack {
        fun onBeautyPluginLost()
    }

    companion object {
        private const val TAG = "BeautyService"
    }
}
