/*
 * Shows each arriving user as a banner that slides in from the left, then hides it after a set
 * time. addAudience emits users into a shared flow on a main-thread scope. A collector started in
 * onAttachedToWindow conflates that flow, so while one banner holds its minimum time only the
 * newest waiting user is kept. A separate job hides the banner unless a newer user cancels it
 * first. Detaching cancels the scope and hides the text; attaching again builds a new scope and
 * collector.
 */
package com.sellelor.component.barrage

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sellelor.component.R_2
import com.sellelor.component.model.QSLiveUser
import com.sellelor.component.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

/**
 * 浮动公告试图
 */
internal class FloatEnterView : ConstraintLayout {

    /**
     * With no replay and no buffer, a user emitted while no collector is subscribed is dropped.
     */
    private val messageFlow = MutableSharedFlow<QSLiveUser>()
    private val textView: TextView
    /**
     * Hides the current banner; it is cancelled when a newer user arrives so the new banner is not
     * hidden early.
     */
    private var dismissJob: Job? = null
    /**
     * Reassigned on each attach, because a cancelled scope cannot launch new coroutines.
     */
    private var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    companion object {
        const val TAG = "FloatEnterView"
        // A banner stays at least 800 ms, and the hide fires 5000 ms after it appeared, that is
        // 4200 ms after the minimum wait ends.
        const val MIN_SHOW_DURATION = 800L
        const val MAX_SHOW_DURATION = 5000L
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_float_enter, this)
        textView = this.findViewById(R_2.id.audience_text)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_float_enter, this)
        textView = this.findViewById(R_2.id.audience_text)
    }

    fun setCustomBackground(@DrawableRes resId: Int) {
        textView.setBackgroundResource(resId)
    }

    /**
     * A name over 10 characters is cut to its first 10 plus "...". Type 0 uses the enter tip and
     * type 1 the shop tip; any other type keeps the previous text but is still shown and animated.
     */
    private fun setAudienceName(entity: QSLiveUser) {
        var name = entity.userName
        if (name != null && name.length > 10) {
            name = name.substring(0, 10) + "..."
        }
        textView.visibility = VISIBLE
        when (entity.type) {
            0 -> {
                textView.text = context.getString(R_2.string.qs_audience_enter_tip, name)
            }
            1 -> {
                textView.text = context.getString(R_2.string.qs_audience_shop_tip, name)
            }
        }
        startAnimation()
    }

    private fun startAnimation() {
        // Zero specs are UNSPECIFIED, so measuredWidth is the text's natural width; a 200 px text
        // slides its start margin from -200 to 0 over 300 ms.
        textView.measure(0, 0)
        val animation: ValueAnimator =
            ValueAnimator.ofInt(
                -textView.measuredWidth,
                0
            )
        animation.addUpdateListener { valueAnimator -> // 确保view可见
            textView.visibility = VISIBLE
            val marginStart: Int = valueAnimator.animatedValue as Int
            // 更新view的位移
            updateMarginStart(marginStart)
        }
        animation.duration = 300
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    /**
     * Returns early once detached, since frames can still arrive after the scope is cancelled.
     * Otherwise it rebuilds the constraints on every frame and applies them to the single inflated
     * root, but only when that root is a ConstraintLayout.
     */
    private fun updateMarginStart(marginStart: Int) {
        if (!isAttachedToWindow) return
        val ct = ConstraintSet()
        ct.constrainWidth(R_2.id.audience_text, LayoutParams.WRAP_CONTENT)
        ct.constrainHeight(R_2.id.audience_text, LayoutParams.WRAP_CONTENT)
        ct.connect(R_2.id.audience_text, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, marginStart)
        ct.connect(R_2.id.audience_text, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        ct.connect(
            R_2.id.audience_text, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
            Util.dp2px(context, 8f)
        )
        if (childCount == 1) {
            val child = getChildAt(0)
            if (child is ConstraintLayout) {
                ct.applyTo(child)
            }
        }
    }

    fun addAudience(audience: QSLiveUser) {
        coroutineScope.launch {
            messageFlow.emit(audience)
            Log.i(TAG, "emit $audience")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels the previous scope first so two collectors never run at once.
        coroutineScope.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            messageFlow.conflate().collect { consumer ->
                dismissJob?.cancel()
                setAudienceName(consumer)
                val startTime = System.currentTimeMillis()
                Log.i(TAG, "start $consumer")
                delay(MIN_SHOW_DURATION) // 设置最小渲染时间为0.8秒
                Log.i(TAG, "start $consumer duration:${System.currentTimeMillis() - startTime}")
                // Launched in the same scope, so detaching also cancels a pending hide.
                dismissJob = coroutineScope.launch {
                    delay(MAX_SHOW_DURATION - MIN_SHOW_DURATION)
                    textView.visibility = GONE
                    Log.i(TAG, "hidden $consumer duration:${System.currentTimeMillis() - startTime}")
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineScope.cancel()
        textView.visibility = GONE
    }
}
