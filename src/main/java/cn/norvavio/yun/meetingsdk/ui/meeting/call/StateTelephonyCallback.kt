/*
 * Adapts the API 31+ TelephonyCallback call-state event to CallStateManager, forwarding each state
 * to its listeners with a null number because this callback receives none.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.call

import android.os.Build
import android.telephony.TelephonyCallback

import androidx.annotation.RequiresApi

import cn.norvavio.yun.meetingbase.util.LogUtil

@RequiresApi(Build.VERSION_CODES.S)
internal class StateTelephonyCallback(private val owner: CallStateManager)
    : TelephonyCallback(), TelephonyCallback.CallStateListener {
    override fun onCallStateChanged(state: Int) {
        LogUtil.d(CallStateManager.Companion.TAG, "TelephonyCallback onCallStateChanged state=$state")
        owner.notifyListeners(state, null)
    }
}
