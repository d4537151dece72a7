/*
 * Bundles a list of user ids with temporary and conference ids, both defaulting to zero.
 */
package com.sellelor.interaction.data

data class GiftCountReq(
    val uids: List<Long>,
    val tempConfId: Long = 0L,
    val conferenceId: Long = 0L,
)
