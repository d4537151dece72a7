/*
 * Bundles optional per-language connector IP lists with an optional list of public connector
 * strings.
 */
package com.cydelix.sdk

data class MeetingExtra(
    val ayakaConnectorIpList: AyakaConnectorIpList?,
    val publicConnector: List<String>?,
)
