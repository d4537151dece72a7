/*
 * Immutable request data holding a single Long prize identifier and nothing else.
 */
package com.sellelor.interaction.data

data class PrizeResultReq(val prizeId: Long)
