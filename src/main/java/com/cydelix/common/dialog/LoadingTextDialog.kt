/*
 * Centered loading popup that shows caller-supplied text followed by an animated ellipsis.
 * onCreate binds the view binding and starts an endlessly repeating ValueAnimator whose integer
 * output rewrites the dot text. onDismiss cancels that animator and drops the binding, and
 * doAfterDismiss relays to the optional DismissCallback. All view access goes through the nullable
 * binding, so calls made before onCreate or after onDismiss change nothing.
 */
package com.cydelix.common.dialog

import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.common.callback.DismissCallback
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetLayoutLoadingTextBinding

class LoadingTextDialog(context: Context) : CenterPopupView(context) {
    
    var dismissCallback: DismissCallback? = null
    private var binding: GnetLayoutLoadingTextBinding? = null
    private var ellipsisAnimator: ValueAnimator? = null

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_loading_text
    }

    override fun onCreate() {
        super.onCreate()
        binding = GnetLayoutLoadingTextBinding.bind(getPopupImplView())
        startEllipsisAnimation()
    }

    /**
     * 设置加载文字
     */
    fun setLoadingText(text: String) {
        binding?.tvLoadingText?.text = text
    }

    /**
     * 重新开始省略号动画（duration 参数未被使用）
     */
    fun setAnimationDuration(duration: Long) {
        // 停止当前动画并重新开始
        stopEllipsisAnimation()
        startEllipsisAnimation()
    }

    private fun startEllipsisAnimation() {
        // Cancels any running animator first so repeated starts never leave two animators writing
        // the dots.
        stopEllipsisAnimation()
        
        // Integer keyframes over one cycle: 1 dot at the start, 2 at a third, 3 at two thirds, and
        // back to 1 at the end.
        val keyframes = PropertyValuesHolder.ofKeyframe("dotsCount",
            Keyframe.ofInt(0f, 1),      // 0秒：1个点
            Keyframe.ofInt(0.33f, 2),   // 400ms：2个点
            Keyframe.ofInt(0.66f, 3),   // 800ms：3个点
            Keyframe.ofInt(1f, 1)       // 1200ms：1个点
        )
        
        ellipsisAnimator = ValueAnimator.ofPropertyValuesHolder(keyframes).apply {
            duration = 1200L  // 一个完整循环1.2秒
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            
            addUpdateListener { animator ->
                val dotsCount = animator.animatedValue as Int
                val dots = ".".repeat(dotsCount)
                binding?.tvEllipsis?.text = dots
            }
        }
        
        ellipsisAnimator?.start()
    }

    private fun stopEllipsisAnimation() {
        ellipsisAnimator?.cancel()
        // Nulling it makes a second stop a no-op.
        ellipsisAnimator = null
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        dismissCallback?.onDismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        stopEllipsisAnimation()
        binding = null
    }
}
