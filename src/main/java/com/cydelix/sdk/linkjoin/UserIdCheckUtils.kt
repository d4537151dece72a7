/*
 * Returns false only when the service ID is neither null nor "0", the request ID is non-empty, and
 * the two differ.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.MeetingReq

fun checkUserIdForMeetingReq(meetingReq: MeetingReq, serviceUserId: String?): Boolean {
    return (serviceUserId == null
            || serviceUserId == "0"
            || meetingReq.userId.isNullOrEmpty()
            || meetingReq.userId == serviceUserId)
}
