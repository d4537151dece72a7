/*
 * Full-screen, transparent dialog that loads a privilege-upgrade web page for privilegeName.
 * onViewCreated builds the page URL from a host chosen by CommonApp.isOverseas(), the privilege
 * name and the company id. checkWebView then runs web verification and, only on a true result,
 * creates a MeetingWebViewTool inside flContainerWebView and shows the URL. Two JavaScript bridge
 * objects, "wps" and "splash", are built with this dialog, whose WebViewPrivilegeInterface methods
 * load another URL, step back in history or close. Pause and resume are forwarded to the tool, it
 * is cleared on dismiss, and privilegeName survives recreation through the saved instance state.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

class InsufficientPrivilegeDialog(var privilegeName:String) : CommonDialogFragment(), WebViewPrivilegeInterface {

    /**
     * Assigned in onCreateView, which runs before onViewCreated and so before createWebView reads
     * it.
     */
    private lateinit var flContainerWebView: FrameLayout
    /**
     * Null until web verification succeeds while the activity is still attached; every use goes
     * through a safe call.
     */
    private var meetingWebViewTool: MeetingWebViewTool? = null
    /**
     * Replaced in onViewCreated before checkWebView reads it, so this initial value is not what
     * gets loaded.
     */
    private var url: String = "https://plus.meeting-host.example/fab/app_frame/?id=upgrade_priv&privilege=saas_meeting_aisummary&comp_id="

    // For the system's recreation after rotation or process restore; onCreate then takes
    // privilegeName back from the saved state.
    constructor() : this("")

    override fun navigateTo(url: String?) {
        LogUtil.d(TAG, "navigateTo() called with: url = [$url]")
        ToastUtil.showToastDebug("navigateTo() called with: url = [$url]")
        // Null or empty targets are ignored, and a non-empty one also does nothing while no web
        // view has been built.
        if (url.isNullOrEmpty()) {
            return
        }
        meetingWebViewTool?.webView?.loadUrl(url)
    }

    override fun onBackPressed(isFinish: Boolean) {
        LogUtil.d(TAG, "onBackPressed() called with: isFinish = [$isFinish]")
        ToastUtil.showToastDebug("onBackPressed() called with: isFinish = [$isFinish]")
        // dismissAllowingStateLoss lets the close go ahead even after the fragment's state has
        // been saved, where a plain dismiss would throw.
        if (isFinish) {
            dismissAllowingStateLoss()
        } else {
            // 如果webview能后退
            meetingWebViewTool?.webView?.run {
                if (canGoBack()) {
                    goBack()
                }
            }
        }
    }

    override fun updateAccountInfo() {
        LogUtil.d(TAG, "updateAccountInfo() called")
        ToastUtil.showToastDebug("updateAccountInfo() called")
    }

    companion object {
        const val TAG = "InsufficientPrivilegeDialog"
        /**
         * A null name becomes an empty string, which then appears as an empty privilege parameter
         * in the URL.
         */
        fun newInstance(privilegeName: String?): InsufficientPrivilegeDialog {
            LogUtil.d(TAG, "newInstance | privilegeName=$privilegeName")
            return InsufficientPrivilegeDialog(privilegeName=privilegeName?:"")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("privilegeName", privilegeName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG,"onCreate")
        // Restores the name written in onSaveInstanceState under the same key; a missing value
        // falls back to an empty string.
        if (savedInstanceState != null) {
            privilegeName = savedInstanceState.getString("privilegeName") ?: ""
        }
        setStyle(STYLE_NORMAL, MeetingBaseResources.style.meetingbase_DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogUtil.d(TAG,"onCreateView")
        val view = inflater.inflate(
            MeetingSdkResources.layout.meetingsdk_dialog_insufficient_privilege,
            container, false
        )
        flContainerWebView = view.findViewById(MeetingSdkResources.id.fl_root_view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(TAG,"onDestroyView")
    }

    /**
     * The window is sized, made transparent and undimmed before super.onStart, which shows the
     * dialog, so the web content fills the screen without a grey backdrop.
     */
    override fun onStart() {
        LogUtil.d(TAG,"onStart")
        val dialogWindow = dialog?.window
        dialogWindow?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setDimAmount(0f)
        }
        dialog?.setCanceledOnTouchOutside(true)
        super.onStart()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG,"onDismiss")
        // Releases the web view tool when the dialog is dismissed.
        meetingWebViewTool?.clear()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG,"onPause")
        meetingWebViewTool?.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG,"onResume")
        meetingWebViewTool?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overseas builds resolve the host through EntryUrlBuilder, while others use a fixed host;
        // both end in the slash that the path appended below relies on.
        val replacedHost =
            if (CommonApp.isOverseas()) {
                EntryUrlBuilder.resolve("\$entry(plus)\$/")
            } else {
                "https://plus.meeting-host.example/"
            }
        LogUtil.d(TAG,"onViewCreated | replacedHost = $replacedHost" + "  privilegeName = $privilegeName")
        // For example, with privilege "abc" and company id 42 the result is the host followed by
        // "fab/app_frame/?id=upgrade_priv&privilege=abc&comp_id=42".
        url =replacedHost + "fab/app_frame/?id=upgrade_priv&privilege=" + privilegeName +"&comp_id=" + MeetingSDKApp.getInstance().companyId
        LogUtil.d(TAG,"onViewCreated | url = $url" )
        // The guard keeps a repeated onViewCreated on the same instance from starting a second
        // verification and web view.
        if (meetingWebViewTool == null) {
            checkWebView()
        }
    }

    private fun checkWebView() {
        WebVerifyUtil.getInstance().showWebVerifyIfNeed(activity, url) { b, _ ->
            LogUtil.d(TAG,"onResume | finalUrl = $url | result = $b")
            // b is compared with true, so both false and null leave the container empty.
            if (b == true) {
                meetingWebViewTool = createWebView()
                meetingWebViewTool?.showWebView(url)
            }
        }
    }

    private fun createWebView(): MeetingWebViewTool? {
        // Returns null when the fragment is detached; the caller's safe call then skips
        // showWebView.
        activity ?: return null
        val meetingUA = MeetingSDKApp.getInstance().meetingUA
        val wpsSid = MeetingSDKApp.getInstance().wpsSid
        return MeetingWebViewTool(activity, false, true, true)
            .setWpsSid(wpsSid)
            .setChannel(MeetingAppUtil.getChannel())
            .setMeetingUA(MeetingBusinessUtil.genMeetingUA(context, meetingUA))
            .setJsInterfaceMap(getJsInterfaceMap())
            .setWebViewContainer(flContainerWebView)
            .setWebViewHandler(webViewHandler)
            .build(false)
    }

    /**
     * Both bridge objects are given this dialog as their callback target.
     */
    private fun getJsInterfaceMap(): HashMap<String, Any> {
        val jsInterfaceMap = HashMap<String, Any>()
        jsInterfaceMap["wps"] = WPSInterfaceImpl(this)
        jsInterfaceMap["splash"] = SplashInterfaceImpl(this)
        return jsInterfaceMap
    }

    /**
     * Only logs page events; errors are neither shown to the user nor retried.
     */
    private val webViewHandler = object : MeetingWebViewTool.WebViewHandler {
        override fun onPageFinished(webViewTool: MeetingWebViewTool?, url: String?) {
            LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis() + " url:" + url)
        }

        override fun onReceivedError(webViewTool: MeetingWebViewTool?, errorCode: Int, description: String?, failingUrl: String?) {
            LogUtil.e(TAG, "onReceivedError:errorCode=$errorCode,description=$description,failingUrl=$failingUrl")
        }

        override fun onReceivedTitle(title: String?) {
            LogUtil.i(TAG, "onReceivedTitle:title=$title")
        }

        override fun onPageStarted(url: String?) {
            LogUtil.d(TAG, "onPageStarted() called with: url = [$url")
        }

        override fun onProgressChanged(newProgress: Int) {
            LogUtil.d(TAG, "onProgressChanged newProgress:$newProgress")
        }
    }
}
