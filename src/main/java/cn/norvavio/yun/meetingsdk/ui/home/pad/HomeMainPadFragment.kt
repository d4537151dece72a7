/*
 * Builds a home screen that swaps two shared content views between portrait and landscape
 * containers and fills them with child fragments for the top bar, the meeting creation panel, the
 * schedule and a preview panel. Incoming work arrives through ViewModel LiveData, an EventBus
 * subscription, local broadcasts, a TV-link callback and a foreground listener, and each source
 * feeds the same few paths: fetch the time balance and run the privilege check, enter a meeting by
 * access code, or show a waiting-room fragment. Setup runs in order: onCreate reads the arguments
 * and registers receivers, onCreateView inflates the layout and builds the fragments, and
 * onViewCreated wires the observers and handles a launch URL. Teardown runs in reverse across
 * onDestroyView and onDestroy.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad

import app.meeting.entry.MeetingLoadCostReport

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.update.AppUpdateManager
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper
import cn.norvavio.yun.meetingbase.util.ActivityUtils
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingInfoCopyBean
import cn.norvavio.yun.meetingsdk.bean.WaitInitBean
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList
import cn.norvavio.yun.meetingsdk.common.CertificationManager
import cn.norvavio.yun.meetingsdk.common.ProtocolUpdateManager
import cn.norvavio.yun.meetingsdk.common.base.MultiKindMeetingBaseFragment
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.tvlink.SimpleTVEventCallback
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.ui.dialog.CheckAccessCodeDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.HomeRestTimeDialogFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.HomeTimeLackDialogFragment
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper
import cn.norvavio.yun.meetingsdk.ui.home.AutoCheckCopyAccessManager
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment
import cn.norvavio.yun.meetingsdk.ui.home.PrivilegeCheckUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.pad.create.HomeMainPadCreateMeetingFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.AudioVideoPreviewFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.ThirdPreviewFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.schedule.HomeMainPadScheduleFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.MeetingPadCommonTopBarFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.wait.HomeMainPadWaitFragment
import cn.norvavio.yun.meetingsdk.ui.home.pad.wait.WaitingRoomPadFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.HomeMainClickCallback
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainPadView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil
import cn.norvavio.yun.meetingsdk.widget.WarnStatusBar

import brimezo.KMixManager

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("")
class HomeMainPadFragment : MultiKindMeetingBaseFragment(), IHomeMainPadView,
    HomeMainClickCallback {
    /**
     * Host view for the network warning bar that setNetWorkListener creates when the layout has
     * none.
     */
    private var mFLBody: FrameLayout? = null
    /**
     * Child fragments are built once in initFragment and added by class-name tag in addFragment.
     * Only one of the two preview fields is set, depending on CommonApp.isThird().
     */
    private var mTopBarFragment: MeetingPadCommonTopBarFragment? = null
    private var mCreateFragment: HomeMainPadCreateMeetingFragment? = null
    private var mScheduleFragment: HomeMainPadScheduleFragment? = null
    private var audioVideoPreviewFragment: AudioVideoPreviewFragment? = null
    private var thirdPreviewFragment: ThirdPreviewFragment? = null
    /**
     * Wait-room fragments are created on demand in enterWaitRoom and removed by the closeWait
     * helpers. Both use the same container and tag.
     */
    private var mHomeMainPadWaitFragment: HomeMainPadWaitFragment? = null
    private var waitingRoomOuterPadFragment: WaitingRoomPadFragment? = null
    /**
     * Child fragment manager from the base class. Every transaction in this class goes through it.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mWpsSid: String? = null
    private var mMeetingUA: String? = null
    /**
     * Launch URL from the "url" argument. handleData parses a link id from it on the first load.
     */
    private var meetingUrl: String? = null
    private var contentView: View? = null
    /**
     * Created lazily in createAndCheckAccessCode. Its results come back through
     * checkAccessCodeCallback.
     */
    private var checkCopyAccessManager: AutoCheckCopyAccessManager? = null
    private var mCheckAccessCodeDialog: CheckAccessCodeDialog? = null
    /**
     * Holds the name under which the access-code dialog was registered, so the broadcast receiver
     * can dismiss that same window.
     */
    private var accessCodeWindowName: String? = null
    /**
     * Stays true until the first onResume. It keeps setUserVisibleHint from loading data before
     * onResume has done the first load.
     */
    private var firstResume: Boolean = true

    /**
     * Root containers for the two orientations. refreshView shows exactly one of them based on
     * mIsPort.
     */
    private var mFLBodyLand: FrameLayout? = null
    private var mLLBodyPort: LinearLayout? = null

    /**
     * Orientation-specific slots. refreshView empties all four and then re-adds the two shared
     * views below into the pair that matches mIsPort.
     */
    private var mRLScheduleLand: RelativeLayout? = null
    private var mLLPreviewLand: LinearLayout? = null
    private var mRLSchedulePort: RelativeLayout? = null
    private var mLLPreviewPort: LinearLayout? = null
    /**
     * Inflated once in initContainer with no parent. They are moved between the portrait and
     * landscape slots rather than inflated again.
     */
    private var mRLScheduleView: RelativeLayout? = null
    private var mFLPreView: FrameLayout? = null

    /**
     * Compared with 0 in onFront to decide whether the access-code check runs again.
     */
    private var currentPosition: Int = 0
    /**
     * Updated only in onConfigurationChanged, when the orientation actually flips between portrait
     * and non-portrait.
     */
    private var mIsPort: Boolean = false
    private var mRootView: FrameLayout? = null
    private var warnStatusBar: WarnStatusBar? = null
    private var riskTips: RelativeLayout? = null
    private var riskTipsCloseIv: ImageView? = null
    private var toastStatusTip: ToastStatusTip? = null
    /**
     * Last successful time-bill result. It is put into the bundle for fragment 15 when booking or
     * when continuing past the rest-time dialog.
     */
    private var timeBillBatchData: TimeBillBatchData? = null
    private var homeTimeLackDialogFragment: HomeTimeLackDialogFragment? = null
    private var homeRestTimeDialogFragment: HomeRestTimeDialogFragment? = null
    private var waitContanierView: View? = null
    /**
     * Read from ARG_PARAM_IS_FIRST_LOAD and true by default. When false, handleData ignores the
     * launch URL.
     */
    private var isFirstLoad = true

    /**
     * Registered in createAndCheckAccessCode and set to null in onDestroy. onBack closes the
     * feedback helper on the UI thread.
     */
    private var onFrontCallback: OnFrontUtil.OnFrontCallback? =
        object : OnFrontUtil.OnFrontCallback {
            override fun onBack() {
                ThreadManager.getInstance().runOnUi {
                    FeedBackHelper.close(activity)
                }
            }

            override fun onFront() {
                // The 100 ms delay lets the top back-stack entry settle after returning to the
                // foreground. The access-code recheck only runs when the home fragment is on top,
                // the activity is in the foreground and function 24 is enabled.
                ThreadManager.getInstance().runOnUiDelayed({
                    if (getTopFragment() is HomeMainFragment
                        && ActivityUtils.isForeground(activity)
                        && FunctionConfigManager.getInstance().isFuncAvailable(24)
                    ) {
                        FeedBackHelper.close(activity)
                        if (currentPosition == 0) {
                            accessCodeCheck()
                        }
                    }
                }, 100)
            }
        }

    /**
     * Makes sure the first monthly-free-time call only sets this flag, so its result does not
     * trigger a meeting action. Later calls go through to onMeetingAction.
     */
    private var hasShowMonthlyFreeTimeDialog = false

    /** Registered with the TV link manager in onViewCreated, removed in onDestroyView. */
    private var tvEventCallback: SimpleTVEventCallback? = null

    /**
     * Local broadcast receiver registered in registerReceiver and removed in onDestroy. Intents
     * without an action are ignored.
     */
    private val homeMainBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            if ("cn.norvavio.yun.meetingsdk_time_bill_batch" == action) {
                // The extra is read twice: first as a type check, then with a cast. A missing or
                // differently typed payload is dropped without error.
                if (intent.getSerializableExtra("time_bill_batch")
                            is TimeBillBatchData
                ) {
                    val timeBillBatchData = intent.getSerializableExtra(
                        "time_bill_batch"
                    ) as TimeBillBatchData
                    updateBatchTimeView(
                        timeBillBatchData,
                        checkTime = false,
                        isShowMonthlyFreeTimeDialog = false,
                        whatType = 0
                    )
                }
            } else if ("cn.norvavio.yun.meetingsdk_IN_MEETING_PAGE_NOTIFY" == action) {
                // Dismisses the access code window, registered under its result's link_url as its
                // window name.
                MeetingWindowManager.getInstance()
                    .dismissWindow(activity, accessCodeWindowName)
            } else if ("cn.norvavio.yun.meetingsdk_UPLOAD_LOG_FILE_INTENT_FILTER" == action) {
                // A log-upload request reuses the base class's default status listener.
                uploadLogFiles(defaultUploadStatusListener)
            }
        }
    }

    /**
     * Posting to the view delays the transaction to a later main-thread message, after
     * onCreateView returns and the view is attached. The runnable then gives up if the fragment is
     * detaching or its activity is finishing.
     */
    private fun addFragment(view: View?) {
        if (view == null) {
            return
        }
        view.post(Runnable {
            try {
                if (activity == null || requireActivity().isFinishing || isRemoving) {
                    return@Runnable
                }
                if (mFragmentManager != null) {
                    val transaction = mFragmentManager!!.beginTransaction()
                    if (transaction != null) {
                        addFragmentIfNotExists(
                            transaction,
                            R.id.fl_top_bar,
                            mTopBarFragment,
                            MeetingPadCommonTopBarFragment::class.java.name
                        )
                        addFragmentIfNotExists(
                            transaction,
                            R.id.fl_join_meeting,
                            mCreateFragment,
                            HomeMainPadCreateMeetingFragment::class.java.name
                        )
                        addFragmentIfNotExists(
                            transaction,
                            R.id.fl_schedule,
                            mScheduleFragment,
                            HomeMainPadScheduleFragment::class.java.name
                        )
                        // The preview slot gets the regular preview fragment or the third-party
                        // one, matching the instance initFragment created for the same
                        // CommonApp.isThird() value.
                        if (!CommonApp.isThird()) {
                            addFragmentIfNotExists(
                                transaction,
                                R.id.fl_audioCameraPreview,
                                audioVideoPreviewFragment,
                                AudioVideoPreviewFragment::class.java.name
                            )
                        } else {
                            addFragmentIfNotExists(
                                transaction,
                                R.id.fl_audioCameraPreview,
                                thirdPreviewFragment,
                                ThirdPreviewFragment::class.java.name
                            )
                        }
                        // Commits with state loss allowed, because the posted runnable can run
                        // after the host has saved its state. A normal commit would throw at that
                        // point.
                        transaction.commitAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "addFragment exception =$e")
            }
        })
    }

    /**
     * Looks up the tag in the child fragment manager and adds the given instance only when no
     * fragment holds that tag yet. If the tag is already present, for example after a state
     * restore, the passed instance is not attached. The fragment must be non-null whenever the tag
     * is missing.
     */
    private fun addFragmentIfNotExists(
        transaction: FragmentTransaction,
        frameLayoutId: Int,
        fragment: Fragment?,
        tag: String
    ) {
        if (mFragmentManager!!.findFragmentByTag(tag) == null) {
            transaction.add(frameLayoutId, fragment!!, tag)
        }
    }

    /**
     * Receives the outcome of the clipboard access-code check from AutoCheckCopyAccessManager. It
     * is set to null in onDestroy, so later results are dropped.
     */
    private var checkAccessCodeCallback: AutoCheckCopyAccessManager.Callback? =
        object : AutoCheckCopyAccessManager.Callback {
            override fun noAccessCodeChecked() {
                // The static HomeMainFragment.isFirstCheckUpdate flag makes the app-update and
                // certification checks run once per view lifetime. onDestroyView sets it back to
                // true.
                if (HomeMainFragment.isFirstCheckUpdate) {
                    if (MeetingSDKApp.getInstance().isKMeeting) {
                        AppUpdateManager.getInstance().checkUpdate(activity, true)
                    }
                    if (!CommonApp.isPrivatization()) {
                        CertificationManager.getInstance().check(activity, true)
                    }
                    HomeMainFragment.isFirstCheckUpdate = false
                }
            }

            override fun onShowCheckAccessCodeDialog(result: SimpleMeetingInfoResult?) {
                var isInMeeting = false
                // When a web meeting wrapper exists and reports it is in a meeting, the dialog is
                // not shown, so it cannot cover an active meeting.
                if (WebMeetingWrapManager.getInstance().getWebMeetingWrap() != null) {
                    isInMeeting = WebMeetingWrapManager.getInstance()
                        .getWebMeetingWrap().isInMeeting
                }
                LogUtil.d(TAG, "onShowCheckAccessCodeDialog | isInMeeting = $isInMeeting")
                if (!isInMeeting) {
                    showCheckAccessCodeDialog(result)
                }
            }
        }

    /**
     * Posts the time-bill batch request tagged with this fragment. Failures are only logged. A
     * success with a null payload or null inner data is ignored; otherwise the result is cached
     * and passed on with checkTime set to true.
     */
    private fun checkMeetingTimeRemaining(
        isShowMonthlyFreeTimeDialog: Boolean,
        whatType: Int
    ) {
        ApiServer.getInstance()
            .postTimeBillBatch(object : HttpCallback<TimeBillBatchData?>() {
                override fun onFailed(
                    errorCode: Int,
                    reqCode: Int,
                    errInfo: String?
                ) {
                    super.onFailed(errorCode, reqCode, errInfo)
                    LogUtil.e(
                        TAG,
                        "--------httpPostTimeBillBatch error:$errInfo"
                    )
                }

                override fun onSucceed(code: Int, data: TimeBillBatchData?) {
                    super.onSucceed(code, data)
                    if (data == null || data.data == null) {
                        return
                    }
                    timeBillBatchData = data
                    updateBatchTimeView(
                        data,
                        true,
                        isShowMonthlyFreeTimeDialog,
                        whatType
                    )
                }
            }, this)
    }

    private fun refreshNetTips() {
        if (warnStatusBar != null
            && NetUtil.isNetConnected(context)
        ) {
            warnStatusBar?.setVisible(false)
        }
    }

    /**
     * Computes two flags from the balance. min means some free duration is left. max means that
     * balance is at or below the alarm threshold. Example: duration_free 300 and duration_alarm
     * 600 give min true and max true. Missing numbers count as 0, so a null balance gives min
     * false and max true.
     */
    private fun updateBatchTimeView(
        data: TimeBillBatchData?,
        checkTime: Boolean,
        isShowMonthlyFreeTimeDialog: Boolean,
        whatType: Int
    ) {
        if (data == null || data.data == null || !isAdded) {
            return
        }
        val bill_remind_type = data.data?.isWhite_user
        val hasFree = data.data?.isFree_awarded
        val duration_free = data.data?.duration_balance?.duration_free ?: 0
        val duration_alarm = data.data?.thresholds?.duration_alarm ?: 0
        val min = duration_free > 0
        //是否低于阈值
        val max = duration_free <= duration_alarm
        // Only checked calls act. The first call that asks for the monthly dialog just sets the
        // flag; every other call forwards the flags and the company info to onMeetingAction.
        if (checkTime) {
            if (isShowMonthlyFreeTimeDialog && !hasShowMonthlyFreeTimeDialog) {
                hasShowMonthlyFreeTimeDialog = true
            } else {
                onMeetingAction(
                    whatType,
                    min,
                    max,
                    duration_free,
                    data.data?.company
                )
            }
        }
    }

    /**
     * Finds the four orientation slots and the warning bar in the content view. It also inflates
     * the preview and schedule bodies without a parent, so refreshView can attach them to
     * whichever slot fits.
     */
    private fun initContainer() {
        if (contentView == null) {
            return
        }
        mRLScheduleLand = contentView!!.findViewById(R.id.container_schedule_land)
        mLLPreviewLand = contentView!!.findViewById(R.id.container_preview_land)
        mRLSchedulePort = contentView!!.findViewById(R.id.container_schedule_port)
        mLLPreviewPort = contentView!!.findViewById(R.id.container_preview_port)
        mFLPreView = LayoutInflater.from(context).inflate(
            R.layout.meetingsdk_fragment_homepage_perview_body,
            null
        ) as FrameLayout
        mRLScheduleView = LayoutInflater.from(context).inflate(
            R.layout.meetingsdk_fragment_homepage_schedule_body,
            null
        ) as RelativeLayout

        warnStatusBar = contentView!!.findViewById(R.id.v_warn_bar)
    }

    private fun initFragment() {
        // The top bar shows a back button only when not running as the KMeeting app. Its listener
        // calls finish(), which either pops the activity back stack or hands the pop to the
        // fragment callback.
        mTopBarFragment = MeetingPadCommonTopBarFragment.TopBarBuild()
            .setCallback(mCallback)
            .setFragmentCallback(mFragmentCallback)
            .setShowBack(false == MeetingSDKApp.getInstance().isKMeeting)
            .setShowLogo(true)
            .setShowScan(true)
            .setShowHelp(true)
            .setCallback(mCallback).setListener {
                finish()
            }
            .build()
        mCreateFragment = HomeMainPadCreateMeetingFragment()
        mCreateFragment!!.setCallback(mCallback)
        mCreateFragment!!.setFragmentCallback(mFragmentCallback)
        mScheduleFragment = HomeMainPadScheduleFragment()
        mScheduleFragment!!.setCallback(mCallback)
        mScheduleFragment!!.setFragmentCallback(mFragmentCallback)
        // Only one preview fragment is created. Only the regular one gets a reference back to this
        // view, through setHomeMainPadView.
        if (!CommonApp.isThird()) {
            audioVideoPreviewFragment = AudioVideoPreviewFragment()
            audioVideoPreviewFragment!!.setCallback(mCallback)
            audioVideoPreviewFragment!!.setFragmentCallback(mFragmentCallback)
            audioVideoPreviewFragment!!.setHomeMainPadView(this)
        } else {
            thirdPreviewFragment = ThirdPreviewFragment()
            thirdPreviewFragment!!.setCallback(mCallback)
            thirdPreviewFragment!!.setFragmentCallback(mFragmentCallback)
        }
    }

    /**
     * Order matters here. The containers and fragments must exist before refreshView places the
     * shared views and before addFragment posts the transaction. waitContanierView is looked up
     * inside the schedule body because that body is inflated separately from the content view.
     */
    private fun initView(view: View?) {
        if (view == null) {
            return
        }
        contentView = view
        mFLBody = view.findViewById(R.id.ll_body)
        riskTips = view.findViewById(R.id.rl_risk_warning)
        riskTipsCloseIv = view.findViewById(R.id.iv_risk_close)
        // Closing the risk banner hides it and stores a preference, so showRiskIfNeed keeps it
        // hidden in later sessions.
        riskTipsCloseIv?.setOnClickListener {
            LogUtil.d(TAG, "onClick Risk Close")
            riskTips?.visibility = View.GONE
            SharedPrefsUtils.setBooleanPreference(context, "sp_key_close_risk_tips", true)
        }

        mFLBodyLand = view.findViewById(R.id.ll_body_land)
        mLLBodyPort = view.findViewById(R.id.ll_body_port)
        initContainer()
        initFragment()
        refreshView(false)
        addFragment(view)
        toastStatusTip = ToastStatusTip(view)
        toastStatusTip!!.initViews()
        adjustFixToastPosition()
        if (mRLScheduleView != null)
            waitContanierView = mRLScheduleView!!.findViewById(R.id.fl_wait_meeting)

        // The clipboard access-code check starts only when function 24 is available. The same gate
        // is used in onFront.
        if (FunctionConfigManager.getInstance().isFuncAvailable(24)) {
            createAndCheckAccessCode()
        }

        showRiskIfNeed()
    }

    /**
     * Runs the clipboard access-code permission flow. The first runnable asks the manager to check
     * whether an access code exists. The second reports that no code was checked, which triggers
     * the one-time update checks. Both re-check isAdded because they may run after the fragment is
     * detached.
     */
    fun accessCodeCheck() {
        if (!isAdded) {
            return
        }
        AutoCheckCopyAccessManager.requestCheckAccessCodePermission(activity, Runnable {
            if (isAdded) {
                val copyAccessManager = checkCopyAccessManager
                copyAccessManager?.checkAccessCodeExist()
            }
        }, Runnable {
            if (isAdded) {
                val mCheckAccessCodeCallback = checkAccessCodeCallback
                mCheckAccessCodeCallback?.noAccessCodeChecked()
            }
        })
    }

    /**
     * The banner shows only if the init config allows it (a missing config counts as allowed), the
     * deployment is not private, and the user has not closed it before.
     */
    private fun showRiskIfNeed() {
        //是否显示风险声明
        val isShowRiskTips: Boolean = if (KMeeting.getInstance().getInitConfig() == null) {
            true
        } else {
            KMeeting.getInstance().getInitConfig().isShowRiskTips
        }

        val isPrivate = CommonApp.isPrivatization()
        val isCloseRiskTips =
            SharedPrefsUtils.getBooleanPreference(context, "sp_key_close_risk_tips", false)
        LogUtil.d(
            TAG, "showRiskIfNeed | isShowRiskTips=$isShowRiskTips isCloseRiskTips=$isCloseRiskTips" +
                    "   isPrivate=${isPrivate}"
        )
        if (isShowRiskTips && !isPrivate && !isCloseRiskTips) {
            LogUtil.d(TAG, "showRiskIfNeed is show")
            riskTips?.visibility = View.VISIBLE
        } else {
            LogUtil.d(TAG, "showRiskIfNeed is gone")
            riskTips?.visibility = View.GONE
        }
    }

    /**
     * Loads with the monthly-dialog flag and type 0 (WHAT_MEETING_INIT). onMeetingAction ignores
     * type 0, so this call only refreshes the cached balance and uses up the one-time flag.
     */
    private fun loadData() {
        checkMeetingTimeRemaining(true, 0)
    }

    /**
     * Reads isTab from the callback. Any exception, or a missing callback, is treated as not being
     * in a tab.
     */
    private fun isTab(): Boolean {
        if (mCallback != null) {
            try {
                return mCallback.isTab
            } catch (e: Exception) {
                LogUtil.e(TAG, "isTab error: $e")
            }
        }
        return false
    }

    /**
     * Runs on the UI thread. A view can have only one parent, so all four slots are emptied before
     * the shared views are added again. Every exception inside is swallowed.
     */
    private fun refreshView(fromOritationChange: Boolean) {
        ThreadManager.getInstance().runOnUi {
            try {
                if (mFLBodyLand != null && mLLBodyPort != null) {
                    mFLBodyLand!!.visibility = if (mIsPort) View.GONE else View.VISIBLE
                    mLLBodyPort!!.visibility = if (mIsPort) View.VISIBLE else View.GONE
                }

                mRLSchedulePort?.removeAllViews()
                mLLPreviewPort?.removeAllViews()
                mRLScheduleLand?.removeAllViews()
                mLLPreviewLand?.removeAllViews()
                if (mScheduleFragment != null) {
                    mScheduleFragment!!.notifyScreenChange()
                }

                // In portrait, both shared views fill their slots and the preview takes weight 1.
                // The casts work because addView assigns default layout params for the new parent
                // type. In landscape, the schedule view keeps those default params.
                if (mIsPort) {
                    if (mRLSchedulePort != null && mRLScheduleView != null) {
                        mRLSchedulePort!!.addView(mRLScheduleView)
                        val layoutParams =
                            mRLScheduleView!!.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    if (mLLPreviewPort != null && mFLPreView != null) {
                        mLLPreviewPort?.addView(mFLPreView)
                        val layoutParams =
                            mFLPreView!!.layoutParams as LinearLayout.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.weight = 1f
                    }
                } else {
                    if (mRLScheduleLand != null && mRLScheduleView != null) {
                        mRLScheduleLand!!.addView(mRLScheduleView)
                    }
                    if (mLLPreviewLand != null && mFLPreView != null) {
                        mLLPreviewLand?.addView(mFLPreView)
                        val layoutParams =
                            mFLPreView!!.layoutParams as LinearLayout.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.weight = 1f
                    }
                }

                // Only an orientation change on API 23 or later with the regular preview refreshes
                // the camera preview.
                if (fromOritationChange && audioVideoPreviewFragment != null && !CommonApp.isThird() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    audioVideoPreviewFragment!!.refreshCamera()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A visible hint reloads the balance unless onResume has not run yet. Each visible hint also
     * unlocks screen orientation through the callback.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.i(
            TAG,
            "setUserVisibleHint: >>> $isVisibleToUser"
        )
        if (isVisibleToUser && !firstResume) {
            loadData()
        }
        if (isVisibleToUser && mCallback != null) {
            mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }

    fun handleScreenChange(isLand: Boolean) {

    }

    /**
     * Fetches meeting info for the link id, then shows the waiting container. Depending on
     * enterWaitType it installs either the in-app waiting fragment or the outer waiting fragment
     * into fl_wait_meeting. Any other type only makes the container visible. A failed fetch asks
     * the list to refresh.
     */
    private fun enterWaitRoom(waitInitBean: WaitInitBean?) {
        LogUtil.d(TAG, "enterWaitRoom() called with: waitInitBean = [$waitInitBean]")
        if (waitInitBean == null || TextUtils.isEmpty(waitInitBean.linkId)) {
            return
        }
        val waitType = waitInitBean.enterWaitType
        ApiServer.getInstance()
            .getMeetingInfo(
                waitInitBean.linkId,
                object : HttpCallback<GetMeetingInfoResult>() {
                    override fun onFailed(
                        errorCode: Int,
                        reqCode: Int,
                        errInfo: String?
                    ) {
                        LogUtil.d(TAG, "get meeting info error")
                        if (mMeetingViewModel != null && mMeetingViewModel.notifyRefreshData != null) {
                            mMeetingViewModel.notifyRefreshData.postValue(true)
                        }
                    }

                    override fun onSucceed(
                        code: Int,
                        result: GetMeetingInfoResult?
                    ) {
                        LogUtil.d(TAG, "get meeting info success")
                        if (waitContanierView != null) {
                            waitContanierView!!.visibility = View.VISIBLE
                        }
                        if ("to=waitroom" == waitType) {
                            mHomeMainPadWaitFragment =
                                HomeMainPadWaitFragment.newInstance(
                                    result,
                                    waitInitBean.isSendApply,
                                    waitInitBean.applyType
                                )
                            mHomeMainPadWaitFragment!!.setCallback(mCallback)
                            mHomeMainPadWaitFragment!!.setFragmentCallback(mFragmentCallback)
                            if (mFragmentManager != null) {
                                val transaction = mFragmentManager!!.beginTransaction()
                                if (transaction != null) {
                                    // Both waiting fragments use the same tag and container, so
                                    // replace puts one in place of the other instead of stacking
                                    // them.
                                    transaction.replace(
                                        R.id.fl_wait_meeting,
                                        mHomeMainPadWaitFragment!!,
                                        "HomePadWaitingFragment"
                                    )
                                    transaction.commitAllowingStateLoss()
                                }
                            }
                        } else if ("to=waitroom_outer" == waitType) {
                            waitingRoomOuterPadFragment =
                                WaitingRoomPadFragment.newInstance(
                                    waitInitBean.webUrl,
                                    result
                                )
                            waitingRoomOuterPadFragment!!.setCallback(mCallback)
                            waitingRoomOuterPadFragment!!.setFragmentCallback(mFragmentCallback)
                            if (mFragmentManager != null) {
                                val transaction = mFragmentManager!!.beginTransaction()
                                if (transaction != null) {
                                    transaction.replace(
                                        R.id.fl_wait_meeting,
                                        waitingRoomOuterPadFragment!!,
                                        "HomePadWaitingFragment"
                                    )
                                    transaction.commitAllowingStateLoss()
                                }
                            }
                        }
                    }
                },
                GET_MEETING_INFO
            )
    }

    /**
     * With more than one activity back-stack entry this pops that stack. Otherwise it first
     * removes any waiting fragments and then asks the fragment callback to pop.
     */
    private fun finish() {
        if (activity == null) {
            return
        }
        val fragmentManager = requireActivity().supportFragmentManager
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            closeWaitFragmentIfNeed()
            closeWaitOuterFragmentIfNeed()
            mFragmentCallback?.popBackStack()
        }
    }

    /**
     * Removes the in-app waiting fragment if one was created and hides the shared container. The
     * fragment field is not cleared, and any exception is swallowed.
     */
    private fun closeWaitFragmentIfNeed() {
        try {
            val fragmentManager = mFragmentManager
            val waitFragment = mHomeMainPadWaitFragment
            if (fragmentManager != null && waitFragment != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    transaction.remove(waitFragment)
                    transaction.commitAllowingStateLoss()
                }
            }
            if (waitContanierView != null) {
                waitContanierView!!.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same as closeWaitFragmentIfNeed, but for the outer waiting-room fragment. It hides the same
     * shared container.
     */
    private fun closeWaitOuterFragmentIfNeed() {
        try {
            val fragmentManager = mFragmentManager
            val waitFragment = waitingRoomOuterPadFragment
            if (fragmentManager != null && waitFragment != null) {
                val transaction = fragmentManager.beginTransaction()
                if (transaction != null) {
                    transaction.remove(waitFragment)
                    transaction.commitAllowingStateLoss()
                }
            }
            if (waitContanierView != null) {
                waitContanierView!!.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * An empty code returns right away. Third-party mode opens the third-party page with no extra
     * argument. Otherwise MeetingEnterUtil performs the join, and isOutEnter is passed through.
     */
    private fun getMeetingInfoAndEnterMeeting(accessCode: String?, isOutEnter: Boolean) {
        LogUtil.d(
            TAG,
            "getMeetingInfoAndEnterMeeting access_code = $accessCode     isOutEnter = $isOutEnter"
        )
        if (TextUtils.isEmpty(accessCode)) {
            return
        }
        if (CommonApp.isThird()) {
            goToBrimeZoPage(accessCode, null)
        } else {
            gotoKMeetingByEnterUtil(accessCode, isOutEnter)
        }
    }

    /**
     * Builds a MeetingEnterUtil around both callbacks and starts the join with two empty string
     * arguments and the base class's params. A failure asks the list to refresh. enterWaitRoom
     * returns false and showHomePageIfNeed does nothing.
     */
    private fun gotoKMeetingByEnterUtil(accessCode: String?, isOutEnter: Boolean) {
        LogUtil.d(
            TAG,
            "gotoKMeetingByEnterUtil | access_code = $accessCode    isOutEnter = $isOutEnter"
        )
        val meetingEnterUtil = MeetingEnterUtil(
            mFragmentCallback,
            mCallback,
            object : MeetingEnterResultCB {
                override fun enterSuccess() {
                    LogUtil.d(TAG, "enterSuccess() called")
                }

                override fun enterFail(error: String?) {
                    LogUtil.d(TAG, "enterFail() called with: reason = [$error]")
                    if (mMeetingViewModel != null && mMeetingViewModel.notifyRefreshData != null) {
                        mMeetingViewModel.notifyRefreshData.postValue(true)
                    }
                }

                override fun enterBlock(error: String?) {
                    LogUtil.d(TAG, "enterBlock() called with: reason = [$error]")
                }

                override fun enterWaitRoom(
                    isTip: Boolean,
                    applyType: Int?
                ): Boolean {
                    return false
                }

                override fun showHomePageIfNeed() {

                }
            })
        meetingEnterUtil.enterMeetingParamsInt(
            accessCode,
            "",
            "",
            params,
            isOutEnter
        )
    }

    /**
     * A null result does nothing. Any earlier dialog is dismissed before a new one is created from
     * the formatted access code, title and host name.
     */
    private fun showCheckAccessCodeDialog(result: SimpleMeetingInfoResult?) {
        if (result == null) {
            return
        }
        val meetingTitle = result.meeting_title
        val hostName = result.host_name
        val meetingUrl = result.link_url
        val accessCode = result.access_code
        if (mCheckAccessCodeDialog != null) {
            mCheckAccessCodeDialog!!.dismiss()
        }
        mCheckAccessCodeDialog = CheckAccessCodeDialog.newInstance(
            MeetingBusinessUtil.getFormatAccessCode(result.access_code),
            meetingTitle,
            hostName
        )
        mCheckAccessCodeDialog!!.setCallback(object : CheckAccessCodeDialog.Callback {
            override fun onCancelClick() {

            }

            // Joining first removes both waiting fragments, then opens the meeting page. The
            // regular path gets the link URL and the flag true.
            override fun onJoinClick() {
                closeWaitOuterFragmentIfNeed()
                closeWaitFragmentIfNeed()
                if (CommonApp.isThird()) {
                    goToBrimeZoPage(accessCode, null)
                } else {
                    goToKMeetingPage(accessCode, meetingUrl, true)
                }
            }
        })
        // The window manager shows the dialog at priority 11 and unique under its link URL. The
        // name is saved so the in-meeting broadcast can dismiss the same window.
        accessCodeWindowName = meetingUrl
        MeetingWindowManager.getInstance().add(
            activity,
            WindowWrapper.Builder().window(mCheckAccessCodeDialog)
                .setCanShow(true)
                .setWindowName(meetingUrl)
                .priority(11)
                .setUnique(true)
                .build()
        )
    }

    /**
     * Creates the manager only once and links it to the callback. The first check and the
     * foreground listener are posted to the content view, so they run after layout. Without a
     * content view, neither is started.
     */
    private fun createAndCheckAccessCode() {
        if (checkCopyAccessManager == null) {
            checkCopyAccessManager = AutoCheckCopyAccessManager()
            checkCopyAccessManager!!.setCallback(checkAccessCodeCallback)
        }
        if (contentView != null) {
            contentView!!.post(Runnable {
                accessCodeCheck()
                OnFrontUtil.getInstance().listenOnFront(onFrontCallback)
            })
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the last activity back-stack entry, or
     * null when the stack is empty. This only works if entries are named with their fragment tags.
     */
    fun getTopFragment(): Fragment? {
        if (activity != null && activity!!.supportFragmentManager != null) {
            val entryCount = activity!!.supportFragmentManager.backStackEntryCount
            if (entryCount > 0) {
                val baseBackStackRecord =
                    activity!!.supportFragmentManager.getBackStackEntryAt(entryCount - 1)
                return activity!!.supportFragmentManager.findFragmentByTag(baseBackStackRecord.name)
            }
        }
        return null
    }

    /**
     * EventBus delivers this on the main thread. The list is refreshed only when the fragment runs
     * inside a tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyRefreshList(param: RefreshScheduleList?) {
        val isTab = isTab()
        LogUtil.d(TAG, "notifyRefreshList | isTab = $isTab")
        if (isTab && mMeetingViewModel != null && mMeetingViewModel.notifyRefreshData != null) {
            mMeetingViewModel.notifyRefreshData.postValue(true)
        }
    }

    /**
     * Reacts only to real flips. Example: mIsPort true with a landscape config sets it to false
     * and calls refreshView(true). Another landscape config after that changes nothing. The toast
     * margin is recalculated on every call.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (mIsPort && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            mIsPort = false
            refreshView(true)
        } else if (!mIsPort && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPort = true
            refreshView(true)
        }

        adjustFixToastPosition()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The network and RTC check runs first. Only when doMeeting is true does the callback fetch
     * the balance with WHAT_CLICK_START_MEETING, which leads to onMeetingAction and the privilege
     * check.
     */
    override fun onClickCreateMeeting(doMeeting: Boolean) {
        val runnable = Runnable {
            if (doMeeting) {
                checkMeetingTimeRemaining(false, WHAT_CLICK_START_MEETING)
            }
        }
        if (activity != null) {
            RtcIpDetector.getInstance().checkNetAndRtcNetStatus(activity, runnable)
        }
    }

    /**
     * Reached through the onMeetingAction runnable with whatType used as the channel. Channel 1
     * opens fragment 15, passing the cached time bill if there is one. Channel 2 opens a web page.
     * Any other value does nothing.
     */
    private fun jumpBookingMeeting(channelType: Int) {
        if (channelType == 1) {
            if (mFragmentCallback == null) {
                return
            }
            var bundle: Bundle? = null
            if (timeBillBatchData != null) {
                bundle = Bundle()
                bundle.putSerializable("time_bill_batch", timeBillBatchData)
            }
            mFragmentCallback.showFragment(
                15, "",
                bundle
            )
        } else if (channelType == 2) {
            //私有化跳转到日历日程预定会议
            if (mFragmentCallback == null) {
                return
            }
            // The path is appended directly to the privatization map's "meeting" value, so that
            // value has to end with its own separator.
            val urlKey = "meeting/view/homepage/schedule"
            val url =
                PrivatizationConfig.getPrivatizationMap()["meeting"].toString()
            val scheduleUrl = url + urlKey
            mFragmentCallback.showWebFragment(
                scheduleUrl,
                true,
                false,
                getString(R.string.meetingsdk_home_tab_schedule)
            )
        }
    }

    override fun showShadowToast(content: String?) {
        ToastUtil.showCenterToast(content)
    }

    /**
     * An empty or null message dismisses tip kind 4. Otherwise it shows the red warning with a
     * quit action. The quit action disconnects the linked TV and marks it offline, but only if TV
     * device info is present when the action is clicked.
     */
    fun showMultiDevicesTips(msg: String?) {
        if (toastStatusTip == null) {
            return
        }
        if (TextUtils.isEmpty(msg)) {
            toastStatusTip!!.dismissWarnTips(4)
        } else {
            toastStatusTip?.showOfflineLinkedDevices(
                4
                , R.drawable.meetingsdk_warning_red_2
                , msg
                , AppUtil.getString(R.string.meetingsdk_quit, "")
            ) {
                if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
                    return@showOfflineLinkedDevices
                }
                TVWebSocketManager.getInstance()
                    .sendDisconnectTV(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId)

                TVWebSocketManager.getInstance().TVDeviceOffline(
                    MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId, true, true,
                    4
                )
            }
        }
    }

    /**
     * Reloads the balance every time the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.i(TAG, "onHiddenChanged: $hidden")
        if (!hidden) {
            loadData()
        }
    }

    /**
     * Sets the status bar color only when not hosted in a tab. It records the starting orientation
     * and reads the launch arguments. Receivers and the EventBus are registered here and released
     * in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTab() && activity != null && activity!!.window != null) {
            activity!!.window.statusBarColor = Color.parseColor("#EBEFF3")
        }
        mIsPort = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        if (arguments != null) {
            mWpsSid = arguments!!.getString("sid")
            mMeetingUA = arguments!!.getString("ua")
            meetingUrl = arguments!!.getString("url")
            isFirstLoad =
                arguments!!.getBoolean(ARG_PARAM_IS_FIRST_LOAD, true)
        }
        if (activity != null) {
            // The child fragment manager is set only while an activity is attached. Every
            // transaction helper checks it for null.
            mFragmentManager = childFragmentManagerWrap
        }
        registerReceiver()
        if (mFragmentCallback != null) {
            ProtocolUpdateManager.getInstance().check(activity, mFragmentCallback)
        }
        EventBusHelper.getInstance().register(this)
    }

    /**
     * Any exception from initView is swallowed, so the inflated view is still returned even if
     * setup stopped partway.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.meetingsdk_fragment_homepage, container, false
        )
        try {
            initView(view)
        } catch (e: Exception) {
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity or the shared ViewModel, no observers, TV callback or launch-URL
        // handling are set up.
        if (activity == null || mMeetingViewModel == null) {
            return
        }

        val clickListObserver = Observer<HomePageListBean> {
            LogUtil.d(TAG, "Click List Item")
            onClickMeetingListItemWrap(it)
        }
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Its identity hash is passed as the id for observeWithId.
        mMeetingViewModel.clickListEventLiveData.observeWithId(
            System.identityHashCode(clickListObserver),
            viewLifecycleOwner,
            clickListObserver
        )

        val closeWaitObserver = Observer<String> {
            LogUtil.d(TAG, "close wait fragment reason : $it")
            closeWaitFragmentIfNeed()
        }
        mMeetingViewModel.closeWaitFragmentLiveData.observeWithId(
            System.identityHashCode(closeWaitObserver),
            viewLifecycleOwner,
            closeWaitObserver
        )

        val closeWaitOuterObserver = Observer<String> {
            LogUtil.d(
                TAG,
                "close wait outer fragment reason : $it"
            )
            closeWaitOuterFragmentIfNeed()
        }
        mMeetingViewModel.closeWaitOuterFragmentLiveData.observeWithId(
            System.identityHashCode(closeWaitOuterObserver),
            viewLifecycleOwner,
            closeWaitOuterObserver
        )

        val clickCreateMeetingObserver = Observer<Boolean> {
            LogUtil.d(TAG, "click create meeting aBoolean = $it")
            onClickCreateMeeting(it)
        }
        mMeetingViewModel.clickCreateMeeting.observeWithId(
            System.identityHashCode(clickCreateMeetingObserver),
            viewLifecycleOwner,
            clickCreateMeetingObserver
        )

        val enterWaitRoomObserver = Observer<WaitInitBean> {
            LogUtil.d(TAG, "enter wait room accesscode  = $it")
            enterWaitRoom(it)
        }
        mMeetingViewModel.enterWaitRoomLiveData.observeWithId(
            System.identityHashCode(enterWaitRoomObserver),
            viewLifecycleOwner,
            enterWaitRoomObserver
        )

        // Shows the linked-device tip after a successful TV link if a device name is known.
        // Disconnect and offline events clear the tip. The callback is removed in onDestroyView.
        tvEventCallback = object : SimpleTVEventCallback() {
            override fun onTVLinkSuccess() {
                val deviceInfoBean = MeetingSDKApp.getInstance().getTVDeviceInfo()
                if (deviceInfoBean == null || deviceInfoBean.deviceName == null) {
                    return
                }
                showMultiDevicesTips(getString(R.string.meetingsdk_link_tv_normal_status_tip))
            }

            override fun onTVDisconnectSucceed(reason: Int) {
                showMultiDevicesTips(null)
            }

            override fun onTVOffline() {
                showMultiDevicesTips(null)
            }
        }
        TVWebSocketManager.getInstance().addEventCallbackTV(tvEventCallback)

        val viewModel: BrimeZoViewModel? = mBrimeZoViewModel
        // Third-party and mixed modes each get a completion hook that asks the meeting list to
        // refresh.
        if (CommonApp.isThird() && viewModel != null) {
            viewModel.completeCallback = {
                if (mMeetingViewModel != null && mMeetingViewModel.notifyRefreshData != null) {
                    mMeetingViewModel.notifyRefreshData.postValue(true)
                }
            }
        } else if(CommonApp.isMix()) {
            val mixViewModel = KMixManager.viewModel
            mixViewModel?.pendingAction = {
                if (mMeetingViewModel != null && mMeetingViewModel.notifyRefreshData != null) {
                    mMeetingViewModel.notifyRefreshData.postValue(true)
                }
            }
        }

        // Runs last, after the observers exist, so a launch URL is only handled once the screen is
        // wired.
        handleData()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only the first resume loads the balance. Later reloads come from setUserVisibleHint and
     * onHiddenChanged. Each resume hides the warning bar when the network is connected.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG, "onResume")
        if (firstResume) {
            firstResume = false
            loadData()
        }
        refreshNetTips()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.d("KMarkTag", "meeting_homepage_load:end")
        // Marks the end of the home page load for the load-cost report.
        MeetingLoadCostReport.mark("meeting_homepage_load:end")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Removing the TV callback here pairs with adding it in onViewCreated. Resetting the static
     * flag lets the next view run the update checks again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TVWebSocketManager.getInstance().removeEventCallbackTV(tvEventCallback)
        tvEventCallback = null
        HomeMainFragment.isFirstCheckUpdate = true
    }

    /**
     * Drops both callbacks so late results are ignored. It dismisses the access-code dialog and
     * cancels the manager's tagged work, cancels HTTP requests tagged TAG, and unregisters from
     * the EventBus and the local broadcasts.
     */
    override fun onDestroy() {
        super.onDestroy()
        onFrontCallback = null
        checkAccessCodeCallback = null
        if (mCheckAccessCodeDialog != null) {
            mCheckAccessCodeDialog!!.dismiss()
            checkCopyAccessManager!!.cancelTag()
            mCheckAccessCodeDialog = null
        }
        MeetingCommonHttpManager.getInstance().cancelTag(TAG)
        EventBusHelper.getInstance().unregister(this)
        unregisterReceiver()
    }

    /**
     * Acts only on the first load with a launch URL. The link id is taken from the URL. An empty
     * id is logged and ignored, as is an id containing "meeting" or "homepage". The rest is passed
     * as the access code, with isOutEnter true when the URL contains "waitroom_outer".
     */
    private fun handleData() {
        LogUtil.d(TAG, "handleData() called  meetingUrl = $meetingUrl    isFirstLoad = $isFirstLoad")
        if (TextUtils.isEmpty(meetingUrl) || !isFirstLoad) {
            return
        }
        val linkId = CommonUtil.getUrlLinkId(meetingUrl)
        if (EmptyStringLogger.logAndCheckEmpty(
                "showPadWaitRoomPage | linkId = ",
                linkId,
                TAG,
                linkId
            )
        ) {
            return
        }
        if (linkId!!.contains("meeting") || linkId.contains("homepage")) {
            return
        }
        meetingUrl?.contains("waitroom_outer")?.let {
            getMeetingInfoAndEnterMeeting(linkId, it)
        }
    }

    /**
     * Installs the network listener and registers for three local actions: log upload, in-meeting
     * notification and time-bill batch. All of them are handled in homeMainBroadCastReceiver.
     */
    fun registerReceiver() {
        setNetWorkListener()
        if (activity != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("cn.norvavio.yun.meetingsdk_UPLOAD_LOG_FILE_INTENT_FILTER")
            intentFilter.addAction("cn.norvavio.yun.meetingsdk_IN_MEETING_PAGE_NOTIFY")
            intentFilter.addAction("cn.norvavio.yun.meetingsdk_time_bill_batch")
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(homeMainBroadCastReceiver, intentFilter)
        }
    }

    fun unregisterReceiver() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(homeMainBroadCastReceiver)
        }
    }

    private fun showFragment(fragmentId: Int, param: String?, bundle: Bundle?) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(fragmentId, param, bundle)
        }
    }

    /**
     * Forwards permission results to each non-null child fragment. An exception is logged and
     * stops the loop for the remaining fragments.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mFragmentManager == null) {
            return
        }
        val list = mFragmentManager!!.fragments

        if (list == null || list.size <= 0) {
            return
        }
        try {
            for (fragment in list) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message)
        }
    }

    /**
     * Runs the network and RTC check before opening the clicked item. No activity means no action.
     */
    override fun onClickMeetingListItemWrap(listBean: HomePageListBean?) {
        val runnable = Runnable {
            onClickMeetingList(listBean)
        }
        if (activity != null) {
            RtcIpDetector.getInstance().checkNetAndRtcNetStatus(activity, runnable)
        }
    }

    override fun onClickMeetingListJoinBtWrap(listBean: HomePageListBean?) {

    }

    /**
     * Items that cannot be entered are ignored. An item without an access code is a scheduled
     * entry: its copy info is fetched by task, team and day to get the code before joining. An
     * item with a code joins directly.
     */
    private fun onClickMeetingList(listBean: HomePageListBean?) {
        if (listBean == null) {
            return
        }
        LogUtil.d(
            TAG, "onClickMeetingList | accesscode =" + listBean.access_code
                    + " isCanEnterMeeting = " + listBean.isCanEnterMeeting
        )
        if (!listBean.isCanEnterMeeting) {
            return
        }
        if (TextUtils.isEmpty(listBean.access_code)) {
            LogUtil.d(TAG, "onClickMeetingList | this is schedule")
            ApiServer.getInstance().getMeetingCopyInfo(
                listBean.taskId,
                listBean.teamId,
                listBean.toDayTime,
                object : HttpCallback<MeetingInfoCopyBean?>() {
                    override fun onFailed(
                        errorCode: Int,
                        reqCode: Int,
                        errInfo: String?
                    ) {
                        LogUtil.d(
                            TAG, "onClickMeetingList | get copy info error is$errInfo" +
                                    " errorCode=$reqCode"
                        )
                    }

                    override fun onSucceed(
                        code: Int,
                        bean: MeetingInfoCopyBean?
                    ) {
                        super.onSucceed(code, bean)
                        LogUtil.d(TAG, "onClickMeetingList | get copy info onSuccess")
                        if (bean == null) {
                            return
                        }
                        getMeetingInfoAndEnterMeeting(bean.access_code, false)
                    }
                })
        } else {
            LogUtil.d(TAG, "onClickMeetingList | this is meeting")
            getMeetingInfoAndEnterMeeting(
                listBean.access_code,
                false
            )
        }
    }

    /**
     * Only start (1) and book (2) continue. Type 0 from loadData stops here. PrivilegeCheckUtil
     * receives the balance flags and company info, along with a runnable that calls
     * jumpBookingMeeting with the same type.
     */
    private fun onMeetingAction(
        whatType: Int,
        isBillingSucceed: Boolean,
        isAlmostOfFree: Boolean,
        restFreeRemind: Int,
        companyInfo: TimeBillBatchData.DataBean.CompanyInfo?
    ) {
        if (whatType != WHAT_CLICK_START_MEETING
            && whatType != WHAT_CLICK_BOOK_MEETING
        ) {
            return
        }
        PrivilegeCheckUtil.onMeetingAction(
            whatType,
            isBillingSucceed,
            isAlmostOfFree,
            restFreeRemind,
            companyInfo,
            Runnable { jumpBookingMeeting(whatType) },
            mFragmentCallback,
            TAG
        )
    }

    /**
     * Replaces any earlier time-lack dialog and shows the new one in the parent fragment manager.
     */
    private fun showHomeTimeLackDialog(companyId: String?) {
        if (homeTimeLackDialogFragment != null) {
            homeTimeLackDialogFragment!!.dismiss()
        }
        homeTimeLackDialogFragment =
            HomeTimeLackDialogFragment.getInstance(companyId)
        homeTimeLackDialogFragment!!.show(
            fragmentManager!!,
            "HomeTimeLackDialogFragment"
        )
    }

    /**
     * Integer division by 60 gives the displayed number. For example, 330 becomes "5". Continuing
     * opens fragment 15 with the cached time bill, if there is one.
     */
    private fun showHomeRestTimeDialog(restFreeRemind: Int) {
        val minuteStr =
            (restFreeRemind / 60).toString()
        if (homeRestTimeDialogFragment != null) {
            homeRestTimeDialogFragment!!.dismiss()
        }
        homeRestTimeDialogFragment = HomeRestTimeDialogFragment()
        homeRestTimeDialogFragment!!.setInitDate(minuteStr)
        homeRestTimeDialogFragment!!.setCallback(object :
            HomeRestTimeDialogFragment.Callback {
            override fun onContinueStartMeeting() {
                if (mFragmentCallback != null) {
                    var bundle: Bundle? = null
                    if (timeBillBatchData != null) {
                        bundle = Bundle()
                        bundle.putSerializable(
                            "time_bill_batch",
                            timeBillBatchData
                        )
                    }
                    mFragmentCallback.showFragment(
                        15,
                        "", bundle
                    )
                }
            }
        })
        homeRestTimeDialogFragment!!.show(
            fragmentManager!!,
            "HomeRestTimeDialogFragment"
        )
    }

    /**
     * The tip is offset by 50 in landscape and 100 in portrait. It is called on setup and after
     * every configuration change.
     */
    fun adjustFixToastPosition() {
        if (toastStatusTip != null) {
            val margin =
                if (AppUtil.isLand(context)) 50
                else 100
            toastStatusTip!!.adjustPosition(margin)
        }
    }

    /**
     * If the layout has no warning bar, one is created and added to mFLBody on the first network
     * event. The displayed state follows the base class's mNetworkConnected flag.
     */
    private fun setNetWorkListener() {
        this.setNetConnectChangeListener(object : NetWorkStateReceiver.NetStateCallback {
            override fun onReceive(connected: Boolean) {
                if (warnStatusBar == null) {
                    if (activity == null) {
                        return
                    }
                    warnStatusBar = WarnStatusBar(requireActivity())
                    mFLBody!!.addView(warnStatusBar)
                }

                if (mNetworkConnected) {
                    warnStatusBar!!.setVisible(false)
                } else {
                    warnStatusBar!!.setWarnTip(0)
                }
            }
        })
    }

    companion object {
        const val TAG = "HomeMainPadFragment"
        const val ARG_PARAM_IS_FIRST_LOAD: String = "is_first_load"
        /**
         * Request code for the meeting-info call made in enterWaitRoom.
         */
        private const val GET_MEETING_INFO = "get_meeting_info"
        private const val WHAT_MEETING_INIT = 0
        /**
         * whatType codes. Only 1 and 2 pass onMeetingAction, and they become the channel argument
         * of jumpBookingMeeting.
         */
        private const val WHAT_CLICK_START_MEETING = 1
        private const val WHAT_CLICK_BOOK_MEETING = 2

        /**
         * @param url URL
         * @param sid SID
         * @param ua  UA
         * @return instance of the fragment.
         */
        @JvmStatic
        fun newInstance(
            url: String?,
            sid: String?,
            ua: String?,
            isFirstLoad: Boolean
        ): HomeMainPadFragment {
            // Puts the URL and sid into the bundle through BundleUtil, then adds ua and the
            // first-load flag. onCreate reads them back under the same keys.
            val fragment = HomeMainPadFragment()
            val args = BundleUtil.createBundle(
                "url", url,
                "sid", sid
            )
            args.putString("ua", ua)
            args.putBoolean(ARG_PARAM_IS_FIRST_LOAD, isFirstLoad)
            fragment.arguments = args
            return fragment
        }
    }
}
