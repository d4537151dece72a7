/*
 * Holds one process-wide, swappable scoring strategy for view instances, plus a counter that hands
 * out increasing top indexes. calculateScore delegates to whichever calculator was last installed
 * by changeDataPriorityCalculator, setPriorityCalculator or reset.
 */
package com.cydelix.meeting.pool

import com.cydelix.meeting.pool.comparator.DataViewInstancePriorityCalculator
import com.cydelix.meeting.pool.comparator.DefaultViewInstancePriorityCalculator
import com.cydelix.meeting.pool.comparator.IViewInstancePriorityCalculator

object ViewInstancePriorityHelper {

    private var topIndex = 2
    private var priorityCalculator: IViewInstancePriorityCalculator = DefaultViewInstancePriorityCalculator()

    fun calculateScore(viewInstance: ViewInstance): Double = priorityCalculator.calculateScore(viewInstance)

    fun changeDataPriorityCalculator() {
        priorityCalculator = DataViewInstancePriorityCalculator()
    }

    /**
     * Post-increment returns the current value and then advances it, so the first call yields 2
     * and the next yields 3. reset does not rewind this counter.
     */
    fun getAndAccTopIndex(): Int = topIndex++

    fun reset() {
        priorityCalculator = DefaultViewInstancePriorityCalculator()
    }

    fun setPriorityCalculator(priorityCalculator: IViewInstancePriorityCalculator) {
        this.priorityCalculator = priorityCalculator
    }

}
