/*
 * Runs real-time meeting captions: it loads the language settings over HTTP, turns captions on or
 * off with commands on the meeting socket, and opens a separate transcript websocket once the
 * server confirms a start with an auth code. Turning captions on sets a pending flag and sends
 * transcript.start. The meeting.transcript.response event then clears that flag, marks captions
 * shown, shows the panel and calls onCreateTransSocket. Incoming results are filtered by language,
 * kept in captionsSessionStore and re-posted as CaptionsEvent. Shared switches are written as
 * temporary settings keyed by device id or user unique id, and changes pushed back by the server
 * are applied through updateConfig.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.server.MeetingTranscriptResponse
import cn.norvavio.yun.meeting.common.bean.server.TranscriptConfigResponse
import cn.norvavio.yun.meeting.common.bean.server.TranslationAuthCodeChangeNotify
import cn.norvavio.yun.meeting.common.bean.server.TranslationConfigNotify
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.captions.bean.TranscriptLangConfig
import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig
import cn.norvavio.yun.meeting.common.captions.websocket.CaptionsSocketCallback
import cn.norvavio.yun.meeting.common.captions.websocket.TransWebsocket
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meeting.common.captions.websocket.bean.UserTranslation
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.FastActionLimitHelper
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsSessionStore
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.socket.CaptionsSocketUrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议实时字幕插件
 */
class MeetingCaptionsPlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback) {

    /**
     * The source-language key starts with a user unique id, so findValueBySuffix looks it up by
     * this suffix instead of by an exact key.
     */
    companion object {
        const val TAG = "MeetingCaptionsPlugin"
        private const val SUFFIX_SOURCE_TYPE = "_transcript_source_type"
    }

    /**
     * 字幕配置
     */
    val captionsConfig by lazy {
        // Holds show, isShowTranslate, sourceType, translateType and transEngine; whenever these
        // change, the whole object is posted on the event bus so listeners always read a full
        // snapshot.
        CaptionsConfig()
    }
    /**
     * Set only by a successful config response, read in onResponseFinish to fill captionsConfig,
     * and given a new selectedFrom by updateConfig.
     */
    var langConfig: TranscriptLangConfig? = null
    /**
     * 当前是否正在等待字幕开启
     */
    private var isPendingCaptionsEnable: Boolean = false
    /**
     * 字幕会话状态管理
     */
    val captionsSessionStore = CaptionsSessionStore()
    /**
     * 字幕面板是否显示
     */
    private var isCaptionsPanelShow = false

    /**
     * 字幕viewModel
     */
    private val captionViewModel by lazy {
        // Only isValidResult is used here, to decide which transcript results go into the session
        // store.
        CaptionViewModel(mEngine)
    }
    /**
     * One socket serves the plugin's whole life: onCreateTransSocket creates or restarts it, while
     * onTranscriptStop and onDestroy close and clear it.
     */
    private val websocket by lazy {
        TransWebsocket()
    }

    /**
     * Bus registration and initData happen only when captions are allowed; otherwise the plugin
     * never sees server notifications. The isRegistered check stops a second registration if this
     * runs again.
     */
    override fun onCreateViewed() {
        super.onCreateViewed()
        val isCanShowCaptions = getMeetingData().isCanShowCaptions()
        LogUtil.d(TAG, "onCreateViewed() called | isCanShowCaptions=$isCanShowCaptions")
        if (isCanShowCaptions) {
            if (!EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().register(this)
            }
            initData()
        }
    }

