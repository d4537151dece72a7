/*
 * Carries the prize receiver list, which may be null. A null list hashes to 0, two null lists
 * compare equal, and null never equals an empty list.
 */
package com.sellelor.interaction.model

/**
 * 上星奖数据
 */
data class StarPrizeInfo (
    /**
     * 中奖用户列表
     */
    val receivers: List<UserInfo>?
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StarPrizeInfo) return false

        if (receivers != other.receivers) return false

        return true
    }

    override fun hashCode(): Int {
        return receivers?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "StarPrizeInfo(receivers=$receivers)"
    }

}
