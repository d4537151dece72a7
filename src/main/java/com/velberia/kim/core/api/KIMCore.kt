/*
 * Serves as the single public entry point of the messaging core: connection, login, listener
 * registration, chats, boxes, messages, media, drafts, notices and push settings. Each public
 * method forwards to one collaborator. KIMSocketClient handles connecting, activation, logout and
 * most event listeners. KIMCoreClient handles data queries and mutations. MessageUpdateManager and
 * SendStatusManager hold the message-update and send-status listeners, and KIMLoginDataCache
 * supplies session and user ids. The connect variants hand their work to a serial executor fetched
 * under the shared "wsConnection" key, so attempts queued through it run one after another;
 * reconnect calls the socket client directly on the calling thread.
 */
package com.velberia.kim.core.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.velberia.kim.core.Constant
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.callback.IMediaUploadCallback
import com.velberia.kim.core.api.callback.IOperationCallback
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.api.callback.ISendMediaMessageCallback
import com.velberia.kim.core.api.callback.ISendMessageCallback
import com.velberia.kim.core.api.callback.KIMAssumerChatListSyncListener
import com.velberia.kim.core.api.callback.KIMBoxPropsListener
import com.velberia.kim.core.api.callback.KIMBoxUpdateInfoListener
import com.velberia.kim.core.api.callback.KIMBoxUpdateListener
import com.velberia.kim.core.api.callback.KIMChatListSyncListener
import com.velberia.kim.core.api.callback.KIMChatPropsListener
import com.velberia.kim.core.api.callback.KIMGroupEventListener
import com.velberia.kim.core.api.callback.KIMMessageUpdateListener
import com.velberia.kim.core.api.callback.KIMOnChatPropsChangedListener
import com.velberia.kim.core.api.callback.KIMOnHeartBeatListener
import com.velberia.kim.core.api.callback.KIMOnReceiveTransparentMessageListener
import com.velberia.kim.core.api.callback.OnChatSyncServerListener
import com.velberia.kim.core.api.callback.OnConnectStatusExtListener
import com.velberia.kim.core.api.callback.OnConnectStatusListener
import com.velberia.kim.core.api.callback.OnCustomizeMediaUpdateListener
import com.velberia.kim.core.api.callback.OnDraftChangeListener
import com.velberia.kim.core.api.callback.OnMessageQuickReplyListener
import com.velberia.kim.core.api.callback.OnMessageReadStatusListener
import com.velberia.kim.core.api.callback.OnReceiveCustomTransparentMessageListener
import com.velberia.kim.core.api.callback.OnReceiveMessageListener
import com.velberia.kim.core.api.callback.OnReceiveTransparentMessageListener
import com.velberia.kim.core.api.callback.SendMsgListener
import com.velberia.kim.core.api.callback.SendMsgStatusListener
import com.velberia.kim.core.api.callback.ext.KIMCustomEventListener
import com.velberia.kim.core.api.config.ICustomMessageSenderFactory
import com.velberia.kim.core.api.constant.KIMCoreOrder
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.api.event.KIMCoreChatGroupActionListener
import com.velberia.kim.core.api.event.KIMCoreEventResult
import com.velberia.kim.core.api.event.KIMCoreGroupMemberSendStatusListener
import com.velberia.kim.core.api.utils.KIMCoreChatCondition
import com.velberia.kim.core.client.InnerAllChatListPageLoadCallback
import com.velberia.kim.core.client.InnerChatListPageLocalLoadCallback
import com.velberia.kim.core.client.KIMCoreClient
import com.velberia.kim.core.client.KIMSocketClient
import com.velberia.kim.core.client.SendStatusManager
import com.velberia.kim.core.utils.KIMDeviceUtil
import com.velberia.kim.core.utils.concurrent.SerialExecutor
import com.velberia.kim.core.utils.concurrent.SerialNetIOExecutors
import com.norvavio.woa.lib.wlog.WLog

import java.io.File

/**
 * Callers reach the object only through instance(). Because both clients are created once per
 * instance, all callers share one socket connection, one set of registered listeners and one data
 * client.
 */
class KIMCore {

    companion object {
        private const val TAG = "KIMCore"

        @Volatile
        private var sInstance: KIMCore? = null

        /**
         * Uses double-checked locking. The outer check skips the lock once the instance exists.
         * The inner check, taken under the class monitor, stops two threads that both passed the
         * outer check from each creating an instance.
         */
        @JvmStatic
        fun instance(): KIMCore {
            if (sInstance == null) {
                synchronized(KIMCore::class.java) {
                    if (sInstance == null) {
                        sInstance = KIMCore()
                    }
                }
            }
            // Both checks end with sInstance assigned, and the field is never reset in this class,
            // so the non-null assertion holds on every path that reaches here.
            return sInstance!!
        }
    }

    /**
     * The private constructor leaves instance() as the only way to create the object, which keeps
     * the single shared coreClient and socketClient.
     */
    private constructor()

    /**
     * Backs every chat, box, message, media, draft, unread-count, notice and push-setting call,
     * the draft listeners, the global config and custom sender factories.
     */
    private val coreClient = KIMCoreClient()

    /**
     * Backs init, connect, disconnect, activation, logout, the connection status and most listener
     * registrations, so connection state and event delivery live in this one object.
     */
    private val socketClient = KIMSocketClient()

    /**
     * The getter has no backing field and calls coreClient.getGlobalConfig() on every read, so
     * callers get whatever that call returns at that moment rather than a value captured once.
     */
    val globalConfig: KIMCoreGlobalConfig
        get() = coreClient.getGlobalConfig()

    /**
     * 获取设备id
     */
    fun getDeviceId(): String {
        // Reads the id from KIMDeviceUtil and keeps no copy here. getPushSetting and the
        // device-level updatePushSetting use this same value to name the current device.
        return KIMDeviceUtil.getDeviceId()
    }

    /**
     * 初始化
     */
    fun init(appKey: String) {
        // Only passes the app key to the socket client; it does not connect, so connect or one of
        // its variants still has to be called afterwards.
        socketClient.init(appKey)
    }

    /**
     *
     * 连接
     */
    fun connect(callback: ConnectCallback?) {
        //有耗时操作，放子线程；串行
        val serialExecutor = SerialNetIOExecutors.getSerialExecutor(
            "wsConnection"
        )
        // When no executor is returned the method logs and returns without calling the callback,
        // so a caller waiting on onSuss or onFail gets neither in this case.
        if (serialExecutor == null) {
            WLog.debug(TAG, "connect, serialExecutor null")
            return
        }
        // The same "wsConnection" name is used by both connect overloads, both connectWithToken
        // overloads and connectWithAuthCookie, so all of them queue on one serial executor.
        serialExecutor.execute(
            "wsConnection"
        ) {
            // Adapts the socket client's result callback to ConnectCallback. The Boolean success
            // value is dropped, and on failure only ErrorCode.code is passed to onFail.
            socketClient.connect(object : IResultCallback<Boolean> {
                override fun onSuccess(value: Boolean) {
                    // The safe call lets a null ConnectCallback be passed, in which case the
                    // result is discarded.
                    callback?.onSuss()
                }

                override fun onError(errorCode: ErrorCode) {
                    callback?.onFail(errorCode.code)
                }
            })
        }
    }

    /**
     * 连接
     */
    fun connect(callback: IResultCallback<Boolean>?) {
        //有耗时操作，放子线程；串行
        val serialExecutor: SerialExecutor? = SerialNetIOExecutors.getSerialExecutor(
            "wsConnection"
        )
        if (serialExecutor == null) {
            WLog.debug(TAG, "connect, serialExecutor null")
            return
        }
        // The nullable callback is handed to the socket client as is, so whether a null callback
        // is accepted depends on socketClient.connect.
        serialExecutor.execute(
            "wsConnection"
        ) { socketClient.connect(callback) }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        // Passes false, whereas reconnect passes true for the same call; the flag's effect is
        // decided inside KIMSocketClient.
        socketClient.disconnect(false)
    }

    /**
     * 重新连接
     */
    fun reconnect(callback: IResultCallback<Boolean>?) {
        // Unlike connect, reconnect does not use the "wsConnection" executor. Both steps run on
        // the caller's thread and are not ordered against connection attempts already queued
        // there.
        WLog.debug(TAG, "reconnect")
        // Disconnect comes first, with true, so that the connect on the next line starts from a
        // torn-down socket rather than the live one.
        socketClient.disconnect(true)
        socketClient.connect(callback)
    }

    /**
     * 连接状态
     */
    fun getConnectStatus(): Int {
        // Returns the socket client's raw Int status code with no translation here.
        return socketClient.getConnectStatus()
    }

    /**
     * Draft listeners are held by coreClient, unlike most other listeners in this class, which go
     * to socketClient. The owner may be null and is passed through unchanged.
     */
    fun addOnDraftChangeListener(owner: LifecycleOwner?, listener: OnDraftChangeListener) {
        coreClient.addDraftChangeListener(owner, listener)
    }

