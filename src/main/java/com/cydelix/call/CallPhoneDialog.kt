/*
 * Shows a full-screen outgoing-call popup with the formatted phone number, the user's avatar over
 * a blurred copy of it, and a looping dots animation. onCreate binds the layout, sets the cancel
 * button's bottom margin by orientation, fills the views and starts the animator.
 * onConfigurationChanged applies that margin again when the configuration changes. Tapping cancel
 * only forwards to the caller's OnCancelCallBack, while dismiss stops the animator. showNetworkTip
 * uses binding, so it needs onCreate to have run first.
 */
package com.cydelix.call

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.popup.impl.FullScreenPopupView
import com.sellelor.common.utils.DensityUtils
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetLayoutAvatarBlurBinding
import com.cydelix.tangmeeting.databinding.GnetLayoutCallPhoneBinding

class CallPhoneDialog(
    context: Context, private val phoneNum: String, private val userName: String?,
    private val iconUrl: String?, private val onCancelCallBack: OnCancelCallBack
) : FullScreenPopupView(context) {
    private lateinit var binding: GnetLayoutCallPhoneBinding
    private lateinit var bindingAvatar: GnetLayoutAvatarBlurBinding
    // Frames of the "calling" dots animation
    private val dotText = arrayOf(" . ", " . . ", " . . .")
    /**
     * Created once by startJoinAnim and reused on later starts, then cancelled in dismiss.
     */
    var valueAnimator: ValueAnimator? = null

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_call_phone
    }

    override fun onCreate() {
        super.onCreate()
        binding = GnetLayoutCallPhoneBinding.bind(popupImplView)
        // The blurred avatar background is a separate included layout, so it is bound from the
        // view found by its include id inside the call layout.
        bindingAvatar = GnetLayoutAvatarBlurBinding.bind(binding.root.findViewById(AppResources.id.includeAvatarBlur))
        val orientation = context.resources.configuration.orientation
        // Landscape gets a 30dp bottom margin on the cancel button and any other orientation gets
        // 137dp. onConfigurationChanged repeats the same rule.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.gnetJoinBtnCancel.layoutParams = (binding.gnetJoinBtnCancel.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(context, 30f)
            }
        } else {
            binding.gnetJoinBtnCancel.layoutParams = (binding.gnetJoinBtnCancel.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(context, 137f)
            }
        }
        binding.gnetCallTextNum.text = CountryCodeUtils.formatPhoneForDisplay(phoneNum)
        // Forces left-to-right so a leading plus sign and the digits keep their order under
        // right-to-left locales.
        binding.gnetCallTextNum.textDirection = View.TEXT_DIRECTION_LTR
        UserAvatarHelper.blur(iconUrl, bindingAvatar.gnetAvatarBlurBg)
        UserAvatarHelper.updateAvatar(iconUrl, userName, binding.gnetCallImgHead)
        startJoinAnim()
        binding.gnetJoinBtnCancel.setOnClickListener {
            onCancelCallBack.cancel()
        }
    }

    /**
     * Only a GONE tip is made visible, and an INVISIBLE one stays as it is. Calling this before
     * onCreate throws, because binding is still uninitialized.
     */
    fun showNetworkTip() {
        if (binding.gnetCallNetworkTip.visibility == View.GONE) {
            binding.gnetCallNetworkTip.visibility = View.VISIBLE
        }
    }

    private fun startJoinAnim() {
        if (valueAnimator == null) {
            // Animates the integers 0 to 3 over one second and repeats forever. The value 3 maps
            // through 3 % 3 to frame 0, so one cycle shows frames 0, 1, 2, then 0.
            valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000)
            valueAnimator?.repeatCount = ValueAnimator.INFINITE
            valueAnimator?.addUpdateListener { animation ->
                val step = animation.animatedValue as Int
                binding.gnetCallTextAnim.text = dotText[step % dotText.size]
            }
        }
        valueAnimator?.start()
    }

    override fun dismiss() {
        // The infinite repeat never ends on its own, so cancelling here stops the listener from
        // writing to the text after the popup closes.
        super.dismiss()
        valueAnimator?.cancel()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initPopupContent()
        // A null newConfig does not match landscape, so it gets the 137dp margin.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.gnetJoinBtnCancel.layoutParams = (binding.gnetJoinBtnCancel.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(context, 30f)
            }
        } else {
            binding.gnetJoinBtnCancel.layoutParams = (binding.gnetJoinBtnCancel.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(context, 137f)
            }
        }
    }

    /**
     * Implemented by the caller to handle the cancel button. The dialog does not dismiss itself
     * when cancel is tapped.
     */
    interface OnCancelCallBack {
        fun cancel()
    }

}
