/*
 * Returns true when the smart summary state differs from the previous one; a null previous never
 * equals next, so it always yields true.
 */
package com.cydelix.meeting.record

/**
 * 状态与上次不同时才需提示；上次状态未知（null）时总是提示。
 */
object SmartSummaryStatusNotifyPolicy {

    fun shouldNotify(previous: Boolean?, next: Boolean): Boolean =
        previous != next
}
