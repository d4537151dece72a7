/*
 * Bottom popup that shows the current AI subtitle source language and lets the user confirm it or
 * open a page to choose another. Building the dialog sets a shared showing flag. onCreate sizes
 * the content, wires both click handlers, shows the name for selectLang and registers a receiver.
 * onDismiss clears the flag and unregisters that receiver. While the dialog is open, a broadcast
 * with a "newLang" code replaces the shown name, and confirm turns the shown name back into a code
 * through the view model.
 */
package com.cydelix.meeting.aisubtitle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.AppResources

class AISubtitleSelectDialog(
    context: Context,
    private var viewModel: AISubtitleLangViewModel,
    private val selectLang: String,  // 用于初始化当前选择语言
    private val onOpenPage: (String) -> Unit  // 打开页面的回调
) : BottomPopupView(context) {

    /**
     * Both click handlers read the language from this view's displayed name, not from selectLang,
     * so any broadcast update is what gets saved or passed on.
     */
    var mSourceLangTextView: TextView? = null

    private val tvConfirm: TextView by lazy { findViewById(AppResources.id.tvConfirm) }

    // BroadcastReceiver，用于接收更新 mSourceLangTextView 的广播
    private val updateSourceLangReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_UPDATE_SOURCE_LANG) {
                // A missing extra becomes an empty string, which is still passed to getLangName.
                val newLangCode = intent.getStringExtra("newLang") ?: ""
                val newLangName = viewModel.getLangName(newLangCode)
                // This is the same view held in mSourceLangTextView, so a later confirm saves the
                // broadcast language.
                findViewById<TextView>(AppResources.id.tv_aisubtitle_your_lang_select).text = newLangName
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_aisubtitle_select_lang
    }

    private fun updateDialogSize() {
        val contentView = popupContentView
        val layoutParams = contentView.layoutParams as ViewGroup.LayoutParams
        val screenSize: IntArray = DisplayHelper.getRealScreenSize(context)
        // The outer content view always takes the first element of the real screen size as its
        // width.
        val realWidth = screenSize[0]
        layoutParams.width = realWidth
        contentView.layoutParams = layoutParams

        // The inner panel width is the screen height in landscape and the screen width in
        // portrait; if getScreenHeight returns 1080 in landscape, the panel is 1080 wide even when
        // the outer view is wider.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时，获取屏幕高度，并设置对话框宽度为该高度
            val screenHeight = DisplayHelper.getScreenHeight(context)
            val dialogWidth = screenHeight
            val  dialogWidthView = findViewById<View>(AppResources.id.gnet_meeting_aisubtitle_dialog_content)
            dialogWidthView.layoutParams.width = dialogWidth
        } else {
            // 竖屏时，获取屏幕宽度，并设置对话框宽度为该宽度
            val screenWidth = DisplayHelper.getScreenWidth(context)
            val dialogWidth = screenWidth
            val dialogWidthView = findViewById<View>(AppResources.id.gnet_meeting_aisubtitle_dialog_content)
            dialogWidthView.layoutParams.width = dialogWidth

        }
    }
    /**
     * Recomputes both widths so the panel follows the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        updateDialogSize()

        tvConfirm.setOnClickListener {
            val newLang = mSourceLangTextView?.text?.toString()?.let { viewModel.getLangCode(it) }
            // 处理选择的源语言语言
            if (!newLang.isNullOrEmpty()) {
                viewModel.setSourceLang(newLang)
            }
            dismiss()
        }

        findViewById<View>(AppResources.id.cl_aisubtitle_your_lang).setOnClickListener {
            val newLang = mSourceLangTextView?.text?.toString()?.let { viewModel.getLangCode(it) }
            // Nothing opens when the name lookup yields null.
            newLang?.let { onOpenPage(it) }  // 使用构造函数传入的回调打开页面

        }


        // 在 onCreate 中，使用 findViewById 获取当前选择的语言，设置给 mSourceLangTextView
        mSourceLangTextView = findViewById(AppResources.id.tv_aisubtitle_your_lang_select)
        // 设置当前选择语言的文本
        mSourceLangTextView?.text = viewModel.getLangName(selectLang)

        // 注册广播接收器，监听更新 mSourceLangTextView 的广播
        val intentFilter = IntentFilter(ACTION_UPDATE_SOURCE_LANG)
        // From Android 14, the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            context.registerReceiver(updateSourceLangReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(updateSourceLangReceiver, intentFilter)
        }

    }
    override fun onDismiss() {
        super.onDismiss()
        // The flag is cleared before unregistering, and the receiver registered in onCreate is
        // removed here.
        isDialogShowing = false
        // 在 onDismiss 中，解注销广播接收器
        context.unregisterReceiver(updateSourceLangReceiver)
    }

    companion object {
        const val ACTION_UPDATE_SOURCE_LANG = "com.cydelix.meeting.aisubtitle.UPDATE_SOURCE_LANG"
        /**
         * This flag is shared by all instances: it is set true at construction and false at
         * dismiss.
         */
        var isDialogShowing = false
    }

    init {
        isDialogShowing = true
    }
}
