/*
 * Converts AccountInfo and UmsToken to and from JSON with one shared Gson instance. Each
 * conversion catches its own failure, logs a warning and returns null instead of throwing.
 */
package com.sellelor.account.util

import com.sellelor.account.UmsToken
import com.sellelor.account.api.response.AccountInfo
import com.sellelor.account.wrapper.logW
import com.google.gson.Gson

internal object JsonUtil {

    private const val TAG = "JsonUtil"

    /**
     * Created on first use and then reused by all four conversions.
     */
    private val gson by lazy { Gson() }

    fun account2json(account: AccountInfo?): String? = runCatching { gson.toJson(account) }
        .onFailure { logW(TAG, "account2json: $it") }
        .getOrNull()

    /**
     * A null or malformed string yields null here rather than an exception.
     */
    fun json2Account(json: String?): AccountInfo? = runCatching { gson.fromJson(json, AccountInfo::class.java) }
        .onFailure { logW(TAG, "json2Account: $it") }
        .getOrNull()

    fun json2UmsToken(json: String?): UmsToken? = runCatching { gson.fromJson(json, UmsToken::class.java) }
        .onFailure { logW(TAG, "json2UmsToken: $it") }
        .getOrNull()

    fun umsToken2json(umsToken: UmsToken?): String? = runCatching { gson.toJson(umsToken) }
        .onFailure { logW(TAG, "umsToken2json: $it") }
        .getOrNull()
}
