package com.cydelix.interact.third.data

/**
 * @param url 要访问的链接
 */
data class OpenLinkParam(
        val url: String?
)
