/*
 * Drives the phone layout of the meeting history list. It connects a load-more-only
 * SmartRefreshLayout and a sticky-header RecyclerView to a HistoryViewModel, and routes taps on
 * rows to a web page, a file dialog or the meeting detail page. Data flows one way from the view
 * model's live data (refresh, update, load, load-more finished) into HistoryListAdapter. Scroll
 * state flows the other way: dragging asks the view model to cache records, and going idle sends
 * it the visible slice of adapter data. initView creates the adapter that the observers set up in
 * onViewCreated feed, and detail navigation ends in enterMeetingDetailPage, which packs a Bundle
 * for fragmentCallback.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history.viewholder

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.TimeUtils
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingScheduleList
import cn.norvavio.yun.meetingsdk.bean.ScheduleInfoBean
import cn.norvavio.yun.meetingbase.common.base.layoutManager.TryCatchLinearLayoutManager as KWrapLinearLayoutManager
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryFileDialog
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryFilterDialog
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryListAdapter
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryViewModel
import cn.norvavio.yun.meetingsdk.ui.home.history.IHistoryViewHolder
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import com.google.gson.Gson
import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import java.util.Calendar
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

/**
 * Phone implementation of IHistoryViewHolder that is also its own click listener; onClick
 * dispatches on view id, and for row views reads the adapter position from the view's tag.
 */
