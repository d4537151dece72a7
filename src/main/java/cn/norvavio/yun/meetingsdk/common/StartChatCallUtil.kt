/*
 * Builds a debug UI inside a fragment for starting one-to-one chat calls and showing call details,
 * and sends a meeting invitation for a fixed set of user ids over HTTP. addTestButton adds an
 * access-code field and incoming/outgoing buttons; a click reads the field and hands call
 * parameters and a remote user list to the StartChatCallHelper singleton after a two-second delay.
 * A status listener registered on that singleton reacts to PRE_CALLING: for outgoing calls it
 * fetches meeting info and pushes the room's access code and link back to the helper.
 * addChatInfoPanel inflates a panel whose text views the update methods fill, and those methods do
 * nothing until the panel exists.
 */
package cn.norvavio.yun.meetingsdk.common

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.meeting.InviteUserBean
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.net.ApiServer

/**
 * The fragment supplies both the parent view and the Context; all views created here belong to
 * that fragment's view tree.
 */
class StartChatCallUtil(private val fragment: Fragment?) {

    /**
     * Set by addCodeEditView; the call buttons dereference it with !!, so the field must be
     * created before any button is clicked.
     */
    private var editText: EditText? = null
    private var button: Button? = null
    private var button2: Button? = null

    private var acc: TextView? = null
    private var chatIn: TextView? = null
    private var chatType: TextView? = null
    private var tvRoute: TextView? = null
    private var tvCallState: TextView? = null

    /**
     * Safe cast, so this is null both when there is no fragment and when the fragment's root view
     * is not a ViewGroup.
     */
    private val view: ViewGroup?
        get() {
            return fragment?.view as? ViewGroup
        }

    /**
     * Unlike view, this requires a non-null fragment and throws otherwise; it may still return
     * null if the fragment is not attached.
     */
    private val context: Context?
        get() {
            return fragment!!.context
        }

    private fun addGroupButton(viewGroup: ViewGroup?) {
    }

    /**
     * Fetches meeting info for a fixed meeting id and, on success only, forwards the result to the
     * helper; failures are not handled here.
     */
    private fun debugCreateChatCallRoom() {
        LogUtil.d(TAG, "debugCreateChatCallRoom()")
        ApiServer.getInstance().getMeetingInfo("2016784262",
            object : HttpCallback<GetMeetingInfoResult>() {
                override fun onSucceed(requestType: Int, response: GetMeetingInfoResult?) {
                    super.onSucceed(requestType, response)
                    handleCreateSuccess2(response)
                }
            }, "")
    }

    private fun handleCreateSuccess(result: CreateMeetingInfo?) {
        if (result != null) {
            val accessCode = result.accessCode
            val callRoom = MeetingInfoForeignBean().also { callRoom ->
                callRoom.accessCode = accessCode
                callRoom.link = MeetingInfoForeignBean.LinkDTO().also { link ->
                    link.linkId = result.link?.linkID
                    link.linkUrl = result.link?.linkURL
                }
            }
            StartChatCallHelper.getInstance().updateChatCallRoomInfo(callRoom)
        }
    }

    /**
     * Copies the snake_case fields of the meeting-info response into the helper's room bean; a
     * null response leaves the helper's room info untouched.
     */
    private fun handleCreateSuccess2(result: GetMeetingInfoResult?) {
        if (result != null) {
            val accessCode = result.access_code
            val callRoom = MeetingInfoForeignBean().also { callRoom ->
                callRoom.accessCode = accessCode
                callRoom.link = MeetingInfoForeignBean.LinkDTO().also { link ->
                    link.linkId = result.link?.link_id
                    link.linkUrl = result.link?.link_url
                }
            }
            StartChatCallHelper.getInstance().updateChatCallRoomInfo(callRoom)
        }
    }

    private fun handleFailed(errorCode: Int, errorMsg: String?) {
        LogUtil.e(TAG, "errorCode $errorCode, msg $errorMsg")
    }


    /**
     * Adds a wrap-content input field whose text later serves as the access code for both call
     * buttons.
     */
    private fun addCodeEditView(viewGroup: ViewGroup?) {
        if (viewGroup == null) return
        editText = EditText(context).also {
            it.hint = AppUtil.getString(R.string.meetingsdk_input_meeting_id_hint)
            it.setBackgroundColor(context!!.resources.getColor(R.color.meetingsdk_white))
            val mlp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewGroup.addView(it, mlp)
        }
    }