    /**
     * Cancels HTTP requests tagged with TAG, which includes the config request, then empties
     * stored captions and closes the socket; no stop command is sent to the server.
     */
    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy() called")
        EventBusHelper.getDefault().unregister(this)
        MeetingCommonHttpManager.getInstance().cancelTag(TAG)
        captionsSessionStore.clear()
        websocket.forceClose()
        websocket.onClear()
    }

    /**
     * 离会
     */
    fun onLeaveMeeting() {
        // Resets only local flags and stored captions; the transcript socket and
        // captionsConfig.show stay as they are.
        LogUtil.d(TAG, "onLeaveMeeting")
        captionsSessionStore.clear()
        isPendingCaptionsEnable = false
        isCaptionsPanelShow = false
    }

    private fun initData() {
        // Each meeting-info emission asks for the language config again; the isFastDo check in
        // requestLangConfig drops calls made in quick succession.
        DataEngine.dataHelper.observeMeetingInfo(mEngine.viewLifecycleOwner) {
            LogUtil.d(TAG, "observeMeetingInfo() called with: meetingInfo = $it")
            requestLangConfig()
        }
        websocket.setCallback(object : CaptionsSocketCallback {
            // The URL carries the current translateType, so every restart uses the latest target
            // language. With no meeting data, only the translate type is passed to the socket and
            // an empty string is returned.
            override fun getSocketUrl(): String {
                val meetingData = getMeetingData()
                return if (meetingData != null) {
                    CaptionsSocketUrl().createWebSocketUrl(
                        meetingData.accessCode ?: "",
                        meetingData.bridgeSignature,
                        meetingData.bridgeSession,
                        captionsConfig.translateType
                    )
                } else {
                    websocket.setTranslateType(captionsConfig.translateType)
                    ""
                }
            }

            // The socket asks this before using results; data is needed only while captions are
            // shown.
            override fun isCaptionsEnable(): Boolean {
                // 字幕开启时才需要字幕数据
                return captionsConfig.show
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                LogUtil.d(TAG, "onError | errorCode=$errorCode | errorMsg=$errorMsg")
                EventBusHelper.getDefault().post(CaptionsEvent("transcript_error", errorMsg))
            }

            override fun onTranscriptResult(
                event: String, data: TranscriptResultData?
            ) {
                // With translation display off, translated results pass only if their target
                // equals translateType, and original results only if their source equals
                // sourceType; with it on, everything passes. Example: sourceType "cn",
                // translateType "en", display off: a translation to "en" passes, one to "ja" is
                // dropped, and an original from "en" is dropped.
                val isShowTranslate = TextUtils.equals(event, "onResultTranslated")
                if (!captionsConfig.isShowTranslate) {
                    if (isShowTranslate) {
                        if (data?.data?.to != captionsConfig.translateType) {
                            return
                        }
                    }
                    if (!isShowTranslate) {
                        if (data?.data?.fr != captionsConfig.sourceType) {
                            return
                        }
                    }
                }
                // Only non-null results that isValidResult accepts are stored, but the event below
                // is posted for every result that passed the filter, even null data.
                if (data != null && captionViewModel.isValidResult(data)) {
                    captionsSessionStore.upsert(event, data)
                }
                EventBusHelper.getDefault().post(CaptionsEvent("transcript_result", data))
            }

            override fun onTranscriptWssReady() {
                LogUtil.d(TAG, "onTranscriptWssReady")
                EventBusHelper.getDefault().post(CaptionsEvent("transcript_socket_open"))
            }
        })
    }

    /**
     * 创建或重启字幕socket连接
     */
    private fun onCreateTransSocket(authCode: String?) {
        // The auth code is masked in the log. Without a code nothing happens. A connected socket
        // is reused through restartWithAuthCode; otherwise it is created and transShowKey is
        // published as "1" so the shared setting shows captions on.
        LogUtil.d(
            TAG,
            "onTranscriptStart | authCode=${if (TextUtils.isEmpty(authCode)) "empty" else "***"} | isConnected=${websocket.isConnected()}"
        )
        if (TextUtils.isEmpty(authCode)) {
            return
        }
        if (websocket.isConnected()) {
            websocket.restartWithAuthCode(authCode, captionsConfig.translateType)
            return
        }
        if (!websocket.isConnected()) {
            websocket.setTranslateType(captionsConfig.translateType)
            websocket.create(authCode)
            mEngine?.websocketApiHepler?.requestTemporarySettingsSet(
                getMeetingData().accessCode,
                mutableMapOf<String, Any>(transShowKey to "1")
            )
        }

    }

    /**
     * Runs when the server confirms transcript.stop: it clears captions, tears down the socket and
     * writes "0" to transShowKey.
     */
    private fun onTranscriptStop() {
        LogUtil.d(TAG, "onTranscriptStop")
        captionsSessionStore.clear()
        websocket.forceClose()
        websocket.onClear()
        // 发送关闭，同步状态
        mEngine?.websocketApiHepler?.requestTemporarySettingsSet(
            getMeetingData().accessCode,
            mutableMapOf<String, Any>(transShowKey to "0")
        )
    }

    /**
     * onSucceed only stores the response; captionsConfig is filled from langConfig in
     * onResponseFinish, and captionsConfig is posted there even when langConfig is null.
     */
    private fun requestLangConfig() {
        LogUtil.d(TAG, "requestLangConfig")
        if (FastActionLimitHelper.isFastDo("requestLangConfig") ) {
            return
        }
        LogUtil.d(TAG, "requestLangConfig ｜ accessCode=${MeetingSDKApp.getInstance().accessCode}")
        ApiServer.getInstance().getRealtimeTranscriptConfig(
            MeetingSDKApp.getInstance().accessCode,
            object : HttpCallback<TranscriptLangConfig?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(
                        TAG,
                        "onFailed | 获取实时字幕配置 errorCode:$errorCode , errorMsg:$errorMsg"
                    )
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    // An empty selectedFrom falls back to "cn" and an empty selectedTo to "none";
                    // an empty engine leaves transEngine unchanged.
                    langConfig?.run {
                        if (!TextUtils.isEmpty(langConfig?.selectedFrom)) {
                            captionsConfig.sourceType = langConfig?.selectedFrom!!
                        } else {
                            captionsConfig.sourceType = "cn"
                        }
                        if (!TextUtils.isEmpty(langConfig?.selectedTo)) {
                            captionsConfig.translateType = langConfig?.selectedTo!!
                        } else {
                            captionsConfig.translateType = "none"
                        }

                        if (!TextUtils.isEmpty(langConfig?.engine)) {
                            captionsConfig.transEngine = langConfig?.engine!!
                        }
                    }
                    EventBusHelper.getDefault().post(captionsConfig)
                }

                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    LogUtil.d(TAG, "getRealtimeTranscriptConfig | ${httpResponse.content}")
                }

                override fun onSucceed(what: Int, response: TranscriptLangConfig?) {
                    super.onSucceed(what, response)
                    response?.run {
                        LogUtil.d(
                            TAG,
                            "onSucceed | 获取实时字幕配置成功 data:$response"
                        )
                        langConfig = response
                    }
                }
            }, TAG
        )
    }

    /**
     * 请求本地会议设置的字幕开关、译文开关状态
     */
    private fun requestTranscriptSetting() {
        // Asks the meeting socket for the current values of this device's caption-show and
        // translation-show keys; nothing happens when isFastDo reports a repeat.
        LogUtil.d(TAG, "requestTranscriptSetting")
        if (FastActionLimitHelper.isFastDo("requestTranscriptSetting") ) {
            return
        }
        val listKey = ArrayList<String>()
        listKey.add(transShowKey)
        listKey.add(transTranslateShowKey)
        mEngine.websocketApiHepler.requestTemporarySettingsGet(listKey)
    }

    /**
     * 请求开启字幕
     * @param onlySet 为true时只更新字幕设置，否则请求开启
     */
    private fun requestTranscriptStart(onlySet: Boolean) {
        // Each early exit clears isPendingCaptionsEnable, so a later onCaptionsEnable(true) is not
        // blocked by a start that was never sent. The local uid is also rejected when it is the
        // text "null".
        LogUtil.d(TAG, "requestTranscriptStart | onlySet=$onlySet")
        if (mEngine == null) {
            LogUtil.d(TAG, "requestTranscriptStart | engine is null")
            isPendingCaptionsEnable = false
            return
        }
        val webScoketApiHelper = mEngine.websocketApiHepler
        if (webScoketApiHelper == null) {
            LogUtil.d(TAG, "requestTranscriptStart | websocketApiHelper is null")
            isPendingCaptionsEnable = false
            return
        }
        val localAgoraUid = mEngine.meetingData?.localAgoraUid?.toString()
        if (localAgoraUid == null || localAgoraUid.isEmpty() || TextUtils.equals(
                "null",
                localAgoraUid
            )
        ) {
            LogUtil.d(TAG, "requestTranscriptStart | localAgoraUid is empty")
            isPendingCaptionsEnable = false
            return
        }

        // The request carries the local uid plus the current source and target languages; onlySet
        // picks the set command, which only updates languages, over a full start.
        val userTranslation = UserTranslation()
        userTranslation.userId = localAgoraUid
        userTranslation.from = captionsConfig.sourceType
        userTranslation.to = captionsConfig.translateType

        if (onlySet) {
            webScoketApiHelper.requestTranscriptSet(captionsConfig.transEngine, userTranslation)
        } else {
            webScoketApiHelper.requestTranscriptStart(captionsConfig.transEngine, userTranslation)
        }
    }

    /**
     * 请求关闭字幕
     */
    private fun requestTranscriptStop() {
        // Builds a raw transcript.stop request with the local user id as its only argument. Local
        // state is already cleared by onCaptionsEnable, and the socket is torn down only when the
        // server's stop response arrives.
        LogUtil.d(TAG, "requestTranscriptStop")

        val webScoketApiHelper = mEngine.websocketApiHepler
        if (webScoketApiHelper != null) {

            val localAgoraUid = mEngine?.meetingData?.localAgoraUid.toString()
            val command = RequestCommonCommand<Any>()
            val args: HashMap<String, String> = HashMap()
            command.args = args
            args["agora_user_id"] = localAgoraUid
            command.type = "request"
            command.command = "transcript.stop"
            webScoketApiHelper.sendCommand(command)
        }
    }

    /**
     * Show and translation-show keys are per device (for example deviceId "d1" gives
     * "d1_transcript_show"); source and target keys are per user unique id.
     */
    private val transShowKey: String
        get() = deviceId + "_transcript_show"

    private val transSourceKey: String
        get() = localUniqueId + SUFFIX_SOURCE_TYPE

    private val transTranslateShowKey: String
        get() = deviceId + "_transcript_translate_show"

    private val transTypeKey: String
        get() = localUniqueId + "_transcript_translate_type"

    /**
     * 获取设备id
     */
    val deviceId: String
        get() = AppUtil.getDeviceId()

    val localUniqueId: String?
        get() = DataEngine.dataHelper.getLocalUser().uniqueId

    /**
     * 更新原文/目标语言配置
     * @param settings 配置项
     * @param isProcessedByService 是否来自服务端通知
     */
    private fun updateConfig(settings: Map<String, Any?>, isProcessedByService: Boolean) {
        // For server pushes (isProcessedByService true), entries whose sender is the local user
        // are skipped, since local setters already applied them before publishing.
        try {
            if (settings.isEmpty()) {
                return
            }
            LogUtil.d(TAG, "updateConfig ｜ $settings} | fromNotify=$isProcessedByService")
            if (isProcessedByService) {
                if (settings["sender"] == MeetingSDKApp.getInstance().localUserId) {
                    LogUtil.w(TAG, "updateConfig ｜ is local setting and return")
                    return
                }
            }
            var hasChanged = false
            var hasNeedRestart = false
            // A new target language needs a restart because the recognition session is started
            // with it.
            val transType = settings[transTypeKey]
            // 目标语言不一样，说明有变更
            if (transType != null && transType is String) {
                if (!TextUtils.equals(captionsConfig.translateType, transType)) {
                    // 更新目标语言
                    captionsConfig.translateType = transType
                    hasChanged = true
                    // 需要重新restart
                    hasNeedRestart = true
                }
            }
            // "0" hides the translation and any other string shows it; this only reposts the
            // config, since onTranscriptResult reads the flag for each result.
            var transShow = settings[transTranslateShowKey]
            if (transShow != null && transShow is String) {
                val isShowTranslate = !TextUtils.equals("0", transShow)
                if (captionsConfig.isShowTranslate != isShowTranslate) {
                    // 更新是否展示译文
                    captionsConfig.isShowTranslate = isShowTranslate
                    hasChanged = true
                }
            }
            // A show change goes through onCaptionsEnable. Enabling does not set show at once, so
            // the restart check below still sees false. Example: show false, settings {show "1",
            // type "en"}: one start is sent with the pending flag, and no second start follows.
            transShow = settings[transShowKey]
            if (transShow != null && transShow is String) {
                val newShow = !TextUtils.equals("0", transShow)
                if (captionsConfig.show != newShow) {
                    onCaptionsEnable(newShow)
                    hasChanged = true
                }
            }
            // 最后一个：源语言key的不确定性
            val sourceType = findValueBySuffix(settings, SUFFIX_SOURCE_TYPE)
            // 源语言不一样，说明有变更
            if (sourceType != null) {
                if (!TextUtils.equals(captionsConfig.sourceType, sourceType)) {
                    captionsConfig.sourceType = sourceType
                    langConfig?.selectedFrom = sourceType
                    hasChanged = true
                    // 需要重新restart
                    hasNeedRestart = true
                }
            }
            LogUtil.d(TAG, "updateConfig | hasChanged=$hasChanged | hasNeedRestart=$hasNeedRestart")
            // A restart resends a full transcript.start, and only while captions are shown; a pure
            // display change just reposts the config.
            if (hasChanged) {
                EventBusHelper.getDefault().post(captionsConfig)
                if (hasNeedRestart && captionsConfig.show) {
                    requestTranscriptStart(false)
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so a partly applied update may already have
            // changed captionsConfig.
            e.printStackTrace()
        }
    }

    /**
     * 按key后缀查找字符串值
     */
    private fun findValueBySuffix(
        map: Map<String, Any?>,
        suffix: String
    ): String? {
        // Values that are not String are skipped; with no match the result is null.
        for ((key, value) in map) {
            if (key.endsWith(suffix) && value is String) {
                return value
            }
        }
        return null
    }

    /**
     * 打开或关闭字幕
     */
    fun onCaptionsEnable(enabled: Boolean) {
        LogUtil.d(
            TAG,
            "onCaptionsEnable | enable=$enabled | show=${captionsConfig.show} | pending=$isPendingCaptionsEnable"
        )
        // Enabling is ignored while captions are on or a start is pending, and show only becomes
        // true when the server's start response arrives. Disabling clears the pending flag first,
        // so a start response that arrives later is ignored.
        if (enabled) {
            if (captionsConfig.show || isPendingCaptionsEnable) {
                return
            }
            isPendingCaptionsEnable = true
            // 请求打开
            requestTranscriptStart(false)
        } else {
            isPendingCaptionsEnable = false
            if (!captionsConfig.show) {
                return
            }
            // Local state is switched off before the stop request, so the UI hides at once
            // whatever the server answers.
            captionsConfig.show = false
            captionsSessionStore.clear()
            EventBusHelper.getDefault().post(CaptionsEvent("transcript_stop"))
            hideCaptionPanel()
            requestTranscriptStop()
        }
    }

    /**
     * 显示字幕面板
     */
    fun showCaptionPanel() {
        // The flag stops repeated show or hide events from reaching the UI.
        if (isCaptionsPanelShow) {
            return
        }
        isCaptionsPanelShow = true
        EventBusHelper.getDefault().post(CaptionsEvent.captionsPanelShow)
    }

    /**
     * 隐藏字幕面板
     */
    fun hideCaptionPanel() {
        if (!isCaptionsPanelShow) {
            return
        }
        isCaptionsPanelShow = false
        EventBusHelper.getDefault().post(CaptionsEvent.captionsPanelHide)
    }

    /**
     * 字幕面板是否显示
     */
    fun isCaptionPanelShowing(): Boolean {
        return isCaptionsPanelShow
    }

    /**
     * 设置原文语言类型
     */
    fun setSourceLangType(type: String) {
        // Applied locally, published under the user's source key, and restarted only while
        // captions are shown; there is no equality check, so setting the same value again still
        // resends start.
        LogUtil.d(TAG, "setSourceLangType | type=$type")
        captionsConfig.sourceType = type
        mEngine?.websocketApiHepler?.requestTemporarySettingsSet(
            getMeetingData().accessCode,
            mutableMapOf<String, Any>(transSourceKey to type)
        )
        if (captionsConfig.show) {
            requestTranscriptStart(false)
        }

    }

    /**
     * 设置目标语言类型
     */
    fun setTranslateType(type: String) {
        LogUtil.d(TAG, "setTranslateType | type=$type")
        // Same order as setSourceLangType, but for the target-language key.
        captionsConfig.translateType = type
        mEngine.websocketApiHepler?.requestTemporarySettingsSet(
            getMeetingData().accessCode,
            mutableMapOf<String, Any>(transTypeKey to type)
        )
        if (captionsConfig.show) {
            requestTranscriptStart(false)
        }
    }

    /**
     * 设置是否展示译文
     */
    fun setIsCaptionsTranslateShow(isShow: Boolean) {
        LogUtil.d(TAG, "setIsCaptionsTranslateShow | isShow=$isShow")
        // Same-value calls return early. No restart is needed, and a transcript_config event is
        // posted instead of the bare config.
        if (captionsConfig.isShowTranslate == isShow) {
            return
        }
        LogUtil.d(TAG, "setIsCaptionsTranslateShow | isShow=$isShow")
        captionsConfig.isShowTranslate = isShow
        mEngine?.websocketApiHepler?.requestTemporarySettingsSet(
            getMeetingData().accessCode,
            mutableMapOf<String, Any>(transTranslateShowKey to (if (isShow) "1" else "0"))
        )
        EventBusHelper.getDefault().post(CaptionsEvent("transcript_config", captionsConfig))
    }

    /**
     * （全局消息bus）接收到的服务端消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyBeanBus(notifyBeanBus: NotifyBeanBus<*>?) {
        // Runs on the main thread. Null beans and empty event names are ignored.
        if (notifyBeanBus == null) {
            return
        }
        val event = notifyBeanBus.event
        if (TextUtils.isEmpty(event)) {
            return
        }
        if (event == "meeting.transcript.response") {
            LogUtil.d(
                TAG,
                "onNotifyBeanBus | MEETING_TRANSCRIPT_RESPONSE ｜ ${notifyBeanBus.data}"
            )
            // 开启/关闭实时字幕
            val data = notifyBeanBus.data
            if (data is MeetingTranscriptResponse) {
                val responseDate = data
                val commandType = responseDate.command
                // 开启
                if (commandType == "transcript.start") {
                    LogUtil.d(
                        TAG,
                        "onNotifyBeanBus | onTranscriptStart | errorCode=${responseDate.errorCode} | pending=$isPendingCaptionsEnable"
                    )
                    // On success with pending set: show becomes true, a start event is posted, the
                    // panel opens and the socket is created. With only show set, for example a
                    // restart after a language change, only onCreateTransSocket runs and restarts
                    // the socket with the new code. With neither set, the response is ignored.
                    if (responseDate.errorCode == 0) {
                        val isPending = isPendingCaptionsEnable
                        if (isPending || captionsConfig.show) {
                            isPendingCaptionsEnable = false
                            if (isPending) {
                                captionsConfig.show = true
                                EventBusHelper.getDefault().post(CaptionsEvent("transcript_start"))
                                showCaptionPanel()
                            }
                            // 执行后续操作
                            onCreateTransSocket(responseDate.data?.transcriptAuthCode)
                        }
                    } else {
                        // A failed start clears the pending flag and posts the server message, or
                        // an empty string if there is none.
                        isPendingCaptionsEnable = false
                        val errorMsg = responseDate.errorMsg
                        EventBusHelper.getDefault().post(CaptionsEvent("transcript_error", errorMsg ?: ""))
                    }
                } else if (commandType == "transcript.stop") {
                    LogUtil.d(TAG, "onNotifyBeanBus |  onTranscriptStop")
                    onTranscriptStop()
                }
            }
        }
        // TranslationConfigNotify goes through the sender check in updateConfig,
        // TranscriptConfigResponse skips it, and a missing temporary_settings ends handling.
        if (event == "meeting.transcript.config.response") {
            LogUtil.d(
                TAG,
                "onNotifyBeanBus | config update | ${notifyBeanBus.data}"
            )
            // 更新 原文/目标语言/译文开关
            val data = notifyBeanBus.data
            if (data is TranslationConfigNotify) {
                val translationConfigNotify = data
                val translationConfigData = translationConfigNotify.data?.temporary_settings ?: return
                updateConfig(translationConfigData, true)
            } else if (data is TranscriptConfigResponse) {
                val transcriptConfigResponse = data
                val translationConfigData = transcriptConfigResponse.data?.temporary_settings ?: return
                updateConfig(translationConfigData, false)
            } else if (data is TranslationAuthCodeChangeNotify) {
                // A changed auth code restarts the socket with the current target language; an
                // empty code is ignored.
                val newAuthCode = data.data?.transcript_auth_code
                LogUtil.d(
                    TAG,
                    "onNotifyBeanBus | TranslationAuthCodeChangeNotify | newAuthCode=${if (TextUtils.isEmpty(newAuthCode)) "empty" else "***"}"
                )
                if (!TextUtils.isEmpty(newAuthCode)) {
                    websocket.restartWithAuthCode(newAuthCode, captionsConfig.translateType)
                }
            }
        }
    }
}
