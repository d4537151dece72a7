/*
 * Immutable value holding three boolean flags about prizes and red packets.
 */
package com.sellelor.interaction.model

data class InteractionInfo(
    val hasPrize: Boolean,
    val hasPrizeNotFillIn: Boolean,
    val hasRedPacket: Boolean
)
