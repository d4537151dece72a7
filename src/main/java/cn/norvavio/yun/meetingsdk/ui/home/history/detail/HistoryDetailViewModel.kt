/*
 * Backs the detail screen for one past or scheduled meeting. It stores the request parameters,
 * loads the schedule detail, recordings and participant list through HistoryDetailModel and
 * ApiServer, and exposes the results as LiveData for the view to observe. setParams must run
 * before getData or refresh, because the requests read their ids from requestData. When a schedule
 * id is present, the detail response is first turned into display state in detailViewData and an
 * attachment list, and the recording request follows it; otherwise recordings are fetched at once.
 * Actions such as adding an attachment, inviting, creating or reconvening build bundles or
 * requests from that state and hand navigation to fragmentCallback.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.detail

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.BaseCommonResult
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.MeetingFileUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingAttachUpdateBean
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordBean
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingExtend
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.detail.DetailViewData
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingUtil
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap
import com.google.gson.Gson
import java.util.Collections
import java.util.LinkedList
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import brimezo.MixCreateMeetingListener
import brimezo.createMeetingWithDefaults

/**
 * model is assigned by initModel as a HistoryDetailModel bound to this view model; every call on
 * it below goes through a null check or safe call, so nothing loads while it is null.
 */
class HistoryDetailViewModel(application: Application) : MultiScreenViewModel<HistoryDetailModel?>(application) {

    /**
     * When set, its notify-refresh LiveData receives true after an attachment is added, or after
     * the detail request fails with error_code 7.
     */
    var mMeetingViewModel: MeetingViewModel? = null
    /**
     * Used only to show the file picker in clickAddAttach; while it is null the picker is created
     * but never shown.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Preferred over the application as the Context in getString, so strings resolve against the
     * activity whenever one is attached.
     */
    var activity: FragmentActivity? = null

    //第一次进入页面传进来的数据
    var historyItemData: HistoryItemBusBean? = null
    //详情本身数据
    var detailMeetingData: MeetingDetailBean? = null
    //详情用于展示的数据
    var detailLiveData = MutableLiveData<MeetingDetailBean>()

    /**
     * Attachment files for the detail; replaced with a new list by refreshFileList and emptied in
     * place by reset, so observers are notified only of the replacement.
     */
    var fileList: MutableLiveData<LinkedList<MeetingBookingFileBean>> = MutableLiveData()

    /**
     * Recordings converted by transRecordList, newest first; the same rules apply as for fileList:
     * a new list on load, cleared in place on reset.
     */
    var recordList: MutableLiveData<LinkedList<MeetingBookingFileBean>> = MutableLiveData()

    /**
     * Display state: seeded by setParams and refresh, then overwritten field by field by
     * onBaseData from the server response, and posted through detailViewLiveData. It is one
     * mutable instance, so every post hands observers the same object.
     */
    var detailViewData = DetailViewData()

    /**
     * Request parameters read by getData and its helpers. Unlike detailViewData, it takes only
     * accessCode from the server response; its schedule and group ids come from setParams and
     * refresh alone.
     */
    var requestData = DetailViewData()

    /**
     * Participants from getProcessMeetingMembers; a failed request posts an empty list, so
     * observers see no members rather than the previous list.
     */
    var joinMembers: MutableLiveData<List<MeetingMembersBean>> = MutableLiveData()

    /**
     * Parsed from the detail's meeting_extend JSON in onBaseData; it keeps its previous value when
     * parsing throws. clickInviteBt reads needOpenVideo from it.
     */
    var sMeetingExtend: MeetingExtend? = null

    /**
     * Stays null until onBaseData posts the first loaded detail; clickInviteBt uses this to choose
     * between the loaded detail and the historyItemData fallback.
     */
    var detailViewLiveData = MutableLiveData<DetailViewData>()

    /**
     * Set only by setParams and never by refresh, so isSchedule reflects the id the screen was
     * opened with.
     */
    var schedule_id: Long = 0

    /**
     * Receives true 500 ms after a detail failure whose error body carries error_code 7, which
     * signals the view to close.
     */
    var closeLiveData = MutableLiveData<Boolean>()

    /**
     * Shared instance, so state is common with other users of BrimeZoViewModel.instance.
     */
    var mBrimeZoViewModel: BrimeZoViewModel = BrimeZoViewModel.getInstance()

