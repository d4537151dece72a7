/*
 * Connects a DWebView page to the native meeting services. Each @JavascriptInterface method takes
 * a param from the page, parses it with GsonUtils into a data class, and calls the user, hand-up,
 * voice, config or interaction services. It then answers through the CompletionHandler with a
 * ReturnData JSON string built by onSuccess or onFailed. In the other direction, the meeting, user
 * and chat-room listeners registered in init become page events: invokeJsEvent calls a named JS
 * handler with one JSON string. Interaction start, end and custom messages travel between clients
 * as chat-room custom messages with bizType 128 and action 128, 129 or 130, sent here and routed
 * back through handleSignal.
 */
package com.cydelix.interact.third

import android.app.Activity
import android.webkit.JavascriptInterface

import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.webview.DWebView
import com.sellelor.skin.SkinManager
import com.google.gson.Gson
import com.cydelix.common.utils.GsonUtils
import com.cydelix.components.QsToast
import com.cydelix.interact.third.data.ConfRole
import com.cydelix.interact.third.data.Creator
import com.cydelix.interact.third.data.CustomMessage
import com.cydelix.interact.third.data.EndInteractionParam
import com.cydelix.interact.third.data.EndInteractionRequest
import com.cydelix.interact.third.data.ExpandData
import com.cydelix.interact.third.data.Extra
import com.cydelix.interact.third.data.GetInteractiveToolInfoListParam
import com.cydelix.interact.third.data.GetInteractiveToolInfoParam
import com.cydelix.interact.third.data.GetTemplateListRequest
import com.cydelix.interact.third.data.InteractRole
import com.cydelix.interact.third.data.InteractionCustomContent
import com.cydelix.interact.third.data.InteractionEndContent
import com.cydelix.interact.third.data.InteractionMessage
import com.cydelix.interact.third.data.InteractionMessageWithType
import com.cydelix.interact.third.data.InteractionStartContent
import com.cydelix.interact.third.data.MeetingInfo
import com.cydelix.interact.third.data.MessageToastParam
import com.cydelix.interact.third.data.OpenLinkParam
import com.cydelix.interact.third.data.OpenUrlParam
import com.cydelix.interact.third.data.ReceiveCustomMessageParam
import com.cydelix.interact.third.data.ReturnData
import com.cydelix.interact.third.data.SaveTemplateRequest
import com.cydelix.interact.third.data.SendCustomMessageParam
import com.cydelix.interact.third.data.SetInteractiveToolInfoParam
import com.cydelix.interact.third.data.SpeakUserListParam
import com.cydelix.interact.third.data.StartInteractionParam
import com.cydelix.interact.third.data.StartInteractionRequest
import com.cydelix.interact.third.data.UserInfo
import com.cydelix.interact.third.data.UuidParam
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.messenger.MessageListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.sellelor.common.utils.SystemUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Log tag for most calls here; parse and serialize failures log under "fromJson" and "toJson"
 * instead.
 */
private const val TAG = "JsBridgeHandler"

/**
 * Serves one WebView page. The page's close, closePage and hideWindow requests run onClose on the
 * UI thread. activity, configService, toCreator, onSuccess and onFailed are internal rather than
 * private, so other code in the module that is handed this instance can use them, as openUrl does
 * with OpenUrlAction.
 */
