package com.cydelix.service

import com.cydelix.service.bean.GNetUser

/**
 * Orders users by joinHostIndex from highest to lowest, by passing o2 first to compareValues.
 */
class JoinHostIndexDescendingComparator1 : Comparator<GNetUser> {
    override fun compare(o1: GNetUser, o2: GNetUser): Int {
        return compareValues(o2.joinHostIndex, o1.joinHostIndex)
    }
}
