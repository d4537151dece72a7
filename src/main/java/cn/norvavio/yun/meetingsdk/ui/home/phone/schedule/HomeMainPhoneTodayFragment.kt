/*
 * Shows today's schedule list on a phone home page, with pull-to-refresh, an empty-state tip, a
 * footer row that opens the future schedule, and per-meeting AI custody buttons. List data comes
 * from a fragment-scoped HomeMainScheduleTodayViewModel. Its listData values go to refreshData or
 * updateData, and from there into HomeMainPhoneListAdapterNew. Pull, network reconnect,
 * home-foreground and external-notify triggers all go through requestRefresh, which keeps at most
 * one pending main-thread refresh and cancels it in onDestroyView. AI custody visibility comes
 * from the feature config, and the view model's state changes and UI events drive the adapter,
 * dialogs, toasts and the custody web page.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule

import app.log.ExceptionLogger
import app.meeting.LogBuilder
import app.meeting.entry.MeetingLoadCostReport

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.util.UrlUtils
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingbase.common.base.layoutManager.TryCatchLinearLayoutManager as KWrapLinearLayoutManager
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingMembersFragment
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodySession
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyUiEvent
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainScheduleTodayView
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleTodayViewModel
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomePageListWrapBean
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel

import com.scwang.smart.meeting.refresh.layout.SmartRefreshLayout

/**
 * onClick expects each item view to carry its adapter position as an Int tag. It then resolves the
 * row through mAdapter.getItem before passing it to the view model.
 */
class HomeMainPhoneTodayFragment : BaseFragment(), IHomeMainScheduleTodayView, View.OnClickListener {
    companion object {
        private const val TAG = "HomeMainPhoneTodayFragment"
        /**
         * Automatic triggers wait this long, so several triggers arriving close together merge
         * into one refresh; a pull-to-refresh passes 0.
         */
        private const val AUTO_REFRESH_DELAY_MS = 200L
        /**
         * Reason strings are used for logging. HOME_FOREGROUND is also matched as a prefix inside
         * the refresh task, so its reason may carry a suffix.
         */
        private const val REFRESH_REASON_PULL = "PULL_TO_REFRESH"
        private const val REFRESH_REASON_NETWORK = "NETWORK_RECONNECTED"
        private const val REFRESH_REASON_HOME_FOREGROUND = "HOME_FOREGROUND"
        private const val REFRESH_REASON_EXTERNAL = "EXTERNAL_NOTIFY"
    }

