/*
 * Reply envelope with an Int success flag, optional code and message, and EventData.
 */
package com.cydelix.service.bean

data class ServiceResponse(
    val isSuccess: Int,
    val code: String?,
    val msg: String?,
    val data: EventData,
    val name: String?,
    val requestId: String?
)
