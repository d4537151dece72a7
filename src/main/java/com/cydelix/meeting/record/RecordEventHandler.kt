package com.cydelix.meeting.record

/** Told by the record view delegates when recording starts or stops and as its time runs. */
interface RecordEventHandler {
    fun onRecordStateChanged(isRecording: Boolean)

    fun onRecordTimeChanged(liveRecordDuration: Long)
}