    init {
        initData()
    }

    private fun initData() {
    }

    /**
     * Creates the model with this view model as its owner; getData and getRecordList skip their
     * requests while model is null.
     */
    override fun initModel() {
        model = HistoryDetailModel(this)
    }

    /**
     * Stores the opening ids in both requestData and detailViewData; meetingId and provider go
     * only to requestData. It starts no request, so getData or refresh must follow.
     */
    fun setParams(meetingId: Long, provider: Int, accessCode: String?, schedule_id: Long, group_id: Long, whichDayTime: Long, historyData: HistoryItemBusBean?) {
        requestData.meetingId = meetingId
        requestData.provider = provider
        requestData.accessCode = accessCode

        this.schedule_id = schedule_id
        requestData.schedule_id = schedule_id
        requestData.group_id = group_id
        requestData.whichDayTime = whichDayTime

        detailViewData.accessCode = accessCode


        detailViewData.schedule_id = schedule_id
        detailViewData.group_id = group_id
        detailViewData.whichDayTime = whichDayTime

        historyItemData = historyData
    }

    /**
     * Overrides only values that are non-null and above zero, so null or 0 keeps the earlier
     * value; for example, refresh(null, 5, 0) changes only group_id to 5. It then reloads
     * everything through getData.
     */
    fun refresh(schedule_id: Long?, group_id: Long?, whichDayTime: Long?) {
        if (schedule_id != null && schedule_id > 0) {
            requestData.schedule_id = schedule_id
            detailViewData.schedule_id = schedule_id
        }
        if (group_id != null && group_id > 0) {
            requestData.group_id = group_id
            detailViewData.group_id = group_id
        }
        if (whichDayTime != null && whichDayTime > 0) {
            requestData.whichDayTime = whichDayTime
            detailViewData.whichDayTime = whichDayTime
        }
        getData()
    }


    /**
     * Clears the current lists, then starts the detail or recording request and, independently,
     * the participant request; their callbacks may finish in any order.
     */
    fun getData() {
        LogUtil.d(TAG, "getData() | accessCode = " + requestData.accessCode + "  schedule_id = " + requestData.schedule_id + "  group_id = " + requestData.group_id + "  whichDayTime = " + requestData.whichDayTime)
        reset()
        // A positive schedule id loads the schedule detail first, and the recording request runs
        // from its success callback; without one, recordings are requested directly with no
        // recurrence.
        if (requestData.schedule_id > 0) {
            getData(requestData.meetingId, requestData.provider, requestData.schedule_id, requestData.group_id, requestData.whichDayTime)
        } else {
            getRecordList(requestData.schedule_id, requestData.whichDayTime, null, requestData.provider)
        }
        // Runs in both branches and is not chained to the detail call, so members can arrive
        // before or after the detail.
        ApiServer.getInstance().getProcessMeetingMembers(requestData.schedule_id, requestData.meetingId, requestData.provider, object : HttpCallback<List<MeetingMembersBean>?>() {
            override fun onFailed(responseCode: Int, errorCode: Int, errorMassage: String?) {
                super.onFailed(responseCode, errorCode, errorMassage)
                LogUtil.d(TAG, "getProcessMeetingMembers | onFailed")
                joinMembers.postValue(ArrayList())
            }

            override fun onSucceed(responseCode: Int, data: List<MeetingMembersBean>?) {
                super.onSucceed(responseCode, data)
                LogUtil.d(TAG, "getProcessMeetingMembers | onSucceed")
                joinMembers.postValue(data)
            }
        })
    }

    /**
     * Empties the existing lists in place without setting a new value, so observers hear nothing
     * until the next refreshFileList or refreshRecordList.
     */
    private fun reset() {
        fileList.value?.clear()
        recordList.value?.clear()
    }


