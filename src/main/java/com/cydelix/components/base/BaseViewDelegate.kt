/*
 * Extends GnetBaseViewDelegateBridge with checks on whether the inherited context is a live
 * FragmentActivity, plus toast helpers that send their text through QsToast.
 */
package com.cydelix.components.base

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.cydelix.components.QsToast

open class BaseViewDelegate : GnetBaseViewDelegateBridge() {

    /**
     * Returns null when the context is not a FragmentActivity or is finishing or destroyed, so
     * callers only ever get a usable activity.
     */
    fun getBoundActivity(): FragmentActivity? {
        val context = this.context
        return if (context is FragmentActivity && isActivityValid(context)) {
            context
        } else null
    }

    fun isActivityValid(activity: Activity?): Boolean {
        var result = false
        if (activity == null) {
            return result
        }
        // Any exception from these state queries is swallowed, and the activity is then reported
        // as invalid.
        try {
            result = !activity.isFinishing && !activity.isDestroyed
        } catch (e: Exception) {
        }
        return result
    }

    val isBoundActivityValid: Boolean
        get() = this.isActivityValid(getBoundActivity())

    fun showToast(context: Context, @StringRes resourceId: Int) {
        QsToast.show(context, context.getString(resourceId))
    }

    fun showToast(str: String) {
        QsToast.show(context, str)
    }
}
