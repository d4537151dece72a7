/*
 * Response handler whose invocation discards its argument and does nothing.
 */
package com.cydelix.service.user

import com.cydelix.data.NoCheckResponse

object IgnoreNoCheckResponse : (NoCheckResponse<Any>) -> Unit {
    override fun invoke(p1: NoCheckResponse<Any>) {
        // Nothing
    }
}
