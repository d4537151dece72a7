/*
 * Connects the client to the messaging service and passes incoming traffic on to registered
 * listeners. There are three ways in: connect uses a stored auth cookie, connectWithTokenOrCookie
 * takes a token or a cookie, and connectWithToken takes a token. Check-in and token fetch retry on
 * specific error codes, and then connectWithToken parses the token, installs a KIMService callback
 * and stream listeners, starts background managers and the service, and may start a chat-list
 * sync. Each kind of service output goes to a post method, which queues a notify method on a named
 * SerialCallbackExecutors executor, and the notify method calls a snapshot of one LiveObserver
 * set. Volatile flags carry state between parseToken, auth success, sync callbacks and logout.
 */
package com.velberia.kim.core.client

import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreBox
import com.velberia.kim.core.api.KIMCoreBoxUpdate
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.KIMCoreHeartBeat
import com.velberia.kim.core.api.KIMCoreIdentity
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.api.callback.KIMAssumerChatListSyncListener
import com.velberia.kim.core.api.callback.KIMBoxPropsListener
import com.velberia.kim.core.api.callback.KIMBoxUpdateInfoListener
import com.velberia.kim.core.api.callback.KIMBoxUpdateListener
import com.velberia.kim.core.api.callback.KIMChatListSyncListener
import com.velberia.kim.core.api.callback.KIMChatPropsListener
import com.velberia.kim.core.api.callback.KIMGroupEventListener
import com.velberia.kim.core.api.callback.KIMOnChatPropsChangedListener
import com.velberia.kim.core.api.callback.KIMOnHeartBeatListener
import com.velberia.kim.core.api.callback.KIMOnReceiveTransparentMessageListener
import com.velberia.kim.core.api.callback.OnChatSyncServerListener
import com.velberia.kim.core.api.callback.OnConnectStatusExtListener
import com.velberia.kim.core.api.callback.OnConnectStatusListener
import com.velberia.kim.core.api.callback.OnMessageQuickReplyListener
import com.velberia.kim.core.api.callback.OnMessageReadStatusListener
import com.velberia.kim.core.api.callback.OnReceiveCustomTransparentMessageListener
import com.velberia.kim.core.api.callback.OnReceiveMessageListener
import com.velberia.kim.core.api.callback.OnReceiveTransparentMessageListener
import com.velberia.kim.core.api.callback.ext.KIMCustomEventListener
import com.velberia.kim.core.api.callback.ext.KIMCustomEventResult
import com.velberia.kim.core.api.cmd.KIMCoreCmdQuickReply
import com.velberia.kim.core.api.cmd.KIMCoreCmdReadStatus
import com.velberia.kim.core.api.event.KIMCoreBoxPropsResult
import com.velberia.kim.core.api.event.KIMCoreChatGroupActionListener
import com.velberia.kim.core.api.event.KIMCoreChatGroupActionResult
import com.velberia.kim.core.api.event.KIMCoreChatPropsResult
import com.velberia.kim.core.api.event.KIMCoreEventResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberSendStatusListener
import com.velberia.kim.core.api.event.KIMCoreGroupMemberSendStatusResult
import com.velberia.kim.core.api.event.KIMCoreGroupRenameResult
import com.velberia.kim.core.api.event.KIMCoreGroupSettingResult
import com.velberia.kim.core.api.utils.LiveObserver
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.model.ws.cmd.KIMCmdQuickReply
import com.velberia.kim.core.model.ws.cmd.KIMCmdReadStatus
import com.velberia.kim.core.push.KIMCorePushController
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.repository.callback.OnChatSyncServerCallback
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckTaskManager
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.OnStreamEventListener
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.CheckInResponse
import com.velberia.kim.core.service.model.GetTokenResponse
import com.velberia.kim.core.service.ws.event.KIMEvent
import com.velberia.kim.core.utils.KCookieUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.concurrent.SerialCallbackExecutors
import com.velberia.kim.core.utils.concurrent.SerialNetIOExecutors
import com.velberia.kim.core.utils.concurrent.runTraced
import com.norvavio.woa.lib.jobmanager.JobManager
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.net.AsyncCall
import com.norvavio.woa.sdk.net.WCommonError

import app.common.user.login.account.info.LoginUser

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Only code in the same module can construct this class. It keeps one LiveObserver per listener
 * kind, plus a map of them for group events, and each notify method walks a toList copy of the
 * matching set.
 */
class KIMSocketClient internal constructor() {
    /**
     * Plain status listeners get only the status code, while the ext set on the next line also
     * gets the reason string; notifyConnectStatusListeners calls both.
     */
    private val connectStatusListeners = LiveObserver<OnConnectStatusListener>()
    private val connectStatusExtListeners = LiveObserver<OnConnectStatusExtListener>()
    /**
     * Holds the last value passed to postConnectStatus and starts at 1 before any state change
     * arrives; getConnectStatus returns it and onAuthSuccess branches on it.
     */
    private var connectStatus = 1

    /**
     * parseToken sets this on first init or on a token change. startJobManager clears it only
     * after beginJobLoop returns without throwing, so a failed start is tried again on the next
     * auth success.
     */
    @Volatile
    private var needStartJobManager = false

    /**
     * Stays false until the first parseToken and becomes false again after logout; while it is
     * false, parseToken raises both start flags.
     */
    @Volatile
    private var hadInit = false

    /**
     * Follows the same pattern as needStartJobManager, but for the message block node check
     * manager that connectWithToken starts.
     */
    @Volatile
    private var needStartMsgNodeCheckManager = false

    private val msgReceiveListeners = LiveObserver<OnReceiveMessageListener>()
    /**
     * Each key is the event result class read from a listener's generic type argument by
     * getEventResultType; listeners under the base KIMCoreEventResult key receive every group
     * event.
     */
    private val groupEventListeners = ConcurrentHashMap<Class<out KIMCoreEventResult>, LiveObserver<KIMGroupEventListener<out KIMCoreEventResult>>>()
    private val customEventListeners = LiveObserver<KIMCustomEventListener>()
    /**
     * Typed Any because it holds two listener kinds, KIMChatPropsListener and
     * KIMOnChatPropsChangedListener, which notifyChatPropsListeners tells apart; objects of any
     * other type are stored but never called.
     */
    private val chatPropsListeners = LiveObserver<Any>()
    private val boxPropsListeners = LiveObserver<KIMBoxPropsListener>()
    private val boxUpdateListeners = LiveObserver<KIMBoxUpdateListener>()
    private val boxUpdateInfoListeners = LiveObserver<KIMBoxUpdateInfoListener>()
    private val quickReplyListeners = LiveObserver<OnMessageQuickReplyListener>()
    private val readStatusListeners = LiveObserver<OnMessageReadStatusListener>()
    /**
     * Uses the same Any scheme, holding both KIMOnReceiveTransparentMessageListener and
     * OnReceiveTransparentMessageListener instances.
     */
    private val transparentMessageListeners = LiveObserver<Any>()
    private val heartBeatListeners = LiveObserver<KIMOnHeartBeatListener>()
    /**
     * Receives the server push strings from onServerPush, kept apart from the byte-body
     * transparent listeners.
     */
    private val thirdTransparentMessageListeners = LiveObserver<OnReceiveCustomTransparentMessageListener>()
    private val chatSyncServerListeners = LiveObserver<OnChatSyncServerListener>()
    private val chatListSyncListeners = LiveObserver<KIMChatListSyncListener>()
    private val chatGroupActionListeners = LiveObserver<KIMCoreChatGroupActionListener>()
    private val groupMemberSendStatusListeners = LiveObserver<KIMCoreGroupMemberSendStatusListener>()

