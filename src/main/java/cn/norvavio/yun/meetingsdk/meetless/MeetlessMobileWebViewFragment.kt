/*
 * Shows one Meetless H5 page in a WebView and reports its life to MeetlessMobilePageCoordinator
 * under a random page id kept in the fragment arguments. The host builds it with newInstance, then
 * binds the coordinator request (reported as created), and may also bind an engine and a dismiss
 * listener. Each finished load reports the page active. Back presses, web close requests and
 * terminal sessions all end in requestClose, which reports closing and blanks the WebView once,
 * then runs its completion, by default removeSelf. onDestroy reports the removal and calls
 * pageRemovedListener.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.util.UUID

/**
 * 承载 Meetless H5 页面的 Fragment：加载页面，登记到页面协调器，按关闭请求完成清理后移除。
 */
class MeetlessMobileWebViewFragment : Fragment(), View.OnClickListener,
    MeetlessMobilePageCoordinator.CoordinatorPage {

    companion object {
        private const val TAG = "MeetlessWebViewFragment"
        private const val KEY_URL = "url"
        private const val KEY_API_HOST = "api_host"
        private const val KEY_TITLE = "meeting_title"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_SOURCE = "source"
        private const val KEY_PAGE_ID = "page_id"

        @JvmStatic
        fun newInstance(
            url: String,
            apiHost: String,
            meetingTitle: String,
            resolvedSessionId: String,
            source: MeetlessMobileOpenSource
        ): MeetlessMobileWebViewFragment = MeetlessMobileWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putString(KEY_API_HOST, apiHost)
                putString(KEY_TITLE, meetingTitle)
                putString(KEY_SESSION_ID, resolvedSessionId)
                putString(KEY_SOURCE, source.name)
                // A fresh id per instance; because it lives in the arguments, it stays the same
                // when the framework recreates the fragment from them.
                putString(KEY_PAGE_ID, UUID.randomUUID().toString())
            }
        }
    }

    private var webView: WebView? = null
    private var meetingEngine: Any? = null
    private var openRequest: MeetlessMobilePageCoordinator.OpenRequest? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Set on the first close and never cleared, so the coordinator hears onPageClosing at most
     * once per instance.
     */
    private var closing = false

    /** 页面从宿主移除（销毁）时回调。 */
    var pageRemovedListener: (() -> Unit)? = null

    val meetingUrl: String
        get() = arguments?.getString(KEY_URL).orEmpty()

    override val coordinatorPageId: String
        get() = arguments?.getString(KEY_PAGE_ID).orEmpty()

    /** 会中宿主引擎；传 null 解除绑定。 */
    fun bindMeetingEngine(engine: Any?) {
        meetingEngine = engine
    }

    fun bindPageCoordinator(request: MeetlessMobilePageCoordinator.OpenRequest) {
        openRequest = request
        MeetlessMobilePageCoordinator.onPageCreated(request, this)
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(inflater.context).also {
            it.settings.javaScriptEnabled = true
            it.settings.domStorageEnabled = true
            it.settings.allowFileAccess = true
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Runs for every load that finishes, history steps included, so one page id
                    // can be reported active more than once.
                    MeetlessMobilePageCoordinator.onPageActive(coordinatorPageId)
                }
            }
            webView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads from the arguments, so a recreated view reloads the original URL rather than the
        // page it had navigated to.
        webView?.loadUrl(meetingUrl)
    }

    override fun onClick(v: View?) {
        onFragmentBackPressed()
    }

    /** 返回键：页面有历史先后退，否则关闭页面。 */
    fun onFragmentBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return
        }
        val listener = dismissListener
        // A host-set dismiss listener takes over the close entirely; otherwise the page closes
        // itself, and "page_back" is used only in the log line.
        if (listener != null) listener() else requestOrdinaryClose("page_back")
    }

    /** Web 侧请求关闭：底部弹框宿主先收起弹框再清理，否则页面自行清理并移除。 */
    fun destroyMeetlessWebView(request: MeetlessMobileCloseRequest) {
        // A parent fragment implementing PageRemovalHandler receives the page, the request and its
        // reason string, and decides when the cleanup runs.
        val handler = parentFragment as? PageRemovalHandler
        if (handler != null) {
            handler.requestPageRemoval(this, request, request.reason.value)
        } else {
            requestClose(request, request.reason.value) { removeSelf() }
        }
    }

    /** 同一托管已进入终态（服务端终止）。 */
    fun handleSessionTerminal() {
        destroyMeetlessWebView(MeetlessMobileCloseRequest(MeetlessMobileCloseRequest.Reason.SERVER_TERMINAL, true))
    }

    /** 按请求清理页面；onCompleted 只回调一次，重复请求也会回调。 */
    fun requestClose(request: MeetlessMobileCloseRequest, trigger: String, onCompleted: () -> Unit) {
        if (!closing) {
            closing = true
            LogUtil.i(TAG, "关闭 Meetless 页面：reason=${request.reason.value}，trigger=$trigger")
            MeetlessMobilePageCoordinator.onPageClosing(coordinatorPageId, request.reason.value)
            webView?.apply {
                stopLoading()
                loadUrl("about:blank")
            }
        }
        // Runs on every call, even when cleanup already happened, so each caller still gets its
        // own removal step.
        onCompleted()
    }

    @JvmOverloads
    fun requestOrdinaryClose(trigger: String, onCompleted: (() -> Unit)? = null) {
        // Without a completion, the page removes itself from its parent fragment manager.
        requestClose(MeetlessMobileCloseRequest.ordinary(), trigger, onCompleted ?: { removeSelf() })
    }

    private fun removeSelf() {
        // A fragment that is not added has no parent manager to ask, so removal is skipped.
        val manager = if (isAdded) parentFragmentManager else return
        if (!manager.isDestroyed) {
            // Allowing state loss lets a close that arrives after the host saved its state still
            // remove the page instead of throwing.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reported only after super.onDestroy; the engine reference is dropped last.
        MeetlessMobilePageCoordinator.onPageRemoved(coordinatorPageId)
        pageRemovedListener?.invoke()
        meetingEngine = null
    }
}
