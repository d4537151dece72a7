/*
 * Keeps the meeting's cloud-recording state, and its recording and AI-minutes application lists,
 * in step with the server, and turns each change into an event-bus post. Two callback objects
 * carry the traffic: msNotifyCallBackAdapter handles pushed notifications, and responseCallBack
 * handles replies to requests. Both reach the base class through the two getters. Each path maps
 * server beans into bus beans with an anonymous NotifyDataMapper or YunRecordMapper, stores the
 * result in DataEngine.dataHelper, and then posts a popup, toast, dialog or result event. List
 * updates read the stored list before replacing it, so that new applications can be detected.
 * Record-state updates compare against the stored info to decide whether to store it and whether
 * to show a tip.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopNotify
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopType
import cn.norvavio.yun.meeting.common.bean.bus.CommonEventNotify
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowTipDialogNotify
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordApplyResultNotify
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.mapper.NotifyDataMapper
import cn.norvavio.yun.meeting.common.bean.mapper.YunRecordMapper
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIAgainApply
import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIListApply
import cn.norvavio.yun.meeting.common.bean.server.NotificationYunRecord
import cn.norvavio.yun.meeting.common.bean.server.NotificationYunRecordFileUploaded
import cn.norvavio.yun.meeting.common.bean.server.NotifyYunRecordApplyResult
import cn.norvavio.yun.meeting.common.bean.server.ResponseRecordAIApplyList
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotation.MAutoService

import cn.norvavio.yun.meetingbase.event.EventBusHelper

@MAutoService(
    key = "YunRecordPlugin",
    mInterface = [
        IMSCallBack::class,
        ICommonLifeCycle::class,
        IParamsInitialization::class
    ],
    singleton = true
)
class YunRecordPlugin : DataPluginBase() {

    /**
     * Returns the property declared below. That property is an object expression, so every call
     * returns the same adapter instance.
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? = msNotifyCallBackAdapter

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? = responseCallBack

    /**
     * Handles server pushes. Every override except notifyYunRecordFileUploaded does nothing for a
     * null payload or null data.
     */
    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {

        /**
         * 申请列表
         */
        override fun notifyRecordAiListApply(listApply: NotificationRecordAIListApply?) {
            LogUtil.d(TAG, "notifyYunRecordApplyList")
            // Only the data part is passed on, and its apply_type picks which stored list is
            // rebuilt.
            listApply?.data?.let {
                handleYunRecordApplyListUpdate(it)
            }
        }

        /**
         * 通知再次申请
         */
        override fun notifyRecordAiAgainApply(againApply: NotificationRecordAIAgainApply?) {
            LogUtil.d(TAG, "notifyRecordAiAgainApply")
            againApply?.data?.apply {
                run {
                    val recordAgainApplyType = apply_type
                    // apply_type selects which stored list to patch and which popup type to post.
                    // Any other value does nothing at all.
                    when (recordAgainApplyType) {
                        "start_record" -> {
                            // Looks up the stored application with the same id and updates its
                            // view permission directly on the found object. No dataHelper setter
                            // is called afterwards. The isNullOrEmpty check guards the !! below,
                            // so a null or empty list skips the search.
                            var data: MeetingRecordApplyListBus.Data.ListDTO? = null
                            val dataList = DataEngine.dataHelper.meetingRecordApplyList
                            if (dataList.isNullOrEmpty().not()) {
                                for (ld in dataList!!) {
                                    if (ld.id == apply_record_id) {
                                        data = ld
                                        break
                                    }
                                }
                                // The label makes the right-hand side the notification's
                                // record_view_permission. When no entry matches, data stays null
                                // and nothing is changed.
                                data?.record_view_permission = this@apply.record_view_permission
                            }
                            // The popup is posted even when no stored entry matched. isAgain marks
                            // it as a repeated application, and id carries the application id.
                            ApplyPopNotify().apply {
                                type = ApplyPopType.RECORD
                                isAdd = true
                                isAgain = true
                                id = apply_record_id
                            }.let { EventBusHelper.bus().post(it) }
                        }

                        "ai_minutes_start" -> {
                            // Same lookup and popup as the start_record branch, but against the
                            // AI-minutes start list.
                            var data: MeetingAiApplyListBus.Data.ListDTO? = null
                            val dataList = DataEngine.dataHelper.meetingAIStartApplyList
                            if (dataList.isNullOrEmpty().not()) {
                                for (ld in dataList!!) {
                                    if (ld.id == apply_record_id) {
                                        data = ld
                                        break
                                    }
                                }
                                data?.record_view_permission = this@apply.record_view_permission
                            }
                            ApplyPopNotify().apply {
                                type = ApplyPopType.AI_SUMMARY_START
                                isAdd = true
                                isAgain = true
                                id = apply_record_id
                            }.let { EventBusHelper.bus().post(it) }
                        }

                        "ai_minutes_stop" -> {
                            // Same lookup and popup as the start_record branch, but against the
                            // AI-minutes stop list.
                            var data: MeetingAiApplyListBus.Data.ListDTO? = null
                            val dataList = DataEngine.dataHelper.meetingAIStopApplyList
                            if (dataList.isNullOrEmpty().not()) {
                                for (ld in dataList!!) {
                                    if (ld.id == apply_record_id) {
                                        data = ld
                                        break
                                    }
                                }
                                data?.record_view_permission = this@apply.record_view_permission
                            }
                            ApplyPopNotify().apply {
                                type = ApplyPopType.AI_SUMMARY_STOP
                                isAdd = true
                                isAgain = true
                                id = apply_record_id
                            }.let { EventBusHelper.bus().post(it) }
                        }
                    }
                }
            }
        }

        /**
         * 申请结果
         */
        override fun notifyYunRecordApply(iNotifyYunRecordApplyResult: NotifyYunRecordApplyResult?) {
            LogUtil.d(TAG, "notifyYunRecordApply")
            // approve_flag is forwarded as is. A null payload, null data or null flag posts
            // nothing.
            val approve_flag = iNotifyYunRecordApplyResult?.data?.approve_flag
            approve_flag?.let {
                val isAgree = it
                // The record_apply tag marks this as the answer to a recording application, as
                // distinct from record_upload_success posted by the upload push.
                YunRecordApplyResultNotify("record_apply").apply {
                    this.result = isAgree
                }.let { EventBusHelper.bus().post(it) }
            }
        }

        /**
         * 接收开始云录制通知
         */
        override fun notifyYunRecordStart(record: NotificationYunRecord?) {
            // The base adapter's handling runs first, then the state update with the start action.
            super.notifyYunRecordStart(record)
            LogUtil.i(TAG, "notifyYunRecordStart()")
            record?.data?.let { dataBean ->
                handleYunRecordStateUpdate(
                    "start.record",
                    dataBean
                )
            }
        }

        /**
         * 关闭云录制
         */
        override fun notifyYunRecordStop(record: NotificationYunRecord?) {
            // The base adapter's handling runs first. The stop action then makes
            // handleYunRecordStateUpdate clear the recorder fields.
            super.notifyYunRecordStop(record)
            LogUtil.i(TAG, "notifyYunRecordEnd()")
            record?.data?.let { dataBean ->
                handleYunRecordStateUpdate(
                    "stop.record",
                    dataBean
                )
            }
        }

        /**
         * 上传文件完成
         */
        override fun notifyYunRecordFileUploaded(uploaded: NotificationYunRecordFileUploaded?) {
            LogUtil.i(TAG, "notifyYunRecordFileUploaded() $uploaded")
            // Posted without reading the payload, so even a null notification produces the upload
            // event.
            YunRecordApplyResultNotify("record_upload_success").let {
                EventBusHelper.bus().post(it)
            }
        }
    }

    /**
     * Handles replies to client requests: apply lists, meeting info, and start/stop recording
     * results.
     */
    private val responseCallBack = object : MSResponseCallBackAdapter(null) {

        /**
         * 申请列表
         */
        override fun onRecordAiApplyList(list: ResponseRecordAIApplyList?) {
            LogUtil.d(TAG, "onRecordAiApplyList")
            // Unlike the push path in handleYunRecordApplyListUpdate, this copies no total, takes
            // record_view_permission from the response level for every item, and posts no popup.
            // It only replaces the stored list.
            list?.data?.let { applyData ->
                when (applyData.apply_type) {
                    "start_record" -> {
                        val applyListBus = object :
                            NotifyDataMapper<ResponseRecordAIApplyList.DataBean, MeetingRecordApplyListBus, MeetingRecordApplyListBus.Data>() {
                            override fun map(
                                serverData: ResponseRecordAIApplyList.DataBean,
                                busData: MeetingRecordApplyListBus.Data
                            ): Boolean {
                                // When the server list is null, busData.list is left as
                                // createBusData built it. Otherwise a new list replaces it,
                                // holding the response items in their order. map always returns
                                // true.
                                if (serverData.list != null) {
                                    busData.list = ArrayList()
                                    for (listBean in serverData.list!!) {
                                        val applyItem =
                                            MeetingRecordApplyListBus.Data.ListDTO()
                                        applyItem.id = listBean.id
                                        applyItem.name = listBean.name
                                        applyItem.userId = listBean.user_id
                                        applyItem.uniqueId = listBean.unique_id
                                        applyItem.hostUniqueId = listBean.host_unique_id
                                        applyItem.applyTime = listBean.apply_time
                                        applyItem.applyStatus = listBean.apply_status
                                        applyItem.type = listBean.type
                                        applyItem.record_view_permission =
                                            serverData.record_view_permission
                                        (busData.list as ArrayList?)?.add(applyItem)
                                    }
                                }
                                return true
                            }

                            override fun createNotifyData(): MeetingRecordApplyListBus {
                                return MeetingRecordApplyListBus()
                            }

                            override fun createBusData(): MeetingRecordApplyListBus.Data {
                                return MeetingRecordApplyListBus.Data()
                            }
                        }.notifyMapper(
                            "event_record_apply_list_update",
                            applyData, null
                        ) as MeetingRecordApplyListBus
                        // null is passed as the mapper's third argument, so no stored value is
                        // handed to it. The mapped bus then replaces the stored record apply list.
                        DataEngine.dataHelper.setMeetingRecordApplyList(applyListBus)
                    }

                    "ai_minutes_start",
                    "ai_minutes_stop" -> {
                        val applyListBus = object :
                            NotifyDataMapper<ResponseRecordAIApplyList.DataBean, MeetingAiApplyListBus, MeetingAiApplyListBus.Data>() {
                            override fun map(
                                serverData: ResponseRecordAIApplyList.DataBean,
                                busData: MeetingAiApplyListBus.Data
                            ): Boolean {
                                // Same copy as the start_record branch. One mapper serves both AI
                                // types, which differ only in event name and target list.
                                if (serverData.list != null) {
                                    busData.list = ArrayList()
                                    for (listBean in serverData.list!!) {
                                        val applyItem = MeetingAiApplyListBus.Data.ListDTO()
                                        applyItem.id = listBean.id
                                        applyItem.name = listBean.name
                                        applyItem.userId = listBean.user_id
                                        applyItem.uniqueId = listBean.unique_id
                                        applyItem.hostUniqueId = listBean.host_unique_id
                                        applyItem.applyTime = listBean.apply_time
                                        applyItem.applyStatus = listBean.apply_status
                                        applyItem.type = listBean.type
                                        applyItem.record_view_permission =
                                            serverData.record_view_permission
                                        (busData.list as ArrayList?)?.add(applyItem)
                                    }
                                }
                                return true
                            }

                            override fun createNotifyData(): MeetingAiApplyListBus {
                                return MeetingAiApplyListBus()
                            }

                            override fun createBusData(): MeetingAiApplyListBus.Data {
                                return MeetingAiApplyListBus.Data()
                            }
                        }.notifyMapper(
                            if (applyData.apply_type == "ai_minutes_start") {
                                "event_ai_start_apply_list_update"
                            } else {
                                "event_ai_stop_apply_list_update"
                            },
                            applyData, null
                        ) as MeetingAiApplyListBus
                        // apply_type is checked again to route the stored list. Only the two AI
                        // values reach this branch, so anything other than ai_minutes_start here
                        // means the stop list.
                        if (applyData.apply_type == "ai_minutes_start") {
                            DataEngine.dataHelper.setMeetingAIStartApplyList(applyListBus)
                        } else {
                            DataEngine.dataHelper.setMeetingAIStopApplyList(applyListBus)
                        }
                    }
                }
            }
        }

        // Re-syncs recording state from a meeting info reply. Nothing happens when the reply
        // carries no recordInfo.
        override fun onMeetingInfo(meetingGetInfoResponse: MeetingGetInfoResponse?) {
            super.onMeetingInfo(meetingGetInfoResponse)
            meetingGetInfoResponse?.data?.meeting?.recordInfo?.let { recordInfo ->
                DataEngine.dataHelper.apply {
                    // Stored before the state is examined, so it is kept even when the state is
                    // neither 0 nor 1.
                    setYunRecordMaxDur(recordInfo.single_record_max_duartion)
                }
                // Maps the numeric state to the action string used throughout: 0 means stop, 1
                // means start, and any other value gives an empty action, for which showRecordTip
                // shows nothing.
                val action = when (recordInfo.state) {
                    0 -> {
                        "stop.record"
                    }

                    1 -> {
                        "start.record"
                    }

                    else -> {
                        ""
                    }
                }
                // This flag is captured and may be cleared inside map, which runs during
                // notifyMapper. Both places that clear it therefore act before the isSend check
                // below.
                var needShowTip = true
                // Decides whether this reply changes anything, compared with the stored info
                // passed in as busData.
                val dataManager = object : YunRecordMapper<MeetingGetInfoResponse.RecordInfo>() {
                    override fun map(
                        serverData: MeetingGetInfoResponse.RecordInfo,
                        busData: YunRecordInfoBus.YunRecordInfo
                    ): Boolean {
                        // Computed from the same state as the outer action, so the two strings
                        // always match.
                        val currentAction = when (serverData.state) {
                            0 -> {
                                "stop.record"
                            }

                            1 -> {
                                "start.record"
                            }

                            else -> {
                                ""
                            }
                        }
                        // Same recorder means same type, wpsUid and nickname. Example: stored
                        // start by wpsUid 5, reply state 1 from wpsUid 5 gives false, so nothing
                        // is stored or shown. State 0 from wpsUid 5 gives true. State 1 from
                        // wpsUid 7 gives true but, with the action unchanged, clears needShowTip,
                        // so the change is stored silently.
                        val sendable: Boolean = if (busData.recordType == serverData.type
                            && busData.wpsUid == serverData.wpsUid
                            && busData.wpsNickName == serverData.nickName
                        ) {
                            //状态不同，需要发送数据
                            currentAction != busData.action
                        } else {
                            //当前人变了，需要发送新方数据
                            if (currentAction == busData.action) {
                                needShowTip = false
                            }
                            true
                        }
                        // Recorder identity is kept only while recording. Any other state resets
                        // it to -1 and empty strings, and the next reply is compared against those
                        // values.
                        if (serverData.state == 1) {
                            busData.recordType = serverData.type
                            busData.wpsUid = serverData.wpsUid
                            busData.wpsNickName = serverData.nickName
                            busData.openMicUserId = serverData.openMicUserId
                        } else {
                            busData.recordType = -1
                            busData.wpsUid = -1
                            busData.wpsNickName = ""
                            busData.openMicUserId = ""
                        }
                        busData.action = action
                        return sendable
                    }
                }
                //停止时本地尚无录制信息，则不显示提示
                if (action == "stop.record" && DataEngine.dataHelper.getYunRecordInfoBus().data == null) {
                    needShowTip = false
                }
                // The stored info is the base for mapping. Only when the result's isSend is true
                // is it stored and a tip considered.
                dataManager.notifyMapper(
                    action, recordInfo, DataEngine.dataHelper.getYunRecordInfoBus()
                )?.let { b ->
                    if (b.isSend) {
                        DataEngine.dataHelper.setYunRecordInfo(b)
                        if (needShowTip) {
                            // The tip gets an empty result, so a stop takes the dialog branch of
                            // showRecordTip rather than the ok toast.
                            showRecordTip("", action, "")
                        }
                    }
                }
            }
        }

        /**
         * 停止云录制
         */
        override fun onStopYunRecordResponse(data: BaseResponseMessage?) {
            LogUtil.d(TAG, "onStopYunRecordResponse")
            // Only a positive errorCode counts as failure. A null reply, or a zero or negative
            // code, posts nothing.
            if (data != null && data.errorCode > 0) {
                //停止云录制错误
                CommonEventNotify().apply {
                    event = "stop_record_fail"
                    errorCode = data.errorCode
                    errorMsg = data.errorMsg
                }.let { EventBusHelper.bus().post(it) }
            }
        }

        /**
         * 开启云录制
         */
        override fun onStartYunRecordResponse(data: BaseResponseMessage?) {
            LogUtil.d(TAG, "onStartYunRecordResponse")
            // Same rule as the stop reply: only a positive errorCode posts the failure event.
            if (data != null && data.errorCode > 0) {
                //开启云录制错误
                CommonEventNotify().apply {
                    event = "start_record_fail"
                    errorCode = data.errorCode
                    errorMsg = data.errorMsg
                }.let { EventBusHelper.bus().post(it) }
            }
        }
    }

    /**
     * 云录制申请列表状态更新
     * @param notification 申请列表通知数据
     */
    private fun handleYunRecordApplyListUpdate(notification: NotificationRecordAIListApply.DataDTO) {
        // Push path for list changes. It rebuilds the list, compares it with the stored one,
        // stores it, and then posts a popup whose isAdd says whether a new application arrived.
        when (notification.apply_type) {
            "start_record" -> {
                object :
                    NotifyDataMapper<NotificationRecordAIListApply.DataDTO, MeetingRecordApplyListBus, MeetingRecordApplyListBus.Data>() {
                    override fun map(
                        serverData: NotificationRecordAIListApply.DataDTO,
                        busData: MeetingRecordApplyListBus.Data
                    ): Boolean {
                        // total is copied even when the item list is null. In that case
                        // busData.list keeps what createBusData gave it.
                        busData.total = serverData.total
                        serverData.list?.let { listDTOList ->
                            busData.list = ArrayList()
                            listDTOList.forEach { listDTO ->
                                MeetingRecordApplyListBus.Data.ListDTO().let {
                                    it.id = listDTO.id
                                    it.name = listDTO.name
                                    it.userId = listDTO.user_id
                                    it.uniqueId = listDTO.unique_id
                                    it.hostUniqueId = listDTO.host_unique_id
                                    it.applyTime = listDTO.apply_time
                                    it.applyStatus = listDTO.apply_status
                                    it.type = listDTO.type
                                    // Each item carries its own permission here, unlike the reply
                                    // path, which copies one response-level value to every item.
                                    it.record_view_permission = listDTO.record_view_permission
                                    (busData.list as ArrayList?)?.add(it)
                                }
                            }
                        }
                        return true
                    }

                    override fun createNotifyData(): MeetingRecordApplyListBus {
                        return MeetingRecordApplyListBus()
                    }

                    override fun createBusData(): MeetingRecordApplyListBus.Data {
                        return MeetingRecordApplyListBus.Data()
                    }
                }.notifyMapper(
                    "event_record_apply_list_update",
                    notification, null
                )!!.let { new ->
                    val old = DataEngine.dataHelper.meetingRecordApplyList
                    // The old list is read before the setter below, so the comparison runs against
                    // the list stored previously. Example: stored ids [1, 2] and pushed [1, 2, 3]
                    // give isAdd true, while pushed [1] gives false.
                    val hasNew = hasNewRecordApply(old, new.data?.list)
                    DataEngine.dataHelper.setMeetingRecordApplyList(new)
                    // Posted on every push, whether or not anything was added. No isAgain or id is
                    // set on this popup.
                    ApplyPopNotify().apply {
                        type = ApplyPopType.RECORD
                        isAdd = hasNew
                    }.let { v ->
                        EventBusHelper.bus().post(v)
                    }
                }
            }

            "ai_minutes_start",
            "ai_minutes_stop" -> {
                object :
                    NotifyDataMapper<NotificationRecordAIListApply.DataDTO, MeetingAiApplyListBus, MeetingAiApplyListBus.Data>() {
                    override fun map(
                        serverData: NotificationRecordAIListApply.DataDTO,
                        busData: MeetingAiApplyListBus.Data
                    ): Boolean {
                        // Same mapping as the record branch, but into the AI bus types, with total
                        // and per-item permission copied.
                        busData.total = serverData.total
                        serverData.list?.let { listDTOList ->
                            busData.list = ArrayList()
                            listDTOList.forEach { listDTO ->

                                MeetingAiApplyListBus.Data.ListDTO().let {
                                    it.id = listDTO.id
                                    it.name = listDTO.name
                                    it.userId = listDTO.user_id
                                    it.uniqueId = listDTO.unique_id
                                    it.hostUniqueId = listDTO.host_unique_id
                                    it.applyTime = listDTO.apply_time
                                    it.applyStatus = listDTO.apply_status
                                    it.type = listDTO.type
                                    it.record_view_permission = listDTO.record_view_permission
                                    (busData.list as ArrayList?)?.add(it)
                                }
                            }
                        }
                        return true
                    }

                    override fun createNotifyData(): MeetingAiApplyListBus {
                        return MeetingAiApplyListBus()
                    }

                    override fun createBusData(): MeetingAiApplyListBus.Data {
                        return MeetingAiApplyListBus.Data()
                    }
                }.notifyMapper(
                    if (notification.apply_type == "ai_minutes_start")
                        "event_ai_start_apply_list_update"
                    else
                        "event_ai_stop_apply_list_update",
                    notification, null
                )!!.let { new ->
                    if (notification.apply_type == "ai_minutes_start") {
                        // Start and stop lists are compared and stored separately, so an
                        // application in one never counts as new for the other.
                        val old = DataEngine.dataHelper.meetingAIStartApplyList
                        val hasNew = hasNewAiApply(old, new.data?.list)
                        DataEngine.dataHelper.setMeetingAIStartApplyList(new)
                        ApplyPopNotify().apply {
                            type = ApplyPopType.AI_SUMMARY_START
                            isAdd = hasNew
                        }.let { v ->
                            EventBusHelper.bus().post(v)
                        }
                    } else {
                        val old = DataEngine.dataHelper.meetingAIStopApplyList
                        val hasNew = hasNewAiApply(old, new.data?.list)
                        DataEngine.dataHelper.setMeetingAIStopApplyList(new)
                        ApplyPopNotify().apply {
                            type = ApplyPopType.AI_SUMMARY_STOP
                            isAdd = hasNew
                        }.let { v ->
                            EventBusHelper.bus().post(v)
                        }
                    }
                }
            }
        }
    }

    /**
     * 云录制状态更新
     * @param statusDataBean 待更新的云录制状态信息 [NotificationYunRecord.DataBean]
     * @param action 状态值类型 "start.record" 或 "stop.record"
     */
    private fun handleYunRecordStateUpdate(
        action: String,
        statusDataBean: NotificationYunRecord.DataBean?
    ) {
        // A null bean does nothing: nothing is stored and no tip is shown.
        statusDataBean?.let {
            // On stop, the incoming bean itself is changed before mapping, so the copied info
            // drops the recorder's type, uid and nickname. The caller's notification object keeps
            // these cleared values.
            if (action == "stop.record") {
                it.record_type = -1
                it.wps_uid = -1
                it.wps_nickname = ""
            }
            val newBeanBus = object : YunRecordMapper<NotificationYunRecord.DataBean>() {
                override fun map(
                    serverData: NotificationYunRecord.DataBean,
                    busData: YunRecordInfoBus.YunRecordInfo
                ): Boolean {
                    // All fields come from the server bean, and map always returns true. The
                    // result is stored below without checking isSend.
                    busData.copyProperties(serverData)
                    busData.action = action
                    return true
                }
            }.notifyMapper(
                action,
                statusDataBean,
                DataEngine.dataHelper.getYunRecordInfoBus()
            )
            DataEngine.dataHelper.setYunRecordInfo(newBeanBus)
            // Unlike onMeetingInfo, the tip gets the server's result and msg. A stop with result
            // ok therefore shows a toast, and any other result shows a dialog.
            showRecordTip(statusDataBean.result, action, statusDataBean.msg)
        }
    }

    /**
     * 是否有新的请求
     * @param oldData 老的数据 [MeetingRecordApplyListBus.Data.ListDTO]
     * @param newData 新的数据 [MeetingRecordApplyListBus.Data.ListDTO]
     * @return 新数据中是否有旧数据中没有的请求
     */
    private fun hasNewRecordApply(
        oldData: List<MeetingRecordApplyListBus.Data.ListDTO>?,
        newData: List<MeetingRecordApplyListBus.Data.ListDTO>?
    ): Boolean {
        // An empty new list holds nothing new. Otherwise a null list on either side, an empty old
        // list, or a longer new list, counts as new without comparing ids. Otherwise an id in
        // newData that is absent from oldData counts. For
        // example, old [1, 2] and new [2, 3] gives true, while old [1, 2] and new [2] gives false.
        if (newData != null && newData.isEmpty()) {
            return false
        }
        if (oldData.isNullOrEmpty() || newData.isNullOrEmpty() || newData.size > oldData.size) {
            return true
        }
        // return@forEach ends only the current inner lambda call, so the scan of oldData continues
        // with find already true. The return true below leaves the whole function at the first id
        // not found. Example: old [1, 2, 3] and new [3, 4] returns true when it reaches 4.
        newData.forEach { newItem ->
            var find = false
            oldData.forEach { oldItem ->
                if (oldItem.id == newItem.id) {
                    find = true
                    return@forEach
                }
            }
            if (!find) {
                return true
            }
        }
        return false
    }

    /**
     * 是否有新的请求
     * @param oldData 老的数据 [MeetingAiApplyListBus.Data.ListDTO]
     * @param newData 新的数据 [MeetingAiApplyListBus.Data.ListDTO]
     * @return 新数据中是否有旧数据中没有的请求
     */
    private fun hasNewAiApply(
        oldData: List<MeetingAiApplyListBus.Data.ListDTO>?,
        newData: List<MeetingAiApplyListBus.Data.ListDTO>?
    ): Boolean {
        // This follows the same rule as hasNewRecordApply: an empty new list is not new; a null,
        // empty old or longer list counts as new; otherwise any id missing from oldData does.
        if (newData != null && newData.isEmpty()) {
            return false
        }
        if (oldData.isNullOrEmpty() || newData.isNullOrEmpty() || newData.size > oldData.size) {
            return true
        }
        // Same returns as in hasNewRecordApply: return true exits the function, while
        // return@forEach ends only one comparison.
        newData.forEach { newItem ->
            var find = false
            oldData.forEach { oldItem ->
                if (oldItem.id == newItem.id) {
                    find = true
                    return@forEach
                }
            }
            if (!find) {
                return true
            }
        }
        return false
    }

    companion object {

        private const val TAG = "YunRecordPlugin"

        /**
         * 显示云录制提示信息
         * @param result 结果
         * @param what 动作
         * @param msg 提示消息
         */
        private fun showRecordTip(result: String?, what: String, msg: String?) {
            // Only start.record and stop.record produce output. Any other value, including the
            // empty action from onMeetingInfo, does nothing.
            if ("start.record" == what) {
                // The string is read through the app context when there is one, and otherwise
                // through AppUtil.getString. If both give null, no toast is posted.
                val tip =
                    AppUtil.getApp()?.getString(R.string.meetingcommon_meeting_being_record)
                        ?: AppUtil.getString(R.string.meetingcommon_meeting_being_record)
                tip?.let {
                    ShowToastNotify().apply {
                        message = tip
                    }.let { EventBusHelper.bus().post(it) }

                }
            } else if ("stop.record" == what) {
                when {
                    // ok is the only success value. A null result or any other string goes to the
                    // dialog branch.
                    result == "ok" -> {
                        // Hosts always get the save tip and msg is ignored. Others get msg when it
                        // is non-empty, and otherwise the default text.
                        val tip: String? = if (DataEngine.dataHelper.isHost()) {
                            AppUtil.getApp()?.getString(R.string.meetingcommon_recording_seave_tips)
                                ?: AppUtil.getString(R.string.meetingcommon_recording_seave_tips)
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                AppUtil.getApp()
                                    ?.getString(R.string.meetingcommon_recording_of_the_meeting_has_tip)
                                    ?: AppUtil.getString(R.string.meetingcommon_recording_of_the_meeting_has_tip)
                            } else {
                                msg
                            }
                        }
                        tip?.let {
                            ShowToastNotify().apply {
                                message = tip
                            }.let { EventBusHelper.bus().post(it) }
                        }

                    }

                    else -> {
                        //显示弹窗提示
                        val title = AppUtil.getString(
                            cn.norvavio.yun.meetingbase.R.string.meetingbase_recording_has_stopped,
                            ""
                        )
                        // Only a null msg falls back to the server-exception text. An empty msg is
                        // used as it is.
                        val msg0 = msg
                            ?: AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_record_server_exception, "")
                        // The dialog title is the recording-stopped text from the base module's
                        // resources, formatted with an empty argument.
                        ShowTipDialogNotify().apply {
                            this.title = title
                            this.message = msg0
                        }.let { EventBusHelper.bus().post(it) }
                    }
                }
            }
        }
    }

}
