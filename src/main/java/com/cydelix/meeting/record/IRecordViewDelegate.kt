/*
 * Contract for a record view delegate: record time, record actions, state queries and handler
 * registration.
 */
package com.cydelix.meeting.record

interface IRecordViewDelegate {

    val currentRecordTime: Long

    fun autohandleRecord()

    fun handleRecord()

    fun initRecordEventHandler(handler: RecordEventHandler)

    fun isRecording(): Boolean

    fun isSmartSummaryOn(): Boolean

    fun queryRecordTime()
}
