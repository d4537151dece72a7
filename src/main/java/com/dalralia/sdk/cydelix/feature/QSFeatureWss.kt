/*
 * Opens one meeting WebSocket per instance and sends JSON commands over it. create builds the
 * socket URL from the "meeting" service entry, or from fixed values in bridge-socket mode, and in
 * bridge mode first fetches a signature over HTTP before connecting. createWebSocket closes any
 * previous manager before installing a new one. Each sender builds a request bean, serializes it
 * with Gson and hands the string to the current manager; most first check isConnected and log
 * instead of sending. createSeq is shared by create and destroy so that a signature response
 * arriving after a newer create, or after destroy, opens no socket.
 */
package com.dalralia.sdk.cydelix.feature

import android.util.Log

import androidx.annotation.Keep

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingsdk.bean.meeting.BridgeSignBean as BridgeSignBean2
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCancelInviteBean
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.bean.server.request.RequestFileClose
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingGetInfo
import cn.norvavio.yun.meeting.common.bean.server.request.RequestThirdInviteBean
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meeting.common.util.ChannelUtil
import cn.norvavio.yun.meetingbase.brimezo.ContactsBeanBase
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.URIBuilder

import com.google.gson.Gson
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserBeanWarp
import com.cydelix.sdk.feature.QSInviteUserBean
import com.norvavio.woa.sdk.entry.WpsServiceEntry

/**
 * An instance holds at most one MeetingWebSocketManager at a time, in webSocketManager, and every
 * outgoing message goes through that field.
 */
@Keep
class QSFeatureWss {
    companion object {
        const val TAG = "QSFeatureWss"
    }
    /**
     * Null before the first create and after closeWebSocket or destroy; every sender checks it, so
     * calls made then send nothing.
     */
    private var webSocketManager: MeetingWebSocketManager? = null
    /**
     * Replaced by a new QSFeatureWssCB on every createWebSocket, so each socket gets its own
     * callback object; closeWebSocket leaves it set.
     */
    private var socketMessageCallback: MeetingSocketCallBackAdapter? = null
    private var gson: Gson = Gson()
    /**
     * Generation counter for bridge-mode creates. Example: create takes seq 1 and waits for the
     * signature, destroy raises createSeq to 2, then the response arrives with seq 1 != 2 and is
     * ignored.
     */
    private var createSeq = 0

    private fun createWebSocket(url: String) {
        // Closing first means a second create never leaves the old socket open beside the new one.
        closeWebSocket()
        val socketInitParams = SocketInitParams()
        socketInitParams.tagSuffix = "meetingCall"
        webSocketManager = MeetingWebSocketManager(socketInitParams)
        socketMessageCallback = null
        socketMessageCallback = QSFeatureWssCB()
        webSocketManager?.createWebSocket(url, socketMessageCallback)
    }

    fun closeWebSocket() {
        LogUtil.d(TAG, "closeWebSocket")
        // The manager is closed before the field is cleared, so no sender can reach a closed
        // manager through the field.
        webSocketManager?.closeWebSocket(true)
        webSocketManager = null
    }

