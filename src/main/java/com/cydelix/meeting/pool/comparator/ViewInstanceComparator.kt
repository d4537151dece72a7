/*
 * Sorts view instances by their stored priority score, lowest first. A null instance or priority
 * sorts before any non-null one, and two nulls compare equal.
 */
package com.cydelix.meeting.pool.comparator

import com.cydelix.meeting.pool.ViewInstance

class ViewInstanceComparator : java.util.Comparator<ViewInstance> {
    override fun compare(instance1: ViewInstance?, instance2: ViewInstance?): Int {
        return compareInstance(instance1, instance2)
    }

    companion object {
        @JvmStatic
        fun compareInstance(instance1: ViewInstance?, instance2: ViewInstance?): Int {
            val priority1 = instance1?.priority
            val priority2 = instance2?.priority
            when {
                priority1 == null && priority2 == null -> return 0
                priority1 == null -> return -1
                priority2 == null -> return 1
                // This reads the already-stored score and does not call calculateScore. If either
                // score is NaN, both comparisons fail and the pair compares as 0.
                priority1.score > priority2.score -> return 1
                priority1.score < priority2.score -> return -1
                else -> return 0
            }
        }
    }
}
