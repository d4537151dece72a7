/*
 * Drives a one-to-one or group chat call screen. onCreate registers a call receiver and a
 * proximity sensor controller, and initViews builds the call page view holder plus, for type-two
 * calls, a floating call bubble. doOtherInit then wires a user view model shared with the engine's
 * main fragment, the call-status and provider LiveData, and the RTC audio, mic and route
 * observers. Once the call state reaches CALLING or later, the first remote user in the call
 * params is looked up through CallUserInfoManager, and onSucceed shows that user on the page.
 * View-scoped objects (bubble, queue manager) are released in onDestroyView, while the receiver,
 * sensor controller and RTC callback are released in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.fragment

import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingsdk.chatcall.sensor.ProximitySensorListener as ProximitySensorController
import callqueue.CallQueueManager
import chatcall.ChatCallReceiver
import chatcall.ChatCallStatusViewModel
import chatcall.viewholder.ChatCallViewHolder
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.bean.meetingupdate.AgoraUserRefreshBean
import cn.norvavio.yun.meetingsdk.callqueue.view.FloatCallBubbleView
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoCallback
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoManager
import cn.norvavio.yun.meetingsdk.chatcall.page.base.ChatCallBaseFragment
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList

/**
 * Several overrides only forward to the base fragment; the member-list callbacks branch on single
 * versus group calls, and user info results come back through onSucceed and onFailed.
 */
class ChatCallFragment : ChatCallBaseFragment(), UpdateChatCallCallback, CallUserInfoCallback {

    /**
     * Created with the fragment as its callback, so every lookup started in updateRemoteUserList
     * ends in onSucceed or onFailed.
     */
    private val userInfoManager = CallUserInfoManager(this)
    /**
     * Created at most once per instance in onCreate and cleared in onDestroy, which lets a later
     * onCreate build a new one.
     */
    private var audioManager: ChatCallReceiver? = null
    private var userViewModel: VPUserViewModel? = null
    private var callPageView: ChatCallViewHolder? = null
    /**
     * Taken from the layout on every initViews, but a bubble is added to it only for type-two
     * calls.
     */
    private var callQueueContainer: FrameLayout? = null
    private var floatBubbleView: FloatCallBubbleView? = null
    /**
     * Built lazily in initMeetingObservers and nulled in onDestroyView, so each new fragment view
     * sets up its own queue handling.
     */
    private var callQueueHelper: CallQueueManager? = null
    /**
     * Its earpiece flag follows the audio route: route value 1 turns it on, and any other value
     * turns it off.
     */
    private var audioRouteHelper: ProximitySensorController? = null

    /**
     * Reports no reserved top or bottom height to the base fragment.
     */
    override fun getTopHeight(): Int {
        return 0
    }

    override fun getBottomHeight(): Int {
        return 0
    }

    override fun refreshListSortWith() {
        return
    }

    override fun updateChatCallRoomInfo(bean: MeetingInfoForeignBean?): Int {
        return super.updateChatCallRoomInfo(bean)
    }

    override fun startChatCall(context: Context?, builder: StartChatCallHelper.Builder?): Int {
        return super.startChatCall(context, builder)
    }

    override fun updateJoinedMember(index: Int, user: CombUser?) {
        LogUtil.d(TAG, "updateJoinedMember | name=" + user?.name)
        if (user == null) {
            return
        }
        // Group calls keep using locally held member data, so only single calls look at the
        // incoming user here.
        if (ChatCallStatusViewModel.isSingleCall()) {
            val isMe = (meetingData?.localUserId) == user.audioUser?.userId
        } else {
            LogUtil.d(TAG, "no handle, use local data")
        }
    }

    override fun addJoinedMember(user: CombUser?) {
        LogUtil.d(TAG, "addJoinedMember |  name=" + user?.name)
        if (user == null) {
            return
        }
        if (ChatCallStatusViewModel.isSingleCall()) {
            val isMe = (meetingData?.localUserId) == user.audioUser?.userId
        } else {
            LogUtil.d(TAG, "no handle, use local data")
        }
    }

    override fun deleteJoinedMember(uniqueId: String?) {
        LogUtil.d(TAG, "deleteJoinedMember | uniqueId=$uniqueId")
        if (uniqueId == null) {
            return
        }
        // A null id returns early; in a single call nothing further happens, and in a group call
        // it is only logged.
        if (!ChatCallStatusViewModel.isSingleCall()) {
            LogUtil.d(TAG, "no handle, use local data")
        }
    }

