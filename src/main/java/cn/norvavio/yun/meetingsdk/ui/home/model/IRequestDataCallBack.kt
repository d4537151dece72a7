package cn.norvavio.yun.meetingsdk.ui.home.model

import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean

/** Receives the results of one home list item's requests (see RequestManager). */
interface IRequestDataCallBack {
    fun meetingCount(count: Int?)
    fun memberCount(count: List<MeetingMembersBean>?)
}
