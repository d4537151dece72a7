/*
 * Response listing the user ids for a customer code.
 */
package com.cydelix.data

data class PacketCandidateRsp(var customerCode: String,
                              var userIds: List<Long>)
