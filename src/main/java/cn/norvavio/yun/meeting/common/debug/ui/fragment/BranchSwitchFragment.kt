/*
 * Loads a fixed page in an embedded WebView, shows the server_branch cookie the site sets, and can
 * hand that branch to the activity-scoped DevelopViewModel. onCreateView inflates the layout and
 * binds the views, then onViewCreated configures and loads the WebView. After each page that
 * finishes without an error, the cookies for that URL are parsed into the two labels. The Done
 * menu item copies the displayed branch into mWebServerBranch and navigates up. mIsError is shared
 * state between callbacks: it is cleared on page start, set on error and read on finish.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopViewModel
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.WebViewUtil

class BranchSwitchFragment : Fragment(){

    companion object {
        const val TAG = "BranchSwitchFragment"
    }

    /**
     * Scoped to the host activity, so the branch written here is visible to other fragments of the
     * same activity.
     */
    private val devViewModel : DevelopViewModel by activityViewModels()

    private lateinit var debugWebView : WebView
    /**
     * Guards onPageFinished so that a page which failed to load does not overwrite the labels.
     */
    private var mIsError = false
    private lateinit var tvServerBranch : TextView
    private lateinit var tvHttpCookie : TextView

    /**
     * Uses the lateinit views, so it must run only after onCreateView has bound them.
     */
    private fun initWebView() {
        WebViewUtil.initWebView(debugWebView)
        debugWebView.clearHistory()
        debugWebView.loadUrl("https://privacy.example/policies/privacy/meeting")
        debugWebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                println("BranchSwitchFragment,onPageFinished: $url  mIsError=$mIsError")
                // On an error page the labels keep whatever the last successful load put there.
                if (!mIsError){
                    //获取当前页面所保存的cookie
                    val cookieStr = CookieManager.getInstance().getCookie(url)
                    val cookieMap = CommonUtil.getCookies(cookieStr)
                    //截取出server_branch
                    val branch = cookieMap?.get("server_branch")
                    // When no server_branch cookie exists, the branch label keeps its previous
                    // text.
                    branch?.run {
                        tvServerBranch.text = this
                    }
                    // The parsed map is shown through its string form, which reads "null" when
                    // parsing gave no map.
                    tvHttpCookie.text = "httpCookies:${cookieMap}"
                    println("${TAG},cookieMap: $cookieMap")
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                println("BranchSwitchFragment,onPageStarted: $url")
                // This reset happens per page, so an earlier failure does not hide the result of a
                // later successful load.
                mIsError = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                println("BranchSwitchFragment,onReceivedError: $error")
                // This overload can also be called for failed sub-resources, so one failed
                // resource hides the cookie result for the whole page.
                mIsError = true
            }


            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                println("BranchSwitchFragment,shouldOverrideUrlLoading: $url")
                // Defers to the default, which lets the WebView itself load the new URL.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Focus is needed so that key events reach the key listener below.
        debugWebView.isFocusable = true
        debugWebView.isFocusableInTouchMode = true
        //这个事件监听是为了 进行 Webview的回退
        debugWebView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-up of Back is consumed; the key-down returns false.
                if (event?.action == KeyEvent.ACTION_UP) { //表示按返回键 时的操作
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
                        if (debugWebView.canGoBack()) {
                            debugWebView.goBack() //后退
                            return true
                        }
                    }
                }
                // With no history, or for other keys, the event is left for the activity to
                // handle.
                return false
            }
        })
    }

    //执行webview返回
    fun onBackPressed(): Boolean{
        // Returns true when it stepped back in the WebView's history, and false when there is
        // nothing to go back to, so the caller can do its own back handling.
        if (debugWebView.canGoBack()) {
            debugWebView.goBack() //后退
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items contributed by the activity or other fragments, so only the
        // branch menu is shown.
        menu.clear()
        inflater.inflate(R.menu.meetingcommon_branch_menu_item, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.meetingcommon_fragment_branch_switch, container, false)
        debugWebView = view.findViewById(R.id.meetingcommon_debug_webview)
        tvServerBranch = view.findViewById(R.id.tv_server_branch)
        tvHttpCookie = view.findViewById(R.id.tv_http_cookies)
        //设置该fragment需要绑定menu
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_done) {
            // An empty label means no branch has been read yet; the model is then left unchanged,
            // but the screen still navigates up.
            if (!TextUtils.isEmpty(tvServerBranch.text)){
                devViewModel.mWebServerBranch.value = tvServerBranch.text.toString()
            }
            NavHostFragment.findNavController(this@BranchSwitchFragment).navigateUp()
        }
        // The super result is returned even after Done was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
    }
}
