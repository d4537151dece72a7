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
import com.cydelix.tangmeeting.R

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    /**
     * Every view model field here is lateinit; reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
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

    internal var isQuit: Boolean = false

    private var isQuitBefore: Boolean = false
    internal var isEndMeeting: Boolean = false
    internal var isDialogExitShowing = false

    private var meetingInfoDialog: MeetingInfoDialog? = null
    private var rollCallDialog: RollCallDialog? = null
    private var toolMoreDialog: ToolMoreDialog? = null
    private var moreToolDialog: BasePopupView? = null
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
    private var isCameraForceOpen = true
    private var isVoiceOpen = true

    private var startTime = 0L

    private lateinit var meetingTimerHelper: MeetingTimerHelper

    private var hideBarJob: Job? = null
    private var timerJob: Job? = null
    /**
     * Reset to null by the permission callback after a passed check, so every reader must allow
     * for null.
     */
    private var currentJob: Job? = null

    internal var isBarShowing = true
    private var isLeavingMeeting: Boolean = false

    private var isSyncOpen: Boolean = false

    private var mCountDownPopup: BasePopupView? = null

    private var stopped: Boolean = false
    private var isFirstResume = false

    private var rotateEnable = false
    private var meetingToolBarEnable = false

    private var isFromFloatPreMeeting: Boolean = false

    /**
     * Views declared with lazy are looked up on first access and then cached. Reading one before
     * the content view is set finds nothing, and the non-null ones then throw at that point.
     */
    private val mExitMeetingBtn: View by lazy { findViewById(R.id.gnet_exit_meeting_btn) }

    /**
     * The lateinit delegates throw if read before they are assigned; the nullable delegates around
     * them need a null check at each use instead.
     */
    private lateinit var meetingToolBarViewDelegate: MeetingToolBarViewDelegate
    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate
    private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate
    private var wpsTopBottomBarViewDelegate: WpsTopBottomBarViewDelegate? = null
    private var rotateViewDelegate: RotateViewDelegate? = null
    internal lateinit var baseAudioViewDelegate: BaseAudioViewDelegate
    internal lateinit var tipsViewDelegate: TipsViewDelegate
    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
    internal var userViewDelegate: BaseUserViewDelegate? = null
    /**
     * A single fragment instance for the activity's lifetime, created on first access and reused
     * on each later access.
     */
    private val userListFragment by lazy { UserListFragment() }
    /**
     * One ChatDialog per activity, built on first use and reused afterwards; it keeps a reference
     * to this activity.
     */
    private val chatDialog by lazy { ChatDialog(this) }
    private val mTopBar: View by lazy { findViewById(R.id.gnet_video_container) }
    private val mCsTipbar: View by lazy { findViewById(R.id.gnet_cs_tipbar) }
    private val mCsHelper: View by lazy { findViewById(R.id.gnet_cs_helper) }
    private val mCsClose: View by lazy { findViewById(R.id.gnet_cs_close) }
    private val gnetWpsTest: ViewStub by lazy { findViewById(R.id.gnet_wps_stub) }
    private val mChatRoomLayout: ViewStub by lazy { findViewById(R.id.gnet_chatroom_stub) }
    private val mSubtitleView: ViewStub by lazy { findViewById(R.id.gnet_subtitle_stub) }
    private val mAISubtitleView: ViewStub by lazy { findViewById(R.id.gnet_ai_subtitle_stub) }
    private val mTeamView: ViewStub by lazy { findViewById(R.id.gnet_team_stub) }
    private val mCountDownLayout: ViewStub by lazy { findViewById(R.id.gnet_meeting_count_stub) }
    private val commentToolBar: View by lazy { findViewById(R.id.gnet_menu_tool_view) }
    private val gnetAisubtitleStatusContainer: ViewStub by lazy { findViewById(R.id.gnet_meeting_ai_subtitle_top_status_stub) }
    /**
     * Looks up the same stub id as mCountDownLayout. An inflated ViewStub is removed from the
     * hierarchy, so a lookup made after either one inflates it no longer finds the stub; both need
     * to be resolved before inflation.
     */
    private val gnetCountDown: ViewStub by lazy { findViewById(R.id.gnet_meeting_count_stub) }
    private val gnetMarketTimer: ViewStub by lazy { findViewById(R.id.gnet_marker_timer_stub) }
    private val gnetMediaPause: ViewStub by lazy { findViewById(R.id.gnet_meeting_auto_pause_stub) }
    private val gnetMediaPool: ViewPager by lazy { findViewById(R.id.gnet_media_pool) }
    private val gnetMediaPoolBg: View by lazy { findViewById(R.id.gnet_media_pool_bg) }
    private val gnetMeetingContainer: ViewStub by lazy { findViewById(R.id.gnet_meeting_container_stub) }
    private val gnetMeetingRecordLiveStatusContainer: ViewStub by lazy { findViewById(R.id.gnet_meeting_record_live_status_container_stub) }
    private val gnetPoolContainer: View by lazy { findViewById(R.id.gnet_pool_container) }
    /**
     * Same view id as gnetMediaPool, only typed as a plain View, so both lazies resolve to the
     * same ViewPager.
     */
    private val gnetPoolViewPager: View by lazy { findViewById(R.id.gnet_media_pool) }
    private val gnetRotateContainer: ViewStub by lazy { findViewById(R.id.gnet_root_container_stub) }
    private val gnetCvTopBottomController: ViewStub by lazy { findViewById(R.id.gnet_top_bottom_controller_stub) }
    /**
     * Typed nullable so that a layout without this id gives null instead of failing on first
     * access; every use needs a null check.
     */
    private val gnetSynTag: TextView? by lazy { findViewById<TextView>(R.id.gnet_meeting_sub_title) }
    private val mainTopSpace: View by lazy { findViewById(R.id.main_top_space) }
    private val meetingToolBar: ViewStub by lazy { findViewById(R.id.gnet_menu_tool_stub) }
    private val floatInteraction: ViewStub by lazy  { findViewById(R.id.gnet_float_interaction_stub) }
    /**
     * Nullable for the same reason as gnetSynTag: a missing id gives null rather than an
     * exception.
     */
    private val gnetMeetingTitleBarNameV: TextView? by lazy { findViewById<TextView?>(R.id.gnet_meeting_title_bar_name_v) }
    private val gnetLiveButton: View by lazy { findViewById(R.id.gnet_live_button) }
    private val gnetMeetingBroadcast: View by lazy { findViewById(R.id.gnet_meeting_broadcast) }
    private val gnetMeetingTitleBarArrow: View by lazy { findViewById(R.id.gnet_meeting_title_bar_arrow) }
    private val gnetMeetingTitleBarMinimize: View by lazy { findViewById(R.id.gnet_meeting_title_bar_minimize) }
    private val gnetMeetingTitleBarName: TextView by lazy { findViewById(R.id.gnet_meeting_title_bar_name) }
    private val gnetMeetingTitleBarAudioDevice: View by lazy { findViewById(R.id.gnet_meeting_title_bar_audio_device) }
    private val gnetMeetingTitleBarSwitchCamera: View by lazy { findViewById(R.id.gnet_meeting_title_bar_switch_camera) }
    private val gnetMeetingTitleBarTime: TextView by lazy { findViewById(R.id.gnet_meeting_title_bar_time) }
    private val gnetTeamCountDown: ViewStub by lazy { findViewById(R.id.gnet_team_count_stub) }
    private val gnetUserOperateText: TextView by lazy { findViewById(R.id.gnet_user_operate_text) }
    private val meetingBarTopSpace: View by lazy { findViewById(R.id.gnet_meeting_mainViewTopSpace) }
    private val speakingListText: TextView by lazy { findViewById(R.id.gnet_meeting_speaking_name) }
    private val speakingListContainer: View by lazy { findViewById(R.id.gnet_meeting_speaking_container) }
    private val tipWarning: ImageView by lazy { findViewById(R.id.gnet_meeting_tip_warning) }
    private val clTipWarning: TextView by lazy { findViewById(R.id.gnet_meeting_tip_debug) }
    private var isNeedQuitWhenHungUp = false
    private val fileShareCallback = object : FileShareCallback {
    }

    private var isFromTeam: Boolean = false//是否管理员从小组进入会议
    private var isGoingToFinish: Boolean = false //是否即将finish

    private var mTopBarPortraitHeight = 0

    private var preShareFileData: ShareFileData? = null

    private var mListener: OnDataUpdatedListener? = null

    private lateinit var floatWindowManager: FloatWindowManager

    private var hasReleased: Boolean = false //防止重复释放资源

    private val configurationChangeObserverList: MutableList<ActivityConfigurationChangeObserver> = ArrayList()
    private val viewDelegateList: MutableList<BaseViewDelegate> = ArrayList()

    private var needReleasePool: Boolean = false

    /**
     * Created on first use and kept for the life of the activity. Its callback cancels currentJob
     * and clears the reference only when the check passes; after a failed check currentJob is left
     * as it was.
     */
    private val permissionCheckHelper by lazy {
        PermissionCheckHelper(this, singleReqCode = true) { p, a ->
            //检查申请通过
            if (p) {
                currentJob?.cancel()
                currentJob = null
            }
        }
    }

    private var updateModelDataRunnable = Runnable {
    }

    /**
     * Held in mListener, a single nullable field, so at most one listener is registered at a time
     * and setting a new one replaces the previous one.
     */
    interface OnDataUpdatedListener {
        fun onDataUpdated()
    }

    companion object{
            const val TAG = "InMeetingActivity"

            /**
             * Keys for the launch intent's extras. Changing a value breaks any intent built with
             * the old key, since the extras are matched by string.
             */
            const val INTENT_PHONE_CALL_LIST = "phoneCallInfoList"
            const val INTENT_IS_FROM_TEAM = "isFromTeam"
            const val INTENT_IS_VOICE_ON = "isVoiceOpen"
            const val INTENT_CAMERA_OPEN = "cameraOpen"
            const val INTENT_CAMERA_FORCE_OPEN = "cameraForceOpen"

            /**
             * Puts only the team flag in the intent; the voice and camera extras stay unset on
             * this path.
             */
            fun launchFromTeam(mContext: Context) {
                val intent = Intent(mContext, InMeetingActivity::class.java)
                intent.putExtra(INTENT_IS_FROM_TEAM, true)
                mContext.startActivity(intent)
            }
    }
}
