package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.chat.dialog.ChatDialog
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.components.FlingContainer
import com.cydelix.components.QsPoolViewPager
import com.cydelix.interact.InteractionFloatView
import com.cydelix.meeting.aisubtitle.AISubtitleView
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.subtitle.SubtitleView
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.LiveStatusButton
import com.cydelix.meeting.view.MeetingCountDownView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.MeetingTopArea
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.ConfigService
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.ui.MeetingHubUserOperationInterceptor
import com.cydelix.user.ui.UserListFragment

/**
 * Screen for an ongoing meeting. Views are looked up lazily by id, and each lazy caches its first
 * result. Touching one before the layout is set would cache null for good.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    //退会按钮
    private val mExitMeetingBtn by lazy { findViewById<View>(R_2.id.gnetMeetingTitleBarExit) }

    //顶部title bar
    private val mTopBar by lazy { findViewById<MeetingTopArea>(R_2.id.gnetMeetingTopArea) }

    //客服提示条
    private val mCsTipbar by lazy { findViewById<View>(R_2.id.csTip) }

    //了解更多
    private val mCsHelper by lazy { findViewById<View>(R_2.id.tvHelp) }

    //客服提示关闭按钮
    private val mCsClose by lazy { findViewById<View>(R_2.id.ivGuideClose) }

    private val gnetWpsTest by lazy { findViewById<View>(R_2.id.gnetWpsTest) }

    //聊天室
    private val mChatRoomLayout by lazy { findViewById<ChatRoomLayout>(R_2.id.gnetLiveBarrage) }

    //字幕
    private val mSubtitleView by lazy { findViewById<SubtitleView>(R_2.id.gnetMeetingSubtitle) }

    //AI字幕
    private val mAISubtitleView by lazy { findViewById<AISubtitleView>(R_2.id.gnetMeetingAisubtitle) }

    //分组模块
    private val mTeamView by lazy { findViewById<TeamView>(R_2.id.gnetTeam) }

    //倒计时模块
    private val mCountDownLayout by lazy { findViewById<ConstraintLayout>(R_2.id.countDownLayout) }

    //评论模块
    private val commentToolBar by lazy { findViewById<CommentToolBar>(R_2.id.commentToolBar) }

    //AI字幕开启状态模块
    private val gnetAisubtitleStatusContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetAisubtitleStatusContainer) }

    //会议倒计时模块
    private val gnetCountDown by lazy { findViewById<MeetingCountDownView>(R_2.id.gnetCountDown) }

    private val gnetMarketTimer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMarketTimer) }

    //背景暂停下的布局说明布局
    private val gnetMediaPause by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMediaPause) }

    //视频缩略图组件
    private val gnetMediaPool by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMediaPool) }

    //视频缩略图组件背景
    private val gnetMediaPoolBg by lazy { findViewById<View>(R_2.id.gnetMediaPoolBg) }

    //最外层的主参会者布局
    private val gnetMeetingContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMeetingContainer) }

    //云录制布局
    private val gnetMeetingRecordLiveStatusContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetMeetingRecordLiveStatusContainer) }

    private val gnetPoolContainer by lazy { findViewById<FlingContainer>(R_2.id.gnetPoolContainer) }

    private val gnetPoolViewPager by lazy { findViewById<QsPoolViewPager>(R_2.id.gnetPoolViewPager) }

    //旋转布局
    private val gnetRotateContainer by lazy { findViewById<ConstraintLayout>(R_2.id.gnetRotateContainer) }


    //wps工具按钮
    private val gnetCvTopBottomController by lazy { findViewById<ImageFilterView>(R_2.id.gnetWpsTopBottomController) }

    //同传提示
    private val gnetSynTag by lazy { findViewById<ConstraintLayout>(R_2.id.gnetSynTag) }

    //状态栏的view，用于调整任务栏高度以适配
    private val mainTopSpace by lazy { findViewById<Space>(R_2.id.mainTopSpace) }

    //底部工具栏全部控制模块
    private val meetingToolBar by lazy { findViewById<MeetingToolBar>(R_2.id.meetingToolBar) }

    //互动区域悬浮窗
    private val floatInteraction by lazy { findViewById<InteractionFloatView>(R_2.id.floatInteraction) }
    private val gnetMeetingTitleBarNameV by lazy { findViewById<View>(R_2.id.gnetMeetingTitleBarNameV) }
    //直播按钮
    private val gnetLiveButton by lazy { findViewById<LiveStatusButton>(R_2.id.gnetLiveButton) }
    //轻直播
    private val gnetMeetingBroadcast by lazy { findViewById<BroadcastView>(R_2.id.gnetMeetingBroadcast) }
    // 标题栏箭头
    private val gnetMeetingTitleBarArrow by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarArrow) }
    // 标题栏最小化
    private val gnetMeetingTitleBarMinimize by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarMinimize) }
    // 标题栏会议名
    private val gnetMeetingTitleBarName by lazy { findViewById<TextView>(R_2.id.gnetMeetingTitleBarName) }
    //标题栏音频设备
    private val gnetMeetingTitleBarAudioDevice by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarAudioDevice) }
    //标题栏切换摄像头
    private val gnetMeetingTitleBarSwitchCamera by lazy { findViewById<AppCompatImageView>(R_2.id.gnetMeetingTitleBarSwitchCamera) }
    //标题栏时间
    private val gnetMeetingTitleBarTime by lazy { findViewById<TextView>(R_2.id.gnetMeetingTitleBarTime) }
    //分组倒计时
    private val gnetTeamCountDown by lazy { findViewById<FrameLayout>(R_2.id.gnetTeamCountDown) }
    private val gnetUserOperateText by lazy { findViewById<TextView>(R_2.id.gnetUserOperateText) }
    //预留状态条
    private val meetingBarTopSpace by lazy { findViewById<Space>(R_2.id.meetingBarTopSpace) }
    //发言列表文本
    private val speakingListText by lazy { findViewById<TextView>(R_2.id.speakingListText) }
    //发言列表背景
    private val speakingListContainer by lazy { findViewById<View>(R_2.id.speakingListContainer) }

    //会议预警提示
    private val tipWarning by lazy { findViewById<TextView>(R_2.id.tipWarning) }
    private val clTipWarning by lazy { findViewById<ConstraintLayout>(R_2.id.clTipWarning) }

    //记录挂断的时候是否直接退出
    private var isNeedQuitWhenHungUp: Boolean = true
    //横竖屏切换监听列表
    private val configurationChangeObserverList: MutableList<ActivityConfigurationChangeObserver> =
        mutableListOf()
    //界面代理类集合
    private val viewDelegateList: MutableList<BaseViewDelegate> = mutableListOf()
    /**
     * Created on first use and bound to this activity.
     */
    private val permissionCheckHelper by lazy {
        DefaultPermissionCheckerHelper(this)
    }
    private var isFirstResume = true
    //文件分享回调
    private val fileShareCallback: IQSFileShareCB = object : IQSFileShareCB {
        // Logs the failure, clears the file selection held by TangInterface by passing null, then
        // stops the document share.
        override fun onFileSelectFail(code: Int, msg: String) {
            LogUtil.e("InMeetingActivity", "[FileSharePlugin] onFileSelectFail code=$code msg=$msg")
            TangInterface.setSelectedShareFileData(2, null)
            shareViewModel.stopShareDocument(6)
        }

        // Only the file name is logged, not the whole share data.
        override fun onFileSelectSuccess(shareFileData: ShareFileData) {
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] onFileSelectSuccess shareFileData=${shareFileData.fileName}")
            triggerWpsDocShare(shareFileData, false)
        }

        // The share data may be null here and is passed on unchanged, so onFileShareStateInner
        // must handle null.
        override fun onFileShareState(shareFileData: ShareFileData?) {
            onFileShareStateInner(shareFileData)
        }
    }
    //与会者列表
    private val userListFragment: UserListFragment by lazy {
        // ConfigService.isMtgHubMeeting() is read once, when the user list is first used. A later
        // change does not swap the interceptor.
        val interceptor = if (ConfigService.isMtgHubMeeting()) {
            // The hub interceptor wraps the in-meeting one, so both take part in user operations.
            MeetingHubUserOperationInterceptor(
                InMeetingUserOperationInterceptor(this)
            )
        } else {
            // Outside a hub meeting, no interceptor is given to the list.
            null
        }
        // The container is found by id when the list is first used, so this must run after the
        // layout is set.
        UserListFragment.newInstance(
            findViewById(R_2.id.user_list_container),
            true,
            interceptor
        ).apply {
            // The listener holds this activity, so it lives as long as the fragment does.
            setStateChangeListener(UserListStateChangeListener(this@InMeetingActivity))
        }
    }

    //聊天室
    private val chatDialog: ChatDialog by lazy {
        // Like the user list, this is built on first use, inside the chat container from the
        // current layout.
        ChatDialog.newInstance(findViewById(R_2.id.chat_container))
            .apply {
                // The listener holds this activity, so it lives as long as the dialog does.
                setStateChangeListener(ChatDialogStateChangeListener(this@InMeetingActivity))
            }
    }

    //状态更新逻辑
    private var updateModelDataRunnable = Runnable { runUpdateModelData(this) }

    /**
     * Static entry points that start this screen from elsewhere.
     */
    companion object {
        /**
         * 从分组进入会议
         */
        fun launchFromTeam(mContext: Context) {
            // Any context works here, but a context that is not an activity may need a new-task
            // flag to start an activity.
            val intent = Intent(mContext, InMeetingActivity::class.java)
            // The key must match the one this activity reads. It marks an entry from a team rather
            // than a normal join.
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }

}
