/*
 * Lets a caller stop recording actions; both hooks return false, allowing the action, unless
 * overridden.
 */
package com.cydelix.meeting.record

interface RecordHandleInterceptor {

    fun interceptStartRecord() = false

    fun interceptStopRecord() = false
}
