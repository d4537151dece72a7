/*
 * Holds a user id, an optional session id and an untyped settings value.
 */
package com.sellelor.settings.bean

data class changeRequest(
    val userId: Int,
    val sessionId: String?,
    val settings: Any
)
