/*
 * Strategy contract that turns a view instance into a numeric score for ordering.
 */
package com.cydelix.meeting.pool.comparator

import com.cydelix.meeting.pool.ViewInstance

interface IViewInstancePriorityCalculator {
    fun calculateScore(viewInstance: ViewInstance): Double
}
