/*
 * Runs a speech-recording screen in one of two modes: local, where a SpeechManager records through
 * MeetingSpeechVM, or remote, where it only follows an existing record identified by shortId
 * through SpeechRemoteManager. onCreate reads the intent, builds the views and a
 * transcription/summary pager, then registers LiveData observers in initData. Those observers
 * drive the record button, a once-per-second Timer, the notification and floating-window time,
 * tips and the translation entry. Ending moves through END_ING or END_DISCARD to END, and a
 * delayed Handler message makes sure the page closes; onDestroy releases the managers and
 * schedules upload of the current PCM file.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import app.meeting.entry.NotifyPermissionManager
import app.text.DarkModeUtils

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.common.PermissionTool
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.DeviceUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingState
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean
import cn.norvavio.yun.meetingsdk.bean.wpsplus.WpsPlusPrivilege
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver
import cn.norvavio.yun.meetingsdk.speech.ISpeechActListener
import cn.norvavio.yun.meetingsdk.speech.SpeechBenefitError
import cn.norvavio.yun.meetingsdk.speech.SpeechLocationReporter
import cn.norvavio.yun.meetingsdk.speech.SpeechManager
import cn.norvavio.yun.meetingsdk.speech.SpeechRemoteManager
import cn.norvavio.yun.meetingsdk.speech.SpeechSocketState
import cn.norvavio.yun.meetingsdk.speech.SpeechState
import cn.norvavio.yun.meetingsdk.speech.SpeechWrap
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTemplateBean
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechUserPermissionBean
import cn.norvavio.yun.meetingsdk.speech.floatwin.SpeechFloatWinController
import cn.norvavio.yun.meetingsdk.speech.notify.NotifyOptController
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes
import cn.norvavio.yun.meetingsdk.speech.vm.MeetingSpeechVM
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintMatchViewModel
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingBaseActivity
import cn.norvavio.yun.meetingsdk.util.DialogUtil

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.Timer
import java.util.TimerTask

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 语音速记主页面
 *
 * 主要功能：
 * 1. 创建和管理语音识别记录
 * 2. 支持录音、暂停、结束等操作
 * 3. 集成语音识别SDK进行实时语音转文字
 * 4. 支持悬浮窗模式，允许用户在录音时进行其他操作
 * 5. 实时展示录音状态、时间和语音识别结果
 *
 * 设计模式：
 * - MVVM架构：使用ViewModel管理UI状态
 * - 观察者模式：通过LiveData观察数据变化
 * - 状态机模式：管理录音的不同状态
 */
class MeetingSpeechActivity : MeetingBaseActivity(), SpeechFloatWinController.ControlCallback {

    /**
     * isRun is set true in onCreate and false near the end of onDestroy. RECORDING_TIME_LIMIT is
     * compared with recordingSeconds on every timer tick. HANDLER_FINISH_DELAY is the only message
     * mainHandler reacts to.
     */
    companion object {
        /** 日志标签 */
        const val TAG = "MeetingSpeechActivity"
        /**录音最长时长，240分钟+60秒*/
        const val RECORDING_TIME_LIMIT = 14460

        /** 运行状态标志 */
        var isRun = false

        /**
         * Fragment tags used to find, deduplicate and dismiss the translation dialogs; the setting
         * dialog refuses to open while either tag is attached, and dismissTranslationDialogs
         * closes both.
         */
        private const val TRANSLATION_SETTING_TAG = "speech_translation_setting"

        private const val TRANSLATION_LANGUAGE_TAG = "speech_translation_language"

        /**点击结束按钮后，30秒内没有停止activity则直接停止*/
        const val FINISH_DELAY_TIME = 30000L

        /**Handler 中点击结束按钮end的时间*/
        const val HANDLER_FINISH_DELAY = 2001

    }

    /**速记入口类型*/
    private var mIntentType: String? = null

    /*ua信息*/
    private var mUa: String? = null

    /*渠道信息*/
    private var mChannel: String? = null

    /*wps sid*/
    private var mWpsSid: String? = null

    /**本地速记管理器*/
    private var manager: SpeechManager? = null

    /**
     * onCreate creates either this or manager, never both, and initData hands this one to the view
     * model in remote mode; it is released and nulled in onDestroy.
     */
    private var remoteManager: SpeechRemoteManager? = null

    /**
     * Built in initView around speech_tip_container and shows or hides tips by number; its
     * settings button opens the app details page. It is released and nulled in onDestroy, so every
     * use goes through a null-safe call.
     */
    internal var speechTipManager: SpeechTipManager? = null

    /**录音计时器任务*/
    private var recordTimerTask: TimerTask? = null

    /**录音计时器*/
    private var recordTimer: Timer? = null

    /**录音时长（秒数）*/
    @Volatile
    var recordingSeconds: Long = 0
        /**
         * Written by the Timer thread in startRecordTimer and by resetRecordTimer, and read on the
         * main thread and by atxListener; the volatile field lets those readers see the latest
         * count.
         */
        private set

    /**
     * Once set by handleRecordingTimeLimit it is never cleared, so every record click handler
     * returns early and the notification state is reported as 2.
     */
    private var isOverTime = false

    /** 语音转文本核心管理类 初始化、uuid、创建任务、发起录音*/
    private var mSpeechWrap: SpeechWrap? = null

    /**提供录音时长的监听*/
    private var atxListener: ISpeechActListener? = object : ISpeechActListener {
        // Reports elapsed recording time in milliseconds, e.g. 90 counted seconds give 90000. The
        // listener is passed to the view model's init or initRemote and nulled in onDestroy.
        override fun getRecordTime(): Long {
            return recordingSeconds * 1000 //毫秒
        }
    }

    /**主视图*/
    private var mBodyRL: View? = null

    /**底部操作栏*/
    private var mOptBottom: View? = null

    /**录音按钮布局*/
    private var mRecordBt: View? = null

    /**录音按钮图片*/
    private var mRecordIv: ImageView? = null

    /**录音音量观察视图*/
    private var volumeView: IOSBarWaveView? = null

    /**结束按钮*/
    private var mEnd: View? = null

    /**录音时间控件*/
    private var timeTextView: TextView? = null

    /**标题控件*/
    private var mTitleTv: TextView? = null

    /**返回按钮*/
    private var mBackBt: View? = null

    /**最小化视图*/
    private var mMiniBt: View? = null

    /**开始录音前按钮*/
    private var mStartView: View? = null

    /**全屏背景*/
    private var mBgAll: View? = null

    /**普通背景*/
    private var mBgNormal: View? = null

    /**开始录音前布局*/
    private var mInitView: View? = null

    /**权限异常布局*/
    private var mPermissionLayout: View? = null

    /**权限异常提示文字展示*/
    private var mPermissionContentView: TextView? = null

    /**权限异常提示*/
    private var mPermissionContentLL: View? = null

    /**权限异常提示升级文字*/
    private var mPermissionUpgradeView: View? = null

    /**权限异常提示关闭*/
    private var mPermissionCloseView: View? = null

    /**权限未开通/过期提示*/
    private var mPermissionUnavailableView: TextView? = null

    /**loading*/
    private var mLoading: View? = null

    /**ptips文字*/
    private var pTipTv: View? = null

    /**更多按钮*/
    private var mMoreBt: View? = null

    /**
     * Translation button; updateTranslationEntryVisibility sets its visibility, enabled flag and
     * alpha, and initRemoteView moves it to the right edge in remote mode.
     */
    private var mTranslationEntry: View? = null

    /**用户是否已关闭权益提示*/
    private var isPermissionTipDismissed: Boolean = false

    /**
     * Last benefit error accepted for display; updateNoPrivilegeTipIfNeeded reads it to rewrite
     * the tip on tab change, and closing the tip clears it.
     */
    private var currentBenefitError: SpeechBenefitError? = null

    /**监听网络变化的广播接收器*/
    private var mNetWorkStateReceiver: NetWorkStateReceiver? = null

    /**请求麦克风的权限*/
    private val MIC_PERMISSION = "android.permission.RECORD_AUDIO"
    /**
     * Request code matched in onRequestPermissionsResult; MIC_PERMISSION is the same string as
     * Manifest.permission.RECORD_AUDIO checked in onCreate.
     */
    private val MIC_REQUEST_CODE = 100

    /*网络是否连接的标记*/
    private var mNetworkConnected = true

    /*是否已开始过录音*/
    private var isStartRecorded: Boolean = false

    /*是否远程速记*/
    private var isRemote: Boolean = false

    /*远程速记shortId*/
    private var shortId: Long = 0L

    /*麦克风权限标记，用于 onResume 时判断权限变化*/
    private var mMicPermission = true

    /*是否自动开始录音*/
    private var isAutoStart = false

    /*模版列表*/
    private var templateList: List<SpeechTemplateBean>? = null

    /*当前选中的模版*/
    private var selectedTemplate: SpeechTemplateBean? = null

    /*模版选择入口布局*/
    private var mTemplateEntry: View? = null

    /*模版选择入口文字*/
    private var mTemplateEntryTv: TextView? = null

    /**语音页签 TabLayout：实时转写与智能总结页签容器。 */
    private var mSpeechTabLayout: TabLayout? = null

    /**语音识别页面 ViewPager2：承载 transcribe 和 summary Fragment。 */
    private var mSpeechViewPager: ViewPager2? = null

    /**语音页签协调器：负责把 TabLayout 与 ViewPager2 双向绑定。 */
    private var speechTabMediator: TabLayoutMediator? = null

    /**当前语音识别页面位置，默认 0 表示实时转写。 */
    private var selectedSpeechPage: Int = 0

