/*
 * Contract for a feedback implementation: setup, passing user identity, and opening the feedback
 * or report screens from an Activity.
 */
package com.cydelix.modules.feedback

import android.app.Activity

interface IFeedbackProxy {

    fun init()

    fun setUserConfig(
        userId: Int? = 0,
        name: String? = "",
        mobile: String? = "",
        email: String? = ""
    )

    fun openFeedback(activity: Activity, hasRedDot: Boolean = false, customerParam: String = "")

    fun openReport(activity: Activity)

}
