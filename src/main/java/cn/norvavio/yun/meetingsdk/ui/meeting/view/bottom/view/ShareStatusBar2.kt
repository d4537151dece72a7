/*
 * Builds a share status bar inside a supplied FrameLayout and forwards its button clicks to a
 * ShareStatusBarView.ClickCallback. initViews inflates the layout, caches the child views, inserts
 * the bar into the container and attaches this object as the click listener. The update methods
 * then post to the UI thread and set text, visibility, clickability and alpha from MeetingData,
 * network state and page mode. initViews must run first; until it does, every cached view is null
 * and the updates change nothing. destroy detaches the bar and drops the container, context and
 * callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ShareStatusBarView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle

class ShareStatusBar2(var container: FrameLayout?, var mContext: Context?) : ViewLifeCycle,
    View.OnClickListener {

    private var rootView: View? = null
    private var rlShareStatusBar: RelativeLayout? = null
    private var tvShareHint: TextView? = null
    private var llStop: LinearLayout? = null
    private var tvShareStop: TextView? = null
    private var llMore: LinearLayout? = null
    private var tvSwitch: TextView? = null
    private var llChooseShare: LinearLayout? = null
    private var clickCallback: ShareStatusBarView.ClickCallback? = null
    private var llOpt: LinearLayout? = null
    private var llBottomBar: LinearLayout? = null
    private var mIvForScreen: AppCompatImageView? = null

    override fun initViews() {
        // Without a container nothing is inflated, so all view fields stay null and later calls
        // have no effect.
        if (container == null) {
            return
        }
        // Inflating with a null parent ignores the root's own layout params; the real size comes
        // from the params passed to addView below.
        val inflate =
            LayoutInflater.from(mContext)
                .inflate(R.layout.meetingsdk_meeting_newframe2_share_status_bar, null)
        rootView = inflate

        inflate?.apply {
            rlShareStatusBar = findViewById(R.id.rl_share_status_bar)
            tvShareHint = findViewById(R.id.tv_share_hint)
            llStop = findViewById(R.id.ll_stop)
            tvShareStop = findViewById(R.id.tv_share_stop)
            llBottomBar = findViewById(R.id.ll_bottom_bar)
            mIvForScreen = findViewById(R.id.iv_for_screen)
            mIvForScreen?.visibility = View.GONE
            llMore = findViewById<LinearLayout?>(R.id.ll_more)
            // The more button starts visible; updateShareTextAndStopIcon later decides whether it
            // stays shown.
            llMore?.visibility = View.VISIBLE
            tvSwitch = findViewById(R.id.tv_view_switch)
            llChooseShare = findViewById(R.id.ll_choose_share)
            llChooseShare?.visibility = View.GONE

            llOpt = findViewById(R.id.ll_opt)
            llOpt?.visibility = View.GONE
        }
        mContext?.apply {
            val resources = resources
            resources?.apply {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getDimensionPixelSize(R.dimen.meetingsdk_button_height)
                )
                rlShareStatusBar?.setBackgroundColor(getColor(R.color.meetingsdk_share_hint_bar_bg))
                // Index 0 puts the bar beneath any views already in the container, since earlier
                // children are drawn first; its height is the button-height dimension.
                container?.addView(rootView, 0, layoutParams)
            }
        }
        setListener()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun destroy() {
        // The cached child views are kept, so update calls after destroy still change the detached
        // views.
        container?.removeView(rootView)
        mContext = null
        container = null
        clickCallback = null
    }

    override fun handleBack(): Boolean {
        // Returning false leaves back handling to other handlers.
        return false
    }

    /**
     * Dispatches by view id; without a registered callback, a click is only logged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_stop -> {
                Log.d(TAG, "click stop screen")
                clickCallback?.onClickStopShare()
            }
            R.id.ll_more -> {
                Log.d(TAG, "click view doc more")
                llMore?.apply {
                    // The more button itself is passed to the callback along with the event.
                    clickCallback?.onClickMoreMenu(this)
                }
            }
            R.id.ll_choose_share -> {
                Log.d(TAG, "click choose share")
                clickCallback?.onclickChooseShare()
            }
            R.id.tv_view_switch -> {
                Log.d(TAG, "click switch view")
                clickCallback?.onClickSwitchView()
            }
            R.id.iv_for_screen -> {
                Log.d(TAG, "click screen cast")
                clickCallback?.onClickScreenCast()
            }
            else -> {

            }
        }
    }

    /**
     * 设置监听点击事件
     */
    private fun setListener() {
        llMore?.setOnClickListener(this)
        tvSwitch?.setOnClickListener(this)
        llStop?.setOnClickListener(this)
        llChooseShare?.setOnClickListener(this)
        mIvForScreen?.setOnClickListener(this)
    }

    /**
     * Only the four action controls fade; the hint text and the screen-cast icon keep their alpha.
     */
    fun setAlpha(alpha: Float) {
        llMore?.alpha = alpha
        tvSwitch?.alpha = alpha
        llStop?.alpha = alpha
        llChooseShare?.alpha = alpha
    }

    /**
     * weightSum is the child count, GONE children included, plus 4 in landscape. With 3 children
     * that gives 3 in portrait and 7 in landscape, so children of weight 1 share only 3/7 of the
     * width in landscape.
     */
    fun setBottomViewPadding() {
        ThreadManager.getInstance().runOnUi {
            val isLand = AppUtil.isLand(container?.context)
            llBottomBar?.apply {
                var weight = childCount
                if (isLand) {
                    weight += 4
                }
                llBottomBar?.weightSum = weight.toFloat()
                llBottomBar?.requestLayout()
            }
        }
    }


    fun setOnClickListener(clickCallback: ShareStatusBarView.ClickCallback) {
        this.clickCallback = clickCallback
    }

    /**
     * 更新状态栏显隐
     */
    fun updateShareBarVisible(needShow: Boolean) {
        ThreadManager.getInstance().runOnUi {
            rlShareStatusBar?.apply {
                // The bar's own visibility is compared, so a hidden container does not affect the
                // check; the early return only skips a call that would set the same state.
                if (needShow == (visibility == View.VISIBLE)) {
                    return@runOnUi
                }
                rlShareStatusBar?.visibility = if (needShow) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * 更新状态栏文案和停止按钮
     */
    fun updateShareTextAndStopIcon(
        isMeetingUserPage: Boolean,
        isNetConnect: Boolean,
        meetingData: MeetingData?,
        isHavePermission: Boolean
    ) {

        LogUtil.d(TAG, "updateShareTextAndStopIcon | isHavePermission=$isHavePermission")

        // A null meetingData returns before anything is posted, so the bar keeps its previous
        // state.
        if (meetingData==null){
            return
        }

        ThreadManager.getInstance().runOnUi {
            // Offline controls are drawn at half opacity and made unclickable below.
            val alpha = if (isNetConnect) {
                1f
            } else {
                0.5f
            }

            // The stop listener is registered again here, matching setListener.
            llStop?.setOnClickListener(this)
            tvShareStop?.setText(R.string.meetingsdk_dialog_stop_cast)
            // The stop button appears only for the host or the speaker.
            var isStopVisible = meetingData.isHost()||meetingData.isSpeaker()

            // 主持人或主讲人显示结束共享按钮
            llStop?.visibility = if (isStopVisible) View.VISIBLE else View.GONE
            // 网络断开时禁用
            llStop?.isClickable = isNetConnect
            llStop?.alpha = alpha
            //更多操作-有分享文档、有权限且为主讲人时才显示
            llMore?.visibility = if (meetingData.hasMeetingShareFile() && isHavePermission && DataEngine.dataHelper.isSpeaker()) View.VISIBLE else View.GONE
            // 网络断开时禁用
            llMore?.isClickable = isNetConnect
            llMore?.alpha = alpha
            // The speaker's short name is used only in the text shown to users who are not the
            // speaker.
            val speaker: MeetingUserBase = meetingData.getMeetingSpeaker()


            // Four texts are possible. A local speaker sees "sharing doc" or "sharing screen", and
            // other users see the same choice formatted with the speaker's short name.
            val meetSharString = if (meetingData.isSpeaker) {
                AppUtil.getString(
                    if (meetingData.hasMeetingShareFile()) R.string.meetingsdk_local_sharing_doc
                    else R.string.meetingsdk_local_sharing_screen
                )
            } else {
                if (meetingData.hasMeetingShareFile()) {
                    String.format(
                        AppUtil.getString(R.string.meetingsdk_sharing_doc_new),
                        speaker.shortName.toString()
                    )
                } else {
                    String.format(AppUtil.getString(R.string.meetingsdk_sharing_screen_new), speaker.shortName.toString())
                }
            }
            tvShareHint?.text = meetSharString
            // The text is still updated when hidden, so it is already current when the user page
            // is shown again.
            tvShareHint?.visibility = if (!isMeetingUserPage) View.GONE else View.VISIBLE

        }
    }

    /**
     * 切换【视图切换入口】的文案和Icon
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSwitchTextAndIcon(isMeetingUserPage: Boolean) {
      // Assumes tvSwitch has been inflated with FrameLayout.LayoutParams, because the cast is
      // unchecked; the switch is pinned to the end, vertically centred.
      ThreadManager.getInstance().runOnUi {
          (tvSwitch?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END or Gravity.CENTER_VERTICAL
          // 更新文案和图标
          tvSwitch?.text = AppUtil.getString(if (isMeetingUserPage) R.string.meetingsdk_view_share else R.string.meetingsdk_view_video)
          // A compound drawable needs explicit bounds, so the icon is sized to a 16dp square
          // before it is attached.
          val drawableRight = tvSwitch?.resources?.getDrawable(R.drawable.meetingsdk_icon_goto_share_bar)
          val drawableRightSize = tvSwitch?.resources?.getDimensionPixelSize(R.dimen.meetingsdk_dp_16)
          if (drawableRightSize != null) {
              drawableRight?.setBounds(0, 0, drawableRightSize, drawableRightSize)
          }
          // Auto-mirroring flips the arrow in right-to-left layouts.
          drawableRight?.isAutoMirrored = true
          // A relative end drawable appears on the right in LTR and on the left in RTL.
          tvSwitch?.setCompoundDrawablesRelative(null, null, drawableRight, null)
          mContext?.apply {
              // The padding is 10dp at the start, 4dp top and bottom, and 6dp at the end; it is
              // skipped once the context has been cleared by destroy.
              tvSwitch?.setPaddingRelative(Dp2Px.convert(this, 10f), Dp2Px.convert(this, 4f), Dp2Px.convert(this, 6f), Dp2Px.convert(this, 4f))
          }
          tvSwitch?.visibility = View.VISIBLE

          // The opt row is the inverse of the hint: it shows only when not on the meeting user
          // page.
          llOpt?.visibility = if (isMeetingUserPage) View.GONE else View.VISIBLE
      }
    }

    companion object {
        /**
         * Log tag shared by this class's Log and LogUtil calls.
         */
        const val TAG = "ShareStatusBar2"
    }
}