    /**语音页面切换监听器，用于刷新页签样式。 */
    private val speechPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Runs on each page selection. It mirrors the position into the view model and
        // selectedSpeechPage, then refreshes tab weights, the unavailable text, the no-privilege
        // tip and the translation entry. Position 1 is treated as the summary page and every other
        // position as transcription. Exceptions are logged so a failing refresh does not stop
        // paging.
        override fun onPageSelected(position: Int) {
            try {
                val pageName = if (position == 1) "智能总结" else "实时转写"
                LogUtil.d(TAG, "语音页面切换完成 | 当前页面=$pageName")
                mVm?.selectedSpeechPageLiveData?.value = position
                selectedSpeechPage = position
                updateSpeechTabTextStyle(position)
                updatePermissionUnavailableText(position)
                // 当前激活页签决定无权益提示文案
                updateNoPrivilegeTipIfNeeded(position)
                updateTranslationEntryVisibility()
            } catch (e: Exception) {
                LogUtil.e(TAG, "处理语音页面切换异常 | 页面位置=$position，原因=${e.message}")
            }
        }
    }

    /**
     * Main-thread handler that closes the page on HANDLER_FINISH_DELAY unless the activity is
     * already destroyed. handlerEnd schedules and cancels that message, and onDestroy removes all
     * messages and posted runnables, including pending language-dialog posts. The callback returns
     * true for every message.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) {

        if (it.what == HANDLER_FINISH_DELAY) {
            if (isDestroyed) {
                return@Handler true
            }
            LogUtil.d(TAG, "mainHandler ex finish")
            finish()        }
        true
    }

    /**
     * Set just before finish on a back action so showFloatByOnPause does not show the floating
     * window while the page is leaving.
     */
    var isBack = false

    /**
     * Set when a meeting is entered; it makes handlerEnd finish at once on END and makes finish
     * show a toast if recording had started.
     */
    private var isInterrupt = false

    /**
     * True only between showFloatWin and hideFloatWin; timer ticks and record state changes push
     * time to the floating window only while it is set.
     */
    private var isShowingFloatWin = false

    /**
     * True until the first onStop. Together with isAutoMini it hides the root view in onCreate,
     * triggers automatic minimizing in onStart and decides when onResume shows the root again.
     */
    private var isFirstStart = true

    /*是否自动最小化*/
    private var isAutoMini = false

    /**
     * Time END_ING was observed; handlerEnd uses it to keep the closing page on screen for at
     * least 3 seconds.
     */
    private var startIngTime: Long = 0

    /**
     * Becomes true on the first enterRecordingContent, so the page reset done there happens only
     * once.
     */
    private var isInitViewed = false

    // 本地内存不足标记
    private var isMemoryInsufficient = false

    /**上次点击事件的时间戳，用于防止频繁点击*/
    private var lastClickTime: Long = 0

    /**
     * Obtained in onCreate before initView, because the pager setup and the translation entry
     * already read its LiveData there.
     */
    private var mVm: MeetingSpeechVM? = null

    /** 信任联系人 VM，用于响应联系人变化下发 wss */
    private lateinit var voiceprintMatchVM: VoiceprintMatchViewModel

    /**
     * Wps user ids last seen by observeVoiceprintContacts; they are used to compute add and remove
     * deltas and are resent in full on each socket connect.
     */
    private var previousContactIds: Set<Long> = emptySet()

    /** wss 未就绪时暂存待发送的新增用户 id */
    private val pendingInviteUserIds = ArrayList<Long>()

    /** wss 未就绪时暂存待发送的移除用户 id */
    private val pendingRemoveUserIds = ArrayList<Long>()

    /**
     * Created in local mode inside initData, fed the shorthand id and each timer tick, and
     * released in onDestroy; it stays null in remote mode.
     */
    private var locationReporter: SpeechLocationReporter? = null


    /**
     * The order matters. initConfig must run first because isRemote and isAutoMini decide which
     * managers, views and floating-window setup apply. The managers must exist before initData
     * hands them to the view model, and the views must exist before initData's observers touch
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")
        // When the page is recreated after the process was killed and the microphone permission is
        // missing, the page closes before any manager, receiver or EventBus registration is set
        // up.
        if (savedInstanceState != null) {
            val isMicNoPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
            LogUtil.d(TAG, "onCreate savedInstanceState not null | isMicNoPermission=$isMicNoPermission")
            if (isMicNoPermission) { //进程被杀后重建且没有录音权限时直接finish掉
                LogUtil.d(TAG, "onCreate savedInstanceState not null and no mic permission finish")
                finish()
                return
            }
        }
        // Paired with MeetingSpeechManager.onDestroy at the end of onDestroy.
        MeetingSpeechManager.onCreate()
        isRun = true
        initConfig()
        LogUtil.d(TAG, "onCreate | isRemote = $isRemote")
        setContentView(R.layout.meetingsdk_activity_speech)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 如果是首次启动，并且需要自动进入悬浮窗模式，则先隐藏页面，防止闪烁
        LogUtil.d(TAG, "onCreate | isFirstStart = $isFirstStart isAutoMini=$isAutoMini")
        if (isFirstStart && isAutoMini) {
            findViewById<View>(R.id.rl_root)?.visibility = View.INVISIBLE
        }
        initStatusBar()

        // Local mode prepares the notification channel and checks free storage. A storage
        // shortfall shows a dialog that finishes the page and sets isMemoryInsufficient, which
        // makes every record entry point refuse to act.
        if (!isRemote) {
            //准备录音通知渠道
            prepareAudioRecordNotificationChannel()
            //检查设备内存状态
            checkDeviceMemory()
            manager = SpeechManager()
        } else {
            remoteManager = SpeechRemoteManager()
        }
        // 初始化ViewModel
        mVm = ViewModelProvider(this).get(MeetingSpeechVM::class.java)
        // 初始化UI视图组件，设置点击事件和显示/隐藏逻辑
        initView()
        // 初始化数据和状态观察者
        initData()
        if (!isRemote) {
            //初始化悬浮窗
            initFloat()
        }
        // Lets onMeetingStatus receive meeting-entry events; onDestroy undoes the registration.
        EventBusHelper.getDefault().register(this)
        // 如果设置了自动开始标志，则自动开始录音
        autoStartIfNeed()
        //获取模版数据
        getTempleDataIfNeed()
        // 初始化通知操作控制器
        NotifyOptController.mCallBack = this@MeetingSpeechActivity
    }

    /**
     * 初始化配置
     * 从Intent中读取速记类型和操作标志
     * 根据跳转类型设置不同的WOA信息或远程速记状态
     */
    private fun initConfig() {
        // Each extra is read only when its key is present, so missing keys keep the field
        // defaults. Two actions request auto start, and START_RECORD_AUTO_MINI also sets
        // isAutoMini, so that action turns both flags on. Exceptions are logged and keep whatever
        // was read before them.
        try {
            LogUtil.d(TAG, "initConfig")
            val extras = intent?.extras
            if (extras != null) {
                // 从Intent中获取速记类型
                if (extras.containsKey("MeetingIntentType_key")) {
                    mIntentType = extras.getString("MeetingIntentType_key")
                }
                // 从Intent中获取UA和渠道信息
                if (extras.containsKey("INTENT_KEY_UA")) {
                    mUa = extras.getString("INTENT_KEY_UA")
                }
                if (extras.containsKey("INTENT_KEY_CHANNEL")) {
                    mChannel = extras.getString("INTENT_KEY_CHANNEL")
                }
                if (extras.containsKey("INTENT_KEY_WPSSID")) {
                    mWpsSid = extras.getString("INTENT_KEY_WPSSID")
                }
                if (extras.containsKey("SHORT_HANDLES_ID")) {
                    shortId = extras.getLong("SHORT_HANDLES_ID", 0L)
                }
                if (extras.containsKey("MeetingIntentType_action")) {
                    val action = extras.getString("MeetingIntentType_action")
                    LogUtil.d(TAG, "initConfig action = $action")
                    when (action) {
                        "START_RECORD_JUMP_TYPE", "START_RECORD_AUTO_MINI" -> {
                            isAutoStart = true
                            if (action == "START_RECORD_AUTO_MINI") {
                                isAutoMini = true
                            }
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, "getData bundle is null")
            }

            LogUtil.d(TAG, "initConfig mUa=$mUa mChannel=$mChannel mWpsSid=${TextUtils.isEmpty(mWpsSid)} mIntentType=${mIntentType}")
            // 根据跳转类型设置WOA信息或远程速记状态
            if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("WOA_JUMP_TYPE")) {
                LogUtil.d(TAG, "WOA_JUMP_TYPE real init wrap")
                mSpeechWrap = SpeechWrap().apply {
                    setUA(mUa ?: "")
                    setChannel(mChannel ?: "")
                    setWpsSid(mWpsSid)
                }
            } else if (!TextUtils.isEmpty(mIntentType) && mIntentType.equals("remote_JUMP_TYPE")) {
                LogUtil.d(TAG, "REMOTE_JUMP_TYPE remote jump type shortId=${shortId}")
                isRemote = true
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "initWrap exception = ${e.message}")
        }
    }

    /**
     * 初始化数据
     * 设置速记管理器，添加状态观察者
     * 注册网络变化接收器
     */
    private fun initData() {
        // Remote mode only watches stateLiveData for END, which toasts and closes the page; local
        // mode wires the volume, record, state, benefit and tip observers. Both modes then share
        // the socket, translation and shorthand observers. init or initRemote is called only after
        // all of these observers are registered.
        LogUtil.d(TAG, "initData | isRemote=$isRemote")
        mVm?.isRemote = isRemote
        if(isRemote) {
            mVm?.remoteManager = remoteManager
            // The existing record id is written to the view model before initRemote runs.
            mVm?.shorthandIdCb(shortId)
            LogUtil.d(TAG, "远程模式写入已有速记ID | 速记ID=$shortId")
            mVm?.apply {
                stateLiveData.observe(this@MeetingSpeechActivity) { state -> // 观察录音状态变化
                    LogUtil.d(TAG, "stateLiveData: $state")
                    when (state) {
                        // 结束状态，提示并退出
                        SpeechState.END -> {
                            ToastUtil.showCenterToast(cn.norvavio.yun.meetingbase.R.string.meetingbase_recording_has_stopped)
                            finish()
                            return@observe
                        }

                        else -> {

                        }
                    }
                }
            }
        } else {
            mVm?.apply {
                // 设置本地速记管理器
                this.manager = this@MeetingSpeechActivity.manager
                // 设置页声纹多人匹配邀请的参与人，经实时转写连接下发
                voiceprintMatchVM = ViewModelProvider(this@MeetingSpeechActivity).get(VoiceprintMatchViewModel::class.java)
                // voiceprintMatchVM is lateinit and assigned only on this local path, so
                // observeVoiceprintContacts must not be called in remote mode.
                observeVoiceprintContacts()

                // 观察音量变化
                volumeLiveData.observe(this@MeetingSpeechActivity) { globalVolume ->
                    volumeView?.feedVolume(globalVolume)
                }

                // 观察录音状态变化
                isRecordLiveData.observe(this@MeetingSpeechActivity) { isRecord ->
                    // isRecord为true表示正在录音，否则为暂停状态
                    if (isRecord) {
                        // A true value starts a new Timer from the current recordingSeconds, so
                        // pausing and resuming keeps counting instead of starting again from zero.
                        // The mini and end buttons appear once recording has begun.
                        isStartRecorded = true
                        mMiniBt?.visibility = View.VISIBLE
                        // 录音时更新计时器
                        updateTimeDisplay()
                        // 启动录音计时器
                        startRecordTimer()
                        // 更新录音按钮图标为暂停状态
                        mRecordIv?.setBackgroundResource(R.drawable.meetingsdk_record_pase)
                        if (mEnd?.visibility == View.GONE) {
                            mEnd?.visibility = View.VISIBLE
                        }
                        updateFloatRecordingState(true)
                        updateNotificationRecordingState(true)
                    } else {
                        // 暂停录音计时器，保存当前录音时长
                        pauseRecordTimer()
                        // On pause the Timer is cancelled but recordingSeconds is kept, and both
                        // the floating window and the notification receive the paused state.
                        mRecordIv?.setBackgroundResource(R.drawable.meetingsdk_recording_icon)
                        updateFloatRecordingState(false)
                        updateNotificationRecordingState(false)
                    }
                }
                // Local state drives both the timer, which stops on every non-recording state, and
                // the closing flow in handlerEnd.
                stateLiveData.observe(this@MeetingSpeechActivity) { state -> // 观察录音状态变化
                    LogUtil.d(TAG, "stateLiveData: $state")
                    handlerTime(state) // 根据状态处理计时器
                    handlerEnd(state) // 根据状态处理结束逻辑
                }
                // Benefit errors go to handleSpeechBenefitError, which ignores them once the user
                // has closed the tip.
                benefitErrorLiveData.observe(this@MeetingSpeechActivity) { errorType ->
                    LogUtil.d(TAG, "收到智能录音权益提示事件：$errorType")
                    handleSpeechBenefitError(errorType)
                }
                // Record status codes map to tip actions. 1003 shows tip 3. 1007 hides tip 2 and
                // pauses an active recording through onClickPauseRecord, which applies the same
                // memory, time-limit, fast-click and permission checks as a tap. 1008 shows tip 2,
                // and 1009 hides tip 2 if it is showing. 0 hides the tip when any of tips 3, 2 or
                // 4 is showing; other codes do nothing.
                recordStateTipsLiveData.observe(this@MeetingSpeechActivity) { code ->
                    when (code) {
                        1003 -> {
                            LogUtil.d(TAG, "record status | 录音异常")
                            showSpeechTip(3)
                        }

                        1007 -> {
                            LogUtil.d(TAG, "record status | 长时间占用")
                            hideSpeechTipById(2)
                            if (mVm?.isRecordLiveData?.value == true) {
                                LogUtil.d(TAG, "record status | 长时间占用 暂停录音")
                                onClickPauseRecord()
                            }
                        }

                        1008 -> {
                            LogUtil.d(TAG, "record status | 短时间占用")
                            showSpeechTip(2)
                        }

                        1009 -> {
                            LogUtil.d(TAG, "record status | 重新获取麦克风焦点")
                            speechTipManager?.isShowingTipAsync(2) { showing ->
                                if (showing) {
                                    this@MeetingSpeechActivity.hideSpeechTip(2)
                                }
                            }
                        }

                        0 -> {
                            val errorTypes = intArrayOf(3, 2, 4)
                            speechTipManager?.isShowingTipAsync(errorTypes) { showing ->
                                if (showing) {
                                    this@MeetingSpeechActivity.hideSpeechTip()
                                }
                            }

                        }
                    }
                }
            }
        }

        mVm?.apply {
            // 观察WebSocket状态变化
            wssStateLiveData.observe(this@MeetingSpeechActivity) { state ->
                LogUtil.d(
                    TAG,
                    "wssStateLiveData: $state"
                )
                // 根据WebSocket状态显示左上角文字
                when (state) {
                    // pTipTv is visible only while the socket state is DAIL. Each CONNECTED state,
                    // reconnects included, calls flushPendingInviteUsers; in remote mode manager
                    // is null, so that call sends nothing.
                    SpeechSocketState.DAIL -> pTipTv?.visibility = View.VISIBLE
                    else -> pTipTv?.visibility = View.GONE
                }
                // 连接（重连）成功后，把当前全部邀请参与人重新下发
                if (state == SpeechSocketState.CONNECTED) flushPendingInviteUsers()
            }
            titleLiveData.observe(this@MeetingSpeechActivity) {
                // 标题变化，本页不展示标题
            }
            // This stateLiveData observer is separate from the mode-specific one above and runs in
            // both modes, refreshing the translation entry on every state.
            stateLiveData.observe(this@MeetingSpeechActivity) {
                updateTranslationEntryVisibility()
            }
            // A new shorthand id re-evaluates translation visibility and is forwarded to
            // locationReporter; in remote mode that reporter is null, so only local mode forwards
            // the id.
            shorthandIdLiveData.observe(this@MeetingSpeechActivity) {
                updateTranslationEntryVisibility()
                locationReporter?.updateShorthandId(it)
            }
            // A new config is pushed into an open setting dialog; a state with a null config
            // leaves the dialog as it is.
            translationStateLiveData.observe(this@MeetingSpeechActivity) { translationState ->
                updateTranslationEntryVisibility()
                translationState?.config?.let { updateTranslationSettingDialog(it) }
            }
        }

        // 初始化速记任务并注册网络变化广播接收器
        mVm?.apply {
            // Both init paths receive atxListener so the view model can read the recording
            // duration; locationReporter is created just before local init.
            if (isRemote) {
                initRemote(
                    this@MeetingSpeechActivity,
                    shortId,
                    atxListener
                )
            } else {
                // 创建录音时长上报器
                locationReporter = SpeechLocationReporter()
                init(
                    this@MeetingSpeechActivity,
                    atxListener
                )
            }
        }
        // Registered last; onDestroy unregisters it.
        registerNetWorkReceiver()
        LogUtil.d(TAG, "initData isAutoStart=$isAutoStart")
        LogUtil.d(TAG, "initData end")
    }

    /**
     * 处理智能录音权益错误
     */
    private fun handleSpeechBenefitError(error: SpeechBenefitError) {
        // 检查用户是否已关闭智能录音权益提示
        if (isPermissionTipDismissed) {
            LogUtil.d(TAG, "用户已关闭智能录音权益提示，忽略重复事件：$error")
            return
        }
        // The error is stored before display so a later tab change can rewrite the NO_PRIVILEGE
        // text. NO_PRIVILEGE shows the text for the current page together with the upgrade link.
        // DURATION_INSUFFICIENT waits for the admin query before choosing a text, and other errors
        // only update currentBenefitError.
        currentBenefitError = error
        when (error) {
            SpeechBenefitError.NO_PRIVILEGE -> {
                LogUtil.d(TAG, "展示无智能录音权益提示 | 当前页面=${selectedSpeechPage }")
                showPermissionTip(resolveNoPrivilegeTipRes(selectedSpeechPage), true)
            }

            SpeechBenefitError.DURATION_INSUFFICIENT -> {
                LogUtil.d(TAG, "权益时长不足，开始查询当前用户是否为企业超管")
                loadCompanyAdminPermission()
            }

            else -> {}
        }
    }

    /**
     * RECORD_ING leaves the timer to the isRecordLiveData observer, while every stopping, idle or
     * ending state cancels it. recordingSeconds is not reset here, only in onDestroy.
     */
    private fun handlerTime(state: SpeechState?) {
        when (state) {
            SpeechState.RECORD_ING -> Unit
            SpeechState.RECORD_STOP, SpeechState.IDLE,
            SpeechState.END_ING, SpeechState.END, SpeechState.END_DISCARD -> {
                stopRecordTimer()
            }

            else -> Unit
        }
    }

    /**
     * END_ING and END_DISCARD both arm a 30-second fallback finish in case END never arrives. END
     * cancels it and closes the page at least 3 seconds after END_ING. For example, END 1200 ms
     * after END_ING gives dur 1200 and diff 1800, so finish waits 1.8 s, while END 4000 ms after
     * gives diff -1000 and finishes at once. After END_DISCARD startIngTime may still be 0, which
     * makes dur huge and finishes at once; an interrupt also finishes at once. Exceptions are
     * swallowed.
     */
    private fun handlerEnd(state: SpeechState?) {
        try {
            if (state == SpeechState.END_ING) {
                LogUtil.d(TAG, "handlerEnd start ending")
                startIngTime = System.currentTimeMillis()
                mLoading?.visibility = View.VISIBLE
                // 防止状态回调有问题，30秒后直接退出
                mainHandler.sendEmptyMessageDelayed(HANDLER_FINISH_DELAY, FINISH_DELAY_TIME)
            } else if (state == SpeechState.END_DISCARD) {
                LogUtil.d(TAG, "handlerEnd start end discard")
                // 防止状态回调有问题，30秒后直接退出
                mainHandler.sendEmptyMessageDelayed(HANDLER_FINISH_DELAY, FINISH_DELAY_TIME)
            } else if (state == SpeechState.END) {
                mainHandler.removeMessages(HANDLER_FINISH_DELAY)
                // 结束回调很快时补齐3秒后再退出
                val now = System.currentTimeMillis()
                val dur = now - startIngTime
                val diff = 3000 - dur
                LogUtil.d(TAG, "handlerEnd end dur = $dur  diff=$diff  isInterrupt = $isInterrupt")
                if (diff > 0 && !isInterrupt) {
                    mainHandler.sendEmptyMessageDelayed(HANDLER_FINISH_DELAY, diff)
                } else {
                    finish()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Compares DeviceUtil.getSdSize with 50 MB, i.e. 52,428,800 bytes, and exactly 50 MB already
     * counts as insufficient. On any exception the flag is forced to false, so recording stays
     * allowed. The dialog's confirm button closes the page.
     */
    private fun checkDeviceMemory() {
        try {
            val availableMemory = DeviceUtil.getSdSize()
            val minimumMemoryForRecording = 50 * 1024 * 1024L // 50MB minimum

            isMemoryInsufficient = availableMemory <= minimumMemoryForRecording
            LogUtil.d(
                TAG,
                "Memory check - Available: ${availableMemory / 1024 / 1024}MB, Required: 50MB, Insufficient: $isMemoryInsufficient"
            )

            if (isMemoryInsufficient) {
                LogUtil.w(TAG, "Device memory is insufficient for recording")
                // 显示内存不足提示，确认后退出页面
                DialogUtil.showTipDialog(
                    this@MeetingSpeechActivity,
                    SpeechTextRes.getString(R.string.meetingsdk_speech_recording_title_prefix, R.string.meetingsdk_speech_recording_title_prefix_2),
                    getString(R.string.meetingsdk_speech_memory_insufficient_dialog),
                    getString(R.string.meetingsdk_knew)
                ) {
                    finish()
                }

            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error checking device memory: ${e.message}", e)
            isMemoryInsufficient = false
        }
    }

    /**
     * Binds the adapter, the page callback and the TabLayoutMediator, then writes page 0 into the
     * view model, the field and the texts. If either view is missing it returns without touching
     * any field; any exception releases whatever was already bound.
     */
    private fun initSpeechPager() {
        try {
            val tabLayout = findViewById<TabLayout?>(R.id.tl_speech_tabs)
            val viewPager = findViewById<ViewPager2?>(R.id.vp_speech)
            if (tabLayout == null || viewPager == null) {
                LogUtil.e(TAG, "初始化语音双Tab失败 | 原因=TabLayout或ViewPager为空")
                return
            }

            mSpeechTabLayout = tabLayout
            mSpeechViewPager = viewPager
            // 只保留相邻页面的 Fragment
            viewPager.offscreenPageLimit = 1
            // The adapter receives isRemote, so the pages are built for the current mode.
            viewPager.adapter = SpeechPagerAdapter(this, isRemote)
            viewPager.registerOnPageChangeCallback(speechPageChangeCallback)

            // 绑定 TabLayout 与 ViewPager2，选中状态由 ViewPager2 维护，TabLayout 反向同步。
            speechTabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                val tabView = LayoutInflater.from(this).inflate(R.layout.meetingsdk_speech_tab, tabLayout, false)
                // Position 0 is titled as transcription and every other position as summary. Each
                // tab gets an inflated custom view whose tv_speech_tab text is later restyled by
                // updateSpeechTabTextStyle.
                val titleRes = if (position == 0) {
                    R.string.meetingsdk_speech_tab_transcription
                } else {
                    R.string.meetingsdk_speech_tab_summary
                }
                tabView.findViewById<TextView?>(R.id.tv_speech_tab)?.apply {
                    setText(titleRes)
                } ?: LogUtil.e(TAG, "初始化语音Tab标题失败 | 页面位置=$position")
                tab.customView = tabView
            }.also {
                // attach 后在 releaseSpeechPager 中 detach，避免 TabLayout 监听 ViewPager2 造成泄漏。
                it.attach()
            }
            // Page 0 state is written here directly instead of waiting for
            // speechPageChangeCallback.
            updateSpeechTabTextStyle(0)
            mVm?.selectedSpeechPageLiveData?.value = 0
            selectedSpeechPage = 0
            updatePermissionUnavailableText(0)
            updateTranslationEntryVisibility()
        } catch (e: Exception) {
            LogUtil.e(TAG, "初始化语音双Tab异常 | 原因=${e.message}")
            releaseSpeechPager("双Tab初始化异常")
        }
    }

    /**
     * 释放语音双Tab资源
     */
    private fun releaseSpeechPager(reason: String) {
        // Runs from onDestroy and from the init failure path; a second call finds null fields and
        // only logs. The finally block clears the mediator and view references even when detach
        // throws.
        LogUtil.d(TAG, "释放语音双Tab资源 | 原因=$reason")
        try {
            mSpeechViewPager?.unregisterOnPageChangeCallback(speechPageChangeCallback)
        } catch (e: Exception) {
            LogUtil.e(TAG, "移除语音页面切换回调异常 | 原因=${e.message}")
        }
        try {
            speechTabMediator?.detach()
        } catch (e: Exception) {
            LogUtil.e(TAG, "解除语音Tab绑定异常 | 原因=${e.message}")
        } finally {
            speechTabMediator = null
            mSpeechTabLayout = null
            mSpeechViewPager = null
        }
    }

    /**
     * Pads rl_container for the system bars and passes true,true to setSystemBarsAppearance
     * outside night mode and false,false in night mode. Failures are ignored.
     */
    private fun initStatusBar() {
        try {
            findViewById<View?>(R.id.rl_container)?.let {
                SystemUiUtil.applySystemBarsPadding(it, false, true, false, true)
            }
            val isDark = DarkModeUtils.isNightModeActive()
            LogUtil.d(TAG, "onCreate | isDark = $isDark")
            if (!isDark) {
                SystemUiUtil.setSystemBarsAppearance(this@MeetingSpeechActivity, true, true)
            } else {
                SystemUiUtil.setSystemBarsAppearance(this@MeetingSpeechActivity, false, false)
            }
        } catch (e: Exception) {}
    }

    /**
     * 初始化视图组件
     * 设置开始、结束按钮的点击事件
     * 配置返回按钮和语音记录按钮
     * 根据当前状态调整控件可见性
     */
    private fun initView() {
        // Views are looked up once and kept in fields. initSpeechPager runs partway through
        // because it needs mVm, which onCreate sets before initView.
        mBgNormal = findViewById(R.id.bg_normal)
        mBgAll = findViewById(R.id.bg_all)
        mInitView = findViewById(R.id.rl_init)
        mStartView = findViewById(R.id.bt_start)

        // Each label comes from SpeechTextRes.getString, which receives a pair of string
        // resources.
        findViewById<TextView?>(R.id.rl_init_tv)?.setText(
            SpeechTextRes.getString(
                R.string.meetingsdk_speech_ai_recording_title,
                R.string.meetingsdk_speech_ai_recording_title_2
            )
        )
        findViewById<TextView?>(R.id.tv_start_recording)?.setText(
            SpeechTextRes.getString(
                R.string.meetingsdk_speech_start_recording,
                R.string.meetingsdk_speech_start_recording_2
            )
        )
        findViewById<TextView?>(R.id.tv_end_recording)?.setText(
            SpeechTextRes.getString(
                R.string.meetingsdk_speech_end_recording,
                R.string.meetingsdk_speech_end_recording_2
            )
        )
        findViewById<TextView?>(R.id.tv_tips)?.setText(
            SpeechTextRes.getString(
                R.string.meetingsdk_speech_transcription_placeholder,
                R.string.meetingsdk_speech_transcription_placeholder_2
            )
        )
        mPermissionLayout = findViewById(R.id.rl_permissions)
        mPermissionContentLL = findViewById(R.id.rl_permission_tips_content)
        mPermissionContentView = findViewById(R.id.tv_permission_tips_content)
        mPermissionUpgradeView = findViewById(R.id.tv_permission_tips_desc)
        mPermissionCloseView = findViewById(R.id.iv_permission_tips_close)
        mPermissionUnavailableView = findViewById(R.id.tv_permission_unavailable)

        // 初始化语音记录主体布局
        mBodyRL = findViewById(R.id.rl_body)
        mLoading = findViewById(R.id.rl_loading)

        mTitleTv = findViewById(R.id.tv_title)
        mTitleTv?.visibility = View.GONE

        mBackBt = findViewById(R.id.iv_back)
        pTipTv = findViewById(R.id.tv_ptips)
        initSpeechPager()
        mTemplateEntry = findViewById(R.id.ll_template_entry)
        mTemplateEntryTv = findViewById(R.id.tv_template_entry)

        mTemplateEntry?.setOnClickListener { showTemplateSelectDialog() }

        // The start button reveals the recording content and then takes the same guarded path as
        // the record button.
        mStartView?.setOnClickListener {
            enterRecordingContent()
            onClickRecordBt()
        }

        // Opens a fixed purchase page in the browser; failures are only logged.
        mPermissionUpgradeView?.setOnClickListener {
            LogUtil.d(TAG, "loadSpeechConfig click update")
            try {
                val paymentUrl =
                    "https://shop.example/buy?utm_buysource=saas_meeting_server&utm_medium=saas_meeting_airecording&utm_source=anoffice"
                SystemUtil.openInBrowser(paymentUrl, this@MeetingSpeechActivity)
            } catch (e: Exception) {
                LogUtil.e(TAG, "openUrl: Exception occurred while trying to open URL", e)
            }
        }


        // Closing the tip lasts for the life of the page: isPermissionTipDismissed makes later
        // benefit errors, tab changes and async results skip it.
        mPermissionCloseView?.setOnClickListener {
            LogUtil.d(TAG, "loadSpeechConfig click close")
            // 用户主动关闭提示时记录状态
            isPermissionTipDismissed = true
            currentBenefitError = null
            mPermissionContentLL?.visibility = View.GONE
        }

        speechTipManager = SpeechTipManager(this, findViewById(R.id.speech_tip_container)).apply {
            setOnSettingsClickListener {
                openAppSettings()
            }
        }

        // mVm.back decides whether and when to run the callback, and the callback sets isBack
        // before finishing.
        mBackBt?.setOnClickListener {
            mVm?.back {
                isBack = true
                finish()
            }
        }

        mOptBottom = findViewById(R.id.rl_opt)
        mRecordBt = findViewById(R.id.rl_record_bt)
        mRecordIv = findViewById(R.id.iv_record_bt)
        mRecordBt?.setOnClickListener {
            onClickRecordBt()
        }
        volumeView = findViewById(R.id.volumeWaveView)
        volumeView?.setBaseline()
        mEnd = findViewById(R.id.rl_end_bt)
        // Asks the view model to end; the END_ING and END states that follow drive the closing
        // flow in handlerEnd.
        mEnd?.setOnClickListener {
            mVm?.onEndRecord()
        }
        timeTextView = findViewById(R.id.tv_time)
        // 初始化录音时间显示
        updateTimeDisplay()

        // 最小化按钮默认隐藏并添加点击事件
        mMiniBt = findViewById(R.id.iv_mini)
        // Stays hidden until recording starts or enterRecordingContent shows it.
        mMiniBt?.visibility = View.GONE
        mMiniBt?.setOnClickListener {
            handlerClickMiniBt()
        }
        mTranslationEntry = findViewById(R.id.iv_speech_translation)
        mTranslationEntry?.setOnClickListener {
            // 点击时再读取最新状态，避免根据过期快照打开弹窗。
            showTranslationSettingDialog()
        }

        // 更多按钮默认隐藏
        mMoreBt = findViewById(R.id.iv_more)
        mMoreBt?.visibility = View.GONE
        updateTranslationEntryVisibility()

        // 远程模式的View显示
        if (isRemote) {
            initRemoteView()
        }
    }

    /**
     * 远程View调整
     * **/
    private fun initRemoteView() {
        // Runs from initView in remote mode only. The content is shown at once, and the bottom
        // bar, waveform, time and mini button are hidden, leaving tv_remote_tips visible. The
        // translation entry's START_OF rule is replaced by ALIGN_PARENT_END; if its params are not
        // RelativeLayout params the block is skipped.
        LogUtil.d(TAG, "initRemoteView")
        // 保持页签可见，远程模式下仍允许查看实时转写。
        enterRecordingContent()
        // 底部记录条隐藏
        mOptBottom?.visibility = View.GONE
        // 远程模式下波形隐藏
        volumeView?.visibility = View.GONE
        timeTextView?.visibility = View.GONE
        // 远程模式下显示文字
        findViewById<View>(R.id.tv_remote_tips).visibility = View.VISIBLE
        // 最小化按钮隐藏
        mMiniBt?.visibility = View.GONE
        // 远程模式没有最小化按钮，把翻译入口移到右侧。
        (mTranslationEntry?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            removeRule(RelativeLayout.START_OF)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            mTranslationEntry?.layoutParams = this
        }
    }

    /**
     * 获取是否需要请求模版
     * **/
    private fun getTempleDataIfNeed() {
        // 自动开始和远程模式下不请求模版
        if (isAutoStart || isRemote) {
            return
        }

        // Only a local page that was not auto-started loads templates, so an auto-started
        // recording passes no template to the manager.
        loadTemplateList()
    }

    /**
     * 请求是否有智能录音的权益
     */
    private fun loadSpeechConfig() {
        // Shows mPermissionLayout when isASREquity is false, and hides it when equity is present
        // or the request fails.
        ApiServer.getInstance().getWpsPlusPrivilege(object : HttpCallback<WpsPlusPrivilege?>() {
            override fun onFailed(code: Int, subCode: Int, msg: String) {
                super.onFailed(code, subCode, msg)
                try {
                    LogUtil.e(TAG, "loadSpeechConfig onFailed code = $code  subCode = $subCode  msg = $msg")
                    mPermissionLayout?.visibility = View.GONE
                } catch (e: Exception) {
                    LogUtil.e(TAG, "loadSpeechConfig onFailed exception = ${e.message}")
                }
            }

            override fun onSucceed(what: Int, response: WpsPlusPrivilege?) {
                super.onSucceed(what, response)
                try {
                    LogUtil.d(TAG, "loadSpeechConfig onSucceed response = $response")
                    val isASREquity = isASREquity(response)
                    LogUtil.d(TAG, "loadSpeechConfig onSucceed isASREquity = $isASREquity")
                    // 无ASR权益时显示权限相关提示
                    if (!isASREquity) {
                        mPermissionLayout?.visibility = View.VISIBLE
                    } else {
                        mPermissionLayout?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "loadSpeechConfig onSucceed exception = ${e.message}")
                }
            }
        }, this)
    }

    /**
     * 请求模版列表
     * **/
    private fun loadTemplateList() {

        // A failed privilege check still requests templates as if the user were entitled. A
        // successful check without equity hides the template entry and skips the request.
        ApiServer.getInstance().getWpsPlusPrivilege(object : HttpCallback<WpsPlusPrivilege?>() {
            override fun onFailed(code: Int, subCode: Int, msg: String) {
                super.onFailed(code, subCode, msg)
                LogUtil.e(TAG, "loadTemplateList privilege check failed, default to has equity")
                requestTemplateList()
            }

            override fun onSucceed(what: Int, response: WpsPlusPrivilege?) {
                super.onSucceed(what, response)
                val hasEquity = isASREquity(response)
                LogUtil.d(TAG, "loadTemplateList privilege check hasEquity=$hasEquity")
                if (hasEquity) {
                    requestTemplateList()
                } else {
                    mTemplateEntry?.visibility = View.GONE
                }
            }
        }, this)
    }

    /**
     * 请求模版列表的具体执行
     */
    private fun requestTemplateList() {
        // Tagged with TAG, so onDestroy's cancelTag aborts a pending request. A null or empty
        // list, a failure or an exception hides the entry.
        MeetingHttpRequest.Builder()
            .api("/api/v3/templates/list")
            .get()
            .tag(TAG)
            .addCallback(object : HttpCallback<List<SpeechTemplateBean>>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.e(TAG, "loadTemplateList onFailed code=$errorCode msg=$errorMsg")
                    mTemplateEntry?.visibility = View.GONE
                }

                override fun onSucceed(what: Int, response: List<SpeechTemplateBean>?) {
                    super.onSucceed(what, response)
                    try {
                        LogUtil.d(TAG, "loadTemplateList onSucceed size=${response?.size}")
                        if (!response.isNullOrEmpty()) {
                            templateList = response
                            // 默认选中 is_default=1 的模版，若无则选第一个
                            selectedTemplate = response.firstOrNull { it.is_default == 1 }
                                ?: response[0]
                            // The chosen template is pushed to the local manager; this request
                            // never runs in remote mode, where manager is null.
                            manager?.setSelectedTemplate(selectedTemplate)
                            updateTemplateEntryText()
                            mTemplateEntry?.visibility = View.VISIBLE
                        } else {
                            mTemplateEntry?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "loadTemplateList onSucceed exception=${e.message}")
                        mTemplateEntry?.visibility = View.GONE
                    }
                }
            })
            .build()
            .request()
    }

    /**
     * 从服务端读取声纹开关设置
     */
    private fun loadVoiceprintSwitchFromServer() {
        ApiServer.getInstance().getASRSetting(object : HttpCallback<Any?>() {})
    }

    /**
     * 更新模版选择入口的文字显示
     */
    private fun updateTemplateEntryText() {
        // The name is shown after a dash, e.g. a template named Weekly shows -Weekly.
        val templateName = selectedTemplate?.template_name ?: ""
        mTemplateEntryTv?.text = "-$templateName"
    }

    /**
     * 弹出模版选择弹窗
     * **/
    private fun showTemplateSelectDialog() {
        // Does nothing until templates have loaded, and passes currentId 0 when nothing is
        // selected. A selection updates the field, the manager and the entry text.
        val list = templateList ?: return
        val currentId = selectedTemplate?.id ?: 0L
        val dialog = TemplateSelectDialog(list, currentId)
        dialog.setOnTemplateSelectedListener(object : TemplateSelectDialog.OnTemplateSelectedListener {
            override fun onTemplateSelected(template: SpeechTemplateBean) {
                selectedTemplate = template
                manager?.setSelectedTemplate(selectedTemplate)
                updateTemplateEntryText()
            }
        })
        dialog.show(supportFragmentManager, "TemplateSelectDialog")
    }

    /**
     * 唤起翻译配置弹窗。
     *
     * 入口按钮由 [updateTranslationEntryVisibility] 控制；
     * 每次打开前重新读取最新的翻译状态，避免弹窗内容和后台状态不一致。
     */
    private fun showTranslationSettingDialog() {
        // Opens only when a translation state exists, its task is active, no update is in flight
        // and the page is alive. If either translation dialog is already attached, nothing new is
        // shown. The two callbacks open the language dialog for the source language (false) or the
        // target language (true).
        val state = mVm?.translationStateLiveData?.value ?: return
        // 配置更新中禁止编辑
        if (state.isUpdating || mVm?.isTranslationTaskActive(state.shorthandId) != true || isFinishing || isDestroyed) {
            return
        }
        if (supportFragmentManager.findFragmentByTag(TRANSLATION_SETTING_TAG) != null ||
            supportFragmentManager.findFragmentByTag(TRANSLATION_LANGUAGE_TAG) != null
        ) {
            return
        }
        SpeechTranslationSettingDialog(
            state.config,
            { showTranslationLanguageDialog(false) },
            { showTranslationLanguageDialog(true) }
        ).show(supportFragmentManager, TRANSLATION_SETTING_TAG)
    }

    /**
     * 打开翻译配置的语言选择弹窗。
     *
     * @param selectingTarget true 表示选择目标语言，false 表示选择原语言。
     */
    private fun showTranslationLanguageDialog(selectingTarget: Boolean) {
        val state = mVm?.translationStateLiveData?.value ?: return
        if (mVm?.isTranslationTaskActive(state.shorthandId) != true || isFinishing || isDestroyed) {
            return
        }
        // The language dialog is shown from a posted runnable, and its tag is checked when that
        // runnable runs; onDestroy drops a pending post. The state and shorthandId used are the
        // ones read before posting.
        mainHandler.post {
            if (supportFragmentManager.findFragmentByTag(TRANSLATION_LANGUAGE_TAG) != null) {
                return@post
            }
            SpeechTranslationLanguageDialog(
                selectingTarget,
                state.config
            ) { draft, completion ->
                updateTranslationConfig(state.shorthandId, draft, completion)
            }.show(supportFragmentManager, TRANSLATION_LANGUAGE_TAG)
        }
    }

    /**
     * 更新翻译配置，失败时提示网络异常
     **/
    internal fun updateTranslationConfig(
        shorthandId: Long,
        draft: SpeechTranslationConfig,
        completion: (success: Boolean, snapshotConfig: SpeechTranslationConfig?) -> Unit
    ) {
        // Without a view model the completion is called with failure at once. The network toast
        // appears only when an update fails while the same task is still active and the page is
        // alive. The completion always receives the view model's result.
        val vm = mVm ?: return completion(false, null)
        vm.updateTranslationConfig(shorthandId, draft) { success, snapshotConfig ->
            // 目标任务已结束或页面已退出时，不再展示 Toast。
            if (!success && mVm?.isTranslationTaskActive(shorthandId) == true && !isFinishing && !isDestroyed) {
                ToastUtil.showCenterToast(getString(R.string.meetingsdk_network_fail_interrupt))
            }
            completion(success, snapshotConfig)
        }
    }

    /**
     * 根据翻译状态决定翻译入口显隐、enabled 和 alpha
     * **/
    private fun updateTranslationEntryVisibility() {
        // The entry is visible only for a state whose task is active, and enabled only when no
        // update is in progress; a disabled entry is drawn at 40% alpha. For example, an active
        // task with isUpdating true shows the entry greyed, and its click listener is not called.
        // Whenever the entry is hidden, any open translation dialog is dismissed, so ending the
        // task closes them.
        val state = mVm?.translationStateLiveData?.value
        val visible = state != null && mVm?.isTranslationTaskActive(state.shorthandId) == true
        mTranslationEntry?.visibility = if (visible) View.VISIBLE else View.GONE
        mTranslationEntry?.isEnabled = visible && (state?.isUpdating != true)
        mTranslationEntry?.alpha = if (mTranslationEntry?.isEnabled == true) 1f else 0.4f
        if (!visible) {
            dismissTranslationDialogs()
        }
    }

    /**
     * 把最新的翻译配置同步到已打开的设置弹窗
     **/
    private fun updateTranslationSettingDialog(config: SpeechTranslationConfig) {
        // Updates only a dialog found under TRANSLATION_SETTING_TAG whose type is
        // SpeechTranslationSettingDialog; otherwise nothing happens.
        val dialog = supportFragmentManager.findFragmentByTag(TRANSLATION_SETTING_TAG) as? SpeechTranslationSettingDialog
        dialog?.updateConfig(config)
    }

    /**
     * 关闭翻译相关弹窗
     * **/
    private fun dismissTranslationDialogs() {
        (supportFragmentManager.findFragmentByTag(TRANSLATION_SETTING_TAG) as? DialogFragment)
            ?.dismissAllowingStateLoss()
        (supportFragmentManager.findFragmentByTag(TRANSLATION_LANGUAGE_TAG) as? DialogFragment)
            ?.dismissAllowingStateLoss()
    }

    /**
     * 检查权限并初始化通知渠道
     */
    private fun prepareAudioRecordNotificationChannel() {
        // On Android O and later it creates the KMeetingAudioChannel channel with high importance
        // and no sound, vibration or badge. checkNotificationPermission and
        // checkAndUpgradeServiceIfNeeded use the same id, so all three must keep it identical. The
        // permission check runs on every Android version.
        try {
            // 检查并创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "KMeetingAudioChannel"
                val channelName = AppUtil.getString(R.string.meetingsdk_speech_service_channel)
                val importance = NotificationManager.IMPORTANCE_HIGH

                val channel = NotificationChannel(channelId, channelName, importance).apply {
                    description = "Audio recording service notification"
                    setSound(null, null)
                    enableVibration(false)
                    setShowBadge(false)
                    lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
                    setBypassDnd(true)
                    canShowBadge()
                }

                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)

                LogUtil.d(TAG, "Audio record notification channel created")
            }

            // 检查通知权限
            checkNotificationPermission()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to prepare notification channel", e)
        }
    }

    /**
     * 刷新录音时间显示
     * **/
    private fun updateTimeDisplay() {
        // Can be called from the Timer thread or the main thread; runOnUiThread runs the update
        // immediately on the main thread and posts it from any other thread.
        try {
            runOnUiThread {
                try {
                    timeTextView?.text = formatTime(recordingSeconds)
                } catch (e: Exception) {
                    // 忽略部分错误
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "updateTimeDisplay error: ${e.message}")
        }
    }

    /**
     * 记录录音时长
     **/
    private fun startRecordTimer() {
        // Any running timer is stopped first, so a repeated start does not leave two timers
        // counting. The first tick comes one second after start and then every second, each adding
        // 1 to recordingSeconds on the Timer thread.
        try {
            LogUtil.d(TAG, "startRecordTimer | current seconds: $recordingSeconds")
            // 停止之前的计时器
            stopRecordTimer()

            recordTimer = Timer()
            recordTimerTask = object : TimerTask() {
                override fun run() {
                    try {
                        recordingSeconds++
                        locationReporter?.onRecordingTick(recordingSeconds)

                        // 检测录音是否达到时长限制
                        if (recordingSeconds >= RECORDING_TIME_LIMIT) {
                            // With the limit of 14460 the check first passes on the tick that
                            // reaches 14460 seconds (4 h 1 min). The rest of that tick still
                            // updates the display.
                            handleRecordingTimeLimit()
                        }

                        // The UI, floating-window and notification updates move to the main
                        // thread; updateTimeDisplay called inside runs directly because it is
                        // already on that thread.
                        runOnUiThread {
                            updateTimeDisplay()
                            // 更新悬浮窗时间显示
                            if (isShowingFloatWin) {
                                updateFloatTimeDisplay()
                            }
                            // 更新通知时间显示
                            updateNotificationTimeDisplay()
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "recordTimer tick error: ${e.message}")
                    }
                }
            }
            recordTimerTask?.let { recordTimer?.schedule(it, 1000, 1000) }
        } catch (e: Exception) {
            LogUtil.e(TAG, "startRecordTimer error: ${e.message}")
        }
    }

    /**
     * 暂停录音计时器
     */
    private fun pauseRecordTimer() {
        // Cancels the task and its Timer but keeps recordingSeconds. For example, pausing at 65
        // and resuming shows 01:06 after the next tick.
        try {
            LogUtil.d(TAG, "pauseRecordTimer | current seconds: $recordingSeconds")
            recordTimerTask?.cancel()
            recordTimerTask = null
            recordTimer?.cancel()
            recordTimer = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "pauseRecordTimer error: ${e.message}")
        }
    }

    /**
     * 停止录音计时器
     */
    private fun stopRecordTimer() {
        // Also keeps recordingSeconds; only resetRecordTimer sets it to zero.
        try {
            LogUtil.d(TAG, "stopRecordTimer | final seconds: $recordingSeconds")
            recordTimerTask?.cancel()
            recordTimerTask = null
            recordTimer?.cancel()
            recordTimer = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "stopRecordTimer error: ${e.message}")
        }
    }

    /**
     * 重置录音计时器
     */
    private fun resetRecordTimer() {
        // Called only from onDestroy, after the timer has been stopped.
        try {
            LogUtil.d(TAG, "resetRecordTimer | reset seconds from $recordingSeconds to 0")
            recordingSeconds = 0
        } catch (e: Exception) {
            LogUtil.e(TAG, "resetRecordTimer error: ${e.message}")
        }
    }

    /**
     * 处理录音时长达到限制
     */
    private fun handleRecordingTimeLimit() {
        // Runs on the Timer thread. It marks the limit on the page and on the manager, makes the
        // same view-model call the record button makes, shows tip 6 and reports notification state
        // 2.
        LogUtil.d(TAG, "Recording time limit reached, stopping recording")
        isOverTime = true
        manager?.isOverTime = true
        // 停止录音
        mVm?.clickRecordBt()
        speechTipManager?.showTip(6)
        // 更新通知显示
        updateNotificationRecordingState(false)
    }


    /**
     * Splits seconds into hours, minutes and seconds and leaves out hours when they are zero: 125
     * gives 02:05 and 3725 gives 01:02:05. Digits follow MultiLanguage.dateFormatLocale.
     */
    private fun formatTime(seconds: Long): String {
        val locale = MultiLanguage.dateFormatLocale
        return try {
            val hours = seconds / 3600
            val mins = (seconds % 3600) / 60
            val secs = seconds % 60
            if (hours == 0L) {
                String.format(locale, "%02d:%02d", mins, secs)
            } else {
                String.format(locale, "%02d:%02d:%02d", hours, mins, secs)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "formatTime error: ${e.message}")
            // Return default time format in case of error
            String.format(locale, "%02d:%02d", 0, 0)
        }
    }


    /**
     * The callback acts only when the value differs from mNetworkConnected. That field starts
     * true, so a first report of connected does nothing.
     */
    private fun registerNetWorkReceiver() {
        // 注册网络变化广播接收器
        mNetWorkStateReceiver = NetWorkStateReceiver()
        mNetWorkStateReceiver?.register(this)
        mNetWorkStateReceiver?.setCallback { isConnected ->
            LogUtil.d(TAG, "Network state changed: $isConnected")
            // 更新网络连接状态
            if (isConnected != mNetworkConnected) {
                mNetworkConnected = isConnected
                // 通知网络状态变化
                notifyNetWorkChange()
            }
        }
    }

    private fun unregisterNetWorkReceiver() {
        mNetWorkStateReceiver?.unregister(this)
    }

    /**
     * Pushes the flag to the view model. Losing the network shows tip 1; regaining it shows tip 7
     * only if tip 1 is still showing, which is checked asynchronously.
     */
    private fun notifyNetWorkChange() {
        LogUtil.d(TAG, "notifyNetWorkChange: $mNetworkConnected")
        mVm?.isNetworkConnected = mNetworkConnected
        if (mNetworkConnected) {
            speechTipManager?.isShowingTipAsync(1) { showing ->
                if (showing) {
                    speechTipManager?.showTip(7)
                }
            }
        } else {
            speechTipManager?.showTip(1)
        }
    }

    /**
     * 观察声纹邀请联系人变化，增量下发到 wss；wss 未连接时暂存
     */
    private fun observeVoiceprintContacts() {
        // Computes set deltas against the ids last seen: previous {1,2} and current {2,3} give
        // toAdd [3] and toRemove [1]. previousContactIds is updated before sending, so it always
        // holds the latest list even when the sends are queued. Deltas go straight to the socket
        // when it is connected and into the pending lists otherwise.
        voiceprintMatchVM.invitedContacts.observe(this) { contacts ->
            val currentIds = contacts.map { it.wpsUserid }.toSet()
            val toAdd = (currentIds - previousContactIds).toList()
            val toRemove = (previousContactIds - currentIds).toList()
            previousContactIds = currentIds
            LogUtil.d(TAG, "observeVoiceprintContacts | toAdd=${toAdd.size} toRemove=${toRemove.size}")
            if (toAdd.isNotEmpty()) {
                if (manager?.isWssConnected() == true) {
                    manager?.sendInviteUser(toAdd)
                } else {
                    pendingInviteUserIds.addAll(toAdd)
                    LogUtil.d(TAG, "observeVoiceprintContacts | wss not connected, queued ${toAdd.size} add ids")
                }
            }
            if (toRemove.isNotEmpty()) {
                if (manager?.isWssConnected() == true) {
                    manager?.sendRemoveInviteUser(toRemove)
                } else {
                    pendingRemoveUserIds.addAll(toRemove)
                    LogUtil.d(TAG, "observeVoiceprintContacts | wss not connected, queued ${toRemove.size} remove ids")
                }
            }
        }
    }

    /**
     * 清空暂存队列，并把当前全部联系人 id 重新下发
     */
    private fun flushPendingInviteUsers() {
        // On each connect both pending lists are cleared and the full current id set is sent as
        // invites, so queued removals are not sent; only ids still in previousContactIds are
        // resent. An empty set sends nothing.
        pendingInviteUserIds.clear()
        pendingRemoveUserIds.clear()
        if (previousContactIds.isNotEmpty()) {
            LogUtil.d(TAG, "flushPendingInviteUsers | sending all ${previousContactIds.size} ids")
            manager?.sendInviteUser(previousContactIds.toList())
        }
    }


    /**
     * 如果是自动开始的 0.25s后开始录音
     */
    private fun autoStartIfNeed() {
        // Waits 250 ms on the UI thread, then shows the recording content and takes the guarded
        // record path, so a missing microphone permission leads to the runtime request.
        LogUtil.d(TAG, "autoStartIfNeed isAutoStart=$isAutoStart")
        if (isAutoStart) {
            ThreadManager.getInstance().runOnUiDelayed({
                enterRecordingContent()
                onClickRecordBt()
            }, 250)
        }
    }

    /**
     * 进入录音内容页：首次进入时切到实时转写页签，并关闭启动覆盖态。
     */
    private fun enterRecordingContent() {
        // The first call moves the pager to page 0 without animation and syncs the view model, the
        // page field and the texts. Every call replaces the start overlay with the recording body
        // and shows the mini button. In remote mode initRemoteView hides that button again right
        // after.
        if (!isInitViewed) {
            isInitViewed = true
            // 首次展示语音识别页面时不做过渡动画
            mSpeechViewPager?.setCurrentItem(0, false)
            mVm?.selectedSpeechPageLiveData?.value = 0
            selectedSpeechPage = 0
            updatePermissionUnavailableText(0)
            updateTranslationEntryVisibility()
        }
        mBgAll?.visibility = View.GONE
        mBgNormal?.visibility = View.VISIBLE
        mInitView?.visibility = View.GONE
        mMiniBt?.visibility = View.VISIBLE
        mBodyRL?.visibility = View.VISIBLE
    }

    /**
     * 根据当前语音页面切换页签字重。
     */
    private fun updateSpeechTabTextStyle(selectedPosition: Int) {
        // Returns when the pager was never set up. On Android P and later the selected tab uses
        // weight 600 and the others 400; older versions use BOLD and NORMAL. Tabs without the
        // custom text view are skipped.
        val tabLayout = mSpeechTabLayout ?: return
        for (position in 0 until tabLayout.tabCount) {
            val tabView = tabLayout.getTabAt(position)?.customView
                ?.findViewById<TextView?>(R.id.tv_speech_tab)
                ?: continue
            tabView.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val weight = if (position == selectedPosition) 600 else 400
                Typeface.create(Typeface.DEFAULT, weight, false)
            } else {
                val style = if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL
                Typeface.create(Typeface.DEFAULT, style)
            }
        }
    }

    /**
     * Tab 切换时刷新已展示的无权益提示文案。
     */
    private fun updateNoPrivilegeTipIfNeeded(position: Int) {
        // Rewrites the text only when the current error is NO_PRIVILEGE, the user has not closed
        // the tip and the tip is visible. A tab change never brings back a hidden tip.
        if (currentBenefitError != SpeechBenefitError.NO_PRIVILEGE) {
            return
        }
        // 用户手动关闭提示后不再恢复展示。
        if (isPermissionTipDismissed) {
            return
        }
        if (mPermissionContentLL?.visibility != View.VISIBLE) {
            return
        }
        mPermissionContentView?.setText(resolveNoPrivilegeTipRes(position))
        LogUtil.d(TAG, "无权益提示文案已随 Tab 切换更新 | 页面位置=$position")
    }

    /**
     * 展示权益时长不足提示：企业超管提示升级，普通用户提示联系管理员。
     */
    private fun showDurationInsufficientTip(isCompanyAdmin: Boolean) {
        // Admins get the upgrade link with their text; other users get the contact-admin text
        // without the link.
        if (isCompanyAdmin) {
            LogUtil.d(TAG, "权益时长不足，展示企业套餐升级提示")
            showPermissionTip(R.string.meetingsdk_speech_duration_insufficient_admin_tip, true)
        } else {
            LogUtil.d(TAG, "权益时长不足，展示联系管理员提示")
            showPermissionTip(R.string.meetingsdk_speech_duration_insufficient_user_tip, false)
        }
    }

    /**
     * 查询当前用户是否为企业超管。
     */
    private fun loadCompanyAdminPermission() {
        // Looks up the open_shorthand entry in the response and reads is_company_admin. A failure,
        // an empty list, no matching entry or a null flag all fall back to the non-admin text.
        ApiServer.getInstance()
            .getUserPermission("open_shorthand", object : HttpCallback<MutableList<SpeechUserPermissionBean?>?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.e(TAG, "查询企业超管权限失败，错误码=$errorCode，按普通用户降级展示")
                    showDurationInsufficientTip(false)
                }

                override fun onSucceed(what: Int, response: MutableList<SpeechUserPermissionBean?>?) {
                    super.onSucceed(what, response)
                    val isCompanyAdmin = response
                        ?.firstOrNull { it?.action == "open_shorthand" }
                        ?.is_company_admin
                    if (isCompanyAdmin == null) {
                        LogUtil.e(TAG, "查询企业超管权限成功但响应为空，按普通用户降级展示")
                        showDurationInsufficientTip(false)
                        return
                    }
                    LogUtil.d(TAG, "查询企业超管权限成功")
                    showDurationInsufficientTip(isCompanyAdmin)
                }
            }, TAG)
    }

    /**
     * 根据当前页面返回无智能录音权益提示文案。
     */
    private fun resolveNoPrivilegeTipRes(position: Int): Int {
        // Page 1 gets the summary text and any other position gets the transcription text;
        // updatePermissionUnavailableText uses the same split.
        return if (position == 1) {
            R.string.meetingsdk_speech_no_privilege_summary_tip
        } else {
            R.string.meetingsdk_speech_no_privilege_tip
        }
    }

    /**
     * 展示智能录音权益提示。
     */
    private fun updatePermissionTip(contentRes: Int, showUpgrade: Boolean) {
        // Must run on the main thread, which showPermissionTip ensures. It sets the text, shows or
        // hides the upgrade link and makes both the layout and its content visible.
        if (isFinishing || isDestroyed) {
            LogUtil.d(TAG, "页面已结束，忽略智能录音权益提示")
            return
        }
        // 回到 UI 线程后再次校验关闭态，避免网络回调和用户点击关闭发生竞态。
        if (isPermissionTipDismissed) {
            LogUtil.d(TAG, "用户已关闭智能录音权益提示，忽略异步展示结果")
            return
        }
        mPermissionContentView?.setText(contentRes)
        mPermissionUpgradeView?.visibility = if (showUpgrade) View.VISIBLE else View.GONE
        mPermissionLayout?.visibility = View.VISIBLE
        mPermissionContentLL?.visibility = View.VISIBLE
        LogUtil.d(TAG, "智能录音权益提示已展示，showUpgrade=$showUpgrade")
    }

    private fun showPermissionTip(contentRes: Int, showUpgrade: Boolean) {
        // 网络回调可能不在主线程，需切回主线程更新 UI
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updatePermissionTip(contentRes, showUpgrade)
        } else {
            ThreadManager.getInstance().runOnUi {
                updatePermissionTip(contentRes, showUpgrade)
            }
        }

    }

    /**
     * 根据当前页面更新权益不可用提示文案。
     */
    private fun updatePermissionUnavailableText(position: Int) {
        val textRes = if (position == 1) {
            R.string.meetingsdk_speech_summary_unavailable_temp
        } else {
            R.string.meetingsdk_speech_transcription_unavailable_temp

        }
        mPermissionUnavailableView?.setText(textRes)
    }

    /**
     * 判断是否为ASR权益
     */
    fun isASREquity(response: WpsPlusPrivilege?):Boolean{
        // Reads saas_meeting_airecording_zone in privatized deployments and saas_meeting_aiasr
        // otherwise; a null response or zone means no equity. All times are compared in seconds.
        // The result is (not expired and active and some value left) or trial, because && binds
        // tighter than ||.
        val zone = if (CommonApp.isPrivatization()) {
            response?.saas_meeting_airecording_zone
        } else {
            response?.saas_meeting_aiasr
        } ?: return false

        val currentTime = System.currentTimeMillis() / 1000
        val expireTime = zone.expire_time ?: 0L
        // 没有有效的过期时间也视为已过期
        val isExpired: Boolean = !(expireTime > 0 && currentTime <= expireTime)
        val isActive: Boolean = currentTime >= (zone.effect_time ?: 0L)
        // For example, value 100 with consumed 100 leaves 0, so hasValue is false, and a missing
        // or zero expire_time counts as expired. A zone with expire_time 0 and trial false
        // therefore returns false, while trial true returns true whatever the other checks give.
        val hasValue: Boolean = (zone.value ?: 0L) - (zone.consumed ?: 0L) > 0
        // trial=true 表示试用权益，视为有权益
        val isTrial: Boolean = zone.trial ?: false
        val result = !isExpired && isActive && hasValue || isTrial
        LogUtil.d(TAG, "isASREquity | isExpired = $isExpired" +
                "  isActive = $isActive" +
                "  hasValue = $hasValue" +
                "  trial = $isTrial" +
                "   result = $result")
        return result
    }



    /**
     * 检查通知权限
     */
    private fun checkNotificationPermission() {
        // Passes NotifyPermissionManager the same channel id that
        // prepareAudioRecordNotificationChannel creates.
        LogUtil.d(TAG, "checkNotificationPermission")
        NotifyPermissionManager.InstanceHolder.instance.checkAndTipsIfNeed2(
            this,
            "KMeetingAudioChannel"
        )
    }

    /**
     * 检查并升级服务到前台服务模式
     * 仅在通知权限已启用时进行升级
     */
    private fun checkAndUpgradeServiceIfNeeded() {
        // 检查通知权限是否已启用
        val hasNotificationPermission = NotifyPermissionManager.isChannelEnabled(
            this,
            "KMeetingAudioChannel"
        )

        // Runs on every local onResume. When the channel is enabled, a bound recording service
        // that is not yet foreground is asked to upgrade. Without a record object or without the
        // channel, nothing changes.
        if (hasNotificationPermission) {
            manager?.record?.let { record ->
                // 如果服务已绑定但未升级到前台服务，则进行升级
                val isServiceBind = record.isServiceBind()
                val isForegroundService = record.isForegroundService()
                LogUtil.d(TAG, "checkAndUpgradeServiceIfNeeded | hasNotificationPermission=$hasNotificationPermission, isBind=$isServiceBind, isForeground=$isForegroundService")
                if (isServiceBind && !isForegroundService) {
                    val flag = record.tryUpgradeToForeground()
                    LogUtil.i(TAG, "Service upgraded to foreground success is $flag")
                }
            }
        } else {
            LogUtil.d(TAG, "No notification permission, service will continue as background service")
        }
    }

    /**
     * 打开应用详情设置页，失败时打开系统设置
     */
    private fun openAppSettings() {
        // Tries the app's details settings page first and falls back to the general settings
        // screen; a second failure is ignored.
        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } catch (e: Exception) {
            try {
                startActivity(Intent("android.settings.SETTINGS"))
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * 通知操作控制器接口回调
     */
    override fun onClickEnd() {
        // Relaunches this activity from the application context with NEW_TASK and the end action;
        // an existing instance that receives it through onNewIntent runs the end request.
        LogUtil.d(TAG,"onClickFloatView")
        try {
            val intent = Intent(application, MeetingSpeechActivity::class.java)
            intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            intent.putExtra("MeetingIntentType_action", "intent_speech_action_end")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(intent)
        } catch (e: Exception) {

        }
    }

    /**
     * Control callback. It reveals the content on first use and applies the memory, time-limit and
     * 300 ms fast-click guards. Unlike onClickRecordBt, it only logs when the microphone
     * permission is missing and does not request it.
     */
    override fun onClickPauseRecord() {
        LogUtil.d(TAG,"onClickPauseRecord | isInitViewed = $isInitViewed")
        if (!isInitViewed) {
            enterRecordingContent()
        }
        if (isMemoryInsufficient) {
            LogUtil.d(TAG,"onClickPauseRecord isMemoryInsufficient")
            return
        }
        if (isOverTime) {
            LogUtil.d(TAG,"onClickPauseRecord | over time")
            return // 超过时长限制，不给继续录音
        }
        if (isFastClick()) {
            LogUtil.d(TAG,"onClickPauseRecord isFastClick")
            return
        }
        if (ContextCompat.checkSelfPermission(
                this,
                MIC_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mVm?.clickRecordBt()
        }else{
            LogUtil.d(TAG,"onClickPauseRecord no permission")
        }
    }

    /**
     * Has the same guards and makes the same clickRecordBt call as onClickPauseRecord.
     */
    override fun onClickStartRecord() {
        LogUtil.d(TAG,"onClickStartRecord | isInitViewed = $isInitViewed")
        if (!isInitViewed) {
            enterRecordingContent()
        }
        if (isMemoryInsufficient) {
            LogUtil.d(TAG,"onClickStartRecord isMemoryInsufficient")
            return
        }
        if (isOverTime) {
            LogUtil.d(TAG,"onClickStartRecord | over time")
            return // 超过时长限制，不给继续录音
        }
        if (isFastClick()) {
            LogUtil.d(TAG,"onClickStartRecord isFastClick")
            return
        }
        if (ContextCompat.checkSelfPermission(
                this,
                MIC_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mVm?.clickRecordBt()
        }else{
            LogUtil.d(TAG,"onClickStartRecord no permission")
        }
    }

    /**
     * 判断是否快速点击
     */
    @Synchronized
    fun isFastClick(): Boolean {
        // Reports a click within 300 ms of the last accepted click. Rejected clicks do not move
        // lastClickTime, so taps every 100 ms let through the one at 0 ms, then the one at 300 ms,
        // and so on. Every record entry point shares it, so a tap and a callback close together
        // count as one.
        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime

        if (timeD < 300) {
            return true
        }

        lastClickTime = currentTime
        return false
    }

    /**
     * 更新通知中的录音状态
     */
    private fun updateNotificationRecordingState(isRecording: Boolean) {
        // Sends state 2 when over time, which takes priority, then 0 while recording, otherwise 1;
        // the text is the current formatted duration.
        try {
            val statusText = formatTime(recordingSeconds)
            val state = when {
                isOverTime -> 2
                isRecording -> 0
                else -> 1
            }
            LogUtil.d(TAG,"updateNotificationRecordingState | isRecording: $isRecording, isOverTime: $isOverTime, state: $state, timeText: $statusText")
            manager?.record?.updateNotificationState(state, statusText)
        } catch (e: Exception) {
            LogUtil.e(TAG,"updateNotificationRecordingState error: ${e.message}")
        }
    }

    /**
     * 更新通知中的时间显示
     */
    private fun updateNotificationTimeDisplay() {
        // Called on every tick; it reads recording from isRecordLiveData instead of a parameter
        // and uses the same 2/0/1 order.
        try {
            val timeText = formatTime(recordingSeconds)
            val isRecording = mVm?.isRecordLiveData?.value ?: false
            val state = when {
                isOverTime -> 2
                isRecording -> 0
                else -> 1
            }
            manager?.record?.updateNotificationTime(state, timeText)
        } catch (e: Exception) {
            LogUtil.e(TAG,"updateNotificationTimeDisplay error: ${e.message}")
        }
    }

    /**
     * 更新悬浮窗中的录音状态
     */
    private fun updateFloatRecordingState(isRecording: Boolean) {
        // Acts only while this page has shown the floating window; the paused state sends empty
        // time text.
        LogUtil.d(TAG,"updateFloatRecordingState isRecording=$isRecording, isShowingFloatWin=$isShowingFloatWin, recordingSeconds=$recordingSeconds")
        if (isShowingFloatWin) {
            if (isRecording) {
                // 录音开始时，更新为录音状态
                val timeText = formatTime(recordingSeconds)
                SpeechFloatWinController.getInstance().updateFloatState(true, timeText)
            } else {
                // 录音停止时，更新为暂停状态
                SpeechFloatWinController.getInstance().updateFloatState(false, "")
            }
        }
    }

    /**
     * Brings the page back by relaunching it from the application context with NEW_TASK and no
     * action extra, so onNewIntent only logs.
     */
    override fun onClickFloatView() {
        LogUtil.d(TAG,"onClickFloatView")
        try {
            val intent = Intent(application, MeetingSpeechActivity::class.java)
            intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * 点击小窗按钮
     */
    private fun handlerClickMiniBt() {
        // Sends the task to the back only when the page is not destroyed and the floating window
        // was added. The window itself is shown later in onPause through showFloatByOnPause.
        LogUtil.d(TAG,"handlerClickMiniBt")
        try {
            if (isDestroyed || !SpeechFloatWinController.getInstance().addMeetFloatWin(this)) {
                LogUtil.e(TAG,"float window not add, not callback meetingMinimized")
                return
            }
            SpeechFloatWinController.getInstance().setCallback(this)
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(
                TAG,
                "handlerClickMiniBt have exception error = " + e.message
            )
        }
    }

    /**
     * 显示悬浮窗
     */
    private fun showFloatWin() {
        // Sets isShowingFloatWin before showing, so later ticks update the window, then fills the
        // window with the current recording state and time.
        LogUtil.d(TAG, "showFloatWin")
        isShowingFloatWin = true
        SpeechFloatWinController.getInstance().showMeetFloatWin()
        // 初始化悬浮窗录音状态
        val isRecording = mVm?.isRecordLiveData?.value ?: false
        if (isRecording) {
            val timeText = formatTime(recordingSeconds)
            LogUtil.d(TAG,"showFloatWin update recording state: recording, timeText=$timeText, recordingSeconds=$recordingSeconds")
            SpeechFloatWinController.getInstance().updateFloatState(true, timeText)
        } else {
            LogUtil.d(TAG,"showFloatWin update recording state: stopped")
            SpeechFloatWinController.getInstance().updateFloatState(false, "")
        }
    }

    /**
     * 更新悬浮窗时间显示
     */
    private fun updateFloatTimeDisplay() {
        // Sends the state and time on each tick; its isShowingFloatWin check repeats the caller's.
        try {
            if (isShowingFloatWin) {
                val timeText = formatTime(recordingSeconds)
                val isRecording = mVm?.isRecordLiveData?.value ?: false
                SpeechFloatWinController.getInstance().updateFloatState(isRecording, timeText)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG,"updateFloatTimeDisplay error: ${e.message}")
        }
    }


    /**
     * 隐藏悬浮窗 在onPause 进入后台 会把悬浮窗再次打开 回来后将悬浮窗隐藏
     */
    private fun hideFloatWin() {
        // Clearing the flag stops timer ticks and state changes from updating the window.
        LogUtil.d(TAG, "hideFloatWin")
        isShowingFloatWin = false
        SpeechFloatWinController.getInstance().hideMeetFloatWin()
    }

    /**
     * 在onResume中隐藏悬浮窗
     */
    private fun hideFloatWinByResume() {
        try {
            // Hides the window only when the controller reports it running.
            if (SpeechFloatWinController.getInstance().floatWindowIsRunning()) {
                LogUtil.d(TAG,"hideFloatWinByResume cur float servers is run show")
                hideFloatWin()
            } else {
                LogUtil.d(
                    TAG,
                    "hideFloatWinByResume cur float servers is no run or no float function"
                )
            }
        } catch (e: Exception) {
            LogUtil.e(TAG,"onResume hide float window have exception ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * With overlay permission, the floating window is added and this page is registered as its
     * callback at creation; without the permission nothing is added.
     */
    private fun initFloat() {
        try {
            if (SystemUtil.canDrawOverlays(this)) {
                LogUtil.d(TAG,"onCreate | have float permission start float service")
                SpeechFloatWinController.getInstance().addMeetFloatWin(this)
                SpeechFloatWinController.getInstance().setCallback(this)
            } else {
                LogUtil.d(TAG,"onCreate | no have float permission")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the window on pause only when the controller reports it running and the page is not
     * ending, leaving by back or short of storage.
     */
    private fun showFloatByOnPause() {
        try {
            val isFloatRun = SpeechFloatWinController.getInstance().floatWindowIsRunning()
            val state = mVm?.stateLiveData?.value
            LogUtil.d(TAG,"showFloatByOnPause | isFloatRun = $isFloatRun state=$state isBack = $isBack isMemoryInsufficient=$isMemoryInsufficient")
            // 结束中、返回退出或内存不足时不显示悬浮窗
            if (!isFloatRun || state == SpeechState.END || state == SpeechState.END_ING || state == SpeechState.END_DISCARD || isBack || isMemoryInsufficient) {
                LogUtil.d(TAG,"showFloatByOnPause cur float servers is no run or no float function")
            } else {
                LogUtil.d(TAG,"showFloatByOnPause cur float servers is run show")
                // 显示悬浮窗
                showFloatWin()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG,"onPause show float window have exception ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * On the first start of an auto-minimize launch, it minimizes at once when both the overlay
     * and microphone permissions are granted. If either is missing, isFirstStart is cleared so
     * onResume shows the root view that onCreate hid.
     */
    override fun onStart() {
        super.onStart()
        LogUtil.d(TAG,"onStart isFirstStart=$isFirstStart  isAutoMini=$isAutoMini")
        try {
            // 自动最小化时直接进入悬浮窗模式
            if (isFirstStart && isAutoMini) {
                val hasFloatPermission = SystemUtil.canDrawOverlays(this)
                val hasAudioPermission = ContextCompat.checkSelfPermission(
                    this,
                    MIC_PERMISSION
                ) == PackageManager.PERMISSION_GRANTED
                if (!hasFloatPermission || !hasAudioPermission) {
                    LogUtil.d(TAG,"no float permission || on mic permission")
                    //没有浮窗权限或者录音权限 恢复展示效果
                    isFirstStart = false
                    return
                }
                handlerClickMiniBt()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG,"onStart | have exception")
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG,"onResume | isRemote=$isRemote isFirstStart=$isFirstStart isAutoMin=$isAutoMini")
        // Shows the root view hidden in onCreate once the first start is over.
        if (!isFirstStart && isAutoMini) {
            val rootView = findViewById<View>(R.id.rl_root)
            rootView?.visibility = View.VISIBLE
        }
        //监听网络改变的状态
        val newNetWorkConnected  = NetUtil.isUsingNetwork()
        // Polls the network here as well, using the same change-only rule as the receiver
        // callback.
        if (newNetWorkConnected != mNetworkConnected) {
            mNetworkConnected = newNetWorkConnected
            notifyNetWorkChange()
        }
        if (!isRemote) {
            hideFloatWinByResume()
            // mMicPermission starts true, so the first resume without permission shows tip 4.
            // Gaining permission later shows tip 8 only while tip 4 is showing.
            val newMicPermission = ContextCompat.checkSelfPermission(this, MIC_PERMISSION) == PackageManager.PERMISSION_GRANTED
            if (newMicPermission != mMicPermission ) {
                mMicPermission = newMicPermission
                if (newMicPermission) { //从没有权限到有权限
                    speechTipManager?.isShowingTipAsync(4
                    ) { showing ->
                        if (showing) {
                            speechTipManager?.showTip(8)
                        }
                    }
                }else { //从有权限到没有权限
                    speechTipManager?.showTip(4)
                }
            }
            //服务状态检查和升级
            checkAndUpgradeServiceIfNeeded()

            updateTimeDisplay()
            LogUtil.d(TAG, "onResume | newNetWorkConnected=$newNetWorkConnected newMicPermission=$newMicPermission")
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG,"onPause | isRemote=$isRemote")
        // Remote mode never shows the floating window.
        if (!isRemote) {
            //展示悬浮窗
            showFloatByOnPause()
        }
    }

    /**
     * 处理权限请求结果回调
     * 用于处理RECORD_AUDIO权限的申请结果
     * 如果用户授予了权限，直接开始录音
     * @param requestCode 权限请求代码
     * @param permissions 请求的权限数组
     * @param grantResults 权限授予结果数组
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // A grant starts recording directly through the view model; onClickRecordBt already passed
        // the memory, time-limit and fast-click checks before making the request. A denial or an
        // empty result shows tip 4. PermissionTool is then given the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MIC_REQUEST_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                speechTipManager?.showTip(4)
            } else {
                mVm?.clickRecordBt()
                speechTipManager?.isShowingTipAsync(4){ showing ->
                    if (showing) {
                        speechTipManager?.showTip(8)
                    }
                }
            }
            PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG,"onStop")
        // Ends the first-start period used by the auto-minimize logic.
        isFirstStart = false
    }

    /**
     * Activity销毁时的清理工作
     * 关闭弹窗并释放页签资源
     * 取消网络请求与注册的回调
     * 停止录音计时器并重置状态
     * 延迟上传当前录音文件
     */
    override fun onDestroy() {
        // The dialogs, pager, pending HTTP requests under TAG, wrapper, EventBus registration,
        // handler messages, notification callback and network receiver are released first. Then
        // the timer is stopped before its count is zeroed, the managers and tips are released and
        // nulled, and the floating window is removed.
        LogUtil.d(TAG,"onDestroy")
        dismissTranslationDialogs()
        releaseSpeechPager("录音页面销毁")
        MeetingCommonHttpManager.getInstance().cancelTag(TAG)
        // 释放 SpeechWrap 资源
        mSpeechWrap?.onDestroy()
        EventBusHelper.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        // 清理通知操作控制器的回调
        NotifyOptController.clear()
        // 取消注册网络变化接收器
        unregisterNetWorkReceiver()

        // 停止录音计时器
        stopRecordTimer()

        locationReporter?.release()
        locationReporter = null

        // 重置录音计时器状态
        resetRecordTimer()

        manager?.release()
        manager = null

        remoteManager?.release()
        remoteManager = null

        // 释放 tip 管理器与设置入口回调
        speechTipManager?.release()
        speechTipManager = null

        atxListener = null

        isAutoStart = false
        isAutoMini = false

        SpeechFloatWinController.getInstance().removeFloatWin()
        // 延迟上传当前录音文件
        val oldFile = PcmFileUtil.curRecordFile
        // The current file is read before clearCurRecordFile and handed to BackgroundUploadManager
        // with a 10-second delay and the meetingsdk_fallback_scenario_when_recording text.
        PcmFileUtil.clearCurRecordFile()
        BackgroundUploadManager.getInstance()
            .startDelay(
                oldFile,
                AppUtil.getString(R.string.meetingsdk_fallback_scenario_when_recording),
                10_000L
            )
        // isRun and MeetingSpeechManager are reset last, just before super.onDestroy.
        isRun = false
        MeetingSpeechManager.onDestroy()
        super.onDestroy()
    }

    /**
     * 进入会议成功时中断速记
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetingStatus(stateBean: EnterMeetingStateBean?) {
        // Delivered on the main thread, and only SUCCESS interrupts. isInterrupt is set before the
        // view model's onInterrupt, so the END handling and finish already see it; the callback
        // closes the page.
        LogUtil.d(TAG,"onMeetingStatus state = $stateBean")
        if (stateBean?.state == EnterMeetingState.SUCCESS) {
            isInterrupt = true
            mVm?.onInterrupt {
                finish()
            }
        }
    }

    /**
     * Takes the same path as the back button. super is not called, so system back closes the page
     * only through the view model's callback.
     */
    override fun onBackPressed() {
        mVm?.back {
            isBack = true
            finish()
        }
    }

    /**
     * Every finish on this page ends the whole task through finishAndRemoveTask, including the
     * handler, memory-dialog and view-model paths. The toast appears only for an interrupt after
     * recording had started. Exceptions are swallowed.
     */
    override fun finish() {
        try {
            LogUtil.d(TAG,"finish | isInterrupt=$isInterrupt isStartRecorded=$isStartRecorded")
            if (isInterrupt && isStartRecorded) {
                ToastUtil.showCenterToast(SpeechTextRes.getString(
                    R.string.meetingsdk_meeting_speech_tips,
                    R.string.meetingsdk_meeting_speech_tips_2
                ))
            }
            finishAndRemoveTask()
        } catch (e: Exception) {
        }
    }

    /**
     * Thin wrappers over speechTipManager that do nothing once it is released in onDestroy;
     * hideSpeechTip(Int) and hideSpeechTipById make the same call.
     */
    fun showSpeechTip(tipType: Int) {
        speechTipManager?.showTip(tipType)
    }

    fun hideSpeechTip() {
        speechTipManager?.hideTip()
    }

    fun hideSpeechTip(tipType: Int) {
        speechTipManager?.hideTip(tipType)
    }

    fun hideSpeechTipById(type: Int) {
        speechTipManager?.hideTip(type)
    }

    /**
     * 点击录音按钮，无麦克风权限时申请权限
     * **/
    private fun onClickRecordBt() {
        // Checks run in this order: storage, time limit, 300 ms fast click, then permission. With
        // permission it makes the single view-model call behind the record button. Otherwise it
        // requests RECORD_AUDIO, and onRequestPermissionsResult completes the action.
        if (isMemoryInsufficient) {
            LogUtil.d(TAG,"click record isMemoryInsufficient")
            return
        }
        if (isOverTime) {
            LogUtil.d(TAG,"click record isOverTime")
            return // 超过时长限制，不给继续录音
        }
        if (isFastClick()) {
            LogUtil.d(TAG,"click record isFastClick")
            return
        }
        if (ContextCompat.checkSelfPermission(
                this,
                MIC_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.d(TAG, "real click | selectedTemplate=${selectedTemplate?.template_name}")
            mVm?.clickRecordBt()
        }else {
            LogUtil.d(TAG,"click record no permissions")
            ActivityCompat.requestPermissions(this, arrayOf(MIC_PERMISSION), MIC_REQUEST_CODE);
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d(TAG, "onNewIntent")
        // Handles only the end action, and the current state decides the outcome. IDLE shows a
        // toast that recording has not started, and any ending state shows a toast that it is
        // uploading. Any other state calls onEndRecord. setIntent is not called, so getIntent
        // still returns the launch intent.
        if (intent?.extras?.containsKey("MeetingIntentType_action") == true) {
            try {
                val action = intent.extras?.getString("MeetingIntentType_action")
                if (action == "intent_speech_action_end") {
                    LogUtil.d(TAG, "onNewIntent INTENT_SPEECH_ACTION_END")
                    if (mVm?.stateLiveData?.value == SpeechState.IDLE) {
                        Toast.makeText(
                            this@MeetingSpeechActivity,
                            getString(R.string.meetingsdk_speech_not_started),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    if (mVm?.stateLiveData?.value == SpeechState.END_ING
                        || mVm?.stateLiveData?.value == SpeechState.END
                        || mVm?.stateLiveData?.value == SpeechState.END_DISCARD ) {
                        Toast.makeText(
                            this@MeetingSpeechActivity,
                            getString(R.string.meetingsdk_speech_uploading),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                    mVm?.onEndRecord()
                }
            } catch (e:Exception){}
        }
    }

}
