/*
 * Runs the meeting WebSocket's lifecycle as a Handler.Callback: each Message `what` code is sent
 * to a private step that creates, closes, reconnects or delivers incoming text or bytes through
 * the shared MeetingWebSocketManager (its proxy, heartBeatHandler, callbacks and dataParse). Four
 * flags hold the shared state: isClose blocks further reconnects, isActive gates message delivery
 * and scheduled reconnects, reconnectIng stops a second reconnect from being scheduled, and
 * reConnectCount sets the backoff delay. Failures, PONG timeouts and errors go through reConnect,
 * which closes the old socket at once and posts startReConnectRunnable after a delay that grows
 * with the count. Delayed closes and reconnects are posted through ThreadManager.runOnUiDelayed.
 */
package cn.norvavio.yun.meeting.common.net.socket

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import cn.norvavio.yun.meeting.common.bean.bus.SocketCloseBean
import cn.norvavio.yun.meeting.common.bean.bus.SocketCreateBean
import cn.norvavio.yun.meeting.common.net.bean.SocketFailedBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.parse.MeetingSocketDP
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import com.google.gson.Gson
import okio.ByteString

/**
 * 会议 Socket 连接相关的 WebSocket
 * 主要是用于处理 WebSocket 回调消息的处理，以及发送消息到 WebSocketManager
 */
