/*
 * Handles the transfer-complete property change by finishing the record ownership transfer.
 */
package com.cydelix.meeting.record

/**
 * 属性变化处理
 */

internal fun MeetingRecordService.onPropertyChangedCompleteTransfer() {
    completeRecordOwnershipTransfer()
}
