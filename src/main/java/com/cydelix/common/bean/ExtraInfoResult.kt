/*
 * Wraps fetched extra info with a login-required flag, optional tags and a join word.
 */
package com.cydelix.common.bean

import com.cydelix.data.ExtraInfoResp

data class ExtraInfoResult(
    val success: Boolean,
    val extraInfo: ExtraInfoResp? = null,
    val needLogin: Boolean,
    val tags: List<String>? = null,
    val joinWord: String? = null
)
