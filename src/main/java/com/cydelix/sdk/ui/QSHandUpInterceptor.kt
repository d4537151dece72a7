/*
 * Base for hand-raise interception: a subclass runs its check in onIntercept and reports it
 * through onInterceptResult. On success, the click listener from the current meeting options runs
 * with the host checker's answer, or false when no checker is set. Without that listener the
 * internal default listener runs instead. A failed result does nothing.
 */
package com.cydelix.sdk.ui

import android.content.Context
import androidx.annotation.CallSuper
import com.cydelix.sdk.TangInterface

/**
 *  举手拦截
 */
abstract class QSHandUpInterceptor {
    private var defaultClickListener: DefaultHandUpClickListener? = null
    private var hostChecker: (() -> Boolean)? = null

    abstract fun onIntercept(context: Context)

    @CallSuper
    fun onInterceptResult(success: Boolean) {
        if (success) {
            if (clickListener == null) {
                defaultClickListener?.onClick()
            } else {
                clickListener?.onClick(hostChecker?.invoke() ?: false)
            }
        }
    }

    val clickListener: QSHandUpClickListener?
        get() = TangInterface.meetingOptions().handUpClickListener

    internal fun setDefaultClickListener(clickListener: DefaultHandUpClickListener) {
        this.defaultClickListener = clickListener
    }

    internal fun setHostChecker(checker: () -> Boolean) {
        this.hostChecker = checker
    }

}
