/*
 * Runs the phone home screen of the meeting SDK. It inflates the container layout, then builds
 * either the phone header or a pad top-bar child fragment, a grid of action tiles and a child
 * schedule fragment. Tile visibility starts from defaults and is then overwritten by several
 * asynchronous config pulls. Start and book actions go through a network/RTC check, then a
 * time-bill request, then PrivilegeCheckUtil, and only then reach the mode-specific create or
 * schedule path chosen by CommonApp flags. Meeting-list clicks arrive as LiveData events from
 * mMeetingViewModel, and access-code detection runs at view creation and whenever the app returns
 * to the foreground. Receivers and the EventBus subscription registered in onCreate are released
 * in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone

import app.log.BooleanLogger
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger
import app.meeting.entry.MeetingLoadCostReport
import cn.norvavio.yun.meetingsdk.ui.home.view.AccessCodeHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meeting.common.update.AppUpdateManager
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper
import cn.norvavio.yun.meetingbase.util.ActivityUtils
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.util.UrlUtils
import cn.norvavio.yun.meetingsdk.widget.MiniProgramMenu
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.agora.FlagLogger
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder
import cn.norvavio.yun.meetingsdk.app.ConfigApp
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger
import cn.norvavio.yun.meetingsdk.app.StringPairLogger
import cn.norvavio.yun.meetingsdk.app.UserAccountManager
import cn.norvavio.yun.meetingsdk.bean.AutoMeetingResultBean
import cn.norvavio.yun.meetingsdk.bean.MeetingInfoCopyBean
import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshPreView
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil
import cn.norvavio.yun.meetingsdk.common.CertificationManager
import cn.norvavio.yun.meetingsdk.common.ProtocolUpdateManager
import cn.norvavio.yun.meetingsdk.common.base.MultiKindMeetingBaseFragment
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.ui.dialog.ApiCookieDebugDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.BottomFeedbackDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.CheckAccessCodeDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.CookiesDialog
import cn.norvavio.yun.meetingsdk.ui.dialog.EnsureDialogFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.HomeRestTimeDialogFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.HomeTimeLackDialogFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper
import cn.norvavio.yun.meetingsdk.ui.home.AutoCheckCopyAccessManager
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment
import cn.norvavio.yun.meetingsdk.ui.home.PrivilegeCheckUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.MeetingPadCommonTopBarFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.adapter.ActionRecyclerAdapter
import cn.norvavio.yun.meetingsdk.ui.home.phone.bean.ActionItem
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainNewFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneCreateMeetingFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneCreateMeetingFragmentNew
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneJoinMeetingFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.HomeMainClickCallback
import cn.norvavio.yun.meetingsdk.ui.home.phone.preview.PhonePreviewManager2
import cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.HomeMainPhoneScheduleFragment
import cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import cn.norvavio.yun.meetingsdk.util.meeting.ExternalMeetingLauncher
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap
import cn.norvavio.yun.meetingsdk.widget.GridSpacingItemDecoration
import cn.norvavio.yun.meetingsdk.widget.NonScrollableGridLayoutManager
import cn.norvavio.yun.meetingsdk.widget.WarnStatusBar
import brimezo.createMeeting
import brimezo.KMixManager
import brimezo.MixCreateMeetingListener
import brimezo.MixThirdViewModel
import callbacks.ThirdCreateMeetingCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener for the header and join views. It answers host back
 * presses through the preview manager and receives meeting-list and create events as a
 * HomeMainClickCallback, which the LiveData observers in observerLiveData forward to.
 */
