/*
 * A tip banner inflated from its own layout. The close button hides it, showTip shows it for five
 * seconds, and two 200 ms animations slide it between 68 dp above its place and its place.
 */
package com.cydelix.meeting.subtitle

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.anim.ViewAnimator
import com.cydelix.tangmeeting.R

class SubtitleTipView : ConstraintLayout {
    /**
     * Both constructors reach the two-argument one, so the view inflates the same way from code
     * and from XML.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.gnet_layout_subtitle_tip, this)
        initView()
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_beta_close).setOnClickListener {
            visibility = GONE
        }
    }

    fun showTip(){
        visibility = VISIBLE
        // Each call posts its own hide without removing earlier ones, so a repeated showTip can
        // end sooner than five seconds.
        postDelayed({
            visibility = GONE
        }, 5000)
    }

    fun startDownAnim(){
        // Slides down from 68 dp above its layout position into place; startUpAnim reverses it.
        ViewAnimator.animate(this)
            .translationY(DensityUtils.dp2px(context, -68f).toFloat(), 0f)
            .duration(200)
            .start()
    }

    fun startUpAnim(){
        ViewAnimator.animate(this)
            .translationY(0f, DensityUtils.dp2px(context, -68f).toFloat())
            .duration(200)
            .start()
    }
}
