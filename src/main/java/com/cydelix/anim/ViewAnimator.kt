/*
 * Builds one ObjectAnimator per property call and collects them. start() then wraps them in an
 * AnimatorSet that carries the shared timing settings.
 */
package com.cydelix.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.util.Property
import android.view.View

/**
 * Chains property animations of one view: ViewAnimator.animate(view).translationY(from, to)
 * .duration(200).start(). All properties run together with the same duration, delay, repeat count
 * and interpolator.
 */
class ViewAnimator private constructor(private val view: View) {

    companion object {
        /**
         * The only way in, because the constructor is private.
         */
        @JvmStatic
        fun animate(view: View): ViewAnimator = ViewAnimator(view)
    }

    /**
     * Calling the same property twice adds two animators that run against each other.
     */
    private val animators = ArrayList<ObjectAnimator>()
    /**
     * 300 ms unless duration() is called.
     */
    private var duration = 300L
    private var startDelay = 0L
    private var repeatCount = 0
    private var interpolator: TimeInterpolator? = null

    private fun property(property: Property<View, Float>, values: FloatArray) = apply {
        // With one value the animation runs from the property's current value to that value; with
        // several, the values are keyframes.
        animators.add(ObjectAnimator.ofFloat(view, property, *values))
    }

    fun translationX(vararg x: Float) = property(View.TRANSLATION_X, x)

    fun translationY(vararg y: Float) = property(View.TRANSLATION_Y, y)

    fun rotation(vararg rotation: Float) = property(View.ROTATION, rotation)

    fun duration(duration: Long) = apply { this.duration = duration }

    fun startDelay(startDelay: Long) = apply { this.startDelay = startDelay }

    fun repeatCount(repeatCount: Int) = apply { this.repeatCount = repeatCount }

    fun singleInterpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }

    fun start(): AnimatorSet {
        // The repeat count goes on each child, since AnimatorSet itself has no repeat count; -1
        // repeats forever.
        animators.forEach { it.repeatCount = repeatCount }
        return AnimatorSet().apply {
            playTogether(animators as Collection<Animator>)
            // The set's duration replaces the duration of every child.
            duration = this@ViewAnimator.duration
            startDelay = this@ViewAnimator.startDelay
            // Without an interpolator the children keep their default one.
            this@ViewAnimator.interpolator?.let { interpolator = it }
            start()
        }
    }
}
