/*
 * Dialog with a title bar that loads a web page into an embedded web view, falling back to a file
 * selector entry page when no url is given. onCreateView inflates the layout and wires the back
 * button. onViewCreated creates a WebViewModel and passes it this dialog as its WebViewInterface.
 * onResume builds a MeetingWebViewTool once, only after WebVerifyUtil reports success, and loads
 * the filtered url. The tool's JS interface takes its callback from the model, so if the model was
 * not created, that callback is null. openUrl reuses the built tool to load later pages, and
 * onDestroy clears it.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.webview

import cn.norvavio.yun.meetingsdk.bean.TvJoinResult
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSInterface
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

class CommonWebViewDialog(
    private val title: String?,
    private val url: String?
) : MeetingPadDialogFragment(), WebViewInterface {

    /**
     * Created in onViewCreated only when the dialog has an activity; it supplies the JS callback
     * used when the web view tool is built.
     */
    private var webViewModel: WebViewModel? = null
    /**
     * Null until verification succeeds in onResume. The null check there means the tool is built
     * only once, while a failed or pending verification lets the next onResume try again.
     */
    private var meetingWebViewTool: MeetingWebViewTool? = null
    private var rootView: View? = null
    private var webViewContainer: FrameLayout? = null
    private var toolbar: View? = null
    private var backButton: View? = null
    private var titleView: TextView? = null
    /**
     * Fixed to true, so the toolbar is shown with its back button and title.
     */
    private val showToolbar = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.meetingsdk_layout_webview_dialog, null)
        webViewContainer = rootView!!.findViewById(R.id.fl_web)
        
        // 初始化工具栏
        toolbar = rootView!!.findViewById(R.id.rl_webview_toolbar)
        
        backButton = rootView!!.findViewById(R.id.iv_back)
        titleView = rootView!!.findViewById(R.id.tv_title)
        
        // 根据配置显示或隐藏工具栏
        if (showToolbar) {
            toolbar?.visibility = View.VISIBLE
            
            // 设置返回按钮点击事件
            backButton?.setOnClickListener {
                // Back closes the whole dialog rather than navigating web history; the state-loss
                // variant allows closing after state has been saved.
                dismissAllowingStateLoss()
            }
            
            // 设置标题
            titleView?.visibility = View.VISIBLE
            // A null title shows as empty text.
            titleView?.text = title
        } else {
            toolbar?.visibility = View.GONE
        }
        
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            webViewModel = WebViewModel(requireActivity().application)
            // Passes this dialog as the WebViewInterface that the model reports page-driven calls
            // to, such as openUrl.
            webViewModel!!.init(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (meetingWebViewTool == null) {
            LogUtil.d("CommonWebViewDialog", "onResume | meetingWebViewTool == null")
            val meetingUA = MeetingSDKApp.getInstance().getMeetingUA()
            val wpsSid = MeetingSDKApp.getInstance().getWpsSid()
            
            // A null or empty url falls back to the path resolved by EntryUrlBuilder; this local
            // url shadows the constructor property.
            val url = if (TextUtils.isEmpty(url)) {
                EntryUrlBuilder.build("\$entry(meeting)\$/meeting/m/file/selector")
            } else {
                url
            }
            
            // The verification check and the loaded page both use this filtered url.
            val url2 = UrlUtil.filter3rd(url)
            
            // Loading waits on the verification callback, and any result other than true leaves
            // meetingWebViewTool null.
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(activity, url2) { result, _ ->
                if (result == true) {
                    LogUtil.d("CommonWebViewDialog", "onResume | finalUrl = $url2 | result = $result")
                    // Sid and app UA are read before verification; the final UA combines the
                    // context with that UA, and the channel comes from MeetingAppUtil.
                    val tool = MeetingWebViewTool(activity, true)
                        .setWpsSid(wpsSid)
                        .setChannel(MeetingAppUtil.getChannel())
                        .setMeetingUA(MeetingBusinessUtil.genMeetingUA(context, meetingUA))
                        .setJsInterface(MeetingJSInterface(webViewModel?.meetingJSCallback))
                        .setWebViewContainer(webViewContainer)
                        .setWebViewClient(LoggingWebViewClient())
                        .setClickCallback { action, message ->
                            handleWebViewAction(action, message)
                        }
                        .build(false)
                    // Stored before loading so openUrl can reuse it; if build returns null,
                    // nothing loads and the next onResume builds again.
                    meetingWebViewTool = tool
                    tool?.showWebView(url2)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("CommonWebViewDialog", "onDestroy")
        // Releases the web view tool once the fragment is destroyed.
        meetingWebViewTool?.clear()
    }

    private fun handleWebViewAction(action: Int, message: String?) {
        when (action) {
            1 -> {

            }
        }
    }

    /**
     * Adds logging of page start, page finish and errors on top of the default WebViewClient
     * behavior.
     */
    class LoggingWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d("CommonWebViewDialog", "onPageStarted | url = $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtil.d("CommonWebViewDialog", "onPageFinished | url = $url")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            LogUtil.d("CommonWebViewDialog", "onReceivedError | error = $error")
        }
    }

    override fun openMeetingDetail(url: String?) {

    }

    override fun openRecordingView(url: String?) {

    }

    override fun fileLoaded() {

    }

    override fun fullScreen(isFullScreen: Boolean) {

    }

    override fun setTopBarVisible(show: Boolean) {

    }

    override fun setStatusBarVisible(show: Boolean) {
    }

    override fun setStatusBarColor(color: String?, isTransparent: Boolean) {

    }

    override fun setScreenOrientation(orientation: Int) {

    }

    override fun scanCode() {

    }

    override fun appAuthFinish() {

    }

    override fun callBackMeetingSetting(uuid: String?) {
    }

    override fun openRecordList() {

    }

    override fun webLog(log: String?) {

    }

    override fun logout() {

    }

    /** Shows the page in this dialog's web view; needClose has no other page to close here. */
    override fun openUrl(url: String?, needClose: Boolean) {
        // Null or empty urls are ignored, and others pass through the same third-party filter as
        // the first page. Nothing loads if the tool has not been built yet.
        if (!TextUtils.isEmpty(url)) {
            meetingWebViewTool?.showWebView(UrlUtil.filter3rd(url))
        }
    }

    override fun openPrivilegeDialog(params: String?) {
    }

    override fun tvJoinResult(tvJoinResult: TvJoinResult?) {
    }

    override fun goBack() {

    }

    override fun showToast(text: String?, type: Int) {

    }

    override fun memberSelect(meetingContactBean: MeetingContactBean?) {

    }

    override fun evaluateJavascript(jsCode: String?) {

    }

    /**
     * Always reports the third-party app as not installed.
     */
    override fun checkThirdAppInstalled(schemeInfo: String?): Boolean {
        return false
    }

    override fun fileSelected(meetingFileBean: MeetingFileBean?) {

    }

    override fun singleShare(shareBean: ShareLinkBean?) {

    }
}
