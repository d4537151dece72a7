/*
 * Shows a bottom captions panel that switches between a live transcript list and a waiting/error
 * message area, and sends taps to a full-screen captions view through the engine. Callers call
 * show first, which binds the views through initView on first use, and then pass CaptionsEvent
 * values to onEvent, which sends errors, transcript results, socket-open and config events to
 * private handlers. The bound views, the adapter and a lazily built CaptionViewModel are shared
 * state, and every view access is null-safe, so calls made before initView change nothing. Two
 * "view full captions" entries are switched through ViewFullEntryMode: an inline one for the
 * waiting or error state and a bottom one once results exist.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

class CaptionsBottomPanel(
    private val mContext: Context?,
    private val mEngine: IMeetingEngine?,
    private val callback: CaptionsPanelCallback?
) {

    companion object {
        private const val TAG: String = "CaptionsBottomPanel"
        /**
         * Delay of 10 * 1000 = 10000 ms before the auto-hide task asks the callback to hide the
         * panel.
         */
        private const val HIDE_TOAST_TIME = 10 * 1000.toLong()
    }

    private var adapter: CaptionListAdapter? = null
    /**
     * Built on first use from mEngine; the same instance is handed to the adapter in initView and
     * checks each incoming result.
     */
    private val mCaptionsViewModel by lazy { CaptionViewModel(mEngine) }

    private var llCaptionsErrorView: View? = null
    private var rvCaptionsView: RecyclerView? = null
    private var llViewFullCaptionsEntry: View? = null
    private var llViewFullCaptionsEntryInline: View? = null
    private var mRootView: View? = null
    private var ivErrorImage: ImageView? = null
    private var tvCaptionsError: TextView? = null

    init {
        // Only logs orientation and device type; no views are bound until initView runs.
        val land = AppUtil.isLand(mContext)
        val pad = MeetingSDKApp.getInstance().isPad
        LogUtil.d(TAG, "init | mContext: $mContext | $land | $pad")
    }

    private fun applyCaptionsPanelLayoutDirection(root: View?) {
        CaptionsLayoutDirection.applyRecursive(root, mContext)
    }

    /**
     * errorCode is only logged. The text and icon are set inside post, so they run from the view's
     * message queue after the visibility changes below.
     */
    private fun onCaptionsError(errorCode: Int, errorMsg: String) {
        LogUtil.d(TAG, "onCaptionsError | errorCode=$errorCode | errorMsg=$errorMsg")
        if (rvCaptionsView?.visibility == View.VISIBLE) {
            rvCaptionsView?.visibility = View.GONE
        }
        if (llCaptionsErrorView?.visibility == View.GONE) {
            llCaptionsErrorView?.visibility = View.VISIBLE
        }
        updateViewFullEntryVisibility(ViewFullEntryMode.WAITING)
        llCaptionsErrorView?.post {
            tvCaptionsError?.text = errorMsg
            ivErrorImage?.setImageResource(R.drawable.meetingsdk_ic_captions_error)
        }
    }

    private fun onCaptionsResult(msg: TranscriptResultData) {
        if (AppUtil.isDebug()) {
            LogUtil.d(TAG, "onCaptionsResult | result=${msg.type} | ${msg.data}")
        }
        // Results with an empty type are dropped before their data is looked at.
        if (TextUtils.isEmpty(msg.type)) {
            return
        }
        if (msg.data != null) {
            // Results the view model rejects leave the list, error area and entries unchanged.
            if (!mCaptionsViewModel.isValidResult(msg)) return
            if (rvCaptionsView?.visibility == View.GONE) {
                rvCaptionsView?.visibility = View.VISIBLE
            }
            if (llCaptionsErrorView?.visibility == View.VISIBLE) {
                llCaptionsErrorView?.visibility = View.GONE
            }
            adapter?.addTransResult(msg)
            // Any accepted result moves the entry from the inline spot to the bottom bar.
            updateViewFullEntryVisibility(true)
        }
    }

    private fun openCaptionsFullScreen() {
        mEngine?.showCaptionsFullScreenFragment()
    }

    /**
     * 恢复列表或会话中保留的字幕展示
     */
    private fun restorePanelUiState() {
        // Restore order: rows already in the adapter, then the session store, then a fallback
        // chosen by whether the message area is showing.
        if ((adapter?.itemCount ?: 0) > 0) {
            rvCaptionsView?.visibility = View.VISIBLE
            llCaptionsErrorView?.visibility = View.GONE
            updateViewFullEntryVisibility(true)
            return
        }
        // A null engine, plugin or store gives an empty list, which skips to the fallback.
        val stored = mEngine?.meetingCaptionsPlugin?.captionsSessionStore?.getAll() ?: emptyList()
        if (stored.isNotEmpty()) {
            adapter?.restoreRecentFromStore(stored)
            rvCaptionsView?.visibility = View.VISIBLE
            llCaptionsErrorView?.visibility = View.GONE
            updateViewFullEntryVisibility(true)
            return
        }
        // 无数据：根据提示区域是否显示决定入口展示
        if (llCaptionsErrorView?.visibility == View.VISIBLE) {
            updateViewFullEntryVisibility(ViewFullEntryMode.WAITING)
        } else {
            updateViewFullEntryVisibility(ViewFullEntryMode.HIDDEN)
        }
    }

    /**
     * Also reached when the adapter reports it has become empty. Everything runs inside post, and
     * the adapter is cleared last, after the waiting text and icon are set.
     */
    private fun showEmptyView() {
        LogUtil.d(TAG, "showEmptyView")
        tvCaptionsError?.post {
            rvCaptionsView?.visibility = View.GONE
            llCaptionsErrorView?.visibility = View.VISIBLE
            updateViewFullEntryVisibility(ViewFullEntryMode.WAITING)
            applyCaptionsPanelLayoutDirection(mRootView)
            tvCaptionsError?.text = mContext?.getString(R.string.meetingsdk_captions_waiting)
            ivErrorImage?.setImageResource(R.drawable.meetingsdk_ic_captions_wait)
            adapter?.clear()
        }
    }

    enum class ViewFullEntryMode {
        HIDDEN,
        // 在字幕区域内展示
        WAITING,
        // 在字幕区域下展示
        CONTENT
    }

    /**
     * WAITING shows only the inline entry, CONTENT shows only the bottom bar, and HIDDEN hides
     * both, so at most one entry is visible.
     */
    private fun updateViewFullEntryVisibility(mode: ViewFullEntryMode) {
        // 结果区内头部：等待/错误态显示
        llViewFullCaptionsEntryInline?.visibility = if (mode == ViewFullEntryMode.WAITING) View.VISIBLE else View.GONE
        // 字幕面板下方底部条：仅有结果时显示
        llViewFullCaptionsEntry?.visibility = if (mode == ViewFullEntryMode.CONTENT) View.VISIBLE else View.GONE
    }

    /**
     * Maps true to CONTENT and false to HIDDEN; it never yields WAITING.
     */
    private fun updateViewFullEntryVisibility(hasContent: Boolean) {
        updateViewFullEntryVisibility(
            if (hasContent) ViewFullEntryMode.CONTENT else ViewFullEntryMode.HIDDEN
        )
    }

    /**
     * 调整字幕游览位置
     */
    fun adjustViewPosition(isShareBarShow: Boolean, isBottomBarShow: Boolean) {
        // Does nothing before initView or on a pad. Example: in portrait with the bottom bar and
        // share bar shown, the margin is 124dp; in landscape it is 20dp and the width is 351dp.
        if (mRootView == null) return
        if (MeetingSDKApp.getInstance().isPad) {
            return
        }

        Log.i(TAG, "adjustBubbleViewPosition ：isShareBarShow:$isShareBarShow | isBottomBarShow:$isBottomBarShow")
        val mRootView = mRootView ?: return
        val bottomMargin: Int
        val land = mContext != null && AppUtil.isLand(mContext)
        if (land || !isBottomBarShow) { // 横屏底部弹条不显示，或者底部弹条不显示
            bottomMargin = Dp2Px.convert(mContext, 20f)
        } else { // 底部弹条有
            bottomMargin = if (isShareBarShow) {
                Dp2Px.convert(mContext, 124f) // 共享栏显示
            } else {
                Dp2Px.convert(mContext, 106f) // 共享栏不显示
            }
        }

        //  获取字幕游览 LayoutParams
        val mLayoutParams = mRootView.layoutParams as RelativeLayout.LayoutParams
        //  调整间距
        if (mLayoutParams.bottomMargin != bottomMargin) {
            mLayoutParams.bottomMargin = bottomMargin
        }

        // 横屏时需要调整 布局整体宽度
        if (land) {
            mLayoutParams.width = Dp2Px.convert(mContext, 351f)
        } else {
            mLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        }

        //  重新赋值
        mRootView.layoutParams = mLayoutParams
    }

    fun hide() {
        LogUtil.d(TAG, "hide")
        destroy()
    }

    /**
     * Views and the adapter stay bound, so a later show reuses them without calling initView
     * again.
     */
    private fun destroy() {
        mRootView?.visibility = View.GONE
        updateViewFullEntryVisibility(ViewFullEntryMode.HIDDEN)
        adapter?.clear()
    }

    /**
     * 执行自动隐藏定时器任务
     */
    private fun execAutoHidePanelTask() {
        // Pending tasks are tagged with this.hashCode(), so each panel has at most one. Removing
        // the tag before posting stops repeated calls from stacking timers. A non-empty list only
        // cancels the timer.
        val adapter = adapter
        if (adapter != null && adapter.itemCount == 0) {
            MeetingHandler.removeTaskByTag(this.hashCode())
            MeetingHandler.postTaskByTag({
                LogUtil.d(TAG, "execAutoHidePanelTask | hidePanel")
                callback?.hidePanel()
            }, this.hashCode(), HIDE_TOAST_TIME)
        } else {
            MeetingHandler.removeTaskByTag(this.hashCode())
        }
    }

    fun initView(rootView: View?) {
        LogUtil.d(TAG, "initView")
        if (rootView == null) return

        mRootView = rootView.findViewById(R.id.cl_bottom_captions_panel_root)
        llCaptionsErrorView = rootView.findViewById(R.id.ll_captions_desc)
        ivErrorImage = rootView.findViewById(R.id.iv_captions_desc)
        tvCaptionsError = rootView.findViewById(R.id.tv_captions_error)
        rvCaptionsView = rootView.findViewById(R.id.rv_captions_panel)
        llViewFullCaptionsEntry = rootView.findViewById(R.id.ll_view_full_captions_entry)
        llViewFullCaptionsEntryInline = rootView.findViewById(R.id.ll_view_full_captions_entry_inline)

        // With no item animator, frequent transcript updates redraw rows without change
        // animations.
        rvCaptionsView?.itemAnimator = null
        adapter = CaptionListAdapter(
            rootView.context,
            mCaptionsViewModel
        ).also {
            it.setCallback(object : CaptionListAdapter.CaptionsCallback {
                override fun onCaptionsClick() {
                    openCaptionsFullScreen()
                }

                // When the adapter runs out of rows, the panel falls back to the waiting message.
                override fun onCaptionsEmpty() {
                    showEmptyView()
                }
            })
        }
        rvCaptionsView?.adapter = adapter

        // The bottom entry, the inline entry, the root and the list all open the same full-screen
        // view.
        llViewFullCaptionsEntry?.setOnClickListener { openCaptionsFullScreen() }
        llViewFullCaptionsEntryInline?.setOnClickListener { openCaptionsFullScreen() }

        applyCaptionsPanelLayoutDirection(mRootView)

        mRootView?.setOnClickListener{
            LogUtil.d(TAG, "mRootView | onClick")
            openCaptionsFullScreen()
        }

        rvCaptionsView?.setOnClickListener{
            LogUtil.d(TAG, "rvCaptionsView | onClick")
            openCaptionsFullScreen()
        }
    }

    fun isShowing(): Boolean {
        // True only after initView has found the root view and while that view is visible.
        return mRootView != null && mRootView!!.visibility == View.VISIBLE
    }

    fun onConfigurationChanged(rootView: View?) {
        // If no view is bound yet, show binds and displays the panel with no event.
        if (mRootView == null) {
            show(rootView, null)
            return
        }
        if (!isShowing()) return

        applyCaptionsPanelLayoutDirection(mRootView)
        restorePanelUiState()

        // Rebinds every row so they pick up the reapplied layout direction.
        adapter?.notifyDataSetChanged()
    }

    fun onEvent(event: CaptionsEvent) {
        // A failing handler, such as the String cast on an error value of another type, is logged
        // and swallowed here, so the exception does not reach the caller.
        try {
            if (event.isTranscriptError()) {
                onCaptionsError(-1, event.value as String)
            } else if (event.isTranscriptResult()) {
                val value = event.value
                if (value is TranscriptResultData) {
                    onCaptionsResult(value)
                }
            } else if (event.isTranscriptSocketOpen()) {
                showEmptyView()
            } else if (event.isTranscriptConfig()) {
                // A config change refreshes every existing row through the adapter.
                adapter?.notifyAllItem(1)
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "onEvent | error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * initView runs only while no root is bound; later calls just make the root visible and apply
     * the direction.
     */
    fun show(rootView: View?, event: CaptionsEvent?) {
        if (mRootView == null) {
            initView(rootView)
        }
        if (mRootView?.visibility != View.VISIBLE) {
            mRootView?.visibility = View.VISIBLE
        }

        applyCaptionsPanelLayoutDirection(mRootView)
        // The optional event is processed only after the views are bound and visible.
        event?.let { onEvent(it) }
    }
}
