/*
 * Summary flags for the current interaction state: pending prize, prize awaiting details, and red
 * packet.
 */
package com.cydelix.interact

data class InteractionInfo(
    val hasPrize: Boolean = false,
    val hasPrizeNotFillIn: Boolean = false,// 是否有未填写的奖项
    val hasRedPacket: Boolean = false
) {
    // 按运行时类比较，子类实例不视为相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as InteractionInfo
        // Equality checks all three flags, matching the hashCode the data class generates from the
        // same properties.
        if (hasPrize != other.hasPrize) return false
        if (hasPrizeNotFillIn != other.hasPrizeNotFillIn) return false
        return hasRedPacket == other.hasRedPacket
    }
}
