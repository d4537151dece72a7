/*
 * A switch whose taps and clicks can be blocked when clickInterceptor returns true. Touches are
 * checked at ACTION_DOWN, and all other clicks are checked in performClick.
 */
package cn.norvavio.yun.meetingsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Switch

import kotlin.jvm.JvmOverloads

class InterceptableSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
): Switch(context, attrs, defStyleAttr) {

    /**
     * A null interceptor, or any result other than true, lets the event continue as normal.
     */
    var clickInterceptor: (() -> Boolean)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) { // 只处理按下事件
            if (clickInterceptor?.invoke() == true) {
                // 如果拦截器返回true，则消费事件，不再执行默认点击
                return true
            }
        }
        // 如果拦截器未处理，交给系统默认处理
        return super.onTouchEvent(event)
    }

    /**
     * A tap that passes at ACTION_DOWN reaches performClick on release, so the interceptor is
     * invoked a second time there.
     */
    override fun performClick(): Boolean {
        // Keyboard, D-pad and accessibility clicks do not pass through onTouchEvent.
        if (clickInterceptor?.invoke() == true) {
            return true
        }
        return super.performClick()
    }
}
