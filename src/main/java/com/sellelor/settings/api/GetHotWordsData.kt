/*
 * Nullable response envelope: code, msg, timestamp and a HotWordsData payload.
 */
package com.sellelor.settings.api

data class GetHotWordsData(
        val code: Int?,
        val msg: String?,
        val timestamp: Long?,
        val data: HotWordsData?
)
