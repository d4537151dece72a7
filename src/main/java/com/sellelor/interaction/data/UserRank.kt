/*
 * Holds a rank that may be null, defaulting to 0, plus the RankInfo list.
 */
package com.sellelor.interaction.data

data class UserRank(
        val rank: Int? = 0,
        val rankList: List<RankInfo>
)
