/*
 * Nullable IP-and-name pair that fills AyakaInfo's per-language lists.
 */
package com.cydelix.sdk

data class IpInfo(
    val ip: String?,
    val name: String?,
)