class HomeMainPhoneFragment : MultiKindMeetingBaseFragment(), View.OnClickListener,
    BaseActivityWithFragments.BackPressListener,
    HomeMainClickCallback {
    companion object {
        const val TAG: String = "HomeMainPhoneFragment"
        private const val GET_MEETING_INFO = "get_meeting_info"

        /**
         * When the "from" argument equals this value, onViewCreated skips observerLiveData and
         * initView skips the access-code check. A scan-launched instance therefore reacts to
         * neither list clicks nor detected codes.
         */
        const val SCAN_START_MEETING: String = "scan_start_meeting"
        /**
         * Preference key for the one-time guide overlay. initGuideView sets it as soon as the
         * guide is shown, and tapping the guide sets it too.
         */
        private const val KEY_GUIDE_SHOW = "key_guide_show"

        /**
         * Action codes passed through checkMeetingTimeRemaining into onMeetingAction. Only
         * WHAT_CLICK_START_MEETING and WHAT_CLICK_BOOK_MEETING lead to an action there; any other
         * value makes onMeetingAction do nothing.
         */
        private const val WHAT_MEETING_INIT = 0
        private const val WHAT_CLICK_START_MEETING = 1
        private const val WHAT_CLICK_BOOK_MEETING = 2
        private const val WHAT_CLICK_START_MEETING_SCHEDULE_LIST = 3

        /**
         * Packs url, sid and ua into the arguments bundle without a "from" entry.
         * isScanStartMeeting then returns false, so this instance observes list events and checks
         * access codes.
         */
        @JvmStatic
        fun newInstance(url: String?, sid: String?, ua: String?): HomeMainPhoneFragment {
            val fragment = HomeMainPhoneFragment()
            val bundle = BundleUtil.createBundle("url", url, "sid", sid)
            bundle.putString("ua", ua)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as the three-argument factory, plus "from". Passing SCAN_START_MEETING puts the
         * instance into scan mode, which turns off list observation and access-code detection.
         */
        @JvmStatic
        fun newInstance(
            url: String?,
            sid: String?,
            ua: String?, from: String?
        ): HomeMainPhoneFragment {
            val fragment = HomeMainPhoneFragment()
            val bundle = BundleUtil.createBundle("url", url, "sid", sid)
            bundle.putString("ua", ua)
            bundle.putString("from", from)
            fragment.setArguments(bundle)
            return fragment
        }
    }
    /**
     * Created only in createAndCheckAccessCode, so it stays null for scan-launched instances or
     * when function 24 is unavailable. accessCodeCheck null-checks it before use.
     */
    private var checkCopyAccessManager: AutoCheckCopyAccessManager? = null

    private var wpsSid: String? = null
    private var meetingUA: String? = null

    private var isFirstOnResume = true
    /**
     * Child fragment manager wrapper, set in onCreate only when an activity is attached.
     * handleScreenChange and openShareCast fill it lazily. Several dialog paths dereference it
     * with !!, so they assume onCreate ran with an activity.
     */
    private var mFragmentManager: FragmentManager? = null

    private var from: String? = null
    private var contentView: View? = null
    private var vheader: View? = null

    /**
     * Remembered so that a setTopBarVisible call made before initView still applies once initView
     * finds the header container.
     */
    private var topBarVisible = true

    private var txt_header_title: TextView? = null
    private var ivScanCode: ImageView? = null
    private var miniProgramMenu: MiniProgramMenu? = null

    private var ivHeadIcon: ImageView? = null

    private var warnStatusBar: WarnStatusBar? = null

    private var riskTips: RelativeLayout? = null
    private var riskCloseIv: ImageView? = null

    private var ivSetting: ImageView? = null

    private var actionRecyclerView: RecyclerView? = null

    private var actionRecyclerAdapter: ActionRecyclerAdapter? = null

    private var homeRestTimeDialogFragment: HomeRestTimeDialogFragment? = null
    private var homeTimeLackDialogFragment: HomeTimeLackDialogFragment? = null

    private var cookiesDialog: CookiesDialog? = null
    private var hasShowMonthlyFreeTimeDialog = false
    /**
     * Last non-null time-bill response from checkMeetingTimeRemaining. realScheduleMeeting
     * serializes it into the schedule page bundle, and jumpBookingMeeting hands it to
     * HomeMainNewFragment. It is null until a request succeeds.
     */
    private var timeBillBatchData: TimeBillBatchData? = null

    /**
     * Set true in onCreate, onResume and on a SHOW lifecycle event, and false in onPause, on other
     * lifecycle events and in onDestroy. It is marked volatile and only logged by the click
     * observers in this class.
     */
    @Volatile
    private var isShowIng = true
    /**
     * When the app comes back to the foreground, waits 100 ms on the UI thread and then re-runs
     * accessCodeCheck. This happens only if the activity's top back-stack fragment is a
     * HomeMainFragment, the activity is in the foreground, and function 24 is enabled.
     */
    private var onFrontCallback: OnFrontUtil.OnFrontCallback? = object : OnFrontUtil.OnFrontCallback {
        override fun onFront() {
            ThreadManager.getInstance().runOnUiDelayed({
                LogUtil.d(TAG, "onFront")
                if (getTopFragment() is HomeMainFragment && ActivityUtils.isForeground(activity)
                    && FunctionConfigManager.instance.isFuncAvailable(24)
                ) {
                    accessCodeCheck()
                }
            }, 100)
        }

        // When the app goes to the background, closes any feedback window opened through
        // FeedBackHelper, posting to the UI thread first.
        override fun onBack() {
            ThreadManager.getInstance().runOnUi { FeedBackHelper.close(activity) }
        }
    }

    private var ensureDialogFragment: EnsureDialogFragment? = null
    private var mCheckAccessCodeDialog: CheckAccessCodeDialog? = null
    /**
     * Receives results from AutoCheckCopyAccessManager. A detected code opens the join dialog
     * unless a web meeting is in progress. When no code is found, the one-time update and
     * certification checks run instead.
     */
    private var checkAccessCodeCallback: AutoCheckCopyAccessManager.Callback? = object : AutoCheckCopyAccessManager.Callback {
        override fun onShowCheckAccessCodeDialog(result: SimpleMeetingInfoResult) {
            var isInMeeting = false
            // webMeetingWrap may be null when no web meeting was ever started; treating null as
            // "not in meeting" lets the dialog show.
            if (WebMeetingWrapManager.getInstance().webMeetingWrap != null) {
                isInMeeting = WebMeetingWrapManager.getInstance().webMeetingWrap.isInMeeting()
            }
            BooleanLogger.logWithFlag("onShowCheckAccessCodeDialog | isInMeeting = ", TAG, isInMeeting)
            if (isInMeeting) {
                return
            }
            showCheckAccessCodeDialog(result)
        }

        override fun noAccessCodeChecked() {
            // HomeMainFragment.isFirstCheckUpdate is a shared static flag. It is cleared here
            // after the first check and set back to true in onDestroyView, so each new view runs
            // the update and certification checks at most once.
            if (HomeMainFragment.isFirstCheckUpdate) {
                if (MeetingSDKApp.getInstance().isKMeeting) {
                    AppUpdateManager.getInstance().checkUpdate(activity, true)
                }
                // Certification is checked only outside privatized deployments, while the update
                // check depends only on isKMeeting.
                if (!CommonApp.isPrivatization()) {
                    CertificationManager.getInstance().check(activity, true)
                }
                HomeMainFragment.isFirstCheckUpdate = false
            }
        }
    }
    /**
     * Created in initView after the view is inflated. The lifecycle callbacks, back handling,
     * avatar loading and the setting entry all forward to it after a null check.
     */
    private var mPreviewManager: PhonePreviewManager2? = null

    // 会议室
    private var meetingRoomView: View? = null
    private var settingView: View? = null
    private var createRL: RelativeLayout? = null
    /**
     * Full ordered list of home tiles built by initActionItems. Which of them appear is decided by
     * refreshActionItems using the visibility map below.
     */
    private var allActionItems: MutableList<ActionItem>? = null
    // 存储每个 ActionItem 的可见性状态
    private var actionItemVisibilityMap: MutableMap<Int, Boolean?>? = null

    private var mHomeMainPhoneScheduleFragment: HomeMainPhoneScheduleFragment? = null

    /**
     * Adds HomeMainPhoneScheduleFragment into container_schedule under its class name as tag, or
     * reuses the instance the child manager already holds, for example after recreation. In both
     * branches the callbacks are set again, because a fragment rebuilt by the framework is a new
     * object without the callbacks set on the old one.
     */
    private fun addFragment() {
        val tag = HomeMainPhoneScheduleFragment::class.java.name
        var childFragmentManager = mFragmentManager
        if (childFragmentManager != null && childFragmentManager.findFragmentByTag(tag) == null) {
            mHomeMainPhoneScheduleFragment = HomeMainPhoneScheduleFragment()
            mHomeMainPhoneScheduleFragment!!.setCallback(mCallback)
            mHomeMainPhoneScheduleFragment!!.setFragmentCallback(mFragmentCallback)
            childFragmentManager = mFragmentManager
            if (childFragmentManager != null) {
                val transaction = childFragmentManager.beginTransaction()
                if (transaction != null) {
                    transaction.add(
                        R.id.container_schedule,
                        mHomeMainPhoneScheduleFragment!!,
                        tag
                    )
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved, instead of throwing; the trade-off is that the addition can be
                    // missing from saved state.
                    transaction.commitAllowingStateLoss()
                }
            }
        } else {
            childFragmentManager = mFragmentManager
            if (childFragmentManager != null) {
                val fragment: Fragment? = childFragmentManager.findFragmentByTag(tag)
                if (fragment is HomeMainPhoneScheduleFragment) {
                    mHomeMainPhoneScheduleFragment = fragment
                    mHomeMainPhoneScheduleFragment!!.setCallback(mCallback)
                    mHomeMainPhoneScheduleFragment!!.setFragmentCallback(mFragmentCallback)
                }
            }
        }
    }

    /**
     * 初始化平板顶部 TopBar Fragment
     */
    private fun addPadTopBarFragment() {
        // Returns early without a view, a child manager, or an fl_top_bar container, or when the
        // top-bar fragment is already attached, so repeated initView calls add it at most once.
        val contentView = contentView ?: return
        val fragmentManager = mFragmentManager ?: return
        if (contentView.findViewById<View>(R.id.fl_top_bar) == null) return
        val fragmentTag = MeetingPadCommonTopBarFragment::class.java.name
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) return
        // The add is posted to run after the container's layout pass. Activity state and the tag
        // are checked again inside, because the activity may finish or an earlier post may have
        // added the fragment in the meantime.
        this.contentView!!.findViewById<View>(R.id.fl_top_bar).post {
            try {
                if (activity == null || activity!!.isFinishing || isRemoving) {
                    return@post
                }
                if (mFragmentManager!!.findFragmentByTag(fragmentTag) != null) {
                    return@post
                }
                // The back button is shown only when not running as KMeeting. Back presses are
                // routed to onPadTopBarBack, and exceptions during the build or commit are only
                // logged.
                val topBarFragment = MeetingPadCommonTopBarFragment.TopBarBuild()
                    .setCallback(mCallback)
                    .setFragmentCallback(mFragmentCallback)
                    .setShowBack(!MeetingSDKApp.getInstance().isKMeeting)
                    .setShowLogo(true)
                    .setShowScan(true)
                    .setShowHelp(true)
                    .setListener {
                        onPadTopBarBack()
                    }
                    .build()
                mFragmentManager!!.beginTransaction()
                    .add(R.id.fl_top_bar, topBarFragment, fragmentTag)
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
                ExceptionLogger.log(e, StringBuilder("addPadTopBarFragment: "), TAG)
            }
        }
    }

    /**
     * 平板点击顶部返回按钮的回调
     */
    private fun onPadTopBarBack() {
        // Pops the activity's back stack when it holds more than one entry. With one or zero
        // entries the pop is delegated to mFragmentCallback, so the host decides how to leave the
        // last page.
        if (activity == null) return
        val fm = activity!!.supportFragmentManager
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()
        } else if (mFragmentCallback != null) {
            mFragmentCallback.popBackStack()
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the newest back-stack entry. For example,
     * with 3 entries it reads the entry at index 2 and looks up its name as a tag. It returns null
     * when there is no activity or the stack is empty, and it finds a fragment only if entries
     * were named after the fragment tags.
     */
    fun getTopFragment(): Fragment? {
        if (activity != null && activity!!.supportFragmentManager != null) {
            var backStackEntryCount = activity!!.supportFragmentManager.backStackEntryCount
            if (backStackEntryCount > 0) {
                val supportFragmentManager = activity!!.supportFragmentManager
                backStackEntryCount--
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount)
                return activity!!.supportFragmentManager.findFragmentByTag(backStackEntry.name)
            }
        }
        return null
    }

    /**
     * EventBus schedule-refresh event, delivered on the main thread. It is forwarded to the view
     * model's refresh LiveData only when the host reports tab mode; otherwise it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyRefreshList(list: RefreshScheduleList?) {
        val tab: Boolean = isTab
        LogUtil.d(TAG, "notifyRefreshList | isTab=" + tab + ", instance=" + System.identityHashCode(this))
        if (tab) {
            if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                mMeetingViewModel.getNotifyRefreshData().postValue(true)
                LogUtil.d(TAG, "notifyRefreshList | posted refresh event")
            }
        }
    }

    /**
     * Preview refresh event: logs the event's text (empty when null) and makes the preview manager
     * reload its switch config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshPreView(view: RefreshPreView?) {
        StringBuilderLogger.appendAndLog(StringBuilder("from = "), view?.toString() ?: "", TAG)
        if (mPreviewManager != null) {
            mPreviewManager!!.refreshSwitchConfig()
        }
    }

    /**
     * Local broadcast that asks this screen to upload log files through the base class upload with
     * its default status listener.
     */
    private val logUploadRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            uploadLogFiles(defaultUploadStatusListener)
        }
    }

    /**
     * Reloads the header avatar from the broadcast's "url" extra. It ignores broadcasts once the
     * fragment is detached, and does nothing on pad, where ivHeadIcon is nulled.
     */
    private val userIconReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (!this@HomeMainPhoneFragment.isAdded) {
                return
            }
            if (intent != null && intent.getStringExtra("url") is String) {
                val url = intent.getStringExtra("url")
                if (mCallback != null && ivHeadIcon != null) {
                    mCallback.loadImage(
                        url, ivHeadIcon,
                        R.drawable.ic_index_default_avatar
                    )
                }
            }
        }
    }

    /**
     * Reads arguments, registers the two local receivers and EventBus, and captures the child
     * fragment manager. These registrations are paired with the unregister calls in onDestroy, so
     * both methods must be kept in step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowIng = true
        if (arguments != null) {
            wpsSid = arguments!!.getString("sid")
            meetingUA = arguments!!.getString("ua")
            // requireArguments cannot throw here because the enclosing check has already proven
            // that arguments is non-null.
            from = requireArguments().getString("from")
        }
        LogUtil.d(TAG, "onCreate from = " + from)
        if (activity != null) {
            val intentFilter = IntentFilter("cn.norvavio.yun.meetingsdk_UPLOAD_LOG_FILE_INTENT_FILTER")
            LocalBroadcastManager.getInstance(activity!!)
                .registerReceiver(logUploadRequestReceiver, intentFilter)
            val userIconfilter = IntentFilter("cn.norvavio.yun.meetingsdk_USER_ICON_CHANGED")
            LocalBroadcastManager.getInstance(activity!!)
                .registerReceiver(userIconReceiver, userIconfilter)
        }
        if (activity != null) {
            mFragmentManager = childFragmentManagerWrap
        }

        if (mCallback != null) {
            // Asks the host for a white status bar; the second argument is passed through to the
            // host unchanged.
            mCallback.setStatusBarColor("#FFFFFF", true)
        }
        if (mFragmentCallback != null) {
            ProtocolUpdateManager.getInstance().check(activity, mFragmentCallback)
        }
        // greenrobot EventBus throws if the same subscriber is registered twice, so this must stay
        // paired with the single unregister in onDestroy.
        EventBusHelper.getDefault().register(this)
        setNetWorkListener()
    }

    /**
     * Shows or hides the warning bar when connectivity changes. The choice follows the base
     * class's mNetworkConnected rather than the callback argument. A disconnect calls
     * setWarnTip(0); a reconnect hides the bar.
     */
    private fun setNetWorkListener() {
        setNetConnectChangeListener(object : NetWorkStateReceiver.NetStateCallback {
            override fun onReceive(connect: Boolean) {
                if (warnStatusBar == null) {
                    return
                }
                if (mNetworkConnected) {
                    warnStatusBar!!.setVisible(false)
                } else {
                    warnStatusBar!!.setWarnTip(0)
                }
            }
        })
    }

    /**
     * initView runs before initData because initView creates mPreviewManager, which initData
     * needs. The common status-bar background is turned off only when not in tab mode.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.meetingsdk_fragment_homepage_container, container, false)
        initView(view)

        if (mFragmentManager != null && !isTab) {
            mFragmentCallback.setCommonBgStatusBar(false, 0)
        }
        initData()
        return view
    }

    /**
     * The preview manager's data init, like its onDestroyView, runs only on API 23 and above.
     */
    private fun initData() {
        LogUtil.d(TAG, "initData isPrivatization = " + CommonApp.isPrivatization())
        if (mPreviewManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPreviewManager!!.initData()
        }
    }

    /**
     * Dispatches header and button clicks by view id. Both the avatar and the setting icon open
     * host page 16. Closing the risk tip hides it and stores a preference flag, so showRiskIfNeed
     * keeps it hidden on later views.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.header_scan_icon) {
            if (mCallback != null) {
                mCallback.scanCode()
            }
        } else if (id == R.id.iv_join) {
            val copyAccessCodeFragment = HomeMainPhoneCreateMeetingFragment()
            copyAccessCodeFragment.setCallBack(mCallback)
            copyAccessCodeFragment.setFragmentCallback(mFragmentCallback)
            // Uses the child fragment manager with !!; this path assumes onCreate captured it.
            copyAccessCodeFragment.show(mFragmentManager!!, "HomeMainPhoneCreateMeetingFragment")
        } else if (id == R.id.iv_head) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(16, null)
            }
        } else if (id == R.id.iv_risk_close) {
            LogUtil.d(TAG, "onClick Risk Close")
            if (riskTips != null) {
                riskTips!!.visibility = View.GONE
            }
            SharedPrefsUtils.setBooleanPreference(context, "sp_key_close_risk_tips", true)
        } else if (id == R.id.header_setting_icon) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(16, null)
            }
        }
    }

    /**
     * Loads the avatar, observes view-model events unless the instance was scan-launched, and
     * decides the risk tip. The LiveData observers are tied to viewLifecycleOwner, so they can
     * only be registered here, once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated")
        loadHeadImg()
        if (isScanStartMeeting()) {
            LogUtil.d(TAG, "onViewCreate | is scan start meeting no obserLiveData")
        } else {
            observerLiveData()
        }
        showRiskIfNeed()
    }

    /**
     * Refreshes account info, then loads the cached avatar on both success and failure. The header
     * shows whatever avatar is stored even when the refresh fails.
     */
    private fun loadHeadImg() {
        LogUtil.d(TAG, "loadHeadImg")
        UserAccountManager.getInstance()
            .getAccountInfo(object : UserAccountManager.UserAccountListener {
                override fun success() {
                    LogUtil.d(TAG, "loadHeadImg success")
                    loadUserAvatar(MeetingSDKApp.getInstance().userAvatar)
                }

                override fun fail() {
                    LogUtil.d(TAG, "loadHeadImg fail")
                    loadUserAvatar(MeetingSDKApp.getInstance().userAvatar)
                }
            })
    }

    /**
     * A null avatar URL becomes an empty string, so loadImage falls back to the default head
     * drawable. The same URL is also handed to the preview manager.
     */
    private fun loadUserAvatar(userAvatar: String?) {
        StringPairLogger.logConcat("onViewCreated head url is ", userAvatar, TAG)
        val urlAvatar = userAvatar ?: ""
        if (mCallback != null && ivHeadIcon != null) {
            mCallback.loadImage(
                urlAvatar, ivHeadIcon,
                R.drawable.meetingsdk_icon_head
            )
        }
        if (mPreviewManager != null) {
            mPreviewManager!!.setPersonalIcon(urlAvatar)
        }
    }

    /**
     * Asks AutoCheckCopyAccessManager for the access-code permission, with two callbacks. The
     * first checks for an existing code and the second reports that no code was checked. Both
     * re-test isAdded because they may run after the fragment has been detached.
     */
    fun accessCodeCheck() {
        if (!this@HomeMainPhoneFragment.isAdded) {
            return
        }
        AutoCheckCopyAccessManager.requestCheckAccessCodePermission(
            activity, {
                if (this@HomeMainPhoneFragment.isAdded && checkCopyAccessManager != null) {
                    checkCopyAccessManager!!.checkAccessCodeExist()
                }
            }, {
                if (this@HomeMainPhoneFragment.isAdded && checkAccessCodeCallback != null) {
                    checkAccessCodeCallback!!.noAccessCodeChecked()
                }
            })
    }

    /**
     * Wires the three click LiveData streams to the HomeMainClickCallback handlers and tracks
     * SHOW/HIDE into isShowIng. Returns immediately if the base class has no view model.
     */
    private fun observerLiveData() {
        LogUtil.d(TAG, "observerLiveData | called, instance=" + System.identityHashCode(this))
        if (mMeetingViewModel == null) {
            StringBuilderLogger.appendAndLog(StringBuilder("onViewCreate mMeetingViewModel == null  from = "), from, TAG)
            return
        }
        mMeetingViewModel.getClickListEventLiveData()
            .observeAtLeastDestroy(
                viewLifecycleOwner, Observer { dataBean ->
                    LogUtil.d(TAG, "Click List Item isShowing = " + isShowIng)
                    onClickMeetingListItemWrap(dataBean)
                }, false)
        mMeetingViewModel.getClickListJoinBtLiveData()
            .observeAtLeastDestroy(
                viewLifecycleOwner, Observer { dataBean ->
                    LogUtil.d(TAG, "Click Join Bt isShowing = " + isShowIng)
                    onClickMeetingListJoinBtWrap(dataBean)
                }, false)
        mMeetingViewModel.getClickCreateMeeting()
            .observeAtLeastDestroy(
                viewLifecycleOwner, Observer { isCreate ->
                    LogUtil.d(TAG, "click create meeting aBoolean = " + isCreate + "      isShowIng = " + isShowIng)
                    onClickCreateMeeting(isCreate)
                }, false)

        val liveCycleLiveData: ProtectedUnPeekLiveData<MeetingViewModel.MeetingFragmentLifeCycle> =
            mMeetingViewModel.getLiveCycleLiveData()
        val lifecycleOwner: LifecycleOwner = getViewLifecycleOwner()
        val observer = Observer<MeetingViewModel.MeetingFragmentLifeCycle> { cycle ->
            if (cycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
                LogUtil.d(TAG, "lifecycle show")
                isShowIng = true
            } else {
                LogUtil.d(TAG, "lifecycle hide")
                isShowIng = false
            }
        }
        LiveDataObserverHelper.observeWithIdentity(liveCycleLiveData, observer, lifecycleOwner, observer)
        // In third mode with a BrimeZo view model, installs a refresh hook that posts to the list
        // refresh LiveData and returns, so the mix hook below is skipped. If that view model is
        // null, execution falls through to the mix check.
        if (CommonApp.isThird()) {
            if (mBrimeZoViewModel != null) {
                mBrimeZoViewModel.notifyRefreshList = {
                    if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                        mMeetingViewModel.getNotifyRefreshData().postValue(true)
                    }
                }
                return
            }
        }
        if (CommonApp.isMix()) {
            val viewModel: MixThirdViewModel? = KMixManager.viewModel
            if (viewModel != null) viewModel.notifyRefreshList = {
                if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                    mMeetingViewModel.getNotifyRefreshData().postValue(true)
                }
            }
        }
    }

    /**
     * Marks the end of the home page load for MeetingLoadCostReport when the fragment becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        LogUtil.d("KMarkTag", "meeting_homepage_load:end")
        MeetingLoadCostReport.mark("meeting_homepage_load:end")
    }

    /**
     * The locale is read only for the log line and is null below API 24. The title is re-localized
     * on every resume, so a language change made while paused shows up here.
     */
    override fun onResume() {
        val locale: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0].toString()
        } else {
            null
        }
        super.onResume()
        LogUtil.d(
            TAG,
            "onResume | from=${from}, locale=${locale}, instance=${System.identityHashCode(this@HomeMainPhoneFragment)}"
        )
        refreshHeaderTitle()

        isShowIng = true

        isFirstOnResume = false
        if (mPreviewManager != null) {
            mPreviewManager!!.onResume()
        }
        // Hides the warning bar when the network is connected. A disconnected state is left to the
        // network callback.
        refreshNetTips()
    }

    /**
     * When this page becomes visible to the user on a phone layout, the host is asked to lock
     * portrait orientation. Pad layouts keep their orientation.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FlagLogger.log("isVisibleToUser:", TAG, isVisibleToUser)
        if (isVisibleToUser) {
            if (mCallback != null && !isPadForCurrentPage) {
                mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    private fun refreshNetTips() {
        if (warnStatusBar != null && NetUtil.isNetConnected(context)) {
            warnStatusBar!!.setVisible(false)
        }
    }

    /**
     * True only when "from" equals SCAN_START_MEETING. For example, a null or "home" value gives
     * false.
     */
    private fun isScanStartMeeting(): Boolean {
        StringBuilderLogger.appendAndLog(StringBuilder("isScanStartMeeting | from = "), from, TAG)
        return !TextUtils.isEmpty(from)
                && SCAN_START_MEETING == from // 扫码入会场景
    }

    /**
     * Skips when the phone header title is absent, as on pad, where initView nulls it.
     */
    private fun refreshHeaderTitle() {
        if (txt_header_title == null) {
            return
        }
        txt_header_title!!.text = MeetingAppUtil.getLocalizedAppDisplayName(context)
    }

    /**
     * Marks the page hidden and forwards the pause to the preview manager.
     */
    override fun onPause() {
        super.onPause()
        isShowIng = false
        StringBuilderLogger.appendAndLog(StringBuilder("onPause from = "), from, TAG)

        if (mPreviewManager != null) {
            mPreviewManager!!.onPause()
        }
    }

    /**
     * Resetting the static flag lets the next view's noAccessCodeChecked run the update and
     * certification checks again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mPreviewManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPreviewManager!!.onDestroyView()
        }
        HomeMainFragment.isFirstCheckUpdate = true
    }

    /**
     * Clears callbacks, dismisses the code dialog, unregisters receivers and EventBus, and cancels
     * HTTP requests tagged with this fragment. Exceptions are swallowed, and any step after a
     * throwing one is not reached.
     */
    override fun onDestroy() {
        try {
            LogUtil.d(TAG, "onDestroy from = " + from)
            super.onDestroy()
            isShowIng = false
            onFrontCallback = null
            checkAccessCodeCallback = null
            if (mCheckAccessCodeDialog != null) {
                mCheckAccessCodeDialog!!.dismiss()
                // The dialog is only created from the manager's callback, so the manager exists
                // whenever the dialog does.
                checkCopyAccessManager!!.cancelTag()
                mCheckAccessCodeDialog = null
            }
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(logUploadRequestReceiver)
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(userIconReceiver)
            }
            // Cancels requests tagged with this fragment, such as the time-bill request from
            // checkMeetingTimeRemaining, so their callbacks do not run after destruction.
            MeetingCommonHttpManager.getInstance().cancelTag(this)
            EventBusHelper.getDefault().unregister(this)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns true when the preview manager consumed the back press, and false when it did not or
     * when the manager does not exist yet.
     */
    override fun onFragmentBackPressed(): Boolean {
        return mPreviewManager != null && mPreviewManager!!.onFragmentBackPressed()
    }

    /**
     * After the network/RTC check, a true flag starts the same time-bill and privilege flow as the
     * booking tile, using WHAT_CLICK_BOOK_MEETING. A false flag does nothing.
     */
    override fun onClickCreateMeeting(boolean: Boolean) {
        LogUtil.d(TAG, "onClickCreateMeeting() called with: isCreate = [" + boolean + "] from = [" + from + "]")
        val runnable = Runnable {
            if (boolean) {
                checkMeetingTimeRemaining(
                    WHAT_CLICK_BOOK_MEETING,
                    "", ""
                )
            }
        }
        if (activity != null) {
            // Without an attached activity no check runs, so the click has no effect.
            RtcIpDetector.instance.checkNetAndRtcNetStatus(activity!!, runnable)
        }
    }


    /**
     * Blocks list-item clicks while offline with a centered toast; otherwise opens the meeting
     * detail page.
     */
    override fun onClickMeetingListItemWrap(dataBean: HomePageListBean?) {
        LogUtil.d(TAG, "onClickMeetingListItemWrap() called with: dataBean = [" + dataBean + "] from = [" + from + "]")
        if (!NetUtil.isUsingNetwork()) {
            ToastUtil.showCenterToast(cn.norvavio.yun.meetingbase.R.string.meetingbase_network_error_tips)
            return
        }
        onClickMeetingListItem(dataBean)
    }

    /**
     * Join clicks go through the network/RTC check first; the actual join logic runs as its
     * continuation.
     */
    override fun onClickMeetingListJoinBtWrap(dataBean: HomePageListBean?) {
        LogUtil.d(TAG, "onClickMeetingListJoinBtWrap() called with: dataBean = [" + dataBean + "] from = [" + from + "]")
        val runnable = Runnable { onClickMeetingListJoinBt(dataBean) }
        if (activity != null) {
            RtcIpDetector.instance.checkNetAndRtcNetStatus(activity!!, runnable)
        }
    }

    /**
     * Shows the risk tip only when the init config allows it (allowed by default when there is no
     * init config), the deployment is not privatized, and the user has not closed the tip before.
     * For example, allowed plus non-private plus never closed gives VISIBLE; any one failing gives
     * GONE.
     */
    private fun showRiskIfNeed() {
        var isShowRiskTip = true
        if (KMeeting.getInstance().getInitConfig() != null) {
            isShowRiskTip = KMeeting.getInstance().getInitConfig()!!.isShowRiskTips
        }
        val isPrivate = CommonApp.isPrivatization()
        //是否点击关闭
        val isCloseRiskTips: Boolean = SharedPrefsUtils.getBooleanPreference(context,
            "sp_key_close_risk_tips", false)
        BooleanLogAppender.appendBooleanAndLog(
            ConcatBuilder.concatenate(
                "showRiskIfNeed | isShowRiskTips=",
                isShowRiskTip,
                isCloseRiskTips,
                " isCloseRiskTips=",
                "   isPrivate="
            ),
            isPrivate,
            TAG
        )
        if (!isShowRiskTip || isPrivate || isCloseRiskTips) {
            LogUtil.d(TAG, "showRiskIfNeed is gone")
            riskTips?.visibility = View.GONE
        } else {
            LogUtil.d(TAG, "showRiskIfNeed is show")
            riskTips?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the detail page whether or not the item has an access code; the code check only feeds
     * the log.
     */
    private fun onClickMeetingListItem(dataBean: HomePageListBean?) {
        if (dataBean == null) {
            return
        }
        val hasAcessCode = !TextUtils.isEmpty(dataBean.access_code)
        BooleanLogAppender.appendBooleanAndLog(
            StringBuilder("点击日程列表，是否包含会议码="),
            hasAcessCode,
            TAG
        )
        enterMeetingDetailPage(
            dataBean.access_code, dataBean.taskId, dataBean.teamId,
            dataBean.toDayTime
        )
    }

    /**
     * Packs the access code, schedule id, group id and day time into a bundle for host page 10.
     * Without a fragment callback nothing opens.
     */
    private fun enterMeetingDetailPage(
        accessCode: String?,
        taskId: Long,
        teamId: Long,
        whichDayTime: Long
    ) {
        LogUtil.d(TAG, "enterMeetingDetailPage")
        val bundle = Bundle()
        bundle.putString("access_code", accessCode)
        bundle.putLong("schedule_id", taskId)
        bundle.putLong("group_id", teamId)
        bundle.putLong("whichDayTime", whichDayTime)

        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(10, "", bundle)
        } else {
            LogUtil.d(TAG, "enterMeetingDetailPage | mFragmentCallback == null")
        }
    }

    /**
     * Tries, in order, an external provider, then joining (with or without a code), then an offer
     * to book. An item that can neither be entered nor booked does nothing after logging.
     */
    private fun onClickMeetingListJoinBt(dataBean: cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean?) {
        if (dataBean == null) {
            return
        }
        // When the external launcher takes the item, the in-app join is skipped entirely.
        if (ExternalMeetingLauncher.tryOpen(context, dataBean.isExternalMeeting,
                dataBean.externalMeetingProvider, dataBean.externalMeetingUrl)) {
            LogUtil.d(TAG, "外部会议已交由第三方应用处理")
            return
        }

        BooleanLogAppender.appendBooleanAndLog(
            StringBuilder("onClickMeetingListJoinBt | hasAccessCode =")
                .append(!TextUtils.isEmpty(dataBean.access_code))
                .append("    event_type = ")
                .append(dataBean.eventType)
                .append("    isCanEnterMeeting = ")
                .append(dataBean.isCanEnterMeeting
                )
                .append("    isCanBookingMeeting = "),
            dataBean.isCanBookingMeeting,
            TAG
        )
        // isCanEnterMeeting wins over isCanBookingMeeting when both are set.
        if (dataBean.isCanEnterMeeting) {
            // 进会
            if (!TextUtils.isEmpty(dataBean.access_code)) {
                LogUtil.d(TAG, "onClickMeetingListJoinBt | have meeting code")
                handleJoinHasMeetingCode(dataBean.access_code, "")
            } else {
                LogUtil.d(TAG, "onClickMeetingListJoinBt | no meeting code")
                handleJoinNoMeetingCode(dataBean)
            }
        } else if (dataBean.isCanBookingMeeting) {
            // 预约
            val dialogBuilder = MeetingCommonDialog.Builder()
            // Builds a confirm dialog. Only the positive button books; cancel does nothing.
            dialogBuilder.setTitle(
                AppUtil.getString(
                    context,
                    R.string.meetingsdk_start_meeting
                )
            )
            dialogBuilder.setMsg(
                AppUtil.getString(
                    context,
                    R.string.meetingsdk_schedule_meeting
                )
            )

            dialogBuilder.setPositive(
                AppUtil.getString(
                    context,
                    R.string.meetingsdk_home_tab_schedule
                )
            )
            dialogBuilder.setNegative(
                AppUtil.getString(
                    context,
                    cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel
                )
            )
            dialogBuilder.setMeetingCommonDialogListener(object :
                MeetingCommonDialog.MeetingCommonDialogListener {
                override fun onClickPositive() {
                    // Requests automatic booking for this schedule occurrence. On success with
                    // isSuccess and data present, the list refreshes; failures are only logged, so
                    // the list stays as it was.
                    ApiServer.getInstance()
                        .autoBookingMeeting(
                            dataBean.taskId,
                            dataBean.teamId,
                            dataBean.toDayTime,
                            dataBean.repeat,
                            object :
                                HttpCallback<AutoMeetingResultBean?>() {
                                override fun onFailed(
                                    id: Int, errorCode: Int,
                                    result: String
                                ) {
                                    super.onFailed(id, errorCode, result)
                                    LogUtil.d(TAG, "autoBookingMeeting onError")
                                }

                                override fun onSucceed(
                                    id: Int,
                                    bean: AutoMeetingResultBean?
                                ) {
                                    super.onSucceed(id, bean)
                                    LogUtil.d(TAG, "autoBookingMeeting success")
                                    if (bean != null && bean.isSuccess && bean.data != null) {
                                        if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                                            mMeetingViewModel.getNotifyRefreshData().postValue(true)
                                        }
                                    }
                                }
                            })
                }

                override fun onClickNegative() {}
            })
            val dialog = dialogBuilder.build()
            // Shown through the child fragment manager under the tag "booking-meeting"; this
            // assumes onCreate captured the manager.
            dialog.show(mFragmentManager!!, "booking-meeting")
        }
    }

    /**
     * Fetches the meeting copy info to obtain an access code. A missing code, an empty code or a
     * failed request posts a list refresh, so a stale entry gets updated instead of joining.
     */
    private fun handleJoinNoMeetingCode(dataBean: cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean?) {
        LogUtil.d(TAG, "handleJoinSchedule")
        if (dataBean == null) {
            return
        }
        ApiServer.getInstance()
            .getMeetingCopyInfo(dataBean.taskId, dataBean.teamId, dataBean.toDayTime, object :
                HttpCallback<MeetingInfoCopyBean?>() {
                override fun onSucceed(id: Int, bean: MeetingInfoCopyBean?) {
                    LogUtil.d(TAG, "handleJoinNoMeetingCode | get copy info onSuccess")
                    if (bean == null || TextUtils.isEmpty(bean.access_code)) {
                        LogUtil.d(TAG, "onClickMeetingListItem | schedule no meeting no response")
                        if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                            mMeetingViewModel.getNotifyRefreshData().postValue(true)
                        }
                        return
                    }
                    // The fetched meeting URL goes along with the code; the direct list path
                    // passes an empty URL instead.
                    handleJoinHasMeetingCode(bean.access_code, bean.meeting_url)
                }

                override fun onFailed(id: Int, errorCode: Int, result: String) {
                    LogUtil.d(
                        TAG,
                        "get copy info error is$result errorCode is $errorCode"
                    )
                    if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
                        mMeetingViewModel.getNotifyRefreshData().postValue(true)
                    }
                }
            })
    }

    /**
     * Returns early on an empty code. Third mode opens the BrimeZo page without a URL; other modes
     * open the KMeeting page with false as the last argument, while the detected-code dialog
     * passes true.
     */
    private fun handleJoinHasMeetingCode(accessCode: String?, meetingUrl: String?) {
        LogUtil.d(TAG, "处理加入会议，是否包含会议码=" + !TextUtils.isEmpty(accessCode))
        if (TextUtils.isEmpty(accessCode)) {
            return
        }
        if (CommonApp.isThird()) {
            goToBrimeZoPage(accessCode, null)
        } else {
            goToKMeetingPage(accessCode, meetingUrl, false)
        }
    }

    /**
     * Booking tile flow: after the network/RTC check, requests the time bill with
     * WHAT_CLICK_BOOK_MEETING, which ends in realScheduleMeeting if privileges allow.
     */
    private fun onBookingMeetingInner() {
        LogUtil.d(TAG, "onBookingMeetingInner() from = [" + from + "]")
        val runnable = Runnable {
            checkMeetingTimeRemaining(
                WHAT_CLICK_BOOK_MEETING,
                "", ""
            )
        }
        if (activity != null) {
            RtcIpDetector.instance.checkNetAndRtcNetStatus(activity!!, runnable)
        }
    }

    /**
     * Passes the latest timeBillBatchData, which is null until a time-bill request has succeeded.
     */
    private fun jumpBookingMeeting() {
        HomeMainNewFragment(timeBillBatchData, mCallback, mFragmentCallback)
            .show(mFragmentManager!!, "HomeMainNewFragment")
    }

    /**
     * Requests the time balance, tagged with this fragment so onDestroy can cancel it. Only a
     * non-null response is stored and acted on. A failure is only logged, so the clicked action
     * ends without feedback.
     */
    private fun checkMeetingTimeRemaining(
        actionType: Int,
        accessCode: String?,
        url: String?
    ) {
        LogUtil.d(TAG, "==TC== checkMeetingTimeRemaining start")
        ApiServer.getInstance()
            .postTimeBillBatch(object : HttpCallback<TimeBillBatchData?>() {
                override fun onSucceed(id: Int, data: TimeBillBatchData?) {
                    super.onSucceed(id, data)
                    if (data != null) {
                        timeBillBatchData = data
                        updateBatchTimeView(data, actionType, accessCode, url)
                    }
                }

                override fun onFailed(id: Int, errorCode: Int, result: String) {
                    super.onFailed(id, errorCode, result)
                    LogUtil.e(
                        TAG,
                        "--------httpPostTimeBillBatch error:$result errorCode:$errorCode"
                    )
                }
            }, this)
    }

    /**
     * Derives two flags from the balance. freeTime means free seconds above zero, and needDialog
     * means free seconds at or below the alarm threshold. For example, free 300 with alarm 600
     * gives freeTime true and needDialog true; free 900 gives false for needDialog. Skips when the
     * fragment is detached, since the response arrives asynchronously.
     */
    private fun updateBatchTimeView(
        timeBillBatch: TimeBillBatchData?,
        actionType: Int,
        accessCode: String?,
        meetingUrl: String?
    ) {
        if (timeBillBatch == null) {
            return
        }
        if (timeBillBatch.data == null) {
            return
        }
        if (isAdded) {
            val isWhiteUser = timeBillBatch.data.isWhite_user
            val isFreeAwarded = timeBillBatch.data.isFree_awarded
            val freeDurationTs: Int = timeBillBatch.data.duration_balance.duration_free
            // 有空闲时间
            val freeTime = freeDurationTs > 0
            // 需要弹窗
            val needDialog = freeDurationTs <= timeBillBatch.data.thresholds.duration_alarm
            onMeetingAction(
                actionType, freeTime, needDialog, freeDurationTs,
                timeBillBatch.data.company
            )
        }
    }

    /**
     * 点击创建会议
     */
    private fun onCreateMeetingInner() {
        // Start-now tile flow: after the network/RTC check, requests the time bill with
        // WHAT_CLICK_START_MEETING, which ends in realCreateMeeting if privileges allow.
        LogUtil.d(TAG, "onCreateMeetingInner() from = [" + from + "]")
        val runnable = Runnable {
            checkMeetingTimeRemaining(
                WHAT_CLICK_START_MEETING, "", ""
            )
        }
        if (activity != null) {
            RtcIpDetector.instance.checkNetAndRtcNetStatus(activity!!, runnable)
        }
    }

    /**
     * Hands the balance flags and company info to PrivilegeCheckUtil with the matching
     * continuation: create for start, schedule for book. PrivilegeCheckUtil decides whether the
     * continuation runs.
     */
    private fun onMeetingAction(
        actionType: Int,
        freeTime: Boolean,
        needDialog: Boolean,
        freeDurationTs: Int,
        companyInfo: TimeBillBatchData.DataBean.CompanyInfo?
    ) {
        if (actionType == WHAT_CLICK_START_MEETING) {
            PrivilegeCheckUtil.onMeetingAction(
                actionType,
                freeTime,
                needDialog,
                freeDurationTs,
                companyInfo,
                { realCreateMeeting() },
                mFragmentCallback,
                TAG
            )
        } else if (actionType == WHAT_CLICK_BOOK_MEETING) {
            PrivilegeCheckUtil.onMeetingAction(
                actionType,
                freeTime,
                needDialog,
                freeDurationTs,
                companyInfo,
                { realScheduleMeeting() },
                mFragmentCallback,
                TAG
            )
        }
    }

    /**
     * Chooses the creation path by CommonApp mode. Third with Xy opens a create dialog, and other
     * third modes call the third-party create API. Mix calls createMeeting and only logs its
     * result. All remaining modes open host page 1 with the URL from getCreateUrl.
     */
    private fun realCreateMeeting() {
        LogUtil.d(TAG, "realCreateMeeting")
        if (CommonApp.isThird()) {
            LogUtil.d(TAG, "realCreateMeeting is third")
            if (CommonApp.isXy()) {
                val third =
                    HomeMainPhoneCreateMeetingFragmentNew()
                third.setCallBack(mCallback)
                third.setFragmentCallback(mFragmentCallback)
                third.show(mFragmentManager!!, "HomeMainPhoneCreateMeetingFragmentNew")
            } else {
                val model = BrimeZoViewModel.getInstance()
                LogUtil.d("BrimeZoViewModel", "handleCreateMeeting")
                ApiServer.getInstance().thirdCreateMeeting(
                    ThirdCreateMeetingCallback(null, model, null, 0),
                    "handleCreateMeeting"
                )
            }
        } else if (CommonApp.isMix()) {
            LogUtil.d(TAG, "==TC== checkMeetingTimeRemaining end")
            LogUtil.d(TAG, "realCreateMeeting is mix")
            createMeeting(
                null, mFragmentCallback,
                object : MixCreateMeetingListener {
                    override fun onSuccess(data: MixCreateMeetingBean?) {
                        LogUtil.d(TAG, "onSuccess")
                    }

                    override fun onFail(code: Int, msg: String?) {
                        LogUtil.e(TAG, "realCreateMeeting onFail code = " + code + " msg = " + msg)
                    }
                }, 0, "", ""
            )
        } else {
            val createUrl = getCreateUrl()
            StringPairLogger.logConcat("realCreateMeeting is not third | createUrl = ", createUrl, TAG)
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(1, createUrl)
            } else {
                LogUtil.d(TAG, "realCreateMeeting | mFragmentCallback == null")
            }
        }
    }

    /**
     * Appends each switch-config entry with a non-empty key and value as a query parameter. The
     * first one gets "?" and the rest "&". For example, a map with a=1 and b empty gives base?a=1.
     * Values are appended as they are. If reading the config throws, the URL built so far is
     * returned.
     */
    private fun getCreateUrl(): String {
        var createUrl = "https://www.office-host.example/office/meeting"
        val createWithParams = StringBuilder(createUrl)
        try {
            val preParamsMap = WebMeetingWrap.getSwitchConfig(AppUtil.getApp())
            LogUtil.d(
                TAG,
                "getCreateUrl | preParamsMap=" + (if (preParamsMap == null) "null" else preParamsMap.toString())
            )
            if (preParamsMap != null && !preParamsMap.isEmpty()) {
                for ((key, value) in preParamsMap) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (!createWithParams.toString().contains("?")) {
                            createWithParams.append("?")
                            createWithParams.append(key)
                            createWithParams.append("=")
                            createWithParams.append(value)
                        } else {
                            createWithParams.append("&")
                            createWithParams.append(key)
                            createWithParams.append("=")
                            createWithParams.append(value)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        createUrl = createWithParams.toString()
        return createUrl
    }

    /**
     * In WOA mode, wraps the "rili" config base URL plus an add-event path, URL-encoded, into a
     * host web-view link, and returns if that config is missing. Otherwise it opens host page 15,
     * bundling timeBillBatchData under "time_bill_batch" when a balance has been fetched.
     * Exceptions are logged.
     */
    private fun realScheduleMeeting() {
        LogUtil.d(TAG, "realScheduleMeeting")
        try {
            if (AppUtil.isWOA()) {
                LogUtil.d(TAG, "realScheduleMeeting | is WOA")
                val bean: PrivatizationConfigBean? =
                    PrivatizationConfig.privatizationMap["rili"]
                if (bean == null) {
                    LogUtil.d(TAG, "realScheduleMeeting | bean == null")
                    return
                }
                val h5 = "m/add/event?closeOnSave=true"
                val url = bean.baseUrl + h5
                val hostUrl =
                    "ksoxz://app.workspace.example/webapp?app_id=calendar&url=" +
                            UrlUtils.encoded(url)
                if (mCallback != null) {
                    LogUtil.d(TAG, "realScheduleMeeting | openHostWebView hostUrl = " + hostUrl)
                    try {
                        mCallback.openHostWebView(hostUrl)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "openHostWebView error: " + e.message)
                    }
                } else {
                    LogUtil.d(TAG, "realScheduleMeeting | mCallback == null")
                }
            } else {
                LogUtil.d(TAG, "realScheduleMeeting | is meeting")
                var bundle: Bundle? = null
                if (timeBillBatchData != null) {
                    LogUtil.d(TAG, "realScheduleMeeting | timeBillBatchData != null")
                    bundle = Bundle()
                    bundle.putSerializable("time_bill_batch", timeBillBatchData)
                } else {
                    LogUtil.d(TAG, "realScheduleMeeting | timeBillBatchData == null")
                }
                if (mFragmentCallback != null) {
                    mFragmentCallback.showFragment(
                        15,
                        "", bundle
                    )
                } else {
                    LogUtil.d(TAG, "realScheduleMeeting | mFragmentCallback == null")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("click meeting rooms error: "), TAG)
        }
    }

    /**
     * Stores the flag for later initView calls and applies it at once if the header already
     * exists.
     */
    fun setTopBarVisible(visible: Boolean) {
        topBarVisible = visible
        if (vheader == null) {
            return
        }
        if (visible) {
            vheader!!.visibility = View.VISIBLE
        } else {
            vheader!!.visibility = View.GONE
        }
    }

    /**
     * Tab mode as reported by the host callback. It is false when there is no callback or the call
     * throws, so non-tab behavior is the fallback.
     */
    private val isTab: Boolean
        get() {
            if (mCallback != null) {
                try {
                    return mCallback.isTab
                } catch (e: Exception) {
                    ExceptionLogger.log(e, StringBuilder("isTab error: "), TAG)
                }
            }
            return false
        }

    /**
     * 初始化页面的View信息
     */
    fun initView(view: View?) {
        // Builds the whole screen. It sets up the header for the current form factor, the warning
        // and risk bars, the tiles, the guide and the schedule fragment, then the preview manager,
        // access-code detection and debug hooks. Later steps read fields set by earlier ones, so
        // the order matters.
        if (view == null) {
            Log.e(TAG, "view is null, cant init views.")
            return
        }
        contentView = view
        // 隐藏预览视图
        val previewLayout = view.findViewById<View>(R.id.container_preview)
        // The preview container starts hidden; it is not made visible anywhere in this class.
        run {
            previewLayout?.visibility = View.GONE
        }
        // 平板端走 Fragment 统一 TopBar
        val topBarContainer = view.findViewById<View>(R.id.fl_top_bar)
        // On pad, the header views are nulled. Null-guarded methods such as refreshHeaderTitle,
        // initDebugDialog and the avatar loaders then skip them, and the top bar comes from
        // MeetingPadCommonTopBarFragment instead.
        if (isPadForCurrentPage && topBarContainer != null) {
            vheader = topBarContainer
            topBarContainer.visibility = if (topBarVisible) View.VISIBLE else View.GONE
            // 平板模式下不使用原有的头部元素
            ivHeadIcon = null
            txt_header_title = null
            miniProgramMenu = null
            ivScanCode = null
            ivSetting = null
            addPadTopBarFragment()
        } else {
            // 手机/Pad View模式走原有头部布局
            val homeContainerHeader = view.findViewById<View>(R.id.home_container_header)
            vheader = homeContainerHeader
            homeContainerHeader?.visibility = if (topBarVisible) View.VISIBLE else View.GONE

            ivHeadIcon = view.findViewById(R.id.iv_head)
            ivHeadIcon?.setOnClickListener(this)
            txt_header_title = view.findViewById(R.id.header_title)
            txt_header_title?.text = MeetingAppUtil.getLocalizedAppDisplayName(context)
            miniProgramMenu = view.findViewById(R.id.header_mini_program_nav)
            ivScanCode = view.findViewById(R.id.header_scan_icon)
            ivSetting = view.findViewById(R.id.header_setting_icon)
            initTitleRightNav()
        }
        warnStatusBar = view.findViewById(R.id.v_warn_bar)

        riskTips = view.findViewById(R.id.rl_risk_warning)

        settingView = view.findViewById(R.id.tv_meeting_setting)
        settingView?.setOnClickListener { if (mPreviewManager != null) mPreviewManager!!.open() }

        riskCloseIv = view.findViewById(R.id.iv_risk_close)
        riskCloseIv?.setOnClickListener(this)

        createRL = view.findViewById(R.id.iv_join)
        // The layout must contain iv_join, because the !! throws otherwise.
        createRL!!.setOnClickListener(this)
        initActionView(view)
        initGuideView(view)
        addFragment()
        // The preview manager must be created before initData and onResume run. Exceptions from
        // its initView are swallowed so the rest of the screen still builds.
        mPreviewManager = PhonePreviewManager2(this, mCallback)
        try {
            mPreviewManager!!.initView(view)
        } catch (ignored: Exception) {
        }
        // Access-code detection starts only for non-scan launches with function 24 enabled,
        // matching the condition used by the foreground callback.
        if (!isScanStartMeeting() && FunctionConfigManager.instance
                .isFuncAvailable(24)
        ) {
            createAndCheckAccessCode()
        } else {
            LogUtil.d(TAG, "initView from scan start meeting no check")
        }
        initDebugDialog()
    }

    /**
     * Debug hooks for test clients only. A long press on the title opens the cookie debug dialog
     * and returns false, leaving the press unconsumed, so releasing can also fire the click, which
     * opens CookiesDialog. Other clients have both listeners cleared.
     */
    private fun initDebugDialog() {
        if (txt_header_title == null) {
            return
        }
        if (MeetingSDKApp.getInstance().isTestClient) {
            txt_header_title!!.setOnLongClickListener {
                ApiCookieDebugDialog.newInstance().show(
                    activity!!.supportFragmentManager,
                    "ApiCookieDebugDialog"
                )
                false
            }
        } else {
            txt_header_title!!.setOnLongClickListener(null)
        }
        if (MeetingSDKApp.getInstance().isTestClient) {
            txt_header_title!!.setOnClickListener {
                cookiesDialog = CookiesDialog()
                cookiesDialog!!.show(
                    activity!!.supportFragmentManager,
                    "CheckAccessCodeDialogFragment"
                )
            }
        } else {
            txt_header_title!!.setOnClickListener(null)
        }
    }

    /**
     * Creates the manager once and attaches the result callback. It then posts both the first
     * check and the foreground listener to the view's queue, so they run after the view is
     * attached.
     */
    private fun createAndCheckAccessCode() {
        LogUtil.d(TAG, "createAndCheckAccessCode() called")
        if (checkCopyAccessManager == null) {
            checkCopyAccessManager = AutoCheckCopyAccessManager()
            checkCopyAccessManager!!.setCallback(checkAccessCodeCallback)
        }
        if (contentView != null) {
            contentView!!.post {
                accessCodeCheck()
                OnFrontUtil.getInstance().listenOnFront(onFrontCallback)
            }
        }
    }

    /**
     * 显示检测到的会议码
     */
    private fun showCheckAccessCodeDialog(result: SimpleMeetingInfoResult) {
        // Replaces any previous code dialog, shows the formatted code with subject and host name,
        // and joins with the raw code. The dialog goes to MeetingWindowManager as a unique window
        // named by the meeting URL with priority 11, so the manager decides when it appears.
        val name = result.host_name
        val subject = result.meeting_title
        val meetingUrl = result.link_url
        val accessCode = result.access_code
        if (mCheckAccessCodeDialog != null) {
            mCheckAccessCodeDialog!!.dismiss()
        }
        mCheckAccessCodeDialog = CheckAccessCodeDialog.newInstance(
            MeetingBusinessUtil.getFormatAccessCode(result.access_code), subject, name
        )
        mCheckAccessCodeDialog!!.setCallback(object : CheckAccessCodeDialog.Callback {
            override fun onCancelClick() {}
            override fun onJoinClick() {
                if (CommonApp.isThird()) {
                    goToBrimeZoPage(accessCode, null)
                } else {
                    goToKMeetingPage(accessCode, meetingUrl, true)
                }
            }
        })

        MeetingWindowManager.getInstance().add(
            activity, WindowWrapper.Builder()
                .window(mCheckAccessCodeDialog)
                .setCanShow(true)
                .setWindowName(meetingUrl)
                .priority(11)
                .setUnique(true)
                .build()
        )
    }

    /**
     * Configures the header's right side. KMeeting shows only scan. Tab mode moves the title to
     * the start, shows scan and setting, and hides the avatar. Other cases show the avatar and the
     * mini-program menu. Returns early when any of the three views is missing, as on pad.
     */
    private fun initTitleRightNav() {
        LogUtil.d(TAG, "initTitleRightNav | isTab = " + isTab + "    isKMeeting = " + AppUtil.isKMeeting(meetingUA))
        if (ivSetting == null || ivScanCode == null || miniProgramMenu == null) {
            return
        }
        ivSetting!!.setOnClickListener(this)
        ivScanCode!!.setOnClickListener(this)
        if (AppUtil.isKMeeting(meetingUA)) {
            miniProgramMenu!!.visibility = View.GONE
            miniProgramMenu!!.setOnMenuClickListener(null)
            ivScanCode!!.visibility = View.VISIBLE
            ivScanCode!!.setOnClickListener(this)
            ivSetting!!.visibility = View.GONE
            ivSetting!!.setOnClickListener(null)
        } else if (isTab) {
            adjustTitlePosition()
            miniProgramMenu!!.visibility = View.GONE
            ivScanCode!!.visibility = View.VISIBLE
            ivScanCode!!.setOnClickListener(this)
            ivSetting!!.visibility = View.VISIBLE
            ivSetting!!.setOnClickListener(this)
            ivHeadIcon!!.visibility = View.GONE
        } else {
            ivHeadIcon!!.visibility = View.VISIBLE
            ivSetting!!.visibility = View.GONE
            ivSetting!!.setOnClickListener(null)
            miniProgramMenu!!.visibility = View.VISIBLE
            ivScanCode!!.visibility = View.GONE
            ivScanCode!!.setOnClickListener(null)
            miniProgramMenu!!.setOnMenuClickListener(object : MiniProgramMenu.MenuClickListener {
                override fun onClickClose() {
                    // On close, a pending access code is passed to AccessCodeHelper only when
                    // logAndCheckEmpty returns false; then the host pops this page.
                    val code: String = MeetingSDKApp.getInstance()
                        .getWaitAccessCode()
                    if (!EmptyStringLogger.logAndCheckEmpty(
                            "onClick Back AccessCode = ",
                            code,
                            HomeMainPhoneFragment.TAG,
                            code
                        )
                    ) {
                        AccessCodeHelper.handle(code, TAG)
                    }
                    if (mFragmentCallback != null) {
                        mFragmentCallback.popBackStack()
                    } else {
                        LogUtil.d(TAG, "onClick Back mFragmentCallback == null")
                    }
                }

                // More opens the bottom feedback dialog on the activity's fragment manager, wired
                // to both callbacks.
                override fun onClickMore() {
                    BottomFeedbackDialog.getInstance()
                        .setFragmentCallback(mFragmentCallback)
                        .setCallback(mCallback)
                        .show(activity!!.supportFragmentManager, "BottomFeedbackDialog")
                }
            })
        }
    }

    /**
     * Pins the title to the parent's start edge, centered vertically, with a 12dp start margin.
     * The -1 passed to addRule is RelativeLayout.TRUE.
     */
    private fun adjustTitlePosition() {
        if (txt_header_title == null) {
            return
        }
        val layoutParams: RelativeLayout.LayoutParams =
            txt_header_title!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1)
        layoutParams.marginStart = Dp2Px.convert(context, 12f)
        txt_header_title!!.layoutParams = layoutParams
    }

    /**
     * Shows the guide overlay once, on the first view outside third mode. The shown flag is saved
     * at the moment it is displayed, so later views hide it even if the user never tapped it;
     * tapping also saves the flag and hides it.
     */
    private fun initGuideView(view: View?) {
        if (view == null) {
            return
        }
        val context = getContext() ?: return
        val guideView = view.findViewById<View>(R.id.tt_root_view)
        if (guideView != null) {
            guideView.setOnClickListener { v: View? ->
                LogUtil.d(TAG, "initGuideView | onClick")
                SharedPrefsUtils.setBooleanPreference(context, KEY_GUIDE_SHOW, true)
                guideView.visibility = View.GONE
            }
        }

        val isShowGuided: Boolean = SharedPrefsUtils
            .getBooleanPreference(context, KEY_GUIDE_SHOW, false)
        BooleanLogger.logWithFlag("initGuideView | isShowGuided = ", TAG, isShowGuided)
        if (!isShowGuided && !CommonApp.isThird()) {
            SharedPrefsUtils.setBooleanPreference(context, KEY_GUIDE_SHOW, true)
            guideView?.visibility = View.VISIBLE
        } else {
            guideView?.visibility = View.GONE
        }
    }

    override fun usesHostModeForPad(): Boolean {
        return true
    }

    /**
     * Sets up a non-scrolling grid with spacing, builds the tile list, and installs an empty
     * adapter. loadAsyncConfig then fills it with default-visible tiles and later config results.
     * A missing RecyclerView stops tile setup but the rest of initView continues.
     */
    private fun initActionView(view: View) {
        try {
            // 初始化 RecyclerView
            actionRecyclerView = view.findViewById<RecyclerView>(R.id.rv_action_container)
            if (actionRecyclerView == null) {
                LogUtil.e(TAG, "initActionView | actionRecyclerView is null")
                return
            }
            // 使用禁用滚动的 GridLayoutManager
            val layoutManager = NonScrollableGridLayoutManager(context)
            actionRecyclerView!!.setLayoutManager(layoutManager)
            // 添加 12dp 间距装饰器
            val spacing = (12 * resources.displayMetrics.density).toInt()
            val itemDecoration = GridSpacingItemDecoration(spacing)
            actionRecyclerView!!.addItemDecoration(itemDecoration)
            // 创建 ActionItem 列表
            initActionItems()
            // 创建并设置 Adapter（初始化时，后续根据异步配置更新）
            actionRecyclerAdapter = ActionRecyclerAdapter(context, ArrayList<ActionItem>())
            actionRecyclerView!!.setAdapter(actionRecyclerAdapter)
            // 加载配置
            loadAsyncConfig()
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("initActionView error: "), TAG)
        }
    }

    /**
     * 初始化所有 ActionItem
     */
    private fun initActionItems() {
        // Builds tiles in display order: 1001, 1002, 1003, 1004, 1005, 1008, 1006, 1007. Each tile
        // gets a default visibility. The list and map are reset first, so with no context both
        // stay empty and no tiles show. An exception part-way leaves only the tiles added before
        // it.
        try {
            allActionItems = LinkedList<ActionItem>()
            actionItemVisibilityMap = HashMap()

            val context = getContext()
            if (context == null) {
                LogUtil.e(TAG, "initActionItems | context is null")
                return
            }

            val isOverseas: Boolean = CommonApp.isOverseas
            LogUtil.d(TAG, "initActionItems | isOverseas = " + isOverseas)

            // 1. 新建会议 (始终显示)
            allActionItems!!.add(ActionItem(
                1001,
                R.drawable.icon_main_new_meeting,
                R.drawable.meetingsdk_main_new_meeting_bg,
                context.getString(R.string.meetingsdk_meeting_start_right_now),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click new meeting")
                    LogUtil.d("KMarkTag", "join_meeting_unschedule:start")
                    MeetingLoadCostReport.mark("join_meeting_unschedule:start")
                    // Marks the start of an unscheduled join in the cost report, then enters the
                    // start-now flow.
                    onCreateMeetingInner()
                }
            ))
            actionItemVisibilityMap!![1001] = true

            // 2. 加入会议 (始终显示)
            allActionItems!!.add(ActionItem(
                1002,
                R.drawable.icon_main_add_meeting,
                R.drawable.meetingsdk_main_add_meeting_bg,
                context.getString(R.string.meetingsdk_home_tab_join),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click add meeting")
                    try {
                        // Opens the join dialog with a tag shared with the create dialog; failures
                        // are logged rather than crashing the click.
                        val copyAccessCodeFragment: HomeMainPhoneJoinMeetingFragment =
                            HomeMainPhoneJoinMeetingFragment()
                        copyAccessCodeFragment.setCallBack(mCallback)
                        copyAccessCodeFragment.setFragmentCallback(mFragmentCallback)
                        copyAccessCodeFragment.show(
                            mFragmentManager!!,
                            "HomeMainPhoneCreateMeetingFragment"
                        )
                    } catch (e: java.lang.Exception) {
                        ExceptionLogger.log(e, StringBuilder("click add meeting error: "), TAG)
                    }
                }
            ))
            actionItemVisibilityMap!![1002] = true

            // 3. 预约会议 (始终显示)
            allActionItems!!.add(ActionItem(
                1003,
                R.drawable.icon_main_booking_meeting,
                R.drawable.meetingsdk_main_booking_meeting_bg,
                context.getString(R.string.meetingsdk_home_tab_schedule),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click schedule meeting")
                    onBookingMeetingInner()
                }
            ))
            actionItemVisibilityMap!![1003] = true

            // 4. 会议室 (privatization && ConfigApp.isMeetingRoomConfigEd() 控制)
            allActionItems!!.add(ActionItem(
                1004,
                R.drawable.icon_main_meeting_room,
                R.drawable.meetingsdk_main_meeting_room_bg,
                context.getString(R.string.meetingsdk_meeting_rooms),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click meeting rooms")
                    // Needs a fragment callback and the "rili" config, and does nothing without
                    // either. WOA with a callback opens the booking path through the host web
                    // view; otherwise it opens a web fragment at the same path with the localized
                    // title.
                    try {
                        if (mFragmentCallback != null) {
                            var title = AppUtil.getString(R.string.meetingsdk_meeting_rooms)
                            if (getContext() != null) {
                                title = getContext()!!.getString(R.string.meetingsdk_meeting_rooms)
                            }
                            val bean: PrivatizationConfigBean? =
                                PrivatizationConfig.privatizationMap["rili"]
                            if (bean != null) {
                                if (mCallback != null && AppUtil.isWOA()) {
                                    val url = bean.baseUrl + "meetingroom/booking"
                                    val hostUrl =
                                        "ksoxz://app.workspace.example/webapp?app_id=calendar&url=" +
                                                UrlUtils.encoded(url)
                                    try {
                                        mCallback.openHostWebView(hostUrl)
                                    } catch (e: Exception) {
                                        LogUtil.e(TAG, "openHostWebView error: " + e.message)
                                    }
                                } else {
                                    mFragmentCallback!!.showWebFragment(
                                        bean.baseUrl + "meetingroom/booking",
                                        true,
                                        false,
                                        title,
                                        ""
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.log(e, StringBuilder("click meeting rooms error: "), TAG)
                    }
                }
            ))
            // 会议室：私有化时根据配置控制，否则显示
            val isMeetingRoomVisible: Boolean =
                if (CommonApp.isPrivatization()) ConfigApp.isMeetingRoomConfigEd() else true
            // Meeting rooms are visible by default outside privatized deployments. Privatized
            // deployments start from ConfigApp's stored flag, and loadMeetingRoomConfig may later
            // override it.
            actionItemVisibilityMap!![1004] = isMeetingRoomVisible

            // 5. 智能投屏
            allActionItems!!.add(ActionItem(
                1005,
                R.drawable.icon_main_meeting_projection,
                R.drawable.meetingsdk_main_projection_bg,
                context.getString(R.string.meetingsdk_cast),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click meeting projection")
                    // Cast click; openShareCast picks the pad page or the phone dialog.
                    openShareCast()
                }
            ))
            // 投屏：默认 false，由 FeatureVisibleManager 控制
            actionItemVisibilityMap!![1005] = false

            // 6. 白板
            allActionItems!!.add(ActionItem(
                1008,
                R.drawable.meetingsdk_ic_whiteboard,
                R.drawable.meetingsdk_main_whiteboard_bg,
                context.getString(R.string.meetingsdk_whiteboard),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click whiteboard")
                    try {
                        if (mFragmentCallback != null) {
                            val bundle = Bundle()
                            bundle.putBoolean("in_meeting", false)
                            // Opens host page 34 with in_meeting false, so the whiteboard starts
                            // outside a meeting.
                            mFragmentCallback.showFragment(34, "", bundle)
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.log(e, StringBuilder("click whiteboard error: "), TAG)
                    }
                }
            ))
            // 白板：默认 false
            actionItemVisibilityMap!![1008] = false

            // 7. 智能会议记录
            allActionItems!!.add(ActionItem(
                1006,
                R.drawable.meetingsdk_icon_meeting_speech,
                R.drawable.meetingsdk_main_add_meeting_bg,
                context.getString(R.string.meetingsdk_speech_ai_recording),
                speechClick@{ _ ->
                    try {
                        // Speech recording is refused with a toast while any meeting is running;
                        // otherwise MeetingSpeechActivity starts.
                        val isAnyMeeting: Boolean = KMeeting.getInstance().isInMeeting()
                        LogUtil.d(TAG, "onclick speech | isInMeeting = " + isAnyMeeting)
                        if (isAnyMeeting) {
                            ToastUtil.showCenterToast(
                                getString(R.string.meetingsdk_speech_in_meeting_tips)
                            )
                            return@speechClick
                        }
                        val intent = Intent(getContext(), MeetingSpeechActivity::class.java)
                        startActivity(intent)
                    } catch (e: Exception) {
                        ExceptionLogger.log(e, StringBuilder("click speech error: "), TAG)
                    }
                }
            ))
            // 智能转写：默认 false，由功能配置控制
            actionItemVisibilityMap!![1006] = false

            // 8. 会议录制
            allActionItems!!.add(ActionItem(
                1007,
                R.drawable.meetingsdk_icon_meeting_record,
                R.drawable.meetingsdk_main_new_meeting_bg,
                context.getString(R.string.meetingsdk_meeting_records),
                { _ ->
                    LogUtil.d(TAG, "initActionView | click record")
                    try {
                        if (mFragmentCallback != null) {
                            val title = AppUtil.getString(R.string.meetingsdk_meeting_records, "")
                            val bean: PrivatizationConfigBean? =
                                PrivatizationConfig.privatizationMap["meeting"]
                            if (bean != null) {
                                // Opens the minutes path under the "meeting" config base URL;
                                // nothing happens if that config or the fragment callback is
                                // missing.
                                mFragmentCallback.showRecordWebFragment(
                                    bean.baseUrl + "meeting/view/minutes",
                                    true,
                                    false,
                                    title,
                                    ""
                                )
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.log(e, StringBuilder("click record error: "), TAG)
                    }
                }
            ))
            // 会议录制：默认 true
            actionItemVisibilityMap!![1007] = true

        } catch (e: java.lang.Exception) {
            ExceptionLogger.log(e, StringBuilder("initActionItems error: "), TAG)
        }
    }

    /**
     * 更新指定 ActionItem 的可见性
     *
     * @param actionId  ActionItem 的 ID
     * @param isVisible 是否可见
     */
    private fun updateItemVisibility(actionId: Int, isVisible: Boolean) {
        // Records the visibility for one tile id and rebuilds the shown list. Each call triggers a
        // full refresh, so updateFeatureVisibleItems causes four refreshes in a row.
        try {
            if (actionItemVisibilityMap != null) {
                actionItemVisibilityMap!![actionId] = isVisible
                LogUtil.d(TAG, "updateItemVisibility | itemId: " + actionId + ", visible: " + isVisible)
                // 更新UI
                refreshActionItems()
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.log(e, StringBuilder("updateItemVisibility error: "), TAG)
        }
    }

    /**
     * 刷新 ActionItem 列表显示
     */
    private fun refreshActionItems() {
        // Posts to the UI thread because callers include network callbacks. Only ids mapped to
        // true are kept, so a null or missing entry hides the tile. The adapter receives a fresh
        // list in allActionItems order.
        ThreadManager.getInstance().runOnUi {
            try {
                if (actionRecyclerAdapter != null && allActionItems != null && actionItemVisibilityMap != null) {
                    // 根据可见性过滤出需要显示的 items
                    val visibleItems: MutableList<ActionItem> =
                        ArrayList<ActionItem>()
                    for (item in allActionItems!!) {
                        val isVisible: Boolean? = actionItemVisibilityMap!![item.id]
                        if (isVisible == true) {
                            visibleItems.add(item)
                        }
                    }
                    LogUtil.d(TAG, "refreshActionItems | visible items count: " + visibleItems.size)
                    actionRecyclerAdapter!!.updateData(visibleItems)
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e, StringBuilder("refreshActionItems error: "), TAG)
            }
        }
    }

    /**
     * 加载异步配置和功能可见性配置
     */
    private fun loadAsyncConfig() {
        // Shows the default-visible tiles first, then starts three independent config loads. Their
        // results can arrive in any order, and each updates only its own tiles through
        // updateItemVisibility.
        try {
            refreshActionItems()
            // 主动拉取功能可见性配置
            loadFeatureVisibleConfig()
            loadSettingConfig()
            loadMeetingRoomConfig()
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("loadAsyncConfig error: "), TAG)
        }
    }

    /**
     * 加载功能可见性配置
     * 通过 FeatureVisibleManager 主动拉取功能可见性配置
     */
    private fun loadFeatureVisibleConfig() {
        // Both outcomes re-read visibility from FeatureVisibleManager, so a failed pull still
        // applies whatever values the manager reports at that moment.
        try {
            FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(object : FeatureVisibleManager.PullCallback {
                override fun onSuccess() {
                    updateFeatureVisibleItems()
                }

                override fun onFail() {
                    // 拉取失败也更新一次
                    updateFeatureVisibleItems()
                }
            }, false)

        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("loadFeatureVisibleConfig error: "), TAG)
        }
    }

    /**
     * 更新需要根据 FeatureVisibleManager 控制的 items
     * 影响: 投屏、白板、会议录制、智能转写
     */
    private fun updateFeatureVisibleItems() {
        // Sets cast, whiteboard, recording and smart-recording tiles from feature flags.
        // Whiteboard needs both the app's whiteboard switch and cast visibility. For example,
        // whiteboard enabled but cast hidden gives hidden. The recording flag here overrides the
        // tile's default of visible.
        try {
            val fvm: FeatureVisibleManager = FeatureVisibleManager.getInstance()
            // 1. 投屏
            val isProjectionVisible: Boolean =
                fvm.isFeatureVisible("screen_cast_visible")
            updateItemVisibility(1005, isProjectionVisible)

            // 2. 白板
            val isEnableWhiteboard: Boolean = MeetingSDKApp.getInstance().isEnableWhiteboard
            val isWhiteboardVisible: Boolean = isEnableWhiteboard && isProjectionVisible
            updateItemVisibility(
                1008,
                isWhiteboardVisible
            )

            // 3. 会议录制
            val isRecordVisible: Boolean =
                fvm.isFeatureVisible("meeting_record_visible")
            updateItemVisibility(1007, isRecordVisible)

            // 4. 智能转写
            val isSmartRecordVisible: Boolean =
                fvm.isFeatureVisible("smart_recording_visible")
            updateItemVisibility(1006, isSmartRecordVisible)
            LogUtil.d(
                TAG, "updateFeatureVisibleItems | projectionVisible = " + isProjectionVisible +
                        "  isEnableWhiteboard = " + isEnableWhiteboard + " isMeetingRecord = " + isRecordVisible +
                        "   isSmartRecord = " + isSmartRecordVisible
            )

        } catch (e: java.lang.Exception) {
            ExceptionLogger.log(e, StringBuilder("updateFeatureVisibleItems error: "), TAG)
        }
    }

    /**
     * When the screen becomes pad-sized while the phone cast dialog is open, removes that dialog
     * and reopens cast as host page 26 on the UI thread. Without a fragment callback the dialog is
     * left in place.
     */
    fun handleScreenChange(isPad: Boolean) {
        BooleanLogger.logWithFlag("handleScreenChange | isPad=", TAG, isPad)
        try {
            if (mFragmentManager == null) {
                mFragmentManager = childFragmentManagerWrap
            }
            if (mFragmentManager == null) return
            val fragment: Fragment? = mFragmentManager!!
                .findFragmentByTag("ShareCastDialog")
            if (fragment != null && isPad && mFragmentCallback != null) {
                mFragmentManager!!.beginTransaction().remove(fragment).commitAllowingStateLoss()
                ThreadManager.getInstance().runOnUi {
                    if (mFragmentCallback != null) {
                        mFragmentCallback.showFragment(26,
                            "", null
                        )
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("handleScreenChange error: "), TAG)
        }
    }

    /**
     * 加载 SDK 配置，更新设置入口与智能转写标题
     */
    private fun loadSettingConfig() {
        // On a successful SDK config pull, hides the setting entry in third or default-mix-third
        // modes and shows it otherwise. In default-mix-Xy mode it retitles tile 1006 and
        // refreshes. A failed pull changes nothing, so the entry keeps its layout visibility.
        try {
            SDKConfigManager.getInstance()
                .pullConfig(context, object : SDKConfigManager.IAppConfigListener {
                    override fun onSuccess() {
                        try {
                            LogUtil.d(
                                TAG,
                                "pullConfig | onSuccess provider = " + CommonApp.defProvider
                            )

                            if (settingView != null) {
                                if (CommonApp.isThird() || CommonApp.isDefMixThird()) {
                                    settingView!!.visibility = View.GONE
                                } else {
                                    settingView!!.visibility = View.VISIBLE
                                }
                            }
                            if (CommonApp.isDefMixXy()) {
                                for (item in allActionItems!!) {
                                    if (item.id == 1006) {
                                        item.title =
                                            getString(R.string.meetingsdk_speech_ai_recording_2)
                                        refreshActionItems()
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.log(e, StringBuilder("pullConfig onSuccess error: "), TAG)
                        }
                    }

                    override fun onFail() {
                        LogUtil.d(TAG, "pullConfig | onFail")
                    }
                }, false)
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("loadProjectionConfig error: "), TAG)
        }
    }

    /**
     * 私有化时根据 ConfigApp 的会议室配置确定是否显示会议室
     */
    private fun loadMeetingRoomConfig() {
        // Only privatized deployments listen for the meeting-room config. The result is applied on
        // the UI thread to tile 1004, replacing the initial value taken from ConfigApp.
        try {
            if (CommonApp.isPrivatization()) {
                ConfigApp.doActionByMainPage { isShow: Boolean ->
                    LogUtil.d(TAG, "cbMeetingRoomConfig isShow = " + isShow)
                    ThreadManager.getInstance().runOnUi {
                        try {
                            updateItemVisibility(1004, isShow)
                        } catch (e: Exception) {
                            ExceptionLogger.log(e, StringBuilder("cbMeetingRoomConfig error: "), TAG)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.log(e, StringBuilder("listenMeetingRoomConfig error: "), TAG)
        }
    }

    /**
     * 打开投屏
     */
    fun openShareCast() {
        // Pad opens cast as host page 26. Phone shows ShareCastDialog unless one with that tag
        // already exists, so repeated taps do not stack dialogs. handleScreenChange looks up the
        // same tag when switching to pad.
        try {
            // Pad 上通过 Fragment 打开
            if (isPadForCurrentPage) {
                if (mFragmentCallback != null) {
                    mFragmentCallback.showFragment(26, "", null)
                }
                return
            }
            if (mFragmentManager == null) {
                mFragmentManager = childFragmentManagerWrap
            }
            // 已经存在对话框，说明已经打开
            if (mFragmentManager != null && mFragmentManager!!.findFragmentByTag("ShareCastDialog") != null) {
                return
            }
            val castDialog = ShareCastDialog(mCallback, mFragmentCallback)
            castDialog.show(mFragmentManager!!, "ShareCastDialog")
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("openShareCast error: "), TAG)
        }
    }
}
