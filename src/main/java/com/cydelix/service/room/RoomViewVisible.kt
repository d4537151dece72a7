/*
 * Immutable pair of flags saying whether the join and invite controls are visible, with equality
 * written out by hand.
 */
package com.cydelix.service.room

data class RoomViewVisible (
    val joinVisible : Boolean = false,
    val inviteVisible: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RoomViewVisible
        // Two instances are equal only when both flags match.
        if (joinVisible != other.joinVisible) return false
        return inviteVisible == other.inviteVisible
    }

    override fun hashCode(): Int {
        var result = joinVisible.hashCode()
        // Uses the usual 31 multiplier so equal instances hash equally.
        result = 31 * result + inviteVisible.hashCode()
        return result
    }
}
