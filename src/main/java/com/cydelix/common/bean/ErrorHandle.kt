/*
 * Holds an error status (default -1), an optional response and a message.
 */
package com.cydelix.common.bean

data class ErrorHandle(
    val status: Int = -1, val response: Any? = null,
    val msg: String = ""
)
