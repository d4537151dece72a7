package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meetingbase.common.gesture.GestureTouchListener2
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * The share area of the meeting body: the shared document's web page and the screen-share
 * container, at most one of them shown, following what the meeting currently shares.
 */
class MeetingShareContentView(private var engine: IMeetingEngine?) :
    FrameLayout(engine?.activity ?: AppUtil.getApp()) {
    private val docContainer = FrameLayout(context)
    val screenShareView = ScreenShareContainer(context)
    private var docWebViewTool: MeetingWebViewTool? = null
    private var loadFinished = false
    private var displaySync = true
    private var docFollowVisible = false
    private var beforeWidth = 0
    private var beforeHeight = 0
    private var pendingWidth = 0
    private var pendingHeight = 0

    init {
        addView(docContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(screenShareView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        checkNoneShareContentAndUpdate()
    }

    fun addToContainer(container: ViewGroup?) {
        (parent as? ViewGroup)?.removeView(this)
        container?.addView(this, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setVisible(visibility: Int) {
        this.visibility = visibility
    }

    // The web page is built on first use, with the UA and sid current at that time.
    private fun docTool(): MeetingWebViewTool? {
        val e = engine ?: return docWebViewTool
        if (docWebViewTool == null) {
            docWebViewTool = MeetingWebViewTool(context)
                .setUA(MeetingSDKApp.getInstance().meetingUA)
                .setWpsSid(MeetingSDKApp.getInstance().wpsSid)
                .setJsInterface(e.meetingData?.meetingJSInterface)
                .setWebViewContainer(docContainer)
                .setWebViewHandler(e.webViewHandler)
                .build()
        }
        return docWebViewTool
    }

    fun openDocFile(meetingFile: MeetingFileBus.MeetingFile?) {
        val url = meetingFile?.fileUrl
        if (url.isNullOrEmpty()) return
        loadFinished = false
        docTool()?.showWebView(url)
        enterDocShareView()
    }

    /** Shows whichever content the meeting shares; with none, both are hidden. */
    fun checkNoneShareContentAndUpdate() {
        val data = engine?.meetingData
        when {
            data != null && data.hasMeetingShareFile() -> enterDocShareView()
            data != null && data.hasMeetingShareScreen() -> enterScreenShareView()
            else -> {
                docContainer.visibility = GONE
                screenShareView.visibility = GONE
            }
        }
    }

    fun enterDocShareView() {
        docContainer.visibility = VISIBLE
        screenShareView.visibility = GONE
    }

    fun enterScreenShareView() {
        screenShareView.visibility = VISIBLE
        docContainer.visibility = GONE
        updateScreenShareView()
    }

    // The user views take the body: the share area is hidden until the share layout shows it.
    fun enterGridView() = setVisible(GONE)

    fun enterUnjoinedUserView() = setVisible(GONE)

    fun enterSelectedUserView() = setVisible(GONE)

    fun evaluateJavascript(js: String?) {
        if (js != null) docWebViewTool?.evaluateJavascript(js, null)
    }

    fun clearWebView() {
        docWebViewTool?.clearHistory()
        docWebViewTool?.hideWebView()
        loadFinished = false
    }

    fun hideWebView() {
        docWebViewTool?.hideWebView()
    }

    fun refreshDocWebView() {
        docWebViewTool?.refreshWebView()
    }

    fun refreshWebView() = refreshDocWebView()

    fun requestWebViewLayout() {
        docWebViewTool?.requestLayout()
    }

    fun refreshShareContent() {
        checkNoneShareContentAndUpdate()
        if (docContainer.visibility == VISIBLE) refreshDocWebView()
    }

    fun notifyFileLoaded() {
        loadFinished = true
    }

    fun notifyFileChanged() {
        loadFinished = false
        enterDocShareView()
    }

    fun notifyFileDisplaySync(sync: Boolean) {
        displaySync = sync
        updateSyncState()
    }

    /** The follow bar is offered only while the page shows the presenter's view out of sync. */
    fun updateSyncState() {
        LogUtil.i(TAG, "updateSyncState sync=$displaySync loaded=$loadFinished")
        setDocFollowViewVisible(loadFinished && !displaySync)
    }

    fun setDocFollowViewVisible(visible: Boolean) {
        docFollowVisible = visible
    }

    fun docFullscreen(enable: Boolean) = requestWebViewLayout()

    fun screenShareFullscreen(enable: Boolean) = screenShareView.requestLayout()

    fun videoFullscreen(enable: Boolean) = requestLayout()

    fun resetScreenShareData() {
        beforeWidth = 0
        beforeHeight = 0
    }

    /** True when the shared frame size differs from the one last laid out. */
    fun mustUpdateScreenShareView(width: Int, height: Int): Boolean {
        pendingWidth = width
        pendingHeight = height
        return width != beforeWidth || height != beforeHeight
    }

    fun updateScreenShareView() {
        beforeWidth = pendingWidth
        beforeHeight = pendingHeight
        screenShareView.requestLayout()
    }

    fun notifyEvent(eventType: Int, param: Any?) {
        if (eventType == 41) refreshDocWebView()
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        requestWebViewLayout()
    }

    /** Back goes back in the document page first; false when there is nothing to go back to. */
    fun onFragmentBackPressed(): Boolean {
        val tool = docWebViewTool ?: return false
        if (docContainer.visibility == VISIBLE && tool.canGoBack()) {
            tool.goBack()
            return true
        }
        return false
    }

    fun joinMeeting(info: CreateMeetingInfo?) {
        docWebViewTool?.clearHistory()
        resetScreenShareData()
    }

    fun destroyMeeting() {
        docWebViewTool?.clear()
        docWebViewTool = null
        engine = null
    }

    /** The screen-share container; a single tap on it is reported to the listener. */
    class ScreenShareContainer(context: Context) : FrameLayout(context) {
        /**
         * Pinch-zoom of the shared frame's view, made when a frame view is placed in the
         * container; the RTC device here makes no media and places none, so it stays null.
         */
        var gestureTouchListener2: GestureTouchListener2? = null

        fun setSingleClickListener(listener: () -> Unit) {
            setOnClickListener { listener() }
        }

        /** The container's size changes with the orientation: it is measured and laid out again. */
        fun resetContainerMeasureCache() {
            requestLayout()
        }
    }

    companion object {
        private const val TAG = "MeetingShareContentView"
    }
}
