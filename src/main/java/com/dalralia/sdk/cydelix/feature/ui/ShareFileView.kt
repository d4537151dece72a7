/*
 * Shows a shared meeting document in an embedded web page and lets a non-speaker rejoin following
 * the presenter's page. The constructor inflates the layout and chains QSJsViewModel,
 * MeetingJSCallbackSampleCommon and MeetingJSInterfaceCommon into a MeetingWebViewTool. Only then
 * does it call load, which builds the preview URL and shows it. notifyFileDisplaySync and
 * setIvDocFollow show or hide the follow button, and a click on it sends a follow command through
 * jsCb. onDestroy clears the web tool and drops the JS objects, so later evaluateJavascript and
 * page loads do nothing.
 */
package com.dalralia.sdk.cydelix.feature.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBusExternal
import cn.norvavio.yun.meeting.common.js.MeetingJSCallbackSampleCommon
import cn.norvavio.yun.meeting.common.js.MeetingJSInterfaceCommon
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool

import com.dalralia.sdk.cydelix.R
import com.dalralia.sdk.cydelix.feature.QSFeatureManager
import com.dalralia.sdk.cydelix.feature.js.QSJsViewModel

import java.net.URLEncoder
import java.nio.charset.Charset

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

/**
 * 局部文档共享
 */
