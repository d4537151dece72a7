/*
 * Shows toasts built from a dark or light custom layout, spaced at least 1500 ms apart. show
 * computes a delay from the shared lastShowTime and posts to a Handler; when that runs, create
 * cancels the previous toast, inflates the new one and stores it in the single toast field that
 * cancel also uses.
 */
package com.sellelor.common.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.sellelor.common.R_2
import com.sellelor.common.popup.util.KeyboardUtils

object GnetToast {
    private const val TAG = "GnetToast"
    /**
     * Holds the most recently created toast so the next create or cancel can dismiss it.
     */
    private var toast: Toast? = null

    @Volatile
    private var lastShowTime = 0L

    private fun isEMUI(): Boolean {
        return "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    fun cancel() {
        toast?.cancel()
    }

    fun create(
        context: Context?,
        message: String?,
        theme: Theme = Theme.DARK,
        gravity: Int = Gravity.CENTER,
        yOffset: Int = 0,
        xOffset: Int = 0,
        duration: Int = Toast.LENGTH_SHORT
    ): Toast? {
        // A null or empty message, or a null context, gives null, so show then displays nothing.
        if (TextUtils.isEmpty(message)) return null
        context ?: return null
        toast?.cancel()
        var toastRoot: View = if (theme == Theme.DARK) {
            LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_toast_dark, null)
        } else {
            LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_toast_light, null)
        }
        toastRoot.findViewById<TextView>(R_2.id.tv_content).text = message
        with(Toast(context)) {
            setGravity(gravity, xOffset, yOffset)
            // Messages longer than 20 characters always get LENGTH_LONG, overriding the duration
            // argument.
            setDuration(if (message!!.length > 20) Toast.LENGTH_LONG else duration)
            view = toastRoot
            return GnetToast.apply {
                toast = this@with
            }.toast
        }
    }

    /**
     * 按顺序延迟显示Toast，两次显示间隔至少1500毫秒
     */
    @JvmOverloads
    fun show(
        context: Context?,
        message: String?,
        theme: Theme = Theme.DARK,
        gravity: Int = Gravity.CENTER,
        yOffset: Int = 0,
        xOffset: Int = 0,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        val now = System.currentTimeMillis()
        Log.i(TAG, "lastShowTime: $lastShowTime, currentTime: $now, msg: $message")
        // A call inside the current slot is scheduled 1500 ms after the previous slot, not after
        // now: calls at t=0, 100 and 200 get slots 0, 1500 and 3000, so delays 0, 1400 and 2800.
        if ((now - lastShowTime) < 1500L) {
            lastShowTime += 1500L
        } else {
            lastShowTime = now
        }
        val delay = lastShowTime - now
        Log.i(TAG, "delay: $delay")
        // Handler() binds to the calling thread's Looper, so show must be called on a thread that
        // has one.
        val handler = Handler()
        handler.postDelayed({
            try {
                //华为设备上，若焦点在密码输入框（InputType = 129），先收起软键盘
                if (isEMUI() && context is Activity) {
                    val focusEditText = context.window.decorView.findFocus()
                    if (focusEditText is EditText && focusEditText.inputType == 129) {
                        KeyboardUtils.hideSoftInput(focusEditText)
                    }
                }
                create(context, message, theme, gravity, yOffset, xOffset, duration)?.apply {
                    show()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }, delay)
    }

    enum class Theme {
        LIGHT, DARK
    }
}
