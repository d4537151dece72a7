/*
 * Supplies the two fetches that each RequestManager waits for: a meeting count and a member list
 * for one home list entry. request starts both fetches. Each fetch builds a params object from the
 * entry's fields and reports back through IRequestDataCallBack. The manager counts each of those
 * callbacks toward its total of two and releases itself after the second one.
 */
package cn.norvavio.yun.meetingsdk.ui.home.model

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.data.TodayDataEngine
import cn.norvavio.yun.meetingsdk.ui.home.model.request.HomeMainMeetingCountRequest
import cn.norvavio.yun.meetingsdk.ui.home.model.request.HomeMainMembersRequest
import cn.norvavio.yun.meetingsdk.ui.home.model.request.ItemRequestCb
import cn.norvavio.yun.meetingsdk.ui.home.model.request.MeetingCountParams
import cn.norvavio.yun.meetingsdk.ui.home.model.request.MeetingMembersParams

class HomeMainTodayItemModel(dataEngine: TodayDataEngine?) : HomeMainItemModelBase(dataEngine) {
    companion object {
        const val TAG = "HomeMainTodayItemModel"
    }

    /**
     * The count query is keyed by schedule, team, day time and access code.
     */
    private fun getMeetingCount(data: HomePageListBean, callBack: IRequestDataCallBack) {
        val request1 = HomeMainMeetingCountRequest(object : ItemRequestCb<Int> {
            override fun cb(result: Int) {
                LogUtil.d(TAG, "getMeetingCount | result = $result")
                // The manager only posts this value to its own thread, so the thread that delivers
                // this callback does not matter.
                callBack.meetingCount(result)
            }
        })
        val paramRequest1 = MeetingCountParams()
        paramRequest1.setScheduleId(data.taskId)
        paramRequest1.setTeamId(data.teamId)
        paramRequest1.setWhichDayTime(data.toDayTime)
        paramRequest1.setAccessCode(data.access_code)
        request1.get(paramRequest1)
    }

    /**
     * Besides the keys used for the count, the members query also sends the processing flag, the
     * room id and the provider.
     */
    private fun getMeetingMembers(data: HomePageListBean, callBack: IRequestDataCallBack) {
        val request2 = HomeMainMembersRequest(object : ItemRequestCb<List<MeetingMembersBean>?> {
            override fun cb(result: List<MeetingMembersBean>?) {
                LogUtil.d(TAG, "getMeetingMembers | result = $result")
                // A null result is forwarded as is, and the manager stores null members for the
                // entry.
                callBack.memberCount(result)
            }
        })
        val paramRequest2 = MeetingMembersParams()
        paramRequest2.setScheduleId(data.taskId)
        paramRequest2.setTeamId(data.teamId)
        paramRequest2.setWhichDayTime(data.toDayTime)
        paramRequest2.setAccessCode(data.access_code)
        paramRequest2.setProcess(data.isProcessing)
        paramRequest2.setRoomId(data.roomId)
        paramRequest2.setProvider(data.provider)
        request2.get(paramRequest2)
    }

    /**
     * Holds the same lock as get and release in the base class. Both fetches are started one after
     * the other without waiting, so their results may arrive in either order.
     */
    @Synchronized
    override fun request(data: HomePageListBean, callBack: IRequestDataCallBack) {
        LogUtil.d(TAG, "request")
        this.getMeetingCount(data, callBack)
        this.getMeetingMembers(data, callBack)
    }

    override fun tag(): String {
        return TAG
    }
}
