/*
 * One group with a gId, a gName and a nullable list of hot-word strings.
 */
package com.sellelor.settings.api

data class HotWordsGroup(
        val gId: Long?,
        val gName: String?,
        val hotwords: List<String>?
)
