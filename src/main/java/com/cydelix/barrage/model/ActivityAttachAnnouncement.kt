/*
 * Carries announcement text, which ActivityInfoResp.getAnnouncement reads, plus current and listed
 * announcement entries.
 */
package com.cydelix.barrage.model

import com.cydelix.meeting.announcement.AnnouncementData

class ActivityAttachAnnouncement {
    var content: String? = ""
    val anncmnt_current: AnnouncementData? = null
    val anncmnt_list: MutableList<AnnouncementData>? = null
}
