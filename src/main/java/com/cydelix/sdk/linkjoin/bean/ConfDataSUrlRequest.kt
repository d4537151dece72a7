/*
 * Request body carrying a link, inline-open flag and user info; source defaults to 2001 unless
 * given.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataSUrlRequest(
    var link: String, //必传
    val inlineOpenLink: Int, //必传
    var user: ConfDataReqUserInfo, //必传
    val source: Int = 2001
)
