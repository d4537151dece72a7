/*
 * Returns sign totals, where signId is a String unlike the request's Long.
 */
package com.sellelor.interaction.data

data class StopSignRsp(
        val signId: String,
        val signCount: Long,
        val unSignCount: Long,
        val signRate: Int
)
