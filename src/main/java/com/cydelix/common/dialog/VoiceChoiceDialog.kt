/*
 * Bottom popup letting the user pick VOIP or PSTN audio, with each button shown or hidden by the
 * Config flags. onCreate sizes the panel and both buttons from the screen and sets their
 * visibility. It also wires each button to report its type to the callback before dismissing.
 * Sizes are computed only once, so a configuration change dismisses an open popup instead of
 * laying it out again.
 */
package com.cydelix.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetDialogVoiceChoiceBinding
import kotlin.math.min

/**
 * 语音弹窗
 */
@SuppressLint("ViewConstructor")
class VoiceChoiceDialog(
    context: Context, private val config: Config,
    private val choiceCallBack: VoiceChoiceCallBack
) :
    BottomPopupView(context) {
    private lateinit var binding: GnetDialogVoiceChoiceBinding

    data class Config(
        var showVoip: Boolean = true,
        var showPstn: Boolean = true,
        var showNoSelect: Boolean = true
    )

    override fun getImplLayoutId(): Int = AppResources.layout.gnet_dialog_voice_choice
    fun interface VoiceChoiceCallBack {
        fun voiceType(type: PreferredVoiceType?)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding = GnetDialogVoiceChoiceBinding.bind(popupImplView)
        // Uses the shorter screen side so the panel keeps its portrait width in landscape.
        val width: Int =
            min(DisplayHelper.getScreenHeight(context), DisplayHelper.getScreenWidth(context))
        binding.gnetVoiceSelectLayout.layoutParams.width = width
        // The two buttons share the width minus 65 dp; for example, 1080 px with 65 dp at 195 px
        // gives (1080-195)/2 = 442 px.
        val btnWidth = (width - DisplayHelper.dp2px(context, 65)) / 2
        binding.gnetVoiceBtnVoipLayout.layoutParams.width = btnWidth
        // Fixed 31:12 aspect ratio; a 442 px wide button gets 442*12/31 = 171 px of height after
        // integer division.
        val btnHeight: Int = btnWidth * 12 / 31
        binding.gnetVoiceBtnVoipLayout.layoutParams.height = btnHeight
        binding.gnetVoiceBtnPstnLayout.layoutParams.width = btnWidth
        binding.gnetVoiceBtnPstnLayout.layoutParams.height = btnHeight
        if (config.showVoip) {
            binding.gnetVoiceBtnVoipLayout.visibility = VISIBLE
        } else {
            binding.gnetVoiceBtnVoipLayout.visibility = GONE
        }
        if (config.showPstn) {
            binding.gnetVoiceBtnPstnLayout.visibility = VISIBLE
        } else {
            binding.gnetVoiceBtnPstnLayout.visibility = GONE
        }
        binding.gnetVoiceBtnPstnLayout.setOnClickListener {
            choiceCallBack.voiceType(PreferredVoiceType.PSTN)
            dismiss()
        }
        binding.gnetVoiceBtnVoipLayout.setOnClickListener {
            choiceCallBack.voiceType(PreferredVoiceType.VOIP)
            dismiss()
        }
    }
}
