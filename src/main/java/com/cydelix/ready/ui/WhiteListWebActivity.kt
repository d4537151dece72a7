/*
 * Shows a bundled web page in a DWebView and returns the page's choice to the caller as an
 * activity result. The targetLink, confTitle and umsTempToken extras are URL-encoded into the
 * page's query string together with a zh or en language flag. A JsApi object bridged into the page
 * either cancels with RESULT_CANCELED or returns a JoinMeetingInfo's pcode, name, jiontid and
 * extType with RESULT_OK, and both paths finish the activity. Page events are logged with the
 * token part of the URL cut off.
 */
package com.cydelix.ready.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.webview.DWebView
import com.cydelix.ready.vm.JoinMeetingInfo
import com.cydelix.ready.vm.JsApi
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import java.net.URLEncoder

class WhiteListWebActivity : AppCompatActivity() {
    val TAG = "WhiteListWebActivity"
    private lateinit var webView: DWebView
    private lateinit var webViewContainer: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Encoding keeps an & or = inside a value from splitting the query string; a missing extra
        // becomes an empty parameter.
        val targetUrl = URLEncoder.encode(intent.getStringExtra("targetLink")?:"","utf-8")
        val confTitle = URLEncoder.encode(intent.getStringExtra("confTitle")?:"","utf-8")
        val umstoken = URLEncoder.encode(intent.getStringExtra("umsTempToken")?:"","utf-8")
        setContentView(R.layout.gnet_activity_whitelistweb)

        webViewContainer =findViewById(R.id.whitelisth5_webview)

        // umsToken comes before lang, so cutting at "&umsToken=" for logging drops the language
        // flag as well as the token.
        var url = "file:///android_asset/web/dist/index.html?targetUrl="+targetUrl+"&conferenceTitle="+confTitle+"&umsToken="+umstoken+"&lang=${if(LanguageSettingUtil.getInstance(this).isChinese) "zh" else "en"}"
        // 日志中不输出 umsToken
        LogUtil.d(TAG,"url = ${url.substringBefore("&umsToken=")}")
        webView = DWebView(this)
        // The first lambda is the page's cancel path and the second its join path; each sets a
        // result before finishing.
        var jsApi = JsApi({
            setResult(Activity.RESULT_CANCELED)
            finish()
        }, { joinMeetingInfo: JoinMeetingInfo ->
            val intent = Intent()
            intent.putExtra("pcode",joinMeetingInfo.pcode)
            intent.putExtra("name",joinMeetingInfo.name)
            intent.putExtra("jiontid",joinMeetingInfo.jiontid)
            intent.putExtra("extType",joinMeetingInfo.extType)
            setResult(Activity.RESULT_OK,intent)
            finish()
        })
        // Registered without a namespace, so the page reaches the JsApi methods directly.
        webView.addJavascriptObject(jsApi, null)
        webView.setWebViewClient(object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Load errors are only logged; the page stays open and no result is set.
                LogUtil.i(TAG, "onReceivedError: " + error?.toString())
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtil.i(TAG, "onPageStarted: url: ${url?.substringBefore("&umsToken=")}")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.i(TAG, "onPageFinished: url: ${url?.substringBefore("&umsToken=")}")
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {

        })
        // Scripts running from the file: asset page may not read content from other origins.
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.loadUrl(url)
        // The view is built in code and added to fill the layout's container after its load has
        // already been started.
        webViewContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