    /**
     * Converts server recordings, already ordered by sortRecordList, into file-list beans and
     * publishes them in that same order.
     */
    private fun transRecordList(response: List<MeetingRecordBean>) {
        val list: MutableList<MeetingBookingFileBean> = ArrayList()
        var bean: MeetingBookingFileBean
        var recordItemBean: MeetingRecordBean
        for (i in response.indices) {
            bean = MeetingBookingFileBean()
            recordItemBean = response[i]
            // start_time and duration are multiplied by 1000 for the formatter, so they are
            // handled as seconds: start_time 1000 with duration 1800 formats the range 1000000 ms
            // to 2800000 ms.
            bean.fileName = recordItemBean.start_time.let {
                MeetingCldrDateTimeUtil.formatMeetingRange(it * 1000, (recordItemBean.start_time + recordItemBean.duration) * 1000, false, null)
            }
            bean.type = 1001
            bean.jumpUrl = EntryUrlBuilder.replacePlaceholder(recordItemBean.view_url)
            bean.thumbnail_url = EntryUrlBuilder.replacePlaceholder(recordItemBean.thumbnail_url)
            // The owner label prefers the creator name loaded from the detail and falls back to
            // historyItemData's name; when both are empty, owner is left unset.
            if (!TextUtils.isEmpty(detailViewData.creatorName)) {
                bean.owner = AppUtil.getString(R.string.meetingsdk_detail_owner) + " " + detailViewData.creatorName
            } else if (!TextUtils.isEmpty(historyItemData?.creatorName)) {
                bean.owner = AppUtil.getString(R.string.meetingsdk_detail_owner) + " " + historyItemData?.creatorName
            }
            bean.isHasMediaFile = recordItemBean.has_record_media

            bean.user_permission_range = recordItemBean.user_permission_range
            bean.view_permission_range = recordItemBean.view_permission_range
            bean.startTime = recordItemBean.start_time.toLong()
            // endTime stays in the same unit as start_time, e.g. 1000 + 1800 = 2800.
            bean.endTime = recordItemBean.start_time + recordItemBean.duration
            list.add(bean)
        }
        refreshRecordList(list)
    }


    /**
     * True only when a detail with a creator is loaded and the current user id equals the
     * creator's id converted to a string; clickAddAttach uses it to gate uploads.
     */
    private fun isCreate(): Boolean {
        return if (detailMeetingData == null || detailMeetingData!!.creator == null) {
            false
        } else MeetingSDKApp.getInstance().wpsUserId == detailMeetingData!!.creator.wps_user_id.toString()
    }

    /**
     * A recurrence counts only when its freq is non-empty, whereas onBaseData sets repeat for any
     * non-null recurrence.
     */
    private fun isRecurrence(): Boolean {
        return detailMeetingData != null && detailMeetingData!!.recurrence != null && !TextUtils.isEmpty(detailMeetingData!!.recurrence.freq)
    }

    /**
     * Reads the schedule_id field set in setParams, so refresh does not change the result.
     */
    private fun isSchedule(): Boolean {
        return schedule_id > 0
    }

