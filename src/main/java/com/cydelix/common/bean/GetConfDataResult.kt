/*
 * Conference data result: status and type default to -1, and the strings default to null.
 */
package com.cydelix.common.bean

data class GetConfDataResult(
    val status: Int = -1, val type: Int = -1, val msg: String? = null,
    val targetLink: String? = null,
    val confTitle: String? = null
)