class ShareFileView @JvmOverloads constructor(
    context: Context,
    fileData: MeetingFileBusExternal.MeetingFile,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), QSJsViewModel.IQSJsListener, View.OnClickListener {
    /**
     * Passed to the web tool builder; all its callbacks are empty, so page start, finish, error
     * and progress are not acted on here.
     */
    private val webHandler = ShareFileWebHandler()

    /**
     * Built with this view as listener, so script calls from the page come back through
     * evaluateJavascript, goBack and closePage; nulled in onDestroy.
     */
    var jsViewModel: QSJsViewModel? = null

    var jsCb: MeetingJSCallbackSampleCommon? = null
    var jsInterface: MeetingJSInterfaceCommon? = null

    private var docWebViewTool: MeetingWebViewTool? = null
    private var webContainer: FrameLayout

    private var ivDocFollow: TextView? = null
    private var isDocFollowed = true

    /**
     * Order matters: webContainer must be found before the builder uses it, and jsViewModel must
     * be set before the non-null assertion that wraps it in jsCb.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.cydelix_share_file_view, this, true)
        webContainer = view.findViewById(R.id.web_container)

        ivDocFollow = view.findViewById(R.id.iv_doc_follow)
        ivDocFollow?.setOnClickListener(this)

        jsViewModel = QSJsViewModel(this)
        jsCb = MeetingJSCallbackSampleCommon(jsViewModel!!)
        jsInterface = MeetingJSInterfaceCommon(jsCb)
        // Falls back to an empty user agent when the plugin has no feature.
        val meetingUA =
            SDKFeaturePlugin.getInstance().feature?.getMeetingUA()
        val wpsSid: String = CommonApp.wpsSid
        val channel: String = CommonApp.channel
        docWebViewTool =
            MeetingWebViewTool(context, false, true)
                .setWpsSid(wpsSid)
                .setChannel(channel)
                .setMeetingUA(meetingUA ?: "")
                .setJsInterface(jsInterface)
                .setWebViewContainer(webContainer)
                .setWebViewHandler(webHandler)
                .build(false)

        // Runs last because load needs docWebViewTool already built.
        load(fileData)
    }

    // region JS事件 =============================================================================

    override fun evaluateJavascript(js: String?) {
        if (js == null) return
        // For example, "follow()" becomes "javascript:follow()"; null scripts are dropped before
        // this.
        val finalJs = String.format("javascript:%s", js)
        docWebViewTool?.evaluateJavascript(finalJs) { onReceiveValue-> Log.d(TAG, "调用js后的返回值onReceiveValue=" + onReceiveValue) }
    }

    /**
     * Back and close requests from the page are ignored by this view.
     */
    override fun goBack() = Unit

    override fun closePage() = Unit

    // endregion =================================================================================

    // region 初始化、加载文档等 ===================================================================

    fun load(meetingFile: MeetingFileBusExternal.MeetingFile) {
        LogUtil.d(TAG, "load | meetingFile = $meetingFile")
        // Each new file starts in following mode, which hides the follow button.
        setIvDocFollow(true)
        isDocFollowed = true

        val fileUrl = meetingFile.fileUrl
        val tempUrl = toURLEncoded(fileUrl)
        val fileType = meetingFile.fileType
        val localDataBean = QSFeatureManager.localDataBean
        val userId = localDataBean?.user_id ?: ""
        // The placeholder is resolved first, then %s is filled with the user id, or with an empty
        // string when no local data exists.
        val url = EntryUrlBuilder.replacePlaceholder(
            "\$entry(meeting)\$/meeting/m/file/preview?user_id=%s"
        )
        val loadUrl = String.format(url, userId)
        // For user id 42 and type pdf this gives
        // "...preview?user_id=42&file_url=<encoded>&file_type=pdf&disable_force_rotate=1";
        // encoding file_url keeps its own ? and & from splitting the query.
        val stringBuilder = StringBuilder()
        stringBuilder.append(loadUrl)
        stringBuilder.append("&file_url=")
        stringBuilder.append(tempUrl)
        stringBuilder.append("&file_type=")
        stringBuilder.append(fileType)
        stringBuilder.append("&disable_force_rotate=1")
        val preUrl = stringBuilder.toString()

        // trim drops leading and trailing characters up to space, including control characters,
        // before the third-party filter.
        val finalUrl = UrlUtil.filter3rd(preUrl.trim { it <= ' ' })
        LogUtil.d(TAG, "openDocFile | the finalUrl is $finalUrl")
        docWebViewTool?.showWebView(finalUrl)
    }

    /**
     * Returns an empty string for null or empty input and when encoding throws, leaving file_url
     * empty in the query.
     */
    private fun toURLEncoded(paramString: String?): String {
        if (paramString == null || paramString == "") {
            LogUtil.d(TAG, "共享文档url编码 toURLEncoded error:$paramString")
            return ""
        }

        try {
            val str = String(paramString.toByteArray(Charsets.UTF_8), Charset.forName("UTF-8"))
            // Form encoding, so "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(str, "UTF-8")
        } catch (localException: Exception) {
            LogUtil.d("共享文档url编码异常", "toURLEncoded error:$paramString", localException)
        }
        return ""
    }

    fun notifyFileDisplaySync(sync: Boolean) {
        // Posted to the UI thread because it changes view visibility.
        ThreadManager.getInstance().runOnUi {
            LogUtil.i(TAG, "notifyFileDisplaySync:$sync")
            // 主持人模式下一直是同步状态
            if (QSFeatureManager.isSpeaker()) {
                ivDocFollow!!.visibility = GONE
            } else {
                if (sync) {
                    setIvDocFollow(true)
                } else {
                    setIvDocFollow(false)
                    // The toast appears on every unsynced notice, not only on the first.
                    ToastUtil.showCenterToast(R.string.cydelix_file_display_free)
                }
            }
        }
    }

    private fun setIvDocFollow(status: Boolean) {
        LogUtil.d(TAG, "setIvDocFollow | status = $status")
        // If the button was not found in the layout, nothing changes, isDocFollowed included.
        if (ivDocFollow == null) return
        if (QSFeatureManager.isSpeaker()) {
            ivDocFollow?.visibility = GONE
            return
        }
        if (status) {
            isDocFollowed = true

            ivDocFollow?.visibility = GONE
        } else {
            isDocFollowed = false

            ivDocFollow?.visibility = VISIBLE
            ivDocFollow?.setText(R.string.cydelix_doc_follow_again)
            val resources = ivDocFollow?.resources
            if (resources != null) {
                // The text colour is set only when resources are available.
                val colorBlue = resources.getColor(R.color.cydelix_blue)
                ivDocFollow?.setTextColor(colorBlue)
            }
            ivDocFollow?.setOnClickListener(this)
        }
    }

    private fun onClickDocFollowBtn() {
        LogUtil.i(TAG, "已发送跟随文档")
        // Only sends the command; the button stays visible until load or
        // notifyFileDisplaySync(true) calls setIvDocFollow(true).
        jsCb?.evaluateJSCallCommandFollowDoc()
    }

    // endregion =================================================================================

    // region 点击事件 =============================================================================

    override fun onClick(v: View?) {
        // Only the follow button is handled; other clicks are ignored.
        when (v?.id) {
            R.id.iv_doc_follow -> {
                onClickDocFollowBtn()
            }
        }
    }

    // endregion =================================================================================

    // region 生命周期，销毁、清除等 ================================================================

    fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        // Clearing and then nulling makes a second onDestroy skip clear.
        if (docWebViewTool != null) {
            docWebViewTool?.clear()
            docWebViewTool = null
        }
        jsCb = null
        jsInterface = null
        jsViewModel = null
    }

    // endregion =================================================================================

    companion object {
        const val TAG = "ShareFileView"
    }
}
