/*
 * getMeetingInfo and joinMeeting each publish their answer through a private LiveData that pages
 * observe with the add…Listener methods, and joinMeeting reports its errors through
 * WaitMeetingCallback. createWebSocket stores the access code, user id and apply settings that
 * later socket commands reuse, and then opens a socket. Only one socket is held at a time, since
 * every new socket first closes the previous one. The socket callback sends the entry application
 * once the socket opens and turns the server's notices into LiveData updates or
 * WaitMeetingCallback calls. onCleared closes the socket and drops the callback.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.bean.server.NotificationApproveResult
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.NotificationWaitCount
import cn.norvavio.yun.meeting.common.bean.server.NotifyMeetingStart
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.net.ApiConstant
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.net.socket.BaseSocketUrl
import com.google.gson.Gson

/**
 * The waiting room's data: loads the meeting info, joins the meeting as a waiting user, then keeps a
 * meeting socket open. The socket's notices drive the page through WaitMeetingCallback: the waiting
 * count, the meeting's start, the host's answer to an entry application and the meeting's close.
 */
class HomeMainWaitViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every call to this interface goes through a nullable reference, so notices that arrive after
     * setWaitMeetingCallback(null) or onCleared reach no page.
     */
    interface WaitMeetingCallback {
        fun close(reason: String, isClosePhoneView: Boolean)
        fun gotoErrorPage(reasonCode: Int)
        fun closeAndShowTipsDialog(title: String, reason: String)
        fun ping()
        fun enterMeeting(data: NotificationApproveResult.DataBean?)
        fun goToMeetingFragment(data: NotifyMeetingStart.DataBean)
        fun reloadWaitRoom()
    }

    /**
     * Tracks getMeetingInfo only: LOADING when the request starts, then SUCCESS or FAILED.
     */
    enum class UploadingState { LOADING, SUCCESS, FAILED }

    private var waitMeetingCallback: WaitMeetingCallback? = null
    private val meetingInfoResult = MutableLiveData<GetMeetingInfoResult?>()
    private val joinedMeetingInfo = MutableLiveData<CreateMeetingInfo?>()
    private val state = MutableLiveData<UploadingState?>()
    /**
     * Holds the waiting count from the wait-count notice; unlike the other LiveData it is public,
     * so the page observes it directly.
     */
    val userCount = MutableLiveData<Int?>()

    /** Whether an entry application is sent once the socket is open, and from which entry. */
    var isSendApply = false
    /**
     * Copied into the apply_type argument of the meeting.enter.apply command.
     */
    var applyType = 0

    /** The application the host approved; the meeting url carries it. */
    var enterMeetingApplyId: String? = null

    /**
     * Set by createWebSocket and read by sendMeetingApplyIfNeed and sendLeaveMeetingMessage;
     * before createWebSocket runs, those commands send empty strings in their place.
     */
    private var accessCode: String? = null
    private var userId: String? = null
    /**
     * Null when no socket is open; replaced by each createWebSocket and cleared by closeWebSocket.
     */
    private var socketManager: MeetingWebSocketManager? = null

    fun setWaitMeetingCallback(callback: WaitMeetingCallback?) {
        waitMeetingCallback = callback
    }

    fun addMeetingInfoResultListener(owner: LifecycleOwner, listener: (GetMeetingInfoResult?) -> Unit) {
        meetingInfoResult.observe(owner) { listener(it) }
    }

    fun addJoinedMeetingInfoListener(owner: LifecycleOwner, listener: (CreateMeetingInfo?) -> Unit) {
        joinedMeetingInfo.observe(owner) { listener(it) }
    }

    fun addStateListener(owner: LifecycleOwner, listener: (UploadingState?) -> Unit) {
        state.observe(owner) { listener(it) }
    }

    /**
     * Publishes a result the page already holds, without a request; postValue lets it be called
     * from any thread.
     */
    fun postMeetingInfoResult(result: GetMeetingInfoResult) {
        meetingInfoResult.postValue(result)
    }

    fun getMeetingInfo(uniqueId: String?) {
        // LOADING is posted before the request, so observers see progress before any answer.
        state.postValue(UploadingState.LOADING)
        ApiServer.getInstance().getMeetingInfo(uniqueId, true, object : HttpCallback<GetMeetingInfoResult>() {
            override fun onSucceed(what: Int, response: GetMeetingInfoResult?) {
                super.onSucceed(what, response)
                // A null response counts as FAILED but is still posted, so result observers
                // receive null.
                state.postValue(if (response == null) UploadingState.FAILED else UploadingState.SUCCESS)
                meetingInfoResult.postValue(response)
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.e(TAG, "getMeetingInfo failed | errorCode = $errorCode")
                state.postValue(UploadingState.FAILED)
            }
        })
    }

    /** Joins as a waiting user; the answer gives the user id and bridge sign the socket needs. */
    fun joinMeeting(accessCode: String?, deviceId: String?) {
        val params = HashMap<String, Any>()
        // A null access code or device id is sent as an empty string; waiting set to true joins as
        // a waiting user.
        params["access_code"] = accessCode ?: ""
        params["uuid"] = deviceId ?: ""
        params["waiting"] = true
        MeetingCommonHttpManager.getInstance().post(ApiConstant.MEETING_JOIN, params, object : HttpCallback<CreateMeetingInfo>() {
            override fun onSucceed(what: Int, response: CreateMeetingInfo?) {
                super.onSucceed(what, response)
                // A null answer and a non-zero errorCode both open the error page; a null answer
                // reports -1, while errorCode 5 would report 5.
                if (response == null || response.errorCode != 0) {
                    waitMeetingCallback?.gotoErrorPage(response?.errorCode ?: -1)
                    return
                }
                // When the answer has no accessCode, the code used for the request is written
                // back, so observers of joinedMeetingInfo get one.
                if (response.accessCode.isNullOrEmpty()) response.accessCode = accessCode
                joinedMeetingInfo.postValue(response)
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.e(TAG, "joinMeeting failed | errorCode = $errorCode")
                // A failed request passes its own errorCode to the error page.
                waitMeetingCallback?.gotoErrorPage(errorCode)
            }
        }, TAG)
    }

    fun createWebSocket(
        accessCode: String, userId: String, bs: String?, bsig: String?, deviceId: String?,
        isSendApply: Boolean, applyType: Int
    ) {
        // These are stored before the socket exists, so the application sent from onSocketOpen
        // uses the values of this call.
        this.accessCode = accessCode
        this.userId = userId
        this.isSendApply = isSendApply
        this.applyType = applyType
        // LinkedHashMap keeps the query in insertion order: user_id, uuid, version, then bs and
        // bsig.
        val query = LinkedHashMap<String, String>()
        query["user_id"] = userId
        query["uuid"] = deviceId ?: ""
        query["version"] = "2.0"
        // bs and bsig are sent only as a pair; if either is null or empty, both are left out.
        if (!bs.isNullOrEmpty() && !bsig.isNullOrEmpty()) {
            query["bs"] = bs
            query["bsig"] = bsig
        }
        // The lambda receives the url built from this path and query, and opens the socket there.
        BaseSocketUrl(TAG, "/api/v3/meeting/$accessCode") { url ->
            closeWebSocket()
            val manager = MeetingWebSocketManager(SocketInitParams(tagSuffix = "Wait"))
            socketManager = manager
            manager.createWebSocket(url, socketCallback)
        }.get(query)
    }

    /** Sends the entry application when the page was opened to apply for entry. */
    fun sendMeetingApplyIfNeed() {
        if (!isSendApply) return
        val sent = send(
            "meeting.enter.apply",
            hashMapOf("access_code" to (accessCode ?: ""), "user_id" to (userId ?: ""), "apply_type" to applyType)
        )
        // A false result, such as when no socket is open, is only logged; nothing retries the
        // application.
        LogUtil.d(TAG, "sendMeetingApplyIfNeed | sent = $sent")
    }

    fun sendLeaveMeetingMessage() {
        // The leave command must be sent before closing, because closeWebSocket nulls
        // socketManager and send would then return false.
        send("user.leave", hashMapOf("access_code" to (accessCode ?: ""), "user_id" to (userId ?: "")))
        closeWebSocket()
    }

    /**
     * Wraps args in a RequestCommonCommand named by name and sends its Gson JSON; returns false
     * when no socket is open.
     */
    private fun send(name: String, args: HashMap<String, Any>): Boolean {
        val command = RequestCommonCommand<HashMap<String, Any>>()
        command.command = name
        command.args = args
        return socketManager?.sendWebSocketMessage(Gson().toJson(command)) ?: false
    }

    fun closeWebSocket() {
        socketManager?.closeWebSocket(true)
        // Once nulled, later send calls return false and a repeated close does nothing.
        socketManager = null
    }

    override fun onCleared() {
        super.onCleared()
        closeWebSocket()
        waitMeetingCallback = null
    }

    /**
     * Groups the socket's events into three adapters; the LiveData updates here use postValue,
     * which accepts calls from any thread.
     */
    private val socketCallback = object : MeetingSocketCallBackAdapter() {
        private val base = object : MSBaseCallBackAdapter() {
            override fun onSocketOpen() {
                // Sending from onSocketOpen means the application never goes out before the socket
                // is open.
                sendMeetingApplyIfNeed()
            }
        }
        private val response = object : MSResponseCallBackAdapter() {
            override fun wsPing(data: BaseResponseMessage?) {
                waitMeetingCallback?.ping()
            }
        }
        private val notify = object : MSNotifyCallBackAdapter() {
            override fun notifyEnterWaitCount(data: NotificationWaitCount?) {
                // A notice without data is ignored, so userCount keeps its last value.
                data?.data?.let { userCount.postValue(it.count) }
            }

            override fun notifyMeetingStarting(data: NotifyMeetingStart?) {
                // The starting notice and the start-trigger notice lead to the same page change.
                data?.data?.let { waitMeetingCallback?.goToMeetingFragment(it) }
            }

            override fun notifyMeetingStartTrigger(data: NotifyMeetingStart?) {
                data?.data?.let { waitMeetingCallback?.goToMeetingFragment(it) }
            }

            override fun notifyApproveResult(data: NotificationApproveResult?) {
                val result = data?.data ?: return
                // The approved id is stored before enterMeeting, so the page can read
                // enterMeetingApplyId from inside that call; a refusal closes with the two refusal
                // strings.
                if (result.approve_flag) {
                    enterMeetingApplyId = result.enter_apply_record_id
                    waitMeetingCallback?.enterMeeting(result)
                } else {
                    val app = getApplication<Application>()
                    waitMeetingCallback?.closeAndShowTipsDialog(
                        app.getString(R.string.meetingsdk_wait_apply_refused_title),
                        app.getString(R.string.meetingsdk_wait_apply_refused)
                    )
                }
            }

            override fun notifyMeetingClose(data: NotificationMeetingClose?) {
                // Falls back to CLOSE_REASON_MEETING_CLOSED when the notice has no message; true
                // also asks to close the phone view.
                waitMeetingCallback?.close(data?.data?.message ?: CLOSE_REASON_MEETING_CLOSED, true)
            }
        }

        // Each getter returns the same adapter instance on every call.
        override fun getMSBaseCallBack(): MSBaseCallBackAdapter = base
        override fun getMSResponseCallBack(): MSResponseCallBackAdapter = response
        override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter = notify
    }

    companion object {
        const val TAG = "HomeMainWaitViewModel"
        const val CLOSE_REASON_MEETING_CLOSED = "MEETING_CLOSED"
    }
}
