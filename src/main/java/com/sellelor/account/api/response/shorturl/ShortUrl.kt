package com.sellelor.account.api.response.shorturl

/**
 * 短链地址
 *
 * @property attendee_join_url 参会短链地址
 * @property call_in_join_url 电话入会短链地址
 * @property introduce_url 简介地址
 */
data class ShortUrl(
    val attendee_join_url: String?,
    val call_in_join_url: String?,
    val introduce_url: String?
)
