/*
 * Lets an implementer veto speaker operations, with nothing intercepted by default. A result
 * carries the veto flag and an optional string resource message.
 */
package com.cydelix.user.ui

import androidx.annotation.StringRes

interface UserOperationInterceptor {

    fun onInterceptCancelSpeaker(): InterceptResult = InterceptResult.DEFAULT

    fun onInterceptMakeSpeaker(): InterceptResult = InterceptResult.DEFAULT


    data class InterceptResult(
        val intercept: Boolean = false,
        @StringRes val message: Int? = null
    ) {
        companion object {
            val DEFAULT = InterceptResult()
        }
    }
}
