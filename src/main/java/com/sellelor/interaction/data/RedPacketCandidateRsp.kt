/*
 * Response envelope with an Int statue, a PacketCandidateResult, message, request_id and Long
 * timestamp.
 */
package com.sellelor.interaction.data

data class RedPacketCandidateRsp(
    val statue: Int,
    val result: PacketCandidateResult,
    val msg: String,
    val request_id: String,
    val timestamp: Long
)
