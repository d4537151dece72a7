package com.sellelor.live.interaction

/** A red packet of the room, by its order number. */
data class RedPacketInfo(val orderNo: String)
