/*
 * Mutable holder for the state of one meeting or schedule detail view: identifiers, status flags,
 * view-level and backend permission flags, an optional extension, creator details and attachments.
 * Every property has a default, so an instance can be created empty and filled in field by field.
 * The overridden toString prints a reduced view of these fields.
 */
package cn.norvavio.yun.meetingsdk.ui.detail

import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingExtend

@Keep
data class DetailViewData(
var meetingId: Long = 0,
    var provider: Int = -1,
    var isExternalMeeting: Boolean = false, //是否是第三方会议
    var accessCode: String? = "",
    var schedule_id: Long = -1,
    var group_id: Long = -1,
    var whichDayTime: Long = -1,
    var hasMeeting: Boolean = false, //查询的日程是否有会议
    var meetingStart: Boolean= false, //查询的会议是否已经开始
    var meetingUrl: String? = "",
    var scheduleShareUrl: String? = "",
    var canShare: Boolean = false,
    var meetingSponsor: Boolean = false,
    var meetingHost: Boolean = false,
    var canEdit: Boolean = false, // 视图层权限
    // 后台权限
    var allow_quit: Boolean = false,
    var allow_booking_meeting: Boolean = false,
    var allow_start_meeting: Boolean = false,
    var allow_delete: Boolean = false,
    var allow_invite :Boolean = false,
    var allow_enter_meeting: Boolean = false,
    var repeat: Boolean = false,
    var extend: MeetingExtend? = null,
    var creatorName: String = "",
    var creatorIcon: String = "",
    var ownerName: String = "",
    var attachs: List<MeetingDetailBean.MeetingAttach>? = null
) {
    // Access code and meeting URL are only reported as present or absent
    override fun toString(): String {
        // meetingId, scheduleShareUrl, creatorIcon, ownerName and attachs are left out; extend
        // prints through its own toString. A null and an empty string print alike, so the default
        // accessCode of "" gives hasAccessCode=false.
        return "DetailViewData(provider=" + provider + ", isExternalMeeting=" + isExternalMeeting +
                ", hasAccessCode=" + !accessCode.isNullOrEmpty() + ", schedule_id=" + schedule_id +
                ", group_id=" + group_id + ", whichDayTime=" + whichDayTime +
                ", isHasMeeting=" + hasMeeting + ", isMeetingStart=" + meetingStart +
                ", hasMeetingUrl=" + !meetingUrl.isNullOrEmpty() + ", isCanShare=" + canShare +
                ", isMeetingSponsor=" + meetingSponsor + ", isMeetingHost=" + meetingHost +
                ", canEdit=" + canEdit + ", allow_quit=" + allow_quit +
                ", allow_booking_meeting=" + allow_booking_meeting +
                ", allow_start_meeting=" + allow_start_meeting + ", allow_delete=" + allow_delete +
                ", allow_invite=" + allow_invite + ", allow_enter_meeting=" + allow_enter_meeting +
                ", repeat=" + repeat + ", extend=" + extend + ", creatorName='" + creatorName + "')"
    }
}
