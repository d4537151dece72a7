/*
 * Shows a smart summary web page for the current shorthand ID inside a WebView, and only while
 * several conditions hold at once. Three LiveData values on an activity-scoped MeetingSpeechVM
 * feed this fragment: the shorthand ID, the access state and the selected page. The activity's
 * resume and pause events feed it too. Each of these inputs calls maybeLoadSummary, which checks
 * every condition and then either builds a MeetingWebViewTool or reloads the existing one. A
 * DENIED or CHECKING access state, a load error and onDestroyView all go through releaseWebView,
 * which resets loadedId so the next trigger loads again. isWebViewResumed tracks the WebView's own
 * pause and resume state, so onPause and onResume are not called twice in a row.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.speech.SpeechSummaryAccessState
import cn.norvavio.yun.meetingsdk.speech.vm.MeetingSpeechVM
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil

internal class SpeechSummaryFragment : Fragment() {
    private var viewModel: MeetingSpeechVM? = null
    private var webContainer: FrameLayout? = null
    private var waitingView: View? = null
    private var webViewTool: MeetingWebViewTool? = null
    /**
     * Zero means no ID has arrived yet, and maybeLoadSummary refuses to load while the value is
     * not positive.
     */
    private var shorthandId: Long = 0L
    /**
     * Starts as CHECKING, so nothing loads until an ALLOWED state is received or read from the
     * ViewModel.
     */
    private var summaryAccessState = SpeechSummaryAccessState.CHECKING
    /**
     * The shorthand ID currently shown in the WebView. releaseWebView sets it back to 0 so the
     * same ID counts as not loaded afterwards.
     */
    private var loadedId: Long = 0L
    private var isSummarySelected = false
    private var isActivityResumed = false
    /**
     * Tracks whether onResume was the last call made on the current WebView tool. The pause and
     * resume helpers check it to avoid repeating a call.
     */
    private var isWebViewResumed = false
    /**
     * Zero means no page load is being timed. onPageStarted sets it and onPageFinished or
     * onReceivedError clear it.
     */
    private var pageLoadStartTime: Long = 0L
    /**
     * Keeps the exact lifecycle the observer was added to, so onDestroyView can remove it from
     * that same lifecycle.
     */
    private var observedActivityLifecycle: Lifecycle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R_2.layout.meetingsdk_fragment_speech_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webContainer = view.findViewById(R_2.id.fl_summary_web)
        waitingView = view.findViewById(R_2.id.ll_summary_waiting)
        // Returning here leaves viewModel null, so no LiveData observers are registered and
        // syncLatestSummaryState does nothing.
        val activity = activity ?: run {
            LogUtil.e(TAG, "初始化智能总结页面失败 | 原因=Activity为空")
            return
        }
        // Scoped to the activity rather than the fragment, so its LiveData values outlive this
        // view and can be read again by syncLatestSummaryState.
        viewModel = try {
            ViewModelProvider(activity)[MeetingSpeechVM::class.java]
        } catch (error: Exception) {
            LogUtil.e(TAG, "初始化智能总结ViewModel失败 | 原因=${error.message}")
            return
        }

        // Assigned before addObserver so that the failure branch can clear it again.
        observedActivityLifecycle = activity.lifecycle
        try {
            // Adding an observer to a lifecycle that is already RESUMED replays the events up to
            // ON_RESUME right away. That replay can call maybeLoadSummary before the LiveData
            // observers below exist, which is why maybeLoadSummary reads the ViewModel directly.
            activity.lifecycle.addObserver(activityLifecycleObserver)
        } catch (error: Exception) {
            // After a failed registration the activity counts as not resumed, so every load
            // attempt stops at the foreground check.
            isActivityResumed = false
            try {
                activity.lifecycle.removeObserver(activityLifecycleObserver)
            } catch (ignored: Exception) {
            }
            observedActivityLifecycle = null
            LogUtil.e(TAG, "注册录音页面生命周期监听失败 | 原因=${error.message}")
        }

        try {
            // Observing on viewLifecycleOwner stops these callbacks once the view is destroyed.
            viewModel?.shorthandIdLiveData?.observe(viewLifecycleOwner) { id ->
                shorthandId = id!!
                LogUtil.d(TAG, "收到智能总结速记ID | 速记ID=$id")
                maybeLoadSummary(triggerSource = "速记ID更新")
            }
            viewModel?.summaryAccessStateLiveData?.observe(viewLifecycleOwner) { state ->
                val nextState = state ?: SpeechSummaryAccessState.CHECKING
                val previousState = summaryAccessState
                summaryAccessState = nextState
                LogUtil.d(TAG, "收到智能总结加载门禁变化 | 原状态=$previousState，新状态=$nextState")
                // ALLOWED only attempts a load. DENIED or CHECKING tears down any existing
                // WebView, so a later ALLOWED builds a fresh one.
                when (nextState) {
                    SpeechSummaryAccessState.ALLOWED -> maybeLoadSummary(triggerSource = "权益门禁已允许")
                    SpeechSummaryAccessState.DENIED,
                    SpeechSummaryAccessState.CHECKING -> {
                        if (webViewTool != null) {
                            val disableReason = if (nextState == SpeechSummaryAccessState.DENIED) {
                                "智能录音权益不可用"
                            } else {
                                "新任务权益校验中"
                            }
                            LogUtil.d(TAG, "智能总结加载门禁已关闭，释放现有WebView | 原因=$disableReason")
                            releaseWebView(disableReason)
                        }
                    }
                }
            }
            // Selecting the summary page both loads and resumes the WebView. Switching away does
            // not pause it, so only an activity pause stops it.
            viewModel?.selectedSpeechPageLiveData?.observe(viewLifecycleOwner) { selectedPage ->
                // Page index 1 is the smart summary page
                isSummarySelected = selectedPage == 1
                LogUtil.d(TAG, "收到语音页面切换事件 | 当前页面=${if (isSummarySelected) "智能总结" else "实时转写"}")
                if (isSummarySelected) {
                    maybeLoadSummary(triggerSource = "用户切换到智能总结")
                    resumeWebViewIfNeeded(reason = "用户切换到智能总结")
                } else {
                    LogUtil.d(TAG, "已切换到实时转写，智能总结WebView保持运行")
                }
            }
        } catch (error: Exception) {
            LogUtil.e(TAG, "注册智能总结状态监听失败 | 原因=${error.message}")
        }
    }

    /**
     * Order matters here. The observer is removed first so no lifecycle callback arrives during
     * teardown. Then the WebView is released while webContainer is still set, so removeAllViews
     * can reach it. The references are nulled last, and super.onDestroyView sits in the innermost
     * finally so it runs even if logging throws.
     */
    override fun onDestroyView() {
        try {
            isActivityResumed = false
            try {
                observedActivityLifecycle?.removeObserver(activityLifecycleObserver)
            } catch (error: Exception) {
                LogUtil.e(TAG, "移除录音页面生命周期监听异常 | 原因=${error.message}")
            } finally {
                observedActivityLifecycle = null
            }
            releaseWebView(reason = "智能总结页面视图销毁")
        } catch (error: Exception) {
            LogUtil.e(TAG, "释放智能总结页面资源异常 | 原因=${error.message}")
        } finally {
            viewModel = null
            webContainer = null
            waitingView = null
            try {
                LogUtil.d(TAG, "智能总结页面视图已销毁，页面资源释放完成")
            } finally {
                super.onDestroyView()
            }
        }
    }

    /**
     * Only ON_RESUME and ON_PAUSE are handled. Loads are skipped while the activity is in the
     * background, so a resume retries the load before resuming the WebView.
     */
    private val activityLifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isActivityResumed = true
                LogUtil.d(TAG, "录音页面进入前台，检查并恢复智能总结WebView")
                maybeLoadSummary(triggerSource = "录音页面进入前台")
                resumeWebViewIfNeeded(reason = "录音页面进入前台")
            }
            Lifecycle.Event.ON_PAUSE -> {
                isActivityResumed = false
                LogUtil.d(TAG, "录音页面进入后台，暂停智能总结WebView")
                pauseWebViewIfNeeded(reason = "录音页面进入后台")
            }
            else -> Unit
        }
    }

    /**
     * The gates are checked in this order: selected, activity resumed, ALLOWED, positive ID, not
     * already loaded, container present, fragment attached. For example, with ID 42 already loaded
     * and a tool present, the call returns without doing anything. If the access state goes
     * CHECKING and then ALLOWED, the release resets loadedId to 0, so 42 is loaded again.
     */
    private fun maybeLoadSummary(triggerSource: String) {
        try {
            // Reads the ViewModel first, because a lifecycle event can arrive before the LiveData
            // observers have delivered their values.
            syncLatestSummaryState()
            val selectedText = isSummarySelected.toChineseText()
            val activityText = isActivityResumed.toChineseText()
            val accessState = summaryAccessState
            val shorthandIdText = shorthandId
            val loadedIdText = loadedId
            val webViewText = (webViewTool != null).toChineseText()
            LogUtil.d(
                TAG,
                "检查智能总结加载条件 | 触发来源=$triggerSource，" +
                    "已选中=$selectedText，页面在前台=$activityText，权益门禁=$accessState，" +
                    "速记ID=$shorthandIdText，已加载ID=$loadedIdText，WebView已创建=$webViewText"
            )
            if (!isSummarySelected) {
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=用户尚未选中智能总结")
                return
            }
            if (!isActivityResumed) {
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=录音页面当前处于后台")
                return
            }
            if (summaryAccessState != SpeechSummaryAccessState.ALLOWED) {
                val reason = when (summaryAccessState) {
                    SpeechSummaryAccessState.DENIED -> "当前用户没有智能录音权益"
                    else -> "智能录音权益校验尚未完成"
                }
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=$reason")
                return
            }
            if (shorthandId <= 0L) {
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=速记ID尚未就绪")
                return
            }
            // Both parts are needed. A matching ID without a tool still has to build a new
            // WebView.
            if (loadedId == shorthandId && webViewTool != null) {
                LogUtil.d(TAG, "无需重复加载智能总结 | 当前速记ID已加载")
                return
            }
            val container = webContainer
            if (container == null) {
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=WebView容器尚未创建")
                return
            }
            // Shadows the fragment's context property, so the null check and the WebView
            // constructor use the same value.
            val context = context
            if (!isAdded || context == null) {
                LogUtil.d(TAG, "暂不加载智能总结 | 原因=Fragment已脱离页面")
                return
            }
            // When buildSummaryUrl returns null, the reason has already been logged, and any
            // existing WebView is left showing its previous page.
            val summaryUrl = buildSummaryUrl() ?: return
            val existingWebView = webViewTool
            if (existingWebView == null) {
                val appConfig = MeetingSDKApp.getInstance()
                val webViewTool = MeetingWebViewTool(context, false, true, true)
                    .setWpsSid(appConfig.wpsSid)
                    .setChannel(MeetingAppUtil.getChannel())
                    .setMeetingUA(
                        MeetingBusinessUtil.genMeetingUA(
                            context,
                            appConfig.meetingUA
                        )
                    )
                    .setWebViewHandler(webViewHandler)
                    .setWebViewContainer(container)
                    .build(false)
                // build can return null, and in that case the waiting view stays visible as a
                // placeholder.
                if (webViewTool == null) {
                    LogUtil.e(TAG, "创建智能总结WebView失败 | 原因=构建结果为空")
                    waitingView?.visibility = View.VISIBLE
                    return
                }
                this.webViewTool = webViewTool
                webViewTool.showWebView(summaryUrl)
                LogUtil.d(TAG, "已创建WebView并加载智能总结 | 速记ID=$shorthandId")
            } else {
                // Reached when the shorthand ID has changed while a tool already exists, so the
                // same WebView is pointed at the new ID.
                existingWebView.reloadUrl(summaryUrl)
                LogUtil.d(TAG, "复用WebView重新加载智能总结 | 速记ID=$shorthandId")
            }
            // Recorded only after a load call succeeded. The resume call gives a newly built
            // WebView its first onResume if the activity is in the foreground.
            loadedId = shorthandId
            resumeWebViewIfNeeded(reason = "智能总结地址加载完成初始化")
        } catch (error: Exception) {
            LogUtil.e(TAG, "加载智能总结失败 | 速记ID=$shorthandId，原因=${error.message}")
            try {
                waitingView?.visibility = View.VISIBLE
            } catch (restoreError: Exception) {
                LogUtil.e(TAG, "恢复智能总结准备状态失败 | 原因=${restoreError.message}")
            }
            releaseWebView(reason = "智能总结加载异常")
        }
    }

    /**
     * Copies the current ViewModel values into the local fields. A null ID keeps the local value,
     * a null access state becomes CHECKING, and a null page counts as not selected.
     */
    private fun syncLatestSummaryState() {
        val currentViewModel = viewModel ?: return
        val latestShorthandId = currentViewModel.shorthandIdLiveData.value ?: shorthandId
        if (latestShorthandId != shorthandId) {
            LogUtil.d(TAG, "已从共享状态恢复智能总结速记ID")
            shorthandId = latestShorthandId
        }

        val latestAccessState = currentViewModel.summaryAccessStateLiveData.value
            ?: SpeechSummaryAccessState.CHECKING
        if (latestAccessState != summaryAccessState) {
            LogUtil.d(TAG, "已从共享状态恢复智能总结加载门禁 | 状态=$latestAccessState")
            summaryAccessState = latestAccessState
        }

        val latestSelectedPage = currentViewModel.selectedSpeechPageLiveData.value
        val latestIsSummarySelected = latestSelectedPage == 1
        if (latestIsSummarySelected != isSummarySelected) {
            LogUtil.d(
                TAG,
                "对账语音页面选中状态 | 当前页面=${if (latestIsSummarySelected) "智能总结" else "实时转写"}"
            )
            isSummarySelected = latestIsSummarySelected
        }
    }

    /**
     * Returns null, with a log entry, when the "meeting" base URL is missing, blank, not http or
     * https, or has no host. With base "https" scheme, host h, a trailing '/' and ID 42, the
     * result is that base without the slash, followed by /meeting/view/summary?shorthand_id=42.
     */
    private fun buildSummaryUrl(): String? {
        try {
            val customBaseUrl = PrivatizationConfig.privatizationMap["meeting"]
                ?.baseUrl
                ?.trim()

            if (customBaseUrl.isNullOrEmpty()) {
                LogUtil.e(TAG, "构建智能总结地址失败 | 原因=会议域名配置为空")
                return null
            }
            // trimEnd drops trailing slashes so the path is not joined with a double slash.
            val summaryUri = Uri.parse("${customBaseUrl.trimEnd('/')}/$SUMMARY_PATH")
            val scheme = summaryUri.scheme

            // Any other scheme, or an empty host, falls through to the format error below.
            if (scheme.equals("http", ignoreCase = true) ||
                scheme.equals("https", ignoreCase = true)
            ) {
                if (!summaryUri.host.isNullOrEmpty()) {
                    return summaryUri.buildUpon()
                        .appendQueryParameter("shorthand_id", shorthandId.toString())
                        .build()
                        .toString()
                        .also {
                            LogUtil.d(
                                TAG,
                                "已构建智能总结地址 | 当前域名=${summaryUri.host}"
                            )
                        }
                }
            }
            LogUtil.e(TAG, "构建智能总结地址失败 | 原因=会议域名配置格式无效")
            return null
        } catch (error: Exception) {
            LogUtil.e(TAG, "构建智能总结地址异常 | 原因=${error.message}")
            return null
        }
    }

    /**
     * Shows the waiting view while a page loads and hides it on finish or error. The load time is
     * measured from elapsedRealtime, which keeps counting during deep sleep.
     */
    private val webViewHandler = object : MeetingWebViewTool.WebViewHandler {
        override fun onPageStarted(url: String?) {
            waitingView?.visibility = View.VISIBLE
            pageLoadStartTime = SystemClock.elapsedRealtime()
            LogUtil.d(TAG, "智能总结网页开始加载 | 速记ID=$shorthandId")
        }

        override fun onPageFinished(webView: MeetingWebViewTool?, url: String?) {
            waitingView?.visibility = View.GONE
            // If onPageStarted was never seen for this load, the cost is reported as 0 rather than
            // a time measured from boot.
            val costTime = if (pageLoadStartTime > 0L) {
                SystemClock.elapsedRealtime() - pageLoadStartTime
            } else {
                0L
            }
            LogUtil.d(TAG, "智能总结网页加载完成 | 速记ID=$shorthandId，耗时=${costTime}毫秒")
            pageLoadStartTime = 0L
        }

        override fun onProgressChanged(progress: Int) = Unit

        override fun onReceivedTitle(title: String?) = Unit

        override fun onReceivedError(
            webView: MeetingWebViewTool?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // An error also hides the waiting view, leaving whatever the WebView itself displays.
            waitingView?.visibility = View.GONE
            LogUtil.e(
                TAG,
                "智能总结网页加载失败 | 速记ID=$shorthandId，错误码=$errorCode，原因=$description"
            )
            pageLoadStartTime = 0L
        }
    }

    private fun Boolean.toChineseText(): String = if (this) "是" else "否"

    /**
     * Does nothing without a tool or when the WebView is already paused. The flag is cleared in
     * finally, so a throwing onPause is not retried.
     */
    private fun pauseWebViewIfNeeded(reason: String) {
        val currentWebViewTool = webViewTool ?: return
        if (!isWebViewResumed) return
        try {
            currentWebViewTool.onPause()
            LogUtil.d(TAG, "暂停智能总结WebView | 原因=$reason")
        } catch (error: Exception) {
            LogUtil.e(TAG, "暂停智能总结WebView异常 | 原因=${error.message}")
        } finally {
            isWebViewResumed = false
        }
    }

    /**
     * Resumes only while the activity is in the foreground and the WebView is not already resumed.
     * The flag is set only on success, so a failed resume is tried again on the next trigger.
     */
    private fun resumeWebViewIfNeeded(reason: String) {
        val currentWebViewTool = webViewTool ?: return
        if (!isActivityResumed || isWebViewResumed) return
        try {
            currentWebViewTool.onResume()
            isWebViewResumed = true
            LogUtil.d(TAG, "恢复智能总结WebView | 原因=$reason")
        } catch (error: Exception) {
            isWebViewResumed = false
            LogUtil.e(TAG, "恢复智能总结WebView异常 | 原因=${error.message}")
        }
    }

    /**
     * The field is nulled before any cleanup, so a call made during cleanup sees no tool. The
     * WebView is paused only if it was resumed, then cleared, and then the container is emptied.
     * The finally block resets all load state even if cleanup throws, and without a tool the
     * container is still emptied.
     */
    private fun releaseWebView(reason: String) {
        val currentWebViewTool = webViewTool
        LogUtil.d(
            TAG,
            "释放智能总结WebView | 原因=$reason，" +
                "WebView已创建=${(currentWebViewTool != null).toChineseText()}，已加载ID=$loadedId"
        )
        webViewTool = null
        try {
            if (currentWebViewTool != null && isWebViewResumed) {
                try {
                    currentWebViewTool.onPause()
                    LogUtil.d(TAG, "释放智能总结WebView前已完成暂停")
                } catch (error: Exception) {
                    LogUtil.e(TAG, "释放前暂停智能总结WebView异常 | 原因=${error.message}")
                }
            }
            isWebViewResumed = false
            if (currentWebViewTool != null) {
                try {
                    currentWebViewTool.clear()
                } catch (error: Exception) {
                    LogUtil.e(TAG, "清理智能总结WebView异常 | 原因=${error.message}")
                }
            }
            try {
                webContainer?.removeAllViews()
            } catch (error: Exception) {
                LogUtil.e(TAG, "移除智能总结WebView容器内容异常 | 原因=${error.message}")
            }
        } finally {
            webViewTool = null
            isWebViewResumed = false
            loadedId = 0L
            pageLoadStartTime = 0L
        }
    }

    companion object {
        private const val TAG = "SpeechSummaryFragment"
        /**
         * Appended to the configured meeting base URL in buildSummaryUrl.
         */
        private const val SUMMARY_PATH = "meeting/view/summary"
    }
}
