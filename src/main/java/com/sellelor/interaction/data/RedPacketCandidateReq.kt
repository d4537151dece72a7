/*
 * Request data holding one customer code string as its only field.
 */
package com.sellelor.interaction.data

data class RedPacketCandidateReq(val customerCode: String)