    override fun updateMeetingMemberList(list: MutableList<CombUser>?) {
        LogUtil.d(TAG, "updateMeetingMemberList")
        // In single calls the loop stops at the first user whose audio user id differs from the
        // local user id.
        if (ChatCallStatusViewModel.isSingleCall()) {
            if (list != null) {
                for (user in list) {
                    val isMe = (meetingData?.localUserId) == user?.audioUser?.userId
                    if (!isMe) break
                }
            }
        } else {
            LogUtil.d(TAG, "no handle, use local data")
        }
    }

    /**
     * Any back stack change is treated as a request to minimize the meeting.
     */
    override fun onBackStackChanged() {
        mEngine?.onClickMeetingMinimized()
    }

    /**
     * Runs after the base init, wiring the user view model and call-status observers first and
     * then the RTC and queue observers.
     */
    override fun doOtherInit() {
        super.doOtherInit()
        initUserUpdateViewModel()
        initMeetingObservers()
    }

    override fun initViews(rootView: View) {
        Log.d(TAG, "initViews")
        val root = rootView.findViewById<View>(R.id.root_container)
        val context = context
        // The view holder is built only when the fragment has a context; otherwise callPageView
        // stays null and every later use of it is skipped.
        callPageView = context?.let {
            ChatCallViewHolder(
                root,
                mEngine,
                this
            )
        }
        callPageView?.initViews()
        callQueueContainer = rootView.findViewById(R.id.fl_call_queue_container)
        if (ChatCallStatusViewModel.isCallTypeTwo()) {
            floatBubbleView = this.context?.let { FloatCallBubbleView(it) }
            // Bubble taps report whether to hang up and which queued call was tapped.
            floatBubbleView?.clickListener = ResultNotifyCallback { hangUp, params ->
                onCallQueueResult(hangUp, params)
            }
            // Adapts the bubble's (view, url, res) callback to the engine's loadImage, which takes
            // the url first.
            floatBubbleView?.loadImageCallback = (object : FloatCallBubbleView.LoadImageCallback {
                override fun loadImage(view: ImageView, url: String, defaultRes: Int) {
                    mEngine?.loadImage(url, view, defaultRes)
                }
            })
            callQueueContainer?.addView(floatBubbleView)
            floatBubbleView?.updateLayout(true)
        }
    }

