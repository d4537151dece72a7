/*
 * Holds the SDK's single instance, which init fills with the host's context, config, callback and
 * optional auth code. init then pushes derived settings into CommonApp, AppUtil, MeetingSDKApp and
 * the log and language helpers, and registers through KMeetingRegister while MeetingRequestQueue
 * is blocked. callBackRegisterResult unblocks the queue, reports the outcome to IKMeetingCallBack
 * and, when an auth code was given, chains a login. On token expiry or missing ak/sk, a package
 * that passes isKingSoftFamily re-registers without the host; any other package gets the event
 * back. Meeting-state queries go to the WebMeetingWrapManager wrapper or the mix view model, and
 * answer false when neither exists.
 */
package cn.norvavio.yun.meetingsdk

import app.meeting.entry.MeetingNotificationStrings

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.constant.KMeetingConstant
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meeting.common.net.MeetingRequestQueue
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.IMeetingBaseListener
import cn.norvavio.yun.meetingbase.util.AESUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.contact.ContactFragment
import cn.norvavio.yun.meetingsdk.custom.ICustomFeature
import cn.norvavio.yun.meetingsdk.custom.ICustomPage
import cn.norvavio.yun.meetingsdk.external.IKMeetingProjectionListCallback
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager
import cn.norvavio.yun.meetingsdk.kit.ICheckMeetingCode
import cn.norvavio.yun.meetingsdk.kit.ILogin
import cn.norvavio.yun.meetingsdk.kit.StartHelper
import cn.norvavio.yun.meetingsdk.kit.register.KMeetingRegister
import cn.norvavio.yun.meetingsdk.kit.register.IRegisterCallBack
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingThirdActivity
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.ui.sharecast.ProjectionMeetingRepository
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.MeetingBaseListener

import brimezo.KMixManager

import cn.norvavio.yun.meetingsdk.isv.AppIsvManager

import java.io.File

@Keep
class KMeeting private constructor() : IKMeeting {

    object InstanceHolder {
        val instance = KMeeting()
    }

    /**
     * Stored as passed to init, not as the application context; tokenWillExpire, tokenExpired,
     * renewToken and checkNullAkSk read it later for the package check and for re-registration.
     */
    private var context: Context? = null
    /**
     * init replaces this wholesale with its config argument, and setKMeetingFunctionConfig creates
     * an empty one when it is called before init.
     */
    private var kMeetingInitConfig: KMeetingInitConfig? = null
    /**
     * Wrapped into kMeetingBaseListener by init and read through getCallBack at the moment each
     * result arrives, so a later init redirects pending results to the new callback.
     */
    private var kMeetingCallBack: IKMeetingCallBack? = null
    /**
     * Set only through setCustomFeature and untouched by init, so it survives a re-init; the same
     * holds for customPage.
     */
    private var customFeature: ICustomFeature? = null
    private var customPage: ICustomPage? = null
    /**
     * When this is non-empty, callBackRegisterResult starts a login with it after reporting the
     * registration result.
     */
    private var authCode: String? = null

    /**
     * Written by both setFragmentCallback and setTabMeetingWrap, so whichever of the two is called
     * last wins.
     */
    private var fragmentCallback: IFragmentCallback? = null
    /**
     * One registrar is shared by init, renewToken, tokenExpired and checkNullAkSk; checkNullAkSk
     * reads its isProcessing flag so that it never starts a second registration while one is
     * running.
     */
    private var kMeetingRegister: KMeetingRegister = KMeetingRegister()
    /**
     * Created at the end of init, right after registration is started, and released and cleared by
     * destroy.
     */
    private var kMeetingWrap: KMeetingWrap? = null
    /**
     * Rebuilt from the new callback on each init and handed to AppUtil as its listener.
     */
    private var kMeetingBaseListener: IMeetingBaseListener? = null

