/*
 * Shows a bottom sheet that promotes AI meeting summaries and chooses its text and buttons from
 * the host's AI minute allowance. `onCreate` applies dark-skin colours, then compares the
 * remaining minutes with the trial minutes already used. If some trial time is left, the sheet
 * offers both upgrade and start. Otherwise it offers only upgrade, with text that depends on
 * `isPersonal`. The two action buttons call the matching SmartSummaryPromotionDialogCallback
 * method before dismissing, and the close icon only dismisses.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.skin.SkinManager
import com.cydelix.data.ToolsDetail
import com.cydelix.meeting.bizeditor.changeViewTransparency
import com.cydelix.tangmeeting.AppResources

/**
 *  AI会议纪要推广弹框
 */
class SmartSummaryPromotionDialog(
        context: Context, val hostAuth: ToolsDetail?, val isPersonal: Boolean,
        var callback: SmartSummaryPromotionDialogCallback,
) : BottomPopupView(context) {
    companion object {
        const val TAG = "SmartSummaryPromotionDialog"
    }

    /**
     * 皮肤切换后布局
     */
    private fun initSkinLayout() {
        // Only dark mode is handled here. In light mode the colours and close-icon alpha stay as
        // the layout defines them.
        val isDark = SkinManager.isDark()
        LogUtil.d(TAG, "initSkinLayout::dark==$isDark")
        if (isDark) {//夜间模式
            findViewById<TextView>(AppResources.id.gnet_tv_promo_content)?.setTextColor(Color.parseColor("#ffffff")) //字体白色
            findViewById<TextView>(AppResources.id.gnet_tv_promo_title)?.setTextColor(Color.parseColor("#ffffff")) //字体白色
            // Full opacity for the close icon in dark mode.
            findViewById<View>(AppResources.id.gnet_iv_promo_close)?.let { changeViewTransparency(1f, it) }
        }
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_smart_summary_promotion_dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isShow) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initSkinLayout()

        // A null hostAuth or null nested fields count as 0 minutes.
        val aiMinute = hostAuth?.freq ?: 0//aiMinute 剩余aiMinute
        val totalTryAiMinute = hostAuth?.freetry?.tryRecord?.used ?: 0//totalTryAiMinute 试用过的aiMinute

        // For example, freq 60 and used 20 give 40, which takes the trial branch. With freq 30 and
        // used 30, or with a null hostAuth, the result is 0 and the upgrade-only branch is taken.
        val trialAccess = aiMinute - totalTryAiMinute

        if (trialAccess > 0) { // 有剩余时长时：展示试用文案+升级按钮+立即开始按钮
            // The message shows aiMinute (freq), not the computed remaining trialAccess.
            findViewById<TextView>(AppResources.id.gnet_tv_promo_content)?.text = String.format(context.getString(AppResources.string.smart_meeting_vip), aiMinute.toString())
            findViewById<TextView>(AppResources.id.gnet_tv_promo_title)?.text = context.getString(AppResources.string.smart_meeting_tips)
            findViewById<TextView>(AppResources.id.gnet_btn_promo_upgrade_vip)?.text = context.getString(AppResources.string.vip)
            // Without the safe call, the layout must contain gnet_btn_promo_start, or this throws.
            // The same applies to the listener lines below.
            findViewById<View>(AppResources.id.gnet_btn_promo_start).visibility = View.VISIBLE
        } else { //无剩余时长时：展示升级按钮，隐藏立即开始按钮
            findViewById<TextView>(AppResources.id.gnet_tv_promo_title)?.text = context.getString(AppResources.string.smart_meeting_tips_1)
            findViewById<TextView>(AppResources.id.gnet_btn_promo_upgrade_vip)?.text = context.getString(AppResources.string.vip_1)
            findViewById<View>(AppResources.id.gnet_btn_promo_start).visibility = View.GONE
            // Personal accounts get their own upgrade-only message, and both variants format
            // aiMinute into the string.
            if (isPersonal) {
                findViewById<TextView>(AppResources.id.gnet_tv_promo_content)?.text = String.format(context.getString(AppResources.string.smart_meeting_vip_only_personal), aiMinute.toString())
            } else {
                findViewById<TextView>(AppResources.id.gnet_tv_promo_content)?.text = String.format(context.getString(AppResources.string.smart_meeting_vip_only), aiMinute.toString())
            }
        }

        findViewById<View>(AppResources.id.gnet_btn_promo_upgrade_vip).setOnClickListener {
            // The callback runs before dismiss, so the host acts while the sheet is still
            // attached.
            callback.onUpgradeVip()
            dismiss()
        }
        findViewById<View>(AppResources.id.gnet_btn_promo_start).setOnClickListener {//立即开始体验按钮
            callback.onStart()
            dismiss()
        }
        findViewById<View>(AppResources.id.gnet_iv_promo_close).setOnClickListener {
            // Closing reports nothing to the callback.
            dismiss()
        }
    }


    /**
     * Implemented by the host to react to the two action buttons. Each method is called at most
     * once per tap, just before the sheet dismisses.
     */
    interface SmartSummaryPromotionDialogCallback {
        fun onUpgradeVip() //升级vip
        fun onStart() //立即开始
    }
}
