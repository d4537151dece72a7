/*
 * Bridges in-process local broadcasts about a chat call to an UpdateChatCallCallback. register
 * subscribes to four actions through LocalBroadcastManager. onReceive pulls the serializable extra
 * that goes with each action and passes it to this class's own interface methods, which forward it
 * to the callback field. Because the receiver implements the same interface, those update methods
 * can also be called directly. unregister detaches the receiver and nulls the callback, after
 * which every update returns -1 and error codes are only logged.
 */
package chatcall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback

class ChatCallReceiver(var callback: UpdateChatCallCallback?) : BroadcastReceiver(),
    UpdateChatCallCallback {
    companion object {
        private const val TAG = "ChatCallReceiver"
    }

    fun register(context: Context?) {
        // A null context is silently ignored, and the receiver stays unregistered.
        context?.let {
            LogUtil.d(TAG, "register context ${context.javaClass.simpleName}")
            val intentFilter = IntentFilter()
            intentFilter.addAction("MeetingIntentChatCallErrorCode_ACTION")
            intentFilter.addAction("MeetingIntentChatCallLocalUser_ACTION")
            intentFilter.addAction("MeetingIntentChatCallUserList_ACTION")
            intentFilter.addAction("MeetingIntentChatCallInfo_ACTION")
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter)
        }
    }

    fun unregister(context: Context?) {
        try {
            context?.let {
                LogUtil.d(TAG, "unregister() context ${context.javaClass.simpleName}")
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            }
            // Runs even when context is null, so the callback is dropped whether or not a local
            // registration was removed.
            callback = null
        } catch (e:Exception){
            ExceptionLogHelper.logException(TAG,e)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i(TAG, "onReceive()")
        if (context == null || intent == null) {
            return
        }
        LogUtil.d(TAG, "onReceive() intent: ${intent.action}")
        try {
            when (intent.action) {
                "MeetingIntentChatCallErrorCode_ACTION" -> {
                    // The hard cast as Int? throws if the extra holds another type, and the catch
                    // below logs that; a missing extra gives null and is skipped.
                    val errorCode =
                        intent.getSerializableExtra("MeetingIntentChatCallErrorCode_key") as Int?

                    errorCode?.let {
                        onErrorHandler(it)
                    }
                }

                "MeetingIntentChatCallLocalUser_ACTION" -> {
                    // The safe cast turns a missing or mismatched extra into null, so the update
                    // is skipped rather than passed on.
                    val kMeetingCallUser =
                        intent.getSerializableExtra("MeetingIntentChatCallLocalUser_key") as? KMeetingCallUser
                    kMeetingCallUser?.let {
                        updateLocalUser(it)
                    }
                }

                "MeetingIntentChatCallUserList_ACTION" -> {
                    // Only the ArrayList type is checked at runtime; the element type is erased,
                    // so the elements themselves are not verified as KMeetingCallUser.
                    val kMeetingCallUsers =
                        intent.getSerializableExtra("MeetingIntentChatCallUserList_key") as? ArrayList<KMeetingCallUser>
                    kMeetingCallUsers?.let {
                        updateRemoteUserList(it)
                    }
                }

                "MeetingIntentChatCallInfo_ACTION" -> {
                    val chatCallData =
                        intent.getSerializableExtra("MeetingIntentChatCallInfo_key") as? MeetingInfoForeignBean
                    chatCallData?.let {
                        updateChatCallRoomInfo(it)
                    }
                }
            }
        } catch (e:Exception){
            ExceptionLogHelper.logException(TAG,e)
        }
    }

    /**
     * The error code is forwarded only when a callback is set; otherwise it is just logged.
     */
    override fun onErrorHandler(errorCode: Int) {
        LogUtil.d(TAG, "onErrorHandler() errorCode: $errorCode")
        callback?.onErrorHandler(errorCode)
    }


    /**
     * Returns whatever the callback returns, or -1 when no callback is set.
     */
    override fun updateRemoteUserList(kMeetingCallUsers: ArrayList<KMeetingCallUser>?):Int {
        LogUtil.d(TAG, "updateRemoteUserList() kMeetingCallUsers: $kMeetingCallUsers")
        val result = callback?.updateRemoteUserList(kMeetingCallUsers) ?: -1
        return result
    }

    override fun updateLocalUser(kMeetingCallUser: KMeetingCallUser?): Int {
        return callback?.updateLocalUser(kMeetingCallUser) ?: -1
    }


    override fun updateChatCallRoomInfo(chatCallData: MeetingInfoForeignBean?):Int {
        LogUtil.d(TAG, "updateChatCallRoomInfo() chatCallData: $chatCallData")
        val result = callback?.updateChatCallRoomInfo(chatCallData)?: -1
        return result
    }
}
