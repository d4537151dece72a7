/*
 * Drives a meeting schedule detail screen: it loads one schedule, by schedule id or by access
 * code, and exposes the results through MutableLiveData fields. Callers set activity,
 * fragmentManager and mMeetingViewModel, store the query keys with setParams or refresh, then call
 * getData. getData clears the lists, reads the pre-switch device config and fires the detail,
 * member and count requests. A successful detail response is folded into detailViewData by
 * onBaseData; on the id path the shared files and recordings are fetched next. User actions (book,
 * enter, invite, edit, add attachment, cancel, quit) read the loaded state, and a successful
 * cancel or quit posts closeLiveData and a RefreshScheduleList event.
 */
package cn.norvavio.yun.meetingsdk.ui.detail

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.MeetingDetailMemberList
import cn.norvavio.yun.meetingbase.bean.BaseCommonResult
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.MeetingFileUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.util.UrlUtils
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.AutoMeetingResultBean
import cn.norvavio.yun.meetingsdk.bean.MeetingAttachUpdateBean
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordBean
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingExtend
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList
import cn.norvavio.yun.meetingsdk.bean.meeting.MeetingShareFileBean
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.dialog.EnsureDialogFragment
import cn.norvavio.yun.meetingsdk.ui.home.model.request.HomeMainMeetingCountRequest
import cn.norvavio.yun.meetingsdk.ui.home.model.request.ItemRequestCb
import cn.norvavio.yun.meetingsdk.ui.home.model.request.MeetingCountParams
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingUtil
import cn.norvavio.yun.meetingsdk.util.TimeUtils
import cn.norvavio.yun.meetingsdk.util.meeting.ExternalMeetingLauncher
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil
import com.google.gson.Gson
import com.haibin.calendarview.LunarUtil
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder as PlaceholderUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.LinkedList

/**
 * ViewModel on top of MultiScreenViewModel with a DetailModel created in initModel. Every request
 * callback writes into the shared fields below, so the latest response of each kind wins. Text
 * helpers such as transRecurrence and transRedminder also live here because they need the same
 * string lookup and loaded data.
 */