    /**
     * Both buttons start a single (one-to-one) call with the trimmed field text; they differ only
     * in the isCallOut flag, false for incoming and true for outgoing.
     */
    private fun addSingleButton(viewGroup: ViewGroup?) {
        // incoming
        if (viewGroup == null) return
        AppUtil.getString(R.string.meetingsdk_incoming_call).let { text ->
            Button(context).apply {
                this.text = text
                setOnClickListener {
                    // Strips leading and trailing characters with codes up to the space character,
                    // so "  123 " becomes "123".
                    val accessCode = editText!!.text.toString().trim { it <= ' ' }
                    startSingleChatCallActivity(this@StartChatCallUtil.context, accessCode, false)
                }
            }.also { button ->
                viewGroup.addView(button, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        // outgoing
        AppUtil.getString(R.string.meetingsdk_outgoing_call).let { text ->
            Button(context).apply {
                this.text = text
                setOnClickListener {
                    val accessCode = editText!!.text.toString().trim { it <= ' ' }
                    startSingleChatCallActivity(this@StartChatCallUtil.context, accessCode, true)
                }
            }.also { button ->
                viewGroup.addView(button, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    /**
     * Maps the group case to call type 1, while the single case below uses 2; both share
     * startChatCallActivity.
     */
    private fun startGroupChatCallActivity(context: Context?, accessCode: String?, isCallOut: Boolean) {
        startChatCallActivity(context, accessCode, 1, isCallOut)
    }

    private fun startSingleChatCallActivity(context: Context?, accessCode: String?, isCallOut: Boolean) {
        startChatCallActivity(context, accessCode, 2, isCallOut)
    }

    /**
     * Reads session id, user agent and channel from the app singleton, builds call parameters,
     * registers the status listener, then starts the call on the UI thread after 2000 ms.
     */
    private fun startChatCallActivity(context: Context?, accessCode: String?, callType: Int, isCallOut: Boolean) {
        Log.d(TAG, "startChatCallActivity :$accessCode")
        val sid = MeetingSDKApp.getInstance().wpsSid
        val ua = MeetingSDKApp.getInstance().meetingUA
        val channel = MeetingSDKApp.getInstance().channel
        // isCallOut chooses between the outgoing and incoming factory; both receive the same call
        // type, the fixed value 1, the access code and a fresh remote user list.
        val chatCallParams = if (isCallOut) {
            StartChatCallHelper.CallParams.callOutBySingle(callType, 1, accessCode, null, getRemoteUserList())
        } else {
            StartChatCallHelper.CallParams.callInBySingle(callType, 1, accessCode, null, getRemoteUserList())
        }

        val params = StartChatCallHelper.Builder()
            .setCallParams(chatCallParams)
            .setWpssid(sid)
            .setUa(ua)
            .setChannel(channel)
        // The listener is registered before startChatCall runs, so it is in place when the helper
        // reports its first state.
        StartChatCallHelper.getInstance().setStatusListener { callState ->
            Log.d(TAG, "callState $callState")
            if (callState == CallState.PRE_CALLING) {
                // Work for PRE_CALLING is posted to MeetingHandler rather than done inline in the
                // listener callback.
                MeetingHandler.postTask {
                    if (isCallOut) {
                        debugCreateChatCallRoom()
                    }
                    // Sent for incoming and outgoing calls alike, after the optional room fetch
                    // has been started.
                    StartChatCallHelper.getInstance().updateRemoteUserList(getRemoteUserList())
                }
            }
        }

        // The call begins two seconds after the click, not at once; context is the one passed in,
        // captured by the lambda.
        ThreadManager.getInstance().runOnUiDelayed({
            StartChatCallHelper.getInstance().startChatCall(context, params)
        }, 2000L)
    }


    /**
     * Order matters: the edit field must exist before the buttons, whose click handlers read it.
     */
    fun addTestButton(viewGroup: ViewGroup?) {
        if (viewGroup == null) return
        addCodeEditView(viewGroup)
        addSingleButton(viewGroup)
    }

    /**
     * Convenience overload that targets the fragment's own root view and does nothing when that
     * view is missing or is not a ViewGroup.
     */
    fun addTestButton() {
        val view = view
        if (view != null) {
            addTestButton(view)
        }
    }

    /**
     * Returns early without a fragment or context, which leaves all panel fields null and turns
     * every update method into a no-op.
     */
    fun addChatInfoPanel() {
        val fragment = fragment
        if (fragment == null || fragment.context == null) {
            return
        }
        // Inflated without a parent, so when it is added below the ViewGroup applies its default
        // layout params to it.
        val root = LayoutInflater.from(fragment.context).inflate(
            R.layout.meetingsdk_chat_call_debug_panel, null
        )
        acc = root.findViewById(R.id.accessCode_textView)
        chatIn = root.findViewById(R.id.call_in_textView)
        chatType = root.findViewById(R.id.chat_type_textView)
        tvRoute = root.findViewById(R.id.audio_route_textView)
        tvCallState = root.findViewById(R.id.call_statue_textView)

        // The panel's views are stored even if the fragment's view is not a ViewGroup; in that
        // case they are filled but never shown.
        val view = fragment.view
        if (view is ViewGroup) {
            view.addView(root)
        }
    }

    /**
     * post runs the text change on the view's UI thread, so this may be called from any thread.
     */
    fun updateAccessCodeInfo(accessCode: String?) {
        acc?.post {
            acc?.text = "accessCode：" + accessCode
        }
    }

    fun updateCallInfo(isCallIn: Boolean, isSingle: Boolean) {
        // Both views must exist; if either is missing neither label is updated.
        val chatIn = chatIn ?: return
        if (chatType == null) return
        chatIn.post {
            this.chatIn?.text = AppUtil.getString(if (isCallIn) {
                R.string.meetingsdk_incoming_call
            } else {
                R.string.meetingsdk_outgoing_call
            })
            this.chatType?.text = AppUtil.getString(if (isSingle) {
                R.string.meetingsdk_private_chat
            } else {
                R.string.meetingsdk_group_chat
            })
        }
    }

    /**
     * Maps route codes -1 to 5 to localized labels; null or any other value falls to the unknown
     * label, e.g. 7 shows "RouteInfo：" plus that label.
     */
    fun updateRouteInfo(route: Int?) {
        val routeInfo = when (route) {
            -1 -> AppUtil.getString(R.string.meetingsdk_default)
            0 -> AppUtil.getString(R.string.meetingsdk_headphones)
            1 -> AppUtil.getString(R.string.meetingsdk_more_speakerphone_close)
            2 -> AppUtil.getString(R.string.meetingsdk_headphones_without_microphone)
            3 -> AppUtil.getString(R.string.meetingsdk_more_speakerphone)
            4 -> AppUtil.getString(R.string.meetingsdk_external_speaker)
            5 -> AppUtil.getString(R.string.meetingsdk_more_bluetooth)
            else -> AppUtil.getString(R.string.meetingbase_unknown)
        }
        // Unlike the other update methods this writes without post, so callers must already be on
        // the main thread.
        tvRoute?.text = "RouteInfo：$routeInfo"
    }

    /**
     * A null state is ignored; otherwise the enum constant's name is shown, such as
     * "callState：PRE_CALLING".
     */
    fun updateCallStateTxt(callState: CallState?) {
        if (callState == null) return
        tvCallState?.post {
            tvCallState?.text = "callState：" + callState.name
        }
    }

    companion object {
        private const val TAG = "StartChatCallUtil"
    }

    private fun getDeviceId(): String = MeetingSDKApp.getInstance().deviceId

    /**
     * Builds a new one-element list on each call with a fixed test user, passed both to the call
     * parameters and to updateRemoteUserList.
     */
    private fun getRemoteUserList(): ArrayList<KMeetingCallUser> {
        val list = ArrayList<KMeetingCallUser>()
        // 打电话 需要传入 对方的 信息 ，比如 userId 昵称 头像 公司 等
        list.add(
            KMeetingCallUser(
                -1L,
                "nisajsdj",
                "https://img2.baidu.com/it/u=910552288,1331114752&fm=253&fmt=auto&app=120&f=JPEG?w=200&h=200",
                "Test Miaomiao",
                "Test Company",
                ""
            )
        )
        return list
    }

    /**
     * Sends a PUT to the meeting's users endpoint with app_id and a list of invitees built from
     * the fixed ids below.
     */
    fun inviteUser(accessCode: String) {
        val list = ArrayList<Long>()
        list.add(250004971L)
        list.add(280102513L)
        list.add(280149092L)
        list.add(250003500L)
        list.add(238906708L)
        list.add(282360013L)

        // Removes the current user's id by value if present, so a user does not invite themself;
        // an id that is not listed leaves the list unchanged.
        list.remove(MeetingSDKApp.getInstance().wpsUserIdLong)

        val inviteCallback = InviteUserCallback()

        accessCode?.let {
            val params = hashMapOf<String, Any>("app_id" to "woa")
            val reqUrl = String.format("/api/dev/v1/meeting/%s/users", accessCode)
            val listResult = ArrayList<InviteUserBean>()
            for (userId in list) {
                // Non-positive ids are skipped, so only positive ids become InviteUserBean
                // entries.
                if (userId > 0) {
                    listResult.add(InviteUserBean(userId))
                }
            }
            params.put("invitees", listResult)
            // The request is tagged with the class name and has debug logging on; its result
            // reaches only InviteUserCallback.
            val request = MeetingHttpRequest.Builder()
                .api(reqUrl)
                .put()
                .tag("StartChatCallUtil")
                .setParams(params)
                .addCallback(inviteCallback)
                .setDebugLogEnable(true)
                .build()
            request.request()
        }
    }

    /**
     * Only logs the outcome; success and failure both call the base implementation first.
     */
    private class InviteUserCallback : HttpCallback<Any>() {
        override fun onSucceed(requestType: Int, responseBean: Any?) {
            super.onSucceed(requestType, responseBean)
            LogUtil.d(TAG, "inviteUser onSucceed: response = $responseBean")
        }

        override fun onFailed(requestType: Int, errorCode: Int, errorMessage: String?) {
            super.onFailed(requestType, errorCode, errorMessage)
            LogUtil.d(TAG, "inviteUser onFailed: errorCode = $errorCode, errorMsg = $errorMessage")
        }
    }

}
