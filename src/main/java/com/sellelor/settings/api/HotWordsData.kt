/*
 * Payload that pairs userId and customerCode with a nullable list of HotWordsGroup entries.
 */
package com.sellelor.settings.api

data class HotWordsData(
        val userId: Long?,
        val customerCode: String?,
        val list: List<HotWordsGroup>?
)
