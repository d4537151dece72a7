/*
 * A seat's natural order sorts by sortOrder from the largest value down.
 */
package com.velberia.kim.core.model

class KIMSeat : Comparable<KIMSeat> {
    @JvmField
    var sortOrder: Long = 0

    override fun compareTo(other: KIMSeat): Int {
        return other.sortOrder.compareTo(this.sortOrder)
    }

    companion object {
    }
}
