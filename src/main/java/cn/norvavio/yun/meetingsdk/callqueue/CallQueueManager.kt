/*
 * Runs an incoming-call queue for one fragment. EventBus call-in events are put into a
 * fragment-scoped CallQueueViewModel, and its queue observer binds CallBackgroundService while the
 * queue has entries and unbinds once it is empty. The queue head reaches the service's
 * CallStartHandler as pending params, either directly or in onServiceConnected once binding
 * finishes. consumeCallInEvent removes an entry on accept or reject, which fires the observer
 * again for the next head. release undoes the EventBus registration made in init and unbinds.
 */
package cn.norvavio.yun.meetingsdk.callqueue

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

import androidx.fragment.app.Fragment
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
import cn.norvavio.yun.meetingsdk.callqueue.viewmodel.CallQueueViewModel
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.util.ParamsUtil
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 呼入队列管理助手
 * 管理呼入队列的业务逻辑和生命周期
 */
class CallQueueManager(
    fragment: Fragment
) : ChatCallCallBack {

    /**
     * Set to null in release, so later events, scene updates and consumed calls are silently
     * dropped.
     */
    private var viewModel: CallQueueViewModel? = null

    /**
     * Notified on every queue change, before the bind or unbind decision is made.
     */
    private var callInObserver: Observer<ArrayList<StartChatCallHelper.CallParams>>? = null

    // 存储等待启动的会议参数
    @Volatile
    private var pendingCallParams: StartChatCallHelper.CallParams? = null

    /**
     * Holds bindService's return value, so a failed bind leaves it false and the next queue change
     * tries again.
     */
    @Volatile
    private var isServiceBound = false

    /**
     * Nullable so release can drop it; after that getFragmentContext returns null and binding is
     * skipped.
     */
    private var fragment: Fragment? = fragment

    init {
        EventBus.getDefault().register(this)
        initViewModel(fragment)
    }

    /**
     * 绑定 CallBackgroundService 服务
     */
    private fun bindCallBackgroundService2(params: StartChatCallHelper.CallParams) {
        // Stored before binding because the handler only exists in onServiceConnected, which
        // passes these params to it. While already bound, later queue heads replace them and
        // are passed to the connected handler.
        pendingCallParams = params
        callStartHandler?.setPendingParams(params)
        if (!isServiceBound) {
            LogUtil.i(TAG, "bindCallBackgroundService()")
            getFragmentContext()?.let { context ->
                val intent = Intent(context, CallBackgroundService::class.java)
                // If the fragment has no context, nothing is bound and the flag stays false.
                isServiceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel(fragment: Fragment) {
        if (viewModel == null) {
            // The factory only ever builds CallQueueViewModel with its no-arg constructor, hence
            // the unchecked cast.
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return CallQueueViewModel() as T
                }
            }
            
            // ViewModelProvider returns the same instance for the same fragment, so managers built
            // on one fragment share one queue.
            viewModel = ViewModelProvider(fragment, factory).get(CallQueueViewModel::class.java)
            LogUtil.d(TAG, "CallQueueViewModel -> ${viewModel.hashCode()}")
            
            // 监听呼入队列变化
            viewModel?.observeCallInQueue(fragment.viewLifecycleOwner) { newCallInBeans ->
                // 触发外部 observer
                callInObserver?.onChanged(newCallInBeans)
                LogUtil.d(TAG, "observeCallInQueue -> newCallInBeans.size = ${newCallInBeans?.size}")
                // A null list and an empty list both unbind. With two queued calls, only element 0
                // goes to the service.
                if (newCallInBeans?.isNotEmpty() != true) {
                    unbindCallBackgroundService2()
                } else {
                    // 有呼入时绑定后台服务
                    bindCallBackgroundService2(newCallInBeans[0])
                }
            }
        }

    }
    
    /**
     * 处理呼入事件
     */
    fun consumeCallInEvent(accept: Boolean, callParams: StartChatCallHelper.CallParams?, runnable: Runnable? = null) {
        LogUtil.d(TAG, "consumeCallInEvent accept = $accept , callParams = $callParams")
        
        // A null entry is ignored and nothing is removed from the queue.
        if (callParams == null) return
        
        if (accept) {
            // Runs only while the handler is connected. A supplied runnable replaces the default
            // acceptCall, and both are never run.
            callStartHandler?.ctrl?.acceptGroupCall()
            if (runnable != null) {
                runnable.run()
            } else {
                acceptCall(callParams)
            }
        }
        // Removal happens on both accept and reject, and the resulting queue change rebinds with
        // the next head or unbinds.
        viewModel?.removeFromQueue(callParams)
    }

    /**
     * MAIN thread mode makes enqueueing happen on the main thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCallNotifyEvent(callInBean: NewCallInBean?) {
        if (callInBean == null) return
        LogUtil.d(TAG, "new call in event, callParams = $callInBean")

        viewModel?.enqueueCall(callInBean.callParams)
    }

    /**
     * viewModel is cleared before unbinding, and fragment is cleared last because unbinding needs
     * the fragment's context.
     */
    fun release() {
        try {
            // 释放资源
            callInObserver = null
            pendingCallParams = null
            viewModel = null
            // 取消注册EventBus
            EventBus.getDefault().unregister(this)

            unbindCallBackgroundService2()
            fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置呼入队列观察者
     */
    fun setCallInObserver(observer: Observer<ArrayList<StartChatCallHelper.CallParams>>) {
        callInObserver = observer
    }

    /**
     * 呼叫状态变更，空闲时移除等待中的呼入
     */
    override fun statusChanged(callState: CallState?) {
        // On IDLE, the call the service holds as pending is rejected, that is, removed from the
        // queue without being accepted.
        if (callState === CallState.IDLE) {
            LogUtil.i(TAG, "statusChanged() callState = " + callState)
            callStartHandler?.pendingParams?.let {
                consumeCallInEvent(accept = false, callParams = it)
            }
        }
    }

    override fun groupChatMeetingEntering(param: String?) {
        super.groupChatMeetingEntering(param)
    }

    override fun limitedSceneChanged(limitedScene: LimitedSceneBus?) {
        LogUtil.d(TAG, "limitedSceneChanged | limitedScene=$limitedScene")
        // A null scene is replaced by a default LimitedSceneBus, so observers never get null from
        // this path.
        viewModel?.updateLimitedScene(limitedScene ?: LimitedSceneBus())
    }

    /**
     * 观察限定场景数据变化
     */
    fun observeLimitedScene(observer: Observer<LimitedSceneBus?>) {
        // After release the fragment is null and the observer is never registered.
        fragment?.viewLifecycleOwner?.let { lifecycleOwner ->
            viewModel?.observeLimitedSceneChanges(lifecycleOwner, observer)
        }
    }

    private fun getFragmentContext(): Context? {
        return fragment?.context
    }

    /**
     * Non-null only between onServiceConnected and a disconnect, a binder death or an unbind, so
     * every use goes through a safe call.
     */
    private var callStartHandler: CallBackgroundService.CallStartHandler? = null
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                LogUtil.i(TAG, "onServiceConnected()")
                // Ties the binder's lifetime to deathRecipient so the handler is cleared if the
                // service process dies.
                service.linkToDeath(deathRecipient, 0)
                // Only a binder of this local type is accepted; any other binder leaves the
                // handler null.
                if (service is CallBackgroundService.CallStartHandler) {
                    callStartHandler = service
                    callStartHandler?.let {
                        it.attach(this@CallQueueManager)
                        // Hands over the head stored before binding, since setPendingParams could
                        // not be called earlier.
                        it.setPendingParams(pendingCallParams)
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                LogUtil.e(TAG, Log.getStackTraceString(e))
            }
        }

        // Only the handler is cleared; isServiceBound stays true, so later bind calls just update
        // params without binding again.
        override fun onServiceDisconnected(name: ComponentName) {
            LogUtil.e(TAG, "onServiceDisconnected() name " + name.shortClassName)
            callStartHandler = null
        }
    }

    private val deathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtil.e(
                TAG,
                "mDeathRecipient binderDied()"
            )
            // The handler is the binder, so this removes the link made in onServiceConnected.
            callStartHandler?.unlinkToDeath(this, 0)
            callStartHandler = null
        }
    }

    private fun unbindCallBackgroundService2() {
        try {
            LogUtil.i(TAG, "unbindCallBackgroundService()")
            // The guard keeps unbindService from being called on a connection that was never
            // registered; any exception is logged instead of thrown.
            if (isServiceBound) {
                getFragmentContext()?.unbindService(serviceConnection)
                // Cleared here because Android does not call onServiceDisconnected for a client's
                // own unbind.
                callStartHandler = null
                isServiceBound = false
            }
        } catch (e: java.lang.Exception) {
            LogUtil.e(TAG, "unbindCallBackgroundService error: ${e.message}")
        }
    }

    companion object {
        /**
         * 启动会议
         * @param delayMillis 延迟毫秒数
         */
        fun acceptCall(
            callParams: StartChatCallHelper.CallParams,
            delayMillis: Long = 500
        ) {
            LogUtil.d("CallQueueManager", "acceptCall call queue enter meeting callParams=$callParams")
            // Builds the base call URL from the params, then passes fixed device settings to
            // appendUrlParams: camera 0, microphone 1, speaker 1, speaker_phone_mode 2.
            val updateParams = ParamsUtil.buildCallUrl(callParams)
            val partialData: MutableMap<String, Int> = HashMap()
            partialData["camera"] = 0
            partialData["microphone"] = 1
            partialData["speaker"] = 1
            partialData["speaker_phone_mode"] = 2
            val url = ParamsUtil.appendUrlParams(updateParams, partialData)
            // The session values and the callback are read now, not when the delayed task runs.
            val wpsSid = MeetingSDKApp.getInstance().wpsSid
            val ua = MeetingSDKApp.getInstance().meetingUA
            val channel = MeetingSDKApp.getInstance().channel
            // A callback registered in MeetingCallBackManager is preferred; otherwise
            // ChatCallManager's meeting callback is used, which may be null.
            val callback = if (MeetingCallBackManager.getInstance().get() != null) MeetingCallBackManager.getInstance()
                .get() else ChatCallManager.getInstance().meetingCallback

            // The meeting starts on the UI thread after delayMillis, 500 ms by default.
            ThreadManager.getInstance().runOnUiDelayed({
                startMeeting(url, wpsSid, ua, channel, callback)
            }, delayMillis)
        }

        private fun startMeeting(
            url: String, wpsSid: String, ua: String, channel: String?, callback: IMeetingCallback?
        ) {
            // The application context is used, so the started meeting does not depend on the
            // fragment.
            val startHelper = KMeeting.getInstance().startHelper
                .setContext(AppUtil.getApp())
                .setWebUrl(url)
                .setWpssid(wpsSid)
                .setUa(ua)
                .setChannel(channel)
                .setIsCall(true)
            // The builder's callback is left unset when none was found.
            if (callback != null) {
                startHelper.setCallback(callback)
            }
            startHelper.startMeeting()
        }

        private const val TAG = "CallQueueManager"
    }
}
