package com.cydelix

import android.app.Application
import android.content.Context
import com.cydelix.api.API
import com.cydelix.config.QsDefaultConfiguration
import com.cydelix.interact.Interaction
import com.cydelix.interact.InteractionHelper
import com.cydelix.messenger.IMeetingMessenger
import com.cydelix.modules.Modules
import com.cydelix.net.http.HttpInterceptorHelper
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import com.cydelix.service.bean.VideoDisplay
import okhttp3.Interceptor
import java.io.File

/**
 * The meeting SDK's process-wide entry: its context, configuration, feature modules, log and
 * server settings, and the proxies the host hands in (PluginProvider, SDKProxyManager).
 */
object TangSdkApp {
    private var context: Context? = null

    /** Set by [init]; reading it before throws. */
    val appContext: Context
        @JvmName("appContextValue") get() = context ?: throw IllegalStateException("TangSdkApp.init has not run")

    @JvmStatic
    fun getAppContext(): Context = appContext

    @JvmStatic
    fun init(context: Context) {
        this.context = (context as? Application) ?: context.applicationContext ?: context
        AudioRouterManager.getInstance().init(this.context, 0)
        JoinService().initEndPoint(null, null, logPath)
    }

    val modules: Modules
        @JvmName("modulesValue") get() = Modules

    @JvmStatic
    fun getModules(): Modules = Modules

    val qsConfig = QsDefaultConfiguration()
        @JvmName("qsConfigValue") get

    @JvmStatic
    fun getQsConfig(): QsDefaultConfiguration = qsConfig

    private var privateDeployment = false

    @JvmStatic
    fun isPrivateDeploymentEnabled(): Boolean = privateDeployment

    @JvmStatic
    fun setPrivateDeploymentEnabled(enabled: Boolean) {
        privateDeployment = enabled
    }

    /** The server entry of a private deployment, for the native side and for the JS pages. */
    @JvmStatic
    fun setSecretInit(native: String?, js: String?) {
        qsConfig.nativeSecretInit = native
        qsConfig.jsSecretInit = js
    }

    @JvmStatic
    fun getNativeSecretInit(): String? = qsConfig.nativeSecretInit

    @JvmStatic
    fun getJsSecretInit(): String = qsConfig.jsSecretInit ?: ""

    @JvmStatic
    fun addHttpInterceptor(interceptor: Interceptor) = HttpInterceptorHelper.addInterceptor(interceptor)

    @JvmStatic
    fun removeHttpInterceptor(interceptor: Interceptor) = HttpInterceptorHelper.removeInterceptor(interceptor)

    val uniformHostUrl: String get() = API.uniformHostUrl
    val meetServiceUrl: String
        @JvmName("meetServiceUrlValue") get() = API.meetServiceUrl

    @JvmStatic
    fun getMeetServiceUrl(): String = API.meetServiceUrl
    val urlServerUrl: String get() = API.urlServerUrl

    /** The messenger that carries the host's custom messages (read by MessageService). */
    var customMessenger: IMeetingMessenger? = null
        private set

    @JvmStatic
    fun setCustomMessenger(messenger: IMeetingMessenger) {
        customMessenger = messenger
    }

    @JvmStatic
    fun initInteraction(interaction: Interaction) = InteractionHelper.init(interaction)

    var logPath: String = ""
        private set
    var logFileLimitSize = 0
        private set
    var logFolderLimitSize = 0
        private set
    var logEncryption = false
        private set

    @JvmStatic
    fun setLogPath(path: String?) {
        logPath = path.orEmpty()
    }

    @JvmStatic
    fun setLogConfig(path: String?, fileLimitSize: Int?, folderLimitSize: Int?, encryption: Boolean?) {
        path?.let { logPath = it }
        fileLimitSize?.let { logFileLimitSize = it }
        folderLimitSize?.let { logFolderLimitSize = it }
        encryption?.let { logEncryption = it }
    }

    /** Where the meeting module configuration file is kept (created on demand). */
    @JvmStatic
    fun getModuleConfigPath(): String = File(appContext.filesDir, "qs_module_config").apply { mkdirs() }.absolutePath

    /** Whether the meeting shows its system and video info pop-ups: the developer screen's meeting info panel switch. */
    @JvmStatic
    fun isPopInfoStatusEnable(): Boolean = cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper.getInstance().isShowMeetingInfoEnable()

    @JvmStatic
    fun setVideoDisplayMode(mode: Int) {
        ConfigService.currentVideoDisplay = VideoDisplay(mode)
    }

    @JvmStatic
    fun setVideoMirrorMode(mode: Int) {
        ConfigService.isVideoMirror = mode == 1
    }

    /** [from] says who changed it (1 start-up, 2 settings screen); only the value is kept. */
    @JvmStatic
    fun setOpenVideoPreview(enable: Int, from: Int) {
        ConfigService.isOpenVideoPreview = enable == 1
    }

    var audioEchoCancellation = 0
        private set

    @JvmStatic
    fun setAudioEchoCancellation(flag: Int) {
        audioEchoCancellation = flag
    }

    @JvmStatic
    fun setAudioSuppressNoiseLevel(level: Int) {
        ConfigService.audioSuppressNoiseLevel = level
    }

    /** Whether the audio device offers AI noise suppression (asked of the running DeviceService). */
    @JvmStatic
    fun isSupportSuppressNoise(): Boolean = ConfigService.isSupportSuppressNoise()
}