    /**
     * Scoping the model to the engine's main fragment makes this fragment share one
     * VPUserViewModel with it; the factory is needed because the model takes the engine as a
     * constructor argument. If mainView is not a Fragment, userViewModel stays null and the safe
     * calls below do nothing.
     */
    fun initUserUpdateViewModel() {
        if (mEngine?.mainView is Fragment) {
            val mainFragment = mEngine?.mainView as Fragment
            userViewModel = ViewModelProvider(
                mainFragment, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return VPUserViewModel(mEngine) as T
                    }
                }
            )[VPUserViewModel::class.java]
            userViewModel?.registerUserUpdateCallBlack(this)
            userViewModel?.setIMeetingBodyCallback(this)
            // The hash code is logged to tell shared instances apart.
            Log.d(TAG, "VPUserViewModel -> " + (userViewModel?.hashCode() ?: 0))
        }
        mEngine?.registerRtcCallBack(userViewModel)
        // These two listeners end with the view lifecycle, whereas the call-status and provider
        // observers below use the fragment itself as owner.
        userViewModel?.setAgoraUserRefreshListener(viewLifecycleOwner) {
            notifyUserUpdate(it)
        }
        userViewModel?.setHighFrequencyRefreshListener(viewLifecycleOwner) {
            notifyHighFrequencyUserUpdate(it)
        }
        ChatCallStatusViewModel.observeCallStatus(this) { it: CallStatusData? ->
            notifyCallStatusChanged(it)
        }
        ChatCallStatusViewModel.getProviderLiveData().observe(this) {
            LogUtil.d(TAG, "observer provider = $it")
            callPageView?.updateProvider(it!!)
        }
        // If the call is already in CALLING when this runs, the remote user is fetched at once
        // instead of waiting for the next status change.
        if (ChatCallStatusViewModel.getCallState() == CallState.CALLING) {
            meetingData?.callParams?.users?.let { updateRemoteUserList(it) }
        }
    }

    /**
     * Relies on CallState ordering, so every state ordered at or after CALLING repeats the lookup;
     * it can therefore run several times during one call.
     */
    private fun notifyCallStatusChanged(it: CallStatusData?) {
        val status = it?.callState
        if (status != null && status >= CallState.CALLING) {
            meetingData?.callParams?.users?.let { users -> updateRemoteUserList(users) }
        }
    }

    /**
     * Updates that arrive after the fragment is detached are dropped.
     */
    private fun notifyUserUpdate(bean: AgoraUserRefreshBean?) {
        if (isDetached) {
            return
        }
        LogUtil.d(TAG, "notifyUserUpdate")
    }

    private fun notifyHighFrequencyUserUpdate(bean: AgoraUserRefreshBean?) {
        if (isDetached) {
            return
        }
        LogUtil.d(TAG, "notifyUserUpdate")
    }

    fun initMeetingObservers() {
        // Without a meeting view model none of the audio, mic, route or queue setup below takes
        // place.
        if (mEngine?.meetingVM == null) return
        val viewModel = mEngine?.meetingVM
        DataEngine.dataHelper.observeAudioStatus(viewLifecycleOwner) { it: MeetingRTCStatus<Int>? ->
            if (it == null) {
                LogUtil.d(TAG, "audio status refresh status is null")
                return@observeAudioStatus
            }
            LogUtil.d(TAG, "audio status refresh status is" + it.status)
            // An audio status event reapplies the loudspeaker state from the view model's current
            // route, not from the event's own value.
            callPageView?.initLoudSpeaker(viewModel?.audioRoute)
        }
        DataEngine.dataHelper.observeMicroStatus(viewLifecycleOwner) { it: MeetingRTCStatus<Int>? ->
            if (it == null) {
                LogUtil.d(TAG, "mic status refresh status is null")
                return@observeMicroStatus
            }
            LogUtil.d(TAG, "mic status refresh status is" + it.status)
        }
        DataEngine.dataHelper.observeAudioRoute(viewLifecycleOwner) { it: MeetingRTCStatus<Int>? ->
            if (it == null) {
                LogUtil.d(TAG, "AudioRoute refresh is null")
                return@observeAudioRoute
            }
            LogUtil.d(TAG, "AudioRoute refresh is" + it.status)
            callPageView?.initLoudSpeaker(it.status as Int)
            // For example, status 1 sets the earpiece on and status 2 sets it off.
            val isRouteOne = (it.status as Number).toInt() == 1
            audioRouteHelper?.setEarpiece(isRouteOne)
        }

        viewModel?.microStatus
        // One-time sync so the loudspeaker button and earpiece match the current route before any
        // route event arrives.
        if (viewModel != null) {
            val audioRoute = viewModel.audioRoute
            callPageView?.initLoudSpeaker(audioRoute)
            val isRouteOne = audioRoute == 1
            audioRouteHelper?.setEarpiece(isRouteOne)
        }

        // The null check keeps queue setup to one CallQueueManager per fragment view, and only
        // for type-two calls.
        if (callQueueHelper == null && ChatCallStatusViewModel.isCallTypeTwo()) {
            val queueHelper = CallQueueManager(this)
            callQueueHelper = queueHelper
            // The queue observer receives the whole list, and the bubble shows only its head.
            queueHelper.queueObserver = Observer<ArrayList<StartChatCallHelper.CallParams>> {
                updateBubbleCallParams(it)
            }
            callQueueHelper?.let { helper ->
                val limitedSceneObserver = Observer<LimitedSceneBus> { bus ->
                    onLimitedSceneChanged(bus)
                }
                // Limited-scene changes are observed on the queue manager's fragment view
                // lifecycle and are skipped when that manager has no fragment.
                val queueFragment = helper.fragment
                if (queueFragment != null) {
                    val lifecycleOwner = queueFragment.viewLifecycleOwner
                    if (lifecycleOwner != null) {
                        helper.viewModel?.limitedSceneLiveData?.observe(lifecycleOwner, limitedSceneObserver, false)
                    }
                }
            }
        }
    }

    private fun onLimitedSceneChanged(bus: LimitedSceneBus?) {
        LogUtil.d(TAG, "observeLimitedScene | limitedScene=" + bus)
        // Without a bubble (calls other than type two) limited-scene changes are ignored.
        val bubbleView = floatBubbleView ?: return
        bubbleView.updateViewForLimitedScene(bus!!)
    }

    /**
     * A null or empty queue clears the bubble through updateView(null); otherwise only the first
     * entry is shown, so a queue of three calls shows queue[0].
     */
    private fun updateBubbleCallParams(queue: ArrayList<StartChatCallHelper.CallParams>?) {
        if (floatBubbleView == null) {
            return
        }
        if (queue == null || queue.isEmpty()) {
            floatBubbleView?.updateView(null)
        } else {
            floatBubbleView?.updateView(queue[0])
        }
    }

    /**
     * When hangUp is true, the current call is refused through the view holder's engine and IDLE
     * is posted before the queue manager consumes the event. When it is false, the event goes to
     * the manager unchanged.
     */
    private fun onCallQueueResult(hangUp: Boolean, params: StartChatCallHelper.CallParams?) {
        if (hangUp) {
            callPageView?.meetingEngine?.onClickRefuse()
            ChatCallStatusViewModel.postCallState(CallState.IDLE)
        }
        callQueueHelper?.consumeCallInEvent(hangUp, params, null)
    }

    override fun updateLocalUser(user: KMeetingCallUser?): Int {
        return super.updateLocalUser(user)
    }

    /**
     * Only the first entry is used: [A, B] looks up A alone. The method returns -1015 for a null
     * or empty list, or for a first entry that is null or has an empty user id, and returns 0 once
     * the lookup is requested.
     */
    override fun updateRemoteUserList(userList: ArrayList<KMeetingCallUser>?): Int {
        LogUtil.d(TAG, "updateRemoteUserList | " + userList?.toString())
        // -1015: no usable remote user in the list
        if (userList == null || userList.isEmpty()) {
            return -1015
        }
        val remoteUserInfo = userList[0]
        if (remoteUserInfo != null && !TextUtils.isEmpty(remoteUserInfo.userId)) {
            LogUtil.d(TAG, "updateRemoteUserList | remoteUserInfo.userId = " + remoteUserInfo.userId)
            val userId = remoteUserInfo.userId
            userInfoManager.getUserInfo(userId)
        } else {
            LogUtil.d(TAG, "updateRemoteUserList | remoteUserInfo is null")
            return -1015
        }
        return 0
    }

    /**
     * Bubble placement is recomputed after rotation or other configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        floatBubbleView?.updateLayout(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.meetingsdk_activity_chat_call
    }

    override fun onErrorHandler(errorCode: Int) {
        super.onErrorHandler(errorCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1001 && requestCode == 1000 && data != null) {
            data.getStringExtra("picked_member")
        }
    }

    override fun onPause() {
        super.onPause()
        callPageView?.onPause()
    }

    /**
     * The null checks keep a single receiver and a single sensor controller per instance; the
     * receiver registers with the context, and the controller with the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (audioManager == null) audioManager = ChatCallReceiver(this)
        audioManager?.register(context)
        if (audioRouteHelper == null) {
            audioRouteHelper = ProximitySensorController()
            audioRouteHelper?.register(activity)
        }
    }

    /**
     * Reverses the onCreate registrations and the RTC callback registered in
     * initUserUpdateViewModel; nulling the fields lets a later onCreate recreate them.
     */
    override fun onDestroy() {
        super.onDestroy()
        mEngine?.unRegisterRtcCallBack(userViewModel)
        callPageView?.destroy()
        audioManager?.unregister(context)
        audioManager = null
        audioRouteHelper?.unregister()
        audioRouteHelper = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i(TAG, "onDestroyView()")
        // The click listener is cleared before removal so that no tap on a detached bubble reaches
        // onCallQueueResult.
        floatBubbleView?.let {
            it.clickListener = null
            it.removeSelf()
        }
        callQueueHelper?.destroy()
        callQueueHelper = null
    }

    /**
     * Completes a lookup started by updateRemoteUserList and hands the fetched user to the page.
     */
    override fun onSucceed(user: MeetingUserBean?) {
        LogUtil.d(TAG, "onUserInfoSuccess | user = $user")
        callPageView?.showRemoteUser(user)
    }

    /**
     * A failed lookup is only logged, and the page keeps whatever remote user it already shows.
     */
    override fun onFailed() {
        LogUtil.d(TAG, "onUserInfoFail")
    }

    companion object {
        private const val TAG = "ChatCallFragment"
    }
}