class DetailViewModel(application: Application) :
    MultiScreenViewModel<DetailModel>(application) {


    /**
     * Host activity for the confirmation dialogs and string lookups. When it is null,
     * cancelSchedule and quitSchedule show nothing, and getString falls back to the application
     * context.
     */
    var activity: FragmentActivity? = null

    /**
     * Supplies preSwitchConfig, read by getPreViewData and getPreParams, and notifyRefreshData,
     * which is posted true after attachment, cancel, quit and code-7 error events.
     */
    var mMeetingViewModel: MeetingViewModel? = null
    /**
     * Carries the raw detail bean as received. isRepeatSchedule reads its current value, so that
     * method sees the schedule only after the posted value has been delivered.
     */
    var detailLiveData = MutableLiveData<MeetingDetailBean>()
    /**
     * Attachment rows shown on the screen. onBaseData fills this list first, and
     * getShareFileByTime may later replace it with same-day shared files placed ahead of the
     * attachments.
     */
    var fileList = MutableLiveData<LinkedList<MeetingBookingFileBean>>()
    /**
     * Recording rows built by transRecordList. Set to an empty list when the source is "history"
     * or when the server returns nothing.
     */
    var recordList = MutableLiveData<LinkedList<MeetingBookingFileBean>>()
    /**
     * Maps recurrence frequency codes and weekday codes to display labels. It is built during
     * construction, when activity is still null, so the labels come from the application context.
     * reset rebuilds it each time with whatever context is current.
     */
    private var recurrenceMap: Map<String, String> = mapOf(
        Pair("DAILY", getString(MeetingBaseResources.string.meetingbase_daily)),
        Pair("WEEKLY", getString(MeetingBaseResources.string.meetingbase_weekly)),
        Pair("MONTHLY", getString(MeetingBaseResources.string.meetingbase_month)),
        Pair("YEARLY", getString(MeetingBaseResources.string.meetingbase_year)),
        Pair("LUNAR_YEARLY", getString(MeetingBaseResources.string.meetingbase_lunar)),
        Pair("MO", getString(MeetingBaseResources.string.meetingbase_mo)),
        Pair("TU", getString(MeetingBaseResources.string.meetingbase_tu)),
        Pair("WE", getString(MeetingBaseResources.string.meetingbase_we)),
        Pair("TH", getString(MeetingBaseResources.string.meetingbase_th)),
        Pair("FR", getString(MeetingBaseResources.string.meetingbase_fr)),
        Pair("SA", getString(MeetingBaseResources.string.meetingbase_sa)),
        Pair("SU", getString(MeetingBaseResources.string.meetingbase_day)),
    )
    /**
     * Last successfully loaded detail bean, or null. isCreate, isRecurrence, clickInviteBt,
     * editMeeting and transRecordList read it, and transRecurrence writes the rule text back into
     * its recurrence.
     */
    var detailMeetingData: MeetingDetailBean? = null

    /**
     * Display state. setParams and refresh seed its keys, onBaseData fills it and posts it through
     * detailViewLiveData, and bookingMeeting, editMeeting and clickAddAttach read its ids
     * directly.
     */
    var detailViewData = DetailViewData()
    /**
     * Query keys only: accessCode, schedule_id, group_id and whichDayTime. getData chooses its
     * request path from these, and getShareFileByTime needs schedule_id and whichDayTime here to
     * be positive.
     */
    var requestData = DetailViewData()
    /**
     * Posted only from onBaseData. realCancelSchedule, realQuitSchedule, clickInviteBt and
     * clickStartBt read its value and do nothing while it is still null, that is before the first
     * detail has loaded.
     */
    var detailViewLiveData = MutableLiveData<DetailViewData>()

    var fragmentManager: FragmentManager? = null
    /**
     * Latest member list from either member request, sorted by is_host. editMeeting attaches its
     * members to the detail bean.
     */
    var meetingDetailMemberList: MeetingDetailMemberList? = null
    var membersLiveData = MutableLiveData<MeetingDetailMemberList>()
    var meetingCountLiveData = MutableLiveData<Int>()
    var closeLiveData = MutableLiveData<Boolean>()
    /**
     * Together with the next two flags, written by getPreViewData: true only when the matching
     * preSwitchConfig entry is the Int 1.
     */
    private var cameraStatus = false
    private var microphoneStatus = false
    private var speakerStatus = false
    /**
     * Parsed from the detail's meeting_extend JSON in onBaseData and copied into
     * detailViewData.extend. If parsing throws, the previous value is kept.
     */
    var sMeetingExtend: MeetingExtend? = null

    /**
     * Source marker set by setParams. The value "history" makes getRecordList skip the network and
     * show an empty recording list.
     */
    var from: String = ""
    var pwd: String = ""

    companion object {
        const val TAG: String = "DetailViewModel"
    }

    init {
        initData()
    }

    /**
     * Asks for confirmation and, on confirm, cancels the schedule through realCancelSchedule.
     * modeType is passed to the server unchanged; it defaults to 0.
     */
    fun cancelSchedule(modeType: Int = 0) {
        LogUtil.d(TAG, "cancelSchedule() called with: modeType = $modeType")
        activity?.let {
            val dialog = EnsureDialogFragment
                .Builder()
                .setContent(AppUtil.getString(MeetingSdkResources.string.meetingsdk_del_schedule_confirm))
                .setConfirm(MeetingBaseResources.string.meetingbase_public_ok)
                .setConfirmViewId(MeetingSdkResources.id.btn_delete_confirm)
                .setCallback(object : EnsureDialogFragment.Callback {
                    override fun onConfirmClick() {
                        realCancelSchedule(modeType)
                    }

                    override fun onCancelClick() {
                    }
                })
                .build()
            dialog.show(it.supportFragmentManager, "EnsureDialogFragment")
        }
    }

    /**
     * 切换设备情况
     */
    private fun getPreViewData() {
        // Reads the device toggles from the shared preSwitchConfig map. Only Int values count. For
        // example {"camera":1,"microphone":0} gives camera true and microphone false; speaker is
        // false because it is missing. With no map, all three flags keep their old values.
        mMeetingViewModel?.apply {
            val mapData = preSwitchConfig?.value as? HashMap<*, *>
            if (mapData != null) {
                val camera = mapData["camera"] as? Int
                cameraStatus = camera != null && camera == 1
                val microphone = mapData["microphone"] as? Int
                microphoneStatus = microphone != null && microphone == 1
                val speaker = mapData["speaker"] as? Int
                speakerStatus = speaker != null && speaker == 1
            }
        }
    }

    /**
     * Builds the extra entry parameters for MeetingEnterUtil from preSwitchConfig. Entries with a
     * null key or a non-Int value are dropped and each Int becomes a string, so
     * {"camera":1,"mode":"x"} gives {"camera":"1"}. Keys are cast to String. Returns null when
     * there is no MeetingViewModel or no map.
     */
    private fun getPreParams(): Map<String, String>? {
        mMeetingViewModel?.apply {
            return (preSwitchConfig?.value as? HashMap<*, *>)?.mapNotNull {
                it.key?.let { key ->
                    val value = it.value as? Int
                    if (value != null) {
                        key as String to value.toString()
                    } else {
                        null
                    }
                }
            }?.toMap()
        }
        return null
    }

    /**
     * Picks the link to share. isWithOut returns the raw meeting URL, or "" if it is null.
     * Otherwise a non-empty scheduleShareUrl has its placeholders replaced. Failing that, the link
     * id of meetingUrl goes through MeetingUtil.getShareUrlWithOffice. With neither URL the result
     * is "".
     */
    private fun getRLShareLink(detailData: DetailViewData, isWithOut: Boolean): String {
        val scheduleShareUrl = detailData.scheduleShareUrl
        val meetingUrl = detailData.meetingUrl
        LogUtil.d(
            TAG,
            "getRLShareLink | scheduleShareUrl=$scheduleShareUrl meetingUrl=$meetingUrl isWithOut=$isWithOut"
        )
        // Example: with isWithOut false, scheduleShareUrl empty and meetingUrl set, the second
        // branch is skipped and the result is built from the link id of meetingUrl.
        val result = if (isWithOut) {
            meetingUrl ?: ""
        } else if (!scheduleShareUrl.isNullOrEmpty()) {
            //新版分享链接
            PlaceholderUtil.replacePlaceholder(scheduleShareUrl)
        } else if (!meetingUrl.isNullOrEmpty()) {
            //老版分享链接
            MeetingUtil.getShareUrlWithOffice(CommonUtil.getUrlLinkId(meetingUrl))
        } else {
            ""
        }
        LogUtil.d(TAG, "getRLShareLink | result=$result")
        return result
    }

    /**
     * Adds files shared during the meeting to the attachment list, keeping only those shared on
     * the day of this occurrence. Called only after a successful detail load on the schedule-id
     * path, so that fileList already holds the attachments from onBaseData.
     */
    private fun getShareFileByTime() {
        val eventId = requestData.schedule_id
        val whichDayTime = requestData.whichDayTime
        // Both keys must be positive. A schedule opened only by access code has schedule_id 0 and
        // never loads shared files.
        if (eventId > 0 && whichDayTime > 0) {
            ApiServer.getInstance().getMeetingShareFile(eventId,
                object : HttpCallback<List<MeetingShareFileBean>>() {
                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        LogUtil.d(TAG, "getShareFileByTime | onFailed errorCode=$errorCode errorMsg=$errorMsg")
                    }

                    override fun onSucceed(
                        what: Int,
                        response: List<MeetingShareFileBean>?
                    ) {
                        LogUtil.d(TAG, "getShareFileByTime | onSucceed response = $response")
                        // The filtering runs on a background thread, and the result is handed back
                        // to the UI thread below. Any exception in either step is swallowed and
                        // leaves fileList as it was.
                        ThreadManager.getInstance().runInBackground({
                            try {
                                if (response == null || response.isEmpty()) {
                                    return@runInBackground
                                }
                                val sameDayList: LinkedList<MeetingBookingFileBean> = LinkedList()
                                for (value in response) {
                                    val shareTime = value.time
                                    // share time is in seconds while whichDayTime is in
                                    // milliseconds, hence the factor 1000. For example a share
                                    // time of 1,700,000,000 becomes 1,700,000,000,000 ms before
                                    // the same-day check. Negative times are skipped.
                                    if (shareTime >= 0) {
                                        if (TimeUtils.isSameDay(
                                                whichDayTime, shareTime * 1000
                                            )
                                        ) {
                                            sameDayList.add(transShareFileData(value))
                                        }
                                    }
                                }
                                // When no share falls on the day, fileList is not touched.
                                // Otherwise the same-day shares come first, followed by the
                                // current attachments.
                                if (!sameDayList.isEmpty()) {
                                    val tempList: LinkedList<MeetingBookingFileBean> =
                                        LinkedList()
                                    tempList.addAll(sameDayList)
                                    val attachList = fileList.value
                                    if (attachList != null && !attachList.isEmpty()) {
                                        tempList.addAll(attachList)
                                    }

                                    // LiveData.value may only be set on the main thread, so the
                                    // merged list is assigned there rather than in the background
                                    // task.
                                    ThreadManager.getInstance().runOnUi {
                                        try {
                                            fileList.value = tempList
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }, "")
                    }
                })
        }
    }

    /**
     * Resolves a string through the activity if present, else through the application. Returns ""
     * when neither is available.
     */
    private fun getString(@StringRes res: Int): String {
        return (activity ?: AppUtil.getApp())?.getString(res)
            ?: ""
    }

    private fun getString(@StringRes res: Int, arg: Any): String {
        return (activity ?: AppUtil.getApp())?.getString(res, arg)
            ?: ""
    }

    /**
     * Failure bodies are parsed as a BaseCommonResult JSON. Only error_code 7 triggers anything: a
     * refresh notification, a RefreshScheduleList event, and closeLiveData 500 ms later. A null
     * body, other codes and unparseable text are ignored.
     */
    private fun handleScheduleDataError(errorMsg: String?) {
        try {
            if (errorMsg != null) {
                val gson = Gson()
                val result = gson.fromJson<BaseCommonResult<*>>(
                    errorMsg, BaseCommonResult::class.java
                )
                if (result != null && result.error_code == 7) {
                    mMeetingViewModel?.notifyRefreshData?.postValue(true)
                    EventBusHelper.getDefault()
                        .post(RefreshScheduleList())
                    val model=this
                    // Runs on the UI thread after the 500 ms delay; the close signal is posted
                    // from there.
                    ThreadManager.getInstance().runOnUiDelayed({
                        model.closeLiveData.postValue(true)
                    }, 500)
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun initData() {
    }

    /**
     * True only when the loaded detail has a creator whose wps_user_id, as a string, equals the
     * current SDK user id. With no detail or no creator the answer is false, so clickAddAttach
     * refuses.
     */
    private fun isCreate(): Boolean {
        detailMeetingData?.let { scheduleBean ->
            if (scheduleBean.creator != null) {
                return scheduleBean.creator.wps_user_id.toString() == MeetingSDKApp.getInstance().wpsUserId
            }
        }
        return false
    }

    /**
     * Checks detailMeetingData directly, unlike isRepeatSchedule, which reads the LiveData value.
     * True only when recurrence.freq is present and non-empty.
     */
    private fun isRecurrence(): Boolean {
        detailMeetingData?.let { scheduleBean ->
            if (scheduleBean.recurrence != null&&scheduleBean.recurrence.freq!=null) {
                return !TextUtils.isEmpty(scheduleBean.recurrence.freq)
            }
        }
        return false
    }

    /**
     * Folds a detail response into detailViewData. Does nothing for a null response, which leaves
     * the previous display state in place.
     */
    private fun onBaseData(data: MeetingDetailBean?) {
        if (data != null) {
            detailViewData.provider = data.provider
            detailViewData.isExternalMeeting = data.is_external_meeting
            // These three are reset on every load, so a schedule without meeting info does not
            // keep the meeting flags or URL of an earlier load.
            detailViewData.hasMeeting = false
            detailViewData.meetingStart = false
            detailViewData.meetingUrl = ""

            // Access code, task id, team id and creator name are overwritten only when present or
            // positive; otherwise the values from setParams or an earlier load stay. The access
            // code is also copied into requestData.
            if (!TextUtils.isEmpty(data.access_code)){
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
            val info = data.schedule_meeting_info
            if (info != null) {
                detailViewData.hasMeeting = true
                detailViewData.meetingStart = info.is_started
                detailViewData.meetingUrl = info.meeting_url
                // The sponsor and host flags compare the current user id with the ids in the
                // meeting info. When the user id is empty, both flags keep their previous values.
                val wpsUserId = MeetingSDKApp.getInstance().wpsUserId
                if (!TextUtils.isEmpty(wpsUserId)) {
                    detailViewData.meetingSponsor =
                        wpsUserId == info.sponsor_user_id.toString()
                }
                if (!TextUtils.isEmpty(wpsUserId)) {
                    detailViewData.meetingHost = wpsUserId == info.host_user_id.toString()
                }
                detailViewData.ownerName = info.origin_calendar_wps_user_name

            }
            // canShare is only ever set to true here, when a non-empty share URL arrives. It is
            // not cleared on later loads.
            if (data.share_info != null && !TextUtils.isEmpty(data.share_info.share_url)) {
                detailViewData.scheduleShareUrl = data.share_info.share_url
                detailViewData.canShare = true
            }
            detailViewData.canEdit = data.can_edit
            detailViewData.allow_quit = data.allow_quit
            detailViewData.allow_booking_meeting = data.allow_booking_meeting
            detailViewData.allow_start_meeting = data.allow_start_meeting
            detailViewData.allow_delete = data.allow_delete
            detailViewData.allow_invite = data.allow_invite
            detailViewData.allow_enter_meeting = data.allow_enter_meeting
            LogUtil.d(TAG, "viewdata is $detailViewData")

            // Parses meeting_extend from detailMeetingData. Both getData callbacks assign it to
            // the same response before calling this method.
            try {
                val gson = Gson()
                sMeetingExtend = gson.fromJson<MeetingExtend>(
                    detailMeetingData?.meeting_extend,
                    MeetingExtend::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            detailViewData.extend = sMeetingExtend
            detailViewData.repeat = data.recurrence != null
            // Posts the same instance that the next lines keep changing, so observers see attachs
            // as set at the time of delivery.
            detailViewLiveData.postValue(detailViewData)
            detailViewData.attachs = data.attachments
            // Attachments are converted by transAttachData, which needs creatorName to be set
            // first, and then replace fileList.
            refreshFileList(transAttachData(data.attachments))
        }
    }

    private fun onBookingFail() {
        ToastUtil.showCenterToast(
            activity?.getString(MeetingSdkResources.string.meetingsdk_booking_failed_toast)
        )
    }

    /**
     * A successful booking reloads everything through getData, which also shows the booked
     * meeting.
     */
    private fun onBookingSuccess() {
        getData()
    }

    /**
     * Cancels using the ids of the posted display data plus modeType. A null response shows the
     * failure toast, and handleCommonResult then returns early; a response is routed to
     * handleCommonResult.
     */
    private fun realCancelSchedule(modeType: Int) {
        val detailViewData = detailViewLiveData.value
        if (detailViewData != null) {
            ApiServer.getInstance().cancelBookingMeeting(detailViewData.schedule_id,
                detailViewData.whichDayTime,
                modeType,
                object : HttpCallback<BaseCommonResult<Any?>>() {
                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_del_schedule_failed_toast))
                    }

                    override fun onSucceed(what: Int, response: BaseCommonResult<Any?>?) {
                        super.onSucceed(what, response)
                        if (response == null) {
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_del_schedule_failed_toast))
                        }
                        handleCommonResult(
                            response,
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_del_schedule_failed_toast),
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_del_schedule_success_toast)
                        )
                    }
                },
                "cancelSchedule")
        }
    }

    /**
     * Leaves the schedule using schedule_id and group_id from the posted display data. Toast texts
     * come from activity, unlike cancel, which uses AppUtil.
     */
    private fun realQuitSchedule() {
        val detailViewData = detailViewLiveData.value
        if (detailViewData != null) {
            ApiServer.getInstance().quitBookingMeeting2(detailViewData.schedule_id,
                detailViewData.group_id,
                object : HttpCallback<BaseCommonResult<Any?>>() {
                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_quite_schedule_failed_toast))
                    }

                    override fun onSucceed(what: Int, response: BaseCommonResult<Any?>?) {
                        super.onSucceed(what, response)
                        if (response == null) {
                            ToastUtil.showCenterToast(
                                activity?.getString(MeetingSdkResources.string.meetingsdk_quite_schedule_failed_toast)
                            )
                        }
                        handleCommonResult(
                            response,
                            activity?.getString(MeetingSdkResources.string.meetingsdk_quite_schedule_failed_toast),
                            activity?.getString(MeetingSdkResources.string.meetingsdk_quite_schedule_success_toast)
                        )
                    }
                },
                "quitSchedule")
        }
    }

    /**
     * Copies the data into a fresh LinkedList, so an empty input gives an empty list, never null.
     * Assigning .value requires the main thread.
     */
    private fun refreshFileList(datas: List<MeetingBookingFileBean>) {
        val list = LinkedList<MeetingBookingFileBean>()
        if (!datas.isNullOrEmpty()) {
            list.addAll(datas)
        }
        fileList.value=list
    }

    /**
     * Same copy-and-assign as refreshFileList, for recordings.
     */
    private fun refreshRecordList(datas: List<MeetingBookingFileBean>) {
        val list = LinkedList<MeetingBookingFileBean>()
        if (!datas.isNullOrEmpty()) {
            list.addAll(datas)
        }
        recordList.value=list
    }

    /**
     * Clears the current lists in place without assigning new values, so observers are not
     * notified until the next assignment. It also rebuilds recurrenceMap so its labels follow the
     * current activity context.
     */
    private fun reset() {
        fileList.value?.clear()
        recordList.value?.clear()
        recurrenceMap = mapOf(
            Pair("DAILY", getString(MeetingBaseResources.string.meetingbase_daily)),
            Pair("WEEKLY", getString(MeetingBaseResources.string.meetingbase_weekly)),
            Pair("MONTHLY", getString(MeetingBaseResources.string.meetingbase_month)),
            Pair("YEARLY", getString(MeetingBaseResources.string.meetingbase_year)),
            Pair("LUNAR_YEARLY", getString(MeetingBaseResources.string.meetingbase_lunar)),
            Pair("MO", getString(MeetingBaseResources.string.meetingbase_mo)),
            Pair("TU", getString(MeetingBaseResources.string.meetingbase_tu)),
            Pair("WE", getString(MeetingBaseResources.string.meetingbase_we)),
            Pair("TH", getString(MeetingBaseResources.string.meetingbase_th)),
            Pair("FR", getString(MeetingBaseResources.string.meetingbase_fr)),
            Pair("SA", getString(MeetingBaseResources.string.meetingbase_sa)),
            Pair("SU", getString(MeetingBaseResources.string.meetingbase_day)),
        )
    }

    /**
     * Sorts in place, newest start_time first. For example start times 100, 300, 200 become 300,
     * 200, 100. A null entry compares equal to anything.
     */
    private fun sortRecordList(response: List<MeetingRecordBean>) {
        Collections.sort(
            response, Comparator { o1: MeetingRecordBean?, o2: MeetingRecordBean? ->
                if (o1 != null && o2 != null) {
                    o2.start_time.compareTo(o1.start_time)
                } else {
                    0
                }
            })
    }

    /**
     * Copies the fields that identify an existing attachment into a request bean, so
     * clickAddAttach can resend it with the new file.
     */
    private fun transAttachToRequest(source: MeetingDetailBean.MeetingAttach): MeetingBookingFileBean {
        val res = MeetingBookingFileBean()
        res.attachmentId = source.attachment_id
        res.fileName = source.file_name
        res.fileType = source.file_type
        res.fileSize = source.file_size
        res.linkPc = source.link_pc
        res.shareSid = source.share_sid
        res.wpsFileId = source.wps_file_id
        res.wpsGroupId = source.wps_group_id
        return res
    }

    /**
     * Parses an integer, or returns -1 for null or non-numeric text. For example "2" gives 2 and
     * "a" gives -1. Callers treat -1 as missing.
     */
    private fun transInt(source: String?): Int {
        return try {
            source!!.toInt()
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Turns recording records into list rows that use the schedule summary and creator name. Times
     * are in seconds: start 1000 with duration 600 gives endTime 1600, and the range label is
     * formatted from 1,000,000 to 1,600,000 ms.
     */
    private fun transRecordList(response: List<MeetingRecordBean>) {
        val tempList = ArrayList<MeetingBookingFileBean>()
        for (value in response) {
            val fileBean = MeetingBookingFileBean()
            fileBean.scheduleName = detailMeetingData?.summary
            fileBean.startTime = value.start_time
            fileBean.duration = value.duration
            fileBean.endTime = fileBean.startTime + fileBean.duration
            fileBean.fileName = MeetingCldrDateTimeUtil.formatMeetingRange(
                fileBean.startTime * 1000L, fileBean.endTime * 1000L, false, null)
            // type used for recording entries
            fileBean.type = 1001
            // View and thumbnail URLs pass through placeholder replacement, like the new-style
            // share link.
            fileBean.jumpUrl = PlaceholderUtil.replacePlaceholder(value.view_url)
            fileBean.thumbnail_url = PlaceholderUtil.replacePlaceholder(value.thumbnail_url)
            fileBean.owner = detailViewData.creatorName
            fileBean.nike = detailViewData.creatorName
            fileBean.isHasMediaFile = value.has_record_media
            fileBean.view_permission_range = value.view_permission_range
            fileBean.user_permission_range = value.user_permission_range
            tempList.add(fileBean)
        }
        refreshRecordList(tempList)
    }

    /**
     * Books a meeting for this schedule occurrence using the display ids, whichDayTime and the
     * repeat flag. Success requires a non-null response with isSuccess. On success the detail
     * reloads; on failure a toast is shown. The callback reports the outcome in both cases.
     */
    fun bookingMeeting(callback: ResultNotifyCallback<Boolean>?) {
        ApiServer.getInstance().autoBookingMeeting(detailViewData.schedule_id,
            detailViewData.group_id,
            detailViewData.whichDayTime,
            detailViewData.repeat,
            object : HttpCallback<AutoMeetingResultBean>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    onBookingFail()
                    callback?.result(false,null)
                }

                override fun onSucceed(what: Int, response: AutoMeetingResultBean?) {
                    if (response == null || !response.isSuccess) {
                        onBookingFail()
                        callback?.result(false,null)
                    } else {
                        onBookingSuccess()
                        callback?.result(true,null)
                    }
                }
            })
    }

    /**
     * Only the creator may add files; everyone else gets a toast. The dialog is shown only when
     * fragmentManager is set.
     */
    fun clickAddAttach() {
        if (!isCreate()) {
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_only_owner_can_upload)
            return
        }
        val dialog = MeetingFileSelectDialog()
        dialog.fileSelectCallback = MeetingFileSelectDialog.FileSelectCallback {
            it?.let {
                // This local shadows the requestData field. The request carries every existing
                // attachment of type 0 plus the newly chosen file.
                val requestData = MeetingAttachUpdateBean()
                requestData.attachments = ArrayList()
                val oldAttachs = detailViewData.attachs
                if (oldAttachs != null && oldAttachs.isNotEmpty()) {
                    for (oldData in oldAttachs) {
                        if (oldData.attachment_type == 0) {
                            val newInfo = transAttachToRequest(oldData)
                            requestData.attachments.add(newInfo)
                        }
                    }
                }
                requestData.attachments.add(it)
                // For a recurring schedule the request gets modType 3, the same value editMeeting
                // adds to its URL for repeat schedules.
                if (isRecurrence()) {
                    requestData.modType = 3
                }

                ApiServer.getInstance().updateMeetingAttach(detailViewData.schedule_id, requestData,
                    object : HttpCallback<MeetingScheduleUpdateData>() {
                        override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(what, errorCode, errorMsg)
                            LogUtil.d(TAG, "clickAddAttach | onFailed errorCode=$errorCode errorMsg=$errorMsg")
                        }

                        override fun onSucceed(
                            what: Int,
                            response: MeetingScheduleUpdateData?
                        ) {
                            super.onSucceed(what, response)
                            LogUtil.d(TAG, "clickAddAttach | onSucceed")
                            mMeetingViewModel?.notifyRefreshData?.postValue(true)
                            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_successful_add_documentation)
                            // After the upload the detail is reloaded, so the new file arrives
                            // through onBaseData.
                            getData()
                        }
                    })
            }
        }
        fragmentManager?.let {
            dialog.show(it, "MeetingFileSelectDialog")
        }
    }

    /**
     * Opens screen 32 through fragmentCallback with the access code, schedule and team ids. Start,
     * end and whole-day extras are added only when both the start and end time are positive. The
     * whole-day flag is action_type equal to 2.
     */
    fun clickInviteBt() {
        val detailData = detailViewLiveData.value
        if (detailData != null) {
            val bd = Bundle()
            bd.putString("extra_access_code", detailData.accessCode)
            bd.putLong("extra_schedule_code", detailData.schedule_id)
            bd.putLong("extra_team_id", detailData.group_id)
            detailMeetingData?.let {
                if (it.start_time > 0 && it.end_time > 0) {
                    bd.putLong("extra_meeting_start_at_sec", it.start_time)
                    bd.putLong("extra_meeting_end_at_sec", it.end_time)
                    bd.putBoolean("extra_meeting_whole_day", it.action_type ==
                                2
                            )
                }
            }
            fragmentCallback?.showFragment(
                32, "", bd
            )
        }
    }

    /**
     * Tries ExternalMeetingLauncher first, handing over the provider and URL. If it does not open
     * the meeting, MeetingEnterUtil enters it with the access code, URL and the preSwitchConfig
     * parameters. The callback reports the outcome, with true only when the meeting was opened or
     * entered.
     */
    fun clickStartBt(callback: ResultNotifyCallback<Boolean>?) {
        detailViewLiveData.value?.apply {
            val opened = ExternalMeetingLauncher.tryOpen(
                context, isExternalMeeting, provider, meetingUrl
            )
            if (opened) {
                LogUtil.d(TAG, "外部会议已交由第三方应用处理")
                callback?.result(true,null)
            } else {
                MeetingEnterUtil(fragmentCallback, mCallBack, object : MeetingEnterResultCB {
                    override fun enterSuccess() {
                        callback?.result(true,null)
                        LogUtil.d(TAG, "enterSuccess() called")
                    }

                    override fun showHomePageIfNeed() {
                    }

                    override fun enterFail(reason: String?) {
                        callback?.result(false,null)
                        LogUtil.d(TAG, "enterFail() called with: reason = $reason")
                        // Failing because a chat call is in progress shows no toast; every other
                        // failure reason shows the join-failed toast.
                        if (MeetingEnterResultCB.REASON_IN_CHAT_CALL_OCCUPY != reason) {
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_join_failed_toast))
                        }
                    }

                    override fun enterBlock(reason: String?) {
                        callback?.result(false,null)
                        LogUtil.d(TAG, "enterBlock() called with: reason = $reason")
                    }

                }).enterMeeting(accessCode, meetingUrl, "", getPreParams())
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. 3725 gives 1 hour, 2 minutes and 5 seconds.
     * Hour and minute parts are left out when zero, and the seconds part is always present. The
     * parts are joined with no separator.
     */
    fun convertSecondsToTime(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60


        val hoursText =
            if (hours > 0) "$hours ${getString(MeetingBaseResources.string.meetingbase_hour)}"
            else ""
        val minutesText =
            if (minutes > 0) "$minutes ${getString(MeetingBaseResources.string.meetingbase_min)}"
            else ""
        val secondsText = "$secs ${AppUtil.getString(MeetingSdkResources.string.meetingsdk_second)}"

        return listOfNotNull(hoursText, minutesText, secondsText).joinToString("")
    }

    /**
     * Opens the edit flow. One branch is taken when AppUtil.isWOA() is true, the other when it is
     * false. All exceptions are caught and logged.
     */
    fun editMeeting() {
        try {
            if (AppUtil.isWOA()) {
                LogUtil.d(TAG, "editMeeting() called with: isWOA = true")
                // The "rili" privatization entry supplies baseUrl. Without it, editing stops after
                // logging.
                val rliPrivatizationConfig: PrivatizationConfigBean? =
                    PrivatizationConfig.privatizationMap["rili"] as PrivatizationConfigBean?
                if (rliPrivatizationConfig == null) {
                    LogUtil.e(
                        TAG,
                        "editMeeting() called with: isWOA = true but privatizationMap is null"
                    )
                    return
                }
                val scheduleId = detailViewData.schedule_id
                val teamId = detailViewData.group_id
                val whichDayTime = detailViewData.whichDayTime
                // Builds an app link whose url parameter is the encoded edit page address with
                // taskId, teamId and whichDayTime. Repeat schedules also get modType=3.
                val url =
                    if (isRepeatSchedule()) {
                        "ksoxz://xz.norvavio.cn/webapp?app_id=calendar&url=${
                            UrlUtils.encoded(
                                rliPrivatizationConfig.baseUrl + "m/add/event?taskId=$scheduleId&teamId=$teamId&whichDayTime=$whichDayTime&modType=3&closeOnSave=true"
                            )
                        }"
                    } else {
                        "ksoxz://xz.norvavio.cn/webapp?app_id=calendar&url=${
                            UrlUtils.encoded(
                                rliPrivatizationConfig.baseUrl + "m/add/event?taskId=$scheduleId&teamId=$teamId&whichDayTime=$whichDayTime&closeOnSave=true"
                            )
                        }"
                    }

                // The link opens through the host callback. If mCallBack is null, only an error is
                // logged.
                mCallBack?.run{
                    LogUtil.d(
                        TAG,
                        "editMeeting() called with: isWOA = true, openHostWebView with url = $url"
                    )
                    try {
                        openHostWebView(url)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "openHostWebView error: " + e.message)
                    }
                } ?: LogUtil.e(
                    TAG,
                    "editMeeting() called with: isWOA = true but mCallBack is null"
                )
            } else {
                LogUtil.d(TAG, "editMeeting() called with: isWOA = false")
                val bd = Bundle()
                detailMeetingData?.let {
                    // Writes the current members into the shared detailMeetingData instance before
                    // serializing it, so the bean keeps that list afterwards.
                    it.membersBeanList =
                        meetingDetailMemberList?.members
                    bd.putString("params_meeting_booking", Gson().toJson(it))
                    bd.putInt(
                        "params_meeting_booking_provider", it.provider
                    )
                }

                // Shows screen 15 through fragmentCallback, with the serialized detail and
                // provider. It is gated on fragmentManager being non-null.
                if (fragmentManager != null) {
                    LogUtil.d(
                        TAG,
                        "editMeeting() called with: isWOA = false, showFragment MeetingBookingFragment"
                    )
                    fragmentCallback?.showFragment(
                        15, "", bd
                    )
                } else {
                    LogUtil.e(
                        TAG,
                        "editMeeting() called with: isWOA = false but fragmentManager is null"
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "click meeting rooms error: " + e.message)
        }
    }

    /**
     * Access-code path: loads the detail and the member list only. No shared files, recordings or
     * meeting count are requested here.
     */
    private fun getData(accessCode: String?) {

        model?.getDetailData(accessCode, object : HttpCallback<MeetingDetailBean?>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "getDetailData onError() called with: errorMsg = $errorMsg")
                handleScheduleDataError(errorMsg)
            }

            override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                super.onSucceed(what, response)
                LogUtil.d(
                    TAG,
                    "getDetailData onSuccess() called with:, response = $response"
                )
                detailMeetingData = response
                detailLiveData.postValue(detailMeetingData)

                onBaseData(response)
            }
        })
        model?.getMeetingMembers(accessCode,
            object : HttpCallback<MeetingDetailMemberList?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getMeetingMembers onError() called with:  e = $errorMsg")
                }

                override fun onSucceed(
                    what: Int,
                    response: MeetingDetailMemberList?
                ) {
                    super.onSucceed(what, response)
                    LogUtil.d(
                        TAG,
                        "getMeetingMembers onSuccess() called with: , response = $response"
                    )
                    // Sorts members in place with the larger is_host value first, so hosts lead
                    // the list.
                    response?.members?.sortWith { lhs, rhs ->
                        rhs.is_host.compareTo(lhs.is_host)
                    }
                    meetingDetailMemberList = response
                    membersLiveData.postValue(meetingDetailMemberList)
                }
            })
    }

    /**
     * Public entry point for loading. Clears the lists, refreshes the device flags, then uses the
     * id path when schedule_id is positive and the access-code path otherwise.
     */
    fun getData() {
        LogUtil.d(TAG, "getData() | accessCode = ${requestData.accessCode}  schedule_id = ${requestData.schedule_id}  group_id = ${requestData.group_id}  whichDayTime = ${requestData.whichDayTime}")
        reset()
        getPreViewData()
        if (requestData.schedule_id > 0) {
            getData(requestData.schedule_id, requestData.group_id, requestData.whichDayTime)
        } else {
            getData(requestData.accessCode)
        }
    }

    /**
     * Schedule-id path: fires the detail, all-members and meeting-count requests together, with no
     * fixed order between their callbacks. Shared files and recordings wait for detail success
     * because they depend on fileList and on the recurrence.
     */
    private fun getData(
        scheduleId: Long,
        group_id: Long,
        whichDayTime: Long
    ) {
        model?.getDetailData(scheduleId,
            group_id,
            whichDayTime,
            object : HttpCallback<MeetingDetailBean?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getDetailData onError() called with:  e = $errorMsg")
                    handleScheduleDataError(errorMsg)
                }

                override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getDetailData onSuccess() called with: response = $response")
                    detailMeetingData = response
                    detailLiveData.postValue(detailMeetingData)

                    onBaseData(response)
                    // Runs after onBaseData, so getShareFileByTime merges shares into the
                    // attachment list that was just set.
                    getShareFileByTime()
                    getRecordList(scheduleId, whichDayTime, response?.recurrence)
                }
            })
        model?.getMeetingAllMembers(scheduleId,
            group_id,
            object : HttpCallback<List<MeetingDetailMemberList.MembersBean>?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getMeetingMembers onError() called with: e = $errorMsg")
                }

                override fun onSucceed(
                    what: Int,
                    response: List<MeetingDetailMemberList.MembersBean>?
                ) {
                    super.onSucceed(what, response)
                    LogUtil.d(
                        TAG,
                        "getMeetingMembers onSuccess() called with: response = ${response?.size ?: 0}"
                    )
                    // Builds a sorted copy with hosts first and wraps it in a new
                    // MeetingDetailMemberList. active_user_count is the number of members
                    // returned, or 0 for none.
                    val sortedMembers = response?.sortedWith(Comparator { o1, o2 ->
                        o2.is_host.compareTo(o1.is_host)
                    })
                    meetingDetailMemberList =
                        MeetingDetailMemberList().apply {
                            members = sortedMembers
                            active_user_count = response?.size ?: 0
                        }
                    membersLiveData.postValue(meetingDetailMemberList)
                }
            })
        // The meeting count for this schedule is posted as delivered, independently of the detail
        // callbacks.
        HomeMainMeetingCountRequest(object : ItemRequestCb<Int> {
            override fun cb(result: Int) {
                LogUtil.d(TAG, "getMeetingCount | result = $result")
                meetingCountLiveData.postValue(result)
            }
        }).get(MeetingCountParams().apply {
            this.scheduleId = scheduleId
        })
    }

    /**
     * Loads the recordings and publishes them newest first through transRecordList. An empty or
     * null response gives an empty list; a failure only logs and leaves recordList as it was.
     */
    private fun getRecordList(
        scheduleId: Long,
        whichDayTime: Long,
        recurrence: MeetingDetailBean.Recurrence?
    ) {
        LogUtil.d(TAG, "getRecordList | from = $from")
        if(from =="history"){
            refreshRecordList(emptyList())
            return
        }
        // 若为周期性事件, 则需要传递日期
        val startTime = if (recurrence != null) whichDayTime / 1000 else 0L
        model?.getRecordList(
            scheduleId,
            startTime,
            object : HttpCallback<List<MeetingRecordBean>>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getRecordList | onFailed")
                }

                override fun onSucceed(what: Int, response: List<MeetingRecordBean>?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getRecordList | onSuccess")
                    if (response != null && response.isNotEmpty()) {
                        sortRecordList(response)
                        transRecordList(response)
                    }else{
                        refreshRecordList(emptyList())
                    }
                }
            })
    }

    /**
     * Shared result handler for cancel and quit. A null response does nothing. A non-zero
     * error_code shows the server's error_msg if present, otherwise errorMsg. Zero shows
     * successMsg, notifies the MeetingViewModel, posts RefreshScheduleList and signals
     * closeLiveData.
     */
    fun handleCommonResult(
        response: BaseCommonResult<Any?>?,
        errorMsg: String?, successMsg: String?
    ) {
        if (response == null) {
            return
        }
        if (response.error_code != 0) {
            if (!TextUtils.isEmpty(response.error_msg)) {
                ToastUtil.showCenterToast(response.error_msg)
            } else {
                ToastUtil.showCenterToast(errorMsg)
            }
        } else {
            ToastUtil.showCenterToast(successMsg)
            mMeetingViewModel?.notifyRefreshData?.postValue(true)
            EventBusHelper.getDefault()
                .post(RefreshScheduleList())
            closeLiveData.postValue(true)
        }
    }

    override fun initModel() {
        model = DetailModel(this)
    }

    /**
     * True when the delivered detail's recurrence has a non-empty freq. Returns false before any
     * detail has been delivered.
     */
    fun isRepeatSchedule(): Boolean {
        val freq = detailLiveData.value?.recurrence?.freq
        return !TextUtils.isEmpty(freq)
    }

    /**
     * Like cancelSchedule, but with no confirm view id and no mode. On confirm it calls
     * realQuitSchedule.
     */
    fun quitSchedule() {
        LogUtil.d(TAG, "quitSchedule() called with")
        activity?.let {
            val dialog = EnsureDialogFragment
                .Builder()
                .setContent(AppUtil.getString(MeetingSdkResources.string.meetingsdk_quite_schedule_confirm))
                .setConfirm(MeetingBaseResources.string.meetingbase_public_ok)
                .setCallback(object : EnsureDialogFragment.Callback {
                    override fun onConfirmClick() {
                        realQuitSchedule()
                    }

                    override fun onCancelClick() {
                    }
                })
                .build()
            dialog.show(
                it.supportFragmentManager,
                "EnsureDialogFragment"
            )
        }
    }

    /**
     * Updates only the keys that are non-null and positive, in both requestData and
     * detailViewData; the others keep their previous values. It then always reloads through
     * getData.
     */
    fun refresh(scheduleId: Long?, groupId: Long?, whichDayTime: Long?) {
        scheduleId?.let {
            if (it > 0) {
                requestData.schedule_id = it
                detailViewData.schedule_id = it
            }
        }
        groupId?.let {
            if (it > 0) {
                requestData.group_id = it
                detailViewData.group_id = it
            }
        }
        whichDayTime?.let {
            if (it > 0) {
                requestData.whichDayTime = it
                detailViewData.whichDayTime = it
            }
        }

        getData()
    }

    /**
     * Stores the query keys and source without loading anything; getData must be called
     * afterwards. Unlike refresh, every value is written as given, including zeros and a null
     * access code.
     */
    fun setParams(
        accessCode: String? ,
        scheduleId: Long,
        groupId: Long,
        whichDayTime: Long,
        from: String
    ) {
        requestData.accessCode = accessCode
        requestData.schedule_id = scheduleId
        requestData.group_id = groupId
        requestData.whichDayTime = whichDayTime
        this.from = from
        detailViewData.accessCode = accessCode
        detailViewData.schedule_id = scheduleId
        detailViewData.group_id = groupId
        detailViewData.whichDayTime = whichDayTime
    }
    /**
     * Input is in seconds and is multiplied to milliseconds before formatting with the short time
     * skeleton.
     */
    fun timestampToTimeHHmm(timestamp: Long): String {
        return MeetingCldrDateTimeUtil.format(
            timestamp * 1000L,
            MeetingDateSkeleton.SHORT_TIME,
        )
    }
    

    /**
     * Same seconds-to-milliseconds conversion, formatted with the short date skeleton.
     */
    fun timestampToTimeYYmm(timestamp: Long): String {
        return MeetingCldrDateTimeUtil.format(
            timestamp * 1000L,
            MeetingDateSkeleton.SHORT_DATE,
        )
    }

    /**
     * Keeps only attachments of type 0 and turns them into rows. The owner label is the speaker
     * role text plus the creator name, so creatorName must already be filled by onBaseData.
     * jumpUrl uses link_pc, and the row type is derived from the file name. Null input gives an
     * empty list.
     */
    fun transAttachData(attachs: List<MeetingDetailBean.MeetingAttach>?): List<MeetingBookingFileBean> {
        val list = ArrayList<MeetingBookingFileBean>()
        if (attachs != null) {
            for (attach in attachs) {
                if (attach.attachment_type == 0) {
                    val fileBean = MeetingBookingFileBean()
                    fileBean.attachmentType = attach.attachment_type
                    fileBean.fileName = attach.file_name
                    fileBean.fileSize = attach.file_size
                    fileBean.fileType = attach.file_type
                    fileBean.jumpUrl = attach.link_pc
                    fileBean.linkPc = attach.link_pc
                    fileBean.shareSid = attach.share_sid
                    fileBean.wpsFileId = attach.wps_file_id
                    fileBean.wpsGroupId = attach.wps_group_id
                    fileBean.owner =
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_user_role_speaker) + ": " + detailViewData.creatorName
                    fileBean.nike = detailViewData.creatorName
                    fileBean.type = MeetingFileUtils.getFileTypeByName(attach.file_name)
                    list.add(fileBean)
                }
            }
        }
        return list
    }

    /**
     * Builds readable recurrence text from the freq code, interval and by-fields, then stores it
     * in the detail's recurrence desc. A null or unknown freq returns "", as does any exception.
     */
    fun transRecurrence(recurrence: MeetingDetailBean.Recurrence): String {
        try {
            Log.d(TAG, "transRecurrence() called with: recurrence = $recurrence")
            val recurStr = StringBuilder()
            val freq: String? = recurrence.freq
            if (freq == null) {
                return ""
            }
            val freqStr = recurrenceMap[freq]

            if (TextUtils.isEmpty(freqStr)) {
                return ""
            }
            val interval = recurrence.interval
            // The interval is included only when it is positive. With interval 2 and freq WEEKLY
            // the text starts as the every-label, then 2, then the weekly label, separated by
            // spaces.
            recurStr.append(
                if (interval > 0) (activity?.getString(MeetingSdkResources.string.meetingsdk_rili_every) + " " + interval + " " + freqStr)
                else (activity?.getString(MeetingSdkResources.string.meetingsdk_rili_every) + " " + freqStr)
            )
            // by_day is a comma list such as "MO,WE", giving weekly+MO label, then "、", then
            // weekly+WE label. Codes missing from the map are skipped. The separator depends on
            // the position in the split list, not on how many labels have been appended.
            if (recurrence.freq == "WEEKLY") {
                val date = recurrence.by_day
                if (date != null) {
                    val weeks= date.split(",")
                    var i = 0
                    while (i < weeks.size) {
                        val temp = weeks[i]
                        val week = recurrenceMap[temp]
                        if (week != null) {
                            recurStr.append(if (i == 0) getString(MeetingBaseResources.string.meetingbase_weekly) + week
                            else "、" + getString(MeetingBaseResources.string.meetingbase_weekly) + week)
                        }
                        i++
                    }
                }
            } else if (recurrence.freq == "MONTHLY") {
                // by_month_day takes precedence. Otherwise by_day such as "2TU" is split into
                // order "2", which is formatted with the count format, and weekday "TU", which is
                // looked up in the map. Values shorter than three characters add nothing.
                if (!TextUtils.isEmpty(recurrence.by_month_day)) {
                    recurStr.append(
                        recurrence.by_month_day + AppUtil.getString(MeetingSdkResources.string.meetingsdk_day)
                    )
                } else {
                    val day = recurrence.by_day
                    if (day != null && day.length >= 3) {
                        val orderStr = day.substring(0, 1)
                        val order = transInt(orderStr)
                        if (order != -1) {
                            val orderCn = String.format(
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_count_format),
                                order
                            )
                            recurStr.append(orderCn)
                        }
                        val weekStr = day.substring(1)
                        val week = recurrenceMap[weekStr]
                        if (!TextUtils.isEmpty(week)) {
                            recurStr.append(
                                getString(MeetingBaseResources.string.meetingbase_weekly) + week
                            )
                        }
                    }
                }
            } else if (recurrence.freq == "YEARLY") {
                // Appends month and day only when both fields are present; otherwise only the
                // frequency text remains.
                if (!TextUtils.isEmpty(recurrence.by_month) && !TextUtils.isEmpty(
                        recurrence.by_month_day
                    )
                ) {
                    recurStr.append(
                        (recurrence.by_month + getString(MeetingBaseResources.string.meetingbase_month)
                                + recurrence.by_month_day) + AppUtil.getString(MeetingSdkResources.string.meetingsdk_day)
                    )
                }
            } else if (recurrence.freq == "LUNAR_YEARLY") {
                if (!TextUtils.isEmpty(recurrence.by_month) && !TextUtils.isEmpty(
                        recurrence.by_month_day
                    )
                ) {
                    // Passes the stored month and day, together with the current year, to
                    // LunarUtil.solarToLunar. Non-numeric fields reach it as -1. Elements 1 and 2
                    // of the result are appended only when at least three come back.
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]
                    val month: Int = transInt(recurrence.by_month)
                    val day: Int = transInt(recurrence.by_month_day)
                    val lunar = LunarUtil.solarToLunar(currentYear, month, day)
                    if (lunar != null && lunar.size >= 3) {
                        recurStr.append(lunar[1])
                            .append(getString(MeetingBaseResources.string.meetingbase_month))
                            .append(lunar[2])
                            .append(
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_day)
                            )
                    }
                }
            }
            val ruleText = recurStr.toString()
            // Writes the rule text into the loaded bean, so the stored desc matches what was
            // shown.
            detailMeetingData?.recurrence?.desc = ruleText
            return ruleText
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Joins reminder offsets into one string separated by "、". For example overrides
     * [{"minutes":15},{"on_time":...}] give the minutes format for 15, then "、", then the
     * event-start text. Null maps and unknown keys are skipped, and null or empty overrides give
     * "". The value for each listed time key must be non-null.
     */
    fun transRedminder(redminer: MeetingDetailBean.RemindersBean?): String {
        var remindStr = ""
        if (redminer != null) {
            val overrides = redminer.overrides
            if (overrides != null) {
                if (overrides.size == 0) {
                    return ""
                }
                for (map in overrides) {
                    if (map == null) {
                        continue
                    }
                    val keys = map.keys
                    for (key in keys) {
                        when (key) {
                            "days" -> {
                                if (!TextUtils.isEmpty(remindStr)) {
                                    remindStr += "、"
                                }
                                remindStr += getString(
                                    MeetingSdkResources.string.meetingsdk_early_day_format, map[key]!!
                                )
                            }

                            "weeks" -> {
                                if (!TextUtils.isEmpty(remindStr)) {
                                    remindStr += "、"
                                }
                                remindStr += getString(
                                    MeetingSdkResources.string.meetingsdk_early_week_format, map[key]!!
                                )
                            }

                            "hours" -> {
                                if (!TextUtils.isEmpty(remindStr)) {
                                    remindStr += "、"
                                }
                                remindStr += getString(
                                    MeetingSdkResources.string.meetingsdk_early_hour_format, map[key]!!
                                )
                            }

                            "minutes" -> {
                                if (!TextUtils.isEmpty(remindStr)) {
                                    remindStr += "、"
                                }
                                remindStr += getString(
                                    MeetingSdkResources.string.meetingsdk_early_min_format, map[key]!!
                                )
                            }

                            "on_time" -> {
                                if (!TextUtils.isEmpty(remindStr)) {
                                    remindStr += "、"
                                }
                                remindStr += AppUtil.getString(MeetingSdkResources.string.meetingsdk_event_start)
                            }
                        }
                    }
                }
            }
        }
        return remindStr
    }

    /**
     * Turns a shared file into a list row. link_url serves as both jump and PC link, the owner
     * label is the speaker role text plus the sharer's name ("" if absent), and the row type comes
     * from the file name.
     */
    fun transShareFileData(shareFile: MeetingShareFileBean): MeetingBookingFileBean {
        val fileBean = MeetingBookingFileBean()
        fileBean.fileName = shareFile.file_name
        fileBean.jumpUrl = shareFile.link_url
        fileBean.linkPc = shareFile.link_url
        fileBean.wpsFileId = shareFile.file_id
        fileBean.owner =
            AppUtil.getString(MeetingSdkResources.string.meetingsdk_user_role_speaker) + ": " + (shareFile.share_user?.name
                ?: "")
        fileBean.nike = shareFile.share_user?.name ?: ""
        fileBean.type = MeetingFileUtils.getFileTypeByName(shareFile.file_name)
        return fileBean
    }
}