class HistoryPhoneViewHolder(
    fragment: Fragment?,
    activity: FragmentActivity?,
    fragmentManager: FragmentManager?,
    view: View?,
    callback: IWebMeetingCallback?,
    fragmentCallback: IFragmentCallback?
) : BaseMultiScreenHolder<HistoryViewModel>(fragment, activity, fragmentManager, view, callback, fragmentCallback),
    IHistoryViewHolder, View.OnClickListener {


    private var mBackIv: ImageView? = null

    /**
     * Filter entry view; hidden when CommonApp.isXy() is true, so the filter dialog cannot be
     * opened in that case.
     */
    private var mFilterRL: View? = null
    private var mLLTips: LinearLayout? = null

    /**
     * Pull-to-refresh is switched off here; only load-more is enabled, paged by the last item's
     * startTime.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * The scroll listener casts this list's layout manager to LinearLayoutManager, so any
     * replacement manager must stay a subclass of it.
     */
    internal var mListView: RecyclerView? = null

    private var mAdapter: HistoryListAdapter? = null


    /**
     * Registered only inside the post block in initView; DRAGGING caches records before the
     * visible rows change, and IDLE reports the new visible range.
     */
    private var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {// 静止没有滚动
                    // 获取第一个可见的item的位置
                    Log.d(TAG, "SCROLL_STATE_IDLE")
                    // With an empty list both positions come back as RecyclerView.NO_POSITION
                    // (-1); getVisibleDataList then fails on subList(-1, 0) and yields null.
                    val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    // 获取最后一个可见的item的位置
                    val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Positions are inclusive: first 3 and last 7 describe five rows.
                    getVisibleRange(firstVisibleItem, lastVisibleItem)

                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {// 拖动
                    Log.d(TAG, "SCROLL_STATE_DRAGGING")
                    viewModel?.cacheRecordList()
                }
                else -> {// 惯性滚动
                    Log.d(TAG, "SCROLL_STATE_SETTLING")
                }
            }
        }

    }

    // 获取当前显示的数据
    internal fun getVisibleRange(firstVisibleItem: Int, lastVisibleItem: Int) {
        Log.d(TAG, "Visible items range: $firstVisibleItem to $lastVisibleItem")
        // getRecordList receives null when the range could not be cut from the adapter data.
        viewModel?.getRecordList(getVisibleDataList(firstVisibleItem, lastVisibleItem))
    }

    /**
     * Attached together with the scroll listener in the posted block and detached in onDestroy.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver = HistoryAdapterDataObserver()

    companion object {
        const val TAG = "HistoryPhoneViewHolder"
    }


    /**
     * The phone layout needs no adjustment on screen changes, so this is left empty.
     */
    override fun handleScreenChange(isPad: Boolean) {
    }

    override fun initView(view: View?) {
        mRefreshLayout = view?.findViewById(R.id.refreshLayout)
        mRefreshLayout?.setEnableRefresh(false)
        mRefreshLayout?.setEnableLoadMore(true)
        mRefreshLayout?.setOnLoadMoreListener {
            // The startTime of the adapter's last item acts as the paging cursor; null is passed
            // when mAdapter is null or getLastData returns null.
            viewModel?.loadData(getLastData()?.startTime)
        }

        view?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            // Uses the local finish, which pops the back stack before closing the activity.
            finish()
        }
        mLLTips = view?.findViewById(R.id.ll_tips)
        mListView = view?.findViewById<RecyclerView>(R.id.rv_body)
        val manager = KWrapLinearLayoutManager(activity)
        mAdapter = HistoryListAdapter(activity, this, callback)
        mListView?.adapter = mAdapter
        mListView?.layoutManager = manager
        // The decoration is built from mAdapter, so the adapter has to be created before this
        // line.
        mListView?.addItemDecoration(StickyRecyclerHeadersDecoration(mAdapter))

        // Because the data observer is registered in the same deferred block, adapter changes made
        // before this runs do not reach HistoryAdapterDataObserver.
        mListView?.post {
            // 当RecyclerView已经绘制完成时立即添加监听器
            mListView?.addOnScrollListener(scrollListener)
            mAdapter?.registerAdapterDataObserver(adapterDataObserver)
        }


        mFilterRL = view?.findViewById(R.id.iv_filter)
        mFilterRL?.setOnClickListener(this)
        mFilterRL?.visibility = if (CommonApp.isXy()) View.GONE else View.VISIBLE

    }


    private fun getLastData(): HistoryItemBusBean? {
        return mAdapter?.getLastData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * Back handling is delegated to MultiScreenUtil, which decides whether this holder consumes
     * the press.
     */
    override fun onFragmentBackPressed(): Boolean {
        return MultiScreenUtil.consumeBackPress(this)
    }

    /**
     * Only the data observer is detached here; the scroll listener stays on the list view.
     */
    override fun onDestroy() {
        mAdapter?.unregisterAdapterDataObserver(adapterDataObserver)
    }

    /**
     * Observers are attached before getCache and refreshData, so both the cached list and the
     * fresh list arrive through mRefreshListData.
     */
    override fun onViewCreated(vm: HistoryViewModel?) {
        viewModel = vm
        viewModel?.mRefreshListData?.observe(fragment) {
            it?.also {
                // isUpdate selects an in-place adapter update; otherwise the whole list is
                // replaced and isGetRecordList is passed on.
                if (it.isUpdate) {
                    update(it.dataList?.filterNotNull())
                } else {
                    // filterNotNull drops null entries so the adapter only sees real items.
                    refresh(it.dataList?.filterNotNull(), it.isGetRecordList)
                }
            }
        }
        viewModel?.mLoadListData?.observe(fragment) {
            load(it?.filterNotNull())
        }
        viewModel?.mRefreshFinishCtr?.observe(fragment) {
            // Any emission ends the load-more spinner; the emitted value is ignored.
            mRefreshLayout?.finishLoadMore()
        }
        viewModel.getCache()
        viewModel?.refreshData()
    }

    private fun load(dataList: List<HistoryItemBusBean>?) {
        mAdapter?.load(dataList)
    }

    private fun refresh(dataList: List<HistoryItemBusBean>?, isGetRecordList: Boolean) {
        LogUtil.d("HistoryPhoneViewHolder", "refresh | isGetRecordList=$isGetRecordList dataList=${dataList?.size}")
        // HistoryRefreshCallback is given the flag and this holder so it can act after the adapter
        // finishes refreshing.
        mAdapter?.refresh(dataList, HistoryRefreshCallback(isGetRecordList, this))
    }

    private fun update(dataList: List<HistoryItemBusBean>?) {
        LogUtil.d("HistoryPhoneViewHolder", "update | dataList=${dataList?.size}")
        // An empty or null update is ignored, so the adapter keeps its current rows.
        if (dataList.isNullOrEmpty()) {
            return
        }
        mAdapter?.update(dataList, HistoryUpdateCallback())
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.rl_icon -> {
                // Precondition: the adapter must store the row's Int position in the view tag; a
                // missing or non-Int tag makes this cast throw.
                val position = v?.tag as Int
                val data = mAdapter?.getItem(position)
                data?.also {
                    enterFileDialog(data)
                }
            }
            R.id.rl_item -> {
                val position = v?.tag as Int
                val data = mAdapter?.getItem(position)
                data?.also {
                    enterDetail(data)
                }
            }
            R.id.iv_filter -> {
                // Opens the filter dialog, which lets the user change the type filter and reload.
                enterFilterDialog(v)
            }

            else -> {}
        }
    }

    /**
     * Chooses how to show an item's files: a single file or a single recording opens directly as a
     * web page, several open HistoryFileDialog, and items without files go to the detail page.
     */
    private fun enterFileDialog(data: HistoryItemBusBean) {
        LogUtil.d(TAG, "enterFileDialog | data=$data")
        if (data.isNeedShowFile()) {
            // Example: recordCount 0 and one file opens that file's URL with its fileName as
            // title; an empty URL opens nothing, but the method still returns here.
            if (data.recordCount == 0 && data.fileItemBeans?.size == 1) {
                val url = data.fileItemBeans[0].url
                val title = data.fileItemBeans[0].fileName
                if (!url.isNullOrEmpty()) {
                    fragmentCallback.showWebFragment(EntryUrlBuilder.buildUrl(url), true, title)
                }
                return
            }
            // Mirror case: fileCount 0 and exactly one recording opens its view_url, titled with
            // the meeting title.
            if (data.fileCount == 0 && data.recordList?.size == 1) {
                val url = data.recordList[0].view_url
                val title = data.title
                if (!url.isNullOrEmpty()) {
                    fragmentCallback.showWebFragment(EntryUrlBuilder.buildUrl(url), true, title)
                }
                return
            }
            // Only a combined count above one opens the dialog; when the counters and the list
            // sizes disagree and the total is 0 or 1, nothing opens.
            if (isMultiFile(data)) {
                HistoryFileDialog(data, null, callback, fragmentCallback).show(
                    fragmentManager, "HistoryFileDialog"
                )
            }
        } else {
            enterDetail(data)
        }
    }

    /**
     * Null lists count as zero; one file plus one recording gives 2, so this returns true.
     */
    private fun isMultiFile(data: HistoryItemBusBean): Boolean {
        val fileCount = data.fileItemBeans?.size ?: 0
        val recordCount = data.recordList?.size ?: 0
        return fileCount + recordCount > 1
    }


    /**
     * A positive scheduleId first fetches schedule info to get the team and day; other items open
     * the detail page with the item's own teamId and a day time of 0.
     */
    private fun enterDetail(data: HistoryItemBusBean) {
        if (data.scheduleId > 0) {
            getScheduleInfo(data)
        } else {
            enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
        }

    }

    private fun getVisibleDataList(firstVisibleItem: Int, lastVisibleItem: Int): List<HistoryItemBusBean>? {
        try {
            // The end index of subList is exclusive, hence the +1; indexes that are out of range
            // (for example -1, or a list that shrank) throw and are caught below.
            return mAdapter?.mData?.subList(firstVisibleItem, lastVisibleItem + 1)
        } catch (ex: Exception) {
        }
        return null
    }

    private fun enterFilterDialog(v: View?) {
        // The selection is kept in HistoryViewModel.mCurType, referenced through the class rather
        // than an instance, and refreshData then reloads the list with it.
        val dialog = HistoryFilterDialog(HistoryViewModel.mCurType, object : HistoryFilterDialog.OnFilterListener {
            override fun onFilter(cb: Int) {
                LogUtil.d(TAG, "enterFilterDialog | cb = $cb")
                HistoryViewModel.mCurType = cb
                viewModel.refreshData()
            }
        })
        // The dialog is shown only when a FragmentManager is available.
        fragmentManager?.let {
            dialog.show(it, "HistoryFilterDialog")
        }
    }

    /**
     * Builds a one-day window in the device's time zone around the item. startTime is in seconds,
     * hence *1000. Setting HOUR_OF_DAY to 24 rolls the end over to midnight of the next day. For
     * an item at 15:30, start is 00:00 that day and end is 00:00 the next day, normally 86,400,000
     * ms later.
     */
    private fun getCurScheduleList(data: HistoryItemBusBean) {
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = data.startTime * 1000
        startCalendar[Calendar.HOUR_OF_DAY] = 0
        startCalendar[Calendar.MINUTE] = 0
        startCalendar[Calendar.SECOND] = 0
        startCalendar[Calendar.MILLISECOND] = 0
        val startTime = startCalendar.timeInMillis
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = data.startTime * 1000
        endCalendar[Calendar.HOUR_OF_DAY] = 24
        endCalendar[Calendar.MINUTE] = 0
        endCalendar[Calendar.SECOND] = 0
        endCalendar[Calendar.MILLISECOND] = 0
        val endTime = endCalendar.timeInMillis
        val url =
            "/api/v3/rili/schedulelist?startQueryTime=$startTime&endQueryTime=$endTime&isNeedWpsUser=false&needHost=false"
        // The raw response body is parsed in onSucceedSource instead of relying on a typed result.
        MeetingCommonHttpManager.getInstance().get(url, null, null,
            object : HttpCallback<String?>() {
                override fun onSucceedSource(what: Int, httpResponse: HttpResponse) {
                    super.onSucceedSource(what, httpResponse)
                    try {
                        val content = httpResponse.content
                        // An empty body falls back to the detail page with the item's own teamId
                        // and a day time of 0.
                        if (content == null || content.isEmpty()) {
                            enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
                            return
                        }
                        val bean: CommonResult<MeetingScheduleList?> = Gson().fromJson(
                            content,
                            MeetingScheduleList::class.java
                        )
                        if (bean?.data == null || bean.data?.eventGroupList == null) {
                            enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
                            return
                        }
                        // Schedule groups are keyed by a formatted date string, so the item's
                        // start time selects that day's group.
                        val listKey = TimeUtils.formatScheduleGroupDateKey((data.startTime * 1000))
                        val meetingScheduleItem = bean.data?.eventGroupList?.get(listKey)
                        if (meetingScheduleItem?.eventSingleVOList == null) {
                            return
                        }
                        var currentMeeting: MeetingScheduleList.EventSingleVOList? = null
                        // The schedule entry is matched by comparing taskId with the item's
                        // scheduleId.
                        for (eventSingleVO in meetingScheduleItem.eventSingleVOList!!) {
                            if (eventSingleVO.taskId == data.scheduleId) {
                                currentMeeting = eventSingleVO
                                break
                            }
                        }
                        if (currentMeeting != null) {
                            // A sharedTeamId of 0 means the entry is not shared, so the entry's
                            // own teamId is used; otherwise the shared team wins.
                            val teamId = if (currentMeeting.sharedTeamId == 0L) {
                                currentMeeting.teamId
                            } else {
                                currentMeeting.sharedTeamId
                            }
                            enterMeetingDetailPage(
                                data,
                                data.id,
                                data.accessCode,
                                data.scheduleId,
                                teamId,
                                currentMeeting.toDayTime
                            )
                            return
                        }
                        enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
                    } catch (ex: Exception) {
                        enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
                    }
                }
            }, "", false
        )
    }

    /**
     * Packs the whole item plus its ids into a Bundle under fixed string keys and hands it to
     * fragmentCallback.showFragment. putSerializable requires HistoryItemBusBean to be
     * Serializable.
     */
    private fun enterMeetingDetailPage(
        historyItemBusBean: HistoryItemBusBean,
        meetingId: Long,
        accessCode: String?,
        schedule_id: Long,
        teamId: Long,
        whichDayTime: Long
    ) {
        LogUtil.d("HistoryPhoneViewHolder", "enterMeetingDetailPage")
        val bundle = Bundle()
        bundle.putSerializable("history_data", historyItemBusBean)
        bundle.putLong("meeting_id", meetingId)
        bundle.putInt("meeting_provider", historyItemBusBean.provider)
        bundle.putString("access_code", accessCode)
        bundle.putLong("schedule_id", schedule_id)
        bundle.putLong("group_id", teamId)
        bundle.putLong("whichDayTime", whichDayTime)
        // Without a fragment callback, navigation is only logged and nothing opens.
        if (fragmentCallback != null) {
            fragmentCallback.showFragment(30, "", bundle)
        } else {
            LogUtil.d("HistoryPhoneViewHolder", "enterMeetingDetailPage | mFragmentCallback == null")
        }
    }

    /**
     * With more than one back-stack entry the top one is popped, with exactly one the activity
     * finishes, and with none nothing happens.
     */
    private fun finish() {
        activity?.apply {
            val fm = this.supportFragmentManager
            if (fm.backStackEntryCount > 1) {
                fm.popBackStack()
            } else if (fm.backStackEntryCount == 1) {
                this.finish()
            }
        }
    }

    /**
     * Popup filter with toggle behaviour: tapping the option that is already selected sends
     * TYPE_ALL, any other option sends its own type. For example, with curType TYPE_RECORD,
     * tapping record again gives TYPE_ALL, while tapping file gives TYPE_FILE.
     */
    class FilterDialog constructor(activity: Activity, view: View, type: Int, listener: IFilterListener) :
        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        companion object {
            const val TYPE_ALL = 0
            const val TYPE_RECORD = 1
            const val TYPE_FILE = 2
            const val TYPE_RECORD_FILE = 3
        }

        private val atx: Activity = activity
        private var curType = 0
        private var lis: IFilterListener
        /**
         * Dims or restores the whole activity window by changing its alpha; show sets 0.5 and
         * dismiss sets 1.
         */
        private fun bgAlpha(f: Float) {
            val lp = atx.window.attributes
            lp.alpha = f
            atx.window.attributes = lp
        }

        /**
         * Overridden so that every call to dismiss restores full window opacity.
         */
        override fun dismiss() {
            super.dismiss()
            bgAlpha(1f)
        }

        init {
            curType = type
            lis = listener
        }

        /**
         * Must be called before show; otherwise the options have no click handlers and no check
         * mark is drawn.
         */
        fun initView() {
            contentView?.apply {
                this.findViewById<View>(R.id.rl_record).setOnClickListener {
                    if (curType == TYPE_RECORD) {
                        lis.cb(TYPE_ALL)
                    } else {
                        lis.cb(TYPE_RECORD)
                    }
                    dismiss()
                }
                this.findViewById<View>(R.id.rl_file).setOnClickListener {
                    if (curType == TYPE_FILE) {
                        lis.cb(TYPE_ALL)
                    } else {
                        lis.cb(TYPE_FILE)
                    }
                    dismiss()
                }
                this.findViewById<View>(R.id.rl_record_file).setOnClickListener {
                    if (curType == TYPE_RECORD_FILE) {
                        lis.cb(TYPE_ALL)
                    } else {
                        lis.cb(TYPE_RECORD_FILE)
                    }
                    dismiss()
                }

                // Only the current type gets the checked drawable; with TYPE_ALL no option is
                // marked.
                when (curType) {
                    TYPE_RECORD -> {
                        this.findViewById<ImageView>(R.id.iv_record)
                            .setBackgroundResource(R.drawable.meetingbase_checkbox_checked)
                    }
                    TYPE_FILE -> {
                        this.findViewById<ImageView>(R.id.iv_file)
                            .setBackgroundResource(R.drawable.meetingbase_checkbox_checked)
                    }
                    TYPE_RECORD_FILE -> {
                        this.findViewById<ImageView>(R.id.iv_record_file)
                            .setBackgroundResource(R.drawable.meetingbase_checkbox_checked)
                    }
                }
            }
        }

        fun show(v: View) {
            showAsDropDown(v)
            bgAlpha(0.5f)
        }
    }

    /**
     * cb receives one of the FilterDialog TYPE_ constants.
     */
    interface IFilterListener {
        fun cb(type: Int)
    }


    /**
     * Every outcome opens the detail page. A non-null response supplies team_id and
     * which_day_time, while a null body or a failure falls back to the item's teamId and a day
     * time of 0.
     */
    private fun getScheduleInfo(data: HistoryItemBusBean) {
        ApiServer.getInstance().getScheduleInfo(data.scheduleId, object : HttpCallback<ScheduleInfoBean?>() {
            override fun onSucceed(what: Int, response: ScheduleInfoBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "getScheduleInfo | onSucceed response=${response?.toString()}")
                response?.apply {
                    enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, response.team_id, response.which_day_time)
                } ?: run {
                    enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
                }
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "onFailed")
                enterMeetingDetailPage(data, data.id, data.accessCode, data.scheduleId, data.teamId, 0)
            }
        })
    }



}
