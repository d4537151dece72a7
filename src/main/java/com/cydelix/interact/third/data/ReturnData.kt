/*
 * Generic result wrapper: optional payload, status code defaulting to 200, and an optional
 * message.
 */
package com.cydelix.interact.third.data

data class ReturnData(
        val data: Any? = null,
        val code: Int = 200,
        val msg: String? = null
)
