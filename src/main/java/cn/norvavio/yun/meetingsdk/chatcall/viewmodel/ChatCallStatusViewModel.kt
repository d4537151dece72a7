/*
 * Holds the state of the current chat call in one MeetingLiveData owned by a singleton, so any
 * screen can read or observe it. Posts take effect only between onCreate and onDestroy, because
 * the created flag gates both post methods. postCallState either creates new data holding just the
 * state, or changes the state on the existing object and sets it again, skipping unchanged states.
 * onDestroy removes the owner-less observers, clears the data and resets the connected time.
 */
package cn.norvavio.yun.meetingsdk.chatcall.viewmodel

import android.content.Context
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser

/**
 * 来电 呼出 ，接听，挂断 的呼叫状态 viewModel
 */
object ChatCallStatusViewModel : LifeCycle {

    private const val TAG = "ChatCallStatusViewModel"
    private val callStatusLiveData = MeetingLiveData<CallStatusData>(true)
    private var created = false
    /**
     * Only observers registered without an owner are kept here, so onDestroy can remove them.
     * Owner-bound observers follow their LifecycleOwner.
     */
    private val observers: ArrayList<Observer<CallStatusData>> = ArrayList()
    /**
     * An elapsedRealtime timestamp in milliseconds, set at the first CALL_CONNECTED and reset to
     * null in onDestroy.
     */
    private var callConnectedTime: Long? = null

    /**
     * 1 呼入
     */
    fun getInOrOutCall():Int? = callStatusLiveData.value?.inOrOutCall
    fun getCallState() = callStatusLiveData.value?.callState
    fun getCallStatusData() = callStatusLiveData.value

    /**
     * Returns null when there is no value or when remoteUsers is null or empty.
     */
    fun getFirstRemoteUser(): KMeetingCallUser? {
        val list = callStatusLiveData.value?.remoteUsers
        return if (list.isNullOrEmpty()) {
            null
        } else {
            list[0]
        }
    }

    fun isInboundCall(): Boolean {
        return callStatusLiveData.value?.inOrOutCall == 1
    }

    /**
     * 判断当前呼叫是否为 数据类型 为2 的call
     */
    fun isCallTypeTwo(): Boolean {
        return callStatusLiveData.value?.callTYpe == 2
    }

    /**
     * 判断当前呼叫是否为单人呼叫，未知时默认为 true
     */
    fun isSingleCall(): Boolean {
        return callStatusLiveData.value?.isSingleCall ?: true
    }

    /**
     * With no owner, the observer stays attached until onDestroy removes it.
     */
    fun observeCallStatus(owner: LifecycleOwner? = null, observer: Observer<CallStatusData>) {
        val simpleName = owner?.javaClass?.simpleName
        Log.d(TAG, "observerCallStatusLiveData() owner = $simpleName")
        if (owner != null) {
            callStatusLiveData.observe(owner, observer)
        } else {
            observers.add(observer)
            callStatusLiveData.observeForever(observer)
        }
    }

    /**
     * postCallState, onCreate and onDestroy lock on this object; postCallStatusData does not.
     */
    @Synchronized
    fun postCallState(callState: CallState) {
        if (!created) return
        Log.d(TAG, "postCallStatus() callState = $callState")
        // When there is no value yet, the state is stored and the method returns before the
        // connected-time check. So a first CALL_CONNECTED that arrives here does not set
        // callConnectedTime.
        if (callStatusLiveData.value == null) {
            callStatusLiveData.value = CallStatusData().apply {
                this.callState = callState
            }
            return
        }
        /**
         * 首次成功接听的 call status 时间
         */
        if (callState == CallState.CALL_CONNECTED && callConnectedTime == null) {
            callConnectedTime = SystemClock.elapsedRealtime()
        }

        val value = callStatusLiveData.value
        if (value?.callState == callState) {
            Log.d(TAG, "state not changed, no handle")
            return
        }
        // The same object is changed and set again so that observers are notified of the new
        // state.
        value?.let {
            it.callState = callState
            callStatusLiveData.value = it
        }
    }

    /**
     * Replaces the whole data object and leaves callConnectedTime as it is.
     */
    fun postCallStatusData(callStatusData: CallStatusData) {
        if (created) {
            Log.d(TAG, "postCallStatusLiveData() callStatusData = $callStatusData")
            callStatusLiveData.value = callStatusData
        }

    }

    @Synchronized
    override fun onCreate(context: Context?) {
        Log.d(TAG, "onCreate() ")
        created = true
    }


    @Synchronized
    override fun onDestroy() {
        Log.d(TAG, "onDestroy() ")
        // Observers are removed before the data is cleared.
        observers.forEach {
            callStatusLiveData.removeObserver(it)
        }
        observers.clear()
        created = false
        callStatusLiveData.clear()
        callConnectedTime = null
    }
}
