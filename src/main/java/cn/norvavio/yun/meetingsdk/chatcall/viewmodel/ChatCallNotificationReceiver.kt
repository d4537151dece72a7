/*
 * Turns the refuse, cancel and accept actions of a chat call notification into calls on a
 * ClickActionCallback. The static broadcastAction sends a broadcast carrying one of the action
 * strings to this app's own package. An instance that has called register receives it, and
 * onReceive passes it to the matching callback method. unregister2 detaches the receiver and drops
 * the callback, so any later delivery does nothing.
 */
package cn.norvavio.yun.meetingsdk.chatcall.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * The callback is a nullable var so unregister2 can clear it; every use in onReceive is a safe
 * call, so once it is cleared, received actions are ignored.
 */
class ChatCallNotificationReceiver(private var callback: ClickActionCallback?) :
    BroadcastReceiver() {
    companion object {
        const val ACTION_REFUSE_CHAT_INVITATION = "refuse.chat.call.action"
        const val ACTION_CANCEL_CHAT_INVITATION = "cancel.chat.call.action"
        const val ACTION_ACCEPT_CHAT_INVITATION = "accept.chat.call.action"
        const val ACTION_WAKE_UP = "wake.up.chat.call.action"

        /**
         * Each action has its own code from 18 to 21, and getActionCode maps action strings to
         * these values.
         */
        const val CODE_REFUSE_CHAT_INVITATION = 18
        const val CODE_CANCEL_CHAT_INVITATION = 19
        const val CODE_ACCEPT_CHAT_INVITATION = 20
        const val CODE_WAKE_UP = 21

        const val TAG = "ChatCallNotificationReceiver"

        private fun createIntent(action: String): Intent {
            return Intent(action)
        }

        /**
         * A null context sends nothing. setPackage limits delivery to receivers in this app's
         * package, which is the only place a receiver registered by register can get the
         * broadcast.
         */
        fun broadcastAction(action: String, context: Context?) {
            if (context != null) {
                LogUtil.d(
                    TAG,
                    "broadCastAction action = $action, context = ${context.javaClass.simpleName}",
                )
                context.sendBroadcast(createIntent(action).setPackage(context.packageName))
            }
        }


        /**
         * Any string other than the four actions, the empty string included, returns 0. For
         * example, "cancel.chat.call.action" returns 19 and "wake.up.chat.call.action" returns 21.
         */
        public fun getActionCode(action: String): Int {
            when (action) {
                ACTION_REFUSE_CHAT_INVITATION -> {
                    return CODE_REFUSE_CHAT_INVITATION
                }
                ACTION_CANCEL_CHAT_INVITATION -> {
                    return CODE_CANCEL_CHAT_INVITATION
                }
                ACTION_WAKE_UP -> {
                    return CODE_WAKE_UP
                }
                ACTION_ACCEPT_CHAT_INVITATION -> {
                    return CODE_ACCEPT_CHAT_INVITATION
                }
                else -> return 0
            }
        }

    }

    interface ClickActionCallback {
        fun onRefuse()
        fun onAccept()
        fun onCancel()
    }

    /**
     * A null context registers nothing. The filter holds only the refuse, cancel and accept
     * actions.
     */
    fun register(context: Context?) {
        context?.let {
            LogUtil.d(TAG, "register context ${context.javaClass.simpleName}")
            val filter = IntentFilter()
            filter.addAction(ACTION_REFUSE_CHAT_INVITATION)
            filter.addAction(ACTION_CANCEL_CHAT_INVITATION)
            filter.addAction(ACTION_ACCEPT_CHAT_INVITATION)
            // RECEIVER_NOT_EXPORTED exists from API 33, so it is passed only on TIRAMISU and
            // later; older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    this@ChatCallNotificationReceiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(this@ChatCallNotificationReceiver, filter)
            }
        }

    }

    /**
     * If unregisterReceiver throws, for example because this instance was never registered, the
     * exception is logged and the callback = null line is skipped. With a null context the
     * callback is still cleared.
     */
    fun unregister2(context: Context?) {
        try {
            context?.let {
                LogUtil.d(TAG, "unregister() context ${context.javaClass.simpleName}")
                context.unregisterReceiver(this@ChatCallNotificationReceiver)
            }
            callback = null
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e.message)
        }
    }

    /**
     * A null context or intent is ignored. Exceptions thrown by the callback are logged and not
     * rethrown, and any other action falls through to the empty else branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i(TAG, "onReceive() action = ${intent?.action} ")
        context?.let {
            intent?.let {
                try {
                    when (intent.action) {
                        // 拒绝来电
                        ACTION_REFUSE_CHAT_INVITATION -> {
                            callback?.onRefuse()
                        }
                        ACTION_CANCEL_CHAT_INVITATION -> {
                            callback?.onCancel()
                        }
                        ACTION_ACCEPT_CHAT_INVITATION -> {
                            callback?.onAccept()
                        }
                        else -> {

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.e(TAG, e.message)
                }


            }
        }
    }

}
