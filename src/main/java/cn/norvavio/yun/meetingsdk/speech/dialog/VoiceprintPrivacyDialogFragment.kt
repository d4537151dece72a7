/*
 * Shows the voiceprint privacy text in one of two modes chosen when the dialog is built. In
 * consent mode the agree button stays disabled until the checkbox is ticked. Tapping it stores
 * consent in VoiceprintManager, closes the dialog and then calls the listener. Every other mode
 * value only shows the text with a privacy title.
 */
package cn.norvavio.yun.meetingsdk.speech.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager

/**
 * 声纹隐私 / 开启声纹弹窗
 *
 * [MODE_CONSENT]   开启声纹流程中：展示声纹同意内容 + 勾选框 + 同意按钮
 *                  同意后关闭弹窗，并回调 [onConsentedListener]
 * [MODE_VIEW]      查看隐私说明：只展示内容，不含同意区域，仅关闭按钮
 */
class VoiceprintPrivacyDialogFragment(
    private val mode: Int = MODE_VIEW,
    private val onConsentedListener: (() -> Unit)? = null
) : VoiceprintBaseDialogFragment() {

    /**
     * Set only in consent mode by setupConsentArea; both stay null in view mode.
     */
    private var checkbox: CheckBox? = null
    private var agreeBtn: TextView? = null

    companion object {
        const val MODE_CONSENT = 0
        const val MODE_VIEW = 1
        const val TAG = "VoiceprintPrivacyDialogFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R_2.layout.meetingsdk_dialog_voiceprint_privacy,
            container, false
        )

        val tvTitle = view.findViewById<TextView>(R_2.id.tv_title)
        val llConsentArea = view.findViewById<View>(R_2.id.ll_consent_area)
        val tvContent = view.findViewById<TextView>(R_2.id.tv_privacy_content)
        val ivBack = view.findViewById<ImageView>(R_2.id.iv_back)

        // Closing with the back icon never records consent, in either mode.
        ivBack?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 隐私说明内容
        tvContent?.text = getString(R_2.string.meetingsdk_speech_voiceprint_privacy_content)

        // Any value other than MODE_CONSENT, not only MODE_VIEW, takes the view-only branch.
        when (mode) {
            MODE_CONSENT -> {
                // 开启声纹流程：展示完整流程（标题 + 同意区域 + 内容）
                tvTitle?.text = getString(R_2.string.meetingsdk_speech_voiceprint_enable_title)
                llConsentArea?.visibility = View.VISIBLE
                setupConsentArea(view)
            }
            else -> {
                // 查看模式：标题改为隐私标题，隐藏同意区域
                tvTitle?.text = getString(R_2.string.meetingsdk_speech_voiceprint_privacy_title)
                llConsentArea?.visibility = View.GONE
            }
        }

        return view
    }

    private fun setupConsentArea(view: View) {
        checkbox = view.findViewById(R_2.id.cb_agree)
        agreeBtn = view.findViewById(R_2.id.tv_agree_btn)

        // 初始禁用同意按钮
        agreeBtn?.isEnabled = false

        // Keeps the button's enabled state equal to the checkbox state, including when the
        // checkbox is unticked again.
        checkbox?.setOnCheckedChangeListener { _, isChecked ->
            agreeBtn?.isEnabled = isChecked
        }

        // 点击文字区域也能勾选/取消勾选
        val tvLabel = view.findViewById<TextView>(R_2.id.tv_checkbox_label)
        tvLabel?.setOnClickListener {
            // toggle triggers the change listener above, so tapping the label also enables or
            // disables the button.
            checkbox?.toggle()
        }

        agreeBtn?.setOnClickListener {
            // Checked again on click, so consent is stored only while the box is ticked.
            if (checkbox?.isChecked == true) {
                // Consent is stored before the dialog is dismissed and the listener runs, so the
                // listener already sees it as agreed.
                VoiceprintManager.setConsentAgreed(true)
                dismissAllowingStateLoss()
                onConsentedListener?.invoke()
            }
        }
    }
}
