package com.sellelor.live.interaction

/** What the room's interactions hold for the viewer: a prize (one whose address is still missing), a red packet. */
data class InteractionInfo(val hasPrize: Boolean, val hasPrizeNotFillIn: Boolean, val hasRedPacket: Boolean)
