/*
 * Keeps a queue of incoming calls in a fragment-scoped view model and keeps a background service
 * bound while that queue has entries. Calls posted on the event bus are added to the queue. Each
 * queue change is first passed to an optional external observer, then binds the service for the
 * head call or unbinds once the queue is empty. The bind hands the head call to the service
 * through pendingParams, and the service reports back through the ChatCallCallBack methods.
 * Accepting or dismissing a call removes it from the queue, which drives the next bind or the
 * unbind. destroy must be called to drop the bus registration, the binding and the fragment
 * reference.
 */
package callqueue

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.NewCallInBean
import cn.norvavio.yun.meetingsdk.callqueue.service.CallBackgroundService
import cn.norvavio.yun.meetingsdk.callqueue.service.CallBackgroundService.LocalBinder
import cn.norvavio.yun.meetingsdk.callqueue.viewmodel.CallQueueViewModel
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.util.ParamsUtil
import cn.norvavio.yun.meetingsdk.common.base.CommonBaseFragment
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 业务入口与编排层：
 * - 订阅来电事件
 * - 驱动 ViewModel
 * - 管理服务绑定与加入会议
 */
class CallQueueManager(
    fragment: CommonBaseFragment,
) : ChatCallCallBack {

    /**
     * Set by CallServiceConnection on connect, and cleared on unbind, on service disconnect and on
     * binder death.
     */
    var callService: LocalBinder? = null

    /**
     * True only after bindService returned true; it blocks a second bind and skips unbinding when
     * nothing is bound.
     */
    @Volatile
    var isServiceBound = false

    var fragment: CommonBaseFragment? = fragment

    var viewModel: CallQueueViewModel? = null
    /**
     * Optional listener that receives each non-null queue list before this class binds or unbinds.
     */
    var queueObserver: Observer<ArrayList<StartChatCallHelper.CallParams>>? = null
    val serviceConnection: CallServiceConnection
    val deathRecipient: CallDeathRecipient

    /**
     * Call that the service starts joining once the connection comes up; it is written only when a
     * new bind starts.
     */
    @Volatile
    var pendingParams: StartChatCallHelper.CallParams? = null

    init {
        // Registered first so handleCallNotifyEvent receives bus posts; destroy unregisters it.
        EventBusHelper.getDefault().register(this)

        // viewModel is still null during construction, so this branch always runs.
        if (viewModel == null) {
            // ViewModelProvider uses the factory only when the fragment's store has no
            // CallQueueViewModel yet, so a new manager for the same fragment reuses the existing
            // queue.
            val vm = ViewModelProvider(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = CallQueueViewModel() as T
            }).get(CallQueueViewModel::class.java)
            viewModel = vm
            LogUtil.d("CallQueueManager", "CallQueueViewModel -> " + vm.hashCode())
            // viewLifecycleOwner requires the fragment's view to exist, and observation stops once
            // that view is destroyed.
            viewModel?.observeCallQueue(
                fragment.viewLifecycleOwner
            ) { newList: ArrayList<StartChatCallHelper.CallParams>? ->
                onCallQueueChanged(newList)
            }
        }
        serviceConnection = CallServiceConnection(this)
        deathRecipient = CallDeathRecipient(this)
    }

    private fun onCallQueueChanged(newList: ArrayList<StartChatCallHelper.CallParams>?) {
        if (newList != null) {
            val observer = queueObserver
            observer?.onChanged(newList)
        }
        LogUtil.d(
            "CallQueueManager",
            "observeCallInQueue -> newCallInBeans.size = " + newList?.size
        )
        // For example, a list [A, B] binds for A, while a null or empty list unbinds.
        if (newList == null || newList.isEmpty()) {
            unbindCallService()
        } else {
            // Only the head is used; if the service is already bound, bindCallService ignores it.
            val nextCall = newList[0]
            bindCallService(nextCall)
        }
    }


    /**
     * Fields are cleared before unbinding, but fragment is nulled last because unbindCallService
     * needs its context.
     */
    fun destroy() {
        try {
            LogUtil.d("CallQueueManager", "destroy()")
            queueObserver = null
            pendingParams = null
            viewModel = null
            EventBusHelper.getDefault().unregister(this)
            unbindCallService()
            fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理来电事件，将 CallParams 添加到队列中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCallNotifyEvent(newCallBus: NewCallInBean?) {
        LogUtil.d("CallQueueManager", "new call in event, callParams = $newCallBus")

        if (newCallBus != null) {
            // A null event is ignored; the queue change that follows reaches onCallQueueChanged
            // through the observer.
            viewModel?.enqueueCall(newCallBus.callParams)
        }
    }

    /**
     * 这里就不再赋值了，只需要通知viewModel发射出新值
     */
    override fun limitedSceneChanged(limitedSdkScene: LimitedSceneBus?) {
        LogUtil.d("CallQueueManager", "limitedSceneChanged | limitedScene=$limitedSdkScene")
        // A null scene is replaced with a default LimitedSceneBus, so the view model always has a
        // value to emit.
        viewModel?.postLimitedScene(limitedSdkScene ?: LimitedSceneBus())
    }

    override fun statusChanged(callState: CallState?) {
        LogUtil.i("CallQueueManager", "statusChanged() callState = $callState")
        // When the service reports IDLE, its current call is dismissed without accepting it. This
        // removes the call from the queue and moves the queue on to the next call.
        if (callState == CallState.IDLE) {
            callService?.getCallParams()?.let { consumeCallInEvent(false, it, null) }
        }
    }


    private fun bindCallService(callParams: StartChatCallHelper.CallParams?) {
        LogUtil.i("CallQueueManager", "bindCallBackgroundService ｜ isBindService = $isServiceBound, callParams = $callParams")
        // While bound, later calls neither rebind nor replace pendingParams.
        if (!isServiceBound) {
            // Set before bindService so that onServiceConnected, which reads it, sees this call.
            pendingParams = callParams
            val context = fragment?.context
            // If the context is missing or the bind fails, isServiceBound stays false, and the
            // next queue change tries again.
            isServiceBound = context?.bindService(
                Intent(context, CallBackgroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
            ) == true
        }
    }
    fun consumeCallInEvent(
        accept: Boolean,
        callParams: StartChatCallHelper.CallParams?,
        acceptAction: Runnable?
    ) {
        LogUtil.d(
            "CallQueueManager",
            "consumeCallInEvent accept = $accept , callParams = $callParams"
        )
        // A null call is ignored entirely: nothing is accepted and nothing is removed.
        if (callParams == null) {
            return
        }
        if (accept) {
            // Tells the service's meeting controller first, and is silently skipped when no
            // service is connected.
            callService?.getMeetingController()?.acceptGroupCall()
            // A caller-supplied action replaces the default join; otherwise the meeting starts
            // after a 500 ms delay.
            if (acceptAction != null) {
                acceptAction.run()
            } else {
                AcceptCallHelper.acceptCall(callParams)
            }
        }
        // Removal happens whether the call was accepted or declined, and the resulting queue
        // change binds for the next call or unbinds.
        viewModel?.removeCall(callParams)
    }

    private fun unbindCallService() {
        try {
            LogUtil.i("CallQueueManager", "unbindCallBackgroundService()")
            // The fields are reset only after unbindService returns; if it throws, they keep their
            // values and the error is only logged.
            if (isServiceBound) {
                fragment?.context?.unbindService(serviceConnection)
                callService = null
                isServiceBound = false
            }
        } catch (e: Exception) {
            LogUtil.e("CallQueueManager", "unbindCallBackgroundService error: ${e.message}")
        }
    }

    /**
     * Leaves isServiceBound unchanged, so a later unbindCallService still calls unbindService.
     */
    fun clearCallService() {
        this.callService = null
    }

    /**
     * Builds a meeting URL from a call and starts the meeting through KMeeting on the UI thread.
     */
    object AcceptCallHelper {
        fun startMeeting(
            bundle: String?, wps_sid: String?, ua: String?, channel:String?, meetingCallback: IMeetingCallback?) {
            val startHelper = KMeeting.getInstance().startHelper
                .setContext(AppUtil.getApp())
                .setWebUrl(bundle).setWpssid(wps_sid).setUa(ua).setChannel(channel)
                .setIsCall(true)
            if (meetingCallback != null) {
                startHelper.setCallback(meetingCallback)
            }
            startHelper.startMeeting()
        }


        fun acceptCall(callParams: StartChatCallHelper.CallParams) {
            acceptCallDelayed(callParams, 500L)
        }

        /**
         * Throws if ParamsUtil.appendParams returns null, because of the non-null assertion.
         */
        fun acceptCallDelayed(callParams: StartChatCallHelper.CallParams, delayMillis: Long) {
            LogUtil.d("CallQueueManager", "acceptCall call queue enter meeting " + "callParams=" + callParams)
            val bundle: String = ParamsUtil.buildMeetingUrl(callParams)
            val extraParams = HashMap<String, Any?>()
            // These settings (camera 0, microphone 1, speaker 1, speaker_phone_mode 2) are
            // appended to the call's meeting URL.
            extraParams["camera"] = 0
            extraParams["microphone"] = 1
            extraParams["speaker"] = 1
            extraParams["speaker_phone_mode"] = 2
            val webUrl: String = ParamsUtil.appendParams(bundle, extraParams)!!
            val sid = MeetingSDKApp.getInstance().wpsSid
            val ua = MeetingSDKApp.getInstance().meetingUA
            val channel = MeetingSDKApp.getInstance().channel
            // Prefers the callback registered with MeetingCallBackManager and falls back to
            // ChatCallManager's.
            val meetingCallback: IMeetingCallback? =
                if (MeetingCallBackManager.getInstance().get() != null) MeetingCallBackManager.getInstance().get() else ChatCallManager.getInstance().getMeetingCallback()
            // The URL, sid, UA, channel and callback are read now, and only the start itself waits
            // delayMillis.
            ThreadManager.getInstance().runOnUiDelayed({
                startMeeting(
                    webUrl,
                    sid,
                    ua,
                    channel,
                    meetingCallback
                )
            }, delayMillis)
        }
    }


}
