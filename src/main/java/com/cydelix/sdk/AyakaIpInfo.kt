/*
 * Pairs a nullable IP string with a nullable name, for AyakaConnectorIpList entries.
 */
package com.cydelix.sdk

data class AyakaIpInfo(
    val ip: String?,
    val name: String?,
)
