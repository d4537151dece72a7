/*
 * Abstract status layout: subclasses supply the live and recording positions and a record dot, and
 * this base runs a pulsing animation on that dot. show and hide toggle visibility and start or
 * stop the pulse. The AnimatorSet is built lazily on the first start and discarded on stop, so the
 * next start rebuilds it and rereads the overridable target, duration, scale and alpha.
 */
package com.cydelix.meeting.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseStatusView: ConstraintLayout {

    private var animationTarget: View? = null
    private var animatorSet: AnimatorSet? = null

    abstract fun getLivePosition(): Point?
    abstract fun getRecPosition(): Point?
    abstract fun getRecordDot(): View

    open fun getAnimationTarget(): View {
        return getRecordDot()
    }
    open fun getAnimationDuration(): Long{
        return 500L
    }
    open fun getAnimationScaleTo(): Float{
        return 0.8f
    }
    open fun getAnimationAlphaTo(): Float{
        return 0.5f
    }

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    fun hide(){
        visibility = View.GONE
        stopAnimation()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun show(){
        // The pulse restarts only if the view was not visible before or the set was stopped, so
        // repeated show calls leave a running pulse alone.
        val needStartAnim = visibility != View.VISIBLE
        visibility = View.VISIBLE
        if (needStartAnim || animatorSet == null){
            startAnimation()
        }
    }

    open fun startAnimation() {
        // From API 26, when the system has animators turned off, nothing is built or started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled()) {
            return
        }
        if (animatorSet == null){
            initAnimator()
        }
        animatorSet?.start()
    }

    private fun initAnimator(){
        val target = getAnimationTarget().also { animationTarget = it }
        val scale = getAnimationScaleTo()
        val alpha = getAnimationAlphaTo()
        animatorSet = AnimatorSet().apply {
            val scaleAnimX = createAnimator(target, "scaleX", 1.0f, scale)
            val scaleAnimY = createAnimator(target, "scaleY", 1.0f, scale)
            val alphaAnim = createAnimator(target, "alpha", 1.0f, alpha)
            // The three animators run together, each repeating forever in reverse mode. With the
            // defaults, the dot shrinks to 0.8 scale and 0.5 alpha over 500 ms and then grows
            // back.
            play(scaleAnimX).with(scaleAnimY).with(alphaAnim)
        }
    }

    private fun createAnimator(target: View, propertyName: String, vararg values: Float): ObjectAnimator{
        return ObjectAnimator.ofFloat(target, propertyName, *values).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = getAnimationDuration()
        }
    }

    open fun stopAnimation(){
        animatorSet?.cancel()
        animatorSet = null
        // Cancelling leaves the target at its mid-pulse values, so scale and alpha are put back to
        // 1 before the reference is dropped.
        resetAnimationTarget()
        animationTarget = null
    }

    private fun resetAnimationTarget(){
        animationTarget?.also {
            it.scaleX = 1.0f
            it.scaleY = 1.0f
            it.alpha = 1.0f
        }
    }
}
