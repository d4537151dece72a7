/*
 * Drives the phone-layout detail screen for a past meeting. It first fills the views from the
 * HistoryItemBusBean passed in. Once onViewCreated has wired up the HistoryDetailViewModel, it
 * fills them again from that view model's LiveData. The recording and attachment sections each
 * show at most five rows until their extend toggle is opened. Attachments accumulate across
 * updates with duplicates dropped by wpsFileId, while recordings are replaced on each update. The
 * back icon and the view model's closeLiveData both end in finish(), which either pops the back
 * stack or ends the activity.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.detail.viewholder.phone

import android.content.res.Configuration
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.MeetingDetailFilesAdapter
import cn.norvavio.yun.meetingsdk.ui.detail.viewholder.phone.DetailMenuWindow
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.HistoryDetailViewModel
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.viewholder.IHistoryDetailViewHolder
import cn.norvavio.yun.meetingsdk.ui.home.widget.HistoryItemMemberWidget
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingsdk.widget.ExtendDrawableTextView
import java.util.ArrayList
import java.util.LinkedList
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

/**
 * The constructor ids and history bean are handed to the view model in onViewCreated. accessCode
 * is mutable because detailLiveData can replace it, so later reconvene and schedule-jump clicks
 * use the newer value.
 */
class HistoryDetailPhoneViewHolder constructor(
    fragment: Fragment?,
    activity: FragmentActivity?,
    fragmentManager: FragmentManager?,
    view: View?,
    callback: IWebMeetingCallback?,
    fragmentCallback: IFragmentCallback?,
    private var meetingId: Long,
    private var accessCode: String?,
    private var schedule_id: Long,
    private var group_id: Long,
    private var whichDayTime: Long,
    private var provider: Int,
    private var historyItemData: HistoryItemBusBean?
) : BaseMultiScreenHolder<HistoryDetailViewModel>(fragment, activity, fragmentManager, view, callback, fragmentCallback), IHistoryDetailViewHolder {


    companion object {
        const val TAG = "DetailPhoneViewHolder"
    }

    /**
     * Attachments shown so far. setFileData only ever adds to this list. It feeds both the
     * five-row preview and the expanded list.
     */
    private var attachDatas = LinkedList<MeetingBookingFileBean>()

    private var tvName: TextView? = null
    private var tvCode: TextView? = null
    private var tvTime: TextView? = null
    private var tvJumpSchedule: TextView? = null
    private var tvCreate: TextView? = null
    private var twMember: HistoryItemMemberWidget? = null

    private var ivShare: ImageView? = null
    private var ivClose: ImageView? = null

    /**
     * Each file section is a header container plus a RecyclerView. setFileData and setRecordData
     * hide both together when their section has no entries.
     */
    private var vAttach: ConstraintLayout? = null
    private var tvAttachTitle: TextView? = null
    private var tvAttachMore: ExtendDrawableTextView? = null
    private var rlAttach: RecyclerView? = null
    private var vRecord: ConstraintLayout? = null
    private var tvRecordTitle: TextView? = null
    private var tvAllRecord: ExtendDrawableTextView? = null
    private var rlRecord: RecyclerView? = null
    private var tvAllAttach: TextView? = null
    private var btReconvene: Button? = null
    private var deviceView: View? = null

    private var addFileGroup: View? = null
    private var addFileIV: ImageView? = null
    private var addFileTV: TextView? = null

    private var detailWindow: DetailMenuWindow? = null
    private var mMeetingViewModel: MeetingViewModel? = null
    private var mBrimeZoViewModel: BrimeZoViewModel? = null
    private var attachAdapter: MeetingDetailFilesAdapter? = null
    private var recordAdapter: MeetingDetailFilesAdapter? = null
    private var recordDatas: LinkedList<MeetingBookingFileBean>? = null

    /**
     * Time of the last click that isFastClick let through. It starts at 0, so the first call
     * returns false.
     */
    private var lastClickTime: Long = 0L



    /**
     * Returns true when under 300 ms have passed since the last accepted click, and in that case
     * keeps the stored time. A burst of taps is therefore measured from its first accepted tap.
     * Example: accepted at 1000, a tap at 1200 gives true, a tap at 1350 gives false and stores
     * 1350. Synchronized keeps the read, compare and write together across threads.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - this.lastClickTime < 300L) {
            return true
        }
        this.lastClickTime = currentClickTime
        return false
    }

    /**
     * Only when CommonApp.isThird() is true and an activity exists is the shared BrimeZoViewModel
     * instance fetched. Otherwise mBrimeZoViewModel stays null.
     */
    init {
        if (CommonApp.isThird() && activity != null) {
            mBrimeZoViewModel = BrimeZoViewModel.getInstance()
        }
    }


    /**
     * Dismisses the menu popup if it is showing. With more than one back stack entry it pops only
     * the top entry. With exactly one entry it finishes the whole activity. With zero entries it
     * does nothing.
     */
    private fun finish() {
        detailWindow?.popupWindow?.takeIf { it.isShowing }?.dismiss()
        activity?.let {
            val fm = it.supportFragmentManager
            if (fm.backStackEntryCount > 1) {
                fm.popBackStack()
            } else if (fm.backStackEntryCount == 1) {
                it.finish()
            }
        }
    }

    override fun handleScreenChange(isPad: Boolean) {
        // do nothing;
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    /**
     * Looks up the views and installs the click handlers; no meeting data is bound here. Both file
     * lists use MeetingDetailFilesAdapter with a click lambda. The lambda opens the row's jumpUrl,
     * built through EntryUrlBuilder, in a web fragment, and does nothing when jumpUrl is empty.
     */
    override fun initView(view: View?) {
        view?.let {
            ivClose = it.findViewById(R.id.iv_back)
            ivClose?.setOnClickListener { finish() }
            tvName = it.findViewById(R.id.tv_name)
            tvCode = it.findViewById(R.id.tv_meeting_code)
            tvTime = it.findViewById(R.id.tv_time)
            tvCreate = it.findViewById(R.id.tv_initlator)
            twMember = it.findViewById(R.id.tw_members)
            twMember?.setActivity(activity)
            ivShare = it.findViewById(R.id.iv_share)
            ivShare?.setOnClickListener { viewModel?.clickInviteBt() }
            addFileGroup = it.findViewById(R.id.group_add_file)
            addFileIV = it.findViewById(R.id.iv_add_file)
            addFileTV = it.findViewById(R.id.tv_add_file)
            addFileTV?.setOnClickListener {
                // The view model handles adding a file only when the history item has a positive
                // scheduleId. A null item counts as 0, so it gets the toast instead.
                if ((historyItemData?.scheduleId ?: 0L) > 0L && viewModel != null) {
                    viewModel?.clickAddAttach()
                } else {
                    ToastUtil.showCenterToast(activity.getString(R.string.meetingsdk_please_go_to_the_computer_to_upload_files))
                }
            }
            // When CommonApp.isPrivatization() is true, the add-file group is hidden.
            if (CommonApp.isPrivatization()) {
                addFileGroup?.visibility = View.GONE
            }
            /**
             * 录制文件
             */
            vRecord = it.findViewById(R.id.cl_record)
            rlRecord = it.findViewById(R.id.rl_record_file)
            rlRecord?.layoutManager = LinearLayoutManager(activity)
            // Recording rows use the meeting title currently in tvName as the web page title.
            // Attachment rows use their own fileName instead.
            recordAdapter = MeetingDetailFilesAdapter(activity, { position: Int ->
                LogUtil.d(TAG, "attach click position = $position")
                val bean = recordAdapter?.getItem(position)
                bean?.apply attach@{
                    if (!TextUtils.isEmpty(this.jumpUrl)) {
                        val title = tvName?.text.toString()
                        fragmentCallback?.showWebFragment(
                            EntryUrlBuilder.build(this.jumpUrl),
                            true,
                            title
                        )
                    }
                }
            },
                callback,
                false
            )
            rlRecord?.adapter = recordAdapter
            tvAllRecord = it.findViewById(R.id.tv_record_extend)
            tvRecordTitle = it.findViewById(R.id.tv_record)
            // The toggle flips first, and then the list is re-read from the view model's
            // recordList. With five or fewer recordings the toggle hides itself and leaves the
            // adapter as it is. Otherwise the collapsed state shows the first five and the
            // extended state shows all.
            tvAllRecord?.setOnClickListener {
                tvAllRecord?.toggleExtended()
                val list = viewModel?.recordList?.value
                if (list.isNullOrEmpty() || list.size <= 5) {
                    tvAllRecord?.visibility = View.GONE
                    return@setOnClickListener
                }
                if (tvAllRecord?.isExtended != true) {
                    recordAdapter?.setDataList(list.take(5))
                } else {
                    recordAdapter?.setDataList(list)
                }
            }
            /**
             * 附件文件
             */
            vAttach = it.findViewById(R.id.cl_file)
            rlAttach = it.findViewById(R.id.rl_attach)
            rlAttach?.layoutManager = LinearLayoutManager(activity)
            attachAdapter = MeetingDetailFilesAdapter(activity, { position: Int ->
                LogUtil.d(TAG, "attach click position = $position")
                val bean = attachAdapter?.getItem(position)
                bean?.apply attach@{
                    if (!TextUtils.isEmpty(this.jumpUrl)) {
                        val title = this.fileName
                        fragmentCallback?.showWebFragment(
                            EntryUrlBuilder.build(this.jumpUrl),
                            true,
                            title
                        )
                    }

                }
            },
                callback,
                false
            )
            rlAttach?.adapter = attachAdapter
            tvAttachTitle = it.findViewById(R.id.tv_file)
            tvAttachMore = it.findViewById(R.id.tv_file_extend)
            // Unlike the record toggle, this one reads the accumulated attachDatas. Extended shows
            // every entry, collapsed shows the first five.
            tvAttachMore?.setOnClickListener {
                tvAttachMore?.toggleExtended()
                if (tvAttachMore?.isExtended == true) {
                    attachAdapter?.setDataList(attachDatas)
                } else {
                    attachAdapter?.setDataList(attachDatas.take(5))
                }
            }

            deviceView = it.findViewById<View>(R.id.view_line)
            btReconvene = it.findViewById(R.id.bt_reconvene)
            // A null historyItemData makes the click do nothing. The access code passed is the
            // current field value, which detailLiveData may have replaced.
            btReconvene?.setOnClickListener {
                historyItemData?.let bean@{ item ->
                    if (item.scheduleId > 0L) {
                        //重开定时
                        viewModel?.reconveneMeeting(accessCode)
                    } else {
                        //重开即时
                        viewModel?.createMeeting()
                    }
                }
            }
            tvJumpSchedule = it.findViewById(R.id.tv_jump_schedule)
        }
    }

    /**
     * Reads the constructor's schedule_id, whereas the other schedule checks in this class read
     * the history bean's scheduleId.
     */
    private fun isSchedule(): Boolean {
        return schedule_id > 0
    }

    /**
     * Fills the header and both file sections from the given bean; a null bean leaves every view
     * untouched.
     */
    private fun setView(data: HistoryItemBusBean?) {
        data?.apply {
            tvName?.text = title
            tvCode?.apply {
                text = String.format(
                    this@HistoryDetailPhoneViewHolder.activity.getString(R.string.meetingsdk_time_accesscode),
                    accessCode
                )
            }
            // The bean's times are multiplied by 1000 before formatting, so a start of 1700000000
            // is passed on as 1700000000000.
            val startTime = startTime * 1000L
            val endTime = endTime * 1000L
            tvTime?.text = MeetingCldrDateTimeUtil.formatMeetingDetailRange(
                startTime,
                endTime,
                false,
                null
            )
            tvCreate?.text = creatorName

            /**
             * 录制文件
             */
            val list = LinkedList<MeetingBookingFileBean>()
            // Each record is converted with MeetingBookingFileBean.trans, and entries it returns
            // null for are dropped. The owner label joins the localized owner string and the
            // creator name with a space.
            data.recordList?.takeIf { it.isNotEmpty() }?.forEach {
                MeetingBookingFileBean.trans(it)?.apply {
                    this.owner = activity?.getString(R.string.meetingsdk_detail_owner) + " " + data.creatorName
                    list.add(this)
                }
            }
            setRecordData(list)

            /**
             * 附件文件
             */
            val fileList = LinkedList<MeetingBookingFileBean>()
            // Attachments are converted the same way and also get nike set to the creator name.
            // setFileData then merges them with what is already shown rather than replacing it.
            data.fileItemBeans?.takeIf { it?.isNotEmpty() == true }?.forEach { item ->
                MeetingBookingFileBean.trans(item)?.apply {
                    this.owner = activity?.getString(R.string.meetingsdk_detail_owner) + " " + data.creatorName
                    this.nike = data.creatorName
                    fileList.add(this)
                }
            }
            setFileData(fileList)

            ivShare?.visibility = View.VISIBLE
            // The schedule link appears only for a positive scheduleId. It opens the meeting
            // detail page with the constructor's ids and the current accessCode field.
            if (this.scheduleId > 0L) {
                tvJumpSchedule?.text =
                    activity.getString(R.string.meetingsdk_view_schedule_detail) + " >"
                tvJumpSchedule?.visibility = View.VISIBLE
                tvJumpSchedule?.setOnClickListener {
                    viewModel?.enterMeetingDetailPage(
                        this@HistoryDetailPhoneViewHolder.meetingId,
                        this@HistoryDetailPhoneViewHolder.accessCode,
                        schedule_id,
                        group_id,
                        whichDayTime
                    )
                }
            } else {
                tvJumpSchedule?.visibility = View.GONE
            }
            //无预定并且为rmeet，不支持重开，隐藏“重开”入口
            if (this.scheduleId <= 0L && CommonApp.isRMeet()) {
                LogUtil.d(TAG, "setView | No schedule and isRMeet gone reconvene button")
                btReconvene?.visibility = View.GONE
            }
        }
    }


    /**
     * The bean is shown first. The view model then receives the fragment manager, callbacks,
     * activity and the activity-scoped MeetingViewModel. Observers are registered before the data
     * request goes out. All observers are registered only when a fragment exists, and they are
     * bound to its view lifecycle.
     */
    override fun onViewCreated(vm: HistoryDetailViewModel?) {
        setView(historyItemData)
        viewModel = vm
        viewModel?.fragmentManager = fragmentManager
        viewModel?.setFragmentManager(fragmentCallback)
        viewModel?.setCallBack(callback)
        viewModel?.activity = activity
        // ViewModelProvider(activity) scopes MeetingViewModel to the activity. Other code asking
        // for it through the same activity gets this same instance.
        mMeetingViewModel = ViewModelProvider(activity).get(MeetingViewModel::class.java)
        viewModel?.mMeetingViewModel = mMeetingViewModel
            fragment?.also {
                viewModel?.run {
                    // A non-empty access_code replaces both the stored accessCode and the shown
                    // code. An empty one leaves both unchanged.
                    detailLiveData.observe(it.viewLifecycleOwner, {
                        LogUtil.d(TAG, "detailLiveData | data is ${it.toString()}")
                        if (!TextUtils.isEmpty(it.access_code)) {
                            accessCode = it.access_code
                            tvCode?.apply {
                                text = String.format(
                                    this@HistoryDetailPhoneViewHolder.activity.getString(R.string.meetingsdk_time_accesscode),
                                    it.access_code
                                )
                            }
                        }
                        historyItemData?.let { history ->
                            if (history.scheduleId > 0 && !it.allow_reinitiate) {
                                //有预定并且不允许重开，隐藏“重开”入口
                                btReconvene?.visibility = View.GONE
                            }
                        }
                    })
                    fileList.observe(it.viewLifecycleOwner, {
                        setFileData(it)
                    })
                    recordList.observe(it.viewLifecycleOwner, {
                        setRecordData(it)
                    })
                    joinMembers.observe(it.viewLifecycleOwner, {
                        setMemberList(it)
                    })
                    detailViewLiveData.observe(it.viewLifecycleOwner, {
                        LogUtil.d(TAG, "detailViewData | data is ${it.toString()}")

                    })
                    // Any emission closes the screen, whatever value it carries.
                    closeLiveData.observe(it.viewLifecycleOwner, {
                        finish()
                    })
                    // Parameters must be set before getData() so the request uses this holder's
                    // ids (inside run, schedule_id and historyItemData would name the view model's own).
                    setParams(meetingId, provider, accessCode, this@HistoryDetailPhoneViewHolder.schedule_id, group_id, whichDayTime,
                        this@HistoryDetailPhoneViewHolder.historyItemData)
                    getData()
                }
        }
        fragment?.also {
            mMeetingViewModel?.also {
                // Refresh updates come from the activity-scoped MeetingViewModel. Their taskId,
                // teamId and startTime are passed to refresh as they are, possibly null. The key
                // is the observer's identity hash, so each call of onViewCreated registers under a
                // key of its own.
                it.detailRefreshLiveData?.let { detailPhoneRefreshBean ->
                    val observer = Observer<MeetingScheduleUpdateData.MeetingScheduleUpdateBean> {
                        viewModel?.refresh(
                            it?.taskId,
                            it?.teamId,
                            it?.startTime
                        )
                    }
                    detailPhoneRefreshBean.observeWithKey(
                        System.identityHashCode(observer),
                        this.fragment!!.viewLifecycleOwner,
                        observer
                    )
                }


            }

        }
    }

    /**
     * Back handling is delegated to MultiScreenUtil with this holder, and its result decides
     * whether the press is consumed.
     */
    override fun onFragmentBackPressed(): Boolean {
        return MultiScreenUtil.consumeBackPress(this)
    }

    /**
     * Builds a placeholder joiner rather than a real member: type 2, id "footer", an empty name
     * and icon, and neither host nor deletable.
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
     * Releases this holder through MultiScreenUtil. The observers registered with observe are tied
     * to the fragment's view lifecycle owner rather than to this method.
     */
    override fun onDestroy() {
        MultiScreenUtil.releaseViewHolder(this)
    }

    /**
     * Runs on the UI thread through ThreadManager and merges instead of replacing. The first
     * non-empty batch is copied in whole; later batches add only entries whose wpsFileId is not
     * yet held. For example, held {a,b} plus incoming {b,c} gives {a,b,c}. A null or empty batch
     * adds nothing but still refreshes visibility.
     */
    private fun setFileData(datas: LinkedList<MeetingBookingFileBean>?) {
        ThreadManager.getInstance().runOnUi {
            if (!datas.isNullOrEmpty()) {
                if (attachDatas.isEmpty()) {
                    attachDatas.addAll(datas)
                } else {
                    datas.forEach {
                        if (attachDatas.find { file ->
                                file.wpsFileId == it.wpsFileId
                            } == null) {
                            attachDatas.add(it)
                        }
                    }
                }

            }

            if (attachDatas.isNullOrEmpty()) {
                if (isSchedule()) { //无附件，预约会议
                    vAttach?.visibility = View.GONE
                    rlAttach?.visibility = View.GONE
                } else {
                    vAttach?.visibility = View.GONE
                    rlAttach?.visibility = View.GONE
                }
                tvAttachMore?.visibility = View.GONE
            } else {
                vAttach?.visibility = View.VISIBLE
                rlAttach?.visibility = View.VISIBLE
                // The toggle appears only when there is more than a page of five. For example, 7
                // attachments show 5 rows, the toggle, and the count 7 in the title.
                if (attachDatas.size > 5) {
                    tvAttachMore?.visibility = View.VISIBLE
                } else {
                    tvAttachMore?.visibility = View.GONE
                }
                attachAdapter?.setDataList(attachDatas.take(5))
                tvAttachTitle?.apply {
                    // The title string comes from the application; if AppUtil.getApp() returns
                    // null, the title becomes empty.
                    text = AppUtil.getApp()?.getString(
                        R.string.meetingsdk_attachments_count,
                        attachDatas.size.toString()
                    ) ?: ""
                }
            }
        }
    }

    /**
     * A null or empty list returns early, so the widget keeps what it showed before. Each member
     * becomes a joiner with only the avatar and name set.
     */
    private fun setMemberList(data: List<MeetingMembersBean>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        val bean = ArrayList<MeetingPadBookingAdapter.MeetingJoinerBean>()
        data.forEach {
            MeetingPadBookingAdapter.MeetingJoinerBean().apply {
                this.iconUrl = it.avatar
                this.name = it.name
            }.let {
                bean.add(it)
            }
        }
        twMember?.refresh(bean)
    }

    /**
     * 是否显示录制列表
     */
    private fun setRecordData(datas: LinkedList<MeetingBookingFileBean>?) {
        // Also posted to the UI thread. When the meeting_record_visible feature is off, only the
        // list is hidden and the data is not stored. Otherwise the new list replaces recordDatas
        // outright, with no merging. A non-empty list shows its first five rows; for example, 8
        // recordings give 5 rows and the count 8.
        ThreadManager.getInstance().runOnUi {
            val isDisableRecord = FeatureVisibleManager.getInstance().isFeatureVisible("meeting_record_visible").not()
            LogUtil.d(TAG, "setRecordData | isDisableRecord=${isDisableRecord}")
            if (isDisableRecord) {
                rlRecord?.visibility = View.GONE
                return@runOnUi
            }
            recordDatas = datas
            if (datas.isNullOrEmpty()) {
                if (isSchedule()) {
                    vRecord?.visibility = View.GONE
                    rlRecord?.visibility = View.GONE
                } else {
                    vRecord?.visibility = View.GONE
                    rlRecord?.visibility = View.GONE

                }
            } else {
                vRecord?.visibility = View.VISIBLE
                rlRecord?.visibility = View.VISIBLE
                recordAdapter?.setDataList(datas.take(5))
                // The title is set only while the activity is non-null. The count is the full list
                // size, not the five rows shown.
                activity?.let {
                    val tvAttachTitleText = String.format(
                        it.getString(R.string.meetingsdk_recorded_videos_count),
                        datas.size.toString()
                    )
                    tvRecordTitle?.text = tvAttachTitleText
                }
            }
        }
    }
}
