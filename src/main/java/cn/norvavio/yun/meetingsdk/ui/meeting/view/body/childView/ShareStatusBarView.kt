/*
 * Shows a bar over shared content that says who is sharing a document or screen, and offers stop,
 * choose-share and more controls plus an mIvForScreen icon. All state is read through the engine
 * given to setEngine, so that call must come before showShareStatusBar or any click. Without an
 * engine every derived flag is null or false and the bar stays hidden. showShareStatusBar first
 * decides visibility, then, if the bar is shown, refreshes the hint and buttons through
 * ThreadManager's runOnUi. Clicks go to the ClickCallback, except mIvForScreen, which calls the
 * engine directly.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ICustomView

class ShareStatusBarView : ICustomView, View.OnClickListener {

    private var rlShareStatusBar: RelativeLayout? = null

    private var tvShareHint: TextView? = null

    private var llMore: LinearLayout? = null

    private var llStop: LinearLayout? = null

    private var tvShareStop: TextView? = null
    private var llBottomBar: LinearLayout? = null

    /**
     * Notified each time the bar's visibility actually changes, and passed View.VISIBLE or
     * View.GONE as the code.
     */
    private var visibleListener: View.OnSystemUiVisibilityChangeListener? = null
    private var mIvForScreen: AppCompatImageView? = null
    private var tvShareHintLine: View? = null
    private var llChooseShare: LinearLayout? = null

    private var mEngine: IMeetingEngine? = null

    fun setEngine(engine: IMeetingEngine) {
        this.mEngine = engine
    }

    /**
     * These getters are read fresh on every access, so they always reflect the engine's current
     * meeting state. Each one yields null or false when no engine is set.
     */
    private val meetingData: MeetingDataBase? get() = mEngine?.getMeetingData()

    private val isNetConnect get() = mEngine?.isNetConnected()?: false

    private val hasMeetingDoc get() = meetingData?.hasMeetingShareFile()?: false

    private val isScreenShare get() = meetingData?.hasMeetingShareScreen()?: false

    private var clickCallback: ClickCallback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, @LayoutRes layoutId: Int) : super(context, layoutId)

    override fun getLayoutId(): Int {
        return R.layout.meetingsdk_meeting_newframe_vp_sharestatus_bar
    }

    /**
     * Starts with stop and choose-share hidden and more shown;
     * updateShareTextAndStopIconAndShareIcon changes them later. mIvForScreen starts hidden.
     */
    override fun initViews(rootView: View?) {
        rootView?.run {
            rlShareStatusBar = findViewById(R.id.rl_share_status_bar)
            tvShareHint = findViewById(R.id.tv_share_hint)
            llMore = findViewById(R.id.ll_more)
            llStop = findViewById(R.id.ll_stop)
            tvShareStop = findViewById(R.id.tv_share_stop)
            llBottomBar = findViewById(R.id.ll_bottom_bar)
            llChooseShare = findViewById(R.id.ll_choose_share)
            mIvForScreen = findViewById(R.id.iv_for_screen)
        }
        llStop?.visibility = View.GONE
        llChooseShare?.visibility = View.GONE
        llMore?.visibility = View.VISIBLE
        mIvForScreen?.visibility = View.GONE

        llMore?.setOnClickListener(this)
        llStop?.setOnClickListener(this)
        llChooseShare?.setOnClickListener(this)
        mIvForScreen?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_stop -> {
                Log.d(TAG, "click stop screen")
                clickCallback?.onClickStopShare()
            }
            R.id.ll_more -> {
                Log.d(TAG, "click view doc more")
                llMore?.let {
                    clickCallback?.onClickMoreMenu(it)
                }
            }
            R.id.ll_choose_share -> {
                Log.d(TAG, "click choose share")
                clickCallback?.onclickChooseShare()
            }
            // A document share takes precedence over a screen share. With neither share, or with
            // no engine set, the click does nothing.
            R.id.iv_for_screen -> {
                mEngine?.run {
                    if (hasMeetingDoc) {
                        showContentForScreen(MeetingShareBean(1), context)
                    } else if (isScreenShare){
                        showContentForScreen(MeetingShareBean(2), context)
                    }
                }
            }
        }
    }
    fun setClickCallback(clickCallback: ClickCallback) {
        this.clickCallback = clickCallback
    }
    fun setVisibleListener(visibilityChangeListener: View.OnSystemUiVisibilityChangeListener) {
        visibleListener = visibilityChangeListener
    }

    /**
     * The bar is hidden while this user is sharing their own screen. Otherwise it shows only when
     * a document or screen share exists. Text and buttons are refreshed only when the bar is
     * shown, so a hidden bar keeps its last content.
     */
    fun showShareStatusBar() {
        val isLocalShare = meetingData?.isLocalSharingScreen()
        if (isLocalShare == true) {
            updateShareBarVisible(false)
        } else {
            val canShow = hasMeetingDoc || isScreenShare
            updateShareBarVisible(canShow)
            if (canShow) {
                updateShareTextAndStopIconAndShareIcon()
            }
        }
    }
    /**
     * The change is posted to the bar's message queue; if rlShareStatusBar is null, nothing is
     * posted. The listener fires only on a real change, so repeated calls with the same value
     * notify it once.
     */
    private fun updateShareBarVisible(needShow: Boolean) {
        rlShareStatusBar?.post {
            val code = if (needShow) View.VISIBLE else View.GONE
            if (rlShareStatusBar?.visibility != code) {
                rlShareStatusBar?.visibility = code
                visibleListener?.onSystemUiVisibilityChange(code)
            }
        }
    }

    private fun updateShareTextAndStopIconAndShareIcon() {
        ThreadManager.getInstance().runOnUi {
            val netConnect = isNetConnect

            // When offline, stop and more stay visible but are dimmed to half opacity and made
            // unclickable further down.
            val alpha = if (netConnect) 1f else 0.5f
            llStop?.setOnClickListener(this)
            tvShareStop?.setText(R.string.meetingsdk_dialog_stop_cast)

            // Only the host or the current speaker can stop the share.
            val stopVisible = meetingData?.isHost == true || meetingData?.isSpeaker == true
            if (stopVisible) {
                llStop?.visibility = View.VISIBLE
            } else {
                llStop?.visibility = View.GONE
            }

            //能文件分享或屏幕分享，且不显示停止按钮时，才显示选择分享
            val showChooseShare = if (meetingData?.isCanFileShare == true || meetingData?.isCanScreenShare == true ) {
                !stopVisible
            } else {
                false
            }
            // For example, a viewer who may share files but is neither host nor speaker sees
            // choose-share and no stop button.
            llChooseShare?.visibility = if (showChooseShare) View.VISIBLE else View.GONE

            LogUtil.d(TAG, "updateShareTextAndStopIconAndShareIcon | stopVisible = $stopVisible     showChooseShare = $showChooseShare")

            llStop?.setClickable(netConnect)
            llStop?.setAlpha(alpha)

            // The hint is the speaker's name, or the "you" string when this user is the speaker,
            // followed by the sharing string and the document or screen string. With no speaker
            // known (the placeholder speaker has no name), only that suffix remains.
            var shareTips = ""
            // With a document share the title ends in the document string. Otherwise it ends in
            // the screen string.
            val title = AppUtil.getString(R.string.meetingsdk_sharing) + AppUtil.getString(
                if (hasMeetingDoc) R.string.meetingsdk_doc else R.string.meetingsdk_screen
            )
            val activeUser = meetingData?.meetingSpeaker
            shareTips = if (meetingData?.isSpeaker == true) {
                AppUtil.getString(R.string.meetingsdk_you)
            } else {
                activeUser?.shortName ?: ""
            }
            shareTips += title
            tvShareHint?.text = shareTips
            // More is shown only for document shares and is hidden during a screen share. Its
            // click passes llMore itself to onClickMoreMenu.
            llMore?.setVisibility(if (hasMeetingDoc) View.VISIBLE else View.GONE)
            llMore?.setClickable(netConnect)
            llMore?.setAlpha(alpha)

        }
    }

    /**
     * Only stop, more and choose-share must be implemented. The other members have empty defaults,
     * and this class never calls them.
     */
    interface ClickCallback {
        fun onClickSwitchView() {}
        fun onClickScreenCast() {}
        fun onClickStopShare()

        fun onClickMoreMenu(targetView: View)

        fun onclickChooseShare()

        fun onclickRotate() {}
    }

    companion object {
        const val TAG = "ShareStatusBarView"
    }
}
