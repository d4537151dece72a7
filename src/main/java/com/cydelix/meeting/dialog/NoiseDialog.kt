/*
 * Shows a centered popup about noise that lets the user stop audio or simply close it. The base
 * popup inflates the layout returned by getImplLayoutId, and onCreate then binds to that view,
 * picks the variant and wires the clicks. The isFirstNotice flag chooses the title and which close
 * control is visible.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetDialogNoiseBinding

@SuppressLint("ViewConstructor")
class NoiseDialog(
    context: Context,
    private val isFirstNotice: Boolean,
    private val click: OnClickListener
) : CenterPopupView(context), UserServiceCallBack {

    interface OnClickListener {
        fun onStopAudio()
    }

    private lateinit var binding: GnetDialogNoiseBinding

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_noise
    }

    override fun onCreate() {
        super.onCreate()
        // Binds to the view inflated from getImplLayoutId, and every other use of binding comes
        // after this line.
        binding = GnetDialogNoiseBinding.bind(popupImplView)

        // The two variants swap the visibility of gnetCvBg and close along with the title, so
        // exactly one of those two is shown.
        if (isFirstNotice) {
            binding.gnetCvBg.visibility = View.VISIBLE
            binding.close.visibility = View.GONE
            binding.title.setText(AppResources.string.gnet_noise_title_1)
        } else {
            binding.gnetCvBg.visibility = View.GONE
            binding.close.visibility = View.VISIBLE
            binding.title.setText(AppResources.string.gnet_noise_title_2)
        }

        binding.gnetBgClose.setOnClickListener {
            dismiss()
        }

        binding.close.setOnClickListener {
            dismiss()
        }

        binding.stop.setOnClickListener {
            // The listener runs before dismiss, so the caller stops audio while the popup is still
            // on screen.
            click.onStopAudio()
            dismiss()
        }
    }
}