    fun removeOnDraftChangeListener(listener: OnDraftChangeListener) {
        coreClient.removeDraftChangeListener(listener)
    }

    /**
     * 添加box属性监听器
     */
    fun addBoxPropsListener(owner: LifecycleOwner?, listener: KIMBoxPropsListener) {
        // Each add method passes a nullable LifecycleOwner along with the listener. Each matching
        // remove method takes only the listener, so removal is by listener identity.
        socketClient.addBoxPropsListener(owner, listener)
    }

    /**
     * 删除box属性监听器
     */
    fun removeBoxPropsListener(listener: KIMBoxPropsListener) {
        socketClient.removeBoxPropsListener(listener)
    }

    /**
     * 添加box更新监听器
     */
    fun addBoxUpdateListener(owner: LifecycleOwner?, listener: KIMBoxUpdateListener) {
        socketClient.addBoxUpdateListener(owner, listener)
    }

    /**
     * 删除box更新监听器
     */
    fun removeBoxUpdateListener(listener: KIMBoxUpdateListener) {
        socketClient.removeBoxUpdateListener(listener)
    }

    /**
     * 添加box信息更新监听器
     */
    fun addBoxUpdateInfoListener(owner: LifecycleOwner?, listener: KIMBoxUpdateInfoListener) {
        socketClient.addBoxUpdateInfoListener(owner, listener)
    }

    /**
     * 删除box信息更新监听器
     */
    fun removeBoxUpdateInfoListener(listener: KIMBoxUpdateInfoListener) {
        socketClient.removeBoxUpdateInfoListener(listener)
    }

    /**
     * 添加会话属性监听器
     */
    fun addChatPropsListener(owner: LifecycleOwner?, listener: KIMChatPropsListener) {
        socketClient.addChatPropsListener(owner, listener)
    }

    /**
     * 删除会话属性监听器
     */
    fun removeChatPropsListener(listener: KIMChatPropsListener) {
        socketClient.removeChatPropsListener(listener)
    }

    /**
     * 添加会话属性变化监听器
     */
    fun addChatPropsListener(owner: LifecycleOwner?, listener: KIMOnChatPropsChangedListener) {
        // This overload and the one above share a name and are told apart only by the listener's
        // type. A KIMOnChatPropsChangedListener lands here, while a KIMChatPropsListener goes to
        // the earlier method.
        socketClient.addChatPropsListener(owner, listener)
    }

    /**
     * 删除会话属性变化监听器
     */
    fun removeChatPropsListener(listener: KIMOnChatPropsChangedListener) {
        socketClient.removeChatPropsListener(listener)
    }

    /**
     * 添加会话同步监听器
     */
    fun addChatSyncServerListener(owner: LifecycleOwner?, listener: OnChatSyncServerListener) {
        // Registers a listener for chat sync with the server, held by the socket client like the
        // box and chat-props listeners.
        socketClient.addChatSyncServerListener(owner, listener)
    }

    /**
     * 删除会话同步监听器
     */
    fun removeChatSyncServerListener(listener: OnChatSyncServerListener) {
        socketClient.removeChatSyncServerListener(listener)
    }

    /**
     * 添加会话列表同步监听器
     */
    fun addChatListSyncListener(owner: LifecycleOwner?, listener: KIMChatListSyncListener) {
        socketClient.addChatListSyncListener(owner, listener)
    }

    /**
     * 删除会话列表同步监听器
     */
    fun removeChatListSyncListener(listener: KIMChatListSyncListener) {
        socketClient.removeChatListSyncListener(listener)
    }

    /**
     * 添加指定assumer的会话列表同步监听器
     */
    fun addAssumerChatListSyncListener(
        assumerId: String,
        owner: LifecycleOwner?,
        listener: KIMAssumerChatListSyncListener
    ) {
        // Registration is tied to one assumerId, but the remove method below takes only the
        // listener, so callers do not repeat the id when removing.
        socketClient.addAssumerChatListSyncListenerFor(assumerId, owner, listener)
    }

    /**
     * 删除指定assumer的会话列表同步监听器
     */
    fun removeAssumerChatListSyncListener(listener: KIMAssumerChatListSyncListener) {
        socketClient.removeAssumerChatListSyncListener(listener)
    }

    /**
     * 添加监听消息已读监听器
     */
    fun addOnMessageReadStatusListener(
        owner: LifecycleOwner?,
        listener: OnMessageReadStatusListener
    ) {
        // The add and remove methods here have different name patterns (addOn… vs remove…), but
        // they are a matched pair on the socket client's read-status registry.
        socketClient.addReadStatusListener(owner, listener)
    }

    /**
     * 删除消息已读监听器
     */
    fun removeMessageReadStatusListener(listener: OnMessageReadStatusListener) {
        socketClient.removeReadStatusListener(listener)
    }

    /**
     * 添加消息监听器
     */
    fun addOnReceiveMessageListener(owner: LifecycleOwner?, listener: OnReceiveMessageListener) {
        // Registers a receiver for incoming messages with the socket client; use
        // removeOnReceiveMessageListener with the same listener object to stop delivery.
        socketClient.addMessageListener(owner, listener)
    }

    /**
     * 删除消息监听器
     */
    fun removeOnReceiveMessageListener(listener: OnReceiveMessageListener) {
        socketClient.removeMessageListener(listener)
    }

    /**
     * 添加连接状态监听器
     */
    fun addOnConnectStatusListener(owner: LifecycleOwner?, listener: OnConnectStatusListener) {
        socketClient.addConnectStatusListener(owner, listener)
    }

    /**
     * 删除连接状态监听器
     */
    fun removeOnConnectStatusListener(listener: OnConnectStatusListener) {
        socketClient.removeConnectStatusListener(listener)
    }

    /**
     * 添加连接状态监听器
     */
    fun addOnConnectStatusExtListener(owner: LifecycleOwner?, listener: OnConnectStatusExtListener) {
        // The extended variant has its own add and remove calls on the socket client, separate
        // from the plain OnConnectStatusListener pair above.
        socketClient.addConnectStatusExtListener(owner, listener)
    }

    /**
     * 删除连接状态监听器
     */
    fun removeOnConnectStatusExtListener(listener: OnConnectStatusExtListener) {
        socketClient.removeConnectStatusExtListener(listener)
    }

    /**
     * 添加心跳监听器
     */
    fun addOnHeartBeatListener(owner: LifecycleOwner?, listener: KIMOnHeartBeatListener) {
        socketClient.addHeartBeatListener(owner, listener)
    }

    /**
     * 删除心跳监听器
     */
    fun removeOnHeartBeatListener(listener: KIMOnHeartBeatListener) {
        socketClient.removeHeartBeatListener(listener)
    }

    /**
     * 添加透传消息监听器
     */
    fun addOnReceiveTransparentMessageListener(
        owner: LifecycleOwner?,
        listener: KIMOnReceiveTransparentMessageListener
    ) {
        // Two overloads accept different transparent-message listener types,
        // KIMOnReceiveTransparentMessageListener here and OnReceiveTransparentMessageListener
        // below. Kotlin picks one by the argument's declared type.
        socketClient.addTransparentMessageListener(owner, listener)
    }

    /**
     * 删除透传消息监听器
     */
    fun removeOnReceiveTransparentMessageListener(listener: KIMOnReceiveTransparentMessageListener) {
        socketClient.removeTransparentMessageListener(listener)
    }

    /**
     * 添加透传消息监听器
     */
    fun addOnReceiveTransparentMessageListener(
        owner: LifecycleOwner?,
        listener: OnReceiveTransparentMessageListener
    ) {
        socketClient.addTransparentMessageListener(owner, listener)
    }

    /**
     * 删除透传消息监听器
     */
    fun removeOnReceiveTransparentMessageListener(listener: OnReceiveTransparentMessageListener) {
        socketClient.removeTransparentMessageListener(listener)
    }

    /**
     * 添加自定义透传消息监听器
     */
    fun addOnReceiveCustomTransparentMessageListener(
        owner: LifecycleOwner?,
        listener: OnReceiveCustomTransparentMessageListener
    ) {
        // Custom transparent listeners use their own add and remove calls on the socket client,
        // distinct from the two plain transparent-message overloads.
        socketClient.addCustomTransparentMessageListener(owner, listener)
    }

    /**
     * 删除自定义透传消息监听器
     */
    fun removeOnReceiveCustomTransparentMessageListener(listener: OnReceiveCustomTransparentMessageListener) {
        socketClient.removeCustomTransparentMessageListener(listener)
    }

    /**
     * 删除全部自定义透传消息监听器
     */
    fun removeAllOnReceiveCustomTransparentMessageListener() {
        // Takes no listener and forwards to removeAllThirdTransparentMessageListeners, a bulk
        // removal rather than the per-listener removal above.
        socketClient.removeAllThirdTransparentMessageListeners()
    }

