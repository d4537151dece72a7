/*
 * A live-broadcast control on ConstraintLayout that implements ILiveButtonView. Its two-argument
 * constructor inflates the layout. After that, the live-state calls switch between a start button
 * and a started state, which shows a Lottie animation and a CountTimeTextView timer. Clicks go to
 * an ItemClickListener stored by setOnClickListener. Child views are looked up on every call. A
 * view built with the one-argument constructor inflates nothing, so those child-view calls do
 * nothing.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.base.ItemClickListener
import com.cydelix.degelate.base.ILiveButtonView
import com.cydelix.degelate.base.LiveButtonMode
import com.cydelix.tangmeeting.R_2

class LiveStatusButton : ConstraintLayout, ILiveButtonView {

    /**
     * Receives clicks on the whole view. While it is null, clicks have no effect.
     */
    private var onClickListener: ItemClickListener? = null

    /**
     * Set only by setLiveState and read back through isLiveStart(). pauseCountTime leaves it
     * unchanged.
     */
    private var isLiveStart = false

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout and registers the View click handler that forwards
     * to onClickListener.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 构造页面
        inflater.inflate(R_2.layout.gnet_layout_live_status_button, this)

        // 设置点击
        setOnClickListener { onClickListener?.onClicked() }
    }

    override fun isControlMode(): Boolean {
        return true
    }

    override fun isLiveStart(): Boolean {
        return isLiveStart
    }

    /**
     * Stops the timer but leaves it visible, unlike setLiveState(false), which also hides it.
     */
    override fun pauseCountTime() {
        val countTimeTextView = findViewById<View>(R_2.id.gnet_live_duration) as? CountTimeTextView
        countTimeTextView?.cancelCount()
    }

    override fun setLiveButtonMode(mode: LiveButtonMode) {
        super.setLiveButtonMode(mode)
    }

    override fun setLiveDuration(duration: Long, start: Boolean) {
        // If the found view is not a CountTimeTextView, the cast yields null and the call is
        // skipped.
        val countTimeTextView = findViewById<View>(R_2.id.gnet_live_duration) as? CountTimeTextView
        countTimeTextView?.setLiveDuration(duration, start)
    }

    override fun setLiveEnable(enable: Boolean) {
        visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * Disabling the view while rights are loading blocks its clicks. Passing false enables it
     * again.
     */
    override fun setLiveRightsLoading(loading: Boolean) {
        isEnabled = !loading
    }

    /**
     * When liveStart is true, hides the start button, shows and plays the started animation, and
     * starts the timer from duration. When it is false, each step is reversed: the animation is
     * paused and the timer is cancelled before being hidden.
     */
    override fun setLiveState(liveStart: Boolean, duration: Long) {
        isLiveStart = liveStart

        if (liveStart) {
            // 设置button隐藏
            val liveBtn = findViewById<View>(R_2.id.gnet_live_btn)
            liveBtn?.visibility = View.GONE
            // 同时设置状态开始中显示
            val statusLottie = findViewById<LottieAnimationView>(R_2.id.gnet_live_started)
            statusLottie?.visibility = View.VISIBLE
            statusLottie?.playAnimation()

            // 设置timer文字显示
            val countTimeTextView = findViewById<View>(R_2.id.gnet_live_duration)
            (countTimeTextView as? CountTimeTextView)?.visibility = View.VISIBLE
            (countTimeTextView as? CountTimeTextView)?.startCountTime(duration)
        } else {
            val liveBtn = findViewById<View>(R_2.id.gnet_live_btn)
            liveBtn?.visibility = View.VISIBLE
            // 设置结束动画隐藏
            val statusLottie = findViewById<LottieAnimationView>(R_2.id.gnet_live_started)
            statusLottie?.visibility = View.GONE
            statusLottie?.pauseAnimation()

            // 设置timer文字隐藏
            val countTimeTextView = findViewById<View>(R_2.id.gnet_live_duration) as? CountTimeTextView
            countTimeTextView?.cancelCount()
            countTimeTextView?.visibility = View.GONE
        }
    }

    override fun setOnClickListener(onClickListener: ItemClickListener) {
        this.onClickListener = onClickListener
    }
}
