/*
 * Shows and hides the meeting's top and bottom bars with one animator set, played forward to hide
 * and in reverse to show, and hides them again five seconds after each show through a coroutine on
 * the main thread. onBind looks up the child views, builds the animations, shows the bars once and
 * sets up the security or anti-fraud tip banner. Configuration changes resize the tip bar, move
 * the pager's bottom margin and toggle the status bar placeholder. isBarShowing is changed only
 * when an animation ends, and hideBarJob holds at most one pending auto-hide.
 */
package com.cydelix.meeting.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.TangSdkApp
import com.cydelix.components.QsPoolViewPager
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.data.FraudResp
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.util.AnimatorHelper
import com.cydelix.meeting.view.MarqueeTextView
import com.cydelix.meeting.view.MeetingCountDownView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.MeetingTopArea
import com.cydelix.meeting.vm.FraudViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Works as its own coroutine scope on the main dispatcher, so the auto-hide job can touch views
 * directly, and onUnbind cancels everything launched here.
 */
class MeetingBarViewDelegate(
    private val topBar: MeetingTopArea,
    private val bottomBar: MeetingToolBar,
    private val meetingCountDownView: MeetingCountDownView,
    private var poolViewPager: QsPoolViewPager,
) : BaseViewDelegate(), ActivityConfigurationChangeObserver,
    CoroutineScope by CoroutineScope(Dispatchers.Main) {

    private val meetingUIBindingViewModel by lazy { getViewModel(MeetingUIBindingViewModel::class.java) }

    private val fraudViewModel by lazy { getViewModel(FraudViewModel::class.java) }

    private val shareViewModel by lazy { getViewModel(ShareViewModel::class.java) }

    private val animatorHelper = AnimatorHelper()

    /**
     * Distance that pushes the top toolbar fully off screen once the hide animation ends; it is
     * further than the 44 dp the animation itself moves.
     */
    private val barHeight by lazy { DensityUtils.dp2px(context, 150f) }

    /**
     * Matching off-screen distance for the bottom bar, applied downward (positive translationY)
     * when the hide animation ends.
     */
    private val bottomBarHeight by lazy { DensityUtils.dp2px(context, 271f) }

    private lateinit var mTopToolBar: View
    private lateinit var mStatusBar: View
    private lateinit var mCsTipbar: View
    private lateinit var clTipWarning: View
    private lateinit var mTipFraud: View
    private lateinit var mTeamView: TeamView
    private lateinit var teamCountDownView: View
    private lateinit var spaceView: View
    private lateinit var mCsHelper: View
    private lateinit var tvStopWpsDocShare: TextView
    private lateinit var tvFilePermissionsManager: TextView

    private var isShowTopSpace = false

    /**
     * Starts true because onBind shows the bars right away; it changes only in the animation end
     * callbacks, so it stays stale while an animation is still running.
     */
    private var isBarShowing: Boolean = true
    private var hideBarJob: Job? = null
    private var fraudResp: FraudResp? = null
    private var hasShare = false

    /**
     * Must run after onBind has assigned every lateinit view, or the first addAnimators call
     * throws. The offsets are negative dp values converted to pixels, so tip, team and toolbar
     * views slide upward while the toolbars fade out.
     */
    private fun initAnimations() {
        val dp_48: Float = DensityUtils.dp2px(context, -48f).toFloat()
        val dp_52: Float = DensityUtils.dp2px(context, -52f).toFloat()
        val dp_44: Float = DensityUtils.dp2px(context, -44f).toFloat()
        val dp_137: Float = DensityUtils.dp2px(context, 137f).toFloat()
        val dp_10: Float = DensityUtils.dp2px(context, -10f).toFloat()
        val dp_40: Float = DensityUtils.dp2px(context, -40f).toFloat()
        animatorHelper
            .addAnimators(mTopToolBar, "alpha", 1f, 0f)
            .addAnimators(bottomBar, "alpha", 1f, 0f)
            .addAnimators(mCsTipbar, "translationY", 0f, dp_48)
            .addAnimators(clTipWarning, "translationY", 0f, dp_48)
            .addAnimators(mTipFraud, "translationY", 0f, dp_10)
            .addAnimators(mTeamView, "translationY", 0f, dp_52)
            .addAnimators(mTopToolBar, "translationY", 0f, dp_44)
            .addAnimators(teamCountDownView, "translationY", 0f, dp_52)
            .addAnimators(bottomBar, "translationY", 0f, 0f)
            .addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                // After the fade, both toolbars are moved fully out of view, so invisible bars sit
                // off screen and not just at alpha 0.
                override fun onAnimationEnd(animation: Animator) {
                    isBarShowing = false
                    mTopToolBar.translationY = -(barHeight.toFloat())
                    bottomBar.translationY = (bottomBarHeight.toFloat())
                }
            })
            .addReverseAnimatorListener(object : AnimatorListenerAdapter() {
                // Undoes the off-screen offsets before the reverse run, so the bars slide back
                // from their normal positions and not from beyond the screen.
                override fun onAnimationStart(animation: Animator) {
                    mTopToolBar.translationY = 0f
                    bottomBar.translationY = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    isBarShowing = true
                }
            })
            .init()

    }


    /**
     * A hidden bar shows the top placeholder only when updateShowSpace(true) was called earlier; a
     * shown bar always hides it.
     */
    private fun notifyBarVisibleChanged(isShowing: Boolean) {
        meetingUIBindingViewModel.onBarVisibleChanged(isShowing, 2)
        // 工具条隐藏且需要顶部占位时显示占位View
        val visibility = if (!isShowing && isShowTopSpace) View.VISIBLE else View.GONE
        spaceView.visibility = visibility
    }

    /**
     * Cancelling first keeps a single pending hide, so each call restarts the 5 second countdown.
     * The pos argument is only logged; the delayed call always logs 23.
     */
    fun delayHideBar(pos: Int) {
        LogUtil.i(TAG, "delayHideBar::pos==" + pos + ";isBarShowing=" + isBarShowing)
        hideBarJob?.cancel()
        hideBarJob = launch {
            delay(5000)
            hideBar(23)
        }
    }

    /**
     * The pending auto-hide is cancelled only when startAnim reports true, but listeners are told
     * the bars are hidden either way.
     */
    fun hideBar(pos: Int) {
        LogUtil.i(TAG, "hideBar::pos==" + pos + ";isBarShowing=" + isBarShowing)
        if (animatorHelper.startAnim()) {
            hideBarJob?.cancel()
        }
        notifyBarVisibleChanged(false)
    }

    /**
     * Views come from two parents: tips, team and status views from the top area, and the share
     * and file-permission buttons from the bottom bar.
     */
    override fun onBind() {
        mTopToolBar = topBar.findViewById(R_2.id.gnet_meeting_toolbar_top)
        mStatusBar = topBar.findViewById(R_2.id.gnet_meeting_status_bar)
        mCsTipbar = topBar.findViewById(R_2.id.csTip)
        mTipFraud = topBar.findViewById(R_2.id.fraud_tip)
        mCsHelper = topBar.findViewById(R_2.id.tvHelp)
        clTipWarning = topBar.findViewById(R_2.id.clTipWarning)
        mTeamView = topBar.findViewById(R_2.id.gnetTeam)
        teamCountDownView = topBar.findViewById(R_2.id.gnetTeamCountDown)
        spaceView = topBar.findViewById(R_2.id.meetingBarTopSpace)
        tvStopWpsDocShare = bottomBar.findViewById(R_2.id.tvStopWpsDocShare)
        tvFilePermissionsManager = bottomBar.findViewById(R_2.id.tvFilePermissionsManager)

        // Stopping a document share stops the regular share and then the document share, both
        // tagged 3.
        tvStopWpsDocShare.setNoDoubleClickListener {
            showToast(context, R_2.string.gnet_document_share_stop)
            shareViewModel.stopShare(3)
            shareViewModel.stopWpsDocShare(3, true)
        }
        // 文件权限管理按钮点击事件
        tvFilePermissionsManager.setNoDoubleClickListener {
            LogUtil.i(TAG, "[FileSharePlugin] clickFilePermissionsManager::")
            TangInterface.featurePlugin?.clickFilePermissionsManager()
        }


        // Order matters: the animations need the views found above, and showBar plays the reverse
        // animation and schedules the first auto-hide.
        initAnimations()
        showBar(13)

        // 初始化底部栏宽度
        updateBottomBar(context.resources.configuration)

        // When custom security tips are configured they replace the fraud banner; once the user
        // closes them, the flag on the shared view model keeps them hidden the next time this
        // binds.
        if (ConfigService.isShowSecurityTips()) {
            if (meetingUIBindingViewModel.isSecurityTipsClosed) {
                mTipFraud.visibility = View.GONE
            } else {
                mTipFraud.visibility = if(hasShare) View.GONE else View.VISIBLE
                mTipFraud.findViewById<ImageView>(R_2.id.tipIcon)
                    .setImageResource(R_2.drawable.gnet_ic_custom_tips)
                mTipFraud.findViewById<MarqueeTextView>(R_2.id.info).text =
                    ConfigService.getSecurityTips()
                val ivClose = mTipFraud.findViewById<ImageView>(R_2.id.tipClose)
                ivClose.visibility = View.VISIBLE
                ivClose.setNoDoubleClickListener {
                    meetingUIBindingViewModel.isSecurityTipsClosed = true
                    mTipFraud.visibility = View.GONE
                }
            }
        } else {
            // Without custom tips, the banner follows the fraud info LiveData and is shown only
            // when the response asks for it and the app config supports anti-fraud tips.
            fraudViewModel.fraudInfoLiveData.observe(this) {
                fraudResp = it
                mTipFraud.visibility =
                    if (it.showFraudTip() && TangSdkApp.getQsConfig().supportAntiFraudTips) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 根据新的配置调整顶部栏高度
        updateTopBarHeight(newConfig)
        // 根据新的配置调整底部栏宽度
        updateBottomBar(newConfig)
    }

    /**
     * Worked example in portrait with widthPixels 1080: the tip bar becomes 1080 px minus 20 dp,
     * and the pager bottom margin becomes 104 dp. In landscape the width comes from heightPixels
     * minus 20 dp, and the margin is 40 dp.
     */
    private fun updateBottomBar(newConfig: Configuration) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        LogUtil.i(
            TAG,
            "updateBottomBar newConfig " + newConfig.orientation + " screenWidth=" + screenWidth + "  screenHeight=" + screenHeight
        )
        val LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE
        val layoutParams = mCsTipbar.layoutParams
        if (newConfig.orientation == LANDSCAPE) {
            layoutParams.width = screenHeight - DensityUtils.dp2px(context, 20f)
            // The cast assumes the pager sits inside a ConstraintLayout and throws
            // ClassCastException otherwise.
            val cslp = poolViewPager.layoutParams as ConstraintLayout.LayoutParams
            cslp.bottomMargin = DensityUtils.dp2px(context, 40f)
        } else {
            layoutParams.width = screenWidth - DensityUtils.dp2px(context, 20f)
            val cslp = poolViewPager.layoutParams as ConstraintLayout.LayoutParams
            cslp.bottomMargin = DensityUtils.dp2px(context, pagerIndexMarginBottom)
        }
    }

    /**
     * 应用方向配置变化处理
     * StatusBarView是自定义的状态栏占位View
     * - 竖屏模式：显示StatusBarView
     * - 横屏模式：隐藏StatusBarView，实现全屏体验
     * 
     * @param newConfig 新的配置信息
     */
    private fun updateTopBarHeight(newConfig: Configuration) {
        // 获取方向描述用于日志
        val orientationName = when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
            Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            else -> "UNKNOWN"
        }
        
        // Orientations other than portrait and landscape leave the placeholder's visibility as it
        // was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // 竖屏模式：显示自定义状态栏占位View
                LogUtil.i(TAG, "updateTopBarHeight: 竖屏模式，显示StatusBarView (自定义状态栏占位)")
                mStatusBar.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // 横屏模式：隐藏自定义状态栏占位View
                LogUtil.i(TAG, "updateTopBarHeight: 横屏模式，隐藏StatusBarView (自定义状态栏占位)，实现全屏体验")
                mStatusBar.visibility = View.GONE
            }
            else -> {
                // 处理其他未知方向
                LogUtil.i(TAG, "updateTopBarHeight: 未知方向 $orientationName，保持当前状态")
            }
        }
    }

    /**
     * Cancelling the scope also stops a pending auto-hide; a later launch on this scope gives a
     * job that is already cancelled, so auto-hide stops working.
     */
    override fun onUnbind() {
        cancel()
    }

    /**
     * The bottom margin is reset to 0 and the params are assigned back so the change takes effect;
     * the earlier value is only logged.
     */
    fun showBar(pos: Int) {
        val marginBottom = (bottomBar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        LogUtil.i(TAG, "showBar::pos==" + pos + ";isBarShowing=" + isBarShowing + ";marginBottom==" + marginBottom)
        (bottomBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = 0
        }.also {
            bottomBar.layoutParams = it
        }
        // 反向播放动画以显示工具条
        if (animatorHelper.startReverseAnim()) {
            hideBarJob?.cancel()
        }
        delayHideBar(2)
        notifyBarVisibleChanged(true)
    }

    /**
     * The branch trusts isBarShowing, so a toggle during an animation acts on the state from
     * before that animation. The extra delayHideBar(1) call only restarts the timer that showBar
     * already set.
     */
    fun toggleBar(pos: Int) {
        if (!isBarShowing) {
            showBar(pos)
            delayHideBar(1)
        } else {
            hideBar(pos)
        }
    }

    /**
     * Only stores the flag; the placeholder updates on the next show or hide.
     */
    fun updateShowSpace(isShow: Boolean) {
        isShowTopSpace = isShow
    }

    companion object {

        const val TAG = "MeetingBarViewDelegate"

        // 竖屏时分页器底部边距(dp)
        const val pagerIndexMarginBottom = 104f
    }
}
