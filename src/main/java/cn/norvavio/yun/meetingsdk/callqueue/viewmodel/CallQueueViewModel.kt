/*
 * Holds the pending incoming call and the current limited-scene state for observers such as the
 * call bubble. The queue is a list held in a LiveData-style holder. enqueueCall adds a call only
 * when the list is empty and no call with the same accessCode is present. removeCall drops the
 * entry whose accessCode and chatCallType both match. Each change reassigns the mutated list so
 * that observers are notified.
 */
package cn.norvavio.yun.meetingsdk.callqueue.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper.CallParams

class CallQueueViewModel : ViewModel() {
    /**
     * enqueueCall never adds a second entry, so this list holds at most one call.
     */
    private val callQueue = ProtectedUnPeekLiveData<java.util.ArrayList<CallParams>>()

    val limitedSceneLiveData = ProtectedUnPeekLiveData<LimitedSceneBus>()

    fun observeCallQueue(lifecycleOwner: LifecycleOwner, callback: Observer<java.util.ArrayList<CallParams>>) {
        callQueue.observeAtLeastDestroy(lifecycleOwner, callback, false)
    }

    fun enqueueCall(callParams: CallParams?) {
        // Null params are ignored.
        callParams ?: return

        ThreadManager.getInstance()
        val callParamsList = callQueue.value ?: arrayListOf()

        // find same accessCode CallParams, not handle
        val findSameCallParams = callParamsList.findLast {
            it.accessCode == callParams.accessCode
        }

        if (findSameCallParams != null) {
            LogUtil.d(TAG, "call in queue contain same accessCode, not handle")
            return
        }

        // If a call with accessCode X is queued and one with accessCode Y arrives, Y is dropped
        // with the log below instead of waiting.
        if (callParamsList.size == 0) {
            callParamsList.add(callParams)
            callQueue.value = callParamsList
        } else {
            LogUtil.d(TAG, "call in queue size over 1, not add bean")
        }
    }

    fun removeCall(callParams: CallParams?) {
        callParams ?: return

        ThreadManager.getInstance()
        if (callQueue.value == null) {
            return
        }

        // find CallParams with same accessCode and call type, remove
        val callParamsList = callQueue.value
        // Matches on accessCode and on call type, so a call of a different type with the same code
        // is left in place.
        val index = callParamsList?.indexOfFirst {
            it.accessCode == callParams.accessCode && it.chatCallType == callParams.chatCallType
        }

        if (index != null && index >= 0) {
            callParamsList!!.removeAt(index)
            // Reassigns the same list instance that was changed in place, so observers are
            // dispatched.
            callQueue.value = callParamsList
        } else {
            LogUtil.d(TAG, "not find call in bean, not handle")
        }
    }

    /**
     * Sets the value directly, so observers receive each scene update as it is posted.
     */
    fun postLimitedScene(limitedSceneBus: LimitedSceneBus) {
        limitedSceneLiveData.value = limitedSceneBus
    }

    companion object {
        private const val TAG = "CallQueueViewModel"
    }

}
