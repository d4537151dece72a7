/*
 * Drives the phone layout of a meeting or schedule detail screen. It binds a DetailViewModel to
 * its views and turns each LiveData emission into text and visibility changes. initView looks up
 * every view and wires the click handlers. onViewCreated then attaches the view model, registers
 * the observers on the fragment's view lifecycle and asks for data. Each emission goes to one
 * setter: setBaseData, setBaseViewData, setFileData, setRecordData, setMemberList or
 * setMeetingCount. State shared between the setters includes shouldHideExternalProviderItems,
 * which the provider sets before the location and attachment setters read it, the cached
 * attachment list used by the expand toggle, and the rebuilt overflow menu entries.
 */
package cn.norvavio.yun.meetingsdk.ui.detail.viewholder.phone

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meetingbase.MeetingDetailMemberList
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.ConfigApp
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingExtend
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookUserListFragment
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone.MeetingPhoneBookingAdapter
import cn.norvavio.yun.meetingsdk.ui.detail.DetailViewData
import cn.norvavio.yun.meetingsdk.ui.detail.DetailViewModel
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.IDetailViewHolder
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.MeetingDetailFilesAdapter
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingMembersFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.ScheduleModeTypeDialog
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.util.TimeUtils
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingsdk.widget.ExtendDrawableTextView
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonItem

import com.google.gson.Gson

import brimezo.KMixManager

import java.util.LinkedList

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.ThirdRootViewAdjuster

/**
 * Holds one detail screen on a phone. accessCode, schedule_id, group_id, whichDayTime and from are
 * handed unchanged to DetailViewModel.setParams in onViewCreated. from is also compared with
 * "history" to hide the attachment and record sections. schedule_id above zero marks the screen as
 * a schedule, which changes the empty-attachment placeholder and the join path.
 */
