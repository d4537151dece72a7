package com.sellelor.interaction.data

/**
 * Description:红包候选人
 */
data class PacketCandidateResult(
    val customerCode: String,
    val userIds: List<Long>
)