    /**
     * Turns the config's Locale into one of the tags handed to MultiLanguage. With no Locale,
     * config.language is used unchanged; with no config at all, follow_sys is used. Any exception
     * is swallowed, and MultiLanguage may then stay uninitialised.
     */
    private fun initLanguage() {
        try {
            LogUtil.d(TAG, "initLanguage")
            var resultLanguage: String? = "follow_sys"
            val kMeetingInitConfig = this.kMeetingInitConfig
            if (kMeetingInitConfig != null) {
                val locale = kMeetingInitConfig.locale
                if (locale != null) {
                    val language = locale.language
                    val country = locale.country
                    val script = locale.script
                    // This default is kept when no branch below picks a tag.
                    var localeTag: String? = "zh-CN"

                    LogUtil.d(TAG, "initLanguage | locale language = $language  country = $country   script = $script")
                    Log.d(TAG, "initLanguage | locale language = $language  country = $country   script = $script")
                    if (!TextUtils.isEmpty(language)) {
                        if (language == "zh") {
                            // The Traditional script wins over the country: zh-Hant-HK gives
                            // zh-HK, and zh-Hant with any other country or none gives zh-TW.
                            if (!TextUtils.isEmpty(script) && script == "Hant") {
                                localeTag = if ("HK" != country) {
                                    "zh-TW"
                                } else {
                                    "zh-HK"
                                }
                            } else if (TextUtils.isEmpty(country)) {
                                localeTag = "zh-CN"
                            } else if ("TW" == country) {
                                localeTag = "zh-TW"
                            } else if ("HK" == country) {
                                localeTag = "zh-HK"
                            } else if ("MO" == country) {
                                localeTag = "zh-TW"
                            } else {
                                localeTag = "zh-CN"
                            }
                        } else if (language == "en") {
                            localeTag = "en-US"
                        } else if (language == "ja") {
                            localeTag = "ja-JP"
                        } else if (language == "es") {
                            // Only MX gets es-MX, so es-AR, for example, becomes es-ES.
                            if ("MX" == country) {
                                localeTag = "es-MX"
                            } else {
                                localeTag = "es-ES"
                            }
                        } else if (language == "th") {
                            localeTag = "th-TH"
                        } else if (language == "pt") {
                            // Only BR gets pt-BR; every other Portuguese locale becomes pt-PT.
                            if ("BR" == country) {
                                localeTag = "pt-BR"
                            } else {
                                localeTag = "pt-PT"
                            }
                        } else if (language == "de") {
                            localeTag = "de-DE"
                        } else if (language == "ar") {
                            localeTag = "ar-SA"
                        } else if (language == "ko") {
                            localeTag = "ko-KR"
                        } else if (language == "vi") {
                            localeTag = "vi-VN"
                        } else if (language == "ms") {
                            localeTag = "ms-MY"
                        } else if (language == "id") {
                            localeTag = "id-ID"
                        } else if (language == "fr") {
                            localeTag = "fr-FR"
                        } else if (language == "pl") {
                            localeTag = "pl-PL"
                        } else if (language == "ru") {
                            localeTag = "ru-RU"
                        } else {
                            // A language outside this list, such as it, falls back to zh-CN rather
                            // than to English.
                            localeTag = "zh-CN"
                        }
                    } else {
                        localeTag = "zh-CN"
                    }
                    resultLanguage = localeTag
                } else {
                    LogUtil.d(TAG, "initLanguage | locale is null use language = " + kMeetingInitConfig.language)
                    Log.d(TAG, "initLanguage | locale is null use language = " + kMeetingInitConfig.language)
                    // This may be null, and it goes to MultiLanguage.init as it stands.
                    resultLanguage = kMeetingInitConfig.language
                }
            } else {
                LogUtil.d(TAG, "initLanguage | config is null")
            }

            LogUtil.d(TAG, "initLanguage | resultLanguage = $resultLanguage")
            Log.d(TAG, "initLanguage | resultLanguage = $resultLanguage")
            MultiLanguage.init(context, resultLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun registerCustomFeature() {
    }

    fun getPackageName(context: Context?): String {
        if (context == null) return ""
        return context.packageName
    }

    /**
     * Third-party mode uses the built-in meeting string whatever the config holds; otherwise
     * infoConfig.appName is used unless it is missing or empty.
     */
    fun getAppName(): String {
        if (CommonApp.isThird()) {
            return getDefAppName()
        }
        val kMeetingInitConfig = this.kMeetingInitConfig
        if (kMeetingInitConfig != null) {
            val infoConfig = kMeetingInitConfig.infoConfig
            if (infoConfig != null) {
                return if (TextUtils.isEmpty(infoConfig.appName)) getDefAppName() else infoConfig.appName
            }
        }
        return getDefAppName()
    }

    /**
     * Returns infoConfig.appLogo whenever infoConfig exists, even when that value is 0; the SDK
     * logo is used only when the config or its infoConfig is null.
     */
    fun getAppLogo(): Int {
        val kMeetingInitConfig = this.kMeetingInitConfig
        if (kMeetingInitConfig != null) {
            val infoConfig = kMeetingInitConfig.infoConfig
            if (infoConfig != null) {
                return infoConfig.appLogo
            }
        }
        return R.drawable.meetingsdk_home_icon_logo
    }

    private fun getDefAppName(): String {
        return AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_meeting)
    }

    /**
     * An empty package name, which is what a null context yields, fails at once; otherwise
     * ignoring verification passes any package, and only without that flag is the name matched
     * against KMeetingConstant.KingSoftFamily.PACKAGE_SET.
     */
    fun isKingSoftFamily(context: Context?, isIgnorePackNameVerify: Boolean): Boolean {
        val packageName = getPackageName(context)
        LogUtil.d(TAG, "isKingSoftFamily() called with: packageName = [$packageName], isIgnorePackNameVerify = [$isIgnorePackNameVerify]")
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        if (isIgnorePackNameVerify) {
            return true
        }
        for (packageNameItem in KMeetingConstant.KingSoftFamily.PACKAGE_SET) {
            if (packageName == packageNameItem) {
                return true
            }
        }
        return false
    }


    /**
     * Receives every init outcome, including the null-context and exception paths; it unblocks the
     * request queue that init blocked and then reports to the host.
     */
    private fun callBackRegisterResult(code: Int, errorCode: Int, msg: String?) {
        LogUtil.d(TAG, "callBackRegisterResult() called with: code = [$code], errorCode = [$errorCode], msg = [$msg]" + " , authCode is empty = [${TextUtils.isEmpty(authCode)}]")
        MeetingRequestQueue.getInstance().unBlock()
        val kMeetingCallBack = getCallBack()
        kMeetingCallBack?.result(code, errorCode, msg)
        // This runs after result whatever the registration code was, so the host sees result first
        // and then onLogin carrying the wpsSid from LoginCallback2.
        if (!TextUtils.isEmpty(authCode)) {
            login(authCode!!, object : ILogin {
                override fun result(code: Int, msg: String?, wpsSid: String?) {
                    getCallBack()?.onLogin(code, msg, wpsSid)
                }
            })
        }
    }

    /**
     * Passes a non-empty wpsSid from the init config to MeetingSDKApp; the log records only the
     * AESUtil.defaultEncodeHex form, and the exception path logs without the value.
     */
    private fun setWpsSid(initConfig: KMeetingInitConfig?) {
        try {
            if (initConfig == null) {
                LogUtil.d(TAG, "setWpsSid | initConfig is null")
                Log.d(TAG, "setWpsSid | initConfig is null")
                return
            }
            if (TextUtils.isEmpty(initConfig.wpsSid)) {
                LogUtil.d(TAG, "setWpsSid | wpsSid is empty")
                Log.d(TAG, "setWpsSid | wpsSid is empty")
                return
            }
            val data = initConfig.wpsSid
            LogUtil.d(TAG, "setWpsSid |  data = " + AESUtil.defaultEncodeHex(data))
            Log.d(TAG, "setWpsSid |  data is no null")
            MeetingSDKApp.getInstance().setWpsSidByInit(data)
        } catch (e: Exception) {
            LogUtil.e(TAG, "setWpsSid exception ")
            Log.e(TAG, "setWpsSid exception ")
        }

    }

    /**
     * With no config or no sslProxy, neither holder is touched, so any value set earlier stays in
     * place.
     */
    private fun configSSLProxy() {
        val kMeetingInitConfig = this.kMeetingInitConfig
        if (kMeetingInitConfig == null) {
            LogUtil.d(TAG, "configSSLProxy | kMeetingInitConfig == null return")
            return
        }
        if (kMeetingInitConfig.sslProxy == null) {
            LogUtil.d(TAG, "configSSLProxy | kMeetingInitConfig sslProxy == null return")
            return
        }
        LogUtil.d(TAG, "configSSLProxy | success set")
        // CommonApp and AppUtil are given the same proxy object, so the two stay in step.
        CommonApp.sslProxy = kMeetingInitConfig.sslProxy
        AppUtil.getInstance().setSslProxy(kMeetingInitConfig.sslProxy)
    }

    /**
     * Falls back to the two-argument MeetingSDKLogUtils.init with logging on if anything throws,
     * which ignores isOn.
     */
    private fun initLog(context: Context?, isOn: Boolean, logPath: String?) {
        try {
            Log.d(TAG, "initLog | isOn = $isOn  logPath = $logPath")
            if (context == null) {
                Log.e(TAG, "initLog | context is null")
                return
            }
            var tempLogPath = logPath
            // An empty path becomes meeting_dir under the app's external files directory, or under
            // cacheDir when getExternalFilesDir returns null because external storage is
            // unavailable; the directory is created if missing.
            if (TextUtils.isEmpty(tempLogPath)) {
                val rootPath = context.applicationContext.getExternalFilesDir(null)
                var path = rootPath
                if (rootPath == null) {
                    path = context.applicationContext.cacheDir
                }
                val logFile = File(path, "meeting_dir")
                if (!logFile.exists()) {
                    logFile.mkdirs()
                }
                tempLogPath = logFile.absolutePath
                Log.d(TAG, "initLog | Def log path = $tempLogPath")
            }
            MeetingSDKLogUtils.init(isOn, context, tempLogPath);
        } catch (e: Exception) {
            MeetingSDKLogUtils.init(true, context);
        }
    }

    fun getCallBack(): IKMeetingCallBack? {
        return kMeetingCallBack
    }

    /**
     * Tears down only the KMeetingWrap; the config, callbacks, auth code and registrar stay, so
     * the singleton is reused by a later init.
     */
    override fun destroy() {
        LogUtil.d(TAG, "destroy")
        val tempKMeetingWrap = kMeetingWrap
        if (tempKMeetingWrap != null) {
            tempKMeetingWrap.destroy()
            kMeetingWrap = null
        }
    }

    /**
     * init replaces the whole config with its argument, so a value set here before init survives
     * only if the host's own config carries it; called after init, it edits the live config.
     */
    fun setKMeetingFunctionConfig(kMeetingFunctionConfig: KMeetingInitConfig.KMeetingFunctionConfig?) {
        if (kMeetingInitConfig == null) {
            kMeetingInitConfig = KMeetingInitConfig()
        }
        kMeetingInitConfig?.functionConfig = kMeetingFunctionConfig
    }


    override fun setCustomPage(customPage: ICustomPage?) {
        LogUtil.d(TAG, "setCustomPage")
        this.customPage = customPage
    }

    override fun setCustomFeature(customFeature: ICustomFeature?) {
        LogUtil.d(TAG, "setCustomFeature | customFeature = $customFeature")
        this.customFeature = customFeature
    }


    /**
     * The participant list URL comes from KMixManager.viewModel in mix mode, else from
     * BrimeZoViewModel. Nothing is shown when the activity is null or the URL is empty, for
     * example when the mix view model is null.
     */
    fun showXyMeetingMemberPage(activity: FragmentActivity?, meetingNum: String?) {
        var url: String? = ""
        if (CommonApp.isMix()) {
            val brimeZoViewModel = KMixManager.viewModel
            if (brimeZoViewModel != null) {
                url = brimeZoViewModel.participantListUrl
            }
        } else {
            url = BrimeZoViewModel.getInstance().participantListUrl
        }
        LogUtil.i(TAG, "showXyMeetingMemberPage meetingNum = $meetingNum   url = $url")
        if (activity != null && !TextUtils.isEmpty(url)) {
            // The query is appended to participantListUrl as it stands: .../list with meetingNum
            // 123 gives .../list?meetingNumber=123, and a null meetingNum gives
            // meetingNumber=null.
            val webUrl = url + "?meetingNumber=" + meetingNum
            LogUtil.d(TAG, "showXyMeetingMemberPage webUrl = $webUrl")
            ContactFragment.newInstance(
                webUrl,
                MeetingSDKApp.getInstance().wpsSid,
                MeetingSDKApp.getInstance().meetingUA,
                false,
                AppUtil.getString(R.string.meetingsdk_participants),
            )
                .show(
                    activity.supportFragmentManager,
                    "tag_fragment_contact"
                )
        }
    }


    /**
     * A package that passes isKingSoftFamily renews by re-registering with an empty token through
     * renewToken, so the host sees only resultNewToken; any other host gets
     * onTokenPrivilegeWillExpire, and renewToken is then the entry point for a new token.
     */
    fun tokenWillExpire() {
        Log.d(TAG, "tokenWillExpire() called")
        if (isKingSoftFamily(context, isIgnorePackNameVerify())) {
            renewToken("")
            return
        }
        getCallBack()?.onTokenPrivilegeWillExpire()
    }

    /**
     * Works like tokenWillExpire, except that the silent path here blocks the request queue until
     * registration answers; other hosts receive the same will-expire callback, since there is no
     * separate expired callback.
     */
    fun tokenExpired() {
        LogUtil.d(TAG, "tokenExpired() called")
        if (isKingSoftFamily(context, isIgnorePackNameVerify())) {
            LogUtil.d(TAG, "tokenExpired | real start")
            if (kMeetingRegister == null) {
                kMeetingRegister = KMeetingRegister()
            }
            // While the block holds, queued requests wait for the re-registration to finish.
            MeetingRequestQueue.getInstance().block()
            kMeetingRegister.register(context, "", null, true, object : IRegisterCallBack {
                override fun result(code: Int, errorCode: Int, msg: String?) {
                    LogUtil.d(TAG, "tokenExpired | handler register callBack code=$code    errorCode=$errorCode   msg=$msg")
                    // Unblocking comes before the host callback, so requests resume even if
                    // resultNewToken throws.
                    MeetingRequestQueue.getInstance().unBlock()
                    getCallBack()?.resultNewToken(code, errorCode, msg)
                }

            })
            return
        }
        getCallBack()?.onTokenPrivilegeWillExpire()
    }

    /**
     * Privatization skips the package check completely; otherwise the init config's flag decides,
     * and it is false before init.
     */
    fun isIgnorePackNameVerify(): Boolean {
        if (CommonApp.isPrivatization()) return true
        return kMeetingInitConfig != null && kMeetingInitConfig!!.isIgnorePackNameVerify
    }

    private fun resolveFragmentCallback(): IFragmentCallback? {
        val webMeetingWrap = WebMeetingWrapManager.getInstance().webMeetingWrap
        if (webMeetingWrap != null) {
            return webMeetingWrap
        }
        return fragmentCallback
    }

    /**
     * Opens a board outside a meeting, but only on a tablet with the whiteboard enabled, and only
     * through the web meeting wrapper; without a wrapper nothing happens.
     */
    fun openWhiteboard(context: Context?, boardId: String?, boardName: String?) {
        if (!MeetingSDKApp.getInstance().isPad) {
            Log.d(TAG, "openWhiteboard: not a tablet, skip")
            return
        }
        if (!MeetingSDKApp.getInstance().isEnableWhiteboard) {
            Log.d(TAG, "openWhiteboard: whiteboard function disabled")
            return
        }
        val args = Bundle()
        args.putBoolean("in_meeting", false)
        // board_id and board_name are put only when non-null, so the receiver sees the keys as
        // absent rather than holding null values; in_meeting is false on this path.
        if (null != boardId) {
            args.putString("board_id", boardId)
        }
        if (null != boardName) {
            args.putString("board_name", boardName)
        }
        val wrapper = WebMeetingWrapManager
            .getInstance()
            .webMeetingWrap
        wrapper?.showFragment(34, "", args)
    }

    /**
     * Delegates with an empty authCode, so no login follows the registration.
     */
    override fun init(
        context: Context?,
        initData: String?,
        config: KMeetingInitConfig?,
        callBack: IKMeetingCallBack?
    ) {
        init(context, initData, "", config, callBack)
    }

    override fun initOnApplicationCreate(application: Application?) {
        Log.d(TAG, "initOnApplicationCreate")
        if (null == application) {
            Log.e(TAG, "initOnApplicationCreate application is null")
            return
        }
        try {
            Log.d("ThirdApp", "init")
        } catch (e: Exception) {
        }
    }

    /**
     * The order matters: state and pack flags are stored first, so even the null-context failure
     * reports through the new callback; language, privatization and the SSL proxy are set up
     * before AppUtil gets the app name and logo; registration starts last with the queue blocked,
     * and the KMeetingWrap is created without waiting for it.
     */
    override fun init(
        context: Context?,
        initData: String?,
        authCode: String?,
        config: KMeetingInitConfig?,
        callBack: IKMeetingCallBack?,

        ) {
        Log.d(TAG, "init | config = $config")
        try {
            this@KMeeting.context = context
            kMeetingInitConfig = config
            kMeetingCallBack = callBack
            this@KMeeting.authCode = authCode
            kMeetingBaseListener = MeetingBaseListener(kMeetingCallBack)
            // The pack flags are fixed here: mix on, CydeLix, RMeet and Xy off. After init, the
            // isMix() branches in this class are the ones taken.
            CommonApp.isMix = true
            CommonApp.isCydeLix = false
            CommonApp.isRMeet = false
            CommonApp.isXy = false
            // Without a config, isOverseas is false and the channel is an empty string.
            CommonApp.isOverseas = config?.isOverseas ?: false
            Log.d(
                TAG, ("init Pack Type" + " isCydeLix = ${CommonApp.isCydeLix()}"
                        + "  isRMeet = ${CommonApp.isRMeet()}" + "" + "  isXy = ${CommonApp.isXy()}" +
                        " isThird = ${CommonApp.isThird()}" +
                        " isMix = ${CommonApp.isMix()}")
            )
            val channel = config?.channel ?: ""
            CommonApp.channel = channel
            if (null == context) {
                Log.d(TAG, "init context is null")
                // A null context stops init here with code -1000: no registration, logging or wrap
                // setup takes place, yet a non-empty authCode still starts a login through
                // callBackRegisterResult.
                callBackRegisterResult(
                    -1000,
                    0,
                    KMeetingConstant.CodeMsg.ERROR_MSG_CONTEXT_NULL(),
                )
                return
            }
            // MeetingSDKApp gets the application context, while the context field keeps the
            // context exactly as it was passed.
            MeetingSDKApp.getInstance().init(context.applicationContext)
            // Logging is on unless disableLog is set; a null config means logging on in the
            // default directory.
            initLog(context, !(config?.disableLog ?: false), if (config != null) config.logPath else "")
            LogUtil.d(
                TAG, ("init Pack Type" + " isCydeLix = ${CommonApp.isCydeLix()}"
                        + "  isRMeet = ${CommonApp.isRMeet()}" +
                        " isThird = ${CommonApp.isThird()}" + " isMix = ${CommonApp.isMix()}")
            )
            if (CommonApp.isMix()) {
                KMixManager.initEngines()
            }
            initLanguage()
            PrivatizationConfig.init()
            LogUtil.d(TAG, "init privatization is ${CommonApp.isPrivatization()}")
            Log.d(TAG, "init privatization is ${CommonApp.isPrivatization()}")
            configSSLProxy()
            AppUtil.getInstance().setAppName(getAppName())
            AppUtil.getInstance().setAppLogoId(getAppLogo())
            AppUtil.getInstance().setListener(kMeetingBaseListener)
            val tempKMeetingInitConfig = kMeetingInitConfig
            // The device ID is forwarded only when it is non-empty, otherwise whatever AppUtil
            // held before stays.
            if (tempKMeetingInitConfig != null && !TextUtils.isEmpty(tempKMeetingInitConfig.deviceID)) {
                val device = tempKMeetingInitConfig.deviceID
                LogUtil.d(TAG, "init setDeviceId devicesId = $device")
                Log.d(TAG, "init setDeviceId devicesId = $device")
                AppUtil.setDeviceId(device)
            }
            setWpsSid(kMeetingInitConfig)
            registerCustomFeature()
            if (kMeetingRegister == null) {
                kMeetingRegister = KMeetingRegister()
            }
            // callBackRegisterResult releases this block once the register callback fires.
            MeetingRequestQueue.getInstance().block()
            kMeetingRegister.register(context, initData, null, false, object : IRegisterCallBack {
                override fun result(code: Int, errorCode: Int, msg: String?) {
                    callBackRegisterResult(code, errorCode, msg)
                }

            });
            // Created as soon as register is started rather than after it completes, so the wrap
            // exists while registration is still pending.
            kMeetingWrap = KMeetingWrap()
            kMeetingWrap?.init(context)
        } catch (e: Exception) {
            e.printStackTrace()
            callBackRegisterResult(-1, 0, e.message)
        }
    }

    fun getInitConfig(): KMeetingInitConfig? {
        return kMeetingInitConfig
    }

    /**
     * Without a configured notificationConfig, each call builds and logs a fresh default, with
     * channel KMeetingRtcChannel and id 100021; nothing is cached.
     */
    fun getNotificationConfig(): KMeetingInitConfig.KMeetingNotificationConfig {
        return kMeetingInitConfig?.notificationConfig
            ?: KMeetingInitConfig.KMeetingNotificationConfig(
                "KMeetingRtcChannel",
                AppUtil.getString(MeetingNotificationStrings.rtcServiceNotification),
                100021
            ).apply {
                LogUtil.i(TAG, "return default kMeetingInitConfig = $this")
            }
    }

    /**
     * This default adds a title, a text and a small icon to the channel and id;
     * getNotificationChannelId reads only notificationConfig, so this channel id never comes from
     * that method.
     */
    fun getScreenShareNotificationConfig(): KMeetingInitConfig.KMeetingNotificationConfig {
        return kMeetingInitConfig?.screenShareNotificationConfig
            ?: KMeetingInitConfig.KMeetingNotificationConfig(
                "KMeetingRtcScreenShareChannel",
                AppUtil.getString(MeetingNotificationStrings.screenCaptureNotification),
                100023,
                AppUtil.getString(R.string.meetingsdk_share_screen, ""),
                AppUtil.getString(R.string.meetingsdk_sharing_screen_data_ing, ""),
                R.drawable.meetingsdk_notification_logo
            ).apply {
                LogUtil.i(TAG, "return default kMeetingInitConfig = $this")
            }
    }

    /**
     * Returns the same default channel id as getNotificationConfig, so the two agree when no
     * config is set.
     */
    fun getNotificationChannelId(): String? {
        val notificationConfig = kMeetingInitConfig?.notificationConfig
        if (notificationConfig != null) {
            return notificationConfig.channelId
        }
        LogUtil.i(TAG, "return default channelId = KMeetingRtcChannel")
        return "KMeetingRtcChannel"
    }

    /**
     * An infoConfig wins even when its shareBaseUrl is null or empty; the privatization meeting
     * entry is read only when infoConfig is absent, and an empty string is the last fallback.
     */
    fun getShareBaseUrl(): String? {
        kMeetingInitConfig?.infoConfig?.let {
            return it.shareBaseUrl
        }
        (PrivatizationConfig.privatizationMap
            .get("meeting") as PrivatizationConfigBean?)?.let {
            return it.baseUrl
        }
        return ""
    }

    /**
     * Returns the raw language field even when a Locale drove initLanguage, so the result can
     * differ from the tag handed to MultiLanguage; follow_sys is returned only when no config is
     * set.
     */
    fun getLanguage(): String? {
        val kMeetingInitConfig = this.kMeetingInitConfig
        if (kMeetingInitConfig != null) {
            return kMeetingInitConfig.language
        }
        return "follow_sys"
    }

    /**
     * Builds the notification tap target: MeetingThirdActivity in third-party mode and
     * MeetingActivity otherwise, with NEW_TASK and CLEAR_TOP so that an existing instance is
     * brought forward.
     */
    override fun getPendingIntent(context: Context?): PendingIntent? {
        if (null == context) return null
        val isThirdApp = cn.norvavio.yun.meeting.common.CommonApp.isThird()
        val intent = if (isThirdApp) {
            Intent(context, MeetingThirdActivity::class.java)
        } else {
            Intent(context, MeetingActivity::class.java)
        }
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        intent.action = "cn.norvavio.yun.meetingsdk.intent.ACTION_MEETING"
        intent.putExtra(
            "MeetingIntentType_key",
            "NOTIFY_BAR_JUMP"
        )
        // Android 12 (S) and later demand an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is added there.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
        // PendingIntent, updated with these extras.
        return PendingIntent.getActivity(context, 0, intent, flag)
    }

    /**
     * isSupportProjection is passed as a supplier instead of a fixed value, so the flag is read
     * when the repository calls get.
     */
    override fun getProjectionMeetingList(@NonNull callback: IKMeetingProjectionListCallback) {
        ProjectionMeetingRepository.fetchProjectionItems(object : ProjectionMeetingRepository.BooleanSupplier { override fun get() = isSupportProjection() }, callback)
    }

    /**
     * Each call returns a new StartHelper.
     */
    override fun getStartHelper(): StartHelper {
        return StartHelper()
    }

    /**
     * Re-registers with the host's token and sends the outcome to resultNewToken; unlike
     * tokenExpired and checkNullAkSk, it does not block the request queue.
     */
    override fun renewToken(token: String?) {
        LogUtil.d(TAG, "renewToken")
        if (kMeetingRegister == null) {
            kMeetingRegister = KMeetingRegister()
        }
        kMeetingRegister.register(context, token, null, true, object : IRegisterCallBack {
            override fun result(code: Int, errorCode: Int, msg: String?) {
                getCallBack()?.resultNewToken(code, errorCode, msg)
            }

        })
    }

    fun setFragmentCallback(fragmentCallback: IFragmentCallback?) {
        this.fragmentCallback = fragmentCallback
    }

    fun setTabMeetingWrap(fragmentCallback: IFragmentCallback?) {
        this.fragmentCallback = fragmentCallback
    }

    override fun startIsvAuth(manager: FragmentManager) {
        LogUtil.d(TAG, "startIsvAuth")
        AppIsvManager.getInstance().doAction(manager)
    }

    /**
     * Returns true when ak or sk is missing and a recovery was started or reported, and false when
     * both are present or a registration is already running. A family package re-registers on its
     * own with the queue blocked; any other host gets onTokenPrivilegeWillExpire.
     */
    fun checkNullAkSk(): Boolean {
        LogUtil.d(TAG, "checkAkSkNull")
        if (kMeetingRegister == null) {
            kMeetingRegister = KMeetingRegister()
        }
        // This is checked before the credentials, so a running registration is never duplicated;
        // false comes back here even if ak or sk is still empty.
        if (kMeetingRegister.isProcessing) {
            LogUtil.d(TAG, "checkAkSkNull | isProcessing")
            return false
        }
        val ak = KMeetingConstant.Authentication.getAk(AppUtil.getApp())
        val sk = KMeetingConstant.Authentication.getsSk()
        if (!TextUtils.isEmpty(ak) && !TextUtils.isEmpty(sk)) {
            LogUtil.d(TAG, "checkNullAkSk | ak sk no null")
            return false
        }
        if (isKingSoftFamily(context, isIgnorePackNameVerify())) {
            LogUtil.d(TAG, "checkNullAkSk | ak sk is null handler")
            MeetingRequestQueue.getInstance().block()
            kMeetingRegister.register(context, "", null, true, object : IRegisterCallBack {
                override fun result(code: Int, errorCode: Int, msg: String?) {
                    LogUtil.d(TAG, "checkNullAkSk | handler register callBack code=$code    errorCode=$errorCode   msg=$msg")
                    // Only unblocks the queue: unlike tokenExpired, this path passes no result to
                    // the host.
                    MeetingRequestQueue.getInstance().unBlock()
                }

            })
            return true
        }
        LogUtil.d(TAG, "checkNullAkSk | ak sk is null callBack")
        getCallBack()?.onTokenPrivilegeWillExpire()
        return true
    }

    /**
     * Third-party mode asks only BrimeZoViewModel. Mix mode checks the mix view model first
     * and then webMeetingWrap. Any exception yields false.
     */
    override fun isInMeeting(): Boolean {
        try {
            if (CommonApp.isThird()) {
                LogUtil.d(TAG, "isInMeeting | isThird")
                return BrimeZoViewModel.isInMeeting()
            }
            if (CommonApp.isMix()) {
                LogUtil.d(TAG, "isInMeeting | mix")
                val brimeZoViewModel = KMixManager.viewModel
                if (brimeZoViewModel != null && brimeZoViewModel.isInMeeting()) {
                    return true
                }
                val wrapper = WebMeetingWrapManager
                    .getInstance()
                    .webMeetingWrap
                if (wrapper != null) {
                    val isInMeeting = wrapper.isInMeeting()
                    LogUtil.d(TAG, "webMeetingWrap no null isInMeeting is $isInMeeting")
                    return isInMeeting
                }
                LogUtil.d(TAG, "isInMeeting webMeetingWrap is null")
                return false
            }
            // Reached when neither third-party nor mix mode applies; only the web wrapper is
            // asked.
            LogUtil.d(TAG, "isInMeeting | no isThird")
            val wrapper = WebMeetingWrapManager
                    .getInstance()
                    .webMeetingWrap
            if (wrapper != null) {
                val isInMeeting = wrapper.isInMeeting()
                LogUtil.d(TAG, "webMeetingWrap no null isInMeeting is $isInMeeting")
                return isInMeeting
            }
            LogUtil.d(TAG, "isInMeeting webMeetingWrap is null")
        } catch (e: Exception) {
            LogUtil.e(TAG, "isInMeeting exception " + e.message)
        }
        return false
    }

    /**
     * Only the web wrapper can close a meeting, so this returns false without one, even when the
     * mix view model reports a meeting.
     */
    override fun closeMeeting(): Boolean {
        val wrapper = WebMeetingWrapManager
            .getInstance()
            .webMeetingWrap
        if (wrapper != null) {
            val closeMeeting = wrapper.closeMeeting()
            LogUtil.d(TAG, "webMeetingWrap no null closeMeeting is $closeMeeting")
            return closeMeeting
        }
        LogUtil.d(TAG, "closeMeeting webMeetingWrap is null")
        return false
    }

    /**
     * Shared by all three branches of isComponentForeground; returns false when no wrapper exists.
     */
    private fun isComponentForegroundInner(): Boolean {
        val wrapper = WebMeetingWrapManager
            .getInstance()
            .webMeetingWrap
        if (wrapper != null) {
            val isForeground = wrapper.isComponentForeground()
            LogUtil.d(TAG, "isComponentForegroundInner | webMeetingWrap no null isForeground is $isForeground")
            return isForeground
        }
        LogUtil.d(TAG, "isComponentForegroundInner | webMeetingWrap is null")
        return false
    }

    /**
     * In third-party and mix modes an active meeting counts as foreground even when the wrapper
     * says otherwise; in any other mode only the wrapper decides. Example: mix mode with no
     * wrapper and a view model in a meeting gives true.
     */
    override fun isComponentForeground(): Boolean {
        if (CommonApp.isThird()) {
            LogUtil.d(TAG, "isComponentForeground | isThird")
            val componentForegroundInner = isComponentForegroundInner()
            val isInMeeting = BrimeZoViewModel.isInMeeting()
            LogUtil.d(
                TAG,
                "isComponentForeground | isForeground = $componentForegroundInner  isInMeeting = $isInMeeting"
            )
            if (componentForegroundInner || isInMeeting) {
                return true
            }
            return false
        }

        // A null mix view model counts as not in a meeting, so the result then rests on the
        // wrapper alone.
        if (CommonApp.isMix()) {
            LogUtil.d(TAG, "isComponentForeground | Mix")
            val componentForegroundInner = isComponentForegroundInner()
            val brimeZoViewModel = KMixManager.viewModel
            val isInMeeting = brimeZoViewModel?.isInMeeting() ?: false
            LogUtil.d(
                TAG,
                "isComponentForeground | isForeground = $componentForegroundInner  isInMeeting = $isInMeeting"
            )
            if (componentForegroundInner || isInMeeting) {
                return true
            }
            return false
        }
        LogUtil.d(TAG, "isComponentForeground | no isThird")
        return isComponentForegroundInner()
    }

    /**
     * Delegates to the wrapper, so a meeting known only to a view model never matches and the
     * result is false.
     */
    override fun isSameMeeting(meetingCode: String?): Boolean {
        val wrapper = WebMeetingWrapManager
            .getInstance()
            .webMeetingWrap
        if (wrapper != null) {
            val isSameMeeting = wrapper.isSameMeeting(meetingCode)
            LogUtil.d(TAG, "webMeetingWrap no null isSameMeeting is $isSameMeeting")
            return isSameMeeting
        }
        LogUtil.d(TAG, "isSameMeeting webMeetingWrap is null")
        return false
    }

    /**
     * Third-party mode reports no projection in progress without asking the wrapper.
     */
    override fun isProjectionProceed(): Boolean {
        if (CommonApp.isThird()) {
            return false
        }
        val wrapper = WebMeetingWrapManager
            .getInstance()
            .webMeetingWrap
        if (wrapper != null) {
            val isProceed = wrapper.isProjectionProceed()
            LogUtil.d(TAG, "isProjectionProceed | webMeetingWrap no null isProceed is $isProceed")
            return isProceed
        }
        LogUtil.d(TAG, "isProjectionProceed | webMeetingWrap is null")
        return false
    }

    fun getCustomPage(): ICustomPage? {
        return customPage
    }

    fun getCustomFeature(): ICustomFeature? {
        return customFeature
    }

    /**
     * Reads the screen_cast_visible flag from FeatureVisibleManager on every call;
     * getProjectionMeetingList uses this method as its supplier.
     */
    override fun isSupportProjection(): Boolean {
        val isSupportProjection = FeatureVisibleManager.getInstance().isFeatureVisible("screen_cast_visible")
        LogUtil.d(TAG, "isSupportProjection | isSupportProjection = $isSupportProjection")
        return isSupportProjection
    }


    /**
     * True for the default-mix CydeLix variant and for CydeLix itself.
     */
    fun isSupportVoiceCall(): Boolean {
        if (cn.norvavio.yun.meeting.common.CommonApp.isDefMixCydeLix()) {
            LogUtil.d(TAG, "isSupportVoiceCall | isDefMixCydeLix")
            return true
        }
        if (cn.norvavio.yun.meeting.common.CommonApp.isCydeLix()) {
            LogUtil.d(TAG, "isSupportVoiceCall | isCydeLix")
            return true
        }
        LogUtil.d(TAG, "isSupportVoiceCall | no isDefMixCydeLix no isCydeLix")
        return false
    }

    /**
     * Trades the auth code for a wpsSid through ApiServer, and LoginCallback2 reports the outcome
     * to login, which may be null; the log records only whether the code is empty.
     */
    fun login(authCode: String?, login: ILogin?) {
        Log.d(TAG, "login() called with: authCode is empty = [${TextUtils.isEmpty(authCode)}]")
        ApiServer.getInstance().kMeetingLogin(
            authCode, LoginCallback2(login),
            "getWpsSidByAuthCode"
        )
    }


    /**
     * An empty meeting code fails at once with -1007 and sends no request; otherwise the wpsSid is
     * set on the shared ApiServer instance before the lookup, and MeetingCodeCheckCallback maps
     * the answer.
     */
    fun checkMeetingCode(meetingCode: String?, wpsSid: String?, code: ICheckMeetingCode?) {
        Log.d(TAG, "checkMeetingCode() called with: code = [$meetingCode]")
        if (TextUtils.isEmpty(meetingCode)) {
            code?.result(
                -1007,
                0,
                KMeetingConstant.CodeMsg.ERROR_MSG_MEETING_CODE_NULL()
            )
            return
        }
        ApiServer.getInstance().setWpsSid(wpsSid)
        ApiServer.getInstance().getMeetingSimpleInfoNew(meetingCode, MeetingCodeCheckCallback(code), "checkMeetingCode")
    }

    @Keep
    interface IIsMeetingId {
        fun result(code: Int, msg: String?)
    }


    /**
     * getInstance is JvmStatic, so Java callers can write KMeeting.getInstance().
     */
    companion object {
        const val TAG = "KMeeting"

        @kotlin.jvm.JvmStatic
        fun getInstance(): KMeeting {
            return InstanceHolder.instance
        }
    }

}
