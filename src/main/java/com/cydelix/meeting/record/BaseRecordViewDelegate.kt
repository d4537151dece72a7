/*
 * Base for record view delegates: it gives no-op defaults for the two record actions and keeps the
 * event handler that subclasses report record state and time changes to.
 */
package com.cydelix.meeting.record

import com.cydelix.components.base.BaseViewDelegate

abstract class BaseRecordViewDelegate : BaseViewDelegate(), IRecordViewDelegate {

    var recordEventHandler: RecordEventHandler? = null

    abstract override val currentRecordTime: Long

    override fun autohandleRecord() {
    }

    override fun handleRecord() {
    }

    override fun initRecordEventHandler(handler: RecordEventHandler) {
        this.recordEventHandler = handler
    }

    abstract override fun isRecording(): Boolean

    abstract override fun isSmartSummaryOn(): Boolean

    abstract override fun queryRecordTime()
}
