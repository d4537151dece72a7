/*
 * Receives one app-defined broadcast action carrying a serialized SupportAlertBean and forwards it
 * to a single optional callback. Callers set the callback, register with a Context, and later
 * unregister with the same Context. The receiver instance itself is what gets registered, so each
 * instance covers one registration.
 */
package cn.norvavio.yun.meetingsdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.websocket.SupportAlertBean
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
class SupportActionReceiver : BroadcastReceiver() {

    companion object {
        const val TAG = "SupportActionReceiver"
    }

    private var mCallback: SupportCallback? = null

    /**
     * Any action other than the support action is ignored. A missing extra casts to null, and that
     * null is still passed to the callback. An extra of another type throws ClassCastException,
     * which is caught below, so the callback is not called.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val action = intent.action
            when (action) {
                "cn.norvavio.yun.meetingsdk_ACTION.COMPATIBLE_SUPPORT" -> {
                    val supportBean = intent.getSerializableExtra("support_data_result")
                            as SupportAlertBean?
                    mCallback?.onSupportAlert(supportBean)
                    LogUtil.d(TAG, "receive support_data_result: ${supportBean?.toString()}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCallback(callback: SupportCallback?) {
        mCallback = callback
    }

    /**
     * A null context makes this call do nothing.
     */
    fun register(context: Context?) {
        context?.let {
            val intentFilter = IntentFilter()
            intentFilter.addAction("cn.norvavio.yun.meetingsdk_ACTION.COMPATIBLE_SUPPORT")
            // On API 33 and above the receiver is registered as not exported, so it does not
            // receive broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                it.registerReceiver(this, intentFilter)
            }
        }
    }

    fun unregister(context: Context?) {
        context?.unregisterReceiver(this)
    }

    interface SupportCallback {
        fun onSupportAlert(bean: SupportAlertBean?)
    }
}
