/*
 * Handles server push notifications about meeting entry rights: the join-request list, entry
 * authorization, muting the microphone on entry, and host camera events. Each data handler builds
 * an anonymous NotifyDataMapper whose map copies server fields into a bus object. It then hands
 * the result to DataEngine.dataHelper, the shared store that MeetingRightResponseCallBack also
 * writes. The control-state handlers give notifyMapper the stored control state and store a result
 * only when its isSend is set. The apply-list handler compares the new list with the stored one
 * before replacing it, then posts an ApplyPopNotify.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopNotify
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopType
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.OpenCameraNotifyHostEvent
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.mapper.NotifyDataMapper
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplyListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationEnterAuth
import cn.norvavio.yun.meeting.common.bean.server.NotificationMuteEnter
import cn.norvavio.yun.meeting.common.bean.server.NotifyHostOpenCameraBean
import cn.norvavio.yun.meeting.common.bean.server.NotifyPermissionSetOpenCamera
import cn.norvavio.yun.meeting.common.bean.server.SetOpenCameraPermissionStatus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingRightPlugin.Companion.TAG
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.event.EventBusHelper

class MeetingRightNotifyCallBack : MSNotifyCallBackAdapter() {

    /**
     * Runs only when both the notification and its data are non-null. Every such push stores the
     * mapped bus and posts a pop notice, so this handler never drops an unchanged list.
     */
    override fun notifyApplyListUpdate(data: NotificationApplyListUpdate?) {
        data?.data?.let {
            val bus = object : NotifyDataMapper<Any, MeetingApplyListBus, MeetingApplyListBus.Data>() {
                override fun createNotifyData(): MeetingApplyListBus {
                    return MeetingApplyListBus()
                }

                override fun createBusData(): MeetingApplyListBus.Data {
                    return MeetingApplyListBus.Data()
                }

                // Copies total. When the server list is non-null, it rebuilds the list item by
                // item into ListDTO objects with camelCase fields. When the server list is null,
                // busData.list keeps whatever createBusData gave it. Always returns true.
                override fun map(serverData: Any, busData: MeetingApplyListBus.Data): Boolean {
                    serverData as NotificationApplyListUpdate.DataBean
                    busData as MeetingApplyListBus.Data
                    busData.total = serverData.total

                    val dataList = serverData.list
                    if (dataList != null) {
                        // Starts a new ArrayList, which the loop below appends to through the
                        // cast.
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
            }.notifyMapper("event_apply_list_update", it, null) as MeetingApplyListBus

            // 判断是否需要弹气泡
            val lastList = DataEngine.dataHelper.meetingApplyList
            val currentList = bus.data?.list
            // An empty current list holds nothing new. Otherwise a pop is requested when either
            // list is null or the last one is empty, or when the current list is
            // longer than the last one. Otherwise it is requested only if some current record id
            // is missing from the last list. Example: last ids [1,2], current [2,3] gives true
            // because 3 is new; current [2] gives false.
            val needPop = if (currentList != null && currentList.isEmpty()) {
                false
            } else if (lastList.isNullOrEmpty() || currentList.isNullOrEmpty()) {
                true
            } else {
                var hasNewRecord = true
                if (currentList.size <= lastList.size) {
                    hasNewRecord = false
                    for (new in currentList) {
                        var isNew = true
                        for (old in lastList) {
                            // Records are matched by enterApplyRecordId alone, so an entry whose
                            // other fields change in place is not counted as new.
                            if (new.enterApplyRecordId == old.enterApplyRecordId) {
                                isNew = false
                            }
                        }
                        if (isNew) {
                            hasNewRecord = true
                            break
                        }
                    }
                }
                hasNewRecord
            }

            // Stored only after needPop is computed, because lastList is read from this same
            // store. Storing first would compare the new list with itself.
            DataEngine.dataHelper.setMeetingApplyList(bus)
            // Posted on every update, not only when needPop is true, so listeners also receive
            // isAdd = false for shrinking or unchanged lists.
            EventBusHelper.getDefault().post(ApplyPopNotify().apply {
                type = ApplyPopType.ENTER_MEETING
                isAdd = needPop
            })
        }
    }

    /**
     * In the entry-authorization push, map logs and returns false when allow_user_range and
     * join_need_approve both equal the values already in busData. Otherwise it copies both fields
     * and returns true.
     */
    override fun notifyEnterAuth(data: NotificationEnterAuth?) {
        data?.data?.let {
            val dataHelper = DataEngine.dataHelper
            // The stored control state from dataHelper is passed as the third argument of
            // notifyMapper, where the apply-list path passes null.
            object : NotifyDataMapper<Any, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {
                override fun createNotifyData(): MeetingControlStateBus {
                    return MeetingControlStateBus()
                }

                override fun createBusData(): MeetingControlStateBus.MeetingControlState {
                    return MeetingControlStateBus.MeetingControlState()
                }

                override fun map(serverData: Any, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                    serverData as NotificationEnterAuth.DataBean
                    busData as MeetingControlStateBus.MeetingControlState
                    return if (busData.allow_user_range == serverData.allow_user_range
                        && busData.join_need_approve == serverData.join_need_approve) {
                        LogUtil.d("NotifyDataMapper", "notifyEnterAuth data no change")
                        false
                    } else {
                        busData.allow_user_range = serverData.allow_user_range
                        busData.join_need_approve = serverData.join_need_approve
                        true
                    }
                }
            }.notifyMapper("enter_meeting_auth", it, dataHelper.meetingControlSate)?.let { send ->
                if (send.isSend) {
                    LogUtil.d(TAG, "notifyEnterAuth send data is $send")
                    // The store is written only when isSend is set. Otherwise the stored control
                    // state stays as it was.
                    dataHelper.setMeetingControlSate(send)
                }
            }
        }
    }

    override fun notifyMuteMicEnterSwitch(data: NotificationMuteEnter?) {
        data?.data?.let {
            val dataHelper = DataEngine.dataHelper
            object : NotifyDataMapper<Any, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {
                override fun createNotifyData(): MeetingControlStateBus {
                    return MeetingControlStateBus()
                }

                override fun createBusData(): MeetingControlStateBus.MeetingControlState {
                    return MeetingControlStateBus.MeetingControlState()
                }

                /**
                 * Always returns true. muteMicEnter takes audience_rtc_join_mute_mic, and
                 * muteMicEnterStatus takes join_mute_mic.
                 */
                override fun map(serverData: Any, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                    serverData as NotificationMuteEnter.DataBean
                    busData as MeetingControlStateBus.MeetingControlState
                    busData.muteMicEnter = serverData.audience_rtc_join_mute_mic
                    busData.muteMicEnterStatus = serverData.join_mute_mic
                    return true
                }
            }.notifyMapper("mute.mic.enter", it, dataHelper.meetingControlSate)?.let { send ->
                if (send.isSend) {
                    LogUtil.d(TAG, "notifyMuteMicEnterSwitch send data is $send")
                    dataHelper.setMeetingControlSate(send)
                }
            }
        }
    }

    override fun notifyHostOPenCameraFailed(data: NotifyHostOpenCameraBean?) {
        // sender is null when data or data.data is null, and it is forwarded as null.
        OpenCameraNotifyHostEvent.notifyHostMemberOpenCameraFailed(data?.data?.sender)
    }

    /**
     * Both upper-limit handlers ignore their payload and only forward the event.
     */
    override fun notifyHostOpenCameraUpperLimit(data: NotifyHostOpenCameraBean?) {
        OpenCameraNotifyHostEvent.notifyHostMaxStream()
    }

    override fun notifyHostOpenCameraUpperLimitConfirm(data: NotifyHostOpenCameraBean?) {
        OpenCameraNotifyHostEvent.notifyHostMaxStreamConfirm()
    }

    override fun notifyOpenCameraPermissionSet(data: NotifyPermissionSetOpenCamera?) {
        if (data == null || data.data == null) return
        val dataHelper = DataEngine.dataHelper
        object : NotifyDataMapper<Any, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {
            override fun createNotifyData(): MeetingControlStateBus {
                return MeetingControlStateBus()
            }

            override fun createBusData(): MeetingControlStateBus.MeetingControlState {
                return MeetingControlStateBus.MeetingControlState()
            }

            /**
             * Reports a change only when need_open_video differs from the value in busData, and
             * copies it in that case.
             */
            override fun map(serverData: Any, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                serverData as SetOpenCameraPermissionStatus
                busData as MeetingControlStateBus.MeetingControlState
                return if (busData.need_open_video != serverData.need_open_video) {
                    busData.need_open_video = serverData.need_open_video
                    true
                } else {
                    false
                }
            }
        }.notifyMapper("open.camera.enter", data.data, dataHelper.meetingControlSate)?.let { send ->
            if (send.isSend) {
                LogUtil.d(TAG, "notifyOpenCameraPermissionSet() : $data")
                dataHelper.setMeetingControlSate(send)
                // The toast appears only when the flag is exactly false. A null need_open_video,
                // or a result with null data, shows none. Example: a push with need_open_video
                // false, arriving after one with true, makes map return true. If isSend is then
                // set, the state is stored and the toast is posted.
                if (send.data?.need_open_video == false) {
                    EventBusHelper.getDefault().post(ShowToastNotify().also {
                        // Falls back to the literal text when AppUtil.getApp() returns null.
                        it.message = AppUtil.getApp()?.getString(R.string.meetingcommon_host_permit_close_video) ?: "主持人允许关闭视频"
                    })
                }
            }
        }
    }
}
