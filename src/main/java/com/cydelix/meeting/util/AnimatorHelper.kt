/*
 * Builds a pair of animator sets, forward and reverse, from property animations added one by one,
 * and plays each set with all its animations together. Callers chain the add methods, then call
 * init once to give both sets a 200 ms duration and their animations. After that they call
 * startAnim or startReverseAnim, and release cancels both sets.
 */
package com.cydelix.meeting.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.sellelor.common.utils.LogUtil

class AnimatorHelper {
    /**
     * Forward and reverse animations collected by the add methods; they reach the sets only when
     * init runs.
     */
    private val animatorList: MutableList<Animator> = ArrayList()
    private val reverseAnimatorList: MutableList<Animator> = ArrayList()
    private var animatorSet = AnimatorSet()
    private var reverseAnimatorSet = AnimatorSet()

    private fun initAnimator(
        target: View,
        propertyName: String,
        vararg values: Float
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, propertyName, *values)
    }

    /**
     * 添加一个动画
     *
     * @param addReverse 它的反向动画是否需要执行,先进的动画,后退的时候是不需要回来的
     * */
    fun addAnimator(
        target: View,
        propertyName: String,
        addReverse: Boolean = false,
        vararg values: Float
    ): AnimatorHelper {
        animatorList.add(initAnimator(target, propertyName, *values))
        // Reversing the values gives the return path, e.g. values 0f, 1f give a forward 0→1 and a
        // reverse 1→0 animation.
        if (addReverse) {
            values.reverse()
            reverseAnimatorList.add(initAnimator(target, propertyName, *values))
        }
        return this
    }

    /**
     * Listeners attach to the forward set only; use addReverseAnimatorListener for the reverse
     * set.
     */
    fun addAnimatorListener(animatorListener: AnimatorListenerAdapter): AnimatorHelper {
        animatorSet.addListener(animatorListener)
        return this
    }

    /**
     * 添加一个动画以及它的反向动画
     * */
    fun addAnimators(
        target: View,
        propertyName: String,
        vararg values: Float
    ): AnimatorHelper {
        animatorList.add(initAnimator(target, propertyName, *values))
        values.reverse()
        reverseAnimatorList.add(initAnimator(target, propertyName, *values))
        return this
    }

    fun addReverseAnimatorListener(animatorListener: AnimatorListenerAdapter): AnimatorHelper {
        reverseAnimatorSet.addListener(animatorListener)
        return this
    }

    /**
     * Cancels only the forward set, and only while it runs.
     */
    fun cancelAnim() {
        if (animatorSet.isRunning) {
            LogUtil.w("Anim", "cancel running anim")
            animatorSet.cancel()
        }
    }

    fun init() {
        animatorSet.setDuration(200)
        reverseAnimatorSet.setDuration(200)
        animatorSet.playTogether(animatorList)
        reverseAnimatorSet.playTogether(reverseAnimatorList)
    }

    fun release() {
        animatorSet.cancel()
        reverseAnimatorSet.cancel()
    }

    fun startAnim(): Boolean {
        if (animatorSet.isRunning) {
            return false
        }
        animatorSet.start()
        return true
    }

    /**
     * 启动反向动画
     *
     * @return true 启动成功, false 启动失败
     */
    fun startReverseAnim(): Boolean {
        // Refuses while either set runs, so the reverse set never overlaps the forward set or
        // itself; startAnim checks only the forward set.
        if (animatorSet.isRunning || reverseAnimatorSet.isRunning) {
            return false
        }
        reverseAnimatorSet.start()
        return true
    }
}
