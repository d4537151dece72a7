/*
 * Hosts a questionnaire or exam web page inside a web view created in code, below a native title
 * bar. Companion functions let other code start the activity from the top activity, reload its
 * page or close it, using a static reference that onStart sets and onDestroy or release clears.
 * Custom messages from RealInteraction are passed on to the page. The back button asks the page,
 * through a bridge handler, whether to finish. If the web view's render process goes away, the
 * view is removed, rebuilt, constrained again and given a new crash handler.
 */
package com.sellelor.interaction.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.LogUtils
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.OnReturnValue
import com.sellelor.dsbridge.webview.DWebView
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.api.NativeApi
import com.sellelor.interaction.ui.view.QuestionnaireWebview

class QuestionnaireActivity : BaseSkinCompactActivity() ,RealInteraction.OnMessageReceiver{
    private val TAG = "QuestionnaireActivity"

    override fun getLayoutId(): Int {
         return R_2.layout.gnet_activity_questionnaire
    }

    companion object {
        /**
         * The launch functions check this reference, so they do nothing while a started instance
         * exists.
         */
        private var activity: QuestionnaireActivity? = null

        const val QUESTIONNAIRE_TITLE = "QUESTIONNAIRE_TITLE"

        // 考试
        fun startExamination() {
            if (activity == null) {
                val topActivity = ActivityManager.getTopActivity()
                val intent = Intent(topActivity, QuestionnaireActivity::class.java)
                // The title extra is read by initArgs, and it later decides whether NativeApi is
                // created in exam mode.
                intent.putExtra(QUESTIONNAIRE_TITLE, topActivity?.getString(R_2.string.examination_title))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                topActivity?.startActivity(intent)
            }
        }

        fun startQuestionnaire() {
            if (activity == null) {
                val topActivity = ActivityManager.getTopActivity()
                val intent = Intent(topActivity, QuestionnaireActivity::class.java)
                intent.putExtra(QUESTIONNAIRE_TITLE, topActivity?.getString(R_2.string.questoinnaire_title))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                topActivity?.startActivity(intent)
            }
        }

        fun reload() {
            activity?.reload()
        }

        /**
         * Finishing and clearing run on the current instance's UI thread. If there is no instance,
         * nothing happens.
         */
        fun release() {
            activity?.runOnUiThread {
                activity?.finish()
                activity = null
            }
        }
    }

    private var title: String? = null

    private lateinit var navigationTitle: TextView
    private lateinit var navigationImg: ImageView
    private lateinit var questionnaireLayout: ConstraintLayout


    private var webView: QuestionnaireWebview? = null


    // 动态添加WebView，设置约束
    private fun constraintWebView() {
        // webView must already be assigned, or the non-null assertion throws.
        val webview = this.webView!!
        // The view needs a fresh id so the ConstraintSet can refer to it. A view rebuilt after a
        // crash gets its own new id.
        webview.id = View.generateViewId()
        questionnaireLayout.addView(webview)

        val constraintSet = ConstraintSet()
        constraintSet.clone(questionnaireLayout)
        constraintSet.connect(webview.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(webview.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(webview.id, ConstraintSet.TOP, navigationTitle.id, ConstraintSet.BOTTOM, 10)
        constraintSet.connect(webview.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // A width and height of 0 mean match-constraint, so the view fills the space between the
        // title bar (plus a 10 px margin) and the parent's other edges.
        constraintSet.constrainHeight(webview.id, 0)
        constraintSet.constrainWidth(webview.id, 0)
        constraintSet.applyTo(questionnaireLayout)
    }

    private fun generateWebView(): QuestionnaireWebview {
        val webview = QuestionnaireWebview(this)
        // Exam mode is true only when the title equals the exam string resource. A null or empty
        // title gives questionnaire mode.
        webview.addJavascriptObject(NativeApi(this, title == getString(R_2.string.examination_title)),null)
        return webview
    }


    // 当webview的进程被系统终止时， 重新初始化webview
    private fun handleWebViewCrash() {
        LogUtil.i(TAG, "webview is $webView")
        webView?.let {
            // This replaces any earlier client on the view. Returning true tells the system the
            // app handled the lost render process.
            it.webViewClient = object : WebViewClient() {
                override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()) {
                        LogUtil.i(TAG, "system killed the webview rendering process")
                    }
                    // The order matters: constraintWebView needs the new view already assigned,
                    // and the recursive call attaches this handler to the new instance.
                    questionnaireLayout.removeView(webView)
                    webView = generateWebView()
                    constraintWebView()
                    handleWebViewCrash()
                    return true
                }
            }
        }
    }

    private fun initViewContent() {
        navigationTitle.text = title
        webView = generateWebView()
        constraintWebView()
        handleWebViewCrash()
        navigationImg.setOnThrottledClickListener {
            onBackPressed()
        }
        // The receiver is removed again in onDestroy, so onReceive and the host callbacks only
        // reach a live activity.
        RealInteraction.addCustomMessageReceiver(this)
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        super.initArgs(bundle)
        // A missing extra gives an empty string, and a null bundle leaves title null.
        title = bundle?.getString(QUESTIONNAIRE_TITLE, "")
        return true
    }


    override fun initView() {
        super.initView()
        navigationTitle = findViewById(R_2.id.navigation_title)
        navigationImg = findViewById(R_2.id.navigation_img)
        questionnaireLayout = findViewById(R_2.id.questionnaire_layout)
        
        initViewContent()
    }

    /**
     * The activity closes itself when the user becomes host.
     */
    override fun onHostChanged(isHost: Boolean) {
        if (isHost) {
            finish()
        }
    }

    override fun onJoinHostChanged(isJoinHost: Boolean) {
        if (isJoinHost) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // The static reference is visible to the companion functions only from this point on.
        activity = this
    }


    override fun onDestroy() {
        super.onDestroy()
        activity = null
        RealInteraction.notifyInteractionActivityFinished()
        RealInteraction.removeCustomMessageReceiver(this)
    }

    override fun onBackPressed() {
        // Back handling is left to the page. The activity finishes only when the page's
        // onBackPressed handler returns true. False, null or a missing web view keep it open.
        webView?.callHandler("onBackPressed",object: OnReturnValue<Boolean> {
            override fun onValue(retValue: Boolean?) {
                LogUtils.i("onBackPressed",retValue)
                if (retValue == true) {
                    finish()
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.i(TAG, "onNewIntent -----------------------")
        // Only the title and the header change here. The web view and its NativeApi exam mode stay
        // as they were created.
        title = intent?.extras?.getString(QUESTIONNAIRE_TITLE, "")
        navigationTitle.text = title
    }

    override fun onReceive(type: Int, message: String) {
        // The callback may arrive on any thread, so the bridge call is posted to the UI thread.
        // The message is passed as a one-element argument array.
        runOnUiThread{
            webView?.callHandler("onCustomMessageReceive", arrayOf(message))
        }
    }

    fun reload() {
        webView?.reload()
    }
}
