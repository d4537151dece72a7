/*
 * Shows a centered toast built from a custom layout with a message and an optional icon. Only one
 * toast is held: each show call cancels the previous one before inflating and showing a new view,
 * so rapid calls replace each other rather than queue.
 */
package com.sellelor.interaction.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.sellelor.interaction.R_2

/**
 * IconToast
 * <p>
 * toast
 */
object IconToast {

    /**
     * Last toast shown, kept only so the next call can cancel it.
     */
    private var toast: Toast? = null

    fun show(context: Context?, message: String?, @DrawableRes iconRes: Int? = null) {
        show(context, message, Toast.LENGTH_LONG, iconRes)
    }

    fun showLastShort(context: Context?, message: String?, @DrawableRes iconRes: Int? = null) {
        show(context, message, Toast.LENGTH_SHORT, iconRes)
    }

    fun show(context: Context?, message: String?, duration: Int, @DrawableRes iconRes: Int? = null) {
        // A null or empty message, or a null context, returns early and leaves any current toast
        // showing.
        if (TextUtils.isEmpty(message)) return
        if (context == null) return
        toast?.cancel()
        val view = LayoutInflater.from(context).inflate(R_2.layout.gnet_layout_icon_toast, null)
        message?.let { view.findViewById<TextView>(R_2.id.gnet_toast_msg).text = it }
        val imgIcon = view.findViewById<ImageView>(R_2.id.gnet_toast_icon)
        // A null iconRes hides the image so only the text shows.
        if (iconRes == null) {
            imgIcon.visibility = View.GONE
        } else{
            imgIcon.visibility = View.VISIBLE
            imgIcon.setImageResource(iconRes)
        }
        toast = Toast(context).apply {
            setGravity(Gravity.CENTER, 0, 0)
            this.duration = duration
            setView(view)
            show()
        }
    }

}