    /**
     * 添加消息快捷回复监听器
     */
    fun addOnMessageQuickReplyListener(
        owner: LifecycleOwner?,
        listener: OnMessageQuickReplyListener
    ) {
        // Registers a listener for quick replies with the socket client; messageQuickReply and
        // getMessageQuickReplies further down send and query quick replies through coreClient.
        socketClient.addQuickReplyListener(owner, listener)
    }

    /**
     * 删除消息快捷回复监听器
     */
    fun removeMessageQuickReplyListener(listener: OnMessageQuickReplyListener) {
        socketClient.removeQuickReplyListener(listener)
    }

    /**
     * 添加会话事件监听器
     */
    fun addChatEventListener(
        owner: LifecycleOwner?,
        listener: KIMGroupEventListener<out KIMCoreEventResult>
    ) {
        // The out projection lets a listener typed for any KIMCoreEventResult subtype be
        // registered here; remove uses the same projected type.
        socketClient.addGroupEventListener(owner, listener)
    }

    /**
     * 删除会话事件监听器
     */
    fun removeChatEventListener(listener: KIMGroupEventListener<out KIMCoreEventResult>) {
        socketClient.removeGroupEventListener(listener)
    }

    /**
     * 添加会话动作监听器
     */
    fun addChatGroupActionListener(
        owner: LifecycleOwner?,
        listener: KIMCoreChatGroupActionListener
    ) {
        // Registers a listener for chat group actions with the socket client, removed by identity
        // through removeChatGroupActionListener.
        socketClient.addChatGroupActionListener(owner, listener)
    }

    /**
     * 删除会话动作监听器
     */
    fun removeChatGroupActionListener(listener: KIMCoreChatGroupActionListener) {
        socketClient.removeChatGroupActionListener(listener)
    }

    /**
     * 添加会话成员监听器
     */
    fun addChatGroupMemberSendStatusListener(
        owner: LifecycleOwner?,
        listener: KIMCoreGroupMemberSendStatusListener
    ) {
        // Registers a listener for group member send status with the socket client, removed by
        // identity through the matching remove method.
        socketClient.addGroupMemberSendStatusListener(owner, listener)
    }

    /**
     * 删除会话成员监听器
     */
    fun removeChatGroupMemberSendStatusListener(listener: KIMCoreGroupMemberSendStatusListener) {
        socketClient.removeGroupMemberSendStatusListener(listener)
    }

    /**
     * 添加自定义事件监听器
     */
    fun addCustomEventListener(owner: LifecycleOwner?, listener: KIMCustomEventListener) {
        // Registers a KIMCustomEventListener with the socket client, removed by identity through
        // removeCustomEventListener.
        socketClient.addCustomEventListener(owner, listener)
    }

    /**
     * 删除自定义事件监听器
     */
    fun removeCustomEventListener(listener: KIMCustomEventListener) {
        socketClient.removeCustomEventListener(listener)
    }

    /**
     * 添加消息状态监听器
     */
    fun addMessageUpdateListener(owner: LifecycleOwner?, listener: KIMMessageUpdateListener) {
        // Message-update listeners are kept by the MessageUpdateManager singleton, not by either
        // client field, so they are reached through MessageUpdateManager.instance.
        MessageUpdateManager.instance.addMessageUpdateListener(owner, listener)
    }

    /**
     * 删除消息状态监听器
     */
    fun removeMessageUpdateListener(listener: KIMMessageUpdateListener) {
        MessageUpdateManager.instance.removeMessageUpdateListener(listener)
    }

    /**
     * 添加消息状态监听器
     */
    fun addSendMsgStatusListener(owner: LifecycleOwner?, listener: SendMsgStatusListener) {
        // Send-status, send and customize-media listeners all go to the SendStatusManager
        // singleton, each through its own add and remove pair.
        SendStatusManager.getInstance().addStatusListener(owner, listener)
    }

    /**
     * 删除消息状态监听器
     */
    fun removeMsgStatusListener(listener: SendMsgStatusListener) {
        SendStatusManager.getInstance().removeStatusListener(listener)
    }

    /**
     * 添加发送消息监听器
     */
    fun addSendMsgListener(owner: LifecycleOwner?, listener: SendMsgListener) {
        SendStatusManager.getInstance().addSendListener(owner, listener)
    }

    /**
     * 删除发送消息监听器
     */
    fun removeSendMsgListener(listener: SendMsgListener) {
        SendStatusManager.getInstance().removeSendListener(listener)
    }

    /**
     * 添加全局自定义媒体更新监听器
     */
    fun addGlobalCustomizeMediaUpdateListener(
        owner: LifecycleOwner?,
        listener: OnCustomizeMediaUpdateListener
    ) {
        SendStatusManager.getInstance().addCustomizeListener(owner, listener)
    }

    /**
     * 删除全局自定义媒体更新监听器
     */
    fun removeGlobalCustomizeMediaUpdateListener(listener: OnCustomizeMediaUpdateListener) {
        SendStatusManager.getInstance().removeCustomizeListener(listener)
    }

