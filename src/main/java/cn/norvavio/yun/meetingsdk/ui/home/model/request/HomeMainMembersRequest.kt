/*
 * Fetches the member list of an in-progress meeting and reports it through mCb. A positive roomId
 * is queried directly. Otherwise the schedule's meetings are listed first, the one flagged
 * defaultX is picked, and its meeting_id is used in the room-id position of the same members call.
 * Each path in get reports a non-null list: not in progress, request failure, null response, no
 * meetings and no default meeting all report an empty list.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model.request

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import cn.norvavio.yun.meetingsdk.bean.ScheduleMeetingBean
import cn.norvavio.yun.meetingsdk.net.ApiServer

internal class HomeMainMembersRequest(
    cb: ItemRequestCb<List<MeetingMembersBean>?>
) : HomeMainItemRequest<MeetingMembersParams, List<MeetingMembersBean>?>(cb) {

    /**
     * Returns the first entry flagged defaultX, or null if none is flagged. For example,
     * [a(false), b(true), c(true)] returns b.
     */
    fun getDefault(data: List<ScheduleMeetingBean>): ScheduleMeetingBean? {
        for (d in data) {
            if (d.defaultX) {
                return d
            }
        }
        return null
    }

    override fun get(params: MeetingMembersParams) {
        // A meeting not in progress reports an empty list without any request.
        if (!params.isProcess) {
            mCb.cb(emptyList())
            return
        }
        // A roomId of 0 or below falls through to the default-meeting lookup.
        if (params.roomId > 0L) {
            ApiServer.getInstance().getProcessMeetingMembers(params.scheduleId, params.roomId, params.provider,
                object : HttpCallback<List<MeetingMembersBean>>() {
                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        mCb.cb(emptyList())
                    }

                    override fun onSucceed(what: Int, response: List<MeetingMembersBean>?) {
                        super.onSucceed(what, response)
                        if (response == null) {
                            mCb.cb(emptyList())
                        } else {
                            mCb.cb(response)
                        }
                    }
                }
            )
        } else {
            // Without a room id, look up the schedule's default meeting and use its id
            ApiServer.getInstance().getMeetingCount(params.scheduleId, object : HttpCallback<List<ScheduleMeetingBean>>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    mCb.cb(emptyList())
                }

                override fun onSucceed(what: Int, response: List<ScheduleMeetingBean>?) {
                    super.onSucceed(what, response)
                    // A null or empty meeting list leaves no default to pick, so the result is
                    // empty.
                    if (response.isNullOrEmpty()) {
                        mCb.cb(emptyList())
                    } else {
                        val find = getDefault(response)
                        if (find == null) {
                            mCb.cb(emptyList())
                        } else {
                            // The default meeting's meeting_id stands in for the missing roomId,
                            // while scheduleId and provider come from params.
                            ApiServer.getInstance().getProcessMeetingMembers(
                                params.scheduleId, find.meeting_id, params.provider,
                                object : HttpCallback<List<MeetingMembersBean>>() {
                                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                                        super.onFailed(what, errorCode, errorMsg)
                                        mCb.cb(emptyList())
                                    }

                                    override fun onSucceed(what: Int, response: List<MeetingMembersBean>?) {
                                        super.onSucceed(what, response)
                                        if (response == null) {
                                            mCb.cb(emptyList())
                                        } else {
                                            mCb.cb(response)
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            })
        }
    }
}
