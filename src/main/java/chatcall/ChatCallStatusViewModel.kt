/*
 * Holds the current call's status in a process-wide singleton that LiveData observers watch.
 * onCreate opens a live window, and during it postCallState, postCallStatusData and postProvider
 * update the stored values; outside that window they are ignored. onDestroy closes the window,
 * detaches observers registered without a lifecycle owner, clears the status and resets
 * connectedTime.
 */
package chatcall

import android.content.Context
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData

object ChatCallStatusViewModel : LifeCycle {
    private const val TAG = "ChatCallStatusViewModel"
    private val observers = arrayListOf<Observer<CallStatusData>>()
    val callStatusLiveData = MeetingLiveData<CallStatusData>(true)

    private var alive = false

    @Synchronized
    override fun onCreate(context: Context?) {
        Log.d(TAG, "onCreate() ")
        alive = true
    }

    fun observeCallStatus(owner: LifecycleOwner?, observer: Observer<CallStatusData>) {

        Log.d(TAG,"observerCallStatusLiveData() owner = ${owner?.javaClass?.simpleName}")

        // With an owner, the observation ends with that owner's lifecycle; without one, it uses
        // observeForever and is kept in observers so onDestroy can remove it.
        owner?.run {
            callStatusLiveData.observe(owner,observer)
        }?: run {
            observers.add(observer)
            callStatusLiveData.observeForever(observer)
        }
    }
    fun observeForever(observer:Observer<CallStatusData>) {
        observeCallStatus(null, observer)
    }

    @Synchronized
    override fun onDestroy() {
        Log.d(TAG, "onDestroy() ")
        observers.forEach {
            callStatusLiveData.removeObserver(it)
        }
        observers.clear()
        alive = false
        callStatusLiveData.clear()
        connectedTime = null
    }


    @Synchronized
    fun postCallState(callState: CallState) {
        Log.d(TAG,"postCallStatus() callState = $callState isAlive=$alive")
        if(!alive){
            return
        }

        // When the status is empty, the post wraps the state in a new CallStatusData and returns
        // early, so connectedTime is not set on that path.
        val callStatus = callStatusLiveData.value ?: run {
            val value = CallStatusData().apply {
                this.callState = callState
            }
            callStatusLiveData.value = value
            return
        }

        if(callState==CallState.CALL_CONNECTED) {
            // Recorded once, on the first CALL_CONNECTED after a reset, as elapsedRealtime
            // milliseconds; later connected posts keep the first value until onDestroy nulls it.
            if(connectedTime==null){
                connectedTime = SystemClock.elapsedRealtime()
            }
        }

        // Posting the state that is already stored leaves the value untouched, so observers are
        // not notified twice for the same state.
        if(callStatus.callState==callState){
            Log.d(TAG,"state not changed, no handle")
            return
        }

        callStatus.callState = callState

        // The object was changed in place, so reassigning it is what triggers delivery to
        // observers.
        callStatusLiveData.value = callStatus
    }

    fun getCallState(): CallState? {
        return callStatusLiveData.value?.callState
    }

    var connectedTime: Long? = null
    fun getCallStatusData():CallStatusData? {
        return callStatusLiveData.value
    }

    fun postCallStatusData(callStatusData: CallStatusData){
        if (alive) {
            Log.d(TAG, "postCallStatusLiveData() callStatusData = $callStatusData")
            callStatusLiveData.value = callStatusData
        }
    }

    fun getInOrOutCall():Int? {
        return callStatusLiveData.value?.inOrOutCall
    }

    fun isInboundCall(): Boolean {
        // Inbound means inOrOutCall equals 1; with no status data this is false.
        return callStatusLiveData.value?.inOrOutCall == 1
    }

    fun isSingleCall(): Boolean {
        // Defaults to true when there is no status data.
        return callStatusLiveData.value?.isSingleCall()?:true
    }

    fun isCallTypeTwo(): Boolean {
        return callStatusLiveData.value?.getCallTYpe()==2
    }

    private val providerLiveData = MeetingLiveData<Int>()

    fun getProvider():Int {
        // Returns 0 until a provider has been posted.
        return providerLiveData.value?:0
    }

    fun postProvider(provider:Int) {
        if(!alive){
            return
        }
        Log.d(TAG,"postProvider() provider = $provider")
        providerLiveData.value = provider
    }

    fun getProviderLiveData():MeetingLiveData<Int> {
        return providerLiveData
    }


}