    /**
     * Runs after authentication. The job loop starts when parseToken asked for it or when the
     * runner is stopped or stopping. An exception from beginJobLoop is logged and swallowed, which
     * leaves the flag set for the next try.
     */
    private fun startJobManager() {
        val jobManager = KIMDependencies.jobManager
        WLog.info(TAG, "startJobManager needStartJobManager:$needStartJobManager jobManagerIsStop:${isJobManagerStopped(jobManager)}")
        if (needStartJobManager || isJobManagerStopped(jobManager)) {
            try {
                jobManager.beginJobLoop()
                needStartJobManager = false
            } catch (e: Exception) {
                WLog.info(TAG, "startJobManager err:" + KIMExpUtil.toStackTraceString(e))
            }
        }
    }

    /**
     * Applies the same start rule to the message block node check manager, except that fetching
     * the manager is also inside the try, so a failure to obtain it is logged as well.
     * connectWithToken calls this before kimService.start().
     */
    private fun startMsgNodeCheckManager() {
        WLog.info(TAG, "startMsgNodeCheckManager")
        try {
            val mgr = KIMDependencies.getMsgBlockNodeCheckTaskManager()
            WLog.info(TAG, "startMsgNodeCheckManager needStartMsgNodeCheckManager:$needStartMsgNodeCheckManager msgNodeCheckManagerIsStop:${isMsgNodeCheckManagerStopped(mgr)}")
            if (needStartMsgNodeCheckManager || isMsgNodeCheckManagerStopped(mgr)) {
                mgr.start()
                needStartMsgNodeCheckManager = false
            }
        } catch (e: Exception) {
            WLog.info(TAG, "startMsgNodeCheckManager err:" + KIMExpUtil.toStackTraceString(e))
        }
    }

    /**
     * Stores the cookie in KIMLoginDataCache. A null or empty value stores "". A cookie string
     * whose named session entry is non-empty is reduced to a single-entry cookie rebuilt from that
     * value, and anything else is stored whole. Example: a header of three cookies whose session
     * entry is "abc" is stored as the cookie built from "abc" alone.
     */
    private fun saveAuthCookie(authCookie: String?) {
        if (authCookie.isNullOrEmpty()) {
            KIMLoginDataCache.setAuthCookie("")
            return
        }
        val cookies = KCookieUtil.parseCookies(authCookie)
        // If the session key is present with an empty value, the code falls through to storing the
        // full string, exactly as when the key is absent.
        if (cookies.containsKey("wps_sid")) {
            val wpsSid = cookies["wps_sid"]
            if (!wpsSid.isNullOrEmpty()) {
                KIMLoginDataCache.setAuthCookie(KCookieUtil.buildWpsSidCookie(wpsSid))
            } else {
                KIMLoginDataCache.setAuthCookie(authCookie)
            }
        } else {
            KIMLoginDataCache.setAuthCookie(authCookie)
        }
    }

    // 获取 token 后建连，token 失效时重新获取，最多重试 3 次
    private fun fetchTokenAndConnect(force: Boolean, nFailCount: AtomicInteger, callback: IResultCallback<Boolean>?) {
        // The first argument is sent as "" and force is forwarded. On success, the connect runs on
        // the serial "wsConnection" net-IO executor rather than on the response thread, which
        // matches connectWithToken being marked @WorkerThread.
        KIMRequestService.getInstance().getToken("", force, object : AsyncCall.Callback<GetTokenResponse>() {
            override fun onSuccess(data: GetTokenResponse) {
                WLog.info(TAG, "getToken ak:" + data.appKey)
                SerialNetIOExecutors.getExecutor(TAG_WS_CONNECTION)?.execute(TAG_WS_CONNECTION) {
                    connectWithToken(data.token, object : IResultCallback<Boolean> {
                        override fun onSuccess(data: Boolean) {
                            callback?.onSuccess(data)
                        }

                        override fun onError(error: ErrorCode) {
                            // Only the CloseTokenInvalid code retries, and each retry forces a
                            // refetch. The counter is shared across retries: failures one to three
                            // each start another fetch, and the fourth failure, with the counter
                            // at 4, is reported to the caller.
                            if (CloseTokenInvalid == error.code && nFailCount.incrementAndGet() <= 3) {
                                fetchTokenAndConnect(true, nFailCount, callback)
                            } else {
                                WLog.info(TAG, "getToken connectWithToken onFail:$error")
                                callback?.onError(error)
                            }
                        }
                    })

                } ?: run {
                    callback?.onError(ErrorCode(
                            "Internal_Error",
                            "SerialExecutor is null"
                    ))
                }
            }

            override fun onFailure(error: WCommonError) {
                WLog.info(TAG, "getToken onError:$error")
                // A network failure of the token request is not retried here. It is converted to
                // an ErrorCode, and checkinToConnect retries only if that code equals
                // userNotLogin.
                callback?.onError(ErrorCode(error.result, error.msg))
            }
        }, callback)
    }

    /**
     * Installs this client's listener and server callback on the chat list syncer. Every
     * connectWithToken that gets past the already-authenticated shortcut calls this, each time
     * with new objects. These callbacks call listeners directly on the syncer's thread, without
     * going through a SerialCallbackExecutors queue.
     */
    private fun registerChatSyncCallbacks() {
        KIMDependencies.getChatListSyncer().setChatListSyncListener(object : KIMChatListSyncListener {
            override fun onUpdateChatListWhenReconnected(chatList: List<KIMCoreChat>) {
                WLog.info(TAG, "regChatSyncCallback onUpdateChatList chatListSize:${chatList.size}")
                // Iterates over a copy so that listeners which add or remove themselves during the
                // callback don't change the collection being walked.
                val observers = chatListSyncListeners.observers.toList()
                observers.forEach {
                    it.onUpdateChatListWhenReconnected(chatList)
                }
            }
        })
        KIMDependencies.getChatListSyncer().setChatSyncServerCallback(object : OnChatSyncServerCallback {
            override fun onNoData() {
                WLog.info(TAG, "regChatSyncCallback onFinish onPartSuss")
                val observers = chatSyncServerListeners.observers.toList()
                observers.forEach {
                    it.onPartSus()
                }
            }

            override fun onFinish() {
                // Makes sure onFinish reaches listeners only once per cycle. The flag is cleared
                // at the start of connectWithToken and when the service reports state 1003.
                WLog.info(TAG, "regChatSyncCallback onFinish hasNotifiedSyncFinish:$hasNotifiedSyncFinish")
                if (hasNotifiedSyncFinish) {
                    return
                }
                hasNotifiedSyncFinish = true
                val observers = chatSyncServerListeners.observers.toList()
                observers.forEach {
                    it.onFinish()
                }
            }

            override fun onStart() {
                WLog.info(TAG, "regChatSyncCallback onFinish onStart size:${chatSyncServerListeners.observers.size}")
                val observers = chatSyncServerListeners.observers.toList()
                observers.forEach {
                    it.onStart()
                }
            }

            override fun onBoxesReceived(boxes: List<KIMCoreBox>) {
                // Boxes received during sync reach the box update listeners through the same queue
                // that box update orders use.
                postBoxUpdates(boxes)
            }

        })
    }