    /**
     * Refresh tasks are posted to and removed from this handler, so scheduling, merging and
     * cancelling all happen on the main thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mRootView: View? = null
    private var mListView: RecyclerView? = null
    private var mAdapter: HomeMainPhoneListAdapterNew? = null
    private var mTimeTv: TextView? = null
    private var mViewModel: HomeMainScheduleTodayViewModel? = null
    private var mLLTips: LinearLayout? = null
    private var mRefreshLayout: SmartRefreshLayout? = null

    private var mMeetingViewModel: MeetingViewModel? = null
    /**
     * Holds the one scheduled refresh. It is set when a refresh is posted, replaced by a newer
     * request, cleared when the task starts, and removed in onDestroyView.
     */
    private var mPendingRefreshTask: Runnable? = null
    /**
     * Last gate value passed to the adapter and view model by updateAiCustodyVisible.
     */
    private var mAiCustodyVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(
            TAG,
            "onCreateView() called with: inflater = [$inflater], container = [$container], savedInstanceState = [$savedInstanceState]"
        )
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_home_main_today, container, false)
        // The adapter must exist before onViewCreated, where initAiCustody installs its listener
        // on mAdapter.
        initView()
        return mRootView
    }

    private fun initView() {
        if (mRootView == null) return
        mRefreshLayout = mRootView!!.findViewById(MeetingSdkResources.id.refreshLayout)
        // A pull refresh does not scroll and has no delay, but it still replaces any pending
        // automatic refresh.
        mRefreshLayout!!.setOnRefreshListener { requestRefresh(REFRESH_REASON_PULL, false, 0L) }
        mLLTips = mRootView!!.findViewById(MeetingSdkResources.id.ll_tips)
        mRootView!!.findViewById<View>(MeetingSdkResources.id.ll_tips_future_schedule)?.setOnClickListener(this)
        mTimeTv = mRootView!!.findViewById(MeetingSdkResources.id.tv_time)
        // The time view stays hidden; setTimeTv still writes its text.
        mTimeTv?.visibility = View.GONE
        mListView = mRootView!!.findViewById(MeetingSdkResources.id.rv_body)
        // With no item animator, adapter updates are applied without change, move or fade
        // animations.
        mListView!!.itemAnimator = null
        val manager = KWrapLinearLayoutManager(activity)
        mListView!!.layoutManager = manager
        // A new adapter is built for every view instance, and this fragment is passed as its
        // fourth constructor argument.
        mAdapter = HomeMainPhoneListAdapterNew(activity, activity, null, this)
        // The observer only logs adapter notifications under the "HomeMainList" tag.
        mAdapter!!.registerAdapterDataObserver(adapterDataObserver)
        mListView!!.adapter = mAdapter
        setNetWorkListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.d(
            TAG,
            "onViewCreated() called with: view = [$view], savedInstanceState = [$savedInstanceState]"
        )
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the fragment, so it outlives view recreation. It must be
        // assigned before initAiCustody, which dereferences it with !!.
        mViewModel = ViewModelProvider(this).get(HomeMainScheduleTodayViewModel::class.java)
        initAiCustody()
        // Observing with viewLifecycleOwner drops these observers with the view, so a recreated
        // view registers fresh ones without duplicates.
        mViewModel!!.curTime.observe(viewLifecycleOwner) { s: String? -> setTimeTv(s) }
        mViewModel!!.listData.observe(viewLifecycleOwner) { it: HomePageListWrapBean? ->
            LogUtil.d(TAG, "observe list data change")
            if (it == null) return@observe
            // Type 0 is a full list, and only then is the empty tip switched against the list. Any
            // other type is an incremental update that leaves visibility as it was.
            if (it.type == 0) {
                if (it.dataList == null || it.dataList!!.isEmpty()) {
                    mListView!!.visibility = View.GONE
                    mLLTips!!.visibility = View.VISIBLE
                } else {
                    mLLTips!!.visibility = View.GONE
                    mListView!!.visibility = View.VISIBLE
                }
            }
            if (it.type == 0) {
                refreshData(it.dataList)
            } else {
                updateData(it.dataList)
            }
        }
        // Finishes the pull spinner with the success flag and forwards it to the activity-scoped
        // MeetingViewModel. The safe call is there because mMeetingViewModel is assigned further
        // down this method.
        mViewModel!!.refreshFinishCtr.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            LogUtil.d(TAG, "observe refresh finish")
            mRefreshLayout?.finishRefresh(aBoolean)
            mMeetingViewModel?.scheduleTodayRefreshFinishLiveData?.postValue(aBoolean)
        }
        // Loading starts only after the observers above are registered, so its results reach them.
        mViewModel!!.initData()

        // 获取MeetingViewModel以监听首页重新显示事件
        mMeetingViewModel = ViewModelProvider(requireActivity()).get(MeetingViewModel::class.java)
        // If the home foreground LiveData is null, no observer is registered and foreground events
        // cannot trigger refreshes.
        mMeetingViewModel!!.homeForegroundLiveData?.let { liveData ->
            val observer = Observer<MeetingViewModel.HomeForegroundEvent> { event ->
                if (event == null) {
                    LogUtil.d(TAG, "忽略空的首页前台事件")
                    return@Observer
                }
                LogUtil.d(TAG, "收到首页重新显示事件，sequence=${event.sequence}，source=${event.source}")
                // The reason becomes "HOME_FOREGROUND:<source>". The refresh task matches it with
                // startsWith and re-checks that home is still in the foreground.
                requestRefresh("$REFRESH_REASON_HOME_FOREGROUND:${event.source}", true, AUTO_REFRESH_DELAY_MS)
            }
            LiveDataObserverHelper.observeWithIdentity(liveData, observer, viewLifecycleOwner, observer)
        }

        // 监听外部刷新通知
        mMeetingViewModel!!.notifyRefreshData?.let { liveData ->
            val observer = Observer<Boolean> { aBoolean ->
                LogUtil.d(TAG, "observe notify refresh  aBoolean = $aBoolean")
                // Only a true value schedules a refresh; false and null are only logged.
                if (aBoolean == true) {
                    requestRefresh(REFRESH_REASON_EXTERNAL, true, AUTO_REFRESH_DELAY_MS)
                }
            }
            LiveDataObserverHelper.observeWithIdentity(liveData, observer, viewLifecycleOwner, observer)
        }
    }

    private fun initAiCustody() {
        // Row callbacks for a shown or clicked custody button are forwarded unchanged to the view
        // model.
        mAdapter?.setAiCustodyActionListener(object : HomeMainPhoneListAdapterNew.AiCustodyActionListener {
            override fun onAiCustodyShown(item: HomePageListBean?) {
                mViewModel?.onAiCustodyButtonShown(item)
            }

            override fun onAiCustodyClick(item: HomePageListBean?) {
                mViewModel?.onAiCustodyClick(item)
            }
        })
        // Type 2 clears every row's custody state, and type 1 updates the single row identified by
        // itemKey. Any other type, or type 1 with a null state, is ignored.
        mViewModel!!.aiCustodyStateChanges.observe(viewLifecycleOwner) { change ->
            if (mAdapter == null || change == null) return@observe
            // 2：清理全部托管状态；1：更新单条托管状态
            if (change.type == 2) {
                LogUtil.d(TAG, "收到托管状态清理事件")
                mAdapter?.clearAiCustodyStates()
            } else if (change.type == 1 && change.state != null) {
                LogUtil.d(
                    TAG,
                    "收到单条托管状态变化，status=${change.state.status}, loading=${change.state.actionLoading} itemKey = ${change.itemKey}"
                )
                mAdapter?.updateAiCustodyState(change.itemKey, change.state)
            }
        }
        mViewModel!!.aiCustodyEvents.observe(viewLifecycleOwner) { event ->
            handleAiCustodyEvent(event)
        }
        // The button becomes visible only when the flag "in_meeting_ai_visible" is on,
        // features_configs exists, and ai_bot_visible is not explicitly false. For example, with
        // the flag on and ai_bot_visible null it is visible; with the flag on but features_configs
        // null it is hidden.
        FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(object : FeatureVisibleManager.PullCallback {
            override fun onSuccess() {
                val manager = FeatureVisibleManager.getInstance()
                var visible = false
                if (manager.isFeatureVisible("in_meeting_ai_visible")) {
                    val featuresConfigs = manager.config?.features_configs
                    visible = featuresConfigs != null && featuresConfigs.ai_bot_visible != false
                }
                updateAiCustodyVisible(visible)
            }

            override fun onFail() {
                // A failed config pull hides the button rather than keeping an earlier value.
                updateAiCustodyVisible(false)
            }
        }, false)
    }

    /**
     * The same flag goes to both the adapter, which renders the button, and the view model, which
     * enables custody handling, so the two follow one gate.
     */
    private fun updateAiCustodyVisible(visible: Boolean) {
        mAiCustodyVisible = visible
        LogUtil.d(TAG, "更新托管按钮门禁，visible=" + visible)
        mAdapter?.setAiCustodyVisible(visible)
        mViewModel?.setAiCustodyEnabled(visible)
    }

    /**
     * Event type 1 opens the first-use confirmation, 2 shows a toast, and 3 opens the custody
     * page; other types do nothing.
     */
    private fun handleAiCustodyEvent(event: AiCustodyUiEvent?) {
        if (event == null) return
        when (event.type) {
            1 -> showAiCustodyFirstConfirm(event.itemKey)
            2 -> {
                // A non-empty fallbackMessage wins; otherwise messageRes is resolved unless it is
                // 0. An empty result shows no toast.
                val message = if (!TextUtils.isEmpty(event.fallbackMessage)) {
                    event.fallbackMessage
                } else if (event.messageRes == 0) {
                    ""
                } else {
                    getString(event.messageRes)
                }
                if (!TextUtils.isEmpty(message)) ToastUtil.showCenterToast(message)
            }

            3 -> openAiCustodyPage(event.session)
        }
    }

    private fun showAiCustodyFirstConfirm(itemKey: String?) {
        // Both buttons pass the same itemKey back to the view model, which decides what happens
        // next for that row.
        MeetingCommonDialog.Builder()
            .setTitle(getString(MeetingSdkResources.string.meetingsdk_ai_custody_start_title))
            .setMsg(getString(MeetingSdkResources.string.meetingsdk_ai_custody_first_confirm_content))
            .setPositive(getString(MeetingSdkResources.string.meetingsdk_ai_custody_start_confirm))
            .setNegative(getString(MeetingSdkResources.string.meetingsdk_cancel_action))
            .setMeetingCommonDialogListener(object : MeetingCommonDialog.MeetingCommonDialogListener {
                override fun onClickPositive() {
                    mViewModel?.confirmAiCustodyStart(itemKey)
                }

                override fun onClickNegative() {
                    mViewModel?.cancelAiCustodyFirstConfirm(itemKey)
                }
            })
            .build()
            .show(childFragmentManager, "AiCustodyFirstConfirm")
    }

    private fun openAiCustodyPage(session: AiCustodySession?) {
        // The page cannot open without a session that has a non-empty accessCode; the failure is
        // only logged.
        if (session == null || TextUtils.isEmpty(session.accessCode)) {
            LogUtil.e(TAG, "打开托管页面失败：会话或 accessCode 为空")
            return
        }
        // The custody page is shown through the host callback, so without one the request is
        // logged and dropped.
        if (mFragmentCallback == null) {
            LogUtil.e(TAG, "打开托管页面失败：Fragment 宿主回调为空")
            return
        }
        val currentFeatureSource = MeetlessMobileOpenSource.HOME_AI_CUSTODY
        // Missing ids become empty strings; a meetingId of 0 gives "" and a meetingId of 42 gives
        // "42". accessCode fills two parameter slots.
        val openParams = MeetlessMobileOpenParams(
            session.accessCode,
            MeetingSDKApp.getInstance().deviceId,
            session.meetingTitle,
            "",
            if (session.meetingId > 0) session.meetingId.toString() else "",
            if (session.scheduleId > 0) session.scheduleId.toString() else "",
            session.accessCode,
            "aibot",
            currentFeatureSource
        )
        LogUtil.d(
            TAG,
            "请求打开托管页面：hasMeetingId=${session.meetingId > 0}, hasScheduleId=${session.scheduleId > 0}, status=${session.status}"
        )
        mFragmentCallback.showMeetlessMobileWebView(openParams)
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any view id is inspected.
        if (isFastClick) {
            LogUtil.d(TAG, "click is fast")
            return
        }
        if (v == null) return
        if (v.id == MeetingSdkResources.id.cl_item) {
            // The tag cast throws if an item view's tag is not an Int.
            val position = v.tag as Int
            LogUtil.d(TAG, "onClickItem | position = $position")
            if (mViewModel != null && mAdapter != null) {
                mViewModel!!.onClickItem(mMeetingViewModel, mAdapter!!.getItem(position))
            }
        } else if (v.id == MeetingSdkResources.id.tv_join) {
            val position = v.tag as Int
            LogUtil.d(TAG, "onClickJoinBt | position = $position")
            LogUtil.d("KMarkTag", "join_meeting_schedule:start")
            // Marks the start of the schedule-join load-cost measurement before the view model
            // handles the join.
            MeetingLoadCostReport.mark("join_meeting_schedule:start")
            if (mViewModel != null && mAdapter != null) {
                mViewModel!!.onClickJoin(mMeetingViewModel, mAdapter!!.getItem(position))
            }
        } else if (v.id == MeetingSdkResources.id.iv_share) {
            val position = v.tag as Int
            LogUtil.d(TAG, "onClickShare | position = $position")
            if (mViewModel != null && mAdapter != null) {
                mViewModel!!.onClickShare(mFragmentCallback, mMeetingViewModel, mAdapter!!.getItem(position))
            }
        } else if (v.id == MeetingSdkResources.id.tw_members) {
            val position = v.tag as Int
            LogUtil.d(TAG, "onClickMembers | position = $position")
            val item = if (mAdapter == null) null else mAdapter!!.getItem(position)
            // The members dialog opens only for a row with a non-empty member list; otherwise the
            // click does nothing.
            if (item != null && item.members != null && !item.members.isEmpty()) {
                val dataList = ArrayList<MeetingPadBookingAdapter.MeetingJoinerBean>()
                for (auditUnitBean in item.members) {
                    val memberBean = MeetingPadBookingAdapter.MeetingJoinerBean()
                    // Each member is copied into a MeetingJoinerBean, the type
                    // MeetingMembersFragment takes.
                    memberBean.copyFrom(auditUnitBean)
                    dataList.add(memberBean)
                }
                val dialog = MeetingMembersFragment(dataList)
                dialog.show(childFragmentManager, "MeetingMembersFragment")
            }
        } else if (v.id == MeetingSdkResources.id.ll_tips_future_schedule || v.id == MeetingSdkResources.id.tv_footer_future_schedule) {
            onClickViewFutureSchedule()
        }
    }

    private fun onClickViewFutureSchedule() {
        LogUtil.d(TAG, "onClickViewFutureSchedule | 点击查看未来日程入口")
        try {
            if (mFragmentCallback != null) {
                // The context-based title is preferred, and the AppUtil string is used when the
                // fragment has no context.
                val titleOrigin = AppUtil.getString(MeetingSdkResources.string.meetingsdk_rili_title)
                val context: Context? = context
                var title = context?.getString(MeetingSdkResources.string.meetingsdk_rili_title) ?: titleOrigin
                // Without a "rili" entry in the privatization map, the click does nothing.
                val baseUrl = PrivatizationConfig.privatizationMap["rili"] as PrivatizationConfigBean?

                if (baseUrl != null) {
                    // With a host callback under AppUtil.isWOA, the page opens in the host web
                    // view, with the URL-encoded base URL as the url parameter. Otherwise it opens
                    // as an in-app web fragment with the resolved title.
                    if (mCallback != null && AppUtil.isWOA()) {
                        val urlActual = "ksoxz://calendar.example/webapp?app_id=calendar&url=${UrlUtils.encoded(baseUrl.baseUrl)}"
                        try {
                            mCallback?.openHostWebView(urlActual)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "openHostWebView error: ${e.message}")
                        }
                    } else {
                        mFragmentCallback?.showWebFragment(
                            baseUrl.baseUrl,
                            true,
                            false,
                            title,
                            ""
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while opening is logged and swallowed, so a click never crashes the
            // page.
            ExceptionLogger.logException(e, StringBuilder("click meeting rooms error: "), TAG)
        }
    }

    override fun usesHostModeForPad(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
    }

    override fun onDestroyView() {
        // 取消待执行的刷新任务
        try {
            // Removing the pending task stops a refresh from being scheduled against a destroyed
            // view. The task also checks view state itself when it runs.
            if (mPendingRefreshTask != null) {
                mMainHandler.removeCallbacks(mPendingRefreshTask!!)
                mPendingRefreshTask = null
                LogUtil.d(TAG, "页面销毁，取消待执行的今天日程刷新")
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("取消待执行刷新异常："), TAG)
        }
        // Each view creates its own adapter, so its diff thread goes with the view.
        mAdapter?.release()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause")
    }

    override fun setTimeTv(time: String?) {
        mTimeTv?.text = time ?: ""
    }

    /**
     * Copies the list and appends a footer bean with itemType 1 and taskId 1; 3 meetings give 4
     * rows, and null gives only the footer.
     */
    override fun refreshData(dataList: List<HomePageListBean>?) {
        LogBuilder.appendAndLog(StringBuilder("refreshData | dataList size = "), dataList?.size ?: 0, TAG)
        val list = if (dataList == null) ArrayList<HomePageListBean>() else ArrayList(dataList)
        // 在列表末尾追加未来日程脚标
        val bean = HomePageListBean()
        bean.taskId = 1L
        bean.itemType = 1
        list.add(bean)
        if (mAdapter != null) {
            // Custody states are replaced from the view model's snapshot before the rows are
            // refreshed, so rebuilt rows bind current states.
            mAdapter!!.replaceAiCustodyStates(mViewModel?.aiCustodyStateSnapshot)
            mAdapter!!.refresh(list)
        }
    }

    /**
     * Null or empty updates are ignored, so an incremental update never drops the list down to
     * only the footer. Unlike refreshData, it does not reapply custody states.
     */
    override fun updateData(dataList: List<HomePageListBean>?) {
        LogBuilder.appendAndLog(StringBuilder("updateData | dataList size = "), dataList?.size ?: 0, TAG)
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        val list = ArrayList(dataList)
        // 在列表末尾追加未来日程脚标
        val bean = HomePageListBean()
        bean.taskId = 1L
        bean.itemType = 1
        list.add(bean)
        if (mAdapter != null) {
            mAdapter!!.updateData(list)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        DebugLog.logDebug(
            "setUserVisibleHint() called with: isVisibleToUser = [",
            isVisibleToUser,
            "]",
            TAG
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(TAG, "onHiddenChanged | hidden = $hidden")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the observer from the adapter currently held in mAdapter.
        if (mAdapter != null) {
            mAdapter!!.unregisterAdapterDataObserver(adapterDataObserver)
        }
    }

    /**
     * Exists only to log adapter notifications; none of its callbacks change the list.
     */
    val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            Log.d("HomeMainList", "onChanged")
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            Log.d(
                "HomeMainList",
                "onItemRangeInserted | positionStart = " + positionStart + "  itemCount = " + itemCount
            )
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            Log.d(
                "HomeMainList",
                "onItemRangeRemoved | positionStart = " + positionStart + "  itemCount = " + itemCount
            )
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            Log.d(
                "HomeMainList",
                "onItemRangeChanged | positionStart = " + positionStart + "  itemCount = " + itemCount + "   payload = " + payload
            )
        }

        override fun onStateRestorationPolicyChanged() {
            super.onStateRestorationPolicyChanged()
            Log.d("HomeMainList", "onStateRestorationPolicyChanged")
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            Log.d(
                "HomeMainList",
                "onItemRangeMoved | fromPosition = " + fromPosition + "  toPosition = " + toPosition + "  itemCount = " + itemCount
            )
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            Log.d(
                "HomeMainList",
                "onItemRangeChanged | positionStart = " + positionStart + "  itemCount = " + itemCount
            )
        }
    }

    /**
     * Reconnect refreshes happen only while the fragment is RESUMED and the base class's
     * mNetworkConnected is true.
     */
    private fun setNetWorkListener() {
        setNetConnectChangeListener(object : NetWorkStateReceiver.NetStateCallback {
            override fun onReceive(isConnected: Boolean) {
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                if (!mNetworkConnected) {
                    return
                }
                requestRefresh(REFRESH_REASON_NETWORK, true, AUTO_REFRESH_DELAY_MS)
            }
        })
    }

    /**
     * Merges requests. For example, an external notify at t=0 schedules a run at 200 ms; a
     * foreground event at t=100 removes that task and schedules one at 300 ms. The result is a
     * single onRefreshData with the latest reason and scrollToTop. Negative delays are clamped to
     * 0.
     */
    private fun requestRefresh(reason: String, scrollToTop: Boolean, delayMs: Long) {
        // An empty reason is logged as "UNKNOWN" so the prefix check and the logs still get a
        // string.
        val safeReason = if (TextUtils.isEmpty(reason)) "UNKNOWN" else reason
        try {
            if (mPendingRefreshTask != null) {
                mMainHandler.removeCallbacks(mPendingRefreshTask!!)
                LogUtil.d(TAG, "合并待执行的今天日程刷新，newReason=$safeReason")
            }
            val refreshTask = Runnable {
                // The field is cleared first, so a request made while this task runs schedules a
                // new task instead of removing a finished one.
                mPendingRefreshTask = null
                try {
                    // The run is skipped if the fragment is detached, has no view, or its view
                    // lifecycle is below STARTED.
                    if (!isAdded || view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        LogUtil.d(TAG, "取消今天日程刷新：页面已不可用，reason=$safeReason")
                        return@Runnable
                    }
                    val activeViewModel = mViewModel
                    if (activeViewModel == null) {
                        LogUtil.d(TAG, "取消今天日程刷新：ViewModel 为空，reason=$safeReason")
                        return@Runnable
                    }
                    // Foreground state may have changed during the delay, so a
                    // foreground-triggered refresh is dropped when home is no longer in the
                    // foreground.
                    if (safeReason.startsWith(REFRESH_REASON_HOME_FOREGROUND)) {
                        val activeMeetingViewModel = mMeetingViewModel
                        if (activeMeetingViewModel == null || !activeMeetingViewModel.isHomeForeground) {
                            LogUtil.d(TAG, "取消今天日程刷新：首页已再次离开前台，reason=$safeReason")
                            return@Runnable
                        }
                    }
                    // The scroll happens before the data request, so the reloaded list starts at
                    // the top.
                    if (scrollToTop) {
                        mListView?.scrollToPosition(0)
                    }
                    LogUtil.d(TAG, "执行今天日程刷新，reason=$safeReason，delayMs=${delayMs.coerceAtLeast(0L)}")
                    activeViewModel.onRefreshData()
                } catch (e: Exception) {
                    ExceptionLogger.logException(
                        e,
                        StringBuilder("执行今天日程刷新异常，reason=").append(safeReason).append("，error="),
                        TAG
                    )
                }
            }
            mPendingRefreshTask = refreshTask
            mMainHandler.postDelayed(refreshTask, delayMs.coerceAtLeast(0L))
            LogUtil.d(TAG, "安排今天日程刷新，reason=$safeReason，delayMs=${delayMs.coerceAtLeast(0L)}")
        } catch (e: Exception) {
            // If posting fails, the field is cleared so later requests do not try to remove a task
            // that was never scheduled.
            mPendingRefreshTask = null
            ExceptionLogger.logException(
                e,
                StringBuilder("安排今天日程刷新异常，reason=").append(safeReason).append("，error="),
                TAG
            )
        }
    }

}
