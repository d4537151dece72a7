/*
 * Reports how many meetings a schedule has, using the size of the list returned by
 * getMeetingCount. A failure or a null list reports 0.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model.request

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingsdk.bean.ScheduleMeetingBean
import cn.norvavio.yun.meetingsdk.net.ApiServer

internal class HomeMainMeetingCountRequest(cb: ItemRequestCb<Int>): HomeMainItemRequest<MeetingCountParams, Int>(cb) {

    override fun get(params: MeetingCountParams) {
        // Only an id of exactly 0 skips the network call and reports 0 at once; a negative id is
        // still sent to the server.
        if (params.scheduleId == 0L) {
            mCb.cb(0)
            return
        }
        ApiServer.getInstance().getMeetingCount(params.scheduleId, object : HttpCallback<List<ScheduleMeetingBean>>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                mCb.cb(0)
            }

            override fun onSucceed(what: Int, response: List<ScheduleMeetingBean>?) {
                super.onSucceed(what, response)
                mCb.cb(response?.size ?: 0)
            }

        })
    }
}