    /**
     * Clears the cached login data and dependencies synchronously, then asks the service to log
     * out. Both outcomes call stop(false) before reporting, so the service is stopped whether the
     * logout succeeds or fails.
     */
    fun logout(callback: IResultCallback<Boolean>?) {
        WLog.info(TAG, "logout Thread:${Thread.currentThread()}")
        //清除数据
        val kimService = KIMService.getInstance()
        val loginData = KIMLoginDataCache.clear()
        WLog.info(TAG, "KIMLoginDataCache.clear():$loginData")

        KIMDependencies.resetDependencies()
        // Resetting hadInit makes the next parseToken raise both start flags again. Clearing
        // hasSyncedChatList makes the next cookie-based sync in connectWithToken pass false.
        hadInit = false
        hasSyncedChatList = false

        WLog.info(TAG, "kimService.logout()")
        kimService.logout(object : KIMService.InvokeCallback<Any> {
            override fun onResult(data: Any) {
                // The result is cast to Boolean, so a result of any other type throws
                // ClassCastException at this point.
                onLogoutResult(data as Boolean)
            }

            fun onLogoutResult(re: Boolean) {
                WLog.info(TAG, "logout re:$re Thread:${Thread.currentThread()}")
                kimService.stop(false)
                // The caller is told true whatever the value of re, which is only logged.
                callback?.onSuccess(true)
            }

            override fun onError(error: CommonResult) {
                WLog.info(TAG, "logout error:$error")
                kimService.stop(false)
                callback?.onError(ErrorCode.create(error))
            }
        })
    }

