package com.sellelor.account.api.request

/**
 * DeviceToken请求对象
 */
data class DeviceTokenRequest(
    val device_name: String,
    val device_token: String,
    val voip_token: String?
)