class DetailPhoneViewHolder(mFragment: Fragment?, mActivity: FragmentActivity?, mFragmentManager: FragmentManager?,
                            mRootView: View?, mCallback: IWebMeetingCallback?, fc: IFragmentCallback?,
                            private var accessCode: String?, private var schedule_id: Long,
                            private var group_id: Long,
                            private var whichDayTime: Long, private var from: String) :
    BaseMultiScreenHolder<DetailViewModel>(mFragment, mActivity, mFragmentManager, mRootView, mCallback, fc),
    IDetailViewHolder {

    companion object {
        const val TAG = "DetailPhoneViewHolder"
    }

    private var ivState: TextView? = null

    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var tvName: TextView? = null
    private var tvCode: TextView? = null
    private var tvMemberCount: TextView? = null
    private var tvContactInfo: TextView? = null
    private var ivContractMore: ImageView? = null
    private var tvDesc: TextView? = null
    private var cLContactInfo: ConstraintLayout? = null
    private var llMeetingCode: View? = null
    private var tvMeetingInfoExtend: ExtendDrawableTextView? = null

    private var mciPws: MeetingCommonItem? = null
    private var mciMax: MeetingCommonItem? = null
    private var mciRight: MeetingCommonItem? = null

    private var rcyContact: RecyclerView? = null
    private var contactAdapter: MeetingPhoneBookingAdapter? = null
    private var mciApply: MeetingCommonItem? = null
    private var btnJoin: Button? = null
    private var btnBooking: Button? = null
    private var btnInvite: Button? = null
    private var ivShare: ImageView? = null
    private var ivCopyCode: ImageView? = null
    private var tvRecordTitle: TextView? = null
    private var addFileGroup: View? = null

    private var ivMenu: ImageView? = null
    private var mciCreate: MeetingCommonItem? = null
    private var mciLocation: MeetingCommonItem? = null
    private var mciRepeat: MeetingCommonItem? = null
    private var mciTime: MeetingCommonItem? = null
    private var deviceView: View? = null
    private var timeLine: View? = null

    private var mclOpenCamera: MeetingCommonItem? = null
    private var mclSummary: MeetingCommonItem? = null
    private var mclAutoRecord: MeetingCommonItem? = null
    private var mclRecordPermission: MeetingCommonItem? = null
    private var mclMeetingType: MeetingCommonItem? = null
    private var mclMuteMicro: MeetingCommonItem? = null
    private var addFileTV: TextView? = null
    private var addFileIV: ImageView? = null
    private var mciAllowStartRL: MeetingCommonItem? = null

    private var attachAdapter: MeetingDetailFilesAdapter? = null
    private var tvAttachMore: ExtendDrawableTextView? = null
    private var rlAttach: RecyclerView? = null

    private var recordAdapter: MeetingDetailFilesAdapter? = null
    private var rlRecord: RecyclerView? = null

    private var mciHint: MeetingCommonItem? = null
    private var tvRecordHint: TextView? = null
    private var tvAttachTitle: TextView? = null
    private var vNoAttach: View? = null
    private var vAttach: View? = null
    private var vRecord: ConstraintLayout? = null
    private var ivClose: ImageView? = null
    /**
     * Overflow menu entries, cleared and rebuilt on every detailViewLiveData emission. Each entry
     * carries a tag of 1, 2 or 3, which showPopupMenu dispatches on.
     */
    private val menuBtnList = mutableListOf<DetailMenuWindow.DetailMenuData>()
    private var menuBtnIsDelete = false
    /**
     * Full attachment list from the last fileList emission. The expand toggle switches the adapter
     * between all of it and its first five items.
     */
    private var attachDatas: LinkedList<MeetingBookingFileBean>? = null
    private var recordDatas: LinkedList<MeetingBookingFileBean>? = null
    private var mclAiHosting: MeetingCommonItem? = null
    private var mMeetingViewModel: MeetingViewModel? = null
    private var mBrimeZoViewModel: BrimeZoViewModel? = null
    private var tvAllRecord: ExtendDrawableTextView? = null

    init {
        // The shared third-party view model is only fetched when CommonApp.isThird() is true and
        // an activity exists. Otherwise it stays null, and every use below goes through a safe
        // call, so those paths do nothing.
        if (CommonApp.isThird() && mActivity != null) {
            mBrimeZoViewModel = BrimeZoViewModel.getInstance()
        }
    }


    /**
     * Returns a joiner bean with type 2 and empty icon and name, marked neither host nor
     * deletable. Type 2 is the value the contact grid click handler checks before it opens the
     * full member list.
     */
    private fun createFooterBean(): MeetingPadBookingAdapter.MeetingJoinerBean {
        val bean = MeetingPadBookingAdapter.MeetingJoinerBean()
        bean.id = "footer"
        bean.type = 2
        bean.iconUrl = ""
        bean.name = ""
        bean.isCanDelete = false
        bean.isHost = false
        return bean
    }

    /**
     * Closes the screen. It first dismisses an open overflow popup so the window is not left
     * attached. With more than one back-stack entry it pops this fragment; with exactly one it
     * finishes the whole activity; with zero it does nothing.
     */
    private fun finish() {
        detailWindow?.popupWindow?.apply {
            if (isShowing) dismiss()
        }
        activity?.let { fragmentActivity ->
            val fragmentManager = fragmentActivity.supportFragmentManager
            if (fragmentManager.backStackEntryCount > 1) {
                fragmentManager.popBackStack()
            } else if (fragmentManager.backStackEntryCount == 1) {
                fragmentActivity.finish()
            }
        }
    }

    /**
     * Any positive schedule_id counts as a schedule. Zero or a negative value means the screen was
     * opened by access code.
     */
    private fun isSchedule(): Boolean {
        return schedule_id > 0
    }

    /**
     * Set only by updateExternalProviderItemVisibility. setBaseData reads it for the location row
     * and setFileData reads it for the attachment blocks, so the provider must be applied before
     * those run.
     */
    private var shouldHideExternalProviderItems = false

    private var lastClickTime:Long = 0L
    /**
     * Debounces taps with a 300 ms window measured from the last accepted tap. A rejected tap does
     * not move the window. Example: accepted at 1000, a tap at 1200 is rejected (200 < 300), a tap
     * at 1350 is accepted (350 ≥ 300) and becomes the new reference.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) < 300) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    private fun onclickJoinMeeting(){
        // Two join paths. In third-party mode it either requests schedule info (with the day time
        // as a string) or joins by access code. The button state is then driven by the
        // request-status observers in onViewCreated. Otherwise the button is dimmed and disabled
        // until clickStartBt calls back.
        if(CommonApp.isThird()){
            LogUtil.d(TAG, "onclickJoinMeeting | schedule_id=$schedule_id group_id=$group_id whichDayTime=$whichDayTime accessCode=$accessCode")
            if (schedule_id > 0) {
                mBrimeZoViewModel?.requestScheduleInfo(schedule_id, group_id, whichDayTime.toString())
            } else {
                // With no schedule and a null accessCode, nothing happens.
                accessCode?.let {
                    mBrimeZoViewModel?.joinByAccessCodeWithoutCheck(it)
                }
            }
        } else {
            btnJoin?.isEnabled = false
            btnJoin?.alpha = 0.5f
            // The callback's two arguments are ignored; any completion re-enables the button.
            viewModel?.clickStartBt { _, _ ->
                btnJoin?.isEnabled = true
                btnJoin?.alpha = 1.0f
            }
        }
    }

    /**
     * Fills the static meeting fields from a MeetingDetailBean. For a null bean it only hides the
     * divider, because isShow stays false. isShow becomes true only when a repeat rule, reminder
     * overrides, a location or a non-empty description is shown, and it decides whether deviceView
     * is visible.
     */
    @SuppressLint("SetTextI18n")
    private fun setBaseData(data: MeetingDetailBean?) {
        var isShow = false

        if (data != null) {
            // Runs first so shouldHideExternalProviderItems matches this bean's provider before
            // the location row further down reads it.
            updateExternalProviderItemVisibility(data.provider)
            tvName?.text = data.summary
            tvCode?.text = "${activity?.getString(MeetingSdkResources.string.meetingsdk_access_code)}:${data.access_code}"

            // Bean times are in seconds; the formatters take milliseconds. For example, start_time
            // 3600 becomes 3600000.
            val startTime = data.start_time * 1000L
            val endTime = data.end_time * 1000L
            // When action_type is 2, the range row is formatted as all-day and the separate start
            // and end labels are hidden. Any other value shows both labels as short times.
            val isAllday = data.action_type == 2

            mciTime?.rightValue = MeetingCldrDateTimeUtil.formatMeetingDetailRange(startTime, endTime, isAllday, null)
            if (isAllday) {
                tvStartTime?.visibility = View.GONE
                tvEndTime?.visibility = View.GONE
            } else {
                tvStartTime?.visibility = View.VISIBLE
                tvEndTime?.visibility = View.VISIBLE
                tvStartTime?.text = MeetingCldrDateTimeUtil.format(startTime, MeetingDateSkeleton.SHORT_TIME)
                tvEndTime?.text = MeetingCldrDateTimeUtil.format(endTime, MeetingDateSkeleton.SHORT_TIME)
            }

            data.recurrence?.let { recurrence ->
                mciRepeat?.visibility = View.VISIBLE
                mciRepeat?.rightValue = "${activity.getString(MeetingSdkResources.string.meetingsdk_repeat)}:"+   viewModel.transRecurrence(recurrence)
                recurrence.until_date
                isShow = true
            } ?: run {
                mciRepeat?.visibility = View.GONE
            }

            // The reminder row needs both a reminders object and non-null overrides; either
            // missing hides it.
            data.reminders?.let { reminder ->
                reminder.overrides?.let {
                    mciHint?.visibility = View.VISIBLE
                    mciHint?.rightValue = viewModel.transRedminder(reminder)

                    isShow = true
                } ?: run {
                    mciHint?.visibility = View.GONE
                }
            } ?: run {
                mciHint?.visibility = View.GONE
            }

            // The label depends on the bean's own schedule_id, not the constructor's: owner for a
            // schedule, initiator otherwise. With no creator or nickname the row keeps its
            // previous value.
            data.creator?.let { creator ->
                creator.nickname?.let { name ->
                    if (data.schedule_id > 0) {
                        mciCreate?.rightValue = "${activity.getString(MeetingSdkResources.string.meetingsdk_schedule_owner)}: $name"
                    } else {
                        mciCreate?.rightValue = "${activity.getString(MeetingSdkResources.string.meetingsdk_initiator)}: $name"
                    }
                }
            }

            // The permission config hides the access-range, approval and early-start rows
            // together. Every branch below that cannot read meeting_extend (null, parse failure or
            // null result) also hides all three.
            if (SDKConfigManager.getInstance().isDisableMeetingPermission()) {
                mciRight?.visibility = View.GONE
                mciApply?.visibility = View.GONE
                mciAllowStartRL?.visibility = View.GONE
            } else {
                data.meeting_extend?.let { meetingExtend ->
                    try {
                        val meeting = Gson().fromJson(meetingExtend, MeetingExtend::class.java)
                        meeting?.let {
                            // The access-range row is only shown for corporate accounts. An
                            // allowUserRange other than the three known strings hides it.
                            if (MeetingSDKApp.getInstance().isCorpAccount) {
                                mciRight?.visibility = View.VISIBLE
                                when (meeting.allowUserRange) {
                                    "no_limit" -> mciRight?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_meeting_detail_allow_all_join)
                                    "same_company" -> mciRight?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_meeting_detail_only_local_join)
                                    "only_invited" -> mciRight?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_meeting_detail_only_invite_join)
                                    else -> mciRight?.visibility = View.GONE
                                }
                            } else {
                                mciRight?.visibility = View.GONE
                            }

                            mciApply?.visibility = if (meeting.joinNeedApprove) View.VISIBLE else View.GONE
                            mciApply?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_meeting_detail_open_join_approve)

                            mciAllowStartRL?.visibility = if (meeting.allowStartAdvanced) View.VISIBLE else View.GONE
                        } ?: run {
                            mciRight?.visibility = View.GONE
                            mciApply?.visibility = View.GONE
                            mciAllowStartRL?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        mciRight?.visibility = View.GONE
                        mciApply?.visibility = View.GONE
                        mciAllowStartRL?.visibility = View.GONE
                    }
                } ?: run {
                    mciRight?.visibility = View.GONE
                    mciApply?.visibility = View.GONE
                    mciAllowStartRL?.visibility = View.GONE
                }
            }

            var meetingExtend: MeetingExtend? = null

            // meeting_extend is parsed a second time here, separately from the permission block
            // above. A parse failure leaves meetingExtend null, and every later block then hides
            // its row through the null branch.
            try {
                meetingExtend = Gson().fromJson(data.meeting_extend, MeetingExtend::class.java)
            } catch (e: Exception) {

            }
            meetingExtend?.let {
                mclOpenCamera?.visibility = if (it.needOpenVideo) View.VISIBLE else View.GONE
            } ?: run {
                mclOpenCamera?.visibility = View.GONE
            }
            if (SDKConfigManager.getInstance().isDisableCloudRecord()) {
                mclAutoRecord?.visibility = View.GONE
            } else {
                // The auto-record row is hidden when neither recording nor summary is enabled.
                // Otherwise the label comes from the enable and enable_summary flags plus
                // content_type: 0 and 1 pick the two recording variants, and summary-only has its
                // own label.
                meetingExtend?.record?.let { record ->
                    if (!record.enable && !record.enable_summary) {
                        mclAutoRecord?.visibility = View.GONE
                    } else {
                        mclAutoRecord?.visibility = View.VISIBLE
                        // Any combination not listed, for example recording enabled with a
                        // content_type other than 0 or 1, gives an empty value while the row stays
                        // visible.
                        mclAutoRecord?.rightValue =
                            if (record.enable_summary && record.enable && record.content_type == 0) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_auto_open_video_audio_record_summary)
                            } else if (record.enable_summary && record.enable && record.content_type == 1) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_auto_open_audio_record_summary)
                            } else if (!record.enable_summary && record.enable && record.content_type == 0) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_auto_open_video_audio_record2)
                            } else if (!record.enable_summary && record.enable && record.content_type == 1) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_auto_open_audio_record2)
                            } else if (record.enable_summary && !record.enable) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_auto_open_summary)
                            } else {
                                ""
                            }
                    }
                } ?: run {
                    mclAutoRecord?.visibility = View.GONE
                }
            }
            // The meeting-type row needs both a template and a scene. When ConfigApp provides no
            // type list, the scenes "interview" and "train" map to built-in labels and every other
            // scene maps to the universal label.
            meetingExtend?.template?.let { template ->
                meetingExtend.template?.scene?.let { sence ->
                    mclMeetingType?.visibility = View.VISIBLE
                    ConfigApp.getMeetingType().let { list ->
                        if (list.isEmpty()) {
                            if (sence == "interview") {
                                mclMeetingType?.rightValue =
                                    "${activity.getString(MeetingSdkResources.string.meetingsdk_meeting_type)}: ${
                                        activity.getString(
                                            MeetingSdkResources.string.meetingsdk_interview
                                        )
                                    }"
                            } else if (sence == "train") {
                                mclMeetingType?.rightValue =
                                    "${activity.getString(MeetingSdkResources.string.meetingsdk_meeting_type)}: ${
                                        activity.getString(
                                            MeetingSdkResources.string.meetingsdk_training
                                        )
                                    }"
                            } else {
                                mclMeetingType?.rightValue =
                                    "${activity.getString(MeetingSdkResources.string.meetingsdk_meeting_type)}: ${
                                        activity.getString(
                                            MeetingSdkResources.string.meetingsdk_universal_meeting
                                        )
                                    }"
                            }
                        } else {
                            run stop@ {
                                var title = ""
                                // forEach does not stop at a match, so if several entries share
                                // the scene id, the last one's title wins. No match falls back to
                                // the universal label.
                                list.forEach {
                                    if (it.ids == sence) {
                                        title = it.title
                                    }
                                }
                                if (TextUtils.isEmpty(title)) {
                                    title = activity.getString(MeetingSdkResources.string.meetingsdk_universal_meeting)
                                }
                                mclMeetingType?.rightValue = "${activity.getString(MeetingSdkResources.string.meetingsdk_meeting_type)}: $title"
                            }
                        }

                    }
                } ?: run {
                    mclMeetingType?.visibility = View.GONE
                }
            } ?: run {
                mclMeetingType?.visibility = View.GONE
            }
            // These two checks run after the label is set and can still hide the row. It is hidden
            // in privatized builds with cloud recording disabled, and for non-corporate accounts.
            if (CommonApp.isPrivatization() && SDKConfigManager.getInstance().isDisableCloudRecord()) {
                mclMeetingType?.visibility = View.GONE
            }
            if (!MeetingSDKApp.getInstance().isCorpAccount) {
                mclMeetingType?.visibility = View.GONE
            }
            // The record-permission row appears only with a record block. The permission scope
            // string is inserted into one of three format strings chosen by which of recording and
            // summary is enabled. An unknown view_permission_range inserts an empty scope.
            if (SDKConfigManager.getInstance().isDisableCloudRecord()) {
                mclAutoRecord?.visibility = View.GONE
                mclRecordPermission?.visibility = View.GONE
            } else {
                meetingExtend?.record?.let { record ->
                    mclRecordPermission?.visibility = View.VISIBLE
                    val permission = when (record.view_permission_range) {
                        "owner" -> activity.getString(MeetingSdkResources.string.meetingsdk_record_permission_initiate)
                        "schedule_and_meeting" -> activity.getString(MeetingSdkResources.string.meetingsdk_record_permission_schedule_meeting)
                        "schedule" -> activity.getString(MeetingSdkResources.string.meetingsdk_record_permission_schedule)
                        "meeting" -> activity.getString(MeetingSdkResources.string.meetingsdk_record_permission_meeting)
                        "company" -> activity.getString(MeetingSdkResources.string.meetingsdk_record_permission_company)
                        else -> ""
                    }
                    if (record.enable && record.enable_summary) {
                        mclRecordPermission?.rightValue =
                            activity.getString(
                                MeetingSdkResources.string.meetingsdk_able_check_record_summary_file,
                                permission
                            )
                    } else if (record.enable && !record.enable_summary) {
                        mclRecordPermission?.rightValue =
                            activity.getString(
                                MeetingSdkResources.string.meetingsdk_able_check_record_file,
                                permission
                            )
                    } else if (!record.enable && record.enable_summary) {
                        mclRecordPermission?.rightValue =
                            activity.getString(
                                MeetingSdkResources.string.meetingsdk_able_check_summary_file,
                                permission
                            )
                    } else {
                        // Both flags false also hides the auto-record row, matching the earlier
                        // auto-record block.
                        mclAutoRecord?.visibility = View.GONE
                        mclRecordPermission?.visibility = View.GONE
                    }
                } ?: run {
                    mclAutoRecord?.visibility = View.GONE
                    mclRecordPermission?.visibility = View.GONE
                }
            }

            // joinMuteMic above zero shows the row. Values 1 and 2 have their own labels; a larger
            // value shows the row with empty text.
            meetingExtend?.let { meeting ->
                mclMuteMicro?.visibility = if (meeting.joinMuteMic > 0) View.VISIBLE else View.GONE
                mclMuteMicro?.rightValue =
                    when (meeting.joinMuteMic) {
                        1 -> activity.getString(MeetingSdkResources.string.meetingsdk_meeting_detail_need_mute_audio)
                        2 -> activity.getString(MeetingSdkResources.string.meetingsdk_meeting_need_mute_audio_over_6)
                        else -> ""
                    }
            } ?: run {
                mclMuteMicro?.visibility = View.GONE
            }

            meetingExtend?.let {
                // The AI-hosting row is shown only for provider 0 or 1, with an allow or disallow
                // label from ai_bot_enabled. Any other provider, or a missing extend, hides it.
                when (data.provider) {
                    0, 1 -> {
                        mclAiHosting?.visibility = View.VISIBLE
                        mclAiHosting?.rightValue =
                            if (it.ai_bot_enabled) {
                                activity.getString(MeetingSdkResources.string.meetingsdk_allow_ai_hosting_or_assistant_in_meeting)
                            } else {
                                activity.getString(MeetingSdkResources.string.meetingsdk_disallow_ai_hosting_or_assistant_in_meeting)
                            }
                    }
                    else -> {
                        mclAiHosting?.visibility = View.GONE
                    }
                }
            } ?: run {
                mclAiHosting?.visibility = View.GONE
            }

            // updateExternalProviderItemVisibility already hid the location when the flag is set.
            // This branch keeps it hidden instead of letting event_location show it again.
            if (shouldHideExternalProviderItems) {
                mciLocation?.visibility = View.GONE
            } else {
                data.event_location?.let { location ->
                    mciLocation?.visibility = View.VISIBLE
                    mciLocation?.rightValue = "${activity?.getString(MeetingSdkResources.string.meetingsdk_address)}:${location.name}"
                    isShow = true
                } ?: run {
                    mciLocation?.visibility = View.GONE
                }
            }
            // The record hint is hidden for third-party mode and for beans whose provider
            // CommonApp.isMixThirdByDef accepts.
            if (CommonApp.isThird() || CommonApp.isMixThirdByDef(data.provider)) {
                tvRecordHint?.visibility = View.GONE
            } else {
                tvRecordHint?.visibility = View.VISIBLE
            }
            // The maximum-participants row needs a positive configured maximum and neither
            // third-party condition. The number is inserted into the label as a string.
            if (MeetingSDKApp.getInstance().getWpsPlusMeetingMaxMember() > 0 && !CommonApp.isThird() && !CommonApp.isMixThirdByDef(data.provider)) {
                mciMax?.visibility = View.VISIBLE
                mciMax?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_max_participants, MeetingSDKApp.getInstance().getWpsPlusMeetingMaxMember().toString())
            } else {
                mciMax?.visibility = View.GONE
            }

            data.description?.let { desc ->
                if (TextUtils.isEmpty(desc)) {
                    tvDesc?.visibility = View.GONE
                    tvMeetingInfoExtend?.visibility = View.GONE
                } else {
                    tvDesc?.visibility = View.VISIBLE
                    // maxLines is reset to unlimited before layout so that lineCount in the posted
                    // check counts the full text, not a previously clamped height.
                    tvDesc?.maxLines = Int.MAX_VALUE
                    tvDesc?.text = desc
                    isShow = true

                    // Posted because lineCount is only valid after layout. Example: five wrapped
                    // lines show the expand toggle and clamp to 3, unless the toggle is already
                    // expanded, in which case the full text stays so a refresh keeps the user's
                    // choice.
                    tvDesc?.post {
                        if ((tvDesc?.lineCount ?: 0) > 3) {
                            tvMeetingInfoExtend?.visibility = View.VISIBLE
                            tvDesc?.maxLines = if (tvMeetingInfoExtend?.isExtended == true) Int.MAX_VALUE else 3
                        } else {
                            tvMeetingInfoExtend?.visibility = View.GONE
                            tvDesc?.maxLines = Int.MAX_VALUE
                        }
                    }
                }
            } ?: run {
                tvDesc?.visibility = View.GONE
                tvMeetingInfoExtend?.visibility = View.GONE
                tvDesc?.maxLines = Int.MAX_VALUE
            }
            // Third-party and mix-by-provider screens also get their root view adjusted after all
            // rows are set.
            if (CommonApp.isThird() || CommonApp.isMixThirdByDef(data.provider)) {
                rootView?.let {
                    ThirdRootViewAdjuster.adjust(it)
                }
            }
        }

        // Reached for a null bean as well, which leaves the divider hidden.
        deviceView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Applies the permission and state part of the screen: share, join and booking buttons, the
     * status tag, the password row and the overflow menu. A null DetailViewData changes nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun setBaseViewData(data: DetailViewData?) {
        data?.let {
            updateExternalProviderItemVisibility(it.provider)
            setMeetingInfoData(it.meetingStart)
            ivShare?.visibility = if (it.allow_invite) View.VISIBLE else View.GONE
            btnJoin?.visibility = if (it.allow_enter_meeting) View.VISIBLE else View.GONE
            btnBooking?.visibility = if (it.allow_booking_meeting) View.VISIBLE else View.GONE
            // The menu is rebuilt in a fixed order: edit (tag 1), delete (tag 2), quit (tag 3).
            // The menu icon is hidden when none applies.
            menuBtnList.clear()

            if (it.canEdit) {
                menuBtnList.add(
                    DetailMenuWindow.DetailMenuData(MeetingSdkResources.drawable.meetingsdk_detail_edit, activity.getString(MeetingSdkResources.string.meetingsdk_edit_schedule), 1)
                )
            }

            val openWatchword = it.extend?.openWatchword
            val eventWatchword = it.extend?.eventWatchword
            LogUtil.d(TAG, "setBaseViewData | openWatchword=$openWatchword  hasEventWatchword=${!TextUtils.isEmpty(eventWatchword)}")

            var pwd = ""
            // When openWatchword is 1, the watchword row is shown whenever eventWatchword is
            // non-null, even if empty. Only a non-empty watchword becomes pwd. A null watchword
            // hides the row.
            if (it.extend?.openWatchword == 1) {
                it.extend?.eventWatchword?.let { eventWatchword ->
                    if (!TextUtils.isEmpty(eventWatchword)) {
                        mciPws?.visibility = View.VISIBLE
                        mciPws?.rightValue = String.format(activity.getString(MeetingSdkResources.string.meetingsdk_join_command_format), eventWatchword)
                        pwd = eventWatchword
                    } else {
                        mciPws?.visibility = View.VISIBLE
                        mciPws?.rightValue = String.format(activity.getString(MeetingSdkResources.string.meetingsdk_join_command_format), eventWatchword)
                    }
                } ?: run {
                    mciPws?.visibility = View.GONE
                }
            } else {
                //展示口令信息
                var pinNumber: String? = it.extend?.networkMeetingConfig?.pin
                // Without an open watchword, the pin from networkMeetingConfig takes precedence
                // over extend.password. Example: empty pin and password "123" shows the password
                // and stores "123". Neither present hides the row and leaves pwd empty.
                if (!TextUtils.isEmpty(pinNumber)) {
                    mciPws?.visibility = View.VISIBLE
                    mciPws?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_join_pwd) + "：" + it.extend?.networkMeetingConfig?.pin
                    pinNumber = it.extend?.networkMeetingConfig?.pin
                    pwd = pinNumber ?: ""
                } else if (!TextUtils.isEmpty(it.extend?.password)) {
                    mciPws?.visibility = View.VISIBLE
                    mciPws?.rightValue = activity.getString(MeetingSdkResources.string.meetingsdk_join_pwd) + "：" + it.extend?.password
                    pwd = it.extend?.password ?: ""
                } else {
                    mciPws?.visibility = View.GONE
                }
            }

            LogUtil.d(TAG, "setBaseViewData | hasPwd=${pwd.isNotEmpty()}")
            // The resolved password, or an empty string, is stored on the view model on every
            // emission, replacing any earlier value.
            viewModel.pwd = pwd

            if (it.allow_delete) {
                menuBtnList.add(
                    DetailMenuWindow.DetailMenuData(MeetingSdkResources.drawable.meetingsdk_detail_delected, activity.getString(MeetingSdkResources.string.meetingsdk_del_schedule), 2)
                )
            }

            if (it.allow_quit) {
                menuBtnList.add(
                    DetailMenuWindow.DetailMenuData(MeetingSdkResources.drawable.meetingsdk_detail_delected, activity.getString(MeetingSdkResources.string.meetingsdk_quite_schedule), 3)
                )
            }

            ivMenu?.visibility = if (menuBtnList.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private var detailWindow:DetailMenuWindow? = null

    /**
     * Creates a new menu window on every tap, filled with the current menuBtnList. The click
     * handler dismisses it and then acts on the tapped entry's tag. A delete on a repeating
     * schedule first asks for a mode through ScheduleModeTypeDialog; a non-repeating one cancels
     * directly.
     */
    private fun showPopupMenu() {
        ivMenu?.let { menu ->
            activity?.let {
                detailWindow = DetailMenuWindow(it).apply {
                    mDataList = menuBtnList
                }
                detailWindow?.mClickListener = View.OnClickListener { v ->
                    detailWindow?.popupWindow?.dismiss()

                    if (v.tag == 1) {
                        viewModel.editMeeting()
                    } else if (v.tag == 2) {
                        if (viewModel.isRepeatSchedule()) {
                            val dialog = ScheduleModeTypeDialog(false)
                            dialog.listener = ScheduleModeTypeListener(this)
                            dialog.show(fragmentManager, "ScheduleModyType")
                        } else {
                            viewModel?.cancelSchedule()
                        }
                    } else if (v.tag == 3) {
                        viewModel?.quitSchedule()
                    }
                }
                // Dropped below the menu icon, shifted up by 8 dp converted to pixels.
                detailWindow?.showAsDropDown(menu, 0, -Dp2Px.convert(activity, 8f))

            }
        }
    }

    /**
     * The picked mode (1 this occurrence, 2 follow-up, 3 the whole series) goes to the cancel
     * request through the holder's current view model.
     */
    private class ScheduleModeTypeListener(val holder: DetailPhoneViewHolder?) :
        ScheduleModeTypeDialog.ModeTypeListener {
        /**
         * Reads viewModel through the holder at selection time, so a null holder or view model
         * makes the selection a no-op.
         */
        override fun onSelect(modeType: Int) {
            holder?.viewModel?.cancelSchedule(modeType)
        }

        override fun onCancel() {
        }
    }

    /**
     * Converts a millisecond span to whole minutes before formatting. Example: 0 and 5400000 give
     * 90 minutes. Integer division drops seconds, and a null bound returns an empty string.
     */
    private fun transDuration(startT: Long?, endT: Long?): String {
        return if (startT == null || endT == null) ""
        else TimeUtils.getMeetingDurationFormatToDay(
            activity,
            (endT - startT) / 1000 / 60
        )
    }

    /**
     * Always applied on the UI thread. For from == "history" both attachment blocks are hidden and
     * the list is not cached. Otherwise the list is cached first, so the expand toggle has it even
     * when the provider hides the section.
     */
    private fun setFileData(datas: LinkedList<MeetingBookingFileBean>?) {
        ThreadManager.getInstance().runOnUi {
            LogUtil.d(TAG, "setFileData | from=$from")
            if (from == "history") {
                vNoAttach?.visibility = View.GONE
                vAttach?.visibility = View.GONE
            } else {
                attachDatas = datas
                if (shouldHideExternalProviderItems) {
                    vNoAttach?.visibility = View.GONE
                    vAttach?.visibility = View.GONE
                    return@runOnUi
                }
                // Shows at most five rows, and the expand link only when there are more. The title
                // counts the full list. Example: seven files show five rows, the link, and a count
                // of 7.
                if (datas != null && datas.isNotEmpty()) {
                    vNoAttach?.visibility = View.GONE
                    vAttach?.visibility = View.VISIBLE
                    rlAttach?.visibility = View.VISIBLE
                    if (datas.size > 5) {
                        tvAttachMore?.visibility = View.VISIBLE
                    } else {
                        tvAttachMore?.visibility = View.GONE
                    }
                    attachAdapter?.setDataList(datas.take(5))
                    activity?.let { act ->
                        tvAttachTitle?.text =
                            String.format(
                                act.getString(MeetingSdkResources.string.meetingsdk_attachments_count),
                                datas.size.toString()
                            )
                    }
                } else {
                    // An empty or null list shows the add-attachment placeholder only for
                    // schedules outside privatized builds. In every other case both blocks are
                    // hidden.
                    if (isSchedule()) {
                        if (!CommonApp.isPrivatization()) {
                            vNoAttach?.visibility = View.VISIBLE
                        }
                        vAttach?.visibility = View.GONE
                        rlAttach?.visibility = View.GONE
                    } else {
                        vNoAttach?.visibility = View.GONE
                        vAttach?.visibility = View.GONE
                        rlAttach?.visibility = View.GONE
                    }
                    tvAttachMore?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same five-row rule as setFileData for recordings, without a provider check or placeholder.
     * For "history" only the section is hidden and recordDatas is not updated. An empty or null
     * list hides the section.
     */
    private fun setRecordData(datas: LinkedList<MeetingBookingFileBean>?) {
        ThreadManager.getInstance().runOnUi {
            val isFromHistory = from == "history"
            LogUtil.d(TAG, "setRecordData | isFromHistory=$isFromHistory")
            if (isFromHistory) {
                vRecord?.visibility = View.GONE
            } else {
                recordDatas = datas
                if (datas != null && datas.isNotEmpty()) {
                    vRecord?.visibility = View.VISIBLE
                    rlRecord?.visibility = View.VISIBLE
                    if (datas.size > 5) {
                        tvAllRecord?.visibility = View.VISIBLE
                    } else {
                        tvAllRecord?.visibility = View.GONE
                    }

                    recordAdapter?.setDataList(datas.take(5))
                    activity?.let { act ->
                        tvRecordTitle?.text =
                            String.format(
                                act.getString(MeetingSdkResources.string.meetingsdk_recorded_videos_count),
                                datas.size.toString()
                            )
                    }
                } else {
                    if (isSchedule()) {
                        vRecord?.visibility = View.GONE
                        rlRecord?.visibility = View.GONE
                    } else {
                        vRecord?.visibility = View.GONE
                        rlRecord?.visibility = View.GONE
                    }
                }
            }

        }
    }

    /**
     * true selects the in-progress label and background; false selects the waiting label.
     */
    private fun setMeetingInfoData(data: Boolean) {
        LogUtil.d(TAG, "setMeetingInfoData | data=$data")
        if (data) {
            ivState?.text = activity?.getString(MeetingSdkResources.string.meetingsdk_meeting_starting)?:""
            ivState?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_detail_state_tag_process_bg)
        } else {
            ivState?.text = activity?.getString(MeetingSdkResources.string.meetingsdk_waiting_to_start)?:""
            ivState?.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_detail_state_tag_will_start_bg)
        }
    }

    /**
     * A positive count hides the status tag. Zero or less shows the tag and also forces the share
     * icon visible, so that icon ends up in whichever state the later of this and setBaseViewData
     * set.
     */
    private fun setMeetingCount(count: Int) {
        LogUtil.d(TAG, "setMeetingCount | count = $count")
        if (count > 0) {
            ivState?.visibility = View.GONE
        } else {
            ivState?.visibility = View.VISIBLE
            ivShare?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setMemberList(data: MeetingDetailMemberList?) {
        // Null data or null members hides the whole contact block. An empty member list keeps the
        // block visible with only the grid hidden.
        data?.members?.let { members ->
            if (members.size > 0) {
                rcyContact?.visibility = View.VISIBLE
                var newMembers = members.map {
                    MeetingPadBookingAdapter.MeetingJoinerBean().apply {
                        copyFrom(it, 0, false)
                    }
                }
                val memberCount = members.size

                var acceptCount = 0

                var rejectCount = 0

                // accept_status 0 increments acceptCount and 2 increments rejectCount. Other
                // values count toward neither, only toward the total. Example: statuses 0, 0, 2
                // and 1 format as 4, 2 and 1.
                newMembers.forEachIndexed { index, bean ->
                    if (bean.accept_status == 0) {
                        acceptCount++
                    } else if (bean.accept_status == 2) {
                        rejectCount++
                    }
                }
                tvContactInfo?.text = String.format(activity.getString(MeetingSdkResources.string.meetingsdk_invite_result_format), memberCount, acceptCount, rejectCount)
                // The grid gets at most five beans, while setCount receives the real total. The
                // more icon appears only above five.
                if (newMembers.size > 5) {
                    newMembers = newMembers.subList(0, 5)
                }

                contactAdapter?.apply {
                    setCount(memberCount)
                    setDataList(newMembers)
                }
                tvMemberCount?.text = "${activity?.getString(MeetingSdkResources.string.meetingsdk_meeting_joiner)} (${memberCount})"
                if (memberCount > 5) {
                    ivContractMore?.visibility = View.VISIBLE
                } else {
                    ivContractMore?.visibility = View.GONE
                }
            } else {
                rcyContact?.visibility = View.GONE
            }
            cLContactInfo?.visibility = View.VISIBLE
            return
        }
        cLContactInfo?.visibility = View.GONE
    }

    /**
     * Looks up every view from the root and wires handlers. A null root leaves all fields null,
     * and every setter then silently does nothing.
     */
    override fun initView(mRootView: View?) {
        mRootView?.apply {
            ivClose = findViewById(MeetingSdkResources.id.iv_back)
            ivClose?.setOnClickListener {
                finish()
            }
            ivMenu = findViewById(MeetingSdkResources.id.iv_menu)
            ivMenu?.setOnClickListener {
                showPopupMenu()
            }

            tvName = findViewById(MeetingSdkResources.id.tv_name)
            tvCode = findViewById(MeetingSdkResources.id.tv_meeting_code)
            llMeetingCode = findViewById(MeetingSdkResources.id.ll_meeting_code)
            ivCopyCode = findViewById(MeetingSdkResources.id.iv_code_copy)
            ivCopyCode?.setOnClickListener {
                activity?.let {
                    // Copies the access code from the latest detailViewLiveData value, not from
                    // the constructor argument. No value means no copy and no toast.
                    viewModel?.detailViewLiveData?.value?.accessCode?.let { code ->
                        CopyLinkTextHelper.getInstance(activity).CopyText(code)
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_access_code_copy_success)
                    }
                }
            }

            ivShare = findViewById(MeetingSdkResources.id.iv_share)
            ivShare?.setOnClickListener { v -> viewModel?.clickInviteBt() }
            ivState = findViewById(MeetingSdkResources.id.iv_status)
            tvStartTime = findViewById(MeetingSdkResources.id.tv_start_time)
            tvEndTime = findViewById(MeetingSdkResources.id.tv_end_time)
            tvDesc = findViewById(MeetingSdkResources.id.tv_meeting_dec)
            cLContactInfo = findViewById(MeetingSdkResources.id.cl_contact)
            tvContactInfo = findViewById(MeetingSdkResources.id.tv_contact_info)
            rcyContact = findViewById(MeetingSdkResources.id.rv_contact_info)
            ivContractMore = findViewById(MeetingSdkResources.id.iv_contact_more)
            // A five-column grid, matching the five members setMemberList passes to the adapter.
            val gridLayoutManager = GridLayoutManager(activity, 5)
            rcyContact?.layoutManager = gridLayoutManager

            contactAdapter =
                MeetingPhoneBookingAdapter(activity, callback) { view ->
                    if (view.id == MeetingSdkResources.id.iv_head) {
                        // The adapter stores the item position in the head view's tag. Only an
                        // item of type 2 opens the full list, rebuilt from the current
                        // membersLiveData value, not from the truncated adapter list.
                        val position =
                            view.tag as Int
                        val bean = contactAdapter?.getItem(position)
                        val data = viewModel?.membersLiveData?.value
                        data?.members?.let { members ->
                            if (bean?.type == 2) {
                                var newList =
                                    members.map {
                                        MeetingPadBookingAdapter.MeetingJoinerBean()
                                            .apply {
                                                copyFrom(
                                                    it,
                                                    0,
                                                    false
                                                )
                                            }
                                    }
                                MeetingBookUserListFragment().apply {
                                    callBack = callback
                                    arguments = Bundle().apply {
                                        // The fragment gets type 2 and the members as a
                                        // serializable ArrayList under "data".
                                        putInt("type", 2)
                                        putSerializable("data", ArrayList<MeetingPadBookingAdapter.MeetingJoinerBean>().apply {
                                            addAll(newList)
                                        })
                                    }
                                }.show(fragmentManager, "MeetingBookUserListFragment")
                            }
                        }

                    }
                }
            // Opens the member dialog with every member from membersLiveData. Nothing opens when
            // there is no value or no members.
            ivContractMore?.setOnClickListener {
                viewModel?.membersLiveData?.value?.let { bean ->

                    bean.members?.let { members ->
                        val newList =
                            members.map {
                                MeetingPadBookingAdapter.MeetingJoinerBean()
                                    .apply {
                                        copyFrom(
                                            it,
                                            0,
                                            false
                                        )
                                    }
                            }
                        MeetingMembersFragment(newList).show(fragmentManager, "MeetingMembersFragment")
                    }
                }
            }

            rcyContact?.adapter = contactAdapter
            mciCreate = findViewById(MeetingSdkResources.id.mci_create)
            mciRight = findViewById(MeetingSdkResources.id.mci_right)
            mciApply = findViewById(MeetingSdkResources.id.mci_apply)
            mciHint = findViewById(MeetingSdkResources.id.mci_hint)
            mclOpenCamera = findViewById(MeetingSdkResources.id.mci_open_camera)
            mclSummary = findViewById(MeetingSdkResources.id.mci_summary)
            mclAutoRecord = findViewById(MeetingSdkResources.id.mci_auto_record)
            mclRecordPermission = findViewById(MeetingSdkResources.id.mci_record)
            mclMeetingType = findViewById(MeetingSdkResources.id.mci_meeting_type)
            mclMuteMicro = findViewById(MeetingSdkResources.id.mci_mute_micro)
            mclAiHosting = findViewById(MeetingSdkResources.id.mci_ai_hosting)
            addFileGroup = findViewById(MeetingSdkResources.id.group_add_file)
            addFileIV = findViewById(MeetingSdkResources.id.iv_add_file)
            addFileTV = findViewById(MeetingSdkResources.id.tv_add_file)
            addFileTV?.setOnClickListener {
                viewModel?.clickAddAttach()
            }
            // In privatized builds the add-file group is hidden once here, and no setter shows it
            // again.
            if (CommonApp.isPrivatization()) {
                addFileGroup?.visibility = View.GONE
            }
            btnInvite = findViewById(MeetingSdkResources.id.bt_invite)
            btnInvite?.setOnClickListener { v ->
                viewModel?.clickInviteBt()
            }
            btnJoin = findViewById(MeetingSdkResources.id.bt_enter)
            btnJoin?.setOnClickListener { v ->

                if (!isFastClick()) {
                    // Taps inside the 300 ms window are dropped before any join request starts.
                    onclickJoinMeeting()
                }
            }
            btnBooking = findViewById(MeetingSdkResources.id.bt_booking)
            // The booking button shares the join button's debounce timestamp. It stays dimmed and
            // disabled until bookingMeeting calls back.
            btnBooking?.setOnClickListener {
                if (!isFastClick()) {
                    btnBooking?.isEnabled = false
                    btnBooking?.alpha = 0.5f
                    viewModel?.bookingMeeting { _, _ ->
                        btnBooking?.isEnabled = true
                        btnBooking?.alpha = 1.0f
                    }
                }
            }
            mciMax = findViewById(MeetingSdkResources.id.mci_max)
            vRecord = findViewById(MeetingSdkResources.id.cl_record)
            rlRecord = findViewById(MeetingSdkResources.id.rl_record_file)
            rlRecord?.layoutManager = LinearLayoutManager(activity)

            recordAdapter = MeetingDetailFilesAdapter(activity,
                { position ->
                    LogUtil.d(TAG, "attach click position = $position")

                    // The position indexes the view model's full recording list, so it lines up
                    // with the adapter, which shows a prefix of that list. An out-of-range
                    // position or a blank jumpUrl does nothing. Otherwise the link is opened in a
                    // web fragment titled with the meeting name.
                    val recordList = (viewModel as DetailViewModel).recordList.value
                    if (recordList.isNullOrEmpty()) return@MeetingDetailFilesAdapter
                    if (recordList.isEmpty() || recordList.size <= position) return@MeetingDetailFilesAdapter
                    if (recordList[position].jumpUrl != null && !TextUtils.isEmpty(recordList[position].jumpUrl)) {
                        val title = tvName?.text?.toString() ?: ""
                        fragmentCallback?.showWebFragment(
                            EntryUrlBuilder.build(recordList[position].jumpUrl),
                            true,
                            title
                        )
                    }
                }, callback, false)

            rlRecord?.adapter = recordAdapter

            tvAllRecord = findViewById(MeetingSdkResources.id.tv_record_extend)
            tvRecordTitle = findViewById(MeetingSdkResources.id.tv_record)
            tvAllRecord?.setOnClickListener {
                // Toggles first, so the check below reads the new state. More than five files
                // switches the adapter between all and five. Five or fewer, or an empty list,
                // hides the link instead.
                tvAllRecord?.toggleExtended()
                val fileList = (viewModel as DetailViewModel).recordList.value
                if (fileList.isNullOrEmpty()) {
                    tvAllRecord?.visibility = View.GONE
                    return@setOnClickListener
                } else if (fileList.size > 5) {
                    if (tvAllRecord?.isExtended == true) {
                        recordAdapter?.setDataList(fileList)
                    } else {
                        recordAdapter?.setDataList(fileList.take(5))
                    }
                } else {
                    tvAllRecord?.visibility = View.GONE
                }
            }

            tvRecordHint = findViewById(MeetingSdkResources.id.tv_record_file_hint)
            vNoAttach = findViewById(MeetingSdkResources.id.cl_no_file)
            // Initial placeholder state before any file data arrives; setFileData overrides it
            // later.
            if (CommonApp.isPrivatization()) {
                vNoAttach?.visibility = View.GONE
            } else {
                vNoAttach?.visibility = View.VISIBLE
            }
            vNoAttach?.setOnClickListener {
                viewModel?.clickAddAttach()
            }

            vAttach = findViewById(MeetingSdkResources.id.cl_file)
            rlAttach = findViewById(MeetingSdkResources.id.rl_attach)
            rlAttach?.layoutManager = LinearLayoutManager(activity)

            // Same flow as the recording click, against fileList: the position is bounds-checked,
            // and a non-blank jumpUrl opens a titled web fragment.
            attachAdapter = MeetingDetailFilesAdapter(activity, { position ->


                LogUtil.d(TAG, "attach click position = $position")

                val fileList = (viewModel as DetailViewModel).fileList.value
                if (fileList.isNullOrEmpty()) return@MeetingDetailFilesAdapter
                if (fileList.isEmpty() || fileList.size <= position) return@MeetingDetailFilesAdapter
                if (fileList[position].jumpUrl != null && !TextUtils.isEmpty(fileList[position].jumpUrl)) {
                    val title = tvName?.text?.toString() ?: ""
                    fragmentCallback?.showWebFragment(
                        EntryUrlBuilder.build(fileList[position].jumpUrl),
                        true,
                        title
                    )
                }

            }, callback, false)
            rlAttach?.adapter = attachAdapter

            tvAttachTitle = findViewById(MeetingSdkResources.id.tv_file)
            tvAttachMore = findViewById(MeetingSdkResources.id.tv_file_extend)
            tvAttachMore?.setOnClickListener {
                // Switches between the cached full attachment list and its first five items, using
                // the state after the toggle.
                tvAttachMore?.toggleExtended()
                if (tvAttachMore?.isExtended == true) {
                    attachAdapter?.setDataList(attachDatas)
                } else {
                    attachAdapter?.setDataList(attachDatas?.take(5))
                }
            }
            deviceView = findViewById(MeetingSdkResources.id.view_line)
            timeLine = findViewById(MeetingSdkResources.id.v_line)
            mciAllowStartRL = findViewById(MeetingSdkResources.id.mci_allow_start_pre)
            mciPws = findViewById(MeetingSdkResources.id.mci_psw)
            tvMemberCount = findViewById(MeetingSdkResources.id.tv_member_count)
            mciTime = findViewById(MeetingSdkResources.id.mci_time)
            mciLocation = findViewById(MeetingSdkResources.id.mci_location)
            mciRepeat = findViewById(MeetingSdkResources.id.mci_repeat)

            tvMeetingInfoExtend = findViewById(MeetingSdkResources.id.tv_dec_extend)
            tvMeetingInfoExtend?.setOnClickListener {
                // Switches the description between three lines and unlimited, then flips the
                // indicator. setBaseData's posted check reads that indicator to keep the chosen
                // state when data is refreshed.
                if (tvDesc?.maxLines == 3) {
                    tvDesc?.maxLines = Int.MAX_VALUE
                } else {
                    tvDesc?.maxLines = 3
                }
                tvMeetingInfoExtend?.toggleExtended()
            }
        }
    }

    /**
     * Cleanup is delegated to MultiScreenUtil for this holder.
     */
    override fun onDestroy() {
        MultiScreenUtil.releaseViewHolder(this)
    }

    override fun handleScreenChange(isPad: Boolean) {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    /**
     * Reloads through the view model using the parameters already passed to setParams.
     */
    override fun refreshData() {
        LogUtil.d(TAG, "refreshData")
        viewModel?.getData()
    }

    /**
     * Back handling is decided by MultiScreenUtil for this holder.
     */
    override fun onFragmentBackPressed(): Boolean {
        return MultiScreenUtil.consumeBackPress(this)
    }

    /**
     * The view model must receive the fragment manager, callbacks and activity before getData,
     * because its navigation and dialogs use them. The MeetingViewModel comes from the activity
     * scope, so it is shared with other screens of the same activity, and is also handed to the
     * detail view model.
     */
    override fun onViewCreated(vm: DetailViewModel?) {
        viewModel = vm
        viewModel?.fragmentManager = fragmentManager
        viewModel?.setFragmentManager(fragmentCallback)
        viewModel?.setCallBack(callback)
        viewModel?.activity = activity
        mMeetingViewModel = ViewModelProvider(activity)[MeetingViewModel::class.java].apply {
            viewModel?.mMeetingViewModel = this
        }

        // Nothing is observed and no data is requested when either the view model or the fragment
        // is null. Observers use viewLifecycleOwner, so they stop with the fragment's view.
        viewModel?.let { viewModel ->
            fragment?.let { fragment ->
                viewModel.detailLiveData.observe(fragment.viewLifecycleOwner) { data ->
                    LogUtil.d(TAG, "detailLiveData | data is ${data?.toString()}")
                    setBaseData(data)
                }
                viewModel.fileList.observe(fragment.viewLifecycleOwner) {
                    setFileData(it)
                }
                viewModel.recordList.observe(fragment.viewLifecycleOwner) {
                    setRecordData(it)
                }
                viewModel.membersLiveData.observe(fragment.viewLifecycleOwner) { data ->
                    LogUtil.d(TAG, "membersLiveData | data is ${data?.toString()}")
                    setMemberList(data)
                }

                viewModel.meetingCountLiveData.observe(fragment.viewLifecycleOwner) { data ->
                    LogUtil.d(TAG, "meetingCountLiveData | data is $data")
                    setMeetingCount(data!!)
                }

                viewModel.detailViewLiveData.observe(fragment.viewLifecycleOwner) { data ->
                    LogUtil.d(TAG, "detailViewData | data is ${data?.toString()}")
                    setBaseViewData(data)
                }

                viewModel.closeLiveData.observe(fragment.viewLifecycleOwner) {
                    finish()
                }

                // setParams runs right before getData so the first load uses this screen's
                // identifiers.
                viewModel.setParams(accessCode, schedule_id, group_id, whichDayTime, from)
                viewModel.getData()
            }
        }

        fragment?.also { fragment ->
            mMeetingViewModel?.detailRefreshLiveData?.let { liveData ->
                // 以观察者自身的 identityHashCode 作为注册的 key
                val observer = Observer<MeetingScheduleUpdateData.MeetingScheduleUpdateBean> { data ->
                    viewModel?.refresh(data?.taskId, data?.teamId, data?.startTime)
                }
                // Each schedule update forwards its task id, team id and start time to
                // viewModel.refresh, which may be null if no view model was attached.
                liveData.observeWithKey(
                    System.identityHashCode(observer),
                    fragment.viewLifecycleOwner,
                    observer
                )
            }
            // In third-party and mix modes the join button is dimmed and disabled while a request
            // is STARTING. It is restored on SUCCESS or FAILED; other states leave it unchanged.
            if (CommonApp.isThird()) {
                mBrimeZoViewModel?.getRequestStatusLiveData()?.let {
                    it.observe(fragment.viewLifecycleOwner) { state ->
                        when (state) {
                            ThirdRequestStatus.STARTING -> {
                                btnJoin?.isEnabled = false
                                btnJoin?.alpha = 0.5f
                            }
                            ThirdRequestStatus.SUCCESS, ThirdRequestStatus.FAILED -> {
                                btnJoin?.isEnabled = true
                                btnJoin?.alpha = 1.0f
                            }
                            else -> {}
                        }
                    }
                }
            } else if (CommonApp.isMix()) {
                KMixManager.viewModel.requestStatusData.observe(fragment.viewLifecycleOwner) { state ->
                    when (state) {
                        ThirdRequestStatus.STARTING -> {
                            btnJoin?.isEnabled = false
                            btnJoin?.alpha = 0.5f
                        }
                        ThirdRequestStatus.SUCCESS, ThirdRequestStatus.FAILED -> {
                            btnJoin?.isEnabled = true
                            btnJoin?.alpha = 1.0f
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 根据 provider 决定会议号、创建人、位置和附件相关区块的显示隐藏；provider 为 4 或 5 时隐藏
     */
    private fun updateExternalProviderItemVisibility(provider: Int) {
        // The result is also stored in shouldHideExternalProviderItems for setBaseData and
        // setFileData. A visible provider restores only the code and creator rows; location and
        // attachments are left for their own setters to show.
        val hide = provider == 4 || provider == 5
        shouldHideExternalProviderItems = hide
        val visibility = if (hide) View.GONE else View.VISIBLE
        llMeetingCode?.visibility = visibility
        mciCreate?.visibility = visibility
        if (hide) {
            mciLocation?.visibility = View.GONE
            vNoAttach?.visibility = View.GONE
            vAttach?.visibility = View.GONE
        }
    }
}