    /**
     * Copies the detail response into detailViewData. Most fields are copied only when the
     * response has a usable value, so missing values keep what setParams, refresh or an earlier
     * load left there. A null response changes nothing.
     */
    private fun onBaseData(data: MeetingDetailBean?) {
        if (data != null) {

            // accessCode is the one value also written back to requestData, so later requests use
            // the server's code.
            if (!TextUtils.isEmpty(data.access_code)) {
                detailViewData.accessCode = data.access_code
                requestData.accessCode = data.access_code
            }
            if (data.task_id > 0) {
                detailViewData.schedule_id = data.task_id
            }
            if (data.team != null && data.team.team_id > 0) {
                detailViewData.group_id = data.team.team_id
            }

            if (data.creator != null && data.creator.nickname != null) {
                detailViewData.creatorName = data.creator.nickname
            }

            if (data.creator != null && data.creator.head_url != null) {
                detailViewData.creatorIcon = data.creator.head_url
            }


            if (data.schedule_meeting_info != null) {
                detailViewData.hasMeeting = true
                detailViewData.meetingStart = data.schedule_meeting_info.is_started
                detailViewData.meetingUrl = data.schedule_meeting_info.meeting_url
                // The sponsor and host flags compare the current user id with the response ids as
                // strings; with an empty user id, both flags keep their previous values.
                val uid: String = MeetingSDKApp.getInstance().getWpsUserId()
                if (!TextUtils.isEmpty(uid)) {
                    detailViewData.meetingSponsor = uid == data.schedule_meeting_info.sponsor_user_id.toString()
                }
                if (!TextUtils.isEmpty(uid)) {
                    detailViewData.meetingHost = uid == data.schedule_meeting_info.host_user_id.toString()
                }
                detailViewData.ownerName = data.schedule_meeting_info.origin_calendar_wps_user_name
            }

            // canShare becomes true only with a non-empty share_url and is never set back to false
            // here.
            if (data.share_info != null && !TextUtils.isEmpty(data.share_info.share_url)) {
                detailViewData.scheduleShareUrl = data.share_info.share_url
                detailViewData.canShare = true
            }

            // Permission flags are copied unconditionally, so each load replaces all of them.
            detailViewData.canEdit = data.can_edit
            detailViewData.allow_quit = data.allow_quit
            detailViewData.allow_booking_meeting = data.allow_booking_meeting
            detailViewData.allow_start_meeting = data.allow_start_meeting
            detailViewData.allow_delete = data.allow_delete
            detailViewData.allow_invite = data.allow_invite
            detailViewData.allow_enter_meeting = data.allow_enter_meeting

            LogUtil.d(TAG, "viewdata is $detailViewData")
            // meeting_extend is read from detailMeetingData, which getData assigned to this same
            // response just before calling here; a parse exception is printed and the previous
            // extend is kept.
            try {
                sMeetingExtend = Gson().fromJson(detailMeetingData?.meeting_extend, MeetingExtend::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            detailViewData.extend = sMeetingExtend
            detailViewData.repeat = data.recurrence != null
            detailViewLiveData?.postValue(detailViewData)
            detailViewData.attachs = data.attachments
            // The file list receives only the attachments that pass transAttachData's type filter.
            refreshFileList(transAttachData(data.attachments))
        }
    }

    /**
     * Keeps only attachments whose attachment_type is 0 and maps each one to a display bean; a
     * null list gives an empty result. nike and owner both take detailViewData.creatorName, so
     * onBaseData sets it before this runs.
     */
    fun transAttachData(attachs: List<MeetingDetailBean.MeetingAttach>?): List<MeetingBookingFileBean> {
        val dataList: MutableList<MeetingBookingFileBean> = ArrayList()
        attachs?.let {
            for (attachItem in attachs) {
                if (attachItem.attachment_type == 0) {
                    val attach = MeetingBookingFileBean()
                    attach.attachmentType = attachItem.attachment_type
                    attach.fileName = attachItem.file_name
                    attach.fileSize = attachItem.file_size
                    attach.fileType = attachItem.file_type
                    attach.jumpUrl = attachItem.link_pc
                    attach.linkPc = attachItem.link_pc
                    attach.shareSid = attachItem.share_sid
                    attach.wpsFileId = attachItem.wps_file_id
                    attach.wpsGroupId = attachItem.wps_group_id
                    attach.nike = detailViewData.creatorName
                    attach.owner = AppUtil.getString(R.string.meetingsdk_user_role_speaker) + ": " + detailViewData.creatorName
                    // type is derived from the file name by MeetingFileUtils, not from the
                    // server's file_type.
                    attach.type = MeetingFileUtils.getFileTypeByName(attachItem.file_name)
                    dataList.add(attach)
                }
            }
        }
        return dataList
    }

    /**
     * Publishes a fresh LinkedList copy instead of the caller's list; LiveData allows setValue
     * only on the main thread, so callers must be on it.
     */
    private fun refreshFileList(data: List<MeetingBookingFileBean>) {
        val list = LinkedList<MeetingBookingFileBean>()
        if (!data.isEmpty()) {
            list.addAll(data)
        }
        fileList.setValue(list)
    }

    /**
     * Same copy-and-set rule as refreshFileList, applied to recordList.
     */
    private fun refreshRecordList(data: List<MeetingBookingFileBean>) {
        val list = LinkedList<MeetingBookingFileBean>()
        if (!data.isEmpty()) {
            list.addAll(data)
        }
        recordList.setValue(list)
    }

    /**
     * Sorts the list in place by start_time, newest first: start times 100, 300, 200 become 300,
     * 200, 100. A pair with a null element compares as equal.
     */
    private fun sortRecordList(response: List<MeetingRecordBean>) {
        Collections.sort(response) { bean1: MeetingRecordBean?, bean2: MeetingRecordBean? ->
            if (bean1 == null || bean2 == null) {
                return@sort 0
            }
            val time1: Long = bean1.start_time
            val time2: Long = bean2.start_time
            return@sort time2.compareTo(time1)
        }
    }

    /**
     * Only the creator may add files; anyone else gets a toast and no picker. After a file is
     * chosen, the update request carries every existing type-0 attachment plus the new file, and
     * the screen reloads on success.
     */
    fun clickAddAttach() {
        if (!isCreate()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_only_owner_can_upload)
            return
        }
        val dialog = MeetingFileSelectDialog()
        dialog.setFileSelectCallback { data: MeetingBookingFileBean? ->
            if (data != null) {
                val updateBean = MeetingAttachUpdateBean()
                updateBean.attachments = ArrayList()
                val attachList: List<MeetingDetailBean.MeetingAttach>? = detailViewData.attachs
                if (attachList != null && attachList.size > 0) {
                    for (attach in attachList) {
                        if (attach.attachment_type == 0) {
                            // Existing attachments go through transAttachToRequest, which keeps
                            // attachmentId, unlike transAttachData.
                            updateBean.attachments.add(transAttachToRequest(attach))
                        }
                    }
                }
                updateBean.attachments.add(data)
                // modType is set to 3 only for a recurrence with a non-empty freq; otherwise the
                // bean's default stays.
                if (isRecurrence()) {
                    updateBean.modType = 3
                }
                // Uses detailViewData.schedule_id, which onBaseData may have replaced with the
                // response's task_id.
                ApiServer.getInstance().updateMeetingAttach(detailViewData.schedule_id, updateBean, object : HttpCallback<MeetingScheduleUpdateData?>() {
                    override fun onSucceed(responseCode: Int, data: MeetingScheduleUpdateData?) {
                        super.onSucceed(responseCode, data)
                        LogUtil.d(TAG, "clickAddAttach | onSucceed")
                        ToastUtil.showCenterToast(R.string.meetingsdk_successful_add_documentation)
                        if (mMeetingViewModel != null) {
                            mMeetingViewModel?.getNotifyRefreshData()?.postValue(true)
                        }
                        // On success, a full getData reload clears and refetches files, recordings
                        // and members. A failure is only logged.
                        this@HistoryDetailViewModel.getData()
                    }

                    override fun onFailed(responseCode: Int, errorCode: Int, errorMassage: String?) {
                        super.onFailed(responseCode, errorCode, errorMassage)
                        LogUtil.d(TAG, "clickAddAttach | onFailed errorCode=$errorCode errorMsg=$errorMassage")
                    }
                })
            }
        }
        // Without a fragmentManager, the dialog and its callback are built but never shown.
        fragmentManager?.let {
            dialog.show(it, "MeetingFileSelectDialog")
        }
    }

    /**
     * Builds the request form of an existing attachment, keeping its attachmentId and file
     * identifiers but none of the display fields.
     */
    private fun transAttachToRequest(data: MeetingDetailBean.MeetingAttach): MeetingBookingFileBean {
        val bean = MeetingBookingFileBean()
        bean.attachmentId = data.attachment_id
        bean.fileName = data.file_name
        bean.fileType = data.file_type
        bean.fileSize = data.file_size
        bean.linkPc = data.link_pc
        bean.shareSid = data.share_sid
        bean.wpsFileId = data.wps_file_id
        bean.wpsGroupId = data.wps_group_id
        return bean
    }

    /**
     * With loaded detail and isMix, it calls showFragment(32) with the access code, schedule id
     * and team id; with loaded detail otherwise, showFragment(29) with a full
     * GetMeetingInfoResult. Before any detail has been posted, it calls showFragment(29) from
     * historyItemData alone, and does nothing if that is null.
     */
    fun clickInviteBt() {
        if (detailViewLiveData.value != null) {
            if (CommonApp.isMix) {
                detailViewLiveData.value?.let {
                    val bundle = Bundle()
                    bundle.putString("extra_access_code", it.accessCode)
                    bundle.putLong("extra_schedule_code", it.schedule_id)
                    bundle.putLong("extra_team_id", it.group_id)
                    fragmentCallback?.run {
                        showFragment(32, "", bundle)
                    }
                }
            } else {
                detailViewLiveData.value?.let {
                    val bundle = Bundle()
                    bundle.putBoolean("extra_is_schedule", isSchedule())
                    bundle.putString("extra_access_code", it.accessCode)
                    bundle.putLong("extra_schedule_code", it.schedule_id)
                    sMeetingExtend?.let { extend ->
                        bundle.putBoolean("extra_open_camera", extend.needOpenVideo)
                    }
                    bundle.putLong("extra_group_id", it.group_id)
                    // The external link is built only when isFuncAvailable(36) is true, and always
                    // with isWithOut true, so it is the meeting URL or an empty string.
                    val share_url_internal: String =
                        if (FunctionConfigManager.instance.isFuncAvailable(36)) {
                            getRLShareLink(it, true)
                        } else {
                            ""
                        }
                    bundle.putSerializable("extra_share_url", EntryUrlBuilder.replacePlaceholder(it.meetingUrl))
                    bundle.putSerializable("extra_share_url_external", share_url_internal)
                    val meetingInfoResult = GetMeetingInfoResult()
                    meetingInfoResult.access_code = it.accessCode
                    meetingInfoResult.whichDayTime = it.whichDayTime
                    meetingInfoResult.host = GetMeetingInfoResult.User()
                    meetingInfoResult.creator = GetMeetingInfoResult.User()
                    meetingInfoResult.creator.name = detailViewData.creatorName
                    meetingInfoResult.booking = GetMeetingInfoResult.Booking()
                    meetingInfoResult.booking.schedule_id = detailViewData.schedule_id
                    meetingInfoResult.booking.origin_calendar_wps_user_name = detailViewData.ownerName
                    if (detailMeetingData != null) {
                        meetingInfoResult.booking.meeting_theme = detailMeetingData!!.summary
                        meetingInfoResult.booking.meeting_start_at = detailMeetingData!!.start_time
                        meetingInfoResult.booking.meeting_end_at = detailMeetingData!!.end_time
                        // Duration divides the time difference by 60: start 1000 and end 4600 give
                        // 3600 / 60 = 60.
                        meetingInfoResult.booking.duration = ((meetingInfoResult.booking.meeting_end_at - meetingInfoResult.booking.meeting_start_at) / 60).toInt()
                        // isWholeDay is true only when action_type equals 2.
                        meetingInfoResult.booking.isWholeDay = detailMeetingData!!.action_type == 2
                        if (detailMeetingData!!.event_location != null) {
                            meetingInfoResult.booking.address = detailMeetingData!!.event_location.address
                        }
                        if (detailMeetingData!!.schedule_meeting_info != null) {
                            meetingInfoResult.telephones = detailMeetingData!!.schedule_meeting_info.telephones
                        }
                    }

                    bundle.putSerializable("extra_share_meeting_info", meetingInfoResult)
                    fragmentCallback?.run {
                        showFragment(29, "", bundle)
                    }

                }

            }
        } else {
            // Fallback before any detail is posted: it sends only the access code, title and times
            // from historyItemData, with no creator, host or share URL.
            historyItemData?.let {
                val bundle = Bundle()
                bundle.putBoolean("extra_is_schedule", isSchedule())
                bundle.putString("extra_access_code", it.accessCode)
                val meetingInfoResult = GetMeetingInfoResult()
                meetingInfoResult.access_code = it.accessCode
                meetingInfoResult.booking = GetMeetingInfoResult.Booking()
                meetingInfoResult.booking.meeting_theme = historyItemData!!.title
                meetingInfoResult.booking.meeting_start_at = historyItemData!!.startTime
                meetingInfoResult.booking.meeting_end_at = historyItemData!!.endTime
                // Same formula as above: end 4600 and start 1000 give a duration of 60.
                meetingInfoResult.booking.duration = ((meetingInfoResult.booking.meeting_end_at - meetingInfoResult.booking.meeting_start_at) / 60).toInt()
                bundle.putSerializable("extra_share_meeting_info", meetingInfoResult)
                fragmentCallback?.run {
                    showFragment(29, "", bundle)
                }
            }
        }
    }

    /**
     * Treats the timestamp as seconds, multiplying by 1000 before formatting it with the
     * short-time skeleton.
     */
    fun timestampToTimeHHmm(timestamp: Long): String {
        return timestamp.let {
            MeetingCldrDateTimeUtil.format(it * 1000, MeetingDateSkeleton.SHORT_TIME)
        }
    }

    /**
     * isThird() is checked before isMix, so it wins when both hold. In the isMix branch, results
     * are only logged; otherwise the URL from getCreateUrl opens through showFragment(1, ...).
     */
    fun createMeeting() {
        LogUtil.d(TAG, "createMeeting")
        val app = CommonApp
        if (app.isThird()) {
            mBrimeZoViewModel.handleCreateMeeting(null)
        } else if (app.isMix) {
            createMeetingWithDefaults(fragmentCallback, object : MixCreateMeetingListener {
                override fun onSuccess(data: MixCreateMeetingBean?) {
                    LogUtil.d(TAG, "createMeeting onSuccess data = $data")
                }

                override fun onFail(code: Int, msg: String?) {
                    LogUtil.d(TAG, "onFail code = $code , msg = $msg")
                }
            })
        } else {
            val resultUrl: String? = getCreateUrl()
            LogUtil.d(TAG, "createMeeting | resultUrl=$resultUrl")
            fragmentCallback?.showFragment(1, resultUrl)
        }
    }

    /**
     * A null access code does nothing. When isThird() is true, it joins through the shared
     * BrimeZoViewModel; otherwise it goes through fragmentCallback.
     */
    fun reconveneMeeting(accessCode: String?) {
        LogUtil.d(TAG, "reconveneMeeting accessCode = $accessCode")
        if (null != accessCode) {
            val app = CommonApp
            if (app.isThird()) {
                mBrimeZoViewModel.joinByAccessCodeWithoutCheck(accessCode)
            } else {
                fragmentCallback?.enterMeetingByCode(accessCode, "", null, false)
            }
        }
    }

    //根据会议id 进入会中详情页面
    fun enterMeetingDetailPage(meetingId: Long, accessCode: String?, schedule_id: Long, teamId: Long, whichDayTime: Long) {
        // Passes the ids under plain string keys, with from set to history; without
        // fragmentCallback it only logs.
        LogUtil.d("HistoryPhoneViewHolder", "enterMeetingDetailPage")
        val bundle = Bundle()
        bundle.putLong("meeting_id", meetingId)
        bundle.putString("access_code", accessCode)
        bundle.putLong("schedule_id", schedule_id)
        bundle.putLong("group_id", teamId)
        bundle.putLong("whichDayTime", whichDayTime)
        bundle.putString("from", "history")
        if (fragmentCallback != null) {
            fragmentCallback?.showFragment(10, "", bundle)
        } else {
            LogUtil.d("HistoryPhoneViewHolder", "enterMeetingDetailPage | mFragmentCallback == null")
        }
    }


    /**
     * Resolves a string against the activity when one is set, otherwise against the application,
     * and returns an empty string if neither Context exists.
     */
    private fun getString(resId: Int): String {
        var context: Context? = AppUtil.getApp()
        activity?.let {
            context = it
        }
        return context?.getString(resId) ?: ""
    }


    /**
     * With isWithOut true, the meeting URL is returned as is, with null becoming empty. Otherwise
     * a non-empty schedule share URL wins after placeholder replacement; failing that, a share URL
     * is built from the meeting URL's link id; with neither, the result is empty.
     */
    private fun getRLShareLink(detailData: DetailViewData, isWithOut: Boolean): String {
        val scheduleShareUrl: String? = detailData.scheduleShareUrl
        var meetingUrl: String? = detailData.meetingUrl
        LogUtil.d(TAG, "getRLShareLink | scheduleShareUrl=$scheduleShareUrl meetingUrl=$meetingUrl isWithOut=$isWithOut")
        if (isWithOut) {
            if (meetingUrl == null) meetingUrl = ""
        } else {
            if (scheduleShareUrl != null && scheduleShareUrl.isNotEmpty()) {
                meetingUrl = EntryUrlBuilder.replacePlaceholder(scheduleShareUrl)
            } else if (meetingUrl != null && meetingUrl.isNotEmpty()) {
                meetingUrl = MeetingUtil.getShareUrlWithOffice(CommonUtil.getUrlLinkId(meetingUrl))
            } else {
                meetingUrl = ""
            }
        }
        LogUtil.d(TAG, "getRLShareLink | result=$meetingUrl")
        return meetingUrl ?: ""
    }


    /**
     * Appends each switch-config entry whose key and value are both non-empty: the first uses '?'
     * and later ones '&', so a=1 and b=2 give base?a=1&b=2. Any exception is swallowed, and the
     * URL built so far is returned.
     */
    private fun getCreateUrl(): String {
        val urlBuilder = StringBuilder("https://meeting.example/office/meeting")
        try {
            val preParamsMap: MutableMap<String, String>? = WebMeetingWrap.getSwitchConfig(AppUtil.getApp())
            LogUtil.d(TAG, "getCreateUrl | preParamsMap=" + preParamsMap?.toString())
            if (preParamsMap != null && !preParamsMap.isEmpty()) {
                for ((key, value) in preParamsMap) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (!urlBuilder.toString().contains("?")) {
                            urlBuilder.append("?").append(key).append("=").append(value)
                        } else {
                            urlBuilder.append("&").append(key).append("=").append(value)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return urlBuilder.toString()
    }


    /**
     * Reads the failure message as a JSON BaseCommonResult. Only error_code 7 acts on it: it asks
     * mMeetingViewModel to refresh, posts RefreshScheduleList, and 500 ms later posts true to
     * closeLiveData. Null input or JSON that fails to parse does nothing.
     */
    private fun handleScheduleDataError(json: String?) {
        if (json == null) {
            return
        }
        try {
            val bean: BaseCommonResult<*>? = Gson().fromJson(json, BaseCommonResult::class.java)
            if (bean != null) {
                if (bean.error_code == 7) {
                    if (mMeetingViewModel != null) {
                        mMeetingViewModel?.getNotifyRefreshData()?.postValue(true)
                    }
                    EventBusHelper.getInstance().post(RefreshScheduleList())
                    ThreadManager.getInstance().runOnUiDelayed(Runnable { closeLiveData.postValue(true) }, 500)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * On success, the response is stored, posted raw to detailLiveData and turned into display
     * state by onBaseData; only then are recordings requested, so transRecordList can use the
     * creator name already set. Failures go to handleScheduleDataError.
     */
    private fun getData(meeting_id: Long, provider: Int, schedule_id: Long, group_id: Long, whichDayTime: Long) {
        if (model != null) {
            model?.getDetailData(schedule_id, group_id, whichDayTime, object : HttpCallback<MeetingDetailBean>() {
                override fun onFailed(responseCode: Int, errorCode: Int, errorMassage: String?) {
                    super.onFailed(responseCode, errorCode, errorMassage)
                    LogUtil.d(TAG, "getDetailData onError() called with:  e = $errorMassage")
                    handleScheduleDataError(errorMassage)
                }

                override fun onSucceed(responseCode: Int, data: MeetingDetailBean?) {
                    super.onSucceed(responseCode, data)
                    LogUtil.d(TAG, "getDetailData onSuccess() called with: response = $data")
                    detailMeetingData = data
                    detailLiveData.postValue(data)
                    onBaseData(data)
                    getRecordList(schedule_id, whichDayTime, data?.recurrence, provider)
                }
            })
        }
    }

    /**
     * Requests recordings with requestData.meetingId, 0L and the provider. A null or empty result
     * posts nothing new, leaving recordList as reset emptied it; failures are only logged.
     */
    private fun getRecordList(schedule_id: Long, whichDayTime: Long, recurrence: MeetingDetailBean.Recurrence?, provider: Int) {
        LogUtil.d(TAG, "getRecordList")
        if (model != null) {
            (model as HistoryDetailModel?)?.getRecordList(requestData.meetingId, 0L, provider, object : HttpCallback<MutableList<MeetingRecordBean>>() {
                override fun onFailed(responseCode: Int, errorCode: Int, errorMassage: String?) {
                    super.onFailed(responseCode, errorCode, errorMassage)
                    LogUtil.d(TAG, "getRecordList | onFailed")
                }

                override fun onSucceed(responseCode: Int, data: MutableList<MeetingRecordBean>?) {
                    super.onSucceed(responseCode, data)
                    LogUtil.d(TAG, "getRecordList | onSuccess")
                    if (data != null && !data.isEmpty()) {
                        sortRecordList(data)
                        transRecordList(data)
                    }
                }
            })
        }
    }

    companion object {
        const val TAG = "HistoryDetailViewModel"
    }
}