    /**
     * 根据authcode激活
     */
    fun active(appId: String, authCode: String, callback: ActiveCallback) {
        // Same adapter shape as in connect: success drops the Boolean value, and failure passes
        // only errorCode.code. This ActiveCallback is non-null and is called without a null check.
        socketClient.activeWithAuthCode(appId, authCode, object : IResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) {
                callback.onSuss()
            }

            override fun onError(errorCode: ErrorCode) {
                callback.onFail(errorCode.code)
            }
        })
    }

    /**
     * 根据授权码authCode激活
     */
    fun active(appId: String, authCode: String, callback: IResultCallback<Boolean>?) {
        // This overload passes the nullable result callback straight to activeWithAuthCode. Kotlin
        // chooses between the two active methods by the callback's type.
        socketClient.activeWithAuthCode(appId, authCode, callback)
    }

    /**
     * 断开socket & 登出处理
     */
    fun logout(callback: IResultCallback<Boolean>?) {
        // Logout is handled entirely by the socket client and does not go through the
        // "wsConnection" executor.
        socketClient.logout(callback)
    }

    /**
     * 根据token连接
     */
    fun connectWithToken(token: String, callback: ConnectWithTokenCallback) {
        //有耗时操作，放子线程；串行
        val serialExecutor: SerialExecutor? = SerialNetIOExecutors.getSerialExecutor(
            "wsConnection"
        )
        // As in connect, a missing executor ends the call after logging, and the
        // ConnectWithTokenCallback is never invoked.
        if (serialExecutor == null) {
            WLog.debug(TAG, "connectWithToken, serialExecutor null")
            return
        }
        serialExecutor.execute(
            "wsConnection"
        ) {
            // The token is captured by the queued lambda and used only when the executor runs the
            // task, not at the moment of the call.
            socketClient.connectWithToken(token, object : IResultCallback<Boolean> {
                override fun onSuccess(value: Boolean) {
                    callback.onSuss()
                }

                override fun onError(errorCode: ErrorCode) {
                    callback.onFail(errorCode.code)
                }
            })
        }
    }

    /**
     * 根据token连接
     */
    fun connectWithToken(token: String, callback: IResultCallback<Boolean>) {
        //有耗时操作，放子线程；串行
        val serialExecutor: SerialExecutor? = SerialNetIOExecutors.getSerialExecutor(
            "wsConnection"
        )
        if (serialExecutor == null) {
            WLog.debug(TAG, "connectWithToken, serialExecutor null")
            return
        }
        // This overload takes a non-null result callback and forwards it directly, with no
        // adapter.
        serialExecutor.execute(
            "wsConnection"
        ) { socketClient.connectWithToken(token, callback) }
    }

    /**
     * 根据sid和cookie连接
     */
    fun connectWithAuthCookie(sid: String?, cookie: String?, callback: IResultCallback<Boolean>?) {
        //有耗时操作，放子线程；串行
        val serialExecutor: SerialExecutor? = SerialNetIOExecutors.getSerialExecutor(
            "wsConnection"
        )
        // Unlike the other connect variants, this one reports a missing executor to the caller,
        // through onError with an ErrorCode carrying "Internal_Error".
        if (serialExecutor == null) {
            WLog.debug(TAG, "connectWithAuthCookie, serialExecutor null")
            callback?.onError(ErrorCode("Internal_Error", "serialExecutor is null"))
            return
        }
        serialExecutor.execute(
            "wsConnection"
        ) {
            // Both sid and cookie may be null and are passed unchanged to
            // connectWithTokenOrCookie.
            socketClient.connectWithTokenOrCookie(sid, cookie, callback)
        }
    }

    /**
     * 获取authSession
     */
    fun getSession(): String {
        // A null login data string from the socket client is turned into an empty string, so
        // callers never get null here.
        return socketClient.getLoginDataString() ?: ""
    }

    /**
     * 获取authSessionId
     */
    fun getSessionId(): String {
        // Session and user ids are read from KIMLoginDataCache, not from the socket client that
        // getSession queries.
        return KIMLoginDataCache.getAuthSessionId()
    }

    /**
     * 获取用户id
     */
    fun getUserId(): String {
        return KIMLoginDataCache.getBizUid()
    }

    /**
     * 获取用户 wps uid
     */
    fun getWpsUserId(): String {
        return KIMLoginDataCache.getWpsUid()
    }

    /**
     * 添加自定义消息发送类工厂
     */
    fun addCustomMessageSenderFactory(customSenderFactory: ICustomMessageSenderFactory?) {
        // A null factory is ignored without error; only a non-null factory reaches coreClient.
        if (customSenderFactory != null) {
            coreClient.registerCustomSenderFactory(customSenderFactory)
        }
    }

    /**
     * 获取盒子未读数
     */
    fun boxUnreadTotalCount(boxType: Int): LiveData<Int> {
        // Returns LiveData to observe rather than a snapshot, passing an empty assumerId along
        // with the box type.
        return coreClient.getUnreadCountByBoxType("", boxType)
    }

    /**
     * 获取会话未读数
     */
    fun chatUnreadTotalCount(): LiveData<Int> {
        // The chatUnreadTotalCount overloads differ in whether they take an assumerId and a
        // chat-type filter. The forms without assumerId forward an empty string in its place.
        return coreClient.observeUnreadCount("")
    }

    /**
     * 获取会话未读数
     */
    fun chatUnreadTotalCount(assumerId: String): LiveData<Int> {
        return coreClient.observeUnreadCount(assumerId)
    }

    /**
     * 根据会话类型获取未读数
     */
    fun chatUnreadTotalCount(chatTypes: List<Int>): LiveData<Int> {
        return coreClient.observeChatTypeUnreadCount("", chatTypes)
    }

    /**
     * 根据会话类型获取未读数
     */
    fun chatUnreadTotalCount(assumerId: String, chatTypes: List<Int>): LiveData<Int> {
        return coreClient.observeChatTypeUnreadCount(assumerId, chatTypes)
    }

    /**
     * 获取会话通知未读数
     */
    fun noticeUnreadTotalCount(
        chatTypes: List<Int>,
        noticeTypes: List<String>,
        noticeTarget: List<Int>
    ): LiveData<Int> {
        // Forwards all three filter lists unchanged with an empty assumerId; an empty list is
        // passed through as is.
        return coreClient.observeNoticeUnreadCount(
            "", chatTypes, noticeTypes, noticeTarget
        )
    }

    /**
     * 获取会话通知未读数
     */
    fun noticeUnreadTotalCount(
        assumerId: String,
        chatTypes: List<Int>,
        noticeTypes: List<String>,
        noticeTarget: List<Int>
    ): LiveData<Int> {
        return coreClient.observeNoticeUnreadCount(
            assumerId, chatTypes, noticeTypes, noticeTarget
        )
    }

    /**
     * 清理会话未读数
     */
    fun clearChatUnreadCountBy(chatId: String, callback: IResultCallback<Boolean?>?) {
        // clearChatUnreadCountBy and the two-argument clearChatUnread make the identical
        // coreClient call, so either name gives the same result.
        coreClient.clearChatUnreadCountBy("", chatId, callback)
    }

    /**
     * 清理会话未读数
     */
    fun clearChatUnread(chatId: String, callback: IResultCallback<Boolean?>?) {
        coreClient.clearChatUnreadCountBy("", chatId, callback)
    }

    /**
     * 清理会话未读数
     */
    fun clearChatUnread(assumerId: String, chatId: String, callback: IResultCallback<Boolean?>?) {
        coreClient.clearChatUnreadCountBy(assumerId, chatId, callback)
    }

    /**
     * 清理盒子未读数
     */
    fun clearBoxUnread(boxType: Int, callback: IResultCallback<Boolean?>?) {
        // The box variant calls clearDefaultBoxUnread, which takes no assumerId at all, unlike the
        // chat variants.
        coreClient.clearDefaultBoxUnread(boxType, callback)
    }

    /**
     * 获取全部会话列表
     */
    fun getChatListAll(callback: IResultCallback<List<KIMCoreChat>>) {
        coreClient.getChatListAll("", callback)
    }

    /**
     * 拉取会话列表
     */
    fun getChatList(boxType: Int, ts: Long, callback: IResultCallback<List<KIMCoreChat>>) {
        // ts is passed unchanged to getChatListByTimestamp, together with an empty assumerId and
        // the box type.
        coreClient.getChatListByTimestamp("", boxType, ts, callback)
    }

    /**
     * 拉取会话列表
     */
    fun getChatList(
        assumerId: String,
        boxType: Int,
        ts: Long,
        callback: IResultCallback<List<KIMCoreChat>>
    ) {
        coreClient.getChatListByTimestamp(assumerId, boxType, ts, callback)
    }

    /**
     * The one-argument form calls coreClient.getChatList with an assumerId and a callback.
     * loadMoreHistoryChats below calls a different coreClient.getChatList overload that also takes
     * a page param.
     */
    fun getChatList(callback: IResultCallback<List<KIMCoreChat>>) {
        coreClient.getChatList("", callback)
    }

    /**
     * 从缓存获取全部会话列表
     */
    fun getAllChatListByCache(assumerId: String, callback: IResultCallback<List<KIMCoreChat>>?) {
        // The plain list callback is wrapped in InnerAllChatListPageLoadCallback, and a null
        // condition is passed. The next overload passes a caller-supplied KIMCoreChatCondition
        // instead.
        coreClient.getAllChatListByCache(assumerId, null, InnerAllChatListPageLoadCallback(callback))
    }

    /**
     * 按条件从缓存获取全部会话列表
     */
    fun getAllChatListByCache(
        assumerId: String,
        condition: KIMCoreChatCondition,
        callback: IResultCallback<List<KIMCoreChat>>
    ) {
        coreClient.getAllChatListByCache(assumerId, condition, InnerAllChatListPageLoadCallback(callback))
    }

    /**
     * 分页加载更多历史会话
     */
    fun loadMoreHistoryChats(
        assumerId: String,
        param: KIMCoreChatPageParam,
        callback: IResultCallback<KIMCoreMoreChats>?
    ) {
        // Returns a KIMCoreMoreChats page object rather than a plain list, built by the paged
        // coreClient.getChatList overload.
        coreClient.getChatList(assumerId, param, callback)
    }

    /**
     * 从本地按会话类型分页加载更多历史会话
     */
    fun loadMoreHistoryChatsByLocal(
        assumerId: String,
        param: KIMCoreChatPageParam,
        chatTypes: List<ChatType>,
        callback: IResultCallback<KIMCoreMoreChats>?
    ) {
        // The local loaders wrap the callback in InnerChatListPageLocalLoadCallback. The overloads
        // here differ only by filter type: a List of ChatType here, a single BoxType next.
        coreClient.loadMoreChatsByChatType(
            assumerId, param, chatTypes, InnerChatListPageLocalLoadCallback(callback)
        )
    }

    /**
     * 从本地按box类型分页加载更多历史会话
     */
    fun loadMoreHistoryChatsByLocal(
        assumerId: String,
        param: KIMCoreChatPageParam,
        boxType: BoxType,
        callback: IResultCallback<KIMCoreMoreChats>?
    ) {
        coreClient.loadMoreChatsByBoxType(
            assumerId, param, boxType, InnerChatListPageLocalLoadCallback(callback)
        )
    }

    /**
     * 从本地分页加载更多历史会话，并过滤指定状态的会话
     */
    fun loadMoreHistoryChatsByLocalWithStateFilter(
        assumerId: String,
        param: KIMCoreChatPageParam,
        needFilterStates: List<Constant.ChatStateEnum>,
        callback: IResultCallback<KIMCoreMoreChats>?
    ) {
        // The state list is passed as needFilterStates to getChatListByChatState, with the same
        // local page-callback wrapper.
        coreClient.getChatListByChatState(
            assumerId, param, needFilterStates, InnerChatListPageLocalLoadCallback(callback)
        )
    }

    /**
     * 根据会话类型获取列表
     */
    fun getChatListByType(
        chatTypes: List<ChatType>,
        callback: IResultCallback<List<KIMCoreChat>>
    ) {
        coreClient.getChatListByType("", chatTypes, callback)
    }

    /**
     * 根据box类型获取会话列表
     */
    fun getChatListByBoxType(
        boxTypes: List<Int>,
        callback: IResultCallback<Map<Int, List<KIMCoreChat>>>
    ) {
        // The result is a map keyed by Int, matching the Int values in boxTypes, with a chat list
        // per key.
        coreClient.getChatListByBoxType("", boxTypes, callback)
    }

    /**
     * 根据box类型获取会话列表
     */
    fun getChatListByBoxType(
        assumerId: String,
        boxTypes: List<Int>,
        callback: IResultCallback<Map<Int, List<KIMCoreChat>>>
    ) {
        coreClient.getChatListByBoxType(assumerId, boxTypes, callback)
    }

    /**
     * 根据会话id获取会话信息
     */
    fun getChat(chatId: String, callback: IResultCallback<KIMCoreChat>) {
        // The getChat overloads differ only in assumerId; the shorter one forwards an empty
        // string.
        coreClient.getChat("", chatId, callback)
    }

    /**
     * 根据会话id获取会话信息
     */
    fun getChat(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChat>) {
        coreClient.getChat(assumerId, chatId, callback)
    }

    /**
     * 根据chatIds id获取会话信息
     */
    fun getBatchChat(chatIds: List<String>, callback: IResultCallback<List<KIMCoreChat>?>) {
        // Takes a list of chat ids and returns a nullable list of chats through the callback.
        coreClient.getBatchChat("", chatIds, callback)
    }

    /**
     * 根据chatIds id获取会话信息
     */
    fun getBatchChat(
        assumerId: String,
        chatIds: List<String>,
        callback: IResultCallback<List<KIMCoreChat>?>
    ) {
        coreClient.getBatchChat(assumerId, chatIds, callback)
    }

    /**
     * 从云端获取会话信息
     */
    fun getChatFromCloud(chatId: String, callback: IResultCallback<KIMCoreChat>) {
        coreClient.getChatFromCloud("", chatId, callback)
    }

    /**
     * 从云端获取会话信息
     */
    fun getChatFromCloud(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChat>) {
        coreClient.getChatFromCloud(assumerId, chatId, callback)
    }

    /**
     * 获取会话详情
     */
    fun getChatInfo(chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {
        // getChatInfo has no assumerId overload and passes only the chat id to coreClient.
        coreClient.getChatInfo(chatId, callback)
    }

    /**
     * 从云端获取会话详情
     */
    fun getChatInfoFromCloud(chatId: String, callback: IResultCallback<KIMCoreChatInfo?>?) {
        // The short cloud variant routes through its own two-id overload with an empty assumerId,
        // rather than calling coreClient directly.
        getChatInfoFromCloud("", chatId, callback)
    }

    /**
     * 从云端获取会话详情
     */
    fun getChatInfoFromCloud(
        assumerId: String,
        chatId: String,
        callback: IResultCallback<KIMCoreChatInfo?>?
    ) {
        coreClient.getChatInfoFromCloud(assumerId, chatId, callback)
    }

    /**
     * 获取会话元信息
     */
    fun getChatMetaInfo(chatId: String, callback: IResultCallback<KIMCoreChatMeta?>) {
        // Same routing as getChatInfoFromCloud: the short form calls the assumerId overload below.
        getChatMetaInfo("", chatId, callback)
    }

    /**
     * 获取会话元信息
     */
    fun getChatMetaInfo(assumerId: String, chatId: String, callback: IResultCallback<KIMCoreChatMeta?>) {
        coreClient.getChatMetaInfo(assumerId, chatId, callback)
    }

    /**
     * 从服务器获取会话列表
     */
    fun getChatListFromCloud(
        boxType: Int,
        ts: Long,
        asc: Boolean,
        callback: IResultCallback<KIMCoreChats>
    ) {
        // The four-parameter form calls the five-parameter overload below, not the six-parameter
        // one.
        getChatListFromCloud("", boxType, ts, asc, callback)
    }

    /**
     * 从服务器获取会话列表
     */
    fun getChatListFromCloud(
        assumerId: String,
        boxType: Int,
        ts: Long,
        asc: Boolean,
        callback: IResultCallback<KIMCoreChats>
    ) {
        // syncLocal is fixed to true here. Callers who need false must use the six-parameter
        // overload.
        coreClient.getChatListFromCloud(assumerId, boxType, ts, asc, true, callback)
    }

    /**
     * 从服务器获取会话列表
     */
    fun getChatListFromCloud(
        assumerId: String,
        boxType: Int,
        ts: Long,
        asc: Boolean,
        syncLocal: Boolean = true,
        callback: IResultCallback<KIMCoreChats>
    ) {
        // syncLocal has a default, but a positional call with five arguments binds exactly to the
        // five-parameter overload above. The default only matters for calls that name callback as
        // a named argument.
        coreClient.getChatListFromCloud(assumerId, boxType, ts, asc, syncLocal, callback)
    }

    /**
     * 拉取会话成员
     */
    fun getChatMember(
        chatId: String,
        callback: IResultCallback<List<KIMCoreChatMember>?>
    ) {
        // Overloads are told apart by signature. getChatMember("c", cb) fetches all members
        // without cloud avatars. getChatMember("c", "u", cb), with a KIMCoreChatMember? callback,
        // fetches one user. Adding Int page and pageSize selects paging.
        coreClient.getChatMember("", chatId, callback)
    }

    /**
     * 拉取会话成员
     * @param fetchCloud 是否从云端额外拉取头像信息
     */
    fun getChatMember(
        chatId: String,
        callback: IResultCallback<List<KIMCoreChatMember>?>,
        fetchCloud: Boolean
    ) {
        // fetchCloud comes after the callback in this overload, unlike in most methods here where
        // the callback is last.
        coreClient.getChatMember("", chatId, callback, fetchCloud)
    }

    /**
     * 拉取会话成员
     * @param fetchCloud 是否从云端额外拉取头像信息
     */
    fun getChatMember(
        assumerId: String,
        chatId: String,
        callback: IResultCallback<List<KIMCoreChatMember>?>,
        fetchCloud: Boolean
    ) {
        coreClient.getChatMember(assumerId, chatId, callback, fetchCloud)
    }

    /**
     * 拉取指定用户在会话成员
     */
    fun getChatMember(
        chatId: String, userId: String,
        callback: IResultCallback<KIMCoreChatMember?>
    ) {
        // The two String arguments here are chatId then userId; in the four-argument String form
        // they are assumerId, chatId and userId.
        coreClient.getChatMember("", chatId, userId, callback)
    }

    /**
     * 拉取指定用户在会话成员
     */
    fun getChatMember(
        assumerId: String, chatId: String, userId: String,
        callback: IResultCallback<KIMCoreChatMember?>
    ) {
        coreClient.getChatMember(assumerId, chatId, userId, callback)
    }

    /**
     * 分页拉取会话成员
     */
    fun getChatMember(
        chatId: String, page: Int, pageSize: Int,
        callback: IResultCallback<List<KIMCoreChatMember>?>
    ) {
        // page and pageSize are passed unchanged to coreClient, so their numbering and limits are
        // decided there.
        coreClient.getChatMember("", chatId, page, pageSize, callback)
    }

    /**
     * 分页拉取会话成员
     */
    fun getChatMember(
        assumerId: String, chatId: String, page: Int, pageSize: Int,
        callback: IResultCallback<List<KIMCoreChatMember>?>
    ) {
        coreClient.getChatMember(assumerId, chatId, page, pageSize, callback)
    }

    /**
     * 分页获取被禁言的会话成员
     */
    fun getChatDisableMember(
        chatId: String, page: Int, pageSize: Int,
        callback: IResultCallback<List<KIMCoreChatMember>?>
    ) {
        // Same paging parameters as getChatMember, but calls getChatDisableMember.
        coreClient.getChatDisableMember("", chatId, page, pageSize, callback)
    }

    /**
     * 分页获取被禁言的会话成员
     */
    fun getChatDisableMember(
        assumerId: String, chatId: String, page: Int, pageSize: Int,
        callback: IResultCallback<List<KIMCoreChatMember>?>
    ) {
        coreClient.getChatDisableMember(assumerId, chatId, page, pageSize, callback)
    }

    /**
     * 获取用户在会话中的角色
     */
    fun getRoleInChat(chatId: String, userId: String, callback: IResultCallback<KIMCoreChatMember?>) {
        // The short form calls the assumerId overload below with an empty assumerId.
        getRoleInChat("", chatId, userId, callback)
    }

    /**
     * 获取用户在会话中的角色
     */
    fun getRoleInChat(
        assumerId: String,
        chatId: String,
        userId: String,
        callback: IResultCallback<KIMCoreChatMember?>
    ) {
        coreClient.getRoleInChat(assumerId, chatId, userId, callback)
    }

    /**
     * 通过box id获取box
     */
    fun getBox(boxId: Long, callback: IResultCallback<KIMCoreBox?>) {
        // getBox takes a Long box id, while getBoxByType takes an Int box type. A call with 3L
        // selects getBox and one with 3 must use getBoxByType.
        coreClient.getBox("", boxId, callback)
    }

    /**
     * 通过box id获取box
     */
    fun getBox(assumerId: String, boxId: Long, callback: IResultCallback<KIMCoreBox?>) {
        coreClient.getBox(assumerId, boxId, callback)
    }

    /**
     * 通过box类型获取box
     */
    fun getBoxByType(boxType: Int, callback: IResultCallback<KIMCoreBox?>) {
        coreClient.getBoxByType("", boxType, callback)
    }

    /**
     * 通过box类型获取box
     */
    fun getBoxByType(assumerId: String, boxType: Int, callback: IResultCallback<KIMCoreBox?>) {
        coreClient.getBoxByType(assumerId, boxType, callback)
    }

    /**
     * 通过box类型从云端获取box
     */
    fun getBoxByTypeFromCloud(boxType: Int, callback: IResultCallback<KIMCoreBox?>) {
        // The cloud lookup by type calls coreClient.getBoxInfoFromCloud and has no assumerId
        // overload.
        coreClient.getBoxInfoFromCloud("", boxType, callback)
    }

    /**
     * 获取box list
     */
    fun getBoxList(callback: IResultCallback<MutableList<KIMCoreBox>?>) {
        // The result is a nullable MutableList, as returned by coreClient.getBoxList.
        coreClient.getBoxList("", callback)
    }

    /**
     * 获取box list
     */
    fun getBoxList(assumerId: String, callback: IResultCallback<MutableList<KIMCoreBox>?>) {
        coreClient.getBoxList(assumerId, callback)
    }

    /**
     * 获取消息
     */
    fun getMessage(
        chatId: String,
        msgId: String,
        callback: IResultCallback<KIMCoreMessage>
    ) {
        // Takes the chat id before the message id; recallMessage below takes them in the opposite
        // order.
        coreClient.getMessage("", chatId, msgId, callback)
    }

    /**
     * 获取消息（云端）
     */
    fun getMessageFromCloud(
        chatId: String,
        msgId: String,
        callback: IResultCallback<KIMCoreMessage>
    ) {
        coreClient.getMessage("", chatId, msgId, callback)
    }

    /**
     * 获取消息（云端）
     */
    fun getMessageFromCloud(
        assumerId: String,
        chatId: String,
        msgId: String,
        callback: IResultCallback<KIMCoreMessage>
    ) {
        coreClient.getMessage(assumerId, chatId, msgId, callback)
    }

    /**
     * 批量获取消息
     */
    fun getBatchMsgs(
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        // The short batch form calls its own assumerId overload with an empty string.
        getBatchMsgs("", chatId, msgIds, callback)
    }

    /**
     * 批量获取消息
     */
    fun getBatchMsgs(
        assumerId: String,
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getBatchMsgs(assumerId, chatId, msgIds, callback)
    }

    /**
     * 批量获取消息（云端）
     */
    fun getMessagesFromCloud(
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        getMessagesFromCloud("", chatId, msgIds, callback)
    }

    /**
     * 批量获取消息（云端）
     */
    fun getMessagesFromCloud(
        assumerId: String,
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getBatchMsgs(assumerId, chatId, msgIds, callback)
    }

    /**
     * 拉取历史消息
     */
    fun getHistoryMessages(
        chatId: String,
        seq: Long,
        count: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        // count is passed as given alongside seq; how seq bounds the page is decided by
        // coreClient.getHistoryMessages.
        getHistoryMessages("", chatId, seq, count, callback)
    }

    /**
     * 拉取历史消息
     */
    fun getHistoryMessages(
        assumerId: String,
        chatId: String,
        seq: Long,
        count: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessages(assumerId, chatId, seq, count, callback)
    }

    /**
     * 获取历史消息（从本地）
     */
    fun getHistoryMessagesFromLocal(
        chatId: String, seq: Long, size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        // The local and cloud history readers call separate coreClient methods,
        // getHistoryMessagesFromLocal and getHistoryMessagesFromCloud, with the same seq and size.
        coreClient.getHistoryMessagesFromLocal("", chatId, seq, size, callback)
    }

    /**
     * 获取历史消息（从本地）
     */
    fun getHistoryMessagesFromLocal(
        assumerId: String, chatId: String, seq: Long, size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessagesFromLocal(assumerId, chatId, seq, size, callback)
    }

    /**
     * 获取历史消息（从云端）
     */
    fun getHistoryMessagesFromCloud(
        chatId: String, seq: Long, size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessagesFromCloud("", chatId, seq, size, callback)
    }

    /**
     * 获取历史消息（从云端）
     */
    fun getHistoryMessagesFromCloud(
        assumerId: String, chatId: String, seq: Long, size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessagesFromCloud(assumerId, chatId, seq, size, callback)
    }

    /**
     * 删除本地消息
     */
    fun deleteLocalMsg(localMsgId: Long, callback: IResultCallback<Boolean?>?) {
        // Addresses the message by its Long local id rather than the server msgId String, and only
        // with an empty assumerId.
        coreClient.deleteLocalMsg("", localMsgId, callback)
    }

    /**
     * 重新发送消息
     */
    fun resendMessage(localMsgId: Long, callback: ISendMediaMessageCallback?) {
        // Resend goes through coreClient.resendMedia and reports through
        // ISendMediaMessageCallback, addressed by the Long local id.
        coreClient.resendMedia("", localMsgId, callback)
    }

    /**
     * 重新发送消息
     */
    fun resendMessage(assumerId: String, localMsgId: Long, callback: ISendMediaMessageCallback?) {
        coreClient.resendMedia(assumerId, localMsgId, callback)
    }

    /**
     * 发送消息
     */
    fun sendMessage(message: KIMCoreMessage, callback: ISendMessageCallback?) {
        // Takes no assumerId; the message object is passed as is, together with the callback.
        coreClient.sendMessage(message, callback)
    }

    /**
     * 根据消息Id和会话Id 撤回消息
     */
    fun recallMessage(msgId: String, chatId: String, callback: IResultCallback<KIMCoreMessage>?) {
        // Argument order is msgId then chatId, the reverse of getMessage. Swapping them still
        // compiles, because both are Strings.
        coreClient.recallMessage("", msgId, chatId, callback)
    }

    /**
     * 根据消息Id和会话Id 撤回消息
     */
    fun recallMessage(
        assumerId: String,
        msgId: String,
        chatId: String,
        callback: IResultCallback<KIMCoreMessage>?
    ) {
        coreClient.recallMessage(assumerId, msgId, chatId, callback)
    }

    /**
     * 合并转发
     */
    fun forwardMergeMessage(
        param: KIMCoreMessage.KIMCoreForwardParam,
        callback: IResultCallback<KIMCoreMergeForwardMessage.ForwardResult?>
    ) {
        // The merge and one-by-one forwards take the same KIMCoreForwardParam and report the same
        // ForwardResult type.
        coreClient.forwardMergeMessage(param, callback)
    }

    /**
     * 逐条转发
     */
    fun forwardOneByOneMessage(
        param: KIMCoreMessage.KIMCoreForwardParam,
        callback: IResultCallback<KIMCoreMergeForwardMessage.ForwardResult?>
    ) {
        coreClient.forwardOneByOneMessage(param, callback)
    }

    /**
     * 逐条转发
     */
    fun batchForwardMessage(
        param: KIMCoreMessage.KIMCoreForwardParam,
        callback: IResultCallback<KIMCoreMergeForwardMessage.ForwardResult?>
    ) {
        // batchForwardMessage makes the identical coreClient.forwardOneByOneMessage call as
        // forwardOneByOneMessage, so the two names behave the same.
        coreClient.forwardOneByOneMessage(param, callback)
    }

    /**
     * 更新卡片消息action信息
     */
    fun updateCardMessageAction(
        chatId: String, msgId: String, actions: Map<String, String>,
        callback: IResultCallback<Boolean?>?
    ) {
        // The actions map of String keys and values is forwarded unchanged to
        // updateCardMessageAction.
        coreClient.updateCardMessageAction("", chatId, msgId, actions, callback)
    }

    /**
     * 更新卡片消息action信息
     */
    fun updateCardMessageAction(
        assumerId: String, chatId: String, msgId: String, actions: Map<String, String>,
        callback: IResultCallback<Boolean?>?
    ) {
        coreClient.updateCardMessageAction(assumerId, chatId, msgId, actions, callback)
    }

    /**
     * 获取图片的下载地址
     * @param storeKey storeKey是消息体中图片、视频、文件、音频中的key字段
     */
    fun getMediaDownloadUrl(storeKey: String, callback: IResultCallback<String?>) {
        // The store-key-only form passes empty strings for both chatId and msgId to the full
        // overload.
        getMediaDownloadUrl("", "", storeKey, callback)
    }

    /**
     * 获取图片的下载地址
     * @param chatId 会话
     * @param msgId 消息id
     * @param storeKey storeKey是消息体中图片、视频、文件、音频中的key字段
     */
    fun getMediaDownloadUrl(
        chatId: String,
        msgId: String,
        storeKey: String,
        callback: IResultCallback<String?>
    ) {
        coreClient.getMediaDownloadUrl(chatId, msgId, storeKey, callback)
    }

    /**
     * 上传
     */
    fun uploadMedia(
        file: File, @Constant.MEDIA_UPLOAD_TYPE sourceType: String,
        bizType: Int, callback: IMediaUploadCallback?
    ): String? {
        // Returns whatever String the core client yields, possibly null, in addition to reporting
        // through IMediaUploadCallback.
        return coreClient.uploadMedia(file, sourceType, bizType, callback)
    }

    /**
     * 取消上传
     */
    fun cancelUploadMedia(uploadId: String, callback: IOperationCallback?) {
        // Cancels by the String uploadId and reports through IOperationCallback.
        coreClient.cancelUploadMedia(uploadId, callback)
    }

    /**
     * 发送媒体消息
     */
    fun sendMedia(message: KIMCoreMessage, file: File, callback: ISendMediaMessageCallback?) {
        // The form without a thumbnail passes a null thumbnail file to the four-argument overload.
        sendMedia(message, file, null, callback)
    }

    /**
     * 发送媒体消息
     */
    fun sendMedia(
        message: KIMCoreMessage,
        file: File,
        thumbnailFile: File?,
        callback: ISendMediaMessageCallback?
    ) {
        coreClient.sendMedia(message, file, thumbnailFile, callback)
    }

    /**
     * 发送媒体消息（图文）
     */
    fun sendPicText(
        message: KIMCoreMessage, files: List<File>,
        callback: ISendMediaMessageCallback?
    ) {
        // The three-argument form passes null for the second file list and reaches
        // coreClient.sendPicTextWithCover through the overload below.
        sendPicText(message, files, null, callback)
    }

    /**
     * 发送媒体消息（图文和描述）
     */
    fun sendPicText(
        message: KIMCoreMessage, files: List<File>,
        list: List<File>?, callback: ISendMediaMessageCallback?
    ) {
        coreClient.sendPicTextWithCover(message, files, list, callback)
    }

    /**
     * 取消发送(上传/发消息过程）媒体消息
     */
    fun cancelSendMediaMessage(messageId: Long, callback: IOperationCallback?) {
        // Cancellation takes a Long messageId, the same type as the local ids used by
        // deleteLocalMsg and resendMessage.
        coreClient.cancelSendMediaMessage(messageId, callback)
    }

    /**
     * 根据会话id查找会话中的通知
     */
    fun findChatNotices(
        chatId: String, seq: Long, size: Int, asc: Boolean,
        types: List<String>?, callback: IResultCallback<KIMCoreChatNotices?>
    ) {
        // asc is passed directly here. getChatNotices below derives the same flag from a
        // KIMCoreOrder.
        coreClient.findChatNotices("", chatId, seq, size, asc, types, callback)
    }

    /**
     * 根据会话id和排序方式获取会话中的通知
     */
    fun getChatNotices(
        chatId: String, seq: Long, size: Int, order: KIMCoreOrder,
        types: List<String>?, callback: IResultCallback<KIMCoreChatNotices?>
    ) {
        // The order enum becomes the asc flag by comparing names: KIMCoreOrder.ASC gives true, and
        // any other constant gives false.
        coreClient.findChatNotices("", chatId, seq, size, order.name == KIMCoreOrder.ASC.name, types, callback)
    }

    /**
     * 根据会话id和排序方式获取会话中的通知
     */
    fun getChatNotices(
        assumerId: String, chatId: String, seq: Long, size: Int, order: KIMCoreOrder,
        types: List<String>?, callback: IResultCallback<KIMCoreChatNotices?>
    ) {
        // Uses the same name comparison as above, with the caller's assumerId in place of the
        // empty string.
        coreClient.findChatNotices(
            assumerId, chatId, seq, size, order.name == KIMCoreOrder.ASC.name, types, callback
        )
    }

    /**
     * 更新消息已读状态
     */
    fun updateMsgReadStatus(chatId: String, msgIds: List<String>, callback: IResultCallback<Boolean>?) {
        // The form without an owner passes a null LifecycleOwner and an empty assumerId.
        coreClient.updateMsgReadStatus(null, "", chatId, msgIds, callback)
    }

    /**
     * 更新消息已读状态
     */
    fun updateMsgReadStatus(
        owner: LifecycleOwner?,
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<Boolean>?
    ) {
        coreClient.updateMsgReadStatus(owner, "", chatId, msgIds, callback)
    }

    /**
     * 更新消息已读状态
     */
    fun updateMsgReadStatus(
        owner: LifecycleOwner?,
        assumerId: String,
        chatId: String,
        msgIds: List<String>,
        callback: IResultCallback<Boolean>?
    ) {
        coreClient.updateMsgReadStatus(owner, assumerId, chatId, msgIds, callback)
    }

    /**
     * 设置或取消设置会话属性
     *
     * @param action   属性
     * @param chatId   会话id
     * @param callback 回调
     */
    fun setChatProps(action: String, chatId: String, callback: IResultCallback<Boolean?>?) {
        // action is a free String passed straight through, so the set and unset cases are decided
        // by coreClient.setChatProps.
        coreClient.setChatProps("", action, chatId, callback)
    }

    /**
     * 设置或取消设置会话属性
     *
     * @param action   属性
     * @param chatId   会话id
     * @param callback 回调
     */
    fun setChatProps(
        assumerId: String,
        action: String,
        chatId: String,
        callback: IResultCallback<Boolean?>?
    ) {
        coreClient.setChatProps(assumerId, action, chatId, callback)
    }

    /**
     * 设置或取消设置box属性
     *
     * @param action   属性
     * @param value    值
     * @param callback 回调
     */
    fun setBoxProps(action: String, value: Int, callback: IResultCallback<Boolean?>?) {
        // This overload takes an Int value, and the next takes a Long boxId. setBoxProps("a", 5,
        // cb) binds here, and setBoxProps("a", 5L, cb) binds to the Long overload.
        coreClient.setBoxProps("", action, value, callback)
    }

    /**
     * 设置或取消设置box属性
     *
     * @param action   属性
     * @param boxId    box id
     * @param callback 回调
     */
    fun setBoxProps(action: String, boxId: Long, callback: IResultCallback<Boolean?>?) {
        coreClient.setBoxProps("", action, boxId, callback)
    }

    /**
     * 设置或取消设置box属性
     *
     * @param action   属性
     * @param boxId    box id
     * @param callback 回调
     */
    fun setBoxProps(
        assumerId: String,
        action: String,
        boxId: Long,
        callback: IResultCallback<Boolean?>?
    ) {
        coreClient.setBoxProps(assumerId, action, boxId, callback)
    }

    /**
     * 设置或取消设置 机器人属性
     *
     * @param isRobot  属性值 是否为机器人标班
     * @param callback 回调
     */
    fun updateRobotBoxState(isRobot: Boolean, callback: IResultCallback<Boolean>?) {
        // isRobot is forwarded with an empty assumerId; there is no assumerId overload.
        coreClient.updateRobotBoxState("", isRobot, callback)
    }

    /**
     * 拉取最近会话
     *
     * @param count    拉取个数
     * @param ts       时间戳
     * @param asc      是否升序
     * @param callback 回调
     */
    fun getRecentContacts(
        count: Int, ts: Long, asc: Boolean,
        callback: IResultCallback<KIMCoreContacts?>
    ) {
        // count, ts and asc are forwarded unchanged with an empty assumerId.
        coreClient.getRecentContacts("", count, ts, asc, callback)
    }

    /**
     * 拉取最近会话
     *
     * @param count    拉取个数
     * @param ts       时间戳
     * @param asc      是否升序
     * @param callback 回调
     */
    fun getRecentContacts(
        assumerId: String, count: Int, ts: Long, asc: Boolean,
        callback: IResultCallback<KIMCoreContacts?>
    ) {
        coreClient.getRecentContacts(assumerId, count, ts, asc, callback)
    }

    /**
     * 清除草稿
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun clearDraft(chatId: String, callback: IResultCallback<Boolean?>?) {
        // clearDraft and the two-argument deleteDraft make the same coreClient.clearDraft call, so
        // the two names behave the same.
        coreClient.clearDraft("", chatId, callback)
    }

    /**
     * 清除草稿
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun deleteDraft(chatId: String, callback: IResultCallback<Boolean?>?) {
        coreClient.clearDraft("", chatId, callback)
    }

    /**
     * 清除草稿
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun deleteDraft(assumerId: String, chatId: String, callback: IResultCallback<Boolean?>?) {
        coreClient.clearDraft(assumerId, chatId, callback)
    }

    /**
     * 设置草稿
     *
     * @param chatId       会话id
     * @param draftContent 草稿内容
     * @param callback     回调
     */
    fun setDraft(chatId: String, draftContent: String, callback: IResultCallback<Boolean?>?) {
        // The draft text is passed unchanged; whether an empty string is stored or treated as a
        // clear is decided by coreClient.setDraft.
        coreClient.setDraft("", chatId, draftContent, callback)
    }

    /**
     * 设置草稿
     *
     * @param chatId       会话id
     * @param draftContent 草稿内容
     * @param callback     回调
     */
    fun setDraft(
        assumerId: String,
        chatId: String,
        draftContent: String,
        callback: IResultCallback<Boolean?>?
    ) {
        coreClient.setDraft(assumerId, chatId, draftContent, callback)
    }

    /**
     * 获取草稿
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun getDraft(chatId: String, callback: IResultCallback<String?>) {
        // Reports the draft as a nullable String through the callback.
        coreClient.getDraft("", chatId, callback)
    }

    /**
     * 获取草稿
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun getDraft(assumerId: String, chatId: String, callback: IResultCallback<String?>) {
        coreClient.getDraft(assumerId, chatId, callback)
    }

    /**
     * 获取合并转发消息
     *
     * @param chatId    父会话id
     * @param msgId     合并转发消息id
     * @param nextMsgId 下一条合并转发消息id
     * @param callback  回调
     */
    fun getForwardMergeMessages(
        chatId: String,
        msgId: String,
        nextMsgId: String,
        callback: IResultCallback<KIMCoreMergeMessages?>
    ) {
        // msgId and nextMsgId are both forwarded to getForwardMergeMessages, with an empty
        // assumerId in this form.
        coreClient.getForwardMergeMessages("", chatId, msgId, nextMsgId, callback)
    }

    /**
     * 获取合并转发消息
     *
     * @param chatId    父会话id
     * @param msgId     合并转发消息id
     * @param nextMsgId 下一条合并转发消息id
     * @param callback  回调
     */
    fun getForwardMergeMessages(
        assumerId: String,
        chatId: String,
        msgId: String,
        nextMsgId: String,
        callback: IResultCallback<KIMCoreMergeMessages?>
    ) {
        coreClient.getForwardMergeMessages(assumerId, chatId, msgId, nextMsgId, callback)
    }

    /**
     * 消息快捷回复
     * @param chatId   会话id
     * @param callback 回调
     */
    fun messageQuickReply(
        chatId: String, msgId: String, body: KIMCoreQuickReplyRequest.Body,
        callback: IResultCallback<KIMCoreQuickReplyRequest.Result?>?
    ) {
        // The Body argument is passed unchanged to coreClient.messageQuickReply, with an empty
        // assumerId in this form.
        coreClient.messageQuickReply("", chatId, msgId, body, callback)
    }

    /**
     * 消息快捷回复
     * @param chatId   会话id
     * @param callback 回调
     */
    fun messageQuickReply(
        assumerId: String, chatId: String, msgId: String, body: KIMCoreQuickReplyRequest.Body,
        callback: IResultCallback<KIMCoreQuickReplyRequest.Result?>?
    ) {
        coreClient.messageQuickReply(assumerId, chatId, msgId, body, callback)
    }

    /**
     * 获取消息[已读/未读]成员
     */
    fun getMessageReadMembers(
        chatId: String,
        msgId: String,
        queryReadMember: Boolean,
        page: Int,
        size: Int,
        callback: IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus?>
    ) {
        // queryReadMember picks read or unread members in a single method; page and size are
        // forwarded unchanged.
        coreClient.getMessageReadMembers(
            "",
            chatId, msgId, queryReadMember, page, size, callback
        )
    }

    /**
     * 获取消息[已读/未读]成员
     */
    fun getMessageReadMembers(
        assumerId: String,
        chatId: String,
        msgId: String,
        queryReadMember: Boolean,
        page: Int,
        size: Int,
        callback: IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus?>
    ) {
        coreClient.getMessageReadMembers(
            assumerId,
            chatId, msgId, queryReadMember, page, size, callback
        )
    }

    /**
     * 获取消息快捷回复候选人
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun getMessageQuickReplies(
        chatId: String, msgId: String, body: KIMCoreQuickReplyRequest.PageBody,
        callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult?>
    ) {
        // Takes a PageBody rather than a Body and returns a PageResult, unlike messageQuickReply.
        coreClient.getMessageQuickReplies("", chatId, msgId, body, callback)
    }

    /**
     * 获取消息快捷回复候选人
     *
     * @param chatId   会话id
     * @param callback 回调
     */
    fun getMessageQuickReplies(
        assumerId: String, chatId: String, msgId: String, body: KIMCoreQuickReplyRequest.PageBody,
        callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult?>
    ) {
        coreClient.getMessageQuickReplies(assumerId, chatId, msgId, body, callback)
    }

    /**
     * 根据userId查询和我的一对一会话
     */
    fun findP2PChat(userId: String, callback: IResultCallback<KIMCoreChat>) {
        // Looks up the one-to-one chat by the other user's id, with an empty assumerId in this
        // form.
        coreClient.findP2PChat("", userId, callback)
    }

    /**
     * 根据userId查询和我的一对一会话
     */
    fun findP2PChat(assumerId: String, userId: String, callback: IResultCallback<KIMCoreChat>) {
        coreClient.findP2PChat(assumerId, userId, callback)
    }

    /**
     * 拉取历史消息（无回调）
     */
    fun getHistoryMessages(chatId: String, seq: Long, size: Int) {
        // Differs from the four-argument getHistoryMessages only by having no callback, yet calls
        // getHistoryMessagesPosCheck with a null callback, so no result reaches the caller.
        coreClient.getHistoryMessagesPosCheck("", chatId, seq, size, null)
    }

    /**
     * 获取当前设备的推送设置
     */
    fun getPushSetting(callback: IResultCallback<KIMCorePushSetting?>) {
        // The device is identified by getDeviceId(), so the setting returned is the one for this
        // device.
        coreClient.getPushSetting(getDeviceId(), callback)
    }

    /**
     * 更新当前设备的推送设置
     */
    fun updatePushSetting(
        setting: KIMCorePushSetting.KIMCoreUserDeviceLevelSetting,
        callback: IResultCallback<Boolean?>?
    ) {
        // Overloads are chosen by the setting's type. A KIMCoreUserDeviceLevelSetting is sent with
        // this device's id, and a KIMCoreUserLevelSetting goes to the next overload, which sends
        // no device id.
        coreClient.updatePushSetting(setting, getDeviceId(), callback)
    }

    /**
     * 更新所有信任设备的推送设置
     */
    fun updatePushSetting(
        setting: KIMCorePushSetting.KIMCoreUserLevelSetting,
        callback: IResultCallback<Boolean?>?
    ) {
        coreClient.updatePushSetting(setting, callback)
    }

    /**
     * 根据会话id获取消息
     */
    fun getHistoryMessagesForward(
        chatId: String,
        seq: Long,
        size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        // Forwards to getHistoryMessagesForward with the same seq and size, and an empty assumerId
        // in this form.
        coreClient.getHistoryMessagesForward("", chatId, seq, size, callback)
    }

    /**
     * 根据会话id获取消息
     */
    fun getHistoryMessagesForward(
        assumerId: String,
        chatId: String,
        seq: Long,
        size: Int,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessagesForward(assumerId, chatId, seq, size, callback)
    }

    /**
     * 根据会话id获取seq范围内的消息
     */
    fun getHistoryMessagesByRange(
        chatId: String,
        seqStart: Long,
        seqEnd: Long,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        // Both seq bounds are forwarded as given, and no ordering check is made here.
        coreClient.getHistoryMessagesByRange("", chatId, seqStart, seqEnd, callback)
    }

    /**
     * 根据会话id获取seq范围内的消息
     */
    fun getHistoryMessagesByRange(
        assumerId: String,
        chatId: String,
        seqStart: Long,
        seqEnd: Long,
        callback: IResultCallback<List<KIMCoreMessage>>
    ) {
        coreClient.getHistoryMessagesByRange(assumerId, chatId, seqStart, seqEnd, callback)
    }

    /**
     * 获取单聊防诈骗信息
     */
    fun getSingleChatFraudInfo(
        assumerId: String,
        chatId: String,
        targetUid: String,
        callback: IResultCallback<String?>
    ) {
        // Forwards to coreClient.getSingleChaFraudInfo and reports the result as a nullable
        // String.
        coreClient.getSingleChaFraudInfo(assumerId, chatId, targetUid, callback)
    }

    /**
     * Same two-method shape as the other callbacks below: onSuss for success, and onFail with a
     * String code.
     */
    interface ConnectWithKimSidCallback {
        fun onSuss()
        fun onFail(code: String)
    }

    /**
     * Used by connect. onFail receives ErrorCode.code from the socket client, and the Boolean
     * success value never reaches onSuss.
     */
    interface ConnectCallback {
        fun onSuss()
        fun onFail(code: String)
    }

    /**
     * Used by connectWithToken, with the same mapping from ErrorCode to the onFail code.
     */
    interface ConnectWithTokenCallback {
        fun onSuss()
        fun onFail(code: String)
    }

    /**
     * Used by the active method that takes it, with the same mapping from ErrorCode to the onFail
     * code.
     */
    interface ActiveCallback {
        fun onSuss()
        fun onFail(code: String)
    }
}
