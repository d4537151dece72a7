/*
 * Reports how many recordings exist for a schedule on a given day. Any failure, or a null or empty
 * list, reports 0.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model.request

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordBean
import cn.norvavio.yun.meetingsdk.net.ApiServer

internal class HomeMainRecordRequest(cb: ItemRequestCb<Int>): HomeMainItemRequest<RecordCountParams, Int>(cb) {

    override fun get(params: RecordCountParams) {
        // whichDayTime is divided by 1000 before it is sent. For example, 86400000 becomes 86400,
        // and any remainder below 1000 is dropped.
        ApiServer.getInstance().getRecordListByScheduleId(params.scheduleId, params.whichDayTime / 1000,
            object : HttpCallback<List<MeetingRecordBean>>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    mCb.cb(0)
                }

                override fun onSucceed(what: Int, response: List<MeetingRecordBean>?) {
                    super.onSucceed(what, response)
                    mCb.cb(if (response.isNullOrEmpty()) 0 else response.size)
                }
            }, "")
    }
}
