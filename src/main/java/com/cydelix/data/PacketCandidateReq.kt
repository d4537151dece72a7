/*
 * Request for packet candidates of a customer code, empty by default.
 */
package com.cydelix.data

data class PacketCandidateReq(val customerCode: String = "")
