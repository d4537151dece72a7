/*
 * Adds the slice id of a parent recording whose URL proved invalid to the service's invalid URL
 * list.
 */
package com.cydelix.meeting.channel

import com.cydelix.net.http.resp.bean.MeetingInfoResp

internal class RecordUrlValidityCallback internal constructor(private val recordInfo: MeetingInfoResp.ParentRecordInfo, private val service: LiveChannelService) : (Boolean) -> Unit {

    override fun invoke(isValid: Boolean) {
        // Ids of zero or less are skipped, and the contains check keeps the list free of
        // duplicates.
        if (!isValid && recordInfo.sliceId > 0 && !service.invalidUrlList.contains(recordInfo.sliceId)) {

            service.invalidUrlList.add(recordInfo.sliceId)
        }

    }
}