class MeetingSocketEventHandler(
    manager: MeetingWebSocketManager,
    configMaxConnectCount: Int,
    isReconnectLoop: Boolean = false,
    isHeartBeat: Boolean = true,
    mWebsocketUrl: IMeetingWebsocketUrl?
) : Handler.Callback {

    /**
     * Assigned in init; every connection, heartbeat and callback operation in this class goes
     * through this manager.
     */
    private var webSocketManager: MeetingWebSocketManager
    /**
     * The manager's tagSuffix is part of the tag, so log lines from different managers can be told
     * apart.
     */
    private val TAG = "MeetingSocket${manager.tagSuffix}EH"
    /**
     * Incremented each time reConnect schedules an attempt. It is reset to 0 on a successful
     * connection, when retries run out, and in loop mode once it passes the limit.
     */
    var reConnectCount = 0
    //正处于重连中可以设置为 true，防止重连风暴
    var reconnectIng = false
    //设置是否已释放，若已释放，无需再进行任何回调处理
    var isClose = false
    //重连是否激活，若激活则为正常重连逻辑，若没有激活则无必要进行重连逻辑
    var isActive = true
    //是否需要进行心跳
    var mIsHeartBeat = true

    /**
     * The `what` codes that handleMessage dispatches on, together with the close delay and the
     * default retry limit.
     */
    companion object {
        //连接命令
        const val EVENT_CREATE = 1
        //关闭命令
        const val EVENT_CLOSE = 2
        //强制关闭命令
        const val EVENT_FORCE_CLOSE = 3
        //连接成功命令
        const val EVENT_CONNECT_SUCCESS = 4
        //重连命令
        const val EVENT_RECONNECT = 5
        //立刻重连命令
        const val EVENT_RECONNECT_NOW = 6
        //开始重连命令
        const val EVENT_RECONNECT_START = 7
        //连接失败命令
        const val EVENT_CONNECT_FAIL = 8
        //接受消息命令
        const val EVENT_RECEIVE_MSG = 9
        //关闭中命令
        const val EVENT_CLOSE_ING = 10
        //关闭完成命令
        const val EVENT_CLOSE_ED = 11
        //PONG 超时命令
        const val EVENT_PONG_TIME_OUT = 12
        //接受消息-字节码
        const val EVENT_RECEIVE_MSG_BYTE = 13
        //延时关闭连接时间
        const val CLOSE_SOCKET_DELAY_TIME = 500L
        //重连次数
        const val RECONNECT_COUNT = 5
    }

    //配置最大重连次数，0 或小于 0 时使用默认重连次数 RECONNECT_COUNT；大于 0 则使用该次数
    private val maxConnectCountInner = if (configMaxConnectCount <= 0) RECONNECT_COUNT else configMaxConnectCount
    //为 true 时，当到达重连次数时会重置重连次数一直执行重连
    var reconnectLoop = isReconnectLoop
    /**
     * An optional URL provider. When it is set, onCreateWebsocket asks it for a fresh URL on each
     * scheduled reconnect instead of reusing the manager's current url.
     */
    var websocketUrl: IMeetingWebsocketUrl? = mWebsocketUrl

    /**
     * The heartbeat flag comes from the constructor here, replacing the field's initial true;
     * reconnectLoop is given the same value it was initialised with.
     */
    init {
        webSocketManager = manager
        reconnectLoop = isReconnectLoop
        mIsHeartBeat = isHeartBeat
    }

    /**
     * Returning false tells Android's Handler to also run its own handleMessage after this
     * callback. A failed cast of msg.obj, or any other exception from a step, is logged with the
     * code and does not propagate.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                EVENT_CREATE -> {
                    //连接命令
                    LogUtil.d(TAG, "msg is EVENT_CREATE")
                    // A null obj still reaches create, which then passes a null url to
                    // createWebSocket.
                    val socketCreateBean = msg.obj as SocketCreateBean?
                    create(
                        socketCreateBean?.url,
                        socketCreateBean?.callBack
                    )
                }
                EVENT_CLOSE -> {
                    //关闭命令
                    LogUtil.d(TAG, "msg is EVENT_CLOSE")
                    // Both flags are cleared before closing, so a reconnect already posted finds
                    // them off in startReConnect and does nothing; any later reConnect returns at
                    // its first check.
                    isActive = false
                    isClose = true
                    val socketCloseBean = msg.obj as SocketCloseBean?
                    if (socketCloseBean != null){
                        close(socketCloseBean.isClearCallBack,socketCloseBean.isCloseNow)
                    } else {
                        // With no SocketCloseBean the defaults apply: callbacks are cleared and
                        // the socket closes after CLOSE_SOCKET_DELAY_TIME.
                        close()
                    }
                }
                EVENT_FORCE_CLOSE -> {
                    //强制关闭命令
                    LogUtil.d(TAG, "msg is EVENT_FORCE_CLOSE")
                    isActive = false
                    isClose = true
                    forceClose()
                }
                EVENT_CONNECT_SUCCESS -> {
                    //连接成功命令
                    LogUtil.d(TAG, "msg is EVENT_CONNECT_SUCCESS")
                    connectSuccess()
                }
                EVENT_RECONNECT -> {
                    //重连命令
                    LogUtil.d(TAG, "msg is EVENT_RECONNECT")
                    reConnect()
                }
                EVENT_RECONNECT_NOW -> {
                    //立刻重连命令
                    LogUtil.d(TAG, "msg is EVENT_RECONNECT_NOW")
                    reConnectNow()
                }
                EVENT_RECONNECT_START -> {
                    //开始重连命令
                    LogUtil.d(TAG, "msg is EVENT_RECONNECT_START")
                    startReConnect()
                }
                EVENT_CONNECT_FAIL -> {
                    //连接失败命令，先进行回调，再判断是否重连
                    val socketFailedBean = msg.obj as SocketFailedBean?
                    val message = socketFailedBean?.message
                    // The failing url and the manager's current url are only logged; connectFail
                    // receives just the message.
                    val url = socketFailedBean?.url
                    val curUrl = webSocketManager.url
                    LogUtil.d(TAG, "msg is EVENT_CONNECT_FAIL message is $message , url is $url | curUrl is $curUrl")
                    //判断是否需要重连
                    connectFail(message)
                }
                EVENT_RECEIVE_MSG -> {
                    //接受消息命令
                    LogUtil.d(TAG, "msg is EVENT_RECEIVE_MSG")
                    // Text frames are parsed and may be acted on before delivery; byte frames
                    // below are passed through unchanged.
                    onReceiveMsg(msg.obj as String?)
                }
                EVENT_RECEIVE_MSG_BYTE -> {
                    //接受消息-字节码
                    onReceiveMsg(msg.obj as ByteString?)
                }
                EVENT_CLOSE_ING -> {
                    //关闭中命令
                    LogUtil.d(TAG, "msg is EVENT_CLOSE_ING")
                    closeIng()
                }
                EVENT_CLOSE_ED -> {
                    //关闭完成命令
                    val code = msg.arg1
                    val reason = msg.obj as String?
                    LogUtil.d(TAG, "msg is EVENT_CLOSE_ED code is $code reason is $reason")
                    closeEd(code, reason)
                }
                EVENT_PONG_TIME_OUT -> {
                    //PONG 超时命令
                    LogUtil.d(TAG, "msg is EVENT_PONG_TIME_OUT")
                    pongTimeOut()
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "handleMessage msg is ${msg.what} have exception is " + e.message)
        }
        // Always false, whichever branch ran and even after an exception.
        return false
    }

    /**
     * 重置相关数据
     */
    fun resetData() {
        // Restores the four flags to their starting values so the handler can connect and
        // reconnect again after a close or after retries ran out.
        LogUtil.d(TAG, "resetData() called")
        reConnectCount = 0
        reconnectIng = false
        isActive = true
        isClose = false
    }

    /**
     * If a connection already exists it is closed at once with its callbacks cleared, before the
     * manager's proxy opens the new one.
     */
    private fun create(url: String?, callBack:MeetingSocketCallBackAdapter?) {
        //如果已经连接了，先关闭，再进行创建连接
        if (webSocketManager.isConnect) {
            //连接已存在，直接关闭
            closeNow()
        }
        webSocketManager.proxy.createWebSocket(url)
    }

    private fun closeIng() {
        // Keeps callbacks and uses the delayed path.
        close(false,false)
    }

    private fun closeNow() {
        close(true, true)
    }

    /**
     * isConnect is cleared straight away, even though the socket itself is closed after the delay.
     * onSocketClosed goes to callbackDelegate, which is separate from the callBacks list cleared
     * by close.
     */
    private fun closeEd(code: Int, reason: String?) {
        webSocketManager.isConnect = false
        close(true,false)
        //关闭完成，调用回调
        if (webSocketManager.callbackDelegate != null) {
            webSocketManager.callbackDelegate?.msBaseCallBack?.onSocketClosed(code, reason)
        }
    }

    /**
     * Stops the heartbeat and closes at once, clearing callbacks; the caller has already set
     * isClose, so no reconnect follows.
     */
    private fun forceClose() {
        webSocketManager.heartBeatHandler.stop()
        closeNow()
    }

    /**
     * A missed PONG is treated as a dead connection and goes through the normal reconnect path
     * with its count and backoff.
     */
    private fun pongTimeOut() {
        reConnect()
    }

    //进行正常关闭，常用于主动退出房间调用
    //邻近关闭，isClearCallBack : true 表示可以清除回调，false 表示不处理
    private fun close(isClearCallBack: Boolean = true, isNow: Boolean = false) {
        LogUtil.d(TAG, "close() called with: isClearCallBack = $isClearCallBack, isNow = $isNow")
        if (isClearCallBack) {
            // Only the manager's callBacks list is cleared; callbackDelegate stays, so closed and
            // failure notifications still reach it.
            webSocketManager.callBacks.clear()
        }
        // The heartbeat is stopped on every close, so pings and PONG timeouts end with the
        // connection.
        webSocketManager.heartBeatHandler.stop()
        if (isNow) {
            try {
                // 1000 is the normal-closure status code of the WebSocket protocol. Any exception
                // is ignored, and isConnect is cleared in finally whether or not closing
                // succeeded.
                webSocketManager.proxy.closeWebSocket(1000, "GoodBye")
            } catch (e: Exception) {

            } finally {
                webSocketManager.isConnect = false
            }
        } else {
            // The connection open now is closed 500 ms later on the main thread, where the socket
            // handler runs, so that thread is not blocked; a connection created meanwhile stays open.
            val socket = webSocketManager.proxy.webSocket
            ThreadManager.getInstance().runOnUiDelayed({
                if (socket !== webSocketManager.proxy.webSocket) {
                    socket?.close(1000, "GoodBye")
                    return@runOnUiDelayed
                }
                try {
                    webSocketManager.proxy.closeWebSocket(1000, "GoodBye")
                } catch (e: Exception) {

                } finally {
                    webSocketManager.isConnect = false
                }
            }, CLOSE_SOCKET_DELAY_TIME)
        }
    }

    private fun onReceiveMsg(bytes: ByteString?) {
        // Bytes go only to callbackDelegate while active; they are not parsed and not passed to
        // dataParse.
        if (bytes != null && isActive) {
            if (webSocketManager.callbackDelegate != null) {
                webSocketManager.callbackDelegate?.msBaseCallBack?.onSocketMessage(bytes)
            }
        }
    }

    private fun onReceiveMsg(message: String?) {
        LogUtil.d(TAG, "onReceiveMsg isActive is $isActive")
        message?.let {
            val baseResponseMessage = try {
                // A new Gson instance parses every text message. Invalid JSON gives null, which
                // skips the command handling but not the delivery further down.
                Gson().fromJson(it, BaseResponseMessage::class.java)
            } catch (e: Exception) {
                null //返回的 Json 解析错误，无效的 Json 数据
            }
            baseResponseMessage?.let { resp ->
                Log.d(TAG, "onReceiveMsg() | code=${resp.command} errorCode=${resp.errorCode} errorMsg=${resp.errorMsg}")
                //连接错误或心跳包相关，移除 PONG 超时消息
                when(resp.command){
                    "ws.connect.error", webSocketManager.initParams.pingCommand -> {
                        LogUtil.d(TAG, "onReceiveMsg() Remove TimeOut Pong")
                        // A reply to the ping command, or a connection error, cancels the pending
                        // EVENT_PONG_TIME_OUT. Without this the timeout would fire and force a
                        // reconnect.
                        webSocketManager.socketHandler.removeMessages(EVENT_PONG_TIME_OUT)
                        // A non-zero errorCode on these commands closes the socket through the
                        // delayed path and keeps the callbacks.
                        if (resp.errorCode != 0) {
                            //非正常连接错误，因此关闭连接
                            close(false,false)
                        }
                    }
                    else -> {
                        //有错误信息时直接显示
                        if (resp.errorCode > 0 && !TextUtils.isEmpty(resp.errorMsg)) {
                            // For other commands the error is shown only when errorCode is
                            // positive and errorMsg is non-empty; a code of 0 or less never shows
                            // a toast.
                            ToastUtil.showCenterToast(resp.errorMsg)
                        }
                    }
                }
            }
        }
        //优先判断接口是否处于激活期，在进行激活期进行回调通知功能
        if (isActive) {
            // Delivery depends only on isActive, so the raw string, even null or unparseable, goes
            // to both callbackDelegate and dataParse.
            if (webSocketManager.callbackDelegate != null) {
                webSocketManager.callbackDelegate?.msBaseCallBack?.onSocketMessage(message)
            }
            //进行数据分发，消息的实际处理应发生于此
            val mDataParse: MeetingSocketDP? = webSocketManager.dataParse
            if (mDataParse != null) {
                mDataParse.process(message)
            }
        }
    }

    /**
     * Resets the reconnect count and marks the handler active and open. A connection that succeeds
     * after retries therefore starts its next backoff from the shortest delay.
     */
    private fun connectSuccess() {
        //连接成功，调用回调
        webSocketManager.isConnect = true
        //连接成功，重置重连次数
        reConnectCount = 0
        // Setting isActive here also re-enables delivery and reconnects after retries ran out.
        isActive = true //连接成功，代表激活期重连可用
        isClose = false
        // Exceptions from the open callback or from starting the heartbeat are swallowed. A
        // throwing onSocketOpen therefore also skips heartbeat start.
        try {
            if (webSocketManager.callbackDelegate != null) {
                webSocketManager.callbackDelegate?.msBaseCallBack?.onSocketOpen()
            }
            LogUtil.d(TAG, "connectSuccess mIsHeartBeat = $mIsHeartBeat")
            if (mIsHeartBeat) {
                //连接成功之后会进行心跳包连接
                webSocketManager.heartBeatHandler.start()
            }
        } catch (e: Exception) {

        }
    }

    private fun connectFail(message: String?) {
        try {
            webSocketManager.isConnect = false
            if (webSocketManager.callbackDelegate != null) {
                //连接失败，调用回调
                webSocketManager.callbackDelegate?.msBaseCallBack?.onSocketFailure(message)
            }
            // The failure callback fires before the retry decision, so listeners hear of every
            // failed attempt, not only the last.
            reConnect()
        } catch (e: Exception) {

        }
    }

    private fun startReConnect() {
        LogUtil.d(TAG, "startReConnect() called | isClose = $isClose | isActive=$isActive")
        // A close or exhausted retries during the delay cancel the attempt. reconnectIng is
        // cleared in both cases so a later reConnect can schedule again.
        if (!isClose && isActive) {
            onCreateWebsocket()
        }
        reconnectIng = false
    }

    /**
     * Held as one instance so the same Runnable can be removed from ThreadManager when retries run
     * out.
     */
    private val startReConnectRunnable = Runnable { startReConnect() }

    //重连（不循环时，重连次数超过 maxConnectCountInner 后不再重连）
    private fun reConnect() {
        LogUtil.d(TAG, "reConnect() called | reConnectCount=$reConnectCount isActive=$isActive isClose=$isClose reconnectIng=$reconnectIng isReconnectLoop=$reconnectLoop hashCode=${hashCode()}")
        //若调用为关闭状态，直接返回，不进行连接操作
        if (isClose) {
            return
        }
        //判断是否已超过重连次数了，若是返回连接失败
        if (reConnectCount > maxConnectCountInner && !reconnectLoop) {
            //不进行循环，则超过次数后不再重连
            LogUtil.d(TAG, "reConnect | out count real close")
            isActive = false
            reConnectCount = 0
            webSocketManager.callbackDelegate?.run {
                getMSBaseCallBack()?.onSocketFailure("ws.connect.timeout")
            }
            ThreadManager.getInstance().remove(startReConnectRunnable)
            return
        }
        //若正处于重连中，直接返回，不在进行处理
        if (reconnectIng) {
            // While an attempt is waiting, further failures or PONG timeouts are dropped instead
            // of stacking extra attempts.
            return
        }
        reconnectIng = true //设置为正处于重连中
        //关闭之前的连接
        close(false, true)
        //首次重连短延时，之后按重连次数增加重连时间
        val delay = if (reconnectLoop) { //进行循环重连
            if (reConnectCount > maxConnectCountInner){ //重置重连次数
                reConnectCount = 0
            }
            if (reConnectCount == 0) 500L else reConnectCount * 5000L
        } else {//不循环重连
            if (reConnectCount == 0) 300L else reConnectCount * 2000L
        }
        //进行连接自增
        reConnectCount++
        ThreadManager.getInstance().runOnUiDelayed(startReConnectRunnable, delay)
    }

    //立即进行一次重连
    private fun reConnectNow() {
        LogUtil.d(TAG, "reConnectNow() called | reconnectIng = $reconnectIng  isClose = $isClose  isActive = $isActive")
        if (reconnectIng) { //若正处于重连中，直接返回，不进行处理
            return
        }
        reconnectIng = true
        // Reconnects synchronously with the manager's current url. It skips the provider and the
        // retry count, and ignores isActive.
        if (!TextUtils.isEmpty(webSocketManager.url) && !isClose) {
            webSocketManager.proxy.createWebSocket(webSocketManager.url)
        }
        reconnectIng = false
    }

    /**
     * 创建 WebSocket
     */
    private fun onCreateWebsocket(){
        // The manager's url is used directly only when it is non-empty and no provider is set;
        // every other case goes to the provider branch.
        if (!TextUtils.isEmpty(webSocketManager.url) && websocketUrl == null){
            //没有外部提供的 Url 获取方式时，直接使用当前 Url 进行连接
            if (!TextUtils.isEmpty(webSocketManager.url)) {
            webSocketManager.proxy.createWebSocket(webSocketManager.url)
            }
        }else{
            //通过 IMeetingWebsocketUrl 获取 URL 回调进行连接 Url
            websocketUrl?.getUrl { isSuccess, url ->
                LogUtil.d(TAG, "startReConnect() called | getUrl = $url ，isSuccess = $isSuccess")
                // An empty URL from the provider falls back to the manager's current url, whatever
                // isSuccess says. The elvis fallback below runs when websocketUrl is null, reached
                // here only with an empty current url, or when getUrl itself returns null.
                if (!TextUtils.isEmpty(url)){
                    //将连接 Url 重新进行连接
                    webSocketManager.proxy.createWebSocket(url)
                }else{
                    //异常错误情况下，进行恢复处理
                    webSocketManager.proxy.createWebSocket(webSocketManager.url)
                }
            }?: webSocketManager.proxy.createWebSocket(webSocketManager.url)
        }
    }
}
