/*
 * Shows a text message as a toast built from the bl_widget_toast layout, with only the latest
 * toast kept. Each show overload cancels the toast in the shared field, inflates the layout
 * through the caller's activity and puts the text into tv_text. It then hands the view to
 * toastWithView, which replaces the field with a new Toast centered vertically and shows it. Calls
 * are meant for the main thread and default to the long duration.
 */
package com.sellelor.common.baselib.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sellelor.common.baselib.R_2

object ToastUtil {

    /**
     * Last toast shown, kept only so the next show call can cancel it.
     */
    private var toast: Toast? = null

    private fun cancelToast() {
        toast?.cancel()
    }

    private fun toastWithView(view: View, longDuration: Boolean) {
        // Built on the context from BaseContextHolder rather than the activity that inflated the
        // view.
        toast = Toast(BaseContextHolder.getContext())
        toast?.apply {
            setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            duration = if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            setView(view)
            show()
        }
    }

    @MainThread
    fun show(fragment: Fragment, @StringRes resId: Int, longDuration: Boolean = true) {
        cancelToast()

        // cancelToast has already run, so when the fragment has no activity the old toast is gone
        // and nothing new is shown.
        val view = fragment.activity?.layoutInflater?.inflate(R_2.layout.bl_widget_toast, null)
                ?: return
        val textView = view.findViewById<TextView>(R_2.id.tv_text)
        textView.setText(resId)
        toastWithView(view, longDuration)
    }

    @MainThread
    fun show(fragment: Fragment, text: String, longDuration: Boolean = true) {
        cancelToast()

        val view = fragment.activity?.layoutInflater?.inflate(R_2.layout.bl_widget_toast, null)
                ?: return
        val textView = view.findViewById<TextView>(R_2.id.tv_text)
        textView.text = text
        toastWithView(view, longDuration)
    }

    @MainThread
    fun show(activity: Activity, @StringRes resId: Int, longDuration: Boolean = true) {
        // A zero resource id returns before cancelling, leaving any current toast visible.
        if (resId == 0) {
            return
        }
        cancelToast()

        val view = activity.layoutInflater.inflate(R_2.layout.bl_widget_toast, null)
        val textView = view.findViewById<TextView>(R_2.id.tv_text)
        textView.setText(resId)
        toastWithView(view, longDuration)
    }

    @MainThread
    fun show(activity: Activity, text: String, longDuration: Boolean = true) {
        cancelToast()

        val view = activity.layoutInflater.inflate(R_2.layout.bl_widget_toast, null)
        val textView = view.findViewById<TextView>(R_2.id.tv_text)
        textView.text = text
        toastWithView(view, longDuration)
    }
}
