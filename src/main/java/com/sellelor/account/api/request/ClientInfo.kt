/*
 * Immutable value holding identifiers and version strings for the client app and device.
 */
package com.sellelor.account.api.request

data class ClientInfo(
    val application_id: String,
    val client_id: String,
    val client_version: String,
    val device_name: String,
    val os_version: String
)
