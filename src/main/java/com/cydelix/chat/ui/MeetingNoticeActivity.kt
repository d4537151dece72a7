/*
 * Shows the meeting's liveNoticeUrl from ConfigService in a DWebView with JavaScript and DOM
 * storage on; openPage starts it from any Context.
 */
package com.cydelix.chat.ui

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.webview.DWebView

/** The live room's notice page (the meeting's liveNoticeUrl) in a web view. */
class MeetingNoticeActivity : BaseSkinCompactActivity() {

    private val webView: DWebView by lazy { findViewById(R_2.id.gnet_web) }

    override fun getLayoutId(): Int = R_2.layout.gnet_activity_meeting_notice

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps link navigation inside this view.
        webView.webViewClient = object : WebViewClient() {}
        val url = ConfigService.meetingInfo?.liveNoticeUrl.orEmpty()
        LogUtil.d(TAG, "notice url: $url")
        // With no URL the page stays blank.
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MeetingNoticeActivity"

        @JvmStatic
        fun openPage(context: Context) {
            context.startActivity(Intent(context, MeetingNoticeActivity::class.java).apply {
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
