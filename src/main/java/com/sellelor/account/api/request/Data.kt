/*
 * Pairs a token with an optional user id, null by default.
 */
package com.sellelor.account.api.request

data class Data(val token: String, val user_id: Int? = null)
