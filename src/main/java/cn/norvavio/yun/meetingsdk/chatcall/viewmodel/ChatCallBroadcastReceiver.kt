/*
 * Receives chat-call updates over LocalBroadcastManager and forwards them to a wrapped
 * UpdateChatCallCallback. registerReceiver2 subscribes to four actions. onReceive reads the
 * matching serialized extra and passes it to its own callback methods, which delegate to the
 * wrapped callback. unregisterReceiver2 unsubscribes and drops the wrapped callback, so any later
 * call forwards nothing and the update methods return -1.
 */
package cn.norvavio.yun.meetingsdk.chatcall.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback

class ChatCallBroadcastReceiver(callCallback: UpdateChatCallCallback?): BroadcastReceiver(),
    UpdateChatCallCallback {

    companion object {
        private const val TAG = "ChatCallReceiver"
    }

    private var callCallback: UpdateChatCallCallback? = callCallback

    /**
     * Registering twice with the same context adds this receiver again, so it would have to be
     * unregistered just as often.
     */
    fun registerReceiver2(context: Context?) {
        context ?: return
        LogUtil.d(TAG, "register context ${context.javaClass.simpleName}")
        val filter = IntentFilter()
        filter.addAction("MeetingIntentChatCallErrorCode_ACTION")
        filter.addAction("MeetingIntentChatCallLocalUser_ACTION")
        filter.addAction("MeetingIntentChatCallUserList_ACTION")
        filter.addAction("MeetingIntentChatCallInfo_ACTION")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(this, filter)
    }

    fun unregisterReceiver2(context: Context?) {
        try {
            context?.let {
                LogUtil.d(TAG, "unregister() context ${context.javaClass.simpleName}")
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            }
            // Cleared even when the context is null, so the callback is released whether or not
            // unregistering succeeded.
            callCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e.message)
        }
    }

    override fun onErrorHandler(errorCode: Int) {
        callCallback?.onErrorHandler(errorCode)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i(TAG, "onReceive()")
        // Broadcasts without a context or intent are ignored.
        context ?: return
        intent ?: return
        try {
            intent.action?.let {
                when (it) {
                    "MeetingIntentChatCallErrorCode_ACTION" -> {
                        // The hard cast throws if the extra holds a non-Int value; the outer catch
                        // logs it and the error is not forwarded.
                        val errorCode = intent.getSerializableExtra("MeetingIntentChatCallErrorCode_key")
                                as Int?
                        errorCode?.let {
                            onErrorHandler(errorCode)
                        }
                    }

                    "MeetingIntentChatCallUserList_ACTION" -> {
                        // The safe cast gives null for a missing or wrong-typed extra, and the
                        // update is then skipped. The element type is not checked at runtime.
                        val kMeetingUsers = intent.getSerializableExtra("MeetingIntentChatCallUserList_key")
                                as? ArrayList<KMeetingCallUser>
                        kMeetingUsers?.also {
                            updateRemoteUserList(it)
                        }
                    }

                    "MeetingIntentChatCallLocalUser_ACTION" -> {
                        val callUser = intent.getSerializableExtra("MeetingIntentChatCallLocalUser_key") as? KMeetingCallUser
                        callUser?.also {
                            updateLocalUser(callUser)
                        }
                    }

                    "MeetingIntentChatCallInfo_ACTION" -> {
                        val meetingInfo = intent.getSerializableExtra("MeetingIntentChatCallInfo_key")
                                as? MeetingInfoForeignBean
                        meetingInfo?.also {
                            updateChatCallRoomInfo(meetingInfo)
                        }
                    }

                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e.message)
        }
    }

    override fun updateChatCallRoomInfo(callInfo: MeetingInfoForeignBean?): Int {
        // Returns -1 when no callback is attached, otherwise the wrapped callback's own result.
        return callCallback?.updateChatCallRoomInfo(callInfo)?: -1
    }

    override fun updateRemoteUserList(data: ArrayList<KMeetingCallUser>?): Int {
        return callCallback?.updateRemoteUserList(data)?: -1
    }

    override fun updateLocalUser(user: KMeetingCallUser?): Int {
        return callCallback?.updateLocalUser(user)?: -1
    }

}
