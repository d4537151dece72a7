/*
 * Handles the server's responses to meeting-right requests. It mirrors MeetingRightNotifyCallBack,
 * using the same mapper keys and the same DataEngine.dataHelper store. The apply-list response is
 * mapped and stored but posts no pop notice, so only pushes drive the bubble. Enter-authorization
 * and mute-on-entry responses update the stored control state when the mapper result has isSend
 * set. The camera-permission response is only logged after the base handling.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.mapper.NotifyDataMapper
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplyListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotifyPermissionSetOpenCamera
import cn.norvavio.yun.meeting.common.bean.server.ResponseSetEnterAuth
import cn.norvavio.yun.meeting.common.bean.server.ResponseSetMuteEnter
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingRightPlugin.Companion.TAG
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.util.LogUtil

class MeetingRightResponseCallBack : MSResponseCallBackAdapter() {
    /**
     * Stores the list only when notifyMapper returns a non-null bus. It replaces the stored list
     * without comparing it to the previous one, so the next push compares against this response's
     * list.
     */
    override fun onMeetingApplyList(data: NotificationApplyListUpdate?) {
        data?.data?.let {
            object : NotifyDataMapper<Any, MeetingApplyListBus, MeetingApplyListBus.Data>() {
                override fun createNotifyData(): MeetingApplyListBus {
                    return MeetingApplyListBus()
                }

                override fun createBusData(): MeetingApplyListBus.Data {
                    return MeetingApplyListBus.Data()
                }

                /**
                 * Same field copy as the push path: total, plus a new ArrayList of ListDTO built
                 * from each server item when the server list is non-null. Always returns true.
                 */
                override fun map(serverData: Any, busData: MeetingApplyListBus.Data): Boolean {
                    serverData as NotificationApplyListUpdate.DataBean
                    busData as MeetingApplyListBus.Data
                    busData.total = serverData.total

                    val dataList = serverData.list
                    if (dataList != null) {
                        busData.list = arrayListOf()
                        for (item in dataList) {
                            (busData.list as ArrayList?)?.add(MeetingApplyListBus.Data.ListDTO().also {
                                it.name = item.name
                                it.accountId = item.account_id
                                it.accountType = item.account_type
                                it.pictureUrl = item.picture_url
                                it.enterApplyRecordId = item.enter_apply_record_id
                                it.applyType = item.apply_type
                                it.applyTime = item.apply_time
                                it.uniqueId = item.unique_id
                                it.sameCompany = item.same_company
                            })
                        }
                    }
                    return true
                }
            }.notifyMapper("event_apply_list_update", it, null)?.let { bus: MeetingApplyListBus ->
                DataEngine.dataHelper.setMeetingApplyList(bus)
            }
        }
    }

    override fun onMeetingSetEnterAuth(enterAuth: ResponseSetEnterAuth?) {
        enterAuth?.data?.let {
            val dataHelper = DataEngine.dataHelper
            // Gives notifyMapper the stored control state as its third argument, as the push
            // handlers do.
            object : NotifyDataMapper<Any, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {
                override fun createNotifyData(): MeetingControlStateBus {
                    return MeetingControlStateBus()
                }

                override fun createBusData(): MeetingControlStateBus.MeetingControlState {
                    return MeetingControlStateBus.MeetingControlState()
                }

                /**
                 * Logs and returns false when allow_user_range and join_need_approve both already
                 * equal the values in busData. Otherwise copies both fields and returns true.
                 */
                override fun map(serverData: Any, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                    serverData as ResponseSetEnterAuth.DataBean
                    busData as MeetingControlStateBus.MeetingControlState
                    return if (busData.allow_user_range == serverData.allow_user_range
                        && busData.join_need_approve == serverData.join_need_approve) {
                        LogUtil.d("NotifyDataMapper", "onMeetingSetEnterAuth data no change")
                        false
                    } else {
                        busData.allow_user_range = serverData.allow_user_range
                        busData.join_need_approve = serverData.join_need_approve
                        true
                    }
                }
            }.notifyMapper("enter_meeting_auth", it, dataHelper.meetingControlSate)?.let { send ->
                if (send.isSend) {
                    LogUtil.d(TAG, "onMeetingSetEnterAuth send data is $send")
                    // Written only when isSend is set, so a result without it leaves the stored
                    // control state unchanged.
                    dataHelper.setMeetingControlSate(send)
                }
            }
        }
    }

    override fun onOpenCameraPermissionSetResponse(data: NotifyPermissionSetOpenCamera?) {
        // Keeps the base adapter's handling, then logs. need_open_video is not mapped here, so the
        // stored control state changes only through the push handler.
        super.onOpenCameraPermissionSetResponse(data)
        LogUtil.d(TAG, "onOpenCameraPermissionSetResponse() : $data")
    }

    override fun onMuteMicEnter(enter: ResponseSetMuteEnter?) {
        enter?.data?.let {
            val dataHelper = DataEngine.dataHelper
            object : NotifyDataMapper<Any, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {
                override fun createNotifyData(): MeetingControlStateBus {
                    return MeetingControlStateBus()
                }

                override fun createBusData(): MeetingControlStateBus.MeetingControlState {
                    return MeetingControlStateBus.MeetingControlState()
                }

                /**
                 * Always returns true. muteMicEnter comes from audience_rtc_join_mute_mic and
                 * muteMicEnterStatus from join_mute_mic, matching the push handler.
                 */
                override fun map(serverData: Any, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                    serverData as ResponseSetMuteEnter.DataBean
                    busData as MeetingControlStateBus.MeetingControlState
                    busData.muteMicEnter = serverData.audience_rtc_join_mute_mic
                    busData.muteMicEnterStatus = serverData.join_mute_mic
                    return true
                }
            }.notifyMapper("mute.mic.enter", it, dataHelper.meetingControlSate)?.let { send ->
                if (send.isSend) {
                    LogUtil.d(TAG, "onMuteMicEnter send data is $send")
                    dataHelper.setMeetingControlSate(send)
                }
            }
        }
    }
}