    /*主动创建webSocket*/
    fun create(accessCode: String) {
        val deviceId = AppUtil.getDeviceId()
        LogUtil.d(
            "QSFeatureWss",
            "create accessCode:" + accessCode + "  deviceId=" + deviceId
        )
        val uriBuilder = URIBuilder.create()
            .scheme(getWebSocketScheme())
            .encodedAuthority(getAuthority())
            .path(getPath() + "/api/v3/meeting/$accessCode/trvr")
            .appendQueryParameter("package_name", AppUtil.getApp().packageName)
            .appendQueryParameter("device_id", deviceId)
            .appendQueryParameter("kmt_channel", ChannelUtil.getChannelToSDK().channel)

        // In bridge mode the connection waits for the sign request, which signs the socket's own
        // "/trvr" path. If the request fails or the response is null, no socket is created and the
        // caller is not told.
        if (CommonApp.isBridge()) {
            // The callback captures its own generation number so it can tell later whether it is
            // still the latest create.
            val seq = ++createSeq
            // This path carries no service prefix from getPath; in bridge-socket mode getPath
            // returns "", so it matches the socket path.
            val requestPath = "/api/v3/meeting/$accessCode/trvr"
            LogUtil.d(TAG, "createWebSocket go to bridge requestPath = $requestPath")
            Log.d(TAG, "createWebSocket go to bridge requestPath = $requestPath")
            getBridgeSign(requestPath, object : HttpCallback<BridgeSignBean2>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getBridgeSign request fail errorCode = $errorCode   errorMsg = $errorMsg")
                }

                override fun onSucceed(what: Int, response: BridgeSignBean2?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getBridgeSign request success response = $response")
                    // Both a null response and a stale generation end here silently. Null session
                    // or signature fields are sent as empty parameters rather than skipped.
                    if (response != null && seq == createSeq) {
                        uriBuilder.appendQueryParameter("bs", response.bridge_session ?: "")
                        uriBuilder.appendQueryParameter("bsig", response.bridge_signature ?: "")
                        val url = uriBuilder.build()
                        LogUtil.d(TAG, "createWebSocket | url = $url")
                        Log.d(TAG, "createWebSocket | url = $url")
                        createWebSocket(url)
                    }
                }
            }, TAG)
        } else {
            LogUtil.d(TAG, "createWebSocket go to normal")
            Log.d(TAG, "createWebSocket go to normal")
            // Without bridge mode the socket is created at once, on the calling thread, before
            // create returns.
            val url = uriBuilder.build()
            LogUtil.d(TAG, "createWebSocket | url = $url")
            Log.d(TAG, "createWebSocket | url = $url")
            createWebSocket(url)
        }
    }

    fun destroy() {
        LogUtil.d(TAG, "destroy")
        // Bumping the counter before closing makes any signature request still in flight ignore
        // its response instead of reopening a socket after destroy.
        createSeq++
        closeWebSocket()
    }

    fun getUnJoinList() {
        if (!isConnected) {
            LogUtil.e(TAG, "getUnJoinList | disable connected")
            return
        }
        // Sent with an empty args map; sendCommand's result is discarded, so the caller cannot
        // tell whether the message left.
        val requestBean: RequestIdCommonCommand<Any> = RequestIdCommonCommand()
        requestBean.command = "third.user.unjoin.list"
        requestBean.args = HashMap<String, Any>()
        sendCommand(requestBean)
    }

    fun isActive(): Boolean {
        // Both properties report false while no manager exists, so they are safe to poll before
        // create or after destroy.
        return webSocketManager?.isActive ?: false
    }

    val isConnected: Boolean
        get() = webSocketManager?.isConnected ?: false

    /**
     * 电话呼叫
     */
    fun sendInviteByCall(accessCode: String, sources: List<QSInviteUserBean>) {
        // Each source becomes a phone invite with call_type 1, using only name, picture and phone
        // number. An empty list still sends a "third.user.invite" with no users.
        LogUtil.d(TAG, "sendInviteByCall accessCode = $accessCode sources = $sources")
        if (!isConnected) {
            LogUtil.e(TAG, "sendInviteByCall | disable connected")
            return
        }
        val users: MutableList<RequestThirdInviteBean.Args.User> = ArrayList()
        for (source in sources) {
            val user = RequestThirdInviteBean.Args.User()
            user.name = source.userName
            user.avatar = source.userPicUrl
            user.phone_num = source.phoneNum
            user.call_type = 1
            users.add(user)
        }
        sendUserInvite(accessCode, users)
    }

    /**
     * 邀请成员组件
     */
    fun sendInviteByContactComponent(
        accessCode: String,
        sources: List<ContactsBeanBase>
    ) {
        LogUtil.d(
            TAG,
            "sendInviteByContactComponent accessCode = $accessCode sources = $sources"
        )
        // Users from the contact component are sent with call_type 0 and identified by
        // wps_user_id, with no phone number.
        if (!isConnected) {
            LogUtil.e(TAG, "sendInviteByContactComponent | disable connected")
            return
        }
        val users: MutableList<RequestThirdInviteBean.Args.User> = ArrayList()
        for (source in sources) {
            val user = RequestThirdInviteBean.Args.User()
            user.name = source.name
            user.avatar = source.avatarUrl
            user.wps_user_id = source.wpsUserid
            user.call_type = 0
            users.add(user)
        }
        sendUserInvite(accessCode, users)
    }

    fun sendInviteByPage(accessCode: String, sources: List<QSInviteUserBeanWarp>) {
        LogUtil.d(TAG, "sendInviteByPage accessCode = $accessCode sources = $sources")
        // Unlike the two other invite builders, this copies call_type, unique id and phone number
        // straight from each source, so the page decides the invite type per user.
        if (!isConnected) {
            LogUtil.e(TAG, "sendInviteByPage | disable connected")
            return
        }
        val users: MutableList<RequestThirdInviteBean.Args.User> = ArrayList()
        for (source in sources) {
            val user = RequestThirdInviteBean.Args.User()
            user.name = source.name
            user.avatar = source.picture_url
            user.wps_user_id = source.wps_user_id
            user.user_unique_id = source.user_unique_id
            user.call_type = source.call_type
            user.phone_num = source.phone_num
            users.add(user)
        }
        sendUserInvite(accessCode, users)
    }

    fun sendRequestDOCOpenNew(
        fileId: Long,
        fileType: Int,
        group_id: Long,
        group_permission: String
    ) {
        // No isConnected check here; when there is no manager, sendCommand returns false and
        // nothing is sent. The args map is filled after it is attached, which works because the
        // bean holds the same map.
        val requestCommonBean: RequestCommonCommand<Any> = RequestCommonCommand()
        val args: MutableMap<String, Any> = HashMap()
        requestCommonBean.args = args
        requestCommonBean.command = "file.open"
        args["file_id"] = fileId
        args["file_type"] = fileType
        args["group_id"] = group_id
        args["group_permission"] = group_permission
        sendCommand(requestCommonBean)
    }

    /**
     * 文件协作，切换权限
     */
    fun sendRequestDocPermissionUpdate(
        group_id: Long, file_id: Long, group_permission: String
    ) {
        // Parameter order is group_id, file_id, the reverse of the file.open sender, so callers
        // must pass them by position with care.
        val requestCommonBean = RequestCommonCommand<Any>()
        val args: MutableMap<String, Any> = HashMap()
        requestCommonBean.args = args
        requestCommonBean.command = "file.group.permission.update"
        args["file_id"] = file_id
        args["group_id"] = group_id
        args["group_permission"] = group_permission
        sendCommand(requestCommonBean)
    }

    fun sendRequestFileCheck(file_id: Long, group_id: Long) {
        // Sends "file.check" with only the file and group ids; the result is not returned.
        val requestCommonBean = RequestCommonCommand<Any>()
        val args: MutableMap<String, Any> = HashMap()
        requestCommonBean.args = args
        requestCommonBean.command = "file.check"
        args["file_id"] = file_id
        args["group_id"] = group_id
        sendCommand(requestCommonBean)
    }

    /**
     * 文件协作，关闭文档
     */
    fun sendRequestFileClose(): Boolean {
        // Bypasses sendCommand and serializes RequestFileClose with its own defaults. Returns
        // false when there is no manager or serialization or sending throws.
        return try {
            LogUtil.d(TAG, "sendRequestFileClose")
            val bean = RequestFileClose()
            val message: String = gson.toJson(bean)
            webSocketManager?.sendWebSocketMessage(message) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun sendRequestMeetingGetInfo(accessCode: String, userId: String): Boolean {
        return try {
            LogUtil.d(
                TAG,
                "sendRequestMeetingGetInfo accessCode = $accessCode userId = $userId"
            )
            // The access code and user id go into a typed ArgsBean rather than a map; the Boolean
            // result comes straight from the manager's send.
            val bean = RequestMeetingGetInfo()
            val argsBean = RequestMeetingGetInfo.ArgsBean()
            argsBean.accessCode = accessCode
            argsBean.userId = userId
            bean.args = argsBean
            val message: String = gson.toJson(bean)
            webSocketManager?.sendWebSocketMessage(message) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 主动离开会议
     */
    fun sendRequestMeetingLeave(accessCode: String, userId: String) {
        // Unlike getInfo, this drops the request with only a log when not connected and returns
        // nothing.
        if (!isConnected) {
            LogUtil.e(TAG, "sendRequestMeetingLeave | disable connected")
            return
        }
        val requestBean = RequestCommonCommand<Any>()
        requestBean.command = "user.leave"
        val args: MutableMap<String, Any> = HashMap()
        requestBean.args = args
        args["user_id"] = userId
        args["access_code"] = accessCode
        sendCommand(requestBean)
    }

    /*
    发送取消邀请指令
     */
    fun sendUserCancel(users: List<String>) {
        if (!isConnected) {
            LogUtil.e(TAG, "sendUserCancel | disable connected")
            return
        }
        // The server is sent only user_unique_ids, so cancelled users are matched by that id
        // alone.
        val requestBean = RequestCancelInviteBean()
        requestBean.command = "third.user.invite.cancel"
        val args = RequestCancelInviteBean.Args()
        requestBean.args = args
        args.user_unique_ids = users
        sendCommand(requestBean)
    }

    fun sendUserCancelByPage(users: List<QSInviteUserBeanWarp>) {
        LogUtil.d(TAG, "sendUserCancelByPage users = $users")
        if (!isConnected) {
            LogUtil.e(TAG, "sendUserCancelByPage | disable connected")
            return
        }
        // Only user_unique_id is kept from each page entry before delegating to sendUserCancel,
        // which checks the connection again.
        val userUniqueIds: MutableList<String> =
            ArrayList()
        for (invite in users) {
            userUniqueIds.add(invite.user_unique_id)
        }
        sendUserCancel(userUniqueIds)
    }

    /**
     *邀请指令
     */
    fun sendUserInvite(
        accessCode: String,
        users: List<RequestThirdInviteBean.Args.User>
    ) {
        // Shared end point for all three invite builders; they also check the connection, so a
        // drop between the two checks is still caught here.
        if (!isConnected) {
            LogUtil.e(TAG, "sendUserInvite | disable connected")
            return
        }
        val requestBean = RequestThirdInviteBean()
        requestBean.command = "third.user.invite"
        val args = RequestThirdInviteBean.Args()
        requestBean.args = args
        args.access_code = accessCode
        args.users = users
        sendCommand(requestBean)
    }

    // 0 on success, -100000 if sending failed, -100001 if there is no socket
    fun sendWebSocketMessage(message: String?): Int {
        LogUtil.d(TAG, "sendWebSocketMessage | message = $message")
        // Unlike sendCommand, any exception thrown by the manager's send is not caught here and
        // reaches the caller.
        return if (webSocketManager != null) if (webSocketManager!!.sendWebSocketMessage(
                message
            )
        ) 0 else -100000 else -100001
    }

    /**
     * Accepts any bean type and relies on Gson to serialize its fields. Every message is logged at
     * error level. Serialization or send exceptions are logged and turned into false.
     */
    private fun <T> sendCommand(clazz: T): Boolean {
        if (webSocketManager == null) {
            return false
        }
        try {
            val message: String = gson.toJson(clazz)
            LogUtil.e(TAG, "sendCommand | message = $message")
            if (webSocketManager != null) {
                return webSocketManager!!.sendWebSocketMessage(message)
            }
        } catch (e: java.lang.Exception) {
            LogUtil.e(TAG, e.message, e)
            e.printStackTrace()
        }
        return false
    }

    /**
     * Defaults to "wss". Bridge-socket mode always keeps it; otherwise only a service scheme of
     * exactly "http" switches to "ws", and a null scheme or an exception leaves "wss".
     */
    private fun getWebSocketScheme(): String {
        var scheme = "wss"
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return scheme
        }
        try {
            val meetingUrlScheme =
                WpsServiceEntry.getService("meeting")
                    .uri?.scheme
            if ("http" == meetingUrlScheme) {
                scheme = "ws"
            }
            Log.d(TAG, "getWebSocketScheme | meetingUrlScheme = $meetingUrlScheme   scheme = $scheme")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getWebSocketScheme have exception hostTag = meeting")
        }
        return scheme
    }

    /**
     * Bridge-socket mode uses no prefix; otherwise the service URI's path is used, with null or an
     * exception giving "".
     */
    private fun getPath(): String {
        var path: String? = ""
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return ""
        }
        try {
            val uriWithSecure =
                WpsServiceEntry.getService("meeting").uri
            path = uriWithSecure?.path
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
            path = ""
        }
        return path ?: ""
    }

    /**
     * Starts from "meeting.example" and returns it directly in bridge-socket mode unless overseas.
     * Overseas bridge-socket mode therefore takes the service authority while scheme and path keep
     * their bridge values. An exception keeps the default.
     */
    private fun getAuthority(): String {
        var authority: String? = "meeting.example"
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket() && !CommonApp.isOverseas()) {
            return "meeting.example"
        }
        try {
            val uriWithSecure =
                WpsServiceEntry.getService("meeting").uri
            // A port of -1, which URI classes use for no explicit port, yields the host alone;
            // otherwise "host:port", for example "meeting.example:8443".
            authority = if (uriWithSecure?.port == -1) {
                WpsServiceEntry.getService("meeting").uri?.host
            } else {
                WpsServiceEntry.getService("meeting").uri?.host + ":" +
                        WpsServiceEntry.getService("meeting").uri?.port
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
        }
        return authority ?: ""
    }
    /**
     * Issues a GET to "/api/v3/bridge/sign" with the socket path as its "path" parameter, tagged
     * with the given tag. The request object is returned, but create ignores it and relies on the
     * callback.
     */
    private fun getBridgeSign(
        path: String,
        httpCallback: HttpCallback<BridgeSignBean2>,
        tag: Any
    ): MeetingHttpRequest {
        val params: MutableMap<String, Any?> = HashMap()
        params["path"] = path
        return MeetingHttpRequest.Builder()
            .api("/api/v3/bridge/sign")
            .get()
            .tag(tag)
            .setParams(params)
            .addCallback(httpCallback)
            .build()
            .request()
    }
}
