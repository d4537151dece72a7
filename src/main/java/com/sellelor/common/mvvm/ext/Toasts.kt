/*
 * Shows short messages through GnetToast, either on the application stored by init or on a context
 * taken from a Context, Activity, Fragment or View receiver. The receiver extensions turn string
 * resource ids into text, then hand the message to the private showToast, so every path ends in
 * GnetToast.show. The show function reads the lateinit application, so init must run before any
 * call to show.
 */
package com.sellelor.common.mvvm.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sellelor.common.widget.GnetToast

object Toasts {

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    private fun <T : Context> newToast(
        context: T,
        message: String,
        theme: GnetToast.Theme = GnetToast.Theme.DARK,
        duration: Int
    ): Toast {
        // A non-empty message is built by GnetToast; an empty message falls back to a platform
        // Toast on the application context.
        return if (!TextUtils.isEmpty(message)) {
            // The !! throws NullPointerException if GnetToast.create returns null.
            GnetToast.create(context, message, theme, duration = duration)!!
        } else {
            Toast.makeText(context.applicationContext, message, duration)
        }
    }

    fun show(
        message: String,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) {
        // Shown through GnetToast on the application context.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GnetToast.show(application, message, theme)
        } else {
            GnetToast.show(application, message, theme)
        }
    }

    private fun <T : Context> showToast(
        context: T,
        message: String,
        duration: Int,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) {
        // Both branches make the same call with the caller's context and duration.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GnetToast.show(context, message, theme, duration = duration)
        } else {
            GnetToast.show(context, message, theme, duration = duration)
        }
    }

    @SuppressLint("ShowToast")
    fun init(application: Application) {
        this.application = application
    }

    /**
     * These object-level overloads forward to the member extensions below with the default short
     * duration and dark theme.
     */
    fun toast(context: Context, message: String) = context.toast(message)

    fun toast(context: Context, @StringRes message: Int) = context.toast(message)

    fun toast(fragment: Fragment, message: String) = fragment.toast(message)

    fun toast(fragment: Fragment, @StringRes message: Int) = fragment.toast(message)

    // Context
    fun Context.toast(
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) = showToast(this, message, duration, theme)

    /**
     * Resolves the id with getString and calls the String overload, so it ends in showToast.
     */
    fun Context.toast(
        @StringRes message: Int,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) = toast(getString(message), duration, theme)

    // Activity
    fun Activity.toast(
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) = showToast(this, message, duration, theme)

    fun Activity.toast(
        @StringRes message: Int,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) = toast(getString(message), duration, theme)

    // Fragment
    fun Fragment.toast(
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) {
        // A detached fragment has a null context, and then no toast is shown.
        this.context?.let { showToast(it, message, duration, theme) }
    }

    /**
     * The resource is resolved only while the fragment is attached; otherwise no toast is shown,
     * like the String overload.
     */
    fun Fragment.toast(
        @StringRes strRes: Int,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) {
        this.context?.let { toast(it.getString(strRes), duration, theme) }
    }

    //View
    fun View.toast(
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) {
        this.context?.let { showToast(it, message, duration, theme) }
    }

    /**
     * Unlike the Fragment overload, this reads context without a null check before resolving the
     * resource.
     */
    fun View.toast(
        @StringRes strRes: Int,
        duration: Int = Toast.LENGTH_SHORT,
        theme: GnetToast.Theme = GnetToast.Theme.DARK
    ) = toast(context.getString(strRes), duration, theme)

}
