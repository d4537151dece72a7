/*
 * Forwards meeting detail, member and recording list requests to the ApiServer singleton, with no
 * state or processing of its own. Every method returns Unit and hands the caller's callback
 * straight through, so results reach the caller only through HttpCallback.
 */
package cn.norvavio.yun.meetingsdk.ui.detail

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.MeetingDetailMemberList
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordBean
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase

class DetailModel constructor(viewModel: DetailViewModel?) : ModelBase<DetailViewModel?>(viewModel) {

    /**
     * Looks the meeting up by access code; the overload below looks it up by schedule, team and
     * day instead.
     */
    fun getDetailData(
        access_code: String?,
        resultCallback: HttpCallback<MeetingDetailBean?>?
    ) {
        ApiServer.getInstance().getMeetingDetailData(access_code, resultCallback)
    }

    /**
     * Fetches the member list by schedule and team ids; getMeetingMembers instead fetches by
     * access code or Int ids.
     */
    fun getMeetingAllMembers(
        schedule_id: Long,
        team_id: Long,
        resultCallback: HttpCallback<List<MeetingDetailMemberList.MembersBean>?>?
    ) {
        ApiServer.getInstance().getMeetingAllMembers(schedule_id, team_id, resultCallback)
    }

    fun getMeetingMembers(
        access_code: String?,
        resultCallback: HttpCallback<MeetingDetailMemberList?>?
    ) {
        ApiServer.getInstance().getMeetingMembers(access_code, resultCallback)
    }

    /**
     * Unlike the other methods, this callback and its list type are non-null.
     */
    fun getRecordList(
        schedule_id: Long,
        day_time: Long,
        callback: HttpCallback<List<MeetingRecordBean>>
    ) {
        ApiServer.getInstance().getRecordListByScheduleId(schedule_id, day_time, callback, "")
    }

    fun getDetailData(
        schedule_id: Long,
        teamId: Long,
        whichDayTime: Long,
        resultCallback: HttpCallback<MeetingDetailBean?>?
    ) {
        ApiServer.getInstance().getMeetingDetailData(schedule_id, teamId, whichDayTime, resultCallback)
    }

    /**
     * Int ids are widened to Long with toLong, which keeps every Int value unchanged.
     */
    fun getMeetingMembers(
        schedule_id: Int,
        team_id: Int,
        resultCallback: HttpCallback<MeetingDetailMemberList?>?
    ) {
        ApiServer.getInstance().getMeetingMembers(schedule_id.toLong(), team_id.toLong(), resultCallback)
    }

}
