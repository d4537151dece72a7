/*
 * Turns in-progress projection meeting records into HomePageListBean list items and forwards a TV
 * device lookup. getCastList fetches records through ProjectionMeetingRepository, logs the result
 * and passes it to the caller's HttpCallback. On success it first converts the records through
 * transData and createBean. Both the success and failure paths pass 0 as the first callback
 * argument. getRoomsInfoByCode sends the code straight to ApiServer with TAG attached.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.StartIngMeetingBean
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

class ShareCastSelectModel(viewModel: ShareCastSelectViewModel) : ModelBase<ShareCastSelectViewModel>(viewModel) {

    companion object {
        const val TAG = "ShareCastSelectModel"
    }

    /**
     * Construct UI bean from server model
     */
    private fun createBean(info: StartIngMeetingBean.StartIngMeeting): HomePageListBean =
        HomePageListBean().apply {
            start = info.start_time
            end = info.end_time
            title = info.meeting_theme
            taskId = info.schedule_id
            // eventType is fixed at 5 for every bean built here.
            eventType = 5
            teamId = info.team_id
            toDayTime = info.which_day_time
            // Every converted meeting is marked as processing, whatever its start and end times.
            isProcessing = true
            access_code = info.access_code
            provider = info.provider
        }

    /**
     * Converts server models to UI beans
     */
    fun transData(list: List<StartIngMeetingBean.StartIngMeeting>): List<HomePageListBean> =
        ArrayList<HomePageListBean>(list.size).apply {
            // Capacity is preset to list.size and input order is kept, so an empty input yields an
            // empty list.
            list.forEach { add(createBean(it)) }
        }

    /**
     * Get projection meeting list and report it through a single callback
     */
    fun getCastList(callback: HttpCallback<List<HomePageListBean>?>) {
        ProjectionMeetingRepository.fetch(object : ProjectionMeetingRepository.Callback {
            override fun onSuccess(meetings: List<StartIngMeetingBean.StartIngMeeting>) {
                LogUtil.d(TAG, "getCastList success count=${meetings.size}")
                // The converted list is never null here, though the callback type allows null.
                callback.onSucceed(0, transData(meetings))
            }

            override fun onError(code: Int, msg: String) {
                LogUtil.d(TAG, "getCastList onError code=$code msg=$msg")
                // The code and message from the repository are passed on unchanged.
                callback.onFailed(0, code, msg)
            }
        })
    }

    /**
     * Get TV device information by code
     */
    fun getRoomsInfoByCode(code: String, httpCallback: HttpCallback<MeetingRoomDeviceInfo>) {
        // TAG is passed along as the request tag.
        ApiServer.getInstance().requestTVDeviceInfo(code, TAG, httpCallback)
    }
}