    /**
     * Calls every chat props listener with the same values. KIMChatPropsListener receives four
     * values and no receiver identity, while KIMOnChatPropsChangedListener receives all five
     * packed into a KIMCoreChatPropsResult.
     */
    private fun notifyChatPropsListeners(chatId: String, prop: String, lastMsgTime: Long, nowTime: Long, receiver: KIMCoreIdentity?) {
        val observers = chatPropsListeners.observers.toList()
        for (o in observers) {
            runTraced("notifyChatProps") {
                if (o is KIMChatPropsListener) {
                    o.change(chatId, prop, lastMsgTime, nowTime)
                } else if (o is KIMOnChatPropsChangedListener) {
                    o.change(KIMCoreChatPropsResult(chatId, prop, lastMsgTime, nowTime, receiver))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyGroupEventListeners(result: KIMCoreEventResult) {
        val allEventListeners = getGroupEventListeners(KIMCoreEventResult::class.java)
        if (allEventListeners != null) {
            for (listener in allEventListeners.toList()) {
                runTraced("notifyOnEvent") {
                    (listener as KIMGroupEventListener<KIMCoreEventResult>).process(result)
                }
            }
        }
        val typedEventListeners = getGroupEventListeners(result::class.java)
        if (typedEventListeners != null) {
            for (listener in typedEventListeners.toList()) {
                runTraced("notifyOnEvent") {
                    (listener as KIMGroupEventListener<KIMCoreEventResult>).process(result)
                }
            }
        }
    }

    /**
     * On success, the returned cookie goes through saveAuthCookie before the caller is told. On
     * failure, the reason string is used as both the code and the message of the ErrorCode.
     */
    fun activeWithAuthCode(appId: String, authCode: String, callback: IResultCallback<Boolean>?) {
        WLog.info(TAG, "active Thread:${Thread.currentThread()}")
        AuthUtil.activate(appId, authCode, object : AuthUtil.AuthActiveCallback {
            override fun onSuccess(authCookie: String) {
                saveAuthCookie(authCookie)
                callback?.onSuccess(true)
            }

            override fun onFail(reason: String) {
                callback?.onError(ErrorCode(reason, reason))
            }
        })
    }

    /**
     * Checks in first and caches the returned ids, then fetches a token and connects. Each
     * check-in starts a fresh token retry counter, while nFailCount counts userNotLogin retries
     * across check-ins. Starting from zero, failures one to three re-run check-in with force
     * false, and the fourth failure is reported.
     */
    private fun checkinToConnect(force: Boolean, nFailCount: AtomicInteger, callback: IResultCallback<Boolean>?) {
        KIMRequestService.getInstance().checkIn(force, object : AsyncCall.Callback<CheckInResponse>() {
            override fun onSuccess(data: CheckInResponse) {
                // LoginUser is updated only when the server reports a logged-in user.
                if (data.isLogin) {
                    LoginUser.setUserId(data.userId)
                    LoginUser.setCompanyId(data.companyId)
                }
                // These two cache writes, from companyId and wpsUid converted to strings, happen
                // even when isLogin is false.
                KIMLoginDataCache.setCropId(data.companyId.toString())
                KIMLoginDataCache.setWpsUid(data.wpsUid.toString())

                val fetchFailCount = AtomicInteger(0)
                // The force flag of this check-in carries over to the first token fetch;
                // token-level retries then force on their own.
                fetchTokenAndConnect(force, fetchFailCount, object : IResultCallback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        callback?.onSuccess(data)
                    }

                    override fun onError(error: ErrorCode) {
                        WLog.info(TAG, "getToken fail:$error")
                        if (UserNotLogin == error.code && nFailCount.incrementAndGet() <= 3) {
                            checkinToConnect(false, nFailCount, callback)

                        } else {
                            callback?.onError(error)
                        }
                    }
                })
            }

            override fun onFailure(error: WCommonError) {
                WLog.info(TAG, "checkin onResponseError:$error")
                callback?.onError(ErrorCode(error.result, error.msg))
            }
        }, callback)
    }

    /**
     * Needs a previously saved auth cookie. Without one it fails with ParamError and sends no
     * request; otherwise it runs check-in with force false and a new retry counter.
     */
    fun connect(callback: IResultCallback<Boolean>?) {
        WLog.info(TAG, "connect Thread:${Thread.currentThread()}")
        val authCookie = KIMLoginDataCache.getAuthCookie()
        WLog.info(TAG, "connect enter, read from sp, authCookie isEmpty=${authCookie.isNullOrEmpty()}")
        if (authCookie.isNullOrEmpty()) {
            callback?.onError(ErrorCode(
                    "ParamError",
                    "connect fail"
            ))
            return
        }

        checkinToConnect(false, AtomicInteger(0), callback)
    }

    /**
     * Returns 1 before any state change; after that it returns the last posted value, which is 0,
     * 1, 2 or 3.
     */
    fun getConnectStatus(): Int {
        return connectStatus
    }

    fun getLoginDataString(): String? {
        return KIMLoginDataCache.getSession()
    }

    /**
     * A null app key is ignored and leaves any stored key unchanged.
     */
    fun init(appKey: String?) {
        if (appKey == null) return
        KIMLoginDataCache.setAppKey(appKey)
        WLog.info(TAG, "init:$appKey")
    }

    /**
     * The flag goes straight to KIMService.stop; logout passes false.
     */
    fun disconnect(flag: Boolean) {
        WLog.info(TAG, "disconnect Thread:${Thread.currentThread()} forceDisconnectWs:$flag")
        val mKimService = KIMService.getInstance()
        WLog.info(TAG, "disconnect, stop begin.")
        mKimService.stop(flag)
    }

    fun removeAllThirdTransparentMessageListeners() {
        thirdTransparentMessageListeners.removeAll()
    }

    fun addAssumerChatListSyncListener(listener: KIMAssumerChatListSyncListener) {

    }
    fun addAssumerChatListSyncListenerFor(assumerId: String, owner: LifecycleOwner?, listener: KIMAssumerChatListSyncListener) {

    }
    fun removeAssumerChatListSyncListener(listener: KIMAssumerChatListSyncListener) {

    }
    /**
     * Every add method has this shape. With a LifecycleOwner, the listener goes through the
     * owner-aware addObserver overload; without one, through the plain overload. Removal always
     * uses removeObserver with only the listener.
     */
    fun addMessageListener(owner: LifecycleOwner?, listener: OnReceiveMessageListener) {
        if (owner != null) {
            msgReceiveListeners.addObserver(owner, listener)
        } else {
            msgReceiveListeners.addObserver(listener)
        }
    }

    fun removeMessageListener(listener: OnReceiveMessageListener) {
        msgReceiveListeners.removeObserver(listener)
    }

    fun addQuickReplyListener(owner: LifecycleOwner?, listener: OnMessageQuickReplyListener) {
        if (owner != null) {
            quickReplyListeners.addObserver(owner, listener)
        } else {
            quickReplyListeners.addObserver(listener)
        }
    }

    fun removeQuickReplyListener(listener: OnMessageQuickReplyListener) {
        quickReplyListeners.removeObserver(listener)
    }

    /**
     * Both overloads share one Any-typed set, and notifyTransparentMessageListeners chooses the
     * call by the listener's type.
     */
    fun addTransparentMessageListener(owner: LifecycleOwner?, listener: KIMOnReceiveTransparentMessageListener) {
        if (owner != null) {
            transparentMessageListeners.addObserver(owner, listener)
        } else {
            transparentMessageListeners.addObserver(listener)
        }
    }

    fun addTransparentMessageListener(owner: LifecycleOwner?, listener: OnReceiveTransparentMessageListener) {
        if (owner != null) {
            transparentMessageListeners.addObserver(owner, listener)
        } else {
            transparentMessageListeners.addObserver(listener)
        }
    }

    fun addHeartBeatListener(owner: LifecycleOwner?, listener: KIMOnHeartBeatListener) {
        if (owner != null) {
            heartBeatListeners.addObserver(owner, listener)
        } else {
            heartBeatListeners.addObserver(listener)
        }
    }

    fun removeHeartBeatListener(listener: KIMOnHeartBeatListener) {
        heartBeatListeners.removeObserver(listener)
    }

    fun removeTransparentMessageListener(listener: OnReceiveTransparentMessageListener) {
        transparentMessageListeners.removeObserver(listener)
    }

    fun removeTransparentMessageListener(listener: KIMOnReceiveTransparentMessageListener) {
        transparentMessageListeners.removeObserver(listener)
    }

    fun addCustomTransparentMessageListener(owner: LifecycleOwner?, listener: OnReceiveCustomTransparentMessageListener) {
        if (owner != null) {
            thirdTransparentMessageListeners.addObserver(owner, listener)
        } else {
            thirdTransparentMessageListeners.addObserver(listener)
        }
    }

    fun removeCustomTransparentMessageListener(listener: OnReceiveCustomTransparentMessageListener) {
        thirdTransparentMessageListeners.removeObserver(listener)
    }

    fun addCustomEventListener(owner: LifecycleOwner?, listener: KIMCustomEventListener) {
        if (owner != null) {
            customEventListeners.addObserver(owner, listener)
        } else {
            customEventListeners.addObserver(listener)
        }
    }

    fun removeCustomEventListener(listener: KIMCustomEventListener) {
        customEventListeners.removeObserver(listener)
    }

    /**
     * The map key comes from the listener's class by reflection. The listener's superclass or
     * first interface must carry a concrete event type, or the listener lands under
     * KIMCoreEventResult and receives every group event.
     */
    fun addGroupEventListener(owner: LifecycleOwner?, listener: KIMGroupEventListener<out KIMCoreEventResult>) {
        val resultClass = getEventResultType(listener.javaClass)
        val listeners = groupEventListeners.getOrPut(resultClass) { LiveObserver() }
        if (owner != null) {
            listeners.addObserver(owner, listener)
        } else {
            listeners.addObserver(listener)
        }
        groupEventListeners[resultClass] = listeners
    }

    /**
     * Computes the same reflective key as the add method, so the listener is removed from the set
     * it was added to; a key that was never registered makes this a no-op.
     */
    fun removeGroupEventListener(listener: KIMGroupEventListener<out KIMCoreEventResult>) {
        val resultClass = getEventResultType(listener.javaClass)
        val listeners = groupEventListeners[resultClass]
        if (listeners != null) {
            listeners.removeObserver(listener)
        }
    }

    fun addChatSyncServerListener(owner: LifecycleOwner?, listener: OnChatSyncServerListener) {
        if (owner != null) {
            chatSyncServerListeners.addObserver(owner, listener)
        } else {
            chatSyncServerListeners.addObserver(listener)
        }
    }

    fun removeChatSyncServerListener(listener: OnChatSyncServerListener) {
        chatSyncServerListeners.removeObserver(listener)
    }

    fun addChatListSyncListener(owner: LifecycleOwner?, listener: KIMChatListSyncListener) {
        if (owner != null) {
            chatListSyncListeners.addObserver(owner, listener)
        } else {
            chatListSyncListeners.addObserver(listener)
        }
    }

    fun removeChatListSyncListener(listener: KIMChatListSyncListener) {
        chatListSyncListeners.removeObserver(listener)
    }

    /**
     * Accepts Any, but only objects that implement one of the two chat props listener interfaces
     * are ever called.
     */
    fun addChatPropsListener(owner: LifecycleOwner?, listener: Any) {
        if (owner != null) {
            chatPropsListeners.addObserver(owner, listener)
        } else {
            chatPropsListeners.addObserver(listener)
        }
    }

    fun removeChatPropsListener(listener: Any) {
        chatPropsListeners.removeObserver(listener)
    }

    fun addChatGroupActionListener(owner: LifecycleOwner?, listener: KIMCoreChatGroupActionListener) {
        if (owner != null) {
            chatGroupActionListeners.addObserver(owner, listener)
        } else {
            chatGroupActionListeners.addObserver(listener)
        }
    }

    fun removeChatGroupActionListener(listener: KIMCoreChatGroupActionListener) {
        chatGroupActionListeners.removeObserver(listener)
    }

    fun addGroupMemberSendStatusListener(owner: LifecycleOwner?, listener: KIMCoreGroupMemberSendStatusListener) {
        if (owner != null) {
            groupMemberSendStatusListeners.addObserver(owner, listener)
        } else {
            groupMemberSendStatusListeners.addObserver(listener)
        }
    }

    fun removeGroupMemberSendStatusListener(listener: KIMCoreGroupMemberSendStatusListener) {
        groupMemberSendStatusListeners.removeObserver(listener)
    }

    fun addBoxPropsListener(owner: LifecycleOwner?, listener: KIMBoxPropsListener) {
        if (owner != null) {
            boxPropsListeners.addObserver(owner, listener)
        } else {
            boxPropsListeners.addObserver(listener)
        }
    }

    fun removeBoxPropsListener(listener: KIMBoxPropsListener) {
        boxPropsListeners.removeObserver(listener)
    }

    fun addBoxUpdateListener(owner: LifecycleOwner?, listener: KIMBoxUpdateListener) {
        if (owner != null) {
            boxUpdateListeners.addObserver(owner, listener)
        } else {
            boxUpdateListeners.addObserver(listener)
        }
    }

    fun removeBoxUpdateListener(listener: KIMBoxUpdateListener) {
        boxUpdateListeners.removeObserver(listener)
    }

    fun addBoxUpdateInfoListener(owner: LifecycleOwner?, listener: KIMBoxUpdateInfoListener) {
        if (owner != null) {
            boxUpdateInfoListeners.addObserver(owner, listener)
        } else {
            boxUpdateInfoListeners.addObserver(listener)
        }
    }

    fun removeBoxUpdateInfoListener(listener: KIMBoxUpdateInfoListener) {
        boxUpdateInfoListeners.removeObserver(listener)
    }

    fun addConnectStatusListener(owner: LifecycleOwner?, listener: OnConnectStatusListener) {
        if (owner != null) {
            connectStatusListeners.addObserver(owner, listener)
        } else {
            connectStatusListeners.addObserver(listener)
        }
    }

    fun removeConnectStatusListener(listener: OnConnectStatusListener) {
        connectStatusListeners.removeObserver(listener)
    }

    fun addConnectStatusExtListener(owner: LifecycleOwner?, listener: OnConnectStatusExtListener) {
        if (owner != null) {
            connectStatusExtListeners.addObserver(owner, listener)
        } else {
            connectStatusExtListeners.addObserver(listener)
        }
    }

    fun removeConnectStatusExtListener(listener: OnConnectStatusExtListener) {
        connectStatusExtListeners.removeObserver(listener)
    }

    fun addReadStatusListener(owner: LifecycleOwner?, listener: OnMessageReadStatusListener) {
        if (owner != null) {
            readStatusListeners.addObserver(owner, listener)
        } else {
            readStatusListeners.addObserver(listener)
        }
    }

    fun removeReadStatusListener(listener: OnMessageReadStatusListener) {
        readStatusListeners.removeObserver(listener)
    }

    /**
     * A stopping runner counts as stopped, so startJobManager restarts the loop in either state.
     */
    private fun isJobManagerStopped(jobManager: JobManager): Boolean {
        return jobManager.isJobRunnerStopped() || jobManager.isJobRunnerStopping()
    }

    /**
     * For startMsgNodeCheckManager, an idle manager and a stopping manager both count as stopped.
     */
    private fun isMsgNodeCheckManagerStopped(mgr: MsgBlockNodeCheckTaskManager): Boolean {
        return mgr.isIdle || mgr.isStopping
    }

    /**
     * Passed to syncChatList in connectWithToken and then set to true. The first cookie-based sync
     * after start or logout therefore passes false, and later ones pass true.
     */
    @Volatile
    private var hasSyncedChatList = false

    /**
     * Connects the socket with a token. It first clears the sync-finish flag, rejects an empty
     * token, and lets parseToken update the cache and decide whether re-authentication is needed.
     * If none is needed and the socket is open, it posts status 2 and succeeds at once. Otherwise
     * it installs a fresh service callback, stream listeners and sync callbacks, starts the node
     * check manager and the service, and starts a chat list sync when a cookie is stored. In that
     * case success comes later, from onAuthSuccess.
     */
    @WorkerThread
    fun connectWithToken(token: String?, callback: IResultCallback<Boolean>?) {
        hasNotifiedSyncFinish = false
        if (token.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError"))
            return
        }
        WLog.info(TAG, "connectWithToken begin Thread:${Thread.currentThread()}")

        // This must run before the checks below, because parseToken writes the token and biz uid
        // to the cache and may reset dependencies.
        val isNeedReAuth = parseToken(token)
        val kimService = KIMService.getInstance()
        val isAuthed = kimService.isWebSocketOpen()
        WLog.info(TAG, "connectWithToken, isNeedReAuth:${isNeedReAuth}, isAuthed:${isAuthed}" + " code:${kimService.hashCode()}")

        if (!isNeedReAuth && isAuthed) {
            postConnectStatus(2, "")
            callback?.onSuccess(true)
            WLog.info(TAG, "connectWithToken isAuthed end")
            return
        }

        KIMLoginDataCache.getBizUid()
        kimService.setCallback(object : KIMService.Callback {

            override fun onStateChanged(state: Int, reason: String) {
                // Maps service states to the codes that listeners see: 1001 becomes 0, 1003
                // becomes 1, 1004 becomes 3, and anything else becomes 2. State 1003 also clears
                // hasNotifiedSyncFinish so the next sync onFinish is delivered. Example: state
                // 1004 posts 3, and a later auth success then syncs the chat list with true.
                val newState = when (state) {
                    1001 -> 0
                    1003 -> {
                        hasNotifiedSyncFinish = false
                        1
                    }
                    1004 -> 3
                    else -> 2
                }

                postConnectStatus(newState, reason)
            }

            // Reports an error to the connect caller, using the reason as both code and message.
            override fun onRequestIdReceived(reason: String) {
                WLog.info(TAG, "onAuthFail $reason")
                callback?.onError(ErrorCode(reason, reason))
            }

            // The order matters here: the job loop starts first, then onAuthSuccess starts syncs
            // and the push info sync, and the caller is told last.
            override fun onAuthSuccess(sessionId: String?) {
                WLog.info(TAG, "onAuthSuccess sessionId:$sessionId")
                startJobManager()
                onAuthSuccess()
                callback?.onSuccess(true)
            }

            override fun onReceivedRawMessage(requestId: String?, msgType: Long, body: ByteArray?) {
                WLog.info(TAG, "onReceivedRawMessage requestId:$requestId opType:$msgType")
                // The repository decodes the body and reports it either as a chat message or as an
                // order message; a null result of either kind is dropped.
                KIMDependencies.getMsgRepository().handleNewMsg(msgType, body, object : MsgRepository.NewMsgHandleCallback {
                    override fun onMessage(message: KIMMessage?) {
                        if (message == null) {
                            return
                        }
                        WLog.info(TAG, "onReceivedRawMessage requestId:$requestId seq:${message.msgId} id: ${message.clientMsgId} cid:${message.chatId}")
                        postMessage(KIMCoreMessage(message))
                    }

                    override fun onOrderMessage(msgModel: WebSocketOrderMsgModel?) {
                        if (msgModel == null) {
                            return
                        }
                        handleWebSocketOrder(msgModel)
                    }
                })
            }

            override fun onIdentityPacket(type: String, receiver: KIMCoreIdentity, msg: ByteArray) {
                // The UTF-8 text is used only for logging; listeners receive the original bytes.
                val str = msg.toString(Charsets.UTF_8)
                WLog.d(TAG, "onTransparentMessageBody:${str}")
                postTransparentMessage(type, receiver, msg)
            }

            override fun onServerPush(msg: String) {
                WLog.d(TAG, "onThirdTransparentMessageBody:${msg}")
                postThirdTransparentMessage(msg)
            }

            override fun onHeartBeat(heartBeat: KIMCoreHeartBeat?) {
                WLog.d(TAG, "onHeartBeat:$heartBeat")
                postHeartBeat(heartBeat)
            }
        })

        // The same two listener objects, registered with a null owner, are passed on every connect
        // that reaches this point.
        kimService.addMsgStreamListener(null, eventStreamListener)
        kimService.addEventStreamListener(null, customEventStreamListener)
        registerChatSyncCallbacks()
        if (isNeedReAuth && isAuthed) {
            WLog.error(TAG, "kimService.isAuthed()")
        }
        // The node check manager is started before kimService.start() runs.
        startMsgNodeCheckManager()
        kimService.start()
        // With a stored cookie, the chat list sync starts right away, before authentication.
        // Without one, the sync waits for onAuthSuccess, which then syncs for status 2.
        val hasCookie = KIMLoginDataCache.hasAuthCookie()
        if (hasCookie) {
            WLog.info(TAG, "syncChatListWithConnectWithToken begin because has wpsSid")
            KIMDependencies.getChatListSyncer().syncChatList("", hasSyncedChatList)
            hasSyncedChatList = true
        }
        WLog.info(TAG, "connectWithToken end")
    }

    /**
     * Example with a 50-character token: characters 2 to 41 are compared with the cached token,
     * and characters 42 to 49 become the biz uid. A token shorter than 42 characters makes
     * substring throw. The method returns true when the token part differs from the cached one.
     */
    private fun parseToken(token: String): Boolean {
        /**
        [0:2] 前缀，未使用
        [2:42] token：与缓存的 token 比较，不同则需要重新认证
        [42:] user_biz_uid：用户uid
         */
        val r = token.substring(0, 2)
        val newToken = token.substring(2, 42)
        val bizUid = token.substring(42)
        var isNeedReAuth = false
        if (!TextUtils.isEmpty(newToken)) {
            val oldToken = KIMLoginDataCache.getToken()
            if (newToken != oldToken) {
                isNeedReAuth = true
            }
        }
        // The new token is cached before the first-init check, so the next call compares against
        // it.
        KIMLoginDataCache.setToken(newToken)

        WLog.debug("bizUid:$bizUid")
        KIMLoginDataCache.setBizUid(bizUid)

        // On the first call after start or logout, or on any token change, both managers are
        // flagged to start at the next chance. Only a token change also resets dependencies.
        if (!hadInit || isNeedReAuth) {
            WLog.info(TAG, "parseToken isNeedReAuth:$isNeedReAuth hadInit:$hadInit")
            hadInit = true
            needStartJobManager = true
            needStartMsgNodeCheckManager = true
            if (isNeedReAuth) {
                KIMDependencies.resetDependencies()
            }
        }

        return isNeedReAuth
    }

    /**
     * Fails with ParamError if both credentials are empty. A non-empty cookie is saved first so it
     * is in the cache for whichever path follows. A non-empty token connects directly and skips
     * check-in; otherwise check-in runs with force false.
     */
    fun connectWithTokenOrCookie(
            token: String?,
            authCookie: String?,
            callback: IResultCallback<Boolean>?
    ) {
        if (token.isNullOrEmpty() && authCookie.isNullOrEmpty()) {
            callback?.onError(ErrorCode("ParamError", "ParamError"))
            return
        }
        if (!authCookie.isNullOrEmpty()) {
            saveAuthCookie(authCookie)
        }
        if (!token.isNullOrEmpty()) {
            connectWithToken(token, callback)
        } else {
            checkinToConnect(false, AtomicInteger(0), callback)
        }
    }

    /**
     * Guards onFinish in the sync callback so it reaches listeners once, until connectWithToken or
     * state 1003 clears it.
     */
    @Volatile
    private var hasNotifiedSyncFinish = false

    /**
     * Handles message-stream events. EventFactory turns the batch into at most one result, and a
     * null result ends processing. The result's runtime type picks the listeners. Several branches
     * post a derived event from EventFactory as well as the original, and postGroupEvent drops a
     * null derived event.
     */
    private val eventStreamListener = object : OnStreamEventListener() {
        override fun onWoaEvents(woaEventList: List<KIMEvent>) {
            if (woaEventList.isEmpty()) {
                return
            }

            val eventResult = EventFactory.fromEvents(woaEventList) ?: return
            if (eventResult is KIMCoreChatPropsResult) {
                val chatId = eventResult.chatId ?: ""
                val prop = eventResult.prop ?: ""
                postChatProps(chatId, prop, eventResult.lastMsgTime, eventResult.nowTime, eventResult.receiver)
            } else if (eventResult is KIMCoreBoxPropsResult) {
                // Box props from events carry lsn -1, whereas box read orders pass the message
                // seq.
                postBoxProps(eventResult.boxType, eventResult.prop, -1)
            } else if (eventResult is KIMCoreChatGroupActionResult) {
                // A group action goes both to the dedicated chat group action listeners and, as a
                // derived event, to the group event listeners.
                postChatGroupAction(eventResult)
                postGroupEvent(EventFactory.fromChatGroupActionResult(eventResult))
            } else if (eventResult is KIMCoreGroupSettingResult) {
                val settingEvent = EventFactory.fromGroupSetting(eventResult)
                // When a derived setting event exists, it is queued before the original, and both
                // go to the group event listeners.
                if (settingEvent != null) {
                    postGroupEvent(settingEvent)
                    postGroupEvent(eventResult)
                } else {
                    postGroupEvent(eventResult)
                }
            } else if (eventResult is KIMCoreGroupMemberSendStatusResult) {
                postGroupEvent(EventFactory.fromGroupMemberSendStatus(eventResult))
                // Member send status goes to the group event listeners as a derived event and also
                // to the dedicated send-status listeners.
                postGroupMemberSendStatus(eventResult)
            } else if (eventResult is KIMCoreGroupRenameResult) {
                // For a rename, the derived event is queued first and the original second.
                postGroupEvent(EventFactory.fromGroupRename(eventResult))
                postGroupEvent(eventResult)
            } else {
                // A result of any other type goes only to group event listeners keyed under the
                // base class or under its own class.
                postGroupEvent(eventResult)
            }
        }
    }

    private val customEventStreamListener = object : OnStreamEventListener() {
        override fun onWoaEvents(woaEventList: List<KIMEvent>) {
            if (woaEventList.isEmpty()) {
                return
            }
            // Only the last event of a batch is forwarded; earlier ones are ignored. Missing uid
            // fields become empty strings, and a missing identity stays null.
            val last = woaEventList[woaEventList.size - 1]
            val i = last.identity?.let {
                KIMCoreIdentity(it.bizUid ?: "", it.typeValue, it.assumerBizUid ?: "")
            }
            postCustomEvent(KIMCustomEventResult(last.event, i))
        }
    }

    private fun notifyMessageListeners(message: KIMCoreMessage) {
        val observers = msgReceiveListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnReceiveMessage") {
                observer.onReceived(message)
            }
        }
    }

