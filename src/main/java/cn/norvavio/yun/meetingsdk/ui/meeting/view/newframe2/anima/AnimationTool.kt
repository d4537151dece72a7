/*
 * Drives a swipe-down-to-dismiss panel. A GestureDetector adds up downward drag distance into
 * animaView's translationY, and when the finger lifts the total is compared with a third of the
 * view's height. Past that point the panel plays a hide animation that ends by firing the dismiss
 * listener; otherwise it animates back to zero. rootView's alpha fades along with hiding.
 * initGestureDetector must be called before any touch handling happens, and after onDestroy the
 * view-based calls find null references and do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.anima

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation

import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

class AnimationTool(animaView: View?, rootView: View?, mContext: Context?) {

    private var animaView: View? = animaView
    private var rootView: View? = rootView
    private var mContext: Context? = mContext

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var disY = 0f
    private var disX = 0f


    /**
     * Animates rootView's alpha from 0 to 1 for showing or from 1 to 0 for hiding, using the
     * animator's default duration.
     */
    private fun bgAnim(bShow: Boolean) {
        val bValue = if (bShow) 0f else 1f
        val eValue = if (bShow) 1f else 0f
        ValueAnimator.ofFloat(bValue, eValue).apply {
            addUpdateListener {
                rootView?.let { v ->
                    v.alpha = it.animatedValue as Float
                }
            }
        }.start()
    }

    /**
     * 恢复初始位置[动画方式]
     */
    private fun recoverWithAnim() {
        // Starts from the current offset, so the panel slides back from wherever the drag left it.
        val ty = animaView?.let { ValueAnimator.ofFloat(it.translationY, 0f) }
        ty?.addUpdateListener {
            animaView?.translationY = it.animatedValue as Float
        }
        ty?.start()
    }

    fun getDismissListener(): DialogInterface.OnDismissListener? = dismissListener

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun dismiss() {
        // The listener receives null instead of a dialog instance.
        dismissListener?.onDismiss(null)
    }

    fun hide() {
        val view = animaView ?: return
        // dismiss fires only if AnimUtil returns an animation and it ends; a null return means no
        // listener is attached and nothing is dismissed.
        AnimUtil.downToHide(view)
            ?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        // The background fade runs at the same time as the slide-down.
        bgAnim(false)
    }

    /**
     * 手势
     */
    fun initGestureDetector() {
        val gestureDetector =
            GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    // Resets the totals at each new touch, so every gesture is measured from zero.
                    disY = 0f
                    disX = 0f
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    //向下滑动
                    if (distanceY < 0) {
                        // distanceY is the previous position minus the current one, so a negative
                        // value means the finger moved down; upward moves never reduce disY.
                        disY += -distanceY
                        animaView?.let {
                            it.translationY = disY
                        }
                    }
                    //向右滑动
                    if (distanceX < 0) {
                        // The horizontal total is only logged and never affects the panel.
                        disX += -distanceX
                        LogUtil.i(TAG, "disX=$disX")
                    }
                    return false
                }


            })
        // ACTION_UP is consumed here and never forwarded to the detector; every other event goes
        // to it.
        animaView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                //手指抬起时,判断是关闭窗口好还是恢复原状好
                if (disY > (animaView?.measuredHeight ?: 0) / 3) {
                    // The threshold uses integer division; for example a height of 900 gives 300,
                    // so a drag of 320 hides the panel and 250 springs it back.
                    hide()
                } else {
                    recoverWithAnim()
                }
                true
            } else {
                gestureDetector.onTouchEvent(event)
            }
        }
    }


    fun onDestroy() {
        // Dropping the references lets the view and context be released; dismissListener is kept,
        // so dismiss still works.
        mContext = null
        animaView = null
        rootView = null
    }

    companion object {
        const val TAG = "AnimationTool"
    }
}
