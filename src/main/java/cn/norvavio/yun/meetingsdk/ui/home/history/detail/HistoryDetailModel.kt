/*
 * Passes requests from the history detail view model straight to the ApiServer singleton. Each
 * method forwards its arguments and callback unchanged, and results arrive only through that
 * callback. The two getDetailData overloads and the two getMeetingMembers overloads choose between
 * looking a meeting up by access code or by schedule, team and day identifiers.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.detail

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.MeetingDetailMemberList
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordBean
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase

class HistoryDetailModel(viewModel: HistoryDetailViewModel?) : ModelBase<HistoryDetailViewModel>(viewModel) {
    fun getDetailData(access_code: String?, resultCallback: HttpCallback<MeetingDetailBean>?) {
        ApiServer.getInstance().getMeetingDetailData(access_code, resultCallback)
    }

    fun getMeetingAllMembers(schedule_id: Long, team_id: Long, resultCallback: HttpCallback<List<MeetingDetailMemberList.MembersBean>>?) {
        ApiServer.getInstance().getMeetingAllMembers(schedule_id, team_id, resultCallback)
    }

    fun getMeetingMembers(access_code: String?, resultCallback: HttpCallback<MeetingDetailMemberList>?) {
        ApiServer.getInstance().getMeetingMembers(access_code, resultCallback)
    }

    fun getRecordList(room_id: Long, day_time: Long, provider: Int, callback: HttpCallback<MutableList<MeetingRecordBean>>) {
        // The callback goes before provider in this ApiServer call, and a fixed empty string fills
        // the last argument.
        ApiServer.getInstance().getRecordListByRoomId(room_id, day_time, callback, provider, "")
    }

    fun getDetailData(schedule_id: Long, teamId: Long, whichDayTime: Long, resultCallback: HttpCallback<MeetingDetailBean>?) {
        ApiServer.getInstance().getMeetingDetailData(schedule_id, teamId, whichDayTime, resultCallback)
    }

    /**
     * The Int ids are widened to Long for the ApiServer call, and every Int value converts to Long
     * exactly.
     */
    fun getMeetingMembers(schedule_id: Int, team_id: Int, resultCallback: HttpCallback<MeetingDetailMemberList>?) {
        ApiServer.getInstance().getMeetingMembers(schedule_id.toLong(), team_id.toLong(), resultCallback)
    }
}