    /**
     * postQuickReply reads the observer set when the reply arrives, and this method copies it to a
     * list only when the queued task runs.
     */
    private fun notifyQuickReplyListeners(observers: Set<OnMessageQuickReplyListener>, result: KIMCoreCmdQuickReply) {
        for (observer in observers.toList()) {
            runTraced("notifyMessageQuickReply") {
                observer.onReceiveQuickReply(result)
            }
        }
    }

    private fun notifyReadStatusListeners(observers: Set<OnMessageReadStatusListener>, result: KIMCoreCmdReadStatus) {
        for (observer in observers.toList()) {
            runTraced("notifyMessageReadStatus") {
                observer.onMessageReadStatusChanged(result)
            }
        }
    }

    /**
     * Like the other post methods, this queues delivery on a named callback executor; if no
     * executor is returned, the message is dropped without notice.
     */
    private fun postThirdTransparentMessage(body: String) {
        val pool = SerialCallbackExecutors.getExecutor("notifyOnReceiveThirdTransparentMessage")
        pool?.execute("notifyOnReceiveThirdTransparentMessageListener") {
            notifyThirdTransparentMessageListeners(body)
        }
    }

    private fun notifyThirdTransparentMessageListeners(body: String) {
        val observers = thirdTransparentMessageListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnReceiveThirdTransparentMessage") {
                observer.onReceived(body)
            }
        }
    }

    /**
     * Runs after the service authenticates. Status 3 syncs the chat list with true. Status 2 syncs
     * with false only when no cookie is stored, since connectWithToken already started a sync in
     * the cookie case. Other statuses skip the sync, and push info is synced in every case.
     */
    private fun onAuthSuccess() {
        WLog.info(TAG, "auth success, connectStatus:$connectStatus sync begin Thread: ${Thread.currentThread()}")

        if (connectStatus == 3) {
            WLog.info(TAG, "syncChatListWithAuthSuccess by RE_CONNECTED")
            KIMDependencies.getChatListSyncer().syncChatList("", true)
        } else if (connectStatus == 2) {
            val hasCookie = KIMLoginDataCache.hasAuthCookie()
            if (!hasCookie) {
                WLog.info(TAG, "syncChatListWithAuthSuccess for empty wpssid by CONNECTED")
                KIMDependencies.getChatListSyncer().syncChatList("", false)
            }
        }

        KIMCorePushController.instance.syncPushInfo()
    }

    private fun postMessage(message: KIMCoreMessage) {
        val pool = SerialCallbackExecutors.getExecutor("notifyOnReceiveMessage")
        pool?.execute("notifyOnReceiveMessageListener") {
            notifyMessageListeners(message)
        }
    }

    /**
     * The field is written before the task is queued, so getConnectStatus and onAuthSuccess see
     * the new value even before listeners have been called.
     */
    private fun postConnectStatus(newState: Int, desc: String) {
        connectStatus = newState
        val pool = SerialCallbackExecutors.getExecutor("notifyOnConnectStatus")
        pool?.execute("notifyOnConnectStatusListener") {
            notifyConnectStatusListeners(newState, desc)
        }
    }

    /**
     * Plain listeners receive the status first, and then ext listeners receive the status and
     * reason; each pass uses its own snapshot.
     */
    private fun notifyConnectStatusListeners(status: Int, desc: String) {
        val observers = connectStatusListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnConnectStatus") {
                observer.change(status)
            }
        }

        val extObservers = connectStatusExtListeners.observers.toList()
        for (observer in extObservers) {
            runTraced("notifyOnConnectStatus") {
                observer.change(status, desc)
            }
        }
    }

    /**
     * The first matching branch wins, checked in this order: chat read, box read, box update,
     * quick reply, read status. A model that matches none of them is ignored.
     */
    private fun handleWebSocketOrder(msgModel: WebSocketOrderMsgModel) {
        if (msgModel.isChat && msgModel.isRead) {//单聊、群聊已读
            val r = msgModel.receiver
            val identity = KIMCoreIdentity(r?.bizUid ?: "", r?.typeValue ?: 0, r?.assumerBizUid ?: "")
            // A chat read is sent as a chat props change with prop "chat_read" and the target id
            // as a string. seq fills the lastMsgTime slot and nowSeq the nowTime slot, and missing
            // receiver fields become "" and 0.
            postChatProps("" + msgModel.targetId, "chat_read", msgModel.seq, msgModel.nowSeq, identity)
        } else if (msgModel.isBox && msgModel.isRead) {
            // The target id is narrowed to Int and used as the box type, and seq is passed as lsn.
            postBoxProps(msgModel.targetId.toInt(), "read", msgModel.seq)
        } else if (msgModel.isBoxUpdate) {
            val update = msgModel.boxUpdate
            if (update != null) {
                // A box update for a box the syncer doesn't know is dropped. A known box goes to
                // both the box update listeners and the box update info listeners.
                val box = KIMDependencies.getChatListSyncer().getBox(update.boxId)
                if (box != null) {
                    postBoxUpdates(listOf(box))
                    postBoxUpdateInfo(KIMCoreBoxUpdate(box, update))
                }
            }
        } else if (msgModel.isMessageReply) {
            val quickReply = msgModel.quickReply
            if (quickReply != null) {
                postQuickReply(quickReply)
            }
        } else if (msgModel.isReadStatus) {
            val readStatus = msgModel.readStatus
            if (readStatus != null) {
                postReadStatus(readStatus)
            }
        }
    }

    /**
     * A null result is dropped, and all group events share the "notifyOnEvent" executor.
     */
    private fun postGroupEvent(result: KIMCoreEventResult?) {
        result ?: return
        val executor = SerialCallbackExecutors.getExecutor("notifyOnEvent")
        executor?.execute("notifyOnEventListener") {
            notifyGroupEventListeners(result)
        }
    }

    /**
     * Finds the event class a group listener handles. If the superclass is parameterized, its
     * first type argument is used, so a class extending Base<KIMCoreGroupRenameResult> yields
     * KIMCoreGroupRenameResult. Otherwise the first generic interface is used, and if that is a
     * raw class, its own first generic interface is tried once. Example: an object implementing
     * KIMGroupEventListener<KIMCoreGroupSettingResult> has Object as superclass, so the interface
     * yields KIMCoreGroupSettingResult. If nothing parameterized is found, the result is
     * KIMCoreEventResult. The final cast needs a concrete class as the type argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getEventResultType(eventListenerType: Class<out Any>): Class<out KIMCoreEventResult> {
        var returnType: Type? = eventListenerType.genericSuperclass
        if (returnType is ParameterizedType) {
            return returnType.getActualTypeArguments()[0] as Class<out KIMCoreEventResult>
        }

        // When the class implements no interfaces, returnType keeps the superclass, so the
        // raw-class step below can inspect that superclass's interfaces.
        returnType = eventListenerType.getGenericInterfaces().getOrNull(0) ?: returnType
        if (returnType == null) {
            return KIMCoreEventResult::class.java
        }
        returnType = if (returnType is Class<*>) {
            returnType.getGenericInterfaces().getOrNull(0)
        } else {
            returnType
        }
        if (returnType == null || returnType is Class<*>) {
            return KIMCoreEventResult::class.java
        }
        return (returnType as ParameterizedType).actualTypeArguments[0] as Class<out KIMCoreEventResult>
    }

    /**
     * Returns the observers of the LiveObserver under this exact key, or null when no listener was
     * ever added under that class.
     */
    private fun getGroupEventListeners(eventResultType: Class<out KIMCoreEventResult>): MutableSet<KIMGroupEventListener<out KIMCoreEventResult>>? {
        return groupEventListeners[eventResultType]?.observers
    }

    private fun postChatProps(chatId: String, props: String, lastMsgTime: Long, nowTime: Long, receiver: KIMCoreIdentity?) {
        val pool = SerialCallbackExecutors.getExecutor("notifyChatProps")
        pool?.execute("notifyChatPropsListener") {
            notifyChatPropsListeners(chatId, props, lastMsgTime, nowTime, receiver)
        }
    }

    private fun postChatGroupAction(chatGroupAction: KIMCoreChatGroupActionResult) {
        val pool = SerialCallbackExecutors.getExecutor("notifyChatGroupAction")
        pool?.execute("notifyChatGroupActionListener") {
            notifyChatGroupActionListeners(chatGroupAction)
        }
    }

    private fun notifyChatGroupActionListeners(chatGroupAction: KIMCoreChatGroupActionResult) {
        val observers = chatGroupActionListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyChatGroupAction") {
                observer.onReceivedChatGroupAction(chatGroupAction)
            }
        }
    }

    private fun postGroupMemberSendStatus(result: KIMCoreGroupMemberSendStatusResult) {
        val pool = SerialCallbackExecutors.getExecutor("notifyChatGroupMemberSendStatus")
        pool?.execute("notifyChatGroupMemberSendStatusListener") {
            notifyGroupMemberSendStatusListeners(result)
        }
    }

    private fun notifyGroupMemberSendStatusListeners(result: KIMCoreGroupMemberSendStatusResult) {
        val observers = groupMemberSendStatusListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyChatGroupMemberSendStatus") {
                observer.onReceivedChatMemberSendStatus(result)
            }
        }
    }

    private fun postBoxProps(boxType: Int, props: String, lsn: Long) {
        val pool = SerialCallbackExecutors.getExecutor("notifyBoxProps")
        pool?.execute("notifyBoxPropsListener") {
            notifyBoxPropsListeners(boxType, props, lsn)
        }
    }

    private fun notifyBoxPropsListeners(boxType: Int, props: String, lsn: Long) {
        val observers = boxPropsListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyBoxProps") {
                observer.change(boxType, props, lsn)
            }
        }
    }

    /**
     * Uses the "notifyBoxProps" executor, the same name as postBoxProps, while box update info has
     * an executor of its own.
     */
    private fun postBoxUpdates(boxes: List<KIMCoreBox>) {
        val pool = SerialCallbackExecutors.getExecutor("notifyBoxProps")
        pool?.execute("notifyBoxUpdateListener") {
            notifyBoxUpdateListeners(boxes)
        }
    }

    private fun notifyBoxUpdateListeners(boxes: List<KIMCoreBox>) {
        val observers = boxUpdateListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyBoxProps") {
                observer.onBoxUpdated(boxes)
            }
        }
    }

    private fun postBoxUpdateInfo(boxUpdate: KIMCoreBoxUpdate) {
        val pool = SerialCallbackExecutors.getExecutor("notifyBoxInfo")
        pool?.execute("notifyBoxUpdateInfoListener") {
            notifyBoxUpdateInfoListeners(boxUpdate)
        }
    }

    private fun notifyBoxUpdateInfoListeners(boxUpdate: KIMCoreBoxUpdate) {
        val observers = boxUpdateInfoListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyBoxInfo") {
                observer.onUpdateBoxInfo(boxUpdate)
            }
        }
    }

    /**
     * Returns before building a KIMCoreCmdQuickReply when no listener is registered.
     * notifyQuickReplyListeners later copies the observer set read here.
     */
    private fun postQuickReply(quickReply: KIMCmdQuickReply) {
        val observers = quickReplyListeners.observers
        if (observers.isEmpty()) {
            return
        }
        val result = KIMCoreCmdQuickReply(quickReply)

        val executor = SerialCallbackExecutors.getExecutor("notifyMessageQuickReply")
        executor?.execute("notifyMessageQuickReplyListener") {
            notifyQuickReplyListeners(observers, result)
        }
    }

    /**
     * Uses the same early return as postQuickReply, for read status.
     */
    private fun postReadStatus(readStatus: KIMCmdReadStatus) {
        val observers = readStatusListeners.observers
        if (observers.isEmpty()) {
            return
        }
        val result = KIMCoreCmdReadStatus(readStatus)

        val executor = SerialCallbackExecutors.getExecutor("notifyMessageReadStatus")
        executor?.execute("notifyMessageReadStatusListener") {
            notifyReadStatusListeners(observers, result)
        }
    }

    private fun postTransparentMessage(type: String, receiver: KIMCoreIdentity, body: ByteArray) {
        val pool = SerialCallbackExecutors.getExecutor("notifyOnReceiveTransparentMessage")
        pool?.execute("notifyOnReceiveTransparentMessageListener") {
            notifyTransparentMessageListeners(type, receiver, body)
        }
    }

    /**
     * The receiver-aware listener gets type, receiver and body, while the older listener gets only
     * type and body.
     */
    private fun notifyTransparentMessageListeners(type: String, receiver: KIMCoreIdentity, body: ByteArray) {
        val observers = transparentMessageListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnReceiveTransparentMessage") {
                if (observer is KIMOnReceiveTransparentMessageListener) {
                    observer.onReceived(type, receiver, body)
                } else if (observer is OnReceiveTransparentMessageListener) {
                    observer.onReceived(type, body)
                }
            }
        }
    }

    /**
     * A null heartbeat is still queued; notifyHeartBeatListeners drops it.
     */
    private fun postHeartBeat(heartBeat: KIMCoreHeartBeat?) {
        val pool = SerialCallbackExecutors.getExecutor("notifyOnHeartBeat")
        pool?.execute("notifyOnHeartBeatListener") {
            notifyHeartBeatListeners(heartBeat)
        }
    }

    private fun notifyHeartBeatListeners(heartBeat: KIMCoreHeartBeat?) {
        heartBeat ?: return
        val observers = heartBeatListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnHeartBeat") {
                observer.onReceived(heartBeat)
            }
        }
    }

    /**
     * A null result is dropped before queuing, and custom event results use their own executor.
     */
    private fun postCustomEvent(result: KIMCustomEventResult?) {
        result ?: return
        val executor = SerialCallbackExecutors.getExecutor("notifyOnCustomEvent")
        executor?.execute("notifyOnCustomEventListener") {
            notifyCustomEventListeners(result)
        }
    }

    private fun notifyCustomEventListeners(result: KIMCustomEventResult) {
        val observers = customEventListeners.observers.toList()
        for (observer in observers) {
            runTraced("notifyOnCustomEvent") {
                observer.process(result)
            }
        }
    }

    companion object {
        private const val TAG = "KIMSocketClient"
        /**
         * Executor tag under which connectWithToken runs after a token fetch.
         */
        private const val TAG_WS_CONNECTION = "wsConnection"
        /**
         * fetchTokenAndConnect compares error codes with this value to decide on a forced token
         * refetch.
         */
        private const val CloseTokenInvalid = "CloseTokenInvalid"
        /**
         * checkinToConnect compares error codes with this value to decide on another check-in.
         */
        private const val UserNotLogin = "userNotLogin"
    }
}