class JsBridgeHandler(
    internal val activity: Activity,
    private val webView: DWebView,
    private val onClose: () -> Unit
) : JsEventListener {


    /**
     * State here is shared by every instance. The mute-all listener is static, so one registration
     * serves all handlers and stays set until it is replaced with null.
     */
    companion object {

        /**
         * Request code that selectPhotos gives the photo picker. The picked image comes back
         * outside this class, and only photoSelectCallback completes the waiting page call.
         */
        const val PHOTO_SELECT_REQUEST_CODE = 1001
        private var onMuteAllClickListener: OnMuteAllClickListener? = null
        /**
         * Register before the page calls muteAll or unMuteAll. With null registered, those calls
         * still answer success but do nothing.
         */
        fun setOnMuteAllClickListener(mClickListener: OnMuteAllClickListener?) {
            onMuteAllClickListener = mClickListener
        }
    }
    /**
     * Each service is resolved lazily through its getter object on first use, so constructing the
     * handler touches none of them.
     */
    private val userService by lazy(UserServiceGetter)
    private val userExtService by lazy(UserExtServiceGetter)
    private val handUpService by lazy(HandUpServiceGetter)
    private val meetingService by lazy(MeetingServiceGetter)
    private val messageService by lazy(MessageServiceGetter)
    private val voiceInspire by lazy(VoiceInspireGetter)
    /**
     * Coroutine scope for the network calls of endInteraction, startInteraction and the tool-info
     * methods. MainScope runs them on the main dispatcher. destroy cancels it, so replies still
     * pending at that point are never sent.
     */
    private val mainScope = MainScope()

    internal val configService by lazy(ConfigServiceGetter)
    /**
     * Handler of the latest selectPhotos call. A newer call replaces it, and photoSelectCallback
     * completes whichever handler is stored.
     */
    private var photoSelectHandler: CompletionHandler<String>? = null

    /**
     * Forwards loss of readiness and reconnection to the page. readiness becoming true sends
     * nothing.
     */
    private val meetingServiceCallBack = object : MeetingServiceCallBack {
        override fun onMeetingReadyChanged(ready: Boolean) {
            if (!ready)
                onMeetingDisconnected()
        }

        override fun onReconnected() {
            onMeetingReconnected()
        }
    }

    /**
     * Relays roster changes. Each user in a batch becomes its own page event.
     */
    private val userServiceCallback = object : UserServiceCallBack {
        override fun onUsersAdded(userList: List<GNetUser>) {
            onUserAdded(userList)
        }

        override fun onUsersRemoved(userList: List<GNetUser>) {
            onUserRemoved(userList)
        }
    }

    /**
     * Only chat custom messages are acted on. Plain and custom messages arriving through the other
     * two callbacks are ignored.
     */
    private val messageListener = object : MessageListener {

        override fun onMessageReceived(from: String, content: String) = Unit

        override fun onCustomMessageReceived(from: String, content: String) = Unit

        override fun onChatCustomMessageReceived(from: String, message: String) {
            handleSignal(from, message)
        }
    }

    /**
     * Answers the pending selectPhotos call with code 200 and a one-image list, e.g.
     * {"code":200,"data":{"imageList":["<base64>"]},"msg":""}. The map is built here and
     * serialized with a fresh Gson rather than through ReturnData, so its shape differs from
     * onSuccess replies. Nothing happens if no photo request has been stored.
     */
    fun photoSelectCallback(photoBase64: String) {
        val result = mapOf(
            "code" to 200,
            "data" to mapOf("imageList" to listOf(photoBase64)),
            "msg" to ""
        )
        val jsonString = Gson().toJson(result)
        photoSelectHandler?.complete(jsonString)
    }

    /**
     * Adds the three listeners. Pair each init with one destroy so they are removed again.
     */
    fun init() {
        LogUtil.i(TAG, "init")
        messageService.addMessageListener(messageListener)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        userService.addUserCallback(userServiceCallback)
    }

    /**
     * Cancels the coroutine scope first, so no bridge reply goes out after teardown, then removes
     * the listeners added by init.
     */
    fun destroy() {
        LogUtil.i(TAG, "destroy")
        mainScope.cancel()
        messageService.removeMessageListener(messageListener)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
        userService.removeUserCallback(userServiceCallback)
    }

    /**
     * Role table for getMeetingInfo. With BizService enabled, each configured role is mapped with
     * flag 1, and null is returned when no configs are loaded. Otherwise four fixed roles with
     * flag 0 are returned; the last has id 4, NORMAL manager type and only join way 4.
     */
    private fun getConfRoles(): List<ConfRole>? {
        return if (BizService.isEnabled()) {
            val roleInfoConfigs = BizService.roleInfoConfigs ?: return null
            roleInfoConfigs.map {
                // e.g. joinConfWay 5 (binary 101) yields [1, 4], and a null joinConfWay yields an
                // empty list.
                val allowRoles = ArrayList<Int>(10)
                val joinConfWay = it.joinConfWay ?: 0
                // join ways are bit flags; each set bit is reported as its own value
                if ((joinConfWay and 1) > 0) allowRoles.add(1)
                if ((joinConfWay and 2) > 0) allowRoles.add(2)
                if ((joinConfWay and 4) > 0) allowRoles.add(4)
                if ((joinConfWay and 8) > 0) allowRoles.add(8)
                if ((joinConfWay and 16) > 0) allowRoles.add(16)
                ConfRole(
                    it.roleId,
                    it.roleName,
                    it.roleType.value,
                    1,
                    allowRoles
                )
            }
        } else {
            // Fixed fallback set. Ids come from ConfRoleType values, except the fourth, whose id 4
            // is written out and whose manager type reuses NORMAL. getMyConfRole picks one row of
            // this table.
            listOf(
                ConfRole(
                    ConfRoleType.HOST.value.toLong(),
                    "主持人",
                    ConfRoleType.HOST.value,
                    0,
                    listOf(1, 2)
                ),
                ConfRole(
                    ConfRoleType.JOINT_HOST.value.toLong(),
                    "联席主持人",
                    ConfRoleType.JOINT_HOST.value,
                    0,
                    listOf(1, 2)
                ),
                ConfRole(
                    ConfRoleType.NORMAL.value.toLong(),
                    "嘉宾",
                    ConfRoleType.NORMAL.value,
                    0,
                    listOf(1, 2)
                ),
                ConfRole(
                    4.toLong(),
                    "观众",
                    ConfRoleType.NORMAL.value,
                    0,
                    listOf(4)
                )

            )
        }
    }

    /**
     * The creator sent with interaction requests carries only the user's id, as a string.
     */
    internal fun toCreator(user: GNetUser): Creator {
        return Creator(user.userId.toString())
    }

    /**
     * Checks run in order, so a user flagged both host and guest counts as HOST. Anyone matching
     * none of the checks is AUDIENCE.
     */
    private fun getInteractRole(user: GNetUser): InteractRole {
        return when {
            user.hasHostRole() -> InteractRole.HOST
            user.isJointHost() -> InteractRole.JOINT_HOST
            user.isGuest -> InteractRole.GUEST
            else -> InteractRole.AUDIENCE
        }
    }

    /**
     * Role of the current user, used only by toUserInfo. In BizService mode it finds the config
     * whose roleId equals BizService.myRoleId, and returns null when there are no configs, no id
     * or no match. Otherwise it derives id, name and manager type from the self user's host,
     * joint-host and guest flags.
     */
    private fun getMyConfRole(): ConfRole? {
        return if (BizService.isEnabled()) {
            val roleInfoConfigs = BizService.roleInfoConfigs ?: return null
            val roleInfoConfig = roleInfoConfigs.find {
                val myRoleId = BizService.myRoleId
                myRoleId != null && it.roleId == myRoleId
            } ?: return null
            ConfRole(
                roleInfoConfig.roleId,
                roleInfoConfig.roleName,
                roleInfoConfig.roleType.value,
                1
            )
        } else {
            // Each field tests host, joint host and guest in the same order, so a user gets one
            // consistent row. e.g. a guest gets the NORMAL id, the guest name and NORMAL manager
            // type; an audience member gets id 4 and NORMAL.
            val user = userService.self
            ConfRole(
                roleId = if (user.hasHostRole()) {
                    ConfRoleType.HOST.value.toLong()
                } else if (user.isJointHost) {
                    ConfRoleType.JOINT_HOST.value.toLong()
                } else if (user.isGuest) {
                    ConfRoleType.NORMAL.value.toLong()
                } else {
                    // Same id 4 as the last fallback role in getConfRoles.
                    4
                },
                roleName = if (user.hasHostRole()) {
                    "主持人"
                } else if (user.isJointHost) {
                    "联席主持人"
                } else if (user.isGuest) {
                    "嘉宾"
                } else {
                    "观众"
                },
                managerType = if (user.hasHostRole()) {
                    ConfRoleType.HOST.value
                } else if (user.isJointHost) {
                    ConfRoleType.JOINT_HOST.value
                } else {
                    ConfRoleType.NORMAL.value
                },
                0
            )
        }
    }

    /**
     * Returns the ConfRoleType value for host, joint host or guest, and 0 for anyone else. Unlike
     * getMyConfRole it ignores BizService.
     */
    private fun getMyConfRoleId(): Int {
        val user = userService.self
        return if (user.hasHostRole()) {
            ConfRoleType.HOST.value
        } else if (user.isJointHost) {
            ConfRoleType.JOINT_HOST.value
        } else if (user.isGuest) {
            ConfRoleType.NORMAL.value
        } else {
            0
        }
    }

    /**
     * Receives chat custom messages from messageListener. JSON that fails to parse is logged and
     * dropped. Only messages that pass the interaction type check and have bizType 128 go on, and
     * the action picks the page event.
     */
    private fun handleSignal(from: String, message: String) {
        val customMessage = runCatching {
            GsonUtils.fromJson(message, CustomMessage::class.java)
        }.onFailure {
            LogUtil.w("fromJson", "failed: $it")
        }.getOrNull()
        val data = customMessage?.data
        // The != true form treats a null parse result as "not interaction type", so after this
        // line customMessage and data are known to be non-null.
        if (customMessage?.isInteractionType() != true || data?.bizType != 128) return
        LogUtil.i(TAG, "handleSignal -> from: $from, message: $message")
        // content is passed on in string form and parsed again by the matching handler into its
        // own content class.
        val content = data.content?.toString()
        // These codes match the ones the send methods put into InteractionMessage: 128 for start,
        // 129 for end, 130 for custom. Any other action is ignored.
        when (data.action) {
            128 -> onStartInteract(content)
            129 -> onEndInteract(content)
            130 -> onCustomMessageReceive(content)
        }
    }

    /**
     * Calls the named JS handler with a one-element argument array. A null data or a failed
     * serialization sends an empty string, so the page always receives exactly one argument.
     */
    private fun invokeJsEvent(method: String, data: Any? = null) {
        val json = data?.let {
            runCatching {
                GsonUtils.toJson(it)
            }.onFailure {
                LogUtil.w("toJson", "failed: $it")
            }.getOrNull()
        }.orEmpty()
        webView.callHandler(method, arrayOf(json))
        LogUtil.i(TAG, "native call js method: $method, value: $json")
    }

    /**
     * Completes a bridge call with ReturnData carrying code -1 and the optional message. If
     * serialization fails, the call is completed with an empty string instead, so the page is
     * still answered.
     */
    internal fun onFailed(handler: CompletionHandler<String>, data: Any? = null, message: String? = null) {
        val returnData = ReturnData(data, -1, message)
        val json = runCatching {
            GsonUtils.toJson(returnData)
        }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull().orEmpty()
        handler.complete(json)
        LogUtil.w(TAG, "onFailed -> native return value: $json")
    }

    /**
     * Completes with ReturnData(data) and its default code. data may be null, a plain value such
     * as the language string or a boolean, a bean, or a list.
     */
    internal fun onSuccess(handler: CompletionHandler<String>, data: Any? = null) {
        val returnData = ReturnData(data)
        val json = runCatching {
            GsonUtils.toJson(returnData)
        }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull().orEmpty()
        handler.complete(json)
        LogUtil.i(TAG, "onSuccess -> native return value: $json")
    }

    /**
     * Logs the name of the bridge method that called it by reading one frame of the current stack
     * trace. The frame index depends on whether data is null and only affects which name is
     * logged.
     */
    private fun printCallLog(param: Any?, data: Any? = null) {
        val stackIndex = if (data == null) 4 else 3
        "js call native method: ${Thread.currentThread().stackTrace.getOrNull(stackIndex)?.methodName}, param: $param, data: $data".also {
            LogUtil.i(TAG, it)
        }
    }

    /**
     * Posts to the activity's UI thread. JavascriptInterface methods are called on a WebView
     * background thread, so closing and opening views goes through here.
     */
    private fun runOnUiThread(run: () -> Unit) = activity.runOnUiThread(run)

    /**
     * Tells the chat room that an interaction ended: action 129 with the uuid, and sender identity
     * from the self user and the live accid. It is called only after the server accepted
     * endInteraction.
     */
    private fun sendEndInteractionMessage(param: EndInteractionParam?) {
        val selfUser = userService.self
        val timestamp = System.currentTimeMillis()
        val userId = selfUser.userId
        val accid = configService.liveUser?.accId.orEmpty()
        val userName = selfUser.userName.orEmpty()
        val userInfo = UserInfo(tempUserId = userId, accid = accid, name = userName)
        val uuid = param?.uuid ?: ""
        val content = InteractionEndContent(uuid)
        val source = Extra(0)
        val interactionMessage = InteractionMessage(128, 129, timestamp, userInfo, content = content, extra = source)
        val interactionMessageWithType = InteractionMessageWithType(interactionMessage)
        val message = runCatching {
            GsonUtils.toJson(interactionMessageWithType)
        }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull().orEmpty()
        LogUtil.i(TAG, "sendEndInteractionMessage -> $message")
        messageService.sendChatRoomCustomMessage(message)
    }

    /**
     * Broadcasts a started interaction (action 128) so other clients raise onStartInteract. A
     * response URL that lacks "uuid=" gets it appended, e.g. "p?a=1" with uuid "u1" becomes
     * "p?a=1&uuid=u1".
     */
    private fun sendStartInteractionMessage(param: StartInteractionParam?) {
        var responseUrl = param?.responseUrl.orEmpty()
        if (!responseUrl.contains("uuid=")) {
            responseUrl = "$responseUrl&uuid=${param?.uuid}"
        }
        val selfUser = userService.self
        val timestamp = System.currentTimeMillis()
        val userId = selfUser.userId
        val accid = configService.liveUser?.accId.orEmpty()
        val userName = selfUser.userName.orEmpty()
        val userInfo = UserInfo(tempUserId = userId, accid = accid, name = userName)
        val uuid = param?.uuid ?: ""
        // isFloatWindow true is sent as 0, and anything else, null included, as 1. onStartInteract
        // maps nofloatIcon 0 back to true.
        val floatWindow = if (param?.isFloatWindow == true) 0 else 1
        val floatWindowIconUrl = param?.floatWindowIconUrl ?: ""
        val mobileWindowSize = param?.mobileParam
        val pcWindowSize = param?.pcParam
        val content =
            InteractionStartContent(uuid, floatWindow, responseUrl, floatWindowIconUrl, mobileWindowSize, pcWindowSize, iconurl = param?.iconurl ?: "")
        val source = Extra(0)
        val interactionMessage = InteractionMessage(128, 128, timestamp, userInfo, content = content, extra = source)
        val interactionMessageWithType = InteractionMessageWithType(interactionMessage)
        val message = runCatching {
            GsonUtils.toJson(interactionMessageWithType)
        }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull().orEmpty()
        LogUtil.i(TAG, "sendStartInteractionMessage -> $message")
        messageService.sendChatRoomCustomMessage(message)
    }

    /**
     * Converts a roster user for the page. accid, joinTag and confRole come from this client's own
     * config, so they are filled only for the current user and are null for everyone else.
     */
    private fun toUserInfo(user: GNetUser): UserInfo = UserInfo(
        tempUserId = user.userId,
        name = user.userName,
        email = user.email,
        interactRole = getInteractRole(user).value,
        phoneNum = user.phoneNumber,
        mobile = user.mobile,
        groupName = userExtService.getUserGroupName(user),
        imagePath = user.imagePath,
        status = user.status.toLong(),
        accid = if (user.isMySelf) configService.liveUser?.accId else null,
        joinTag = if (user.isMySelf) configService.meetingReq?.customstr else null,
        confRole = if (user.isMySelf) getMyConfRole() else null,
        userId = user.umsUserId
    )

    /**
     * Runs onClose on the UI thread and only then answers, so the reply follows the close.
     */
    @JavascriptInterface
    fun close(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        runOnUiThread {
            onClose.invoke()
            onSuccess(handler)
        }
    }

    /**
     * Same as close, but with no reply to the page.
     */
    @JavascriptInterface
    fun closePage(param: Any?) {
        printCallLog(param)
        runOnUiThread {
            onClose.invoke()
        }
    }

    /**
     * Parses the uuid, then asks the interaction service to end the interaction, sending
     * conference id, customer code, conf id and creator. On success it broadcasts the end message
     * before replying. A non-success response or any exception answers onFailed. Missing fields
     * become empty strings or null rather than stopping the request.
     */
    @JavascriptInterface
    fun endInteraction(param: Any?, handler: CompletionHandler<String>) {
        val endInteractionParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, EndInteractionParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param, endInteractionParam)
        mainScope.launch {
            val cmdline = configService.cmdline
            val meetingInfoResp = configService.meetingInfo
            runCatching {
                val interactionService = ServiceManager.interactionService()
                val endInteractionRequest = EndInteractionRequest(
                    meetingInfoResp?.conferenceId.orEmpty(),
                    cmdline?.getCustomerCode().orEmpty(),
                    cmdline?.getConfId().orEmpty(),
                    endInteractionParam?.uuid,
                    configService.self?.let { toCreator(it) }
                )
                val response = interactionService.endInteraction(endInteractionRequest)
                if (response.isSuccess()) {
                    sendEndInteractionMessage(endInteractionParam)
                    onSuccess(handler)
                } else onFailed(handler)
            }.onFailure {
                it.printStackTrace()
                onFailed(handler)
            }
        }
    }

    /**
     * Reports "zh" only when the setting is simplified Chinese, and "en" for every other setting.
     */
    @JavascriptInterface
    fun getAppLanguage(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        val language = if (LanguageSettingUtil.getInstance(activity).isSimpleChinese) "zh" else "en"
        onSuccess(handler, language)
    }
    /**
     * Synchronous form of the same language check; the value is returned directly instead of
     * through a handler.
     */
    @JavascriptInterface
    fun getAppLanguage(param: Any?): String {
        printCallLog(param)
        val language = if (LanguageSettingUtil.getInstance(activity).isSimpleChinese) "zh" else "en"
        LogUtil.i("JsBridgeHandler", "getAppLanguage lang =$language")
        return language
    }
    /**
     * Reports the current skin as "dark" or "light".
     */
    @JavascriptInterface
    fun getAppSkin(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onSuccess(handler, if (SkinManager.isDark()) "dark" else "light")
    }

    /**
     * Synchronous. Returns getMyConfRoleId as a string, e.g. "0" for an audience member.
     */
    @JavascriptInterface
    fun getAttendeesRole(param: Any?): String {
        printCallLog(param)
        return getMyConfRoleId().toString()
    }

    /**
     * Parses the request and hands it, with the handler, to fetchInteractiveToolInfo inside
     * mainScope. A failed parse passes null.
     */
    @JavascriptInterface
    fun getInteractiveToolInfo(param: Any?, handler: CompletionHandler<String>) {
        val interactiveToolInfo = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, GetInteractiveToolInfoParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param)
        mainScope.launch {
            fetchInteractiveToolInfo(interactiveToolInfo, handler)
        }
    }

    /**
     * Fetches saved templates for this conference and tool type. Each template is replied as
     * SetInteractiveToolInfoParam(id, data, title, type). A success with no list replies with null
     * data.
     */
    @JavascriptInterface
    fun getInteractiveToolInfoList(param: Any?, handler: CompletionHandler<String>) {
        val interactiveToolInfoList = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, GetInteractiveToolInfoListParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param)
        mainScope.launch {
            runCatching {
                val interactionService = ServiceManager.interactionService()
                val meetingInfoResp = configService.meetingInfo
                val getTemplateListRequest = GetTemplateListRequest(
                    meetingInfoResp?.conferenceId, interactiveToolInfoList?.typeId,
                    configService.self?.let { toCreator(it) }
                )
                val getTemplateListResponse = interactionService.getTemplateList(getTemplateListRequest)
                if (getTemplateListResponse.isSuccess()) {
                    onSuccess(handler, getTemplateListResponse.kData
                        ?.map { SetInteractiveToolInfoParam(it.id, it.data, it.title, it.type) })
                } else onFailed(handler)
            }.onFailure {
                it.printStackTrace()
                onFailed(handler)
            }
        }
    }

    /**
     * Each speaking-user id from voiceInspire is converted with toLong and looked up in the roster
     * before conversion.
     */
    @JavascriptInterface
    fun getInviteSpeakUserList(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onSuccess(handler, voiceInspire.getSpeakingUserList().map { toUserInfo(userService.findUser(it.toLong())) })
    }

    /**
     * Gathers meeting fields from cmdline and meetingInfo. Absent strings become empty and absent
     * times become 0.
     */
    @JavascriptInterface
    fun getMeetingInfo(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        val cmdline = configService.cmdline
        val meetingInfoResp = configService.meetingInfo
        onSuccess(
            handler,
            MeetingInfo(
                conferenceJoinUrl = meetingInfoResp?.conferenceJoinUrl.orEmpty(),
                roleList = cmdline?.getRoleList().orEmpty(),
                confName = meetingInfoResp?.conferenceTitle.orEmpty(),
                confHostName = meetingInfoResp?.confHostName.orEmpty(),
                startTime = meetingInfoResp?.getMeetingStartTimeUnix() ?: 0,
                endTime = meetingInfoResp?.getMeetingEndTimeUnix() ?: 0,
                title = meetingInfoResp?.conferenceTitle.orEmpty(),
                tempConferenceId = cmdline?.getConfId().orEmpty(),
                conferenceId = meetingInfoResp?.conferenceId.orEmpty(),
                customerCode = cmdline?.getCustomerCode().orEmpty(),
                btplConfRoles = getConfRoles()
            )
        )
    }

    /**
     * Replies with the current user, including the self-only accid, joinTag and confRole.
     */
    @JavascriptInterface
    fun getSelf(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onSuccess(handler, toUserInfo(userService.self))
    }

    /**
     * Lists only the online users.
     */
    @JavascriptInterface
    fun getUserList(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        val userInfoList = userService.getOnLineUsers().map { toUserInfo(it) }
        onSuccess(handler, userInfoList)
    }

    /**
     * Behaves exactly like close.
     */
    @JavascriptInterface
    fun hideWindow(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        runOnUiThread {
            onClose.invoke()
            onSuccess(handler)
        }
    }

    /**
     * Looks up the user by tempUserId (0 when the param is missing or fails to parse) and invites
     * them to speak. It answers success without checking the outcome.
     */
    @JavascriptInterface
    fun inviteUserSpeak(param: Any?, handler: CompletionHandler<String>) {
        val userInfo = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, UserInfo::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param, userInfo)
        val user = userService.findUser(userInfo?.tempUserId ?: 0)
        handUpService.inviteSpeak(user)
        onSuccess(handler)
    }

    /**
     * Replies true when the hand-up service finds the user among the speaking members.
     */
    @JavascriptInterface
    fun isInvitedSpeakUser(param: Any?, handler: CompletionHandler<String>) {
        val userInfo = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, UserInfo::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param, userInfo)
        onSuccess(handler, handUpService.findSpeakingMember(userInfo?.tempUserId ?: 0) != null)
    }

    /**
     * Logging only: printCallLog writes the param to the log.
     */
    @JavascriptInterface
    fun log(param: Any?) {
        printCallLog(param)
    }

    /**
     * Shows the message as a toast, or an empty toast when it is absent, and replies success.
     */
    @JavascriptInterface
    fun messageToast(param: Any?, handler: CompletionHandler<String>) {
        val messageToastParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, MessageToastParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param, messageToastParam)
        val message = messageToastParam?.message ?: ""
        QsToast.show(activity, message)
        onSuccess(handler)
    }

    /**
     * Delegates to the static listener; the reply is success even when none is set.
     */
    @JavascriptInterface
    fun muteAll(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onMuteAllClickListener?.muteAll()
        onSuccess(handler)
    }

    /**
     * Handles action 130. When destUsers is a non-empty list, the page gets the message only if
     * some entry matches this client by a non-zero tempUserId or a non-empty accid. A null or
     * empty list means everyone. Content that fails to parse still reaches the page, with null
     * fields.
     */
    override fun onCustomMessageReceive(content: String?) {
        val interactionCustomContent = content?.let {
            runCatching {
                GsonUtils.fromJson(it, InteractionCustomContent::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        val userId = userService.self.userId
        val accid = configService.liveUser?.accId.orEmpty()

        interactionCustomContent?.destUsers?.let {
            if (it.isNotEmpty()) {
                // e.g. destUsers [{tempUserId:0, accid:"a1"}] matches only the client whose live
                // accid is "a1", because a zero id never matches by id.
                if (!it.any { userInfo ->
                        (userInfo.tempUserId != 0L && userInfo.tempUserId == userId) ||
                            (!userInfo.accid.isNullOrEmpty() && userInfo.accid == accid)
                    }) {
                    LogUtil.i(TAG, "onCustomMessageReceive -> msg ignored, content: $content")
                    return
                }
            }
        }
        invokeJsEvent(JsEvents.OnCustomMessageReceive.value,
            ReceiveCustomMessageParam(interactionCustomContent?.iteractid, interactionCustomContent?.data))
    }

    /**
     * Action 129. Passes the ended interaction's id to the page as a UuidParam, or null if content
     * fails to parse.
     */
    override fun onEndInteract(content: String?) {
        val interactionEndContent = content?.let {
            runCatching {
                GsonUtils.fromJson(it, InteractionEndContent::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        invokeJsEvent(JsEvents.OnEndInteract.value, UuidParam(interactionEndContent?.iteractid))
    }

    /**
     * Sends the whole speaking list at once, each id looked up in the roster and converted with
     * toUserInfo.
     */
    override fun onInviteSpeakUserListChanged(userIds: List<Long>) {
        invokeJsEvent(JsEvents.OnInviteSpeakUserListChanged.value, SpeakUserListParam(userIds.map { toUserInfo(userService.findUser(it)) }))
    }

    /**
     * Connection events carry no payload, so the page receives an empty string argument.
     */
    override fun onMeetingDisconnected() {
        invokeJsEvent(JsEvents.OnMeetingDisconnected.value)
    }

    override fun onMeetingReconnected() {
        invokeJsEvent(JsEvents.OnMeetingReconnected.value)
    }

    /**
     * Action 128. Rebuilds a StartInteractionParam from the broadcast content for the page.
     * nofloatIcon 0 becomes isFloatWindow true, reversing the encoding in
     * sendStartInteractionMessage.
     */
    override fun onStartInteract(content: String?) {
        val interactionStartContent = content?.let {
            runCatching {
                GsonUtils.fromJson(it, InteractionStartContent::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        invokeJsEvent(JsEvents.OnStartInteract.value,
            StartInteractionParam(
                interactionStartContent?.iteractid, interactionStartContent?.typeid,
                interactionStartContent?.name,
                interactionStartContent?.url,
                interactionStartContent?.iconurl,
                interactionStartContent?.floatWindowIconUrl,
                interactionStartContent?.nofloatIcon == 0
            ))
    }

    /**
     * One event per user, so a batch of three users sends three OnUserAdded calls.
     */
    override fun onUserAdded(userList: List<GNetUser>) {
        userList.forEach {
            invokeJsEvent(JsEvents.OnUserAdded.value, toUserInfo(it))
        }
    }

    override fun onUserRemoved(userList: List<GNetUser>) {
        userList.forEach {
            invokeJsEvent(JsEvents.OnUserRemoved.value, toUserInfo(it))
        }
    }

    /**
     * Opens the URL in a browser on the UI thread, passing a missing URL as an empty string. An
     * exception there is answered with onFailed carrying its text.
     */
    @JavascriptInterface
    fun openLink(param: Any?, handler: CompletionHandler<String>) {
        val openLinkParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, OpenLinkParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        printCallLog(param, openLinkParam)
        runOnUiThread {
            runCatching {
                val url = openLinkParam?.url.orEmpty()
                SystemUtils.goBrowser(activity, url)
                onSuccess(handler)
            }.onFailure {
                onFailed(handler, message = it.toString())
            }
        }
    }

    /**
     * No reply. The parsed param and this handler are given to OpenUrlAction, which runs on the UI
     * thread.
     */
    @JavascriptInterface
    fun openUrl(param: Any?) {
        val openUrlParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, OpenUrlParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        printCallLog(param, openUrlParam)
        runOnUiThread(OpenUrlAction(openUrlParam, this))
    }

    /**
     * Acknowledges without resizing anything.
     */
    @JavascriptInterface
    fun resizeWindow(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onSuccess(handler)
    }

    /**
     * Builds an action 130 chat-room message carrying uuid, message, destUsers and iconTips, with
     * this client as sender. It sends the message and replies success at once, without checking
     * the send.
     */
    @JavascriptInterface
    fun sendCustomMessage(param: Any?, handler: CompletionHandler<String>) {
        val sendCustomMessageParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, SendCustomMessageParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        printCallLog(param, sendCustomMessageParam)
        val selfUser = userService.self
        val timestamp = System.currentTimeMillis()
        val userId = selfUser.userId
        val accid = configService.liveUser?.accId.orEmpty()
        val userName = selfUser.userName.orEmpty()
        val userInfo = UserInfo(tempUserId = userId, accid = accid, name = userName)
        val content = InteractionCustomContent(sendCustomMessageParam?.uuid,
            sendCustomMessageParam?.message,
            sendCustomMessageParam?.destUsers,
            sendCustomMessageParam?.iconTips)

        val source = Extra(0)
        val interactionMessage = InteractionMessage(128, 130, timestamp, userInfo, content = content, extra = source)

        val interactionMessageWithType = InteractionMessageWithType(interactionMessage)

        val message = runCatching {
            GsonUtils.toJson(interactionMessageWithType)
        }.onFailure {
            LogUtil.w("toJson", "failed: $it")
        }.getOrNull().orEmpty()
        LogUtil.i(TAG, "sendCustomMessage -> message: $message")
        messageService.sendChatRoomCustomMessage(message)
        onSuccess(handler)
    }

    /**
     * Saves a template with customer code, data, template id, title, type id and creator. The
     * reply follows the service's success flag, and any exception answers onFailed.
     */
    @JavascriptInterface
    fun setInteractiveToolInfo(param: Any?, handler: CompletionHandler<String>) {
        val setInteractiveToolInfoParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, SetInteractiveToolInfoParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }
        printCallLog(param)
        mainScope.launch {
            runCatching {
                val interactionService = ServiceManager.interactionService()
                val cmdline = configService.cmdline
                val saveTemplateRequest = SaveTemplateRequest(
                    cmdline?.getCustomerCode(), setInteractiveToolInfoParam?.data,
                    setInteractiveToolInfoParam?.templateId,
                    setInteractiveToolInfoParam?.title, setInteractiveToolInfoParam?.typeId,
                    configService.self?.let { toCreator(it) }
                )
                val saveTemplateResponse = interactionService.saveTemplate(saveTemplateRequest)
                if (saveTemplateResponse.isSuccess())
                    onSuccess(handler)
                else
                    onFailed(handler)
            }.onFailure {
                it.printStackTrace()
                onFailed(handler)
            }
        }
    }

    /**
     * Acknowledges without showing anything.
     */
    @JavascriptInterface
    fun showWindow(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onSuccess(handler)
    }

    /**
     * js选择图片回调
     */
    @JavascriptInterface
    fun selectPhotos(param: Any?, handler: CompletionHandler<String>) {
        // The picker is limited to one image with compression on, and the minimum compress size is
        // 5 * 1024 = 5120. The handler is stored only after the picker is launched.
        MediaSelectConfig().apply {
            maxSelectNum = 1
            enableCompress = true
            minCompressSize = 5 * 1024
            requestCode = PHOTO_SELECT_REQUEST_CODE
        }.also {
            MediaHelper.selectPhoto(activity, it)
            photoSelectHandler = handler  // 保存 handler 以便回调时使用
        }
    }

    /**
     * Before calling the service, responseUrl, iconurl and floatWindowIconUrl are filled from the
     * configured third-party interaction with the same typeId, overwriting the page's values.
     * Without a match, the page's values stay. A null param sends a request of nulls and empty
     * strings.
     */
    @JavascriptInterface
    fun startInteraction(param: Any?, handler: CompletionHandler<String>) {
        val startInteractionParam = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, StartInteractionParam::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        printCallLog(param, startInteractionParam)
        mainScope.launch {
            val cmdline = configService.cmdline
            val meetingInfoResp = configService.meetingInfo
            runCatching {
                val thirdInteractionList = configService.thirdInteractionList
                if (thirdInteractionList != null) {
                    thirdInteractionList.find {
                        it.typeId == startInteractionParam?.typeId
                    }?.let {
                        startInteractionParam?.responseUrl = it.responseUrl
                        startInteractionParam?.iconurl = it.iconUrl
                        startInteractionParam?.floatWindowIconUrl = it.floatWindowIconUrl
                    }
                }
                val interactionService = ServiceManager.interactionService()
                // Mobile and PC window sizes go to the server as one JSON string. If serialization
                // fails, null is sent.
                val expandData = ExpandData(startInteractionParam?.mobileParam, startInteractionParam?.pcParam)
                val expandJson = runCatching {
                    GsonUtils.toJson(expandData)
                }.onFailure {
                    LogUtil.w("toJson", "failed: $it")
                }.getOrNull()
                val startInteractionRequest = StartInteractionRequest(
                    meetingInfoResp?.conferenceId.orEmpty(), cmdline?.getCustomerCode().orEmpty(),
                    expandJson,
                    startInteractionParam?.iconurl,
                    startInteractionParam?.floatWindowIconUrl,
                    startInteractionParam?.typeName,
                    startInteractionParam?.isFloatWindow,
                    startInteractionParam?.responseUrl,
                    cmdline?.getConfId().orEmpty(),
                    startInteractionParam?.typeId,
                    startInteractionParam?.uuid,
                    configService.self?.let { toCreator(it) }
                )
                // The start is broadcast only on success, using the param as updated above, so
                // other clients receive the configured URLs.
                val response = interactionService.startInteraction(startInteractionRequest)
                if (response.isSuccess()) {
                    sendStartInteractionMessage(startInteractionParam)
                    onSuccess(handler)
                } else onFailed(handler)
            }.onFailure {
                it.printStackTrace()
                onFailed(handler)
            }
        }
    }

    /**
     * Mirror of inviteUserSpeak that ends the user's speaking; tempUserId 0 is used when the param
     * is missing.
     */
    @JavascriptInterface
    fun stopUserSpeak(param: Any?, handler: CompletionHandler<String>) {
        val userInfo = param?.toString()?.let {
            runCatching {
                GsonUtils.fromJson(it, UserInfo::class.java)
            }.onFailure {
                LogUtil.w("fromJson", "failed: $it")
            }.getOrNull()
        }

        printCallLog(param, userInfo)
        val user = userService.findUser(userInfo?.tempUserId ?: 0)
        handUpService.stopSpeak(user)
        onSuccess(handler)
    }

    /**
     * Delegates to the static listener; the reply is success even when none is set.
     */
    @JavascriptInterface
    fun unMuteAll(param: Any?, handler: CompletionHandler<String>) {
        printCallLog(param)
        onMuteAllClickListener?.unMuteAll()
        onSuccess(handler)

    }

    /**
     * Receives the page's mute-all requests; set it through setOnMuteAllClickListener.
     */
    interface OnMuteAllClickListener {
        fun muteAll()
        fun unMuteAll()
    }
}
