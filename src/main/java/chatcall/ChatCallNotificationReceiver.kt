/*
 * Relays chat-call notification actions to a ChatCallEngine through broadcasts that stay inside
 * the app. ChatCallActions.broadcastAction sends an action string, the receiver installed by
 * register picks it up, and onReceive calls the matching engine method. register must run before
 * any broadcast can arrive. unregister detaches the receiver and drops the engine, so later
 * deliveries do nothing.
 */
package chatcall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.chatcall.engine.ChatCallEngine
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper

class ChatCallNotificationReceiver(var engine: ChatCallEngine?) : BroadcastReceiver() {

    object ChatCallActions {

        @JvmStatic
        fun broadcastAction(context: Context?, action: String) {
            context?.run {
                LogUtil.d(
                    TAG,
                    "broadCastAction action = $action, context = ${context.javaClass.simpleName}"
                )
                context.sendBroadcast(Intent(action).setPackage(context.packageName))
            }
        }

        @JvmStatic
        fun actionToCode(action: String): Int {
            return when (action) {
                REFUSE_CHAT_CALL -> 18
                CANCEL_CHAT_CALL -> 19
                ACCEPT_CHAT_CALL -> 20
                WAKE_UP_CHAT_CALL -> 21
                else -> DEFAULT_CODE
            }
        }

    }


    companion object {
        private const val TAG = "ChatCallNotificationReceiver"
        const val DEFAULT_CODE = 0
        const val REFUSE_CHAT_CALL = "refuse.chat.call.action"
        const val CANCEL_CHAT_CALL = "cancel.chat.call.action"
        const val ACCEPT_CHAT_CALL = "accept.chat.call.action"
        const val WAKE_UP_CHAT_CALL = "wake.up.chat.call.action"
    }

    fun register(context: FragmentActivity?) {
        try {
            // A null context throws at the !! here, and the catch below logs it instead of
            // propagating it, so nothing is registered.
            LogUtil.d(TAG, "register context ${context!!.javaClass.simpleName}")
            val intentFilter = IntentFilter()
            intentFilter.addAction(REFUSE_CHAT_CALL)
            intentFilter.addAction(CANCEL_CHAT_CALL)
            intentFilter.addAction(ACCEPT_CHAT_CALL)
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and only the three
            // actions added above reach onReceive.
            context.registerReceiver(
                this,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception){
            ExceptionLogHelper.logException(TAG,e)
        }

    }

    fun unregister(context: FragmentActivity?) {
        try {
            LogUtil.d(TAG, "unregister() context ${context!!.javaClass.simpleName}")
            context.unregisterReceiver(this)
            // Cleared only after unregisterReceiver succeeds; if that call throws, for instance
            // because the receiver was never registered, engine stays set.
            engine = null
        } catch (e: Exception){
            ExceptionLogHelper.logException(TAG,e)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i(TAG, "onReceive() action = ${intent?.action} ")
        if (context == null || intent == null) {
            return
        }
        try {
            // After unregister, engine is null and each branch does nothing; exceptions thrown by
            // the engine are logged, not rethrown.
            when (intent.action) {
                REFUSE_CHAT_CALL -> {
                    engine?.onClickRefuse()
                }

                CANCEL_CHAT_CALL -> {
                    engine?.cancelCall()
                }

                ACCEPT_CHAT_CALL -> {
                    engine?.onClickAccept()
                }
            }
        } catch (e:Exception){
            ExceptionLogHelper.logException(TAG,e)
        }
    }



}
