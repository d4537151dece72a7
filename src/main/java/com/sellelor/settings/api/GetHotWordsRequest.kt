/*
 * Hot-words request with a required userId and an optional gId that defaults to null.
 */
package com.sellelor.settings.api

data class GetHotWordsRequest(
    val userId: Long,
    val gId: Long? = null
)
