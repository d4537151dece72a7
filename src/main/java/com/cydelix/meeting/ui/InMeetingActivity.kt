/*
 * Runs the in-meeting screen: it binds about two dozen view models, builds view delegates for each
 * screen area, and turns their LiveData events into view changes, popups and calls back into the
 * view models. Setup runs in initView, then initData, then initListener, then dataObserver, and
 * the event handlers are wired up along the way. The flags isQuit, isQuitBefore, isEndMeeting and
 * hasReleased are shared by the exit dialogs, the dismiss runnables, onPause and releaseResources.
 * Together they decide whether leaving ends the meeting for everyone, leaves it, or does nothing
 * because the SDK already quit. The "more tools" sheet is refreshed by posting one runnable that
 * rebuilds its config from several view models, so any event that can change a menu item calls
 * updateToolMoreDialog.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.call.CallPhoneDialog
import com.cydelix.degelate.BaseAudioViewDelegate
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.degelate.toolbar.MeetingToolBarViewDelegate
import com.cydelix.document.vm.DocumentSelectViewModel
import com.cydelix.interact.third.InteractionViewModel
import com.cydelix.meeting.aisubtitle.AISubtitleLangViewModel
import com.cydelix.meeting.aisubtitle.AISubtitleStatusViewDelegate
import com.cydelix.meeting.aisubtitle.AISubtitleViewModel
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.comment.CommentViewModel
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.dialog.SmartSummaryPromotionDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.float_.FloatWindowManager
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.record.IRecordViewDelegate
import com.cydelix.meeting.rollcall.RollCallDialog
import com.cydelix.meeting.subtitle.SubtitleLangViewModel
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.util.MeetingTimerHelper
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.CustomerViewModel
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingReconnectViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.MessageViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.meeting.vm.SpeakingViewModel
import com.cydelix.meeting.vm.VideoAnnotationViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.room.RoomStateViewModel
import com.cydelix.user.BaseUserViewDelegate
import com.cydelix.user.vm.InviteViewModel
import kotlinx.coroutines.Job
import android.widget.FrameLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.chat.dialog.ChatDialog
import com.cydelix.chat.dialog.ChatDialog.Companion.showChatDialog
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.components.FlingContainer
import com.cydelix.components.QsPoolViewPager
import com.cydelix.interact.InteractionFloatView
import com.cydelix.meeting.aisubtitle.AISubtitleView
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.meeting.subtitle.SubtitleView
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.LiveStatusButton
import com.cydelix.meeting.view.MeetingCountDownView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.MeetingTopArea
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.service.ConfigService
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.ui.MeetingHubUserOperationInterceptor
import com.cydelix.user.ui.UserListFragment
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.picture.lib.PictureExternalPreviewActivity
import com.sellelor.picture.lib.PictureSelectorActivity
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.MeetingMsgData
import com.cydelix.common.bean.ToolMoreMsgData
import com.cydelix.components.QsToast
import com.cydelix.data.SecondaryResp
import com.cydelix.data.SyncStatusChange
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.sdk.constants.QSMeetingStatus
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.video.VideoStatus
import com.tang.meetingsdk.QuitReason
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.bean.UserOperateResult
import com.cydelix.meeting.aisubtitle.AISubtitleSelectDialog
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import com.cydelix.meeting.dialog.SubtitleLangSettingDialog
import com.cydelix.meeting.rollcall.RollCallData
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.service.AISubtitleService
import com.cydelix.service.PluginDownloadState
import java.lang.ref.WeakReference
import android.os.Build
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractionInfo
import com.cydelix.meeting.advanced.ui.AdvancedSettingActivity
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.sdk.feature.IQSFeatureCB
import com.cydelix.tangmeeting.R
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewGroup
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.common.bean.AudioRoute
import com.cydelix.data.ToastType
import com.cydelix.degelate.base.ShareState
import com.cydelix.document.DocumentSelectActivity
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.sdk.feature.IQSInviteCB
import com.cydelix.sdk.feature.QSInviteUserBean
import kotlinx.coroutines.launch
import android.content.res.Configuration
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.document.DocumentMediaView
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.utils.GnetUtils
import com.sellelor.common.utils.SystemUtils
import com.cydelix.degelate.StringResUtils
import com.cydelix.meeting.dialog.FinalExitMeetingDialog
import com.cydelix.meeting.view.ClockView
import com.cydelix.meeting.view.CountDownPopupView
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.AppResources
import kotlin.jvm.internal.Ref
import com.blankj.utilcode.util.ActivityUtils
import com.cydelix.data.ToolsDetail
import android.graphics.Color
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import com.cydelix.interact.third.InteractionWebDialog
import kotlin.Pair
import com.cydelix.beauty.ui.BeautyActivity
import com.cydelix.chat.ui.ChatLiveActivity
import com.cydelix.chat.ui.MeetingNoticeActivity
import com.cydelix.common.permission.PermissionManager
import com.cydelix.interact.InteractionListDialog
import com.cydelix.meeting.util.AudioDeviceSelectionHelper
import com.cydelix.message.CustomMessageService
import com.cydelix.service.util.ConferenceContext
import android.view.ViewTreeObserver
import androidx.lifecycle.viewModelScope
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.barrage.model.AiSummaryPrivilegeStatus
import com.cydelix.degelate.CameraViewDelegate
import com.cydelix.degelate.MeetingAudioViewDelegate
import com.cydelix.degelate.MeetingVideoViewDelegate
import com.cydelix.meeting.internal.SdkInternalDebug
import com.cydelix.meeting.subtitle.SubtitleAllowLangSettingActivity
import com.cydelix.meeting.waiting.WaitingListActivity
import com.cydelix.message.CouponsChangMessage
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.ExtendMeetingMessage
import com.cydelix.sdk.feature.PrivilegeKey
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.room.MeetingRoomViewDelegate
import org.json.JSONObject
import com.sellelor.common.utils.netstatus.DLNetManager
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.degelate.HandUpViewDelegate
import com.cydelix.degelate.LiveAnnouncementViewDelegate
import com.cydelix.degelate.LiveChannelViewDelegate
import com.cydelix.degelate.UIInteractionViewDelegate
import com.cydelix.degelate.WaitingRoomViewDelegate
import com.cydelix.meeting.aisubtitle.AISubtitleSettingActivity
import com.cydelix.meeting.live.BaseLiveViewDelegate
import com.cydelix.meeting.live.LiveButtonViewDelegate
import com.cydelix.meeting.live.LiveStatusViewDelegate
import com.cydelix.meeting.record.LiveRecordViewDelegate
import com.cydelix.meeting.record.MeetingRecordViewDelegate
import com.cydelix.meeting.record.RecordEventHandler
import com.cydelix.meeting.record.RecordHandleInterceptor
import com.cydelix.user.RoomUserViewDelegate
import com.cydelix.user.TeamUserViewDelegate
import android.annotation.SuppressLint
import android.media.AudioManager
import com.sellelor.common.utils.netstatus.annotation.DLNet
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.meeting.dialog.AudioDeviceSelectDialog
import com.cydelix.service.util.ScreenObserver
import com.cydelix.modules.customerservice.UrlParam


/**
 * The meeting activity itself. It is also the OnMessageListener that shows the customer-service
 * tip bar and the IBarrageAction that opens chat when a barrage picture is tapped. Most behaviour
 * is split into view delegates. The delegates in viewDelegateList are unbound together in
 * releaseResources. The ones in configurationChangeObserverList receive rotation changes from
 * onConfigurationChanged.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel
    @BindViewModel
    lateinit var videoViewModel: VideoViewModel
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel
    @BindViewModel
    lateinit var shareViewModel: ShareViewModel
    @BindViewModel
    lateinit var speakingViewModel: SpeakingViewModel
    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    @BindViewModel
    lateinit var liveViewModel: LiveViewModel

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    @BindViewModel
    lateinit var audioViewModel: AudioViewModel

    @BindViewModel
    lateinit var subtitleViewModel: SubtitleViewModel

    @BindViewModel
    lateinit var subtitleLangViewModel: SubtitleLangViewModel

    @BindViewModel
    lateinit var aiSubtitleViewModel: AISubtitleViewModel

    @BindViewModel
    lateinit var aiSubtitleLangViewModel: AISubtitleLangViewModel

    @BindViewModel
    lateinit var activityResultViewModel: ActivityResultViewModel

    @BindViewModel
    lateinit var videoAnnotationViewModel: VideoAnnotationViewModel

    @BindViewModel
    lateinit var customerViewModel: CustomerViewModel

    @BindViewModel
    lateinit var roomStateViewModel: RoomStateViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var inviteViewModel: InviteViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    @BindViewModel
    lateinit var commentViewModel: CommentViewModel

    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel

    @BindViewModel
    lateinit var interactionViewModel: InteractionViewModel

    @BindViewModel
    lateinit var selectViewModel: DocumentSelectViewModel

    @BindViewModel
    lateinit var messageViewModel: MessageViewModel

    @BindViewModel
    lateinit var meetingReconnectViewModel: MeetingReconnectViewModel

    @BindViewModel
    lateinit var meetingUIBindingViewModel: MeetingUIBindingViewModel

    /**
     * Set by the exit dialog callbacks when the user confirms leaving or ending. The dismiss
     * runnables, onBarVisibleChanged and onPause read it to tell a user-requested exit apart from
     * a plain dialog close.
     */
    internal var isQuit: Boolean = false

    /**
     * Becomes true only in onBeforeQuitChanged, right before resources are released. From then on
     * every exit path returns early, so no second exit or end request follows a quit the SDK
     * already started.
     */
    private var isQuitBefore: Boolean = false
    /**
     * Chooses endMeeting over exitMeeting when an exit dialog is dismissed. It is set only when
     * the user picked the finish option.
     */
    internal var isEndMeeting: Boolean = false
    /**
     * Stops a second exit dialog from stacking on the first. showPopup and showNormalExitDialog
     * set it to true, and each exit listener's onDismiss sets it back to false.
     */
    internal var isDialogExitShowing = false

    /**
     * The dialogs below are kept so that later events can refresh, dismiss or replace them. A null
     * value or isShow == false means nothing is on screen.
     */
    private var meetingInfoDialog: MeetingInfoDialog? = null
    private var rollCallDialog: RollCallDialog? = null
    private var toolMoreDialog: ToolMoreDialog? = null
    /**
     * The popup wrapper around toolMoreDialog. onMoreToolItemHandled checks its isShow so that
     * tapping "more" twice does not open two sheets.
     */
    private var moreToolDialog: BasePopupView? = null
    /**
     * Dismissed and set to null both on an audio route change and before a new selection popup is
     * built, so at most one audio device popup is on screen.
     */
    private var audioDeviceSelectPopup: BasePopupView? = null
    private var shareSelectDialog: BottomListDialog? = null
    private var cloudDocTipDialog: ConfirmPopupView? = null
    private var callPhoneDialog: CallPhoneDialog? = null
    private var interactionListDialog: BasePopupView? = null
    private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate
    private var recordViewDelegate: IRecordViewDelegate? = null
    private var aiSubtitleStatusViewDelegate: AISubtitleStatusViewDelegate? = null
    private var switchRecordConfirmDialog: BasePopupView? = null
    private var switchSmartSummaryConfirmDialog: BasePopupView? = null
    private var notSwitchRecordDialog: BasePopupView? = null
    private var smartSummaryPromotionDialog: SmartSummaryPromotionDialog? = null
    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null
    //存储此次进入房间开启的权限,是否摄像头默认打开和强制开启和语音默认打开
    private var isCameraOpen = true
    /**
     * These defaults of true are overwritten in initData from intent extras that default to false,
     * so a launch without extras ends with all three flags false.
     */
    private var isCameraForceOpen = true
    private var isVoiceOpen = true

    /**
     * Meeting start time in milliseconds, taken from the view model when it already holds one. A
     * recreated activity therefore keeps counting from the first entry instead of restarting the
     * title-bar timer.
     */
    private var startTime = 0L

    private lateinit var meetingTimerHelper: MeetingTimerHelper

    /**
     * hideBarJob is cancelled in onPause when finishing and again in releaseResources. timerJob is
     * cancelled in onDestroy, and currentJob is cancelled in releaseResources.
     */
    private var hideBarJob: Job? = null
    private var timerJob: Job? = null
    private var currentJob: Job? = null

    /**
     * Mirrors the toolbar's visibility and changes only in onBarVisibleChanged. It starts as true
     * because the bars are shown on entry.
     */
    internal var isBarShowing = true
    /**
     * Set the first time the user confirms the error dialog, so exitMeeting runs only once even if
     * the confirm button fires again.
     */
    private var isLeavingMeeting: Boolean = false

    /**
     * Tracks the last seen simultaneous-interpretation state, so onSyncStatusChanged toasts and
     * dismisses dialogs only on a real change and not on repeated events. initData seeds it from
     * isSyncMode().
     */
    private var isSyncOpen: Boolean = false

    /**
     * The coupon and upgrade popup anchored at the countdown layout. showCountDownPopup toggles
     * it, and a new coupon count dismisses it.
     */
    private var mCountDownPopup: BasePopupView? = null

    /**
     * Set to true in onStop and back to false at the end of onResume.
     */
    private var stopped: Boolean = false
    /**
     * Cleared only after meetingControlViewModel.onResume() has run once while in the main team. A
     * resume inside a subgroup does not count as the first one.
     */
    private var isFirstResume = true

    /**
     * Reported by the stream pool delegate. It matters only while the bar is showing; see
     * setRotateScreenView.
     */
    private var rotateEnable = false
    /**
     * Gates the speaking-names bar. onBarVisibleChanged sets it to the opposite of the bar's
     * visibility, and applying navigation-bar insets with a side cutout sets it to true.
     */
    private var meetingToolBarEnable = false

    /**
     * True when onCreate finds the meeting was minimized. initPoolContainer then restores the pool
     * instead of resetting it, and initView skips the automatic share triggers and the feature
     * plugin init.
     */
    private var isFromFloatPreMeeting: Boolean = false

    private val mExitMeetingBtn by lazy { findViewById<View>(R_2.id.gnetMeetingTitleBarExit) }

    private lateinit var meetingToolBarViewDelegate: MeetingToolBarViewDelegate
    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate
    private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate
    private var wpsTopBottomBarViewDelegate: WpsTopBottomBarViewDelegate? = null
    private var rotateViewDelegate: RotateViewDelegate? = null
    internal lateinit var baseAudioViewDelegate: BaseAudioViewDelegate
    internal lateinit var tipsViewDelegate: TipsViewDelegate
    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
    internal var userViewDelegate: BaseUserViewDelegate? = null
    //与会者列表
    private val userListFragment: UserListFragment by lazy {
        // In a meeting-hub meeting, user operations in the list pass through an interceptor
        // wrapped around UserOperationInterceptor. Any other meeting gets no interceptor.
        val interceptor = if (ConfigService.isMtgHubMeeting()) {
            MeetingHubUserOperationInterceptor(
                UserOperationInterceptor(this)
            )
        } else {
            null
        }
        // Built on first access. releaseResources and onBackPressed also read it, so the fragment
        // can be created there if initView has not run yet.
        UserListFragment.newInstance(
            findViewById(R_2.id.user_list_container),
            true,
            interceptor
        ).apply {
            // The listener holds this activity, so it can react when the user list opens or
            // closes.
            setStateChangeListener(UserListStateChangeListener(this@InMeetingActivity))
        }
    }

    //聊天室
    private val chatDialog: ChatDialog by lazy {
        // Created lazily. releaseResources only releases it when it is added to a fragment
        // manager, but reading the property there builds it if it was never opened.
        ChatDialog.newInstance(findViewById(R_2.id.chat_container))
            .apply {
                setStateChangeListener(ChatDialogStateListener(this@InMeetingActivity))
            }
    }
    /**
     * All view fields below are looked up by id on first read, so they must not be read before the
     * content view is set.
     */
    private val mTopBar by lazy { findViewById<MeetingTopArea>(R_2.id.gnetMeetingTopArea) }
    private val mCsTipbar by lazy { findViewById<View>(R_2.id.csTip) }
    private val mCsHelper by lazy { findViewById<View>(R_2.id.tvHelp) }
    private val mCsClose by lazy { findViewById<View>(R_2.id.ivGuideClose) }
    private val gnetWpsTest by lazy { findViewById<View>(R_2.id.gnetWpsTest) }
    internal val mChatRoomLayout by lazy { findViewById<ChatRoomLayout>(R_2.id.gnetLiveBarrage) }
    private val mSubtitleView by lazy { findViewById<SubtitleView>(R_2.id.gnetMeetingSubtitle) }
    private val mAISubtitleView by lazy { findViewById<AISubtitleView>(R_2.id.gnetMeetingAisubtitle) }
    private val mTeamView by lazy { findViewById<TeamView>(R_2.id.gnetTeam) }
    private val mCountDownLayout by lazy { findViewById<ConstraintLayout>(R_2.id.countDownLayout) }
    private val commentToolBar by lazy { findViewById<CommentToolBar>(R_2.id.commentToolBar) }
    private val gnetAisubtitleStatusContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetAisubtitleStatusContainer) }
    private val gnetCountDown by lazy { findViewById<MeetingCountDownView>(R_2.id.gnetCountDown) }
    private val gnetMarketTimer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMarketTimer) }
    private val gnetMediaPause by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMediaPause) }
    private val gnetMediaPool by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMediaPool) }
    private val gnetMediaPoolBg by lazy { findViewById<View>(R_2.id.gnetMediaPoolBg) }
    private val gnetMeetingContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMeetingContainer) }
    private val gnetMeetingRecordLiveStatusContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMeetingRecordLiveStatusContainer) }
    private val gnetPoolContainer by lazy { findViewById<FlingContainer>(R_2.id.gnetPoolContainer) }
    private val gnetPoolViewPager by lazy { findViewById<QsPoolViewPager>(R_2.id.gnetPoolViewPager) }
    private val gnetRotateContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetRotateContainer) }
    private val gnetCvTopBottomController by lazy { findViewById<ImageFilterView>(R_2.id.gnetWpsTopBottomController) }
    private val gnetSynTag by lazy { findViewById<ConstraintLayout>(R_2.id.gnetSynTag) }
    private val mainTopSpace by lazy { findViewById<Space>(R_2.id.mainTopSpace) }
    private val meetingToolBar by lazy { findViewById<MeetingToolBar>(R_2.id.meetingToolBar) }
    private val floatInteraction by lazy { findViewById<InteractionFloatView>(R_2.id.floatInteraction) }
    private val gnetMeetingTitleBarNameV by lazy { findViewById<View>(R_2.id.gnetMeetingTitleBarNameV) }
    private val gnetLiveButton by lazy { findViewById<LiveStatusButton>(R_2.id.gnetLiveButton) }
    private val gnetMeetingBroadcast by lazy { findViewById<BroadcastView>(R_2.id.gnetMeetingBroadcast) }
    private val gnetMeetingTitleBarArrow by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarArrow) }
    private val gnetMeetingTitleBarMinimize by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarMinimize) }
    private val gnetMeetingTitleBarName by lazy { findViewById<TextView>(R_2.id.gnetMeetingTitleBarName) }
    private val gnetMeetingTitleBarAudioDevice by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarAudioDevice) }
    private val gnetMeetingTitleBarSwitchCamera by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarSwitchCamera) }
    private val gnetMeetingTitleBarTime by lazy { findViewById<TextView>(R_2.id.gnetMeetingTitleBarTime) }
    private val gnetTeamCountDown by lazy { findViewById<FrameLayout>(R_2.id.gnetTeamCountDown) }
    private val gnetUserOperateText by lazy { findViewById<TextView>(R_2.id.gnetUserOperateText) }
    private val meetingBarTopSpace by lazy { findViewById<Space>(R_2.id.meetingBarTopSpace) }
    private val speakingListText by lazy { findViewById<TextView>(R_2.id.speakingListText) }
    private val speakingListContainer by lazy { findViewById<View>(R_2.id.speakingListContainer) }
    private val tipWarning by lazy { findViewById<TextView>(R_2.id.tipWarning) }
    private val clTipWarning by lazy { findViewById<ConstraintLayout>(R_2.id.clTipWarning) }
    /**
     * Cleared when the user disconnects voice on purpose in handleConnectVoice.
     */
    private var isNeedQuitWhenHungUp = false
    //文件分享回调
    private val fileShareCallback: IQSFileShareCB = object : IQSFileShareCB {
        // A failed selection clears the selected file in slot 2 and stops any document share with
        // reason code 6. A half-started share therefore does not stay on screen.
        override fun onFileSelectFail(code: Int, msg: String) {
            LogUtil.e("InMeetingActivity", "[FileSharePlugin] onFileSelectFail code=$code msg=$msg")
            TangInterface.setSelectedShareFileData(2, null)
            shareViewModel.stopShareDocument(6)
        }

        // A file picked by the user is shared with isAutoShare false. The automatic path,
        // handleTriggerWpsDocShare, passes true.
        override fun onFileSelectSuccess(shareFileData: ShareFileData) {
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] onFileSelectSuccess shareFileData=${shareFileData.fileName}")
            triggerWpsDocShare(shareFileData, false)
        }

        override fun onFileShareState(shareFileData: ShareFileData?) {
            onFileShareStateInner(shareFileData)
        }
    }
    /**
     * Read from the "isFromTeam" extra in initData and passed to the audio and team delegates.
     */
    private var isFromTeam: Boolean = false//是否管理员从小组进入会议
    /**
     * True when the activity is being recreated from saved state. onCreate then finishes at once,
     * and preventCreateViewModel returns this value so the view models are not built again.
     */
    private var isGoingToFinish: Boolean = false //是否即将finish

    private var mTopBarPortraitHeight = 0

    /**
     * The file shared at the previous state change. onFileShareStateInner compares file ids
     * against it to decide whether the document view must be refreshed.
     */
    private var preShareFileData: ShareFileData? = null

    /**
     * Replaced on every updateToolMoreDialog call, so only the latest caller's listener is
     * notified after the refresh.
     */
    private var mListener: OnDataUpdatedListener? = null

    /**
     * Assigned in initView and used by minimize to show the floating window.
     */
    private lateinit var floatWindowManager: FloatWindowManager

    /**
     * Besides guarding releaseResources, it also blocks clicks in checkCanClick, tool sheet
     * refreshes, pool mode toasts, the sync-close toast and the automatic exit in onPause.
     */
    private var hasReleased: Boolean = false //防止重复释放资源

    /**
     * Filled in initView. onConfigurationChanged forwards each new Configuration to every observer
     * in this list, in insertion order.
     */
    private val configurationChangeObserverList: MutableList<ActivityConfigurationChangeObserver> = ArrayList()
    /**
     * releaseResources unbinds every delegate in this list. Delegates that are bound but never
     * added here, such as HandUpViewDelegate or LiveChannelViewDelegate, are not unbound by it.
     */
    private val viewDelegateList: MutableList<BaseViewDelegate> = ArrayList()

    /**
     * When set, the next onPause that is not finishing releases the stream pool once and clears
     * this flag again.
     */
    private var needReleasePool: Boolean = false
    /**
     * Set to true when a pool mode change event arrives and back to false when the video
     * annotation model reports that the pool container was released.
     */
    private var isPoolModeChanging = false

    /**
     * Created on first use and handed to the video button handler for the camera permission check.
     */
    private val permissionCheckHelper by lazy {
        DefaultPermissionCheckerHelper(this)
    }

    /**
     * Posted through the decor view by updateToolMoreDialog. It rebuilds the tool sheet config
     * (with position 2), refreshes the more-button dot and any open sheet, then notifies the last
     * registered listener. Posting it again queues another run, and releaseResources removes every
     * pending run.
     */
    private val updateModelDataRunnable = Runnable {
        runOnUiThread {
            val config = getMoreToolBarConfig(2)
            updateToolBarMoreDot(config)
            toolMoreDialog?.updateModelData(config, 2)
            mListener?.onDataUpdated()
        }
    }

    /**
     * Callback run after the tool sheet data has been rebuilt.
     */
    fun interface OnDataUpdatedListener {
        fun onDataUpdated()
    }

    /**
     * The intent keys below are the same strings that initData reads as literals. Renaming a
     * constant alone does not change what initData reads.
     */
    companion object{
            const val TAG = "InMeetingActivity"

            const val INTENT_PHONE_CALL_LIST = "phoneCallInfoList"
            const val INTENT_IS_FROM_TEAM = "isFromTeam"
            const val INTENT_IS_VOICE_ON = "isVoiceOpen"
            const val INTENT_CAMERA_OPEN = "cameraOpen"
            const val INTENT_CAMERA_FORCE_OPEN = "cameraForceOpen"

            /**
             * Starts the meeting screen marked as entered from a subgroup, so the audio and team
             * delegates get isFromTeam true.
             */
            fun launchFromTeam(mContext: Context) {
                val intent = Intent(mContext, InMeetingActivity::class.java)
                intent.putExtra(INTENT_IS_FROM_TEAM, true)
                mContext.startActivity(intent)
            }
    }

    /**
     * Returns false and shows a toast while the meeting is reconnecting. Otherwise it returns true
     * until releaseResources has run.
     */
    private fun checkCanClick(): Boolean {
        return if (meetingControlViewModel.isDisconnecting()) {
            QsToast.show(
                this@InMeetingActivity,
                getString(R_2.string.gnet_meeting_reconnect_click_tip)
            )
            false
        } else {
            !hasReleased
        }
    }

    /**
     * 关闭页面
     */
    private fun closePage() {
        // The view model is released before finishing, so nothing is left running for a page that
        // is closing. As task root the activity also removes its task from recents; otherwise it
        // only finishes.
        meetingControlViewModel.release()
        if (isTaskRoot) {
            finishAndRemoveTask()
        } else {
            finish()
        }
        // 关闭图片预览页
        closePreviewImage()
        // 关闭图片选择页
        closeSelectImage()
        // 关闭加入会议逻辑页
        closeTeamLoading()
    }

    /**
     * 关闭图片预览页
     */
    private fun closePreviewImage() {
        // The image preview and picker pages are only looked up when sending images in chat is
        // enabled. Otherwise the method returns at once.
        if (!TangSdkApp.qsConfig.chatSendImageEnable) {
            return
        }
        ActivityManager.findActivity(PictureExternalPreviewActivity::class.java)?.finish()
    }

    /**
     * 关闭图片选择页
     */
    private fun closeSelectImage() {
        if (!TangSdkApp.qsConfig.chatSendImageEnable) {
            return
        }
        ActivityManager.findActivity(PictureSelectorActivity::class.java)?.finish()
    }

    /**
     * 关闭加入会议逻辑页
     */
    private fun closeTeamLoading() {
        ActivityManager.findActivity(TeamLoadingActivity::class.java)?.finish()
    }

    private fun onBeforeQuitChanged(activity: InMeetingActivity, data: Boolean) {
        // After isQuitBefore is set, the exit dialogs and dismiss runnables return early, so the
        // release here is the only cleanup for a quit the SDK already started.
        if (data) {
            LogUtil.i(TAG, "onBeforeMeetingQuit()")
            activity.isQuitBefore = true
            activity.releaseResources()
        }
    }

    private fun onNeedReleasePoolChanged(activity: InMeetingActivity, data: Boolean?) {
        // The value is ignored: every event arms the pool release that runs on the next onPause
        // that is not finishing.
        activity.needReleasePool = true
    }

    private fun onToolMoreListChanged(activity: InMeetingActivity, data: List<*>) {
        // The sheet is refreshed only while it is showing. A closed sheet gets a fresh config the
        // next time it is opened.
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(13)
            }

        }
    }

    /**
     * 会议信息就绪后检查是否达到最大会议数，并按配置隐藏弹幕
     */
    private fun onMeetingInfoChanged(activity: InMeetingActivity, data: Boolean) {
        // The max-conference dialog appears once per conference. For example, with confId "A" and
        // a stored last id "A" it is skipped. showMaxConfDialog stores the current id, so a later
        // event in the same conference finds the ids equal.
        if (data) {
            ConfigService.cmdline?.confId?.let { confId ->
                LogUtil.i(TAG, "current confId is $confId")
                val lastMaxConfId = PersistUtil.getInstance()
                    .getString(activity.meetingControlViewModel.getLastMaxConfIdKey())
                LogUtil.i(TAG, "last max confId is $lastMaxConfId")
                if (ConfigService.isMeetingMax() && lastMaxConfId != confId) {
                    activity.showMaxConfDialog()
                }
            }
        }
        // Runs for both true and false, so a meeting with barrage disabled hides the barrage
        // layout whenever this event fires.
        if (!ConfigService.isBarrageEnable()) {
            activity.mChatRoomLayout.hide(7)
        }
    }

    private fun onCanEndMeetingChanged(activity: InMeetingActivity, data: Boolean) {
        // The exit button text also depends on being in the main team; see setMeetingExitBarText.
        activity.setMeetingExitBarText(data)
    }

    private fun onFirstToolMoreUpdate(activity: InMeetingActivity, data: Boolean?) {
        activity.updateToolMoreDialog(4)
    }

    private fun onSecondToolMoreUpdate(activity: InMeetingActivity, data: Boolean?) {
        activity.updateToolMoreDialog(5)
    }

    private fun onSpeakingListChanged(activity: InMeetingActivity, data: List<GNetUser>) {
        // Returns before building anything when the view model says tips are off, so the bar keeps
        // whatever it showed last.
        if (!activity.speakingViewModel.canShowSpeakingTip()) {
            return
        }
        val builder = StringBuffer()
        for (user: GNetUser in data) {
            val speakingName = user.userName
            if (speakingName != null && speakingName.isNotEmpty()) {
                // The separator goes only between named users. For example, users A, B and C give
                // "A、B、C".
                if (builder.isNotEmpty()) {
                    builder.append("、")
                }
                builder.append(speakingName)
            }

        }
        //当前用户是否正在评论区输入
        if (activity.commentViewModel.commentEditStatusOrHide != CommentEditStatus.SHOW_AND_EXPAND && activity.meetingToolBarEnable && builder.toString().isNotEmpty()) {
            // The names are shown only when the comment panel is not expanded, the toolbar is
            // hidden (meetingToolBarEnable) and at least one name was collected. An empty list, or
            // users without names, hides the bar and clears its text.
            activity.speakingListContainer.visibility = View.VISIBLE
            activity.speakingListText.text = builder.toString()
        } else {
            activity.speakingListContainer.visibility = View.GONE
            activity.speakingListText.text = ""
        }
    }

    /**
     * 设置底部工具栏红点
     */
    private fun onUserDotChanged(activity: InMeetingActivity, data: MeetingMsgData) {
        //成员列表红点显示
        var isUserDotShow = false
        // Read before the new value is stored, so the old and new values can be compared below.
        val oldUserRedDot = activity.meetingControlViewModel.getShowUserRedDot()
        data.let {
            // Any one of a pending invitee, a newly added user or an unread private chat message
            // turns the members dot on. Otherwise it turns off.
            if (it.hasInvitee || it.hasUserAdd ||
                /**是否有私聊消息 */
                it.hasPvChatMsg
            ) {
                isUserDotShow = true
                activity.meetingToolBarViewDelegate.showUserDot(true)
            } else {
                isUserDotShow = false
                activity.meetingToolBarViewDelegate.showUserDot(false)
            }
        }
        // The sheet is refreshed only on a real change. For example, old false and new true
        // refreshes it, while true followed by true again does not.
        val isNeedUpdate = oldUserRedDot != isUserDotShow
        activity.meetingControlViewModel.setShowUserRedDot(isUserDotShow)
        if (isNeedUpdate) {
            activity.toolMoreDialog?.let {
                if (it.isShow) {
                    activity.updateToolMoreDialog(6)
                }
            }
        }
    }

    /**
     * 设置更多
     */
    private fun onToolMoreMsgChanged(activity: InMeetingActivity, data: ToolMoreMsgData) {
        // The dot is recomputed without a config here, so the waiting-room count and reward checks
        // in updateToolBarMoreDot that need a config are skipped.
        activity.updateToolBarMoreDot()
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(7)
            }
        }
    }

    private fun onSecondaryRespChanged(activity: InMeetingActivity, data: SecondaryResp) {
        // With the bar hidden, the countdown can appear right away. With the bar showing,
        // onBarVisibleChanged shows it when the bar hides.
        if (!activity.isBarShowing) {
            activity.runOnUiThread {
                activity.showCountDownLayout()
            }
        }
        // The coupon list is refetched on every new secondary response, whatever the bar state.
        activity.meetingControlViewModel.getCouponList()
    }

    private fun onCountDownChanged(activity: InMeetingActivity, data: Int?) {
        activity.runOnUiThread {
            // An open coupon popup is dismissed first, because it was built with the old count.
            activity.mCountDownPopup?.let {
                if (it.isShow) {
                    it.dismiss()
                }
            }
            // A null count throws here. The observer passes the LiveData value through unchanged.
            activity.gnetCountDown.updateMeetingCard(data!!)
        }
    }

    private fun onCancelTipChanged(activity: InMeetingActivity, data: Boolean) {
        // Shows a success toast for true and an error toast for false, both taken from string
        // resources.
        if (data) {
            val cancelSuccessTip = activity.getString(R_2.string.gnet_count_down_cancel_tip)
            activity.showToast(cancelSuccessTip)
        } else {
            val cancelErrorTip = activity.getString(R_2.string.gnet_count_down_cancel_error_tip)
            activity.showToast(cancelErrorTip)
        }
    }

    private fun onMeetingQuit(activity: InMeetingActivity, data: QuitReason) {
        LogUtil.i(TAG, "onMeetingQuit()")
        // Closing the page also releases the meeting control view model and closes the picture and
        // team-loading pages.
        activity.closePage()
    }

    private fun onRoleChanged(activity: InMeetingActivity, data: Int?) {
        LogUtil.i(TAG, "roleChanged, $data")
        //角色变化，刷新更多弹窗
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(8)
            }
        }
        // An open interaction list is closed, because the items it offers depended on the old
        // role.
        activity.interactionListDialog?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    private fun onRedEnvelopeConfigChanged(activity: InMeetingActivity, data: Boolean?) {
        LogUtil.i(TAG, "redEnvelopeConfig, $data")
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(9)
            }

        }
    }

    private fun onWaitingRoomSwitchChanged(activity: InMeetingActivity, data: Boolean?) {
        LogUtil.i(TAG, "waitingRoomSwitch, $data")
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(10)
            }
        }
    }

    private fun onCommentUserChanged(activity: InMeetingActivity, data: GNetUser) {
        // Collapses the comment panel if it is expanded. Any other state is left alone.
        if (activity.commentViewModel.commentEditStatusOrHide == CommentEditStatus.SHOW_AND_EXPAND) {
            activity.commentViewModel.expandComment(false)
        }
    }

    private fun onEnableVipChanged(activity: InMeetingActivity, data: Boolean) {
        // false shows the "network connecting" warning bar. true hides it, and when VIP is enabled
        // it first refetches the secondary join data.
        if (!data) {
            activity.updateTipWarning(true)
        } else {
            if (ConfigService.enableVip()) {
                activity.meetingControlViewModel.getJoinSecondaryData()
            }
            activity.updateTipWarning(false)
        }
    }

    private fun onServerCheckResult(activity: InMeetingActivity, data: EventData<Boolean>) {
        val isSevere = data.data
        // Any non-null value, true or false, shows the dialog. Confirming calls exitMeeting(true),
        // and there is no cancel action.
        isSevere?.let {
            GNetPopup.Builder(activity).asConfirm(
                "",
                activity.getString(R_2.string.gnet_meeting_check_server_status_failed),
                null,
                activity.getString(R_2.string.gnet_meeting_check_server_status_failed_rejoin),
                { activity.meetingControlViewModel.exitMeeting(true) },
                null,
                true
            ).show()
        }
    }

    private fun onVideoStatusChanged(activity: InMeetingActivity, data: VideoStatus?) {
        data?.let {
            // The switch-camera button shows only when video is ON and more than one camera is
            // present. For example, two cameras with video on make it visible, and one camera
            // hides it.
            val cameraCount = VideoDeviceManager.getInstance()
                .Count()
            val isShowVisible = data == VideoStatus.ON && cameraCount > 1
            activity.gnetMeetingTitleBarSwitchCamera.visibility = if (isShowVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun onMeetingErrorCodeChanged(activity: InMeetingActivity, data: EventData<Long>) {
        // Resources are released before the dialog is built, so nothing keeps running behind the
        // blocking error prompt. A null code is passed on as an empty string.
        activity.releaseResources()
        val errorCode = data.data
        activity.showMeetingErrorTip(errorCode?.toString() ?: "")
    }

    private fun onMeetingStatusChanged(activity: InMeetingActivity, data: QSMeetingStatus?) {
        // Only the user-error and meeting-error statuses act: each releases resources and shows
        // the error dialog. Every other status, and null, is only logged or ignored.
        when (data) {
            QSMeetingStatus.STATUS_DISCONNECTED -> {
                LogUtil.w(TAG, "meeting statusChanged:DisConnect")
            }
            QSMeetingStatus.STATUS_CONNECTED -> {
                LogUtil.w(TAG, "meeting statusChanged:Connected")
            }
            QSMeetingStatus.STATUS_STARTED -> {
                LogUtil.w(TAG, "meeting statusChanged:Started")
            }
            QSMeetingStatus.STATUS_STOPED -> {
                LogUtil.w(TAG, "meeting statusChanged:Stoped")
            }
            QSMeetingStatus.STATUS_CONNECTING -> {
                LogUtil.w(TAG, "meeting statusChanged:Connecting")
            }
            QSMeetingStatus.STATUS_USER_ERROR -> {
                LogUtil.w(TAG, "meeting statusChanged:UserError")
                activity.releaseResources()
                activity.showMeetingErrorTip("100")
            }
            QSMeetingStatus.STATUS_MEETING_ERROR -> {
                LogUtil.w(TAG, "meeting statusChanged:MeetingError")
                activity.releaseResources()
                activity.showMeetingErrorTip("200")
            }
            else -> {
            }
        }
    }

    private fun onSyncStatusChanged(activity: InMeetingActivity, change: SyncStatusChange) {
        // This handler reads the activity's own fields rather than its activity parameter.
        if (change.isSync) {
            //显示同声传译标签
            if (!isBarShowing && ConfigService.canShowSyncTip()) {
                gnetSynTag.visibility = View.VISIBLE
            }
            // The toast, the counter and the sheet dismissal happen only on the change from off to
            // on.
            if (!isSyncOpen) {
                isSyncOpen = true
                if (change.showToast) {
                    // Counts how many "sync open" toasts were shown, in a counter kept on the
                    // MeetingControlViewModel class.
                    MeetingControlViewModel.syncToastCount = MeetingControlViewModel.syncToastCount + 1
                    QsToast.show(
                        this@InMeetingActivity,
                        getString(R_2.string.gnet_sync_open)
                    )
                }
                // An open tool sheet is closed when sync turns on, rather than refreshed.
                toolMoreDialog?.let {
                    if (it.isShow) {
                        it.dismiss()
                    }
                }
            }
        } else {
            if (isSyncOpen) {
                isSyncOpen = false
                //隐藏同声传译标签
                gnetSynTag.visibility = View.GONE
                // No close toast is shown after resources were released or when the event asks for
                // none.
                if (!hasReleased && change.showToast) {
                    QsToast.show(
                        this@InMeetingActivity,
                        getString(R_2.string.gnet_sync_close)
                    )
                }
            }
        }
        // The market timer and the sync tag share one spot. With the bar hidden, the timer is
        // shown only when the tag is not visible.
        if (isBarShowing) {
            gnetMarketTimer.visibility = View.GONE
        } else {
            gnetMarketTimer.visibility = if (gnetSynTag.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * 发言池模式变化:0-视频;1-自由发言;2-数据;3-管理后台切换为数据
     */
    private fun onPoolModeChanged(activity: InMeetingActivity, data: EventData<Int>) {
        // Mode changes that arrive after release are ignored completely.
        if (activity.hasReleased) {
            return
        }
        val mode = data.data
        // Modes outside 0 to 3 give no toast but still refresh the tool sheet below.
        if (mode == 0) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_video))
        } else if (mode == 1) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_free))
        } else if (mode == 2) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_data))
        } else if (mode == 3) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_data_by_admin_site))
        }
        activity.updateToolMoreDialog(11)
    }

    private fun delayHideBar(delay: Int) {
        // Passes the request to the bar delegate, which decides the actual timing.
        meetingBarViewDelegate.delayHideBar(delay)
    }

    /**
     * 销毁功能插件并清除附加信息缓存
     */
    private fun destroyFeaturePlugin() {
        // Skipped in onDestroy when the meeting is only minimized, so the plugin survives while
        // the floating window is up.
        LogUtil.i("InMeetingActivity", "[invitePlugin] destroyFeaturePlugin")
        val featurePlugin: IQSFeaturePlugin? = TangInterface.featurePlugin
        featurePlugin?.destroy()
        ExtraInfoManager.clearCache()
    }

    /**
     * 退会会议对话框监听
     */
    private fun getExitMeetingClick(): CustomExitMeetingDialog.ClickListener {
        // The listener only records the user's choice. The real exit or end request runs later, in
        // the dismiss runnable attached to the dialog.
        return object : CustomExitMeetingDialog.ClickListener {
            override fun onDismiss() {
                isDialogExitShowing = false
            }

            override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
                LogUtil.i("InMeetingActivity", "onEndOrLeaveMeeting::isEndMeeting==$isFinishMeeting")
                // Returns without doing anything once the SDK quit has started; see
                // onBeforeQuitChanged.
                if (isQuitBefore) return
                // Both hand-up states (1 and 2) are cancelled before leaving, so no raised or
                // pending hand stays behind.
                if (handUpViewModel.handUpStateData.value == 1) {
                    handUpViewModel.cancelHandUp()
                } else if (handUpViewModel.handUpStateData.value == 2) {
                    handUpViewModel.cancelHandUp()
                }
                // meetingQuit on the view model is set together with isQuit.
                isQuit = true
                meetingControlViewModel.meetingQuit = true
                if (isFinishMeeting) {
                    isEndMeeting = true
                }
            }
        }
    }

    /**
     * 耳机连接状态变化
     * 连接成功时弹出提示
     * */
    private fun InMeetingActivity.onHeadSetData(data: HeadSetData) {
        // The view model decides whether a headset tip is due at all. Only a connect event with a
        // device name produces a toast, and a disconnect shows nothing.
        if (meetingControlViewModel.showHeadOnTip(data.isConnect)) {
            if (data.isConnect) {//连接成功，弹出提示
                showToast(getString(R_2.string.gnet_phone_connected, data.name))
            }
        }
    }

    /**
     * 用户操作结果
     * type 0：离开会议 1：进入会议 -1：隐藏用户操作
     * username 用户名
     * */
    private fun InMeetingActivity.onUserOperateResult(result: UserOperateResult) {
        // Types other than -1, 0 and 1 leave the text view unchanged.
        when (result.type) {
            -1 -> gnetUserOperateText.visibility = View.GONE
            0 -> {
                gnetUserOperateText.text =
                    getString(R_2.string.gnet_meeting_who_leave_meeting, result.username)
                gnetUserOperateText.visibility = View.VISIBLE
            }
            1 -> {
                gnetUserOperateText.text =
                    getString(R_2.string.gnet_meeting_who_join_meeting, result.username)
                gnetUserOperateText.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    /**
     * 显示音频提示
     * */
    private fun InMeetingActivity.onChangeAudioTip(objByMainThread: Boolean) {
        // The argument is ignored; every event shows the tip.
        tipsViewDelegate.showChangeAudioTip()
    }

    /**
     * 公屏聊天权限变化
     * agreed 是否允许
     * */
    private fun InMeetingActivity.onChatPermission(agreed: Boolean) {
        // When chat is allowed, the barrage layout is shown according to the current bar state;
        // when it is not, the layout is hidden. The floating interaction view then recomputes its
        // visibility because the free space has changed.
        mChatRoomLayout.apply {
            setCanPublicChat(agreed)
            if (agreed) {
                show(isBarShowing, 12)
            } else hide(6)
        }
        interactionFloatViewDelegate.updateVisible()
    }

    /**
     * 开启或关闭聊天页面
     * */
    private fun InMeetingActivity.onChatOpen(agreed: Boolean) =
        run { mChatRoomLayout.setChatOpen(agreed) }

    /**
     * 插件下载状态
     * state 下载状态
     * */
    private fun InMeetingActivity.onPluginDownloadState(state: PluginDownloadState?) {
        when (state) {
            // The progress dialog opens when the download starts and closes on success or failure.
            // Any other state, including null, does nothing.
            PluginDownloadState.START -> immersiveModel.showDialog(this)
            PluginDownloadState.SUCCESS, PluginDownloadState.FAIL -> immersiveModel.dismissDialog()
            else -> Unit
        }
    }

    /**
     * 更新沉浸式弹窗
     * count 弹窗显示的数值
     * */
    private fun InMeetingActivity.onImmersiveCount(count: Int) = immersiveModel.updateDialog(count)

    /**
     * 刷新更多工具中的项 12
     * */
    private fun InMeetingActivity.onChatToolMoreChanged(notChanged: Boolean) = updateToolMoreDialog(12)

    /**
     * 字幕
     * */
    private fun InMeetingActivity.onSubtitleEnabled(isEnabled: Boolean) {
        // After switching the view, the pool is told whether a subtitle is open so it can adjust
        // its layout.
        if (isEnabled) {
            mSubtitleView.enableSubtitle()
        } else {
            mSubtitleView.disableSubtitle()
        }
        handleMeetingComponentVisibleChanged(subtitleOpen = isEnabled)
    }

    /**
     * 开启或关闭字幕历史
     * */
    private fun InMeetingActivity.onSubtitleHistory(isEnabled: Boolean) {
        if (isEnabled) {
            mSubtitleView.startHistory()
        } else {
            mSubtitleView.stopHistory()
        }
    }

    /**
     * 显示字幕
     * data 字幕数据
     * */
    private fun InMeetingActivity.onSubtitleShow(data: List<SubtitleData>) = run { mSubtitleView.updateShow(data) }

    /**
     * 显示字幕历史记录
     * data 字幕历史记录
     * */
    private fun InMeetingActivity.onSubtitleHistoryList(data: List<SubtitleData>) = mSubtitleView.updateHistory(data)

    /**
     * 字幕语言设置
     * typeList 字幕显示语言
     * */
    private fun InMeetingActivity.onSubtitleLangList(typeList: List<String>) {
        // The dialog class keeps a static showing flag, which stops a second language dialog from
        // opening while one is up.
        if (SubtitleLangSettingDialog.isDialogShowing) {
            return
        }
        val subtitleLangSettingDialog =
            SubtitleLangSettingDialog(this, subtitleLangViewModel, typeList)
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(subtitleLangSettingDialog)
            .show()
    }

    /**
     * 刷新更多工具中的项 15
     * */
    private fun InMeetingActivity.onToolMoreChanged(boolean: Boolean) =
        updateToolMoreDialog(15)

    /**
     * ai字幕显隐示变化
     * show ai字幕显隐示变化
     * */
    private fun InMeetingActivity.onAiSubtitleVisibleChanged(show: Boolean) {
        // When shown, the view is filled from the saved history and styled for the current content
        // type, so it does not open empty.
        if (show) {
            mAISubtitleView.updateSingleData(aiSubtitleViewModel.historySubtitle)
            updateSubtitleView(type = aiSubtitleViewModel.subtitleContentType)
        } else mAISubtitleView.disableSubtitle()
        handleMeetingComponentVisibleChanged(subtitleOpen = show)
    }

    /**
     * ai字幕样式切换
     * type ai字幕样式
     * */
    private fun InMeetingActivity.onAiSubtitleContentType(type: AISubtitleService.Companion.AISubtitleContentType) =
        updateSubtitleView(type)

    /**
     * 显示ai字幕
     * data ai字幕数据
     * */
    private fun InMeetingActivity.onAiSubtitleData(data: List<SubtitleData>) {
        mAISubtitleView.updateSingleData(data)
    }

    /**
     * 显示ai字幕设置页面
     * defaultCode ai字幕语言编码
     * */
    private fun InMeetingActivity.onAiSubtitleLangRequest(defaultCode: String) {
        // Like onSubtitleLangList, this returns while a selection dialog is already open.
        if (AISubtitleSelectDialog.isDialogShowing) {
            return
        }
        val settingDialog = AISubtitleSelectDialog(
            this,
            aiSubtitleLangViewModel,
            defaultCode,
            SubtitleLangSourceAction(this)
        )
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(settingDialog)
            .show()
    }

    private fun onRollCallData(data: RollCallData) {
        // An update only refreshes the dialog that is already open, and nothing happens if none is
        // open. The start and stop logic below runs only for events that are not updates.
        if (data.isUpdate) {
            rollCallDialog?.updateRollCallInfo(data.rollCallInfo)
            return
        }
        val rollCallInfo = data.rollCallInfo
        if (rollCallInfo.statusOn) {  //start点名
            // A start event that arrives while the dialog is open is ignored, so the user is not
            // asked twice.
            if (rollCallDialog?.isShow == true) return
            rollCallDialog = RollCallDialog(this).apply {
                confirmListener = RollCallConfirmListener(this@InMeetingActivity)
            }
            rollCallDialog?.cancelListener = RollCallCancelListener(this@InMeetingActivity)
            rollCallDialog?.setContentText(
                String.format(
                    getString(R_2.string.gnet_meeting_roll_call_message), 0
                ).replaceHostRoleNameIfNeeded()
            )
            rollCallDialog?.setConfirmText(getString(R_2.string.gnet_meeting_roll_call_checkin))
            rollCallDialog?.setCancelText(getString(R_2.string.gnet_meeting_roll_call_deny))
            rollCallDialog?.setRollCallInfo(rollCallInfo)
            // The roll call cannot be dismissed with back or by tapping outside; the user must
            // check in or deny.
            GNetPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(rollCallDialog!!).show()
        } else {   // stop点名
            // A stop event closes the dialog and drops the reference, so the next start builds a
            // new one.
            rollCallDialog?.dismiss()
            rollCallDialog = null
        }
    }

    /**
     * The listeners hold the activity through a WeakReference, so the dialog does not keep a
     * finished activity alive. Once it has been collected, a click does nothing.
     */
    private class RollCallConfirmListener(activity: InMeetingActivity) : OnConfirmListener {
        private val activityWR = WeakReference(activity)
        /**
         * Confirm replies with 0 and cancel replies with 1.
         */
        override fun onConfirm() = activityWR.get()?.run { meetingControlViewModel.replyRollCall(0) } ?: run { Unit }
    }

    private class RollCallCancelListener(activity: InMeetingActivity) : OnCancelListener {
        private val activityWR = WeakReference(activity)
        override fun onCancel() = activityWR.get()?.run { meetingControlViewModel.replyRollCall(1) } ?: run { Unit }
    }

    private fun onRollCallResult(result: Int?) {
        // Result 0 and result 1 each dismiss the dialog and show their toast, result 2 only
        // dismisses it, and any other value or null is ignored.
        when (result) {
            0 -> {
                rollCallDialog?.dismiss()
                showToast(getString(R_2.string.gnet_meeting_roll_call_success))
            }
            1 -> {
                rollCallDialog?.dismiss()
                showToast(getString(R_2.string.gnet_meeting_roll_call_failed))
            }
            2 -> rollCallDialog?.dismiss()
        }
    }

    private val liveDismiss: Runnable
        get() = Runnable {
            if (isQuit) {
                // After an SDK quit nothing is sent, because the meeting is already gone.
                if (isQuitBefore) {
                    return@Runnable
                }
                if (isEndMeeting) {
                    meetingControlViewModel.endMeeting()
                } else {
                    LogUtil.i("InMeetingActivity", "start user id: ${liveViewModel.startLiveUserId}")
                    LogUtil.i("InMeetingActivity", "current user id: ${ConfigService.getSelf()?.userId}")
                    // The user's own local live stream is paused before leaving, so it does not
                    // keep running after the exit.
                    if (liveViewModel.isLiveLocalEnable && liveViewModel.isSelfLive) {
                        liveViewModel.pauseLive()
                    }
                    meetingControlViewModel.exitMeeting()
                }
                // Interaction state is cleared on every real exit, whether leaving or ending.
                InteractionHelper.clearAllStatus()
            } else {
                // Closing the dialog without quitting restores full screen by hiding the status
                // bar again.
                hideStatusBar()
            }
        }

    private val normalDismiss: Runnable
        get() = Runnable {
            if (isQuit) {
                if (isQuitBefore) {
                    return@Runnable
                }
                if (isEndMeeting) {
                    meetingControlViewModel.endMeeting()
                } else {
                    if (liveViewModel.isLiveLocalEnable && liveViewModel.isSelfLive) {
                        liveViewModel.pauseLive()
                    }
                    meetingControlViewModel.exitMeeting()
                }
                InteractionHelper.clearAllStatus()
            } else {
                hideStatusBar()
            }
        }

    private fun getSafeInsetLeft() {
        val decorView = window.decorView
        // Posted to the decor view so that root window insets are available when it runs. On API
        // 28 and above the floating view receives the cutout's safe top inset, or 0 when there is
        // no cutout.
        decorView.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                interactionFloatViewDelegate.safeLeft = decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            }
        }
    }

    private fun goAdvancedSetting() {
        AdvancedSettingActivity.start(this)
    }

    private fun getMoreToolBarConfig(pos: Int): ToolMoreDialog.Config {
        // The position is used only for logging and is passed on to the chat layout.
        LogUtil.d("InMeetingActivity", "getMoreToolBarConfig::pos==$pos")
        val config = meetingControlViewModel.getMoreToolBarConfig()
        val manager = ServiceManager
        // Create and register the team service on first use
        if (manager.serviceMap[TeamService::class.java] == null) {
            if (TeamService::class.java != UserService::class.java && TeamService::class.java != RoomUserService::class.java) {
                if (TeamService::class.java != StreamService::class.java && TeamService::class.java != RoomStreamService::class.java) {
                    manager.serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            }
        }
        val teamService = manager.serviceMap[TeamService::class.java] as TeamService
        // Public chat is enabled only when barrage is enabled and the user is in the main team.
        // For example, a user in a subgroup gets false even with barrage on.
        val canPublicChat = config.isBarrageEnable && teamService.isInMainTeam()
        mChatRoomLayout.setChatEnableAndCanPublicChat(canPublicChat, config.isCanPublicChat, pos)
        config.canChangeVoice = audioViewModel.canChangeVoice()

        if (recordViewModel.isSmartSummaryOn()) {
            config.isSmartSummaryOn = true
        }

        val isRecording = recordViewDelegate?.isRecording() == true
        if (isRecording) {
            config.isRecording = true
        }
        // Only a master or joint host sees the record time. The cached time is used now, and a
        // fresh query is sent for later updates.
        if ((isRecording || config.isSmartSummaryOn) && meetingControlViewModel.self.isRoleMasterOrJoinHost) {
            config.recordTime = recordViewDelegate?.currentRecordTime ?: 0
            recordViewDelegate?.queryRecordTime()
        }

        config.videoAnnotation = videoAnnotationViewModel.isVideoAnnotationEnable()

        if (liveChannelViewModel.isLiveChannelEnable()) {
            config.liveChannelEnable = true
            config.liveChannel = liveChannelViewModel.getCurrentChannel()
            config.liveChannelRedDot = liveChannelViewModel.needShowLiveChannelRedDot()
        }

        // Elvis binds tighter than &&, so a null team delegate (training mode) counts as true and
        // leaves recordEnable unchanged.
        config.recordEnable = config.recordEnable && meetingTeamViewDelegate?.meetingRecordEnable() ?: true

        config.isSharing = shareViewModel.getShareStatus(2).value == true

        val interactionInfo: InteractionInfo? = interactionViewModel.interactionInfoLiveData.value
        // The reward item needs both an interaction with a prize and reward support enabled in the
        // SDK config.
        config.isShowReward = interactionInfo?.hasPrize == true && TangSdkApp.qsConfig.rewardEnable
        config.isShowRewardRedDot = interactionViewModel.prizeNotFillInLiveData.value == true
        return config
    }

    /**
     * Has the same text as the companion TAG, and is the one this class's own code uses.
     */
    private val TAG = "InMeetingActivity"

    private fun handleSmartSummaryInternal(isSmartSummaryOn: Boolean) {
        LogUtil.d(TAG, "handleSmartSummary::isSmartSummaryOn==$isSmartSummaryOn")
        // In a live meeting, starting smart summary never asks for confirmation. If the live
        // stream is not running, the live button is clicked to start it. Turning summary off only
        // stops it.
        if (ConfigService.isLive()) {
            // live status 1 or 6 counts as living
            val liveStatus = liveViewModel.getLiveStatus(false)
            val isLiving = (liveStatus == 1L || liveStatus == 6L)
            if (!recordViewModel.isSmartSummaryOn()) {
                handleStartSmartSummary(false, false)
                if (!isLiving) {
                    gnetLiveButton.performClick()
                }
            } else {
                recordViewModel.stopSmartSummary()
            }
        } else {
            if (!recordViewModel.isSmartSummaryOn()) {
                // Outside live mode, when recording is already on: if the recording is a cloud
                // recording, the confirm dialog is shown; otherwise summary starts and auto-record
                // is requested. When nothing is recording, summary starts and auto-record is
                // requested.
                if (recordViewModel.isRecording()) {
                    if (recordViewModel.isCouldRecording()) {
                        handleStartSmartSummary(true, false)
                    } else {
                        handleStartSmartSummary(false, true)
                    }
                } else {
                    handleStartSmartSummary(false, true)
                }
            } else {
                // Turning summary off while recording also toggles recording through
                // autohandleRecord. Without recording, it only stops summary and logs an error.
                if (recordViewModel.isRecording()) {
                    recordViewModel.stopSmartSummary()
                    recordViewDelegate?.autohandleRecord()
                    LogUtil.i(
                        TAG,
                        "智能纪要：关闭智能纪要，并自动关闭录制"
                    )
                } else {
                    recordViewModel.stopSmartSummary()
                    LogUtil.e(
                        TAG,
                        "智能纪要：异常场景，智能纪要已开启，录制不应该已关闭，直接关闭智能纪要"
                    )
                }
            }
        }
    }

    private fun handleStartSmartSummary(isConfirmDialog: Boolean, isAutoRecord: Boolean) {
        // isConfirmDialog chooses between asking first and starting right away. With VIP enabled,
        // a non-VIP user sees the promotion dialog first, and the same action runs from its start
        // callback.
        if (isConfirmDialog) {
            if (ConfigService.enableVip()) {
                meetingControlViewModel.getJoinSecondaryData { mVip, secondaryData ->
                    if (mVip) {
                        handShowSwitchSmartSummaryConfirmDialog()
                    } else {
                        showSmartSummaryPromotionDialog(secondaryData) {
                            handShowSwitchSmartSummaryConfirmDialog()
                        }
                    }
                }
            } else {
                //开关未打开，不弹升级弹窗
                handShowSwitchSmartSummaryConfirmDialog()
            }
        } else {
            if (ConfigService.enableVip()) {
                meetingControlViewModel.getJoinSecondaryData { mVip, secondaryData ->
                    if (mVip) {
                        handleAutoRecord(isAutoRecord)
                    } else {
                        showSmartSummaryPromotionDialog(secondaryData) {
                            handleAutoRecord(isAutoRecord)
                        }
                    }
                }
            } else {
                handleAutoRecord(isAutoRecord)
            }
        }
    }

    internal fun handShowSwitchSmartSummaryConfirmDialog() {
        // Summary starts only when the user confirms. Cancelling does nothing.
        showSwitchSmartSummaryConfirmDialog {
            recordViewModel.startSmartSummary()
            showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
            LogUtil.i(TAG, "智能纪要：开启智能纪要，录制保持开启")
        }
    }

    internal fun handleAutoRecord(isAutoRecord: Boolean) {
        // Summary starts in every case. Auto-record additionally asks the record delegate to
        // handle recording, and the start toast is shown a second time.
        recordViewModel.startSmartSummary()
        showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
        if (isAutoRecord) {
            recordViewDelegate?.autohandleRecord()
            showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
            LogUtil.i(
                TAG,
                "智能纪要：开启智能纪要，并自动开启录制"
            )
        }
    }

    private fun handleExit(isFinishMeeting: Boolean) {
        // Used by the cloud-event exit dialog. It has the same effect as getExitMeetingClick's
        // onEndOrLeaveMeeting, with both hand-up states cancelled in one check.
        if (isQuitBefore) {
            return
        }
        // cancel a pending or raised hand before quitting
        if (handUpViewModel.handUpStateData.value == 1 || handUpViewModel.handUpStateData.value == 2) {
            handUpViewModel.cancelHandUp()
        }
        isQuit = true
        meetingControlViewModel.meetingQuit = true
        if (isFinishMeeting) {
            isEndMeeting = true
        }
    }

    private fun handleRecordStateChanged(isRecording: Boolean) {
        // Recording starting while the bar is visible hides the bar. Recording stopping leaves the
        // bar as it is.
        if (isRecording && isBarShowing) {
            hideBar(22)
        }
        val dialog = toolMoreDialog
        if (dialog != null && dialog.isShow()) {
            // The sheet is refreshed only in a non-live meeting with recording enabled where the
            // user is master or joint host. The record time is pushed only while recording or
            // summary is on.
            if (!ConfigService.isLive() && ConfigService.isRecordEnable() && ConfigService.isSelfMasterOrJoinHost()) {
                updateToolMoreDialog(14)
                if (recordViewModel.isRecording() || recordViewModel.isSmartSummaryOn()) {
                    dialog.updateRecordTime(recordViewModel.getCurrentRecordTime())
                }
            }
        }
    }

    private fun handleRecordTimeChanged(time: Long) {
        // Nothing happens when no sheet has been built.
        toolMoreDialog?.updateRecordTime(time)
    }

    private fun hideBar(pos: Int) {
        meetingBarViewDelegate.hideBar(pos)
    }

    private fun initComment() {
        // Enabling comments reserves the top spaces. The bar-top space is used only while the bar
        // is hidden, because a shown bar covers that area.
        commentViewModel.commentEnableStatus.observe(this) {
            LogUtil.d(TAG, "initComment::commentEnableStatus==$it;isBarShowing==$isBarShowing")
            commentToolBar.enableComment(it)
            mainTopSpace.visibility = if (it) View.VISIBLE else View.GONE
            if (isBarShowing) {
                meetingBarTopSpace.visibility = View.GONE
            } else {
                meetingBarTopSpace.visibility = if (it) View.VISIBLE else View.GONE
            }
            meetingBarViewDelegate.updateShowSpace(it)
        }

        commentViewModel.commentEditStatus.observe(this) {
            LogUtil.d(TAG, "initComment::commentEditStatus==$it;isBarShowing==$isBarShowing")
            commentToolBar.editComment(it)
            // Expanding the comment panel hides a visible bar and the chat layout, so the panel
            // has room. Collapsing it brings a hidden bar back.
            if (it == CommentEditStatus.SHOW_AND_EXPAND) {
                if (isBarShowing) {
                    hideBar(21)
                    mChatRoomLayout.setChatRoomLayoutVisibility(false, -2)
                }
            } else if (it == CommentEditStatus.SHOW_AND_COLLAPSE) {
                if (!isBarShowing) {
                    showBar(12)
                }
            }
        }

        // Every page change is handed to the comment toolbar as it arrives.
        commentViewModel.commentPageStatus.observe(this) {
            LogUtil.i(TAG, "commentPageStatus: $it")
            commentToolBar.updatePageInfo(it)
        }
    }

    private fun hideCountDownLayout(isStop: Boolean = false) {
        // The popup is always dismissed and the view hidden. The countdown timer itself is
        // released only when isStop is true.
        mCountDownPopup?.dismiss()
        gnetCountDown.visibility = View.GONE
        if (isStop) {
            gnetCountDown.release()
        }
    }

    private fun handleTestWpsDocWatch() {
        LogUtil.i(TAG, "[FileSharePlugin] handleTestWpsDocWatch")
        // A debug path: when rendering is unsupported, the user gets a toast and nothing else
        // happens.
        val canSupport = ConfigService.canSupportRenderWpsDoc(10)
        if (!canSupport) {
            QsToast.show(this, "当前不支持观看WPS文档")
            return
        }

        // state check
        if (ConfigService.isWpsDocShareMode(10) && !ConfigService.wpsDocShareSelfStatus) {
            // quit doc share
            TangInterface.isTestWpsDocWatch = false
            onFileShareStateInner(null)
            return
        }

        // watch docx
        TangInterface.isTestWpsDocShare = false
        // Watch mode is set before the fake file is handed on, so onFileShareStateInner switches
        // the share mode on.
        TangInterface.isTestWpsDocWatch = true
        ConfigService.setWpsDocShareSelfStatus(false, 10)
        val shareFileData = ShareFileData()
        shareFileData.fileName = "test.docx"
        shareFileData.fileId = 1L
        shareFileData.isCanManagerFile = false
        onFileShareStateInner(shareFileData)

        // refresh WPS Doc view
        if (!ConfigService.isWpsDocShareMode(10)) {
            ConfigService.setWpsDocShareMode(true, 10)
            ConfigService.setRefreshWpsDocView(true, 10)
        }
    }

    private fun handleTriggerWpsDocShare() {
        // Only the cloud-document join mode with a selected file in slot 2 starts an automatic
        // share. Any other mode does nothing.
        when (TangInterface.joinMode) {
            TangInterface.JoinMode.CAST_TYPE_CLOUD_DOC -> {
                TangInterface.getSelectedShareFileData(2)
                    ?.let { shareFileData ->
                        // trigger wps doc share
                        triggerWpsDocShare(shareFileData, true)
                    }
            }
            else -> {}
        }
    }

    private fun initFeaturePlugin() {
        LogUtil.i(TAG, "[FeaturePlugin] initFeaturePlugin")
        val featurePlugin: IQSFeaturePlugin? = TangInterface.featurePlugin
        // Without a plugin nothing is initialised, so the invite, file-share and extra-info
        // features stay off.
        if (featurePlugin != null) {
            val meetingInfo: MeetingInfoResp? = ConfigService.meetingInfo
            featurePlugin.init(this, meetingInfo?.pcode2, object : IQSFeatureCB {
                override fun getActivity(): FragmentActivity? {
                    return this@InMeetingActivity
                }

                override fun isCanScreenShare(): Boolean {
                    // Screen sharing from the plugin needs both sharing and desktop sharing to be
                    // allowed.
                    return ConfigService.canShare() && ConfigService.canShareDesktop()
                }

                override fun onInitFail() {
                    LogUtil.i(TAG, "[FeaturePlugin] onInitFail")
                }

                override fun onInitSuccess() {
                    // Widgets are initialised only after a successful init, and the automatic
                    // document share is attempted last, once the file-share callback is
                    // registered.
                    LogUtil.i(TAG, "[FeaturePlugin] onInitSuccess")
                    initInviteWeight()
                    initFileShareWeight()
                    ExtraInfoManager.preloadExtraInfo()
                    handleTriggerWpsDocShare()
                }

                override fun startScreenShare() {
                    // A screen share started by the plugin goes through the same desktop-share
                    // trigger as the toolbar.
                    shareStreamViewDelegate.triggerDesktopShare(4, false)
                }
            })
        }
    }

    private fun initFileShareWeight() {
        LogUtil.i(TAG, "[FileSharePlugin] initFileShareWeight start")
        val pluginInstance = TangInterface.featurePlugin
        pluginInstance?.let {
            // Registers fileShareCallback, which then receives select and state events from the
            // plugin.
            it.initFileShareWeight(fileShareCallback)
        }
    }

    private fun handleFloatView(block: () -> Unit = {}) {
        // With the overlay permission granted, the app minimizes and then runs the block. Without
        // it, a dialog asks the user to open the permission, and neither minimizing nor the block
        // happens.
        val isFloatPermissionGranted = meetingControlViewModel.checkFloatWindowPermission(this)
        if (isFloatPermissionGranted) {
            minimize()
            block()
        } else {
            GNetPopup.Builder(this@InMeetingActivity)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asConfirm(
                    "",
                    getString(R.string.gnet_system_alert_permission),
                    getString(R.string.gnet_system_alert_permission_close),
                    getString(R.string.gnet_system_alert_permission_open),
                    {
                        meetingControlViewModel.requestPermission(this)
                    },
                    null,
                    false
                )?.show()
        }
    }

    private fun handleMeetingComponentVisibleChanged(
        meetingBarShow: Boolean? = null, subtitleOpen: Boolean? = null
    ) {
        // A null argument falls back to the current state. The subtitle flag is true when either
        // subtitle view is visible; for example, subtitleOpen = false with the AI subtitle view
        // visible still passes true.
        streamPoolViewDelegate.onMeetingComponentVisibleChanged(
            MeetingComponentVisibleConfig(
                meetingBarShow ?: isBarShowing,
                (subtitleOpen ?: (mSubtitleView.visibility == View.VISIBLE)) || mAISubtitleView.visibility == View.VISIBLE
            )
        )
    }

    /**
     * 初始化邀请组件
     */
    private fun initInviteWeight() {
        LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight start")
        TangInterface.featurePlugin?.initInviteWeight(object : IQSInviteCB {
            override fun call(users: List<QSInviteUserBean>) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight call users=$users")
                // Users without a phone number are dropped before the call request, and a missing
                // name becomes "user".
                audioViewModel.phoneCalls(users.filter {
                    it.phoneNum != null
                }.map {
                    val phone = it.phoneNum ?: "0"
                    val name = it.userName ?: "user"
                    PhoneCallBean(phone, name)
                })
            }

            override fun hangUp(users: List<QSInviteUserBean>) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight hangUp users=$users")
                // Hang-up requests filter and map users the same way the call requests do.
                audioViewModel.phoneHangUps(users.filter {
                    it.phoneNum != null
                }.map {
                    val phone = it.phoneNum ?: "0"
                    val name = it.userName ?: "user"
                    PhoneCallBean(phone, name)
                })
            }

            override fun openCallFail(code: Int, errorMsg: String) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openCallFail")
            }

            override fun openCallSuccess() {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openCallSuccess")
            }

            override fun openInviteFail(code: Int, errorMsg: String) {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openInviteFail")
            }

            override fun openInviteSuccess() {
                LogUtil.i("InMeetingActivity", "[InvitePlugin] initInviteWeight openInviteSuccess")
            }

            override fun updateInviteList(users: List<QSInviteUserBean>) {
                LogUtil.i(
                    "InMeetingActivity",
                    "[InvitePlugin] initInviteWeight updateInviteList users=$users"
                )
                // The invite list from the plugin replaces the list kept in the view model.
                inviteViewModel.updateInviteeList(users)
            }

        })
    }

    private fun InMeetingActivity.onAudioDeviceRouteChanged(it: AudioRoute) {
        // The selection popup is closed after any route change, so it never shows a stale route.
        audioDeviceSelectPopup?.dismiss()
        audioDeviceSelectPopup = null
    }

    private fun onToolMoreUpdateEvent(value: Long) {
        // Refreshed only while the sheet is open; the value is ignored.
        if (toolMoreDialog?.isShow == true) {
            updateToolMoreDialog(18)
        }
    }

    private fun onFloatViewClick(view: View) {
        // Blocked while reconnecting or after release, like the other toolbar clicks.
        if (!checkCanClick()) {
            return
        }
        handleFloatView()
    }

    private fun onStartPendingTask(start: Boolean) {
        if (start) {
            launch {
            }
        }
    }

    private fun onToolMoreRefreshEvent(value: Long) {
        updateToolMoreDialog(20)
    }

    private fun onMeetingInfoClick(view: View) {
        showMeetingInfoDialog()
    }

    private fun onOpenCustomerServiceClick(view: View) {
        customerViewModel.openCSUI(this)
    }

    private fun onCloseCustomerServiceClick(view: View) {
        customerViewModel.closeCS()
    }

    private fun onUserListToast(type: ToastType) {
        // Only type 0 toasts are shown, and only while the user list is open.
        if (type.type == 0 && userListFragment.isUserListShowing()) {
            showToast(type.msg)
        }
    }

    private fun onMediaPauseChanged(isPaused: Boolean) {
        // The pause overlay follows the custom-layout media pause state directly.
        gnetMediaPause.visibility = if (isPaused) View.VISIBLE else View.GONE
    }

    private fun onInteractionStateChanged(isShowing: Boolean) {
        // Registers an empty listener, which replaces any listener a previous caller left.
        updateToolMoreDialog(16) {
        }
        // When an interaction closes, the floating interaction view recomputes whether it may
        // show.
        if (!isShowing) {
            interactionFloatViewDelegate.updateVisible()
        }
    }

    private fun onBarragePosChanged(pos: Int?) {
        LogUtil.i("InMeetingActivity", "barrage pos changed: $pos")
        // position 0 shows rolling barrage, any other value (or none) the barrage list
        mChatRoomLayout.changeBarrageType(
            if (pos == 0) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST,
            5,
            true
        )
    }

    private fun onCloudDocSettingChanged(changed: Boolean) {
        if (changed) {
            // An older tip still on screen is dismissed first, so each settings change shows
            // exactly one tip, which must be closed with its button.
            if (cloudDocTipDialog?.isShow == true) {
                cloudDocTipDialog?.dismiss()
            }
            val view = GNetPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    getString(R_2.string.gnet_cloud_doc_setting_change_tip),
                    "",
                    getString(R_2.string.gnet_alert_dialog_sure),
                    null,
                    null,
                    true
                )
            cloudDocTipDialog = view
            view?.show()
        }
    }

    private fun onLiveChannelChanged(changed: Boolean) {
        // Every event shows the tip and refreshes the tool sheet; the flag is not checked.
        tipsViewDelegate.showLiveChannelTip()
        updateToolMoreDialog(1)
    }

    private fun onWebChatUnReadCountChanged(count: Long) {
        // Passes the unread count to the view model.
        meetingControlViewModel.onWebChatUnReadChanged(count)
    }

    private fun onSyncContentClick(view: View) {
        QsToast.show(this, getString(R_2.string.gnet_sync_content_displaying))
    }

    private fun onToolBarVisibleEvent(isShow: Boolean) {
        // Forwards the bar visibility event reported by the UI binding view model.
        onBarVisibleChanged(isShow)
    }

    private fun onToolMoreFlagChanged(flag: Boolean) {
        updateToolMoreDialog(2)
    }

    private fun onInteractionInfoChanged(info: InteractionInfo) {
        updateToolMoreDialog(3)
    }

    private fun onCountDownClick(view: View) {
        if (!checkCanClick()) {
            return
        }
        showCountDownPopup()
    }

    private fun onTitleBarTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            if (Rect().contains(x.toInt(), y.toInt())) {
                gnetMeetingTitleBarNameV.performClick()
                return true
            }
        }
        return false
    }

    private fun onWpsDocWatchClick(view: View) {
        handleTestWpsDocWatch()
    }

    private fun initMeetingToolBar() {
        // Builds the bottom toolbar delegate. Its handler routes each button to the matching view
        // model, dialog or activity, and onClickIntercept runs before every button.
        val delegate = MeetingToolBarViewDelegate(
            meetingToolBar,
            object : MeetingToolBarViewDelegate.ToolBarItemClickHandler {
                override fun onAudioItemHandled() {
                    LogUtil.i(
                        "InMeetingActivity",
                        "voice btn click, status: ${audioViewModel.audioStatusChangeEvent.value}"
                    )
                    // The click is handed to the view model with reason 2, and the result callback
                    // is left empty.
                    audioViewModel.handleVoiceClickEvent(2) { _, _ ->
                    }
                }

                override fun onClickIntercept(): Boolean {
                    // Each toolbar click pushes back the automatic bar hiding, then refuses the
                    // click while reconnecting or after release.
                    delayHideBar(4)
                    return checkCanClick()
                }

                override fun onDocShareItemHandled() {
                    LogUtil.i("InMeetingActivity", "doc share btn click")
                    // Without document permission a blocking tip is shown and the flow stops.
                    if (!shareViewModel.canUseDocuments()) {
                        GNetPopup.Builder(this@InMeetingActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm(
                                "",
                                getString(R_2.string.gent_cloud_doc_no_permission),
                                "",
                                getString(R_2.string.gnet_alert_dialog_sure),
                                null,
                                null,
                                true
                            )
                            ?.show()
                        return
                    }
                    // The checks run in order and the first match wins: a meeting-hub meeting that
                    // already has a share, then being in a live channel's parent room, then the
                    // share view model's own checks. The document picker opens only when all of
                    // them pass.
                    if (ConfigService.isMtgHubMeeting() && shareViewModel.hasShareStream()) {
                        showToast(getString(R_2.string.gnet_share_disable_for_meetinghub))
                    } else if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
                        showToast(getString(R_2.string.gnet_live_channle_share_disable))
                    } else if (shareViewModel.tryShareDocument(
                            this@InMeetingActivity,
                            streamPoolViewDelegate.isCurrentCustomPoolContainer()
                        )
                    ) {
                        DocumentSelectActivity.start(ShareViewModel.getContext())
                    }
                }

                override fun onMoreToolItemHandled() {
                    LogUtil.i("InMeetingActivity", "more btn click")
                    // While the sheet is open, a second tap is ignored.
                    if (moreToolDialog?.isShow == true) {
                        return
                    }
                    tipsViewDelegate.clearTip()
                    launch {
                    }
                    // A new sheet is built on every open with a config from
                    // getMoreToolBarConfig(1), replacing the previous dialog reference.
                    toolMoreDialog = ToolMoreDialog(this@InMeetingActivity, getMoreToolBarConfig(1))
                    moreToolDialog = GNetPopup.Builder(this@InMeetingActivity)
                        .isDestroyOnDismiss(true)
                        .hasStatusBar(false)
                        .hasShadowBg(true)
                        .enableDrag(false)
                        .asCustom(toolMoreDialog)
                        .show()
                    launch {
                    }
                }

                override fun onShareItemHandled(shareState: ShareState) {
                    LogUtil.i("InMeetingActivity", "share btn click")
                    shareStreamViewDelegate.handleStartShare()
                }

                override fun onUserItemHandled() {
                    LogUtil.i("InMeetingActivity", "user btn click")
                    val ti = TangInterface
                    // When the host app supplies its own user list, this activity's list is not
                    // opened and the app's callback is told whether this is a live meeting.
                    if (ti.meetingOptions().isUserListCustom) {
                        ti.meetingOptions().userListCallback
                            ?.onOpenUserList(this@InMeetingActivity, ConfigService.isLive())
                    } else {
                        showUserListDialog(4)
                    }
                    // In both cases the view model is told the user list was opened.
                    meetingControlViewModel.onUserListShowed()
                }

                override fun onVideoItemHandled() {
                    LogUtil.i("InMeetingActivity", "video btn click")
                    val group = findViewById<ViewGroup>(R_2.id.gnetClSnackBar)
                    // The snackbar container is passed so that permission prompts can show inside
                    // this screen.
                    videoViewModel.handleVideoClickEvent(permissionCheckHelper, group)
                }
            })
        // bind happens before the field is assigned, so code run during bind must not read
        // meetingToolBarViewDelegate.
        delegate.bind(this)
        meetingToolBarViewDelegate = delegate
    }

    private fun initPoolContainer() {
        // The pool delegate must exist before the share triggers and feature plugin in initView,
        // which call into it.
        streamPoolViewDelegate = StreamPoolViewDelegate(gnetMeetingContainer, gnetMediaPool, commentToolBar)
        if (isFromFloatPreMeeting) {
            // A restore from the floating window keeps the pool's pre-minimize state, and only a
            // fresh entry clears it.
            streamPoolViewDelegate.setRestoreFromPreAlviVan(true)
        } else {
            // 获取 StreamService，未注册时先创建并注册
            val manager = ServiceManager
            if (manager.serviceMap[StreamService::class.java] == null) {
                // StreamService is not a user service, and the inner check compares StreamService
                // with itself. So when none is registered, the StreamServiceFactory branch runs
                // and stores one instance under both StreamService and RoomStreamService.
                if (StreamService::class.java != UserService::class.java && StreamService::class.java != RoomUserService::class.java) {
                    if (StreamService::class.java != StreamService::class.java && StreamService::class.java != RoomStreamService::class.java) {
                        ServiceFactory.createAndPut(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
                    } else {
                        val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                    }
                } else {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
            }
            (manager.serviceMap[StreamService::class.java] as StreamService).clearPreAlviVanState()
        }
        // Added to the list so that releaseResources unbinds it with the other delegates.
        viewDelegateList.add(streamPoolViewDelegate)

        streamPoolViewDelegate.setDocumentClickHandler(object : DocumentMediaView.DocumentClickListener {
            override fun onOpenDoc() {
                DocumentSelectActivity.start(this@InMeetingActivity)
            }

            override fun onStopShare() {
                // Stopping from the document view uses reason code 7.
                shareViewModel.stopShareDocument(7)
            }

            override fun onShowToolBar() {
                toggleBar(2)
            }
        })

        streamPoolViewDelegate.setOperationHandler(object : StreamPoolViewDelegate.OperationHandler {
            override fun onFlingDown() {

            }

            override fun onSingleTap() {
                val status = commentViewModel.commentEditStatusOrHide
                LogUtil.i("InMeetingActivity", "onSingleTap::commentEditStatus==${status.name}")
                // While the comment panel is expanded, taps on the pool do not toggle the bar.
                if (status != CommentEditStatus.SHOW_AND_EXPAND) {
                    toggleBar(3)
                }
            }

            override fun onHandleRotateEnabled(enabled: Boolean) {
                    // The flag is stored first so that setRotateScreenView reads the new value.
                    rotateEnable = enabled
                setRotateScreenView()
            }

            override fun onHandleTopBottomEnabled(enabled: Boolean) {
                // The controller follows the pool delegate's request; nothing happens before the
                // delegate exists.
                if (enabled) {
                    wpsTopBottomBarViewDelegate?.show()
                } else {
                    wpsTopBottomBarViewDelegate?.hide()
                }
            }

        })
        streamPoolViewDelegate.bind(this)
    }

    private fun initShare() {
        // The observer is registered with observeForever and is not tied to this lifecycle. It
        // does nothing once the meeting has quit.
        shareViewModel.desktopSelfShareStatus.observeForever {
            if (meetingControlViewModel.meetingQuitBefore.value == true) return@observeForever
            // Subtitles are hidden while the user shares the desktop and brought back afterwards,
            // but only those whose view model says they are open.
            it.data?.let { isShare ->
                if (isShare) {
                    if (subtitleViewModel.isSubtitleOpen()) {
                        mSubtitleView.disableSubtitle()
                    }
                    if (aiSubtitleViewModel.isSubtitleOpen()) {
                        mAISubtitleView.disableSubtitle()
                    }
                } else {
                    if (subtitleViewModel.isSubtitleOpen()) {
                        mSubtitleView.enableSubtitle()
                    }
                    if (aiSubtitleViewModel.isSubtitleOpen()) {
                        updateSubtitleView(aiSubtitleViewModel.subtitleContentType)
                    }
                }
            }
        }
    }

    private fun isCanEndMeeting(): Boolean {
        // Only the main team, or a meeting without a team delegate, asks the view model. A
        // subgroup always gets false.
        return if (isTeamInvalidOrInMainTeam()) {
            val canEndMeeting = meetingControlViewModel.canEndMeeting(6)
            LogUtil.d("InMeetingActivity", "isCanEndMeeting::canEndMeeting==$canEndMeeting")
            canEndMeeting
        } else {
            LogUtil.d("InMeetingActivity", "isCanEndMeeting::false")
            false
        }

    }

    internal fun isChatDialogShow(isShowing: Boolean) {
        LogUtil.d("InMeetingActivity", "initSkinLayout::isShowing==$isShowing")
        // The pool background turns transparent while chat is open and half-transparent black
        // otherwise.
        if (isShowing) {
            gnetMediaPoolBg.setBackgroundResource(R.color.gnet_transparent)
        } else {
            gnetMediaPoolBg.setBackgroundResource(R.color.gnet_alpha_50_black)
        }
    }

    private fun isNeedSwitchCamera() {
        // The button is visible only with at least two cameras, regardless of the video state.
        if (VideoDeviceManager.getInstance().Count() <= 1L) {
            gnetMeetingTitleBarSwitchCamera.visibility = View.GONE
        } else {
            gnetMeetingTitleBarSwitchCamera.visibility = View.VISIBLE

        }
    }

    private fun isNetworkAvailable(): Boolean {
        //正在断开重连时,不给点击了
        if (meetingControlViewModel.isDisconnecting()) {
            QsToast.show(this@InMeetingActivity, getString(R.string.gnet_meeting_reconnect_click_tip))
            return true
        }
        return false
    }

    private fun isShowMinimizeButton(): Boolean {
        // Comes from the SDK meeting options and decides whether the minimize button is shown at
        // all.
        return TangInterface.meetingOptions().minimizeEnabled
    }

    private fun isTeamInvalidOrInMainTeam(): Boolean {
        // A null delegate counts as the main team. This is the training case, where initData never
        // assigns one.
        return meetingTeamViewDelegate?.isInMainTeam() ?: true
    }

    private fun minimize() {
        LogUtil.i("InMeetingActivity", "minimize() invoked")
        // The status is set to minimized before anything is released, so later checks of
        // isMinimized see the new state.
        meetingControlViewModel.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.MIN
        val desktopShareData = shareViewModel.desktopSelfShareStatus.value
        // A running self desktop share gets its own floating indicator.
        if (desktopShareData?.data == true) {
            floatWindowManager.showDesktopShareFloat()
        }
        // 获取 StreamService，未注册时先创建并注册
        val manager = ServiceManager
        if (manager.serviceMap[StreamService::class.java] == null) {
            // As in initPoolContainer, the checks lead to the StreamServiceFactory branch, which
            // registers one instance under both stream keys when none exists.
            if (StreamService::class.java != UserService::class.java && StreamService::class.java != RoomUserService::class.java) {
                if (StreamService::class.java != StreamService::class.java && StreamService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        (manager.serviceMap[StreamService::class.java] as StreamService).syncPreAlviVanView()
        // The pool is released and the float view is shown before finish. onPause then sees a
        // minimized meeting and does not exit it.
        streamPoolViewDelegate.release(2)
        launch {
            floatWindowManager.showFloatView()
        }
        finish()
    }

    /**
     * 显示或隐藏bar
     */
    private fun onBarVisibleChanged(isShow: Boolean) {
        // Stored first, because setRotateScreenView and handleMeetingComponentVisibleChanged below
        // read it.
        isBarShowing = isShow
        wpsTopBottomBarViewDelegate?.setImageRes(isShow)
        // 判断是否为横屏模式
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val orientationStr = if (isLandscape) "LANDSCAPE" else "PORTRAIT"
        LogUtil.i(
            "InMeetingActivity",
            "onBarVisibleChanged: isBarShowing=$isShow, orientation=$orientationStr, manufacturer=${Build.MANUFACTURER}, model=${Build.MODEL}, userListShowing=${userListFragment.isUserListShowing()}"
        )
        // A shown bar hides the overlays it would cover: the speaking list, the record status, the
        // sync tag, the timer and the chat layout. The status bar is shown only in portrait.
        if (isShow) {
            speakingListContainer.visibility = View.GONE
            gnetMeetingRecordLiveStatusContainer.visibility = View.INVISIBLE
            gnetAisubtitleStatusContainer.visibility = View.VISIBLE
            gnetSynTag.visibility = View.GONE
            gnetMarketTimer.visibility = View.GONE
            mChatRoomLayout.setChatRoomLayoutVisibility(false)
            if (isLandscape) {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏显示，横屏模式，隐藏系统状态栏")
                hideStatusBar()
            } else {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏显示，竖屏模式，显示系统状态栏")
                showStatusBar()
            }
            hideCountDownLayout()
        } else {
            // A hidden bar brings back the chat layout when barrage is on. The status bar is
            // hidden unless the user list is open, which needs the status bar.
            mChatRoomLayout.setChatRoomLayoutVisibility(
                ConfigService.isBarrageOn,
                3
            )
            // 检查用户列表是否显示，如果显示则不隐藏系统状态栏
            val userListShowing = userListFragment.isUserListShowing()
            if (!userListShowing) {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏隐藏，用户列表未显示，隐藏系统状态栏 (orientation=$orientationStr)")
                hideStatusBar()
            } else {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏隐藏，但用户列表显示中，保持当前状态栏状态")
            }
            gnetMeetingRecordLiveStatusContainer.visibility = View.VISIBLE
            gnetAisubtitleStatusContainer.visibility = View.INVISIBLE
            val isDisconnecting = meetingControlViewModel.isDisconnecting()
            // Record and live tips, the sync tag and the timer appear only while connected and not
            // quitting.
            if (!isDisconnecting && !isQuit && !isQuitBefore) {
                if (ConfigService.isLive()) {
                    tipsViewDelegate.showLiveRecordTip()
                } else {
                    tipsViewDelegate.showRecordTip()
                }
                if (meetingControlViewModel.isSyncMode()) {
                    gnetSynTag.visibility = View.VISIBLE
                    gnetMarketTimer.visibility = View.GONE
                } else {
                    gnetMarketTimer.visibility = View.VISIBLE
                }

            }
            // The countdown layout is reconsidered each time the bar hides; see
            // showCountDownLayout.
            showCountDownLayout()
        }
        setRotateScreenView()
        commentToolBar.updateMeetingTabBarShow(isShow)
        // The speaking list is allowed only while the bar is hidden.
        meetingToolBarEnable = !isShow
        handleMeetingComponentVisibleChanged(isShow)
    }

    private fun checkMeetingToolBarEnable(enable: Boolean) {
        meetingToolBarEnable = enable
    }

    private fun onFileShareStateInner(shareFileData: ShareFileData?) {
        LogUtil.i("InMeetingActivity", "[FileSharePlugin] onFileShareState fileId=${shareFileData?.fileId}")

        // Nothing happens when document rendering is unsupported, so the stored file and the mode
        // stay as they were.
        if (!ConfigService.canSupportRenderWpsDoc(3)) {
            return
        }
        val tangInterface = TangInterface
        // Slot 2 holds the current file, or null when the share closes.
        tangInterface.setShareFileData(2, shareFileData)
        if (shareFileData != null) {
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] file share is open")
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] switch to wps doc share mode")
            // Document share mode turns on only for a document that is that type, or in test watch
            // mode.
            ConfigService.setWpsDocShareMode(shareViewModel.isDocumentWps() || tangInterface.isTestWpsDocWatch, 5)
        } else {
            // A closed share also ends test watch mode, stops the document share with reason 5 and
            // leaves document share mode.
            tangInterface.isTestWpsDocWatch = false
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] file share is close")
            shareViewModel.stopShareDocument(5)
            if (ConfigService.isWpsDocShareMode(6)) {
                LogUtil.i("InMeetingActivity", "[FileSharePlugin] exit wps doc share mode")
                ConfigService.setWpsDocShareMode(false, 6)
            }
        }
        // The view is refreshed only when the file id changes. For example, a previous id of 1 and
        // a new null share refreshes it, while the same id arriving twice does not.
        ConfigService.setRefreshWpsDocView(preShareFileData?.fileId != shareFileData?.fileId, 1)
        this.preShareFileData = shareFileData
    }

    private fun setMeetingExitBarText(isCanEndMeeting: Boolean) {
        // Only the main team can show the "end meeting" wording. In a subgroup the button always
        // reads "leave".
        mTopBar.getMeetingTitleBarExit().text = if (isTeamInvalidOrInMainTeam()) {
            if (isCanEndMeeting) {
                getString(R.string.gnet_quit_meeting_end)
            } else {
                getString(R.string.gnet_quit_meeting)
            }
        } else {
            getString(R.string.gnet_quit_meeting)
        }
    }

    private fun setRotateScreenView() {
        // The rotate button shows in document share mode, or when rotation is enabled while the
        // bar is visible. For example, with rotation enabled and the bar hidden, it is hidden.
        val show = ConfigService.isWpsDocShareMode(5)
                || (rotateEnable && isBarShowing)
        rotateViewDelegate?.let {
            if (show) {
                it.show()
            } else {
                it.hide()
            }
        }
    }

    /**
     * 设置底部导航栏 insets 处理
     * 处理横屏模式下左右刘海屏的底部导航栏 padding
     */
    private fun setupNavigationBarInsets() {
        // 为底部容器设置 WindowInsets 监听器，处理横屏时底部导航栏的 padding
        ViewCompat.setOnApplyWindowInsetsListener(meetingToolBar) { view, insets ->
            applyNavigationBarInsets(view, insets)
        }
    }

    /**
     * 应用底部导航栏 insets 到指定 view
     * @param view 需要应用 insets 的 view
     * @param insets WindowInsetsCompat
     * @return 处理后的 WindowInsetsCompat
     */
    private fun applyNavigationBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // A left cutout sets left padding to its width and bottom padding to the navigation bar
        // height. A right cutout sets right padding. The bottom padding is nonzero only when a
        // left cutout exists; for example, left 0 and right 80 give right padding 80 and bottom 0.
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        var paddingBottom = 0
        var isModify = false
        if (cutoutInsets.left > 0) {
            paddingBottom = navigationBarInsets.bottom
            view.setPadding(cutoutInsets.left, 0, view.paddingRight, paddingBottom)
            isModify = true
        }
        if (cutoutInsets.right > 0) {
            view.setPadding(view.paddingLeft, 0, cutoutInsets.right, paddingBottom)
            isModify = true
        }
        LogUtil.i("InMeetingActivity", "上 = $paddingBottom 下 = $paddingBottom 左 = ${view.paddingLeft} 右 = ${view.paddingRight}")
        if (isModify) {
            LogUtil.i("InMeetingActivity", "底部导航栏高度 = $paddingBottom 左 = ${view.paddingLeft} 右 = ${view.paddingRight}")
            // Any side cutout enables the speaking list. The insets are returned without being
            // consumed, so child views still receive them.
            checkMeetingToolBarEnable(true)
        }
        return insets
    }

    /**
     * 显示ToolBar
     */
    private fun showBar(pos: Int) {
        LogUtil.i("InMeetingActivity", "showBar::pos==$pos")
        // The position is only logged; the bar delegate does the work.
        meetingBarViewDelegate.showBar(pos)
    }

    private fun showChatDialog(
        hostCoHostUserId: Long,
        isAllowPrivateChat: Boolean,
        msgId: Long,
        type: Int
    ) {
        var localHostCoHostUserId = hostCoHostUserId
        var localIsAllowPrivateChat = isAllowPrivateChat
        LogUtil.d("InMeetingActivity", "showChatDialog::pos==$type")
        // When private chat is not allowed, the host situation decides: with exactly one host or
        // co-host that user becomes the chat target, and with both a host and a co-host the user
        // list opens instead of chat.
        if (!isAllowPrivateChat) {
            val hostOrCoHostResult =
                meetingControlViewModel.checkLessThanOneHostOrCoHostInMeeting()
            if (hostOrCoHostResult is GNetUser.HostOrCoHostResult.LessThanOneHostOrCoHost) {
                localHostCoHostUserId = hostOrCoHostResult.user.userId
                localIsAllowPrivateChat = meetingControlViewModel.isChatAllowed(hostOrCoHostResult.user)
            } else if (hostOrCoHostResult == GNetUser.HostOrCoHostResult.HasHostAndCoHost) {
                showUserListDialog(6)
                return
            }
        }

        // Any other host result keeps the passed-in target and permission.
        ChatDialog.showChatDialog(chatDialog,
            this,
            AppResources.id.chat_container,
            localHostCoHostUserId,
            localIsAllowPrivateChat,
            msgId,
            type
        )
    }

    private fun showCountDownLayout() {
        // The team delegate can take over the countdown, for example inside a subgroup. The
        // countdown is then hidden and released.
        if (meetingTeamViewDelegate != null && meetingTeamViewDelegate!!.interceptMeetingCountDown()) {
            gnetCountDown.visibility = View.GONE
            gnetCountDown.release()
        } else {
            val secondaryResp =
                meetingControlViewModel.secondaryData.value
            val couponCount =
                meetingControlViewModel.couponCount.value ?: 0
            if (null != secondaryResp) {
                // The countdown shows only when freeConfCountdownShow is 1, and it is started only
                // once; a running countdown is not restarted.
                if (secondaryResp.freeConfCountdownShow == 1) {
                    gnetCountDown.visibility = View.VISIBLE
                    if (!gnetCountDown.isCountDownStart) {
                        val requestTime =
                            secondaryResp.requestTime ?: 0L
                        val serverUnixTime = secondaryResp.serverUnixTime
                        val endUnixTime = secondaryResp.endUnixTime
                        if (null != endUnixTime && null != serverUnixTime
                            && endUnixTime > 0L && serverUnixTime > 0L
                        ) {
                            // Remaining time = end - server + request time. For example, end 1000,
                            // server 400 and request 50 give 650. A result of 0 or less logs an
                            // error and returns before updating the meeting card.
                            val timeToFinish =
                                endUnixTime - serverUnixTime + requestTime
                            if (timeToFinish > 0L) {
                                gnetCountDown.startCountDown(
                                    timeToFinish,
                                    (secondaryResp.freeConfCountdownMin ?: 10).toInt(),
                                    object : ClockView.ClockListener {
                                        override fun onCountDownNotice() {
                                            // The notice opens the coupon popup only while the
                                            // countdown is visible and the bar is hidden.
                                            if (gnetCountDown.visibility == View.VISIBLE && !isBarShowing) {
                                                LogUtil.i("InMeetingActivity", "onCountDownNotice")
                                                showCountDownPopup()
                                            }
                                        }

                                        override fun onCountDownFinish() {
                                            LogUtil.i("InMeetingActivity", "onCountDownFinish")
                                        }
                                    })
                            } else {
                                LogUtil.e(
                                    "InMeetingActivity",
                                    "data illegal serverUnixTime=$serverUnixTime  endUnixTime=$endUnixTime"
                                )
                                return
                            }
                        } else {
                            // With missing or non-positive times only an error is logged; the card
                            // below is still updated.
                            LogUtil.e(
                                "InMeetingActivity",
                                "data illegal serverUnixTime=$serverUnixTime  endUnixTime=$endUnixTime"
                            )
                        }
                    }
                } else {
                    gnetCountDown.visibility = View.GONE
                    gnetCountDown.release()
                }
                // Skipped when no secondary data has arrived yet.
                gnetCountDown.updateMeetingCard(couponCount)
            }
        }
    }

    private fun showCountDownPopup() {
        // 判断是否有使用或者升级优惠券的权限
        if (!meetingControlViewModel.canUseOrUpgradeCoup()) {
            return
        }
        // A second tap closes the open popup instead of building another one.
        if (mCountDownPopup != null && mCountDownPopup!!.isShow) {
            mCountDownPopup?.dismiss()
        } else {
            val popupPosition = PopupPosition.Right
            val couponCount =
                meetingControlViewModel.couponCount.value ?: 0
            val secondaryResp =
                meetingControlViewModel.secondaryData.value
            // The popup is anchored to the right of the countdown layout and lets touches pass
            // through. It is kept after dismissal, so it is rebuilt only when the user taps while
            // it is not showing.
            mCountDownPopup = GNetPopup.Builder(this)
                .hasShadowBg(false)
                .isDestroyOnDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isClickThrough(true)
                .hasStatusBar(false)
                .atView(mCountDownLayout)
                .popupPosition(popupPosition)
                .asCustom(
                    CountDownPopupView(
                        this, couponCount,
                        mCountDownLayout.width,
                        object : CountDownPopupView.OnPopupClickListener {
                            override fun onUseCoupon() {
                                mCountDownPopup?.dismiss()
                                meetingControlViewModel.useCoupon()
                            }

                            override fun onUpgrade() {
                                mCountDownPopup?.dismiss()
                                // Upgrading opens the buy link from the secondary data captured
                                // when the popup was built. An empty link is only logged.
                                secondaryResp?.let { resp ->
                                    if (!resp.buyUrl.isNullOrEmpty()) {
                                        LogUtil.i("InMeetingActivity", "buyUrl:${resp.buyUrl}")
                                        meetingControlViewModel.openCoupUrl(resp.buyUrl)
                                    } else {
                                        LogUtil.i("InMeetingActivity", "buyUrl is null or empty")
                                    }
                                }
                            }
                        })
                )
            mCountDownPopup?.show()
        }
    }

    private fun showExitDialog() {
        // After an SDK quit no exit dialog is shown.
        if (isQuitBefore) {
            return
        }
        val isHostOrCoHost = meetingControlViewModel.checkCanEndMeetingByRole()
        // The cases are checked in order: cloud-event host, client live host, host while
        // recording, everyone else. A host in a cloud-event meeting never sees the record exit
        // dialog.
        when {
            ConfigService.isFromCloudEvent() && isHostOrCoHost -> {
                showLiveExitDialog(clickListener = object : CustomExitMeetingDialog.ClickListener {
                    override fun onDismiss() {
                        isDialogExitShowing = false
                    }

                    override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
                        LogUtil.i("InMeetingActivity", "onExitBtnClicked()")
                        handleExit(isFinishMeeting)
                    }
                })
            }
            ConfigService.isLiveFromClient() && isHostOrCoHost -> {
                val config =
                    CustomExitMeetingDialog.Config().apply { canEndMeeting = isCanEndMeeting() }
                showLiveExitDialog(config = config, clickListener = getExitMeetingClick())
            }
            isHostOrCoHost && recordViewModel.isRecording() -> {
                showRecordExitDialog()
            }
            else -> {
                showNormalExitDialog()
            }
        }
    }

    private fun showFinalExitDialog() {
        // Transferring the host role opens the user list, and the exit button calls
        // realExitMeeting.
        val exitMeetingDialog = FinalExitMeetingDialog(this, object : FinalExitMeetingDialog.OnClickListener {
            override fun onTransformHost() {
                showUserListDialog(2)
            }

            override fun onExitBtnClicked() {
                meetingControlViewModel.realExitMeeting()
            }
        })
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(exitMeetingDialog)
            .show()
    }

    private fun showLiveExitDialog(
        config: CustomExitMeetingDialog.Config = CustomExitMeetingDialog.Config(),
        clickListener: CustomExitMeetingDialog.ClickListener
    ) {
        // Shared guard with the other exit dialogs. The dismiss runnable does the actual leaving.
        if (isDialogExitShowing) {
            return
        }
        val dialog =
            CustomExitMeetingDialog(this@InMeetingActivity, config, clickListener)
        dialog.dismissWith(liveDismiss)
        showPopup(dialog)
    }

    private fun showMaxConfDialog() {
        // The title uses the conference's scale threshold, or 500 when there is none.
        val content = getString(
            AppResources.string.gnet_big_conf_alert_title,
            ConfigService.getCmdline()?.scaleThreshold ?: 500
        )
        val contentMsg: SpannableStringBuilder
        val service: TangService = TangService.getInstance()
        // The master gets an empty bullet text; others get the message with the host role name.
        if (service.isMaster) {
            contentMsg = GnetUtils.addBulletSpan(ContextCompat.getColor(TangSdkApp.appContext, AppResources.color.gnet_alert_dialog_text_gray), "")
        } else {
            contentMsg = GnetUtils.addBulletSpan(ContextCompat.getColor(TangSdkApp.appContext, AppResources.color.gnet_alert_dialog_text_gray), StringResUtils.getStringWithHostRoleName(TangSdkApp.appContext, AppResources.string.gnet_big_conf_alert_msg3, "getString(...)"))
        }

        val dialog = GNetPopup.Builder(this).asConfirm(
            content,
            contentMsg,
            "",
            getString(AppResources.string.gnet_alert_dialog_sure),
            null,
            null,
            true
        )
        dialog?.show()
        // The conference id is stored so that onMeetingInfoChanged does not show this dialog again
        // for the same conference.
        ConfigService.getCmdline()?.let {
            it.confId?.let { confId ->
                LogUtil.i("MeetingViewModel", "showMaxConfDialog")
                PersistUtil.getInstance().putString(meetingControlViewModel.lastMaxConfIdKey, confId)
            }
        }
    }

    private fun showMeetingEndTip(tipString: String) {
        // The dialog cannot be dismissed with back or by tapping outside; confirming exits the
        // meeting.
        val dialog = GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                getString(AppResources.string.gnet_prompt),
                tipString,
                "",
                getString(AppResources.string.gnet_dialog_sure),
                {
                    // 退出会议
                    meetingControlViewModel.exitMeeting()
                },
                null,
                true
            )
        dialog?.show()
    }

    private fun showMeetingErrorTip(tipString: String) {
        // The view model's quit flag is set before the dialog shows.
        meetingControlViewModel.meetingQuit = true
        val dialog = GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                getString(AppResources.string.gnet_prompt),
                getString(AppResources.string.gnet_error_tip_server_common_error),
                "",
                getString(AppResources.string.gnet_dialog_sure),
                {
                    // A repeated confirm does not call exitMeeting twice.
                    if (!isLeavingMeeting) {
                        isLeavingMeeting = true
                        meetingControlViewModel.exitMeeting()
                    }
                },
                null,
                true
            )
        dialog?.show()
    }

    private fun showMeetingInfoDialog() {
        meetingInfoDialog = MeetingInfoDialog(this, object : MeetingInfoDialog.OnClickListener {
            override fun onCopyInfoClicked() {
                meetingControlViewModel.getMeetingInfo(
                    CopyInfoClickedHandler(this@InMeetingActivity)
                )
            }

            override fun onCopyLinkClicked() {
                // Cloud-event meetings copy the guest link, training copies the student link, and
                // other meetings copy the invite link.
                val link =
                    if (meetingControlViewModel.isCloudEvent()) {
                        meetingControlViewModel.meetingGuestLink
                    } else {
                        if (ConfigService.isTraining()) {
                            // 培训模式下复制学员链接
                            ConfigService.getStudentLink()
                        } else {
                            meetingControlViewModel.meetingInviteLink
                        }
                    }
                SystemUtils.copyText(this@InMeetingActivity, link)
                QsToast.show(this@InMeetingActivity, getString(AppResources.string.gnet_meeting_conf_info_copied))
            }
        })

        // The status bar is kept only in portrait.
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .isClickThrough(false)
            .enableDrag(false)
            .asCustom(meetingInfoDialog)
            .show()
    }

    private fun showNormalExitDialog() {
        if (isDialogExitShowing) {
            return
        }
        // The normal dialog attaches normalDismiss, which performs the exit after the user's
        // choice has been recorded.
        GNetPopup.Builder(this).isDestroyOnDismiss(true).hasStatusBar(true).hasShadowBg(true).hasBlurBg(true).hasNavigationBar(false).isClickThrough(false).asCustom(
            CustomExitMeetingDialog(this, CustomExitMeetingDialog.Config().apply { canEndMeeting = isCanEndMeeting() }, getExitMeetingClick()).also {
                it.dismissWith(normalDismiss)
            }
        ).show()
        isDialogExitShowing = true
    }

    private fun showNotSwitchRecordDialog() {
        LogUtil.i("InMeetingActivity", "showSwitchSmartSummaryConfirmDialog")
        if (notSwitchRecordDialog?.isShow == true) {
            notSwitchRecordDialog?.dismiss()
        }
        // Both buttons do nothing, and the dialog cannot be dismissed by back or outside taps, so
        // the user has to press a button.
        notSwitchRecordDialog =
            GNetPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(
                    getString(AppResources.string.gnet_tool_not_switch_record_title),
                    getString(AppResources.string.gnet_tool_not_switch_record_content),
                    getString(AppResources.string.gnet_cancel),
                    getString(AppResources.string.gnet_sure),
                    {},
                    {},
                    true
                )
        notSwitchRecordDialog?.show()
    }

    private fun showPopup(dialog: CustomExitMeetingDialog) {
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .hasBlurBg(true)
            .hasNavigationBar(false)
            .isClickThrough(false)
            .asCustom(dialog)
            .show()
        // The guard is set after show, for every exit dialog routed through here.
        isDialogExitShowing = true
    }

    private fun showRecordExitDialog() {
        if (isDialogExitShowing) {
            return
        }
        // 由弹窗回调设置，关闭弹窗时决定是否停止录制
        val isStopRecord = Ref.BooleanRef()
        val dialog = CustomExitMeetingDialog(this, click = ExitDialogClickListener(isStopRecord, this))
        dialog.dismissWith {
            if (!isQuit) {
                hideStatusBar()
            } else {
                if (isQuitBefore) {
                    return@dismissWith
                }
                // Recording is stopped only when leaving with the stop option. Ending the meeting
                // does not stop it here.
                if (!isEndMeeting && isStopRecord.element) {
                    recordViewModel.stopRecord()
                }
                if (isEndMeeting) {
                    meetingControlViewModel.endMeeting()
                } else {
                    meetingControlViewModel.exitMeeting()
                }
                // 强制清理所有状态
                InteractionHelper.clearAllStatus()
            }
        }
        showPopup(dialog)
    }

    internal fun updateToolBarMoreDot(config: ToolMoreDialog.Config? = null) {
        // The dot is on when there is a chat or waiting-room message. With a config that has the
        // waiting room on, a nonzero sum of message and user counts also counts; for example, 0
        // messages and 2 users turn it on.
        val toolMoreMsgData = meetingControlViewModel.toolMoreMsgResult.value
        var hasMoreMsg =
            (toolMoreMsgData?.hasChatMsg ?: false) || (toolMoreMsgData?.hasWaitingRoomMsg ?: false)

        if (config != null && toolMoreMsgData != null && !hasMoreMsg && config.isWaitingRoomOn) {
            hasMoreMsg =
                toolMoreMsgData.waitingRoomMsgCount + toolMoreMsgData.waitingRoomUserCount > 0
        }

        // 首次开启视频标注显示红点
        if (videoAnnotationViewModel.isVideoAnnotationEnable() && PersistUtil.getInstance()
                .getInt("hasShowVideoAnnotationRedDot") <= 0) {
            hasMoreMsg = true
        }
        if (liveChannelViewModel.needShowLiveChannelRedDot()) hasMoreMsg = true

        if (config?.isShowRewardRedDot == true) hasMoreMsg = true
        meetingToolBarViewDelegate.showMoreDot(hasMoreMsg)
    }

    private fun showSmartSummaryPromotionDialog(
        meetAiSummary: ToolsDetail?,
        onStart: () -> Unit,
    ) {
        LogUtil.d("InMeetingActivity", "showSmartSummaryPromotionDialog::meetAiSummary==$meetAiSummary")
        // An open promotion dialog is replaced, so only one is shown.
        if (smartSummaryPromotionDialog?.isShow == true) smartSummaryPromotionDialog?.dismiss()

        val isWebinar = ConfigService.isPersonalModel()
        // onStart runs through the callback when the user chooses to start.
        smartSummaryPromotionDialog = SmartSummaryPromotionDialog(
            this, meetAiSummary, isWebinar, SmartSummaryPromotionCallback(
                startCallback = onStart, activity = this
            )
        )
        GNetPopup.Builder(this).isDestroyOnDismiss(true).hasStatusBar(false).hasShadowBg(true)
            .asCustom(smartSummaryPromotionDialog).show()
    }

    private fun showSwitchRecordConfirmDialog(action: () -> Unit) {
        LogUtil.i("InMeetingActivity", "showSwitchRecordConfirmDialog")
        // Only a confirm runs the action; cancel does nothing.
        if (switchRecordConfirmDialog?.isShow == true) switchRecordConfirmDialog?.dismiss()
        switchRecordConfirmDialog = GNetPopup.Builder(this).dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asConfirm(
                getString(AppResources.string.gnet_tool_switch_record_title),
                getString(AppResources.string.gnet_tool_switch_record_content),
                getString(AppResources.string.gnet_cancel),
                getString(AppResources.string.gnet_sure),
                { action.invoke() },
                {
                    // no-op
                },
                false
            )
        switchRecordConfirmDialog?.show()
    }

    private fun showSwitchSmartSummaryConfirmDialog(action: () -> Unit) {
        LogUtil.i("InMeetingActivity", "showSwitchSmartSummaryConfirmDialog")
        // Same pattern as the record confirm dialog: only a confirm starts smart summary.
        if (switchSmartSummaryConfirmDialog?.isShow == true) switchSmartSummaryConfirmDialog?.dismiss()
        switchSmartSummaryConfirmDialog =
            GNetPopup.Builder(this@InMeetingActivity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).asConfirm(
                    getString(AppResources.string.gnet_tool_switch_smart_summary_title),
                    getString(AppResources.string.gnet_tool_switch_smart_summary_content),
                    getString(AppResources.string.gnet_cancel),
                    getString(AppResources.string.gnet_sure),
                    { action.invoke() },
                    {
                        // no-op
                    },
                    false
                )
        switchSmartSummaryConfirmDialog?.show()
    }

    private fun showUserListDialog(position: Int) {
        LogUtil.d("InMeetingActivity", "showUserListDialog::pos==$position")
        // The position is only logged; the list always slides up from the bottom.
        userListFragment.slideBottom()
    }

    private fun toggleBar(from: Int) {
        LogUtil.i("InMeetingActivity", "toggleBar::pos==$from")
        // Toggles the bar through the delegate. onBarVisibleChanged then follows from the UI
        // binding event.
        meetingBarViewDelegate.toggleBar(from)
    }

    private fun updateToolMoreDialog(position: Int, listener: OnDataUpdatedListener? = null) {
        // After release no refresh is queued.
        if (hasReleased) {
            return
        }
        LogUtil.d("InMeetingActivity", "updateToolMoreDialog::pos==$position;Barrage")
        mListener = listener
        // Posting through the decor view runs the rebuild on the UI thread after the current work
        // has finished.
        window.decorView.post(updateModelDataRunnable)
    }

    private fun triggerWpsDocShare(shareFileData: ShareFileData, isAutoShare: Boolean) {
        // Slot 1 holds the file selected for sharing.
        TangInterface.setSelectedShareFileData(1, shareFileData)

        // The top activity may be the document picker rather than this screen, so the checks are
        // shown over whatever is on top.
        val topActivity = ActivityUtils.getTopActivity() as Activity

        // The share starts only if the rob check passes and the view model allows the share;
        // either failure ends the flow silently.
        selectViewModel.executeRobCheckBeforeShare(topActivity) { res ->
            LogUtil.d("InMeetingActivity", "executeRobCheckBeforeShare::doc-result==$res")
            if (!res) return@executeRobCheckBeforeShare
            if (!selectViewModel.tryShareDocument(topActivity)) return@executeRobCheckBeforeShare

            selectViewModel.startShareWpsDoc(shareFileData)
        }
    }

    private fun updateSubtitleView(type: AISubtitleService.Companion.AISubtitleContentType) {
        // The content type picks which lines are shown: source and target for DUAL, one of them
        // for ONLY_SOURCE or ONLY_TARGET, and NONE disables the view.
        when (type) {
            AISubtitleService.Companion.AISubtitleContentType.DUAL -> {
                mAISubtitleView.updateSubtitleContentType(
                    isShowSource = true, isShowTarget = true
                )
            }

            AISubtitleService.Companion.AISubtitleContentType.NONE -> {
                mAISubtitleView.disableSubtitle()
            }

            AISubtitleService.Companion.AISubtitleContentType.ONLY_SOURCE -> {
                mAISubtitleView.updateSubtitleContentType(
                    isShowSource = true, isShowTarget = false
                )
            }

            AISubtitleService.Companion.AISubtitleContentType.ONLY_TARGET -> {
                mAISubtitleView.updateSubtitleContentType(
                    isShowSource = false, isShowTarget = true
                )
            }

            else -> {}
        }
        // Closing the view sets the content type to NONE in the view model instead of hiding the
        // view directly.
        mAISubtitleView.setAISubtitleCloseClick {
            aiSubtitleViewModel.setSubtitleContentType(
                AISubtitleService.Companion.AISubtitleContentType.NONE
            )
        }
    }

    private fun updateTipWarning(isReconnecting: Boolean) {
        // The bar shows the "network connecting" text; false only hides it.
        if (isReconnecting) {
            clTipWarning.visibility = View.VISIBLE
            tipWarning.text = getString(AppResources.string.gnet_meeting_network_connecting)
        } else {
            clTipWarning.visibility = View.GONE
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun dataObserver() {
        LogUtil.i("InMeetingActivity", "dataObserver()")
        // A meeting that already quit finishes at once, and none of the observers are registered.
        if (meetingControlViewModel.meetingQuitBefore.value == true) {
            LogUtil.e("InMeetingActivity", "meeting quit before")
            finish()
            return
        }
        // A lock change only refreshes the rotate button.
        meetingControlViewModel.lockChange.observe(this) {
            setRotateScreenView()
        }
        roomStateViewModel.shareEnable.observe(this) {
            setRotateScreenView()
        }
        speakingViewModel.speakingList.observe(this) { onSpeakingListChanged(this, it) }
        meetingControlViewModel.meetingMsgChange.observe(this) { onUserDotChanged(this, it) }
        meetingControlViewModel.toolMoreMsgResult.observe(this) { onToolMoreMsgChanged(this, it) }
        // Null secondary data is skipped.
        meetingControlViewModel.secondaryData.observe(this) { secondaryResp ->
            secondaryResp?.let { onSecondaryRespChanged(this, it) }
        }
        meetingControlViewModel.couponCount.observe(this) { onCountDownChanged(this, it) }
        meetingControlViewModel.couponUseResult.observe(this) { onCancelTipChanged(this, it) }
        // Registered with observeForever, so this runs even when the activity is in the
        // background.
        meetingControlViewModel.meetingQuitBefore.observeForever {
            finish()
        }

        // Exits only a conference still created: the SDK's quit (kick >= 0) has already cleared the
        // flag and released the services, and a forced exit would build them anew (flag set again).
        // The meeting's config is released by MeetingService.finishMeeting, after the host app heard
        // the ids: a quit of -1 comes while a meeting-ended notice still waits for its 确定.
        meetingControlViewModel.meetingQuitChange.observeForever { kick ->
            TangInterface.exitConference()
            finish()
        }

        meetingControlViewModel.roleChanged.observe(this) { role ->
            onRoleChanged(this, role?.toInt())
        }
        meetingControlViewModel.redEnvelopeConfig.observe(this) {
            onRedEnvelopeConfigChanged(this, it)
        }
        meetingControlViewModel.waitingRoomSwitch.observe(this) {
            onWaitingRoomSwitchChanged(this, it)
        }
        videoViewModel.videoControlResult.observe(this) { onVideoStatusChanged(this, it) }
        meetingReconnectViewModel.checkServerFailedEvent.observe(this) {
            onServerCheckResult(this, it)
        }
        meetingReconnectViewModel.networkErrorEvent.observe(this) {
            onMeetingErrorCodeChanged(this, it)
        }
        meetingControlViewModel.meetingStatusChange.observe(this) { status ->
            onMeetingStatusChanged(this, status)
        }
        meetingControlViewModel.meetingReadyChange.observe(this) {
            setRotateScreenView()
        }

        meetingControlViewModel.syncStatusChange.observe(this) {
            // The screen-rotation view is refreshed for every status.
            onSyncStatusChanged(this, it)
            setRotateScreenView()
        }
        meetingControlViewModel.poolModeChangeEvent.observe(this) {
            // The flag is set before the toast and refresh, and is cleared when the pool container
            // is released.
            isPoolModeChanging = true
            onPoolModeChanged(this, it)
        }
        meetingControlViewModel.rollCallData.observe(this) {
            onRollCallData(it)
        }
        meetingControlViewModel.rollCallResult.observe(this) { resCode ->
            onRollCallResult(resCode)
        }
        meetingControlViewModel.headChange.observe(this) {
            onHeadSetData(it)
        }
        meetingControlViewModel.userOperateResult.observe(this) {
            onUserOperateResult(it)
        }
        meetingControlViewModel.networkWarning.observe(this) {
            updateTipWarning(it)
        }
        meetingControlViewModel.barrageOpenResult.observe(this) {
            onChatPermission(it)
        }
        meetingControlViewModel.chatOpenResult.observe(this) {
            onChatOpen(it)
        }
        immersiveModel.pluginStateLiveData.observe(this) {
            onPluginDownloadState(it)
        }
        // Progress 0 adds a centered text view to the content root. Progress of 100 or more shows
        // a toast. Each 0 event adds another view.
        immersiveModel.pluginProgressLiveData.observe(this) { progress ->
            onImmersiveCount(progress)
            if (progress == 0) {
                AppCompatTextView(this@InMeetingActivity).apply {
                    text = getString(R.string.meeting_tips_install_file)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    findViewById<ViewGroup>(android.R.id.content).addView(this)
                }
            }
            if (progress >= 100) {
                Toast.makeText(application, getString(R.string.meeting_tips_install_success), Toast.LENGTH_SHORT).show()
            }
        }
        // The meeting allowing subtitles only offers 开启字幕; the subtitle view shows once they are on.
        subtitleViewModel.subtitleEnableResult.observe(this) { if(it) setRotateScreenView() }
        subtitleViewModel.subtitleChangedResult.observe(this) {
            onToolMoreChanged(it)
            // Subtitles turned on or off (更多 → 开启字幕/关闭字幕) show or hide the subtitle view.
            onSubtitleEnabled(it)
        }
        subtitleViewModel.historyChangedResult.observe(this) {
            onSubtitleHistory(it)
        }
        subtitleViewModel.subtitleShowResult.observe(this) { onSubtitleShow(it) }
        subtitleViewModel.subtitleHistoryResult.observe(this) { onSubtitleHistoryList(it) }

        subtitleViewModel.subtitleAllowLangUserSelectEvent.observe(this) {
            this.onSubtitleLangList(it)
        }

        aiSubtitleViewModel.subtitleEnableResult.observe(this) {
            setRotateScreenView()
            onAiSubtitleVisibleChanged(it)
        }
        aiSubtitleViewModel.subtitleChangedResult.observe(this) {
            onFirstToolMoreUpdate(this, it)
        }
        aiSubtitleViewModel.subtitleContentChangedResult.observe(this) {
            onAiSubtitleContentType(it)
        }
        aiSubtitleViewModel.subtitleDataResult.observe(this) { it ->
            onAiSubtitleData(it)
        }

        aiSubtitleViewModel.subtitleShowSelectResult.observe(this) {
            onAiSubtitleLangRequest(it)
        }

        interactionViewModel.interactionStartLiveData.observe(this) {
            // A content with nofloatIcon equal to 0 opens no web dialog, and a missing URL becomes
            // an empty string.
            it.data?.let { content ->
                if (content.nofloatIcon == 0) {
                    LogUtil.i("InMeetingActivity", "no float icon is 0, won't show dialog")
                } else {
                    InteractionWebDialog.show(
                        this@InMeetingActivity,
                        content.url ?: "",
                        content.mobileParam
                    )
                }
            } ?: LogUtil.i("InMeetingActivity", "content is null, do nothing")
        }

        interactionViewModel.thirdInteractionListLiveData.observe(this) {
            onToolMoreListChanged(this, it)
        }

        videoAnnotationViewModel.releasePoolContainer.observe(this) {
            isPoolModeChanging = false
        }

        meetingControlViewModel.finalExitDialogResult.observe(this) {
            // Only true opens the dialog; false and null do nothing.
            if (it == true){
                showFinalExitDialog()
            }
        }

        meetingControlViewModel.isMaxMeeting().observe(this){
            onMeetingInfoChanged(this, it)
        }
        meetingControlViewModel.canEndMeetingLiveData.observe(this){
            onCanEndMeetingChanged(this, it)
        }
        // A layout change recomputes the stop-share view. It is visible only in document share
        // layout when this user shares, or may manage the file.
        ConfigService.addOnPoolLayoutChangeListener {
            val wpsDocShareLayout = ConfigService.isWpsDocShareMode(4)
            val isWpsDocShareSelf = ConfigService.wpsDocShareSelfStatus
            val isCanManagerFile = TangInterface.featurePlugin?.getFileShareState()?.isCanManagerFile == true
            val stopShareViewVisible: Boolean = wpsDocShareLayout && (isWpsDocShareSelf || isCanManagerFile)
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] addOnPoolLayoutChangeListener::wpsDocShareLayout==$wpsDocShareLayout;isWpsDocShareSelf==$isWpsDocShareSelf;stopShareViewVisible==$stopShareViewVisible")
                meetingToolBar.setWpsDocShareView(stopShareViewVisible, isWpsDocShareSelf, shareViewModel.wpsDocShareByUserName())
                setRotateScreenView()
        }
        LogUtil.i("InMeetingActivity", "dataObserver() end")
    }

    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // Passes the request to the pool delegate. The result is null when it finds no layout for
        // the user.
        return streamPoolViewDelegate.getPrizeLayout(userId)
    }

    override fun getLayoutId(): Int = R.layout.gnet_activity_inmeeting

    override fun finish() {
        // Only calls super; the cleanup for a finishing activity happens in onPause.
        super.finish()
    }

    override fun enableImmersionBar(): Boolean {
        LogUtil.d("NavigationBar", "enableImmersionBar::${Build.VERSION.SDK_INT}")
       // Always returns true.
       return true
    }

    fun handleSmartSummary(isSmartSummaryOn: Boolean) {
        // Ignored while a cloud record transfer is pending, so summary cannot change mid-transfer.
        if (recordViewModel.isCloudRecordTransferPending()) {
            LogUtil.i("InMeetingActivity", "handleSmartSummary ignored: cloud record transfer pending")
            return
        }
        val serviceManager = ServiceManager
        val serviceClz: Class<*> = RightsAndInterestsService::class.java
        // Create and register the service on first access
        if (serviceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
            // RightsAndInterestsService is neither a user nor a stream service, so a missing one
            // is created and stored under its own class.
            if (serviceClz == UserService::class.java || serviceClz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${serviceManager.userServiceClz}")
                val userService = serviceManager.userServiceClz.newInstance()
                serviceManager.serviceMap[UserService::class.java] = userService
                serviceManager.serviceMap[RoomUserService::class.java] = userService
            } else if (serviceClz == StreamService::class.java || serviceClz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${serviceManager.streamServiceClz}")
                val streamService = serviceManager.streamServiceClz.newInstance()
                serviceManager.serviceMap[StreamService::class.java] = streamService
                serviceManager.serviceMap[RoomStreamService::class.java] = streamService
            } else {
                serviceManager.serviceMap[RightsAndInterestsService::class.java] =
                    RightsAndInterestsService::class.java.newInstance()
            }
        }
        val service = serviceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService
        // Without the privilege plugin, the toggle runs with no rights check.
        if (!service.isAiSummaryPrivilegePluginEnabled()) {
            handleSmartSummaryInternal(isSmartSummaryOn)
            return
        }
        // Turning summary off never checks rights.
        if (isSmartSummaryOn) {
            LogUtil.i("InMeetingActivity", "handleSmartSummary allow stop without rights check")
            handleSmartSummaryInternal(true)
            return
        }
        LogUtil.i(
            "InMeetingActivity",
            "handleSmartSummary plugin rights check: isSmartSummaryOn=$isSmartSummaryOn isPrivate=${TangSdkApp.isPrivateDeploymentEnabled()}"
        )
        // Only AVAILABLE starts summary. A purchased but unavailable right opens the privilege
        // dialog outside private deployment; every other result only logs. The sheet is refreshed
        // after any result.
        service.checkAiSummaryRights(true, "smart_summary_click") { result ->
            LogUtil.i("InMeetingActivity", "handleSmartSummary plugin rights result=$result")
            when (result.status) {
                AiSummaryPrivilegeStatus.AVAILABLE -> {
                    handleSmartSummaryInternal(false)
                }
                AiSummaryPrivilegeStatus.PURCHASED_BUT_UNAVAILABLE -> {
                    if (TangSdkApp.isPrivateDeploymentEnabled()) {
                        LogUtil.i(
                            "InMeetingActivity",
                            "handleSmartSummary stop: private deployment without available ai summary rights"
                        )
                    } else {
                        LogUtil.i("InMeetingActivity", "handleSmartSummary open ai summary privilege dialog")
                        TangInterface.featurePlugin?.openPrivilegeDialog(this, PrivilegeKey.AI_SUMMARY)
                    }
                }
                AiSummaryPrivilegeStatus.NOT_PURCHASED -> {
                    LogUtil.i("InMeetingActivity", "handleSmartSummary stop: ai summary rights not purchased")
                }
                AiSummaryPrivilegeStatus.QUERY_FAILED -> {
                    LogUtil.i("InMeetingActivity", "handleSmartSummary stop: ai summary rights query failed")
                }
                else -> Unit
            }
            updateToolMoreDialog(19)
        }
    }

    fun handleSubtitle() {
        // Starting subtitles may also open the language-permission page when the view model asks
        // for it.
        if (subtitleViewModel.isSubtitleOpen()) {
            subtitleViewModel.stopSubtitle()
        } else {
            subtitleViewModel.startSubtitle()
            if (subtitleViewModel.needShowAllowLangSetting()) {
                SubtitleAllowLangSettingActivity.start(this)
            }
        }
    }

    fun handleVideoAnnotation() {
        streamPoolViewDelegate.startVideoAnnotation()
    }

    fun handleWaitingRoom() {
        WaitingListActivity.launch(this)
    }

    override fun initBefore() {
        LogUtil.i("InMeetingActivity", "initBefore()")
    }

    override fun initData() {
        LogUtil.i("InMeetingActivity", "initData()")
        // The audio route session is reset before anything else reads audio state.
        audioViewModel.resetAudioRouteSessionForNewMeeting()
        // 进入会议后拉取初始化的营销数据
        TangSdkApp.modules.marketing()?.onMeetingInit(findViewById(R.id.market_time_container))

        // These keys match the companion constants, and all four default to false.
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra("cameraOpen", false)
        isCameraForceOpen = intent.getBooleanExtra("cameraForceOpen", false)
        isFromTeam = intent.getBooleanExtra("isFromTeam", false)
        if (ConfigService.enableVip()) {
            meetingControlViewModel.getJoinSecondaryData()
        }
        // The video delegate closes the user list before a share preview opens.
        val videoDelegate = MeetingVideoViewDelegate(object : MeetingVideoViewDelegate.VideoDelegateHandler {
            override fun onBeforeOpenSharePreview() {
                userListFragment.close()
            }
        })
        videoDelegate.bind(this)
        viewDelegateList.add(videoDelegate)

        val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener {
            override fun onMuteChange(data: String) {
                //全员禁言/取消禁言改变的提示
                LogUtil.i("InMeetingActivity", "onMuteChange:$data")
                // Empty mute notices show no toast.
                if (data.isNotEmpty()) {
                    this@InMeetingActivity.showToast(data)
                }
            }

            override fun onCouponsChanged(changMessage: CouponsChangMessage?) {
                val couponsNumber = changMessage?.couponsNumber ?: 0
                LogUtil.i("InMeetingActivity", "onCouponsChanged :$couponsNumber")
                changMessage?.run {
                    // The coupon list is refreshed only when a positive count arrives; null counts
                    // as 0.
                    if ((couponsNumber ?: 0) > 0) {
                        meetingControlViewModel.getCouponList()
                    }
                }
            }

            override fun onExtendMeeting(meetingMessage: ExtendMeetingMessage?) {
                LogUtil.i("InMeetingActivity", "onExtendMeeting freeConfCountdownShow:${meetingMessage?.freeConfCountdownShow}")
                meetingMessage?.run {
                    // When the free countdown is turned off and VIP is enabled, the secondary data
                    // is fetched again so the countdown hides.
                    if (freeConfCountdownShow == 0 && ConfigService.enableVip()) {
                        meetingControlViewModel.getJoinSecondaryData()
                    }
                }
            }

            override fun refuseUnMute(data: String) {
                try {
                    // fromUserId must decode as an Int. Any other type, a missing key or bad JSON
                    // throws and is only logged. For example, {"fromUserId":12} shows a toast
                    // naming user 12.
                    val jo = JSONObject(data)
                    val fromUserId = jo["fromUserId"] as Int
                    if (fromUserId > 0) {
                        val userName = shareViewModel.getShareUserInfo(fromUserId.toLong()).userName ?: ""
                        shareViewModel.viewModelScope.launch {
                            QsToast.show(
                                this@InMeetingActivity,
                                getString(R.string.gnet_unmute_fail_with_host, userName)
                            )
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("InMeetingActivity", "refuseUnMute:$e")
                }
            }

            override fun closeAllVideosForShare(data: String) {
                QsToast.show(
                    this@InMeetingActivity,
                    getString(R.string.gnet_host_close_all_video).replaceHostRoleNameIfNeeded()
                )
            }
        }

        // Registered with its second argument set to true, and not removed anywhere in this class.
        meetingControlViewModel.addCustomizedMessageListener(customizedMessageListener, true)

        //delay handle data after view has render
        meetingToolBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once: the listener removes itself at the end, otherwise every later layout pass
            // would re-show the voice tip and relaunch the barrage handling.
            // meetingTeamViewDelegate stays null in training mode, where only isVoiceOpen decides
            // the tip.
            override fun onGlobalLayout() {
                if (!isVoiceOpen && (meetingTeamViewDelegate == null || meetingTeamViewDelegate?.isInMainTeam() == true)) {
                    tipsViewDelegate.showOpenVoiceTip()
                }
                launch {
                    //handle barrage
                    messageViewModel.handleBarrageData()
                }
                audioViewModel.notifyAudioStatusChange(2)
                videoViewModel.updateVideoState()
                //remove listener
                this@InMeetingActivity.meetingToolBar.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })
        // Seeds the sync flag, so onSyncStatusChanged does not repeat a toast for a state that was
        // already on.
        isSyncOpen = meetingControlViewModel.isSyncMode()

        val titleBar: ViewGroup = findViewById(R.id.gnet_meeting_title_bar)
        //音频相关
        baseAudioViewDelegate = BaseAudioViewDelegate(isVoiceOpen, titleBar)
        baseAudioViewDelegate.bind(this)
        viewDelegateList.add(baseAudioViewDelegate)
        // The audio device button opens selection with position 4.
        val audioViewDelegate = MeetingAudioViewDelegate(isFromTeam, gnetMeetingTitleBarAudioDevice) {
            handleAudioDeviceSelection(4)
        }
        audioViewDelegate.bind(this)
        viewDelegateList.add(audioViewDelegate)

        // Training mode uses a room delegate and leaves meetingTeamViewDelegate null. Every other
        // meeting gets a team delegate stored in that field.
        if (ConfigService.isTraining()) {
            //培训模式
            val meetingRoomViewDelegate = MeetingRoomViewDelegate(mTeamView, gnetMeetingBroadcast, gnetTeamCountDown)
            meetingRoomViewDelegate.bind(this)
        } else {
            //分组相关
            val meetingTeamViewDelegate = MeetingTeamViewDelegate(
                mTeamView,
                gnetMeetingBroadcast,
                gnetTeamCountDown,
                isFromTeam,
                object : MeetingTeamViewDelegate.TeamEventHandler {
                    override fun onJoinResult(result: Boolean) {
                        // A failed subgroup join resumes the pool that was paused for it.
                        if (!result) {
                            streamPoolViewDelegate.resume()
                        }
                    }
                }
            )
            meetingTeamViewDelegate.bind(this)
            this.meetingTeamViewDelegate = meetingTeamViewDelegate
        }
        // Queues the first tool sheet refresh once the delegates exist.
        updateToolMoreDialog(17)
        LogUtil.i("InMeetingActivity", "initData() end")
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initListener() {
        LogUtil.i("InMeetingActivity", "initListener()")
        initShare()
        initComment()
        // A route change closes the selection popup and refreshes the audio device item.
        audioViewModel.audioRouteChangeEvent.observe(this) { routeChangeType ->
            onAudioDeviceRouteChanged(routeChangeType)
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_AUDIO_DEVICE)
        }
        mChatRoomLayout.setOnClickListener(object : ChatRoomLayout.OnClickListener {
            override fun onSendChat() {
                // Opens chat with no target user, passing the permission from the view model and
                // type 1.
                this@InMeetingActivity.showChatDialog(0, this@InMeetingActivity.meetingControlViewModel.isChatPublicOrPrivate(GNetUser()), 0, 1)
            }

            override fun onPrivateMessageClick() {
                // Private messages open the user list only while connected and before release.
                if (!meetingControlViewModel.isDisconnecting() && !hasReleased) {
                    showUserListDialog(1)
                    this@InMeetingActivity.meetingControlViewModel.onUserListShowed()
                }
            }

            override fun onCurrentInteractionClicked() {
                InteractionHelper.openCurrentInteraction()
            }

            override fun onHandleBarrage() {
                this@InMeetingActivity.handleBarrage()
            }
        })
        mChatRoomLayout.setLifecycleOwner(this)
        // The minimize button is shown only when the SDK allows it.
        if (isShowMinimizeButton()) {
            gnetMeetingTitleBarMinimize.setOnClickListener {
                handleFloatView(HandleFloatViewAction)
            }
        } else {
            gnetMeetingTitleBarMinimize.visibility = View.GONE
        }

        recordViewModel.smartSummaryStatusChange.observe(this@InMeetingActivity) { isOn ->
            LogUtil.i("InMeetingActivity", "[InMeetingActivity] recordViewModel.smartSummaryStatusChange:$isOn")
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_RECORDING)
        }

        recordViewModel.aiSummaryRightsChange.observe(this@InMeetingActivity) { result ->
            LogUtil.i("InMeetingActivity", "[InMeetingActivity] recordViewModel.aiSummaryRightsChange:$result")
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_RECORDING)
        }

        // Falls back to the app name when there is no conference title.
        gnetMeetingTitleBarName.text = ConfigService.getMeetingInfo()?.conferenceTitle ?: getString(R.string.gnet_app_name)
        // The meeting info dialog opens only when the config allows it; otherwise the arrow is
        // hidden and the name does nothing when tapped.
        if (ConfigService.isShowMeetingInfo()) {
            gnetMeetingTitleBarNameV.setOnClickListener {
                showMeetingInfoDialog()
            }
        } else {
            gnetMeetingTitleBarArrow.visibility = View.GONE
        }
        // A no-double-click listener, so a quick second tap does not reopen the dialog.
        mExitMeetingBtn.setNoDoubleClickListener {
            showExitDialog()
        }
        mCsHelper.setOnClickListener {
            onOpenCustomerServiceClick(it)
        }
        mCsClose.setOnClickListener {
            onCloseCustomerServiceClick(it)
        }
        // The camera delegate is bound without being stored, so releaseResources does not unbind
        // it.
        CameraViewDelegate(null, gnetMeetingTitleBarSwitchCamera).bind(this)
        //toast callback
        meetingControlViewModel.getToastData().observe(this@InMeetingActivity) { type ->
            onUserListToast(type)
        }
        poolViewModel.customLayoutMediaPauseLiveData.observe(this@InMeetingActivity) {
            onMediaPauseChanged(it)
        }
        //聊天权限
        meetingControlViewModel.getFreeChatResult().observe(this@InMeetingActivity) {
            // Free-chat changes refresh every tab of the sheet.
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_ALL)
        }
        meetingControlViewModel.getBarragePosResult().observe(this@InMeetingActivity) { barrageHeight ->
            onBarragePosChanged(barrageHeight)
        }
        meetingControlViewModel.getCloudDocPermission().observe(this@InMeetingActivity) {
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_DOCUMENT)
        }

        // Only true shows the tip.
        liveChannelViewModel.showTipLiveData.observe(this@InMeetingActivity) { show ->
            if (show) onLiveChannelChanged(show)
        }

        messageViewModel.getWebChatUnReadCountLiveData().observe(this@InMeetingActivity) {
            // A null count is passed on as 0.
            onWebChatUnReadCountChanged(it ?: 0)
        }

        gnetSynTag.setOnClickListener {
            onSyncContentClick(it)
        }
        meetingUIBindingViewModel.getBarVisibleLiveData().observe(this@InMeetingActivity) {
            onToolBarVisibleEvent(it)
        }

        interactionViewModel.prizeNotFillInLiveData.observe(this@InMeetingActivity) { info ->
            onToolMoreFlagChanged(info == true)
        }
        interactionViewModel.interactionInfoLiveData.observe(this@InMeetingActivity) { info ->
            // A null info means no active interaction.
            if (info != null) {
                onInteractionInfoChanged(info)
            }
        }

        gnetCountDown.setOnClickListener {
            onCountDownClick(it)
        }

        mChatRoomLayout.setBarrageAction(this)

        // A touch toggles the bar only while everyone is muted. Returning false lets the touch
        // continue to the views below.
        gnetMeetingContainer.setOnTouchListener { _, _ ->
            if (audioViewModel.isAllMuted()) {
                LogUtil.i("InMeetingActivity", "切换底bar显示状态")
                toggleBar(4)
            }
            false
        }

        // The test entry is visible only when the internal debug switch allows it.
        gnetWpsTest.visibility = if (SdkInternalDebug.isShowWpsDocWatchTestEntry()) View.VISIBLE else View.GONE
        gnetWpsTest.setOnClickListener {
            startActivity(Intent(this, WpsDocWatchTestActivity::class.java))
        }
        LogUtil.i("InMeetingActivity", "initListener() end")
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("InMeetingActivity", "$this, onDestroy()")
        // A minimized meeting keeps the feature plugin, because the floating window is still in
        // the meeting.
        if (!ConfigService.isMinimized(2)) {
            destroyFeaturePlugin()
        }

        //关闭计时器
        meetingTimerHelper?.stop()
        timerJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i("InMeetingActivity", "$this, onStop()")
        // Set after super.onStop and reset in onResume.
        stopped = true
    }

    fun releaseVideo() {
        // Passes code 3 with true to the pool delegate.
        streamPoolViewDelegate.release(3, true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.i("InMeetingActivity", "onNewIntent(), $intent")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        LogUtil.i(
            "InMeetingActivity",
            "onConfigurationChanged, orientation= ${
                when(orientation){
                    Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                    Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                    else -> "UNKNOWN"
                }
            } ($orientation)" +
                    ", manufacturer=${Build.MANUFACTURER}" +
                    ", model=${Build.MODEL}" +
                    ", sdk=${Build.VERSION.SDK_INT}" +
                    ", isBarShowing=$isBarShowing"
        )
        // Any visible comment panel is collapsed, and an open share-select dialog is closed, on
        // rotation.
        if (commentViewModel.commentEditStatusOrHide != CommentEditStatus.HIDE) {
            shareSelectDialog?.dismiss()
            commentViewModel.expandComment(false)
        }

        // Landscape always hides the status bar. Portrait shows it only while the bar is visible;
        // otherwise the status bar is left as it is.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {//横屏
                LogUtil.i("InMeetingActivity", "onConfigurationChanged: 横屏模式，隐藏系统状态栏")
                hideStatusBar()
            }
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                //根据当前工具栏的显示状态决定是否显示系统状态栏
                if (isBarShowing) {
                    LogUtil.i("InMeetingActivity", "onConfigurationChanged: 竖屏模式，工具栏显示，显示系统状态栏")
                    showStatusBar()
                } else {
                    LogUtil.i("InMeetingActivity", "onConfigurationChanged: 竖屏模式，工具栏隐藏，保持当前状态栏状态")
                }
            }
            else -> {
                //do nothing
            }
        }
        // Delegates in the observer list get the new configuration after the status bar has been
        // handled.
        for (observer in configurationChangeObserverList) {
            observer.onConfigurationChanged(newConfig)
        }
        // The open dialogs are told to relayout for the new orientation.
        moreToolDialog?.let {
            if (it.isShow()) {
                toolMoreDialog?.notifyConfigurationChangedFromActivity()
            }
        }
        meetingInfoDialog?.let {
            if (it.isShow()) {
                it.notifyConfigurationChangedFromActivity()
            }
        }
        audioDeviceSelectPopup?.let {
            if (it.isShow()) {
                (it as? AudioDeviceSelectDialog)?.notifyConfigurationChangedFromActivity()
            }
        }
        interactionListDialog?.let {
            if (it.isShow()) {
                (it as? InteractionListDialog)?.notifyConfigurationChangedFromActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.i("InMeetingActivity", "$this, onCreate(), $savedInstanceState")
        // Computed before super.onCreate, so preventCreateViewModel already returns the right
        // value if the base class calls it.
        isGoingToFinish = null != savedInstanceState && savedInstanceState.getBoolean("InMeeting")
        super.onCreate(savedInstanceState)
        if (isGoingToFinish) {
            LogUtil.e("InMeetingActivity", "activity is killed, exit directly")
            finish()
            return
        }

        // A meeting that quit while the activity was gone finishes at once.
        if (meetingControlViewModel.meetingQuitBefore.value == true) {
            LogUtil.e("InMeetingActivity", "meeting has ended, exit directly")
            finish()
            return
        }

        // Coming back from minimized sets the status back to normal and marks the restore for
        // initPoolContainer and initView.
        val isMinimize = ConfigService.isMinimized(1)
        if (isMinimize) {
            isFromFloatPreMeeting = true
            LogUtil.i("InMeetingActivity", "set minimize false::isFromFloatPreMeeting==$isFromFloatPreMeeting")
            meetingControlViewModel.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.NORMAL
        }
        TangInterface.isJoinMeetingGroup = false
        // The team-loading page is closed once the meeting screen exists.
        closeTeamLoading()
    }

    override fun preventCreateViewModel(): Boolean {
        LogUtil.e("InMeetingActivity", "preventCreateViewModel(), $isGoingToFinish")
        // Returns the saved-state flag from onCreate.
        return isGoingToFinish
    }

    /**
     * 标记页面状态已保存，重建时直接退出
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Any later recreation finds this flag and finishes instead of rebuilding the meeting.
        outState.putBoolean("InMeeting", true)
        LogUtil.e("InMeetingActivity", "onSaveInstanceState, $outState")
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        LogUtil.i("InMeetingActivity", "$this, onPause()")
        // Only a finishing pause unregisters listeners, and it exits the meeting unless minimized,
        // already quitting, released, or in the waiting room.
        if (isFinishing) {
            DLNetManager.getInstance(application).unRegister(this)
            hideBarJob?.cancel()
            TangSdkApp.getModules().customerService()?.unRegister(this)
            if (!TangInterface.isMinimized() && !isQuit && !hasReleased) {
                meetingControlViewModel.meetingQuit = true
                if (meetingControlViewModel.inWaitingRoomResult.value != true) {
                    LogUtil.i("InMeetingActivity", "$this, exitMeeting()")
                    meetingControlViewModel.exitMeeting()
                }
            }
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            LogUtil.i("InMeetingActivity", "audio mode: ${audioManager.mode}")
            PhoneStatusManager.clearActivityProvider()
        } else {
            // A pause that is not finishing releases the pool only when requested, and only once
            // per request.
            if (needReleasePool) {
                needReleasePool = false
                streamPoolViewDelegate.release(2)
            }
        }
        super.onPause()
    }

    override fun onResume() {
        LogUtil.i("InMeetingActivity", "$this, onResume()")
        beautyViewModel.markEventHandled()
        userViewDelegate?.refreshUserChangeData()

        // The first resume reaches the view model only while in the main team or without a team
        // delegate. Resumes inside a subgroup keep the flag set.
        if (isFirstResume) {
            val teamDelegate = meetingTeamViewDelegate
            if (null == teamDelegate || teamDelegate.isInMainTeam()) {
                isFirstResume = false
                meetingControlViewModel.onResume()
            }
        }
        super.onResume()
        stopped = false
    }

    override fun onBarragePicClick(msg: LiveBarrageModel) {
        LogUtil.d("InMeetingActivity", "triggerBarragePicClick::")
        // Opens chat with type 4. A message without an id uses 0.
        val peerIsPublic = meetingControlViewModel.isChatPublicOrPrivate(GNetUser())
        val messageId = msg.messageId
        showChatDialog(0, peerIsPublic, messageId?.toLong() ?: 0L, 4)
    }

    @DLNet
    fun onNetStatusChange(network: String) {
        // The network type strings come from the net manager registered in initView. Only
        // "NET_UNKNOWN" and "NONE" act, by showing a tip in an open call dialog.
        when (network) {
            "NET_UNKNOWN", "NONE" -> {
                LogUtil.i("InMeetingActivity", "onNetStatusChange--->none")
                callPhoneDialog?.let { dialog ->
                    if (dialog.isShow()) {
                        dialog.showNetworkTip()
                    }
                }
            }
            "WIFI" -> LogUtil.i("InMeetingActivity", "onNetStatusChange-->wifi")
            "NET" -> LogUtil.i("InMeetingActivity", "onNetStatusChange--->net")
        }
    }

    /**
     * 离开会议室时，清除相关资源
     */
    fun releaseResources() {
        // Runs at most once. hasReleased is set partway through, and the rest of the body still
        // runs in the same call.
        if (!hasReleased) {
            LogUtil.i("InMeetingActivity", "releaseResources()")
            shareStreamViewDelegate.unbind()
            // Pending tool sheet refreshes are removed, so none runs after release.
            window.decorView.removeCallbacks(updateModelDataRunnable)
            if (null != mListener) {
                mListener = null
            }
            viewDelegateList.forEach {
                it.unbind()
            }

            // Only these observers are removed. The other lifecycle-bound observers are removed
            // when the lifecycle ends.
            meetingControlViewModel.meetingStatusChange.removeObservers(this)
            meetingControlViewModel.userReadyResult.removeObservers(this)
            meetingControlViewModel.documentReadyChange.removeObservers(this)
            meetingControlViewModel.meetingReadyChange.removeObservers(this)
            meetingControlViewModel.handupChange.removeObservers(this)
            meetingControlViewModel.lockChange.removeObservers(this)
            meetingControlViewModel.meetingMsgChange.removeObservers(this)
            meetingControlViewModel.toolMoreMsgResult.removeObservers(this)
            meetingControlViewModel.secondaryData.removeObservers(this)
            meetingControlViewModel.couponCount.removeObservers(this)
            meetingControlViewModel.couponUseResult.removeObservers(this)
            meetingControlViewModel.poolModeChangeEvent.removeObservers(this)
            meetingControlViewModel.syncStatusChange.removeObservers(this)
            meetingControlViewModel.hostChangeResult.removeObservers(this)
            meetingControlViewModel.jointhostChangeResult.removeObservers(this)
            meetingControlViewModel.roleChanged.removeObservers(this)
            meetingControlViewModel.barrageOpenResult.removeObservers(this)

            poolViewModel.mediaViewListLiveData.removeObservers(this)
            poolViewModel.mediaCountLiveData.removeObservers(this)
            poolViewModel.videoConfigChangeLiveData.removeObservers(this)

            commentViewModel.commentSyncResult.removeObservers(this)

            recordViewModel.meetingRecordChange.removeObservers(this)

            audioViewModel.selfSpeakingState.removeObservers(this)
            audioViewModel.callResult.removeObservers(this)


            // The user list is released and the chat only if it was added; then hasReleased is
            // set.
            userListFragment.release()
            (if (chatDialog.isAdded) chatDialog else null)?.release()
            gnetCountDown.release()
            hasReleased = true

            currentJob?.cancel()

            meetingInfoDialog?.dismiss()

            ScreenObserver.release()
            // Any share is stopped with reason 2, and the pool is released with code 3.
            shareViewModel.stopShare(2)
            hideBarJob?.cancel()

            streamPoolViewDelegate.release(3)

            tipsViewDelegate.release()

            videoViewModel.release()
        }
    }

    override fun showToast(strRes: Int) {
        // Resolves the string and uses the String overload.
        val string = getString(strRes)
        showToast(string)
    }

    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        // Calls the interface default first, then shows the tip bar only for a new unread message
        // with customer service enabled.
        super<OnMessageListener>.updateInMeeting(source, status, hasNew)

        if (hasNew && status == UrlParam.Status.unRead.state && TangSdkApp.modules.customerServiceEnable()) {
            mCsTipbar.visibility = View.VISIBLE
        } else {
            mCsTipbar.visibility = View.GONE
        }
        // The red dot state comes from the customer service module; without one it is false.
        meetingControlViewModel.onCsTipChanged(TangSdkApp.modules.customerService()?.hasNewInMeeting() ?: false)

    }

    override fun updateStatusBar() {
        // Always shows the status bar.
        showStatusBar()
    }

    override fun showToast(msg: String) {
        // Uses showLastShort for every toast on this screen.
        QsToast.showLastShort(this,msg)
    }

    override fun initView() {
        LogUtil.i("InMeetingActivity", "initView()")
        // Asks the view model whether the meeting can be ended, so the exit button text is ready.
        meetingControlViewModel.canEndMeeting(7)
        gnetPoolContainer.setOnFlingListener(object : FlingContainer.OnFlingListener {
            override fun onFlingDown() {
                // The pool handles a downward fling first. Only when it does not stop there, and
                // the user list is enabled, does the list open with the status bar.
                val stop = streamPoolViewDelegate.onFlingDown()
                LogUtil.i("InMeetingActivity", "onFlingDown::streamPoolViewDelegate.onFlingDown()=$stop")
                if (!stop && ConfigService.enableUserList()) {
                    showStatusBar()
                    showUserListDialog(3)
                    meetingControlViewModel.onUserListShowed()
                }
            }

            override fun onFlingUp() {
                LogUtil.d("InMeetingActivity", "onFlingUp")
                streamPoolViewDelegate.onFlingUp()
            }

        })

        // Registers for @DLNet callbacks. onPause unregisters when finishing.
        DLNetManager.getInstance(this@InMeetingActivity.application).register(this@InMeetingActivity)

        // The toolbar delegate is built before the bar delegate, which receives the toolbar view.
        initMeetingToolBar()
        meetingBarViewDelegate = MeetingBarViewDelegate(mTopBar, meetingToolBar, gnetCountDown, gnetPoolViewPager)
        meetingBarViewDelegate.bind(this@InMeetingActivity)

        // Floating window callbacks reopen this activity class.
        floatWindowManager =
                        FloatWindowManager.getInstance(DefaultFloatWindowCallbackHandler(InMeetingActivity::class.java))
        WaitingRoomViewDelegate(object : WaitingRoomViewDelegate.WaitingRoomHandler {
            // Waiting-room handling is intercepted while minimized.
            override fun onIntercept(): Boolean {
                if (TangInterface.isMinimized()) {
                    LogUtil.i("InMeetingActivity", "putBackIntoWaitingRoom, is minimized")
                    return true
                }
                return false
            }

            override fun onPutIntoWaitingRoom() {
                // Being put into the waiting room marks the meeting minimized and releases the
                // pool.
                TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.MIN
                streamPoolViewDelegate.release(2, true)
                streamPoolViewDelegate.onPutInWaitingRoom()
            }
        })
                .also {
                    it.bind(this)
                    viewDelegateList.add(it)
                }
                .also {
                    // meetingBarViewDelegate is added to the configuration observers here,
                    // together with the waiting-room delegate.
                    configurationChangeObserverList.add(meetingBarViewDelegate)
                }

        //聊天消息气泡、聊天消息浮窗
        UIInteractionViewDelegate(mChatRoomLayout, floatInteraction, mSubtitleView, meetingToolBar).let {
            it.bind(this)
            configurationChangeObserverList.add(it)
        }
        //分享
        shareStreamViewDelegate = ShareStreamViewDelegate().also {
            it.bind(this)
        }
        //提示文字
        tipsViewDelegate =
                        TipsViewDelegate(
                                        gnetMeetingContainer,
                                        gnetMeetingRecordLiveStatusContainer,
                                        meetingToolBar
                        ) {
                            // Tapping a tip shows a hidden bar and then schedules it to hide
                            // again.
                            if (!isBarShowing) {
                                showBar(11)
                            }
                            delayHideBar(3)
                        }
        tipsViewDelegate.bind(this)
        //直播
        ConfigService.apply {
            // Live delegates are bound only for live meetings.
            if (isLive()) {
                BaseLiveViewDelegate().bind(this@InMeetingActivity)
                LiveButtonViewDelegate(gnetLiveButton).bind(this@InMeetingActivity)
                LiveStatusViewDelegate(
                                gnetMeetingRecordLiveStatusContainer
                ) {
                    tipsViewDelegate.showLiveTip()
                }.bind(this@InMeetingActivity)
            }

            // With chat review on, the barrage announcement starts empty and its delegate is
            // bound.
            if (meetingInfo?.isUseChatReview() == true) {
                mChatRoomLayout.getBarrageLayout()?.setAnnouncementData("")
                LiveAnnouncementViewDelegate(mChatRoomLayout.getBarrageLayout()).bind(this@InMeetingActivity)
            }

            // Cloud-event live gets the live record delegate and non-live meetings the meeting
            // record delegate; other live meetings leave recordViewDelegate null.
            if (isLiveFromCloudEvent()) {
                LiveRecordViewDelegate().also {
                    it.bind(this@InMeetingActivity)
                    viewDelegateList.add(it)
                    it.initRecordEventHandler(object : RecordEventHandler {
                        override fun onRecordStateChanged(isRecording: Boolean) {
                            this@InMeetingActivity.handleRecordStateChanged(isRecording)
                        }

                        override fun onRecordTimeChanged(liveRecordDuration: Long) {
                            this@InMeetingActivity.handleRecordTimeChanged(liveRecordDuration)
                        }
                    })
                }.also { recordViewDelegate = it }
            } else if (!ConfigService.isLive()) {
                MeetingRecordViewDelegate(
                        container = gnetMeetingRecordLiveStatusContainer,
                        recordInterceptor = object : RecordHandleInterceptor {
                            override fun interceptStartRecord(): Boolean {
                                // Returning true blocks the start: annotation on blocks it with a
                                // toast, and otherwise the share view model's check must also
                                // allow recording.
                                return if (videoAnnotationViewModel.isVideoAnnotationEnable()) {
                                    showToast(getString(R.string.gnet_meeting_ar_record_disabled))
                                    true
                                } else {
                                    !shareViewModel.tryStartRecord(this@InMeetingActivity)
                                }
                            }
                        }) {
                    tipsViewDelegate.showRecordTip(true)
                }.also {
                    it.bind(this@InMeetingActivity)
                    viewDelegateList.add(it)
                    it.initRecordEventHandler(object : RecordEventHandler {
                        override fun onRecordStateChanged(isRecording: Boolean) {
                            this@InMeetingActivity.handleRecordStateChanged(isRecording)
                        }

                        override fun onRecordTimeChanged(liveRecordDuration: Long) {
                            this@InMeetingActivity.handleRecordTimeChanged(liveRecordDuration)
                        }
                    })
                }.also { recordViewDelegate = it }
            }
        }

        aiSubtitleStatusViewDelegate = AISubtitleStatusViewDelegate(
                gnetAisubtitleStatusContainer,
                onClickListener = {
                    AISubtitleSettingActivity.start(this@InMeetingActivity)
                },
                onAudioClickListener = {
                    if (aiSubtitleViewModel.getAIAudio()) {
                        aiSubtitleViewModel.stopAIAudio()
                    } else {
                        aiSubtitleViewModel.startAIAudio()
                    }
                }
        ).also {
            it.bind(this@InMeetingActivity)
            viewDelegateList.add(it)
        }

        rotateViewDelegate = RotateViewDelegate(gnetRotateContainer) {
            streamPoolViewDelegate.handleRotateScreen()
        }.also {
            it.bind(this@InMeetingActivity)
            viewDelegateList.add(it)
        }

        // Starts with the current bar state, which is still true at this point.
        wpsTopBottomBarViewDelegate = WpsTopBottomBarViewDelegate(
                gnetCvTopBottomController,
                isBarShowing,
                onClickListener = {
                    toggleBar(4)
                }
        ).also {
            it.bind(this@InMeetingActivity)
            viewDelegateList.add(it)
        }

        HandUpViewDelegate().bind(this@InMeetingActivity)

        interactionFloatViewDelegate = MeetingInteractionFloatViewDelegate(floatInteraction)
        configurationChangeObserverList.add(interactionFloatViewDelegate)
        interactionFloatViewDelegate.bind(this@InMeetingActivity)

        getSafeInsetLeft()

        LiveChannelViewDelegate().bind(this@InMeetingActivity)
        // A reconnect already in progress shows the warning bar right away.
        if (!isQuit && meetingControlViewModel.isReconnecting()) {
            updateTipWarning(true)
        }

        // Committed synchronously, so the fragment is attached before the listener below and the
        // pool setup run.
        supportFragmentManager.beginTransaction().replace(R.id.user_list_container, userListFragment)
                .commitNowAllowingStateLoss()
        userListFragment.setOnViewCreatedListener(object : UserListFragment.OnViewCreatedListener {
            override fun onChatPrivate(userId: Long, chatAllowed: Boolean) {
                showChatDialog(userId, chatAllowed, 0L, 3)
            }

            // Training mode gets a room user delegate and other meetings a team user delegate,
            // once the list's view exists.
            override fun onViewCreated() {
                if (ConfigService.isTraining()) {
                    RoomUserViewDelegate(userListFragment).also {
                        userViewDelegate = it
                        it.bind(this@InMeetingActivity)
                    }
                } else {
                    TeamUserViewDelegate(userListFragment).also {
                        userViewDelegate = it
                        it.bind(this@InMeetingActivity)
                    }
                }
            }
        })

        isNeedSwitchCamera()
        // The pool is ready before the share triggers below call into it.
        initPoolContainer()


        val featurePlugin = TangInterface.featurePlugin
        val fileShareState = featurePlugin?.getFileShareState()
        val fileShareState1 = TangInterface.getShareFileData(3)
        LogUtil.i("InMeetingActivity", "initView::isFromFloatPreMeeting==$isFromFloatPreMeeting;preShareFileData==$preShareFileData;fileShareState==$fileShareState1;fileShareState1==$fileShareState")
        // Automatic desktop or whiteboard shares and the feature plugin start only on a fresh
        // entry that is not minimized.
        if (!isFromFloatPreMeeting) {
            if (!ConfigService.isMinimized(4)) {
                LogUtil.i("InMeetingActivity", "initView::isStartCast==isOpen")
                if (ConfigService.isStartCast(1)) {
                    shareStreamViewDelegate.triggerDesktopShare(2, true)
                }
                when (TangInterface.joinMode) {
                    TangInterface.JoinMode.CAST_TYPE_WHITEBOARD -> {
                        shareStreamViewDelegate.triggerWhiteboardShare(1, true)
                    }
                    TangInterface.JoinMode.CAST_TYPE_SHARING_SCREEN -> {
                        shareStreamViewDelegate.triggerDesktopShare(3, true)
                    }
                    else -> {}
                }
                initFeaturePlugin()
            }
        }

        val group = findViewById<ViewGroup>(R.id.gnet_meeting_title_bar)
        PhoneStatusManager.setActivityProvider(object : PhoneStatusManager.ActivityProvider {
            override val activity: Activity
                get() = this@InMeetingActivity
        }, group)
        LogUtil.i("InMeetingActivity", "initView() end")

        // The first entry stores the start time in the view model, so later instances reuse it.
        startTime = if (meetingControlViewModel.getMeetingStartTime() == 0L) {
            System.currentTimeMillis().also {
                meetingControlViewModel.meetingStartTime = it
            }
        } else {
            meetingControlViewModel.getMeetingStartTime()
        }
        meetingTimerHelper = MeetingTimerHelper(this,
                onTick = { timeString ->
                    gnetMeetingTitleBarTime.text = timeString
                }
        )
        meetingTimerHelper.start(startTime)
        // Inset handling is installed last, once the toolbar is laid out.
        setupNavigationBarInsets()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is forwarded to the view model.
        if (resultCode == Activity.RESULT_OK) {
            activityResultViewModel.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is never called, so back never finishes the activity directly. Back closes the open
        // user list, else the open chat (each returns true when it was not open); the exit dialog is
        // shown only when neither was open.
        if (userListFragment.onBackPressed() && chatDialog.onBackPressed()) showExitDialog()
    }

    fun handleAISubtitle() {
        // Toggles AI subtitles based on the view model's state.
        if (aiSubtitleViewModel.isSubtitleOpen()) {
            aiSubtitleViewModel.stopSubtitle()
        } else {
            aiSubtitleViewModel.startSubtitle()
        }
    }

    fun handleBeauty() {
        // Camera permission is required; beauty opens only when it is granted.
        beautyViewModel.markHandleEvent()
        PermissionManager.checkCameraPermission(
            this,
            findViewById<ViewGroup>(R_2.id.gnet_meeting_title_bar)
        ) { authorized ->
            if (authorized) {
                BeautyActivity.start(this)
            }
        }
    }

    fun handleLockMeeting() {
        val isLocked = meetingControlViewModel.lockChange.value == true
        // The confirm text depends on whether the meeting is locked now.
        val contentTextId = if (isLocked) {
            R_2.string.gnet_unlock_meeting_hint
        } else {
            R_2.string.gnet_lock_meeting_hint
        }
        val activity = this
        GNetPopup.Builder(this)
            .asConfirm(
                getString(R_2.string.gnet_prompt),
                getString(contentTextId)
            ) {
                onLockMeetingConfirmed(isLocked, activity)
            }?.show()
    }

    /** The confirm of the lock popup: a locked meeting is unlocked, an open one locked. */
    private fun onLockMeetingConfirmed(isLocked: Boolean, activity: InMeetingActivity) {
        // Looks the meeting service up by type and toggles the lock based on the state read when
        // the dialog opened.
        val meetingService = ServiceManager.getService<com.cydelix.service.meeting.MeetingService>()
        if (isLocked) meetingService.unlockMeeting() else meetingService.lockMeeting()
    }

    fun handleFeedback() {
        // Passes the customer red dot and parameters to the feedback module, if present.
        TangSdkApp.modules.feedback()?.openFeedback(this, meetingControlViewModel.hasCustomerRedDot, customerViewModel.getCustomerParam());
    }

    fun handleInteraction() {
        // Stored so that role changes and rotation can reach the open list.
        interactionListDialog = GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(false)
            .hasShadowBg(true)
            .asCustom(InteractionListDialog(this))

        interactionListDialog?.show()
    }

    fun handleShare() {
        // Same entry as the toolbar share button.
        shareStreamViewDelegate.handleStartShare()
    }

    fun handleLiveChannel() {
        liveChannelViewModel.showLiveChannelDialog(this)
        // The more-button dot is refreshed after the channel dialog opens, on a coroutine.
        launch {
            updateToolBarMoreDot()
        }
    }

    fun handleRedPacket() {
        InteractionHelper.startPacketActivity(this)
    }

    fun handleReward() {
        interactionViewModel.openPrizeHistory()
    }

    fun handleReport() {
        TangInterface.featurePlugin?.showReportPage(this)
    }

    fun handleBarrage() {
        // The barrage is toggled from the config's current state.
        val barrageOn = ConfigService.isBarrageOn
        if (barrageOn) {
            if (ConfigService.isSyncOn()) {
                // In sync mode others in a web live session get a toast and return, so barrage
                // state and layout stay as they were.
                if (meetingControlViewModel.self.isRoleMasterOrJoinHost) {
                    mChatRoomLayout.hide(8)
                } else if (ConfigService.isLiveFromWeb()) {
                    QsToast.show(this, getString(R_2.string.gnet_barrage_disable_for_sync))
                    return
                }
            } else if (liveViewModel.isLiveEnable() && liveViewModel.isSelfLive) {
                LogUtil.i("InMeetingActivity", "send sync info after barrage off")
                // The user's own live session sends sync message 0 when the barrage turns off and
                // 1 when it turns on.
                CustomMessageService.sendSyncMessage(0)
            }
            mChatRoomLayout.hide(9)
            interactionFloatViewDelegate.updateVisible()
        } else {
            if (ConfigService.isSyncOn()) {
                // A host in sync mode goes on to turn the barrage on.
                if (meetingControlViewModel.self.isRoleMasterOrJoinHost) {
                } else if (ConfigService.isLiveFromWeb()) {
                    QsToast.show(this, getString(R_2.string.gnet_barrage_disable_for_sync))
                    return
                }
            } else if (liveViewModel.isLiveEnable() && liveViewModel.isSelfLive) {
                LogUtil.i("InMeetingActivity", "send sync info after barrage on")
                CustomMessageService.sendSyncMessage(1)
            }
            // Only hosts or free-chat meetings may open the barrage; others get a toast.
            if (ConfigService.isSelfMasterOrJoinHost() || ConfigService.isFreeChat()) {
                mChatRoomLayout.show(isBarShowing, 11)
                interactionFloatViewDelegate.updateVisible()
            } else {
                val msg =
                    getString(R_2.string.gnet_barrage_cant_open).replaceHostRoleNameIfNeeded()
                QsToast.show(this, msg)
            }
        }
    }

    fun handleChat() {
        // Web live meetings use the live chat page; others use the in-meeting chat with type 2.
        if (ConfigService.isLiveFromWeb()) {
            ChatLiveActivity.openChat(this, 0L)
        } else {
            showChatDialog(0, meetingControlViewModel.isChatPublicOrPrivate(GNetUser()), 0, 2)
        }
        // Opening chat clears the unread count.
        meetingControlViewModel.onWebChatUnReadChanged(0)
    }

    fun handleNotice() {
        MeetingNoticeActivity.openPage(this)
    }

    fun handleAdvancedSetting() {
        goAdvancedSetting();
    }

    fun handleConnectVoice() {
        // Unconnected audio opens voice selection; connected audio is disconnected and marked as
        // stopped by the user.
        if (!audioViewModel.isAudioConnected()) {
            baseAudioViewDelegate.selectMeetingVoice(false)
        } else {
            //标记为用户主动断开语音
            ConferenceContext.state.setUserStopVoice(true)
            isNeedQuitWhenHungUp = false
            audioViewModel.breakVoice()
        }
    }


    fun handleChangeVoice() {
        // Passes the request to the audio delegate.
        baseAudioViewDelegate.handleAudioChange()
    }

    fun handleAudioDeviceSelection(pos: Int) {
        LogUtil.i("InMeetingActivity", "[AudioRoute][UI] handleAudioDeviceSelection pos=$pos")
        // Any earlier popup is closed before the helper builds a new one.
        audioDeviceSelectPopup?.dismiss()
        audioDeviceSelectPopup = null
        audioDeviceSelectPopup = AudioDeviceSelectionHelper.handleUserSelection(
            this,
            audioViewModel,
            pos,
            { showToast(R_2.string.gnet_tool_audio_connect_tip) }
        )
    }

    fun handleRecord() {
        // Ignored while a cloud record transfer is pending.
        if (recordViewModel.isCloudRecordTransferPending()) {
            LogUtil.i("InMeetingActivity", "handleRecord ignored: cloud record transfer pending")
            return
        }
        // Without summary the delegate toggles recording. With summary on, a non-master gets a
        // notice, and a master recording is asked to confirm.
        if (!recordViewModel.isSmartSummaryOn()) {
            if (recordViewModel.isRecording()) {
                recordViewDelegate?.handleRecord()
                LogUtil.i("InMeetingActivity", "智能纪要：关闭录制")
            }else{
                recordViewDelegate?.handleRecord()
                LogUtil.i("InMeetingActivity", "智能纪要：开启录制")
            }
        } else {
            if (!ConfigService.isSelfMaster()) {
                showNotSwitchRecordDialog()

            } else{
                if (recordViewModel.isRecording()) {
                    showSwitchRecordConfirmDialog {
                        // Confirming stops summary, and moves the cloud recording to this user if
                        // someone else started it.
                        recordViewModel.stopSmartSummary()
                        if (!recordViewModel.isSelfRecordUser()) {
                            recordViewModel.transferCloudRecordToSelf()
                            LogUtil.i("InMeetingActivity", "智能纪要：关闭智能纪要，切换云录制到当前主持人")
                        } else {
                            LogUtil.i("InMeetingActivity", "智能纪要：关闭智能纪要，录制保持开启")
                        }
                    }
                } else {
                    // With summary on but no recording, the delegate starts recording.
                    recordViewDelegate?.handleRecord()
                    LogUtil.e("InMeetingActivity", "智能纪要：异常场景，智能纪要已开启，录制不应该已关闭，直接打开录制")
                }
            }
        }
    }
}
