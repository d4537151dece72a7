/*
 * Holds process-wide feedback state in one singleton: the Application, log path, platform version,
 * user config and UI listeners. It turns a feedback request into an upload through a lazily built
 * LogUploader. init must run before submitFeedback or cancelFeedback, because the uploader is
 * created from application on first use. submitFeedback checks the description, builds a
 * LogSubmitReq carrying MeetingData, then sets log path, attachments, user id and callback on the
 * uploader before starting it. openFeedback and openReport launch FeedbackActivity with intent
 * extras, and most setters return LogManager so calls can be chained.
 */
package com.sellelor.log

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.util.NetworkUtil
import com.sellelor.common.domain.Domain
import com.sellelor.common.utils.file.FileManager
import com.sellelor.log.feedback.FeedbackActivity
import com.sellelor.log.upload.LogSubmitReq
import com.sellelor.log.upload.LogUploader
import com.sellelor.log.upload.MeetingData
import com.sellelor.log.upload.UploadCallback
import com.sellelor.log.utils.FSFTUtils
import java.util.concurrent.atomic.AtomicBoolean

object LogManager {
    private const val TAG = "FeedbackSDK"
    lateinit var application: Application
    var casServer: String = Domain.cas

    /**
     * Only setConfig writes this. submitFeedback ignores it and uses its UserConfig parameter.
     */
    internal var config: UserConfig? = null
    private var logPath: String? = null
    private var platformVersion: String? = null

    /**
     * Read only through getOsVersion. submitFeedback builds its own device string from Build
     * instead of using this field.
     */
    private var osVersion: String = "${Build.MANUFACTURER}, ${Build.MODEL}, ${Build.VERSION.SDK_INT}"
    private var osLanguage: String = LanguageUtils.getSystemLanguage().language

    /**
     * Makes FSFT setup run at most once per process, even across repeated or concurrent init
     * calls. The application field is still replaced on every call.
     */
    private val hasInit = AtomicBoolean(false)

    /**
     * Built on the first submit or cancel. If init has not run by then, reading the lateinit
     * application throws.
     */
    private val logUploader by lazy { LogUploader.with(application) }

    fun init(application: Application, initFSFT: Boolean = false) {
        LogManager.application = application
        if (initFSFT && !hasInit.getAndSet(true)) {
            FSFTUtils.initSystem(application, 0)
        }
    }

    fun setEnv(isOnline: Boolean) {
        casServer = Domain.cas
    }

    fun setLogPath(logPath: String): LogManager {
        LogManager.logPath = logPath
        return this
    }

    fun setConfig(config: UserConfig?): LogManager {
        LogManager.config = config
        return this
    }

    /**
     * 平台版本
     */
    fun setGNetTangVersion(gNetTangVersion: String): LogManager {
        this.platformVersion = gNetTangVersion
        return this
    }

    fun setOsVersion(osVersion: String) {
        this.osVersion = osVersion
    }

    fun setOsLanguage(osLanguage: String) {
        this.osLanguage = osLanguage
    }

    fun getOsVersion() = osVersion

    fun getOsLanguage() = osLanguage

    fun getConfig() = config

    /**
     * 打开[FeedbackActivity]界面
     * */
    fun openFeedback(activity: Activity, hasRedDot:Boolean,customerParam : String) {
        // The extras use these literal keys, so renaming one changes what the screen receives.
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("hasRedDot", hasRedDot)
        intent.putExtra("customerParam", customerParam)
        activity.startActivity(intent)
    }

    /**
     *  enableLog : default true 上传日志目录
     * */
    fun submitFeedback(context: Context, description: String, userConfig: UserConfig,
                       enableLog: Boolean = true, attachesPath: List<String>? = null,
                       callback: UploadCallback? = null): Boolean {
        // Only the empty string is rejected; a description made of spaces passes.
        if (description.isEmpty()) {
            LogUtil.i(TAG, "submitFeedback -> description must not null，submit fail！")
            return false
        }
        var realTitle = "[示例]_$description"
        // The five-character prefix counts toward the limit. A 495-character description gives 500
        // and passes; 496 gives 501 and fails. Length is measured in UTF-16 units.
        if (realTitle.length > 500) {
            LogUtil.i(TAG, "submitFeedback -> description is over 500 limit，submit fail！")
            return false
        }

        val uploadRequest = LogSubmitReq(userConfig.userId.toString(), userConfig.name, userConfig.email,
            userConfig.mobile)
        val meetingData = MeetingData()
        with(meetingData) {
            setMeetStatus(1)
            setOsVersion("${Build.MANUFACTURER}, ${Build.MODEL}, ${Build.VERSION.SDK_INT}")
            setOsLanguage(LanguageUtils.getSystemLanguage().language)
            setPlatFromVersion(platformVersion)
            // Sends "2" on Wi-Fi and "3" otherwise.
            setNetWorkConnetType(if (NetworkUtil.isWifi(context)) "2" else "3")  // 2: 表示wi-fi, 3: 表示非wi-fi
        }
        uploadRequest.setData(meetingData)

        // With logs enabled, the path falls back from the set log path to the app logs directory,
        // then to an empty string. With logs disabled, null is passed.
        val path = if (enableLog) logPath ?: FileManager.getAppLogsDir()?.absolutePath ?: "" else null
        logUploader.logPath(path)
                .otherFiles(attachesPath)
                .userId(userConfig.userId ?: 0)
                .uploadCallback(callback)
                .upload(uploadRequest, realTitle)

        LogUtil.i(TAG, "submitFeedback -> start submit！")
        // Returns before the upload finishes; any outcome goes through the uploader and callback.
        return true
    }

    fun cancelFeedback() {
        LogUtil.i(TAG, "cancelFeedback！")
        // This is the first use of logUploader, so calling it before any submit creates the
        // uploader.
        logUploader.cancel()
    }

    internal var onCustomerListener: OnCustomerListener? = null

    fun setOnCustomerListener(onCustomerListener: OnCustomerListener?): LogManager {
        this.onCustomerListener = onCustomerListener
        return this
    }

    /**
     * 以举报模式打开[FeedbackActivity]界面
     * */
    fun openReport(activity: Activity, type:String="", content:String="", msgStr:String="") {
        // Clears the listener, so getOnCustomerListener returns null until setOnCustomerListener
        // is called again.
        onCustomerListener = null
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("isReport", true)
        intent.putExtra("type", type)
        intent.putExtra("content", content)
        intent.putExtra("msgStr", msgStr)
        activity.startActivity(intent)
    }

    /**
     * 更改所属地区
     * */
    internal var onAreaChoiceListener: OnAreaChoiceListener? = null

    fun setOnAreaChoiceListener(onAreaChoiceListener: OnAreaChoiceListener): LogManager {
        this.onAreaChoiceListener = onAreaChoiceListener
        return this
    }

    fun getOnCustomerListener() = onCustomerListener
    fun getOnAreaChoiceListener() = onAreaChoiceListener

    interface OnCustomerListener {
        fun openCSUI(activity: Activity, customerParam: String)
    }

    interface OnAreaChoiceListener {
        fun chooseAreaCode(activity: Activity)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, success: ((data: String) -> Unit)? = null)
    }
}
