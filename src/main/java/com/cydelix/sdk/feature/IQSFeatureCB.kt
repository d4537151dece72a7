/*
 * Host-side callback for the plugin to report init results, request screen sharing and get the
 * current activity.
 */
package com.cydelix.sdk.feature

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

@Keep
interface IQSFeatureCB {
    fun onInitSuccess()
    fun onInitFail()

    fun startScreenShare()

    fun isCanScreenShare(): Boolean

    fun getActivity(): FragmentActivity?
}
