/*
 * Holds a document share's short link record, including its share password and expiry timestamp.
 */
package com.cydelix.document.bean

/**
 * Every field is nullable with no default, so each must be passed explicitly.
 */
data class DocumentShortBean(
    val businessType: Int?,
    val deployment: Int?,
    val expireTimestamp: Long?,
    val extra: String?,
    val originalUrl: String?,
    val securityCode: String?,          //分享的密码
    val shortKey: String?,
    val shortUrl: String?,              //短链
    val stale: Int?,
    val uid: Long?
)
