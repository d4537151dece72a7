/*
 * Turns raw touches on one target view into tap, long-press and pinch-scale callbacks, and turns
 * off paging of the nearest enclosing ViewPager2 while a pinch is in progress. The constructor
 * installs a touch listener on the view. That listener feeds one-finger events to a
 * GestureDetector and two-finger events to both detectors, with this class as the listener of
 * each. Scale events are forwarded to an external listener only after setScaleEnable(true), and
 * clear detaches from the view.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool

import android.annotation.SuppressLint
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import androidx.core.util.Preconditions
import androidx.viewpager2.widget.ViewPager2

class GestureTouchListener3 @SuppressLint("RestrictedApi") constructor(
    targetView: View,
    private val viewPage2CanScroll: Boolean = true
) : GestureDetector.SimpleOnGestureListener(),
    ScaleGestureDetector.OnScaleGestureListener {

    companion object {
        private const val TAG = "GestureTouchListener3"
    }

    /**
     * True between a scale begin accepted by the external listener and onScaleEnd. It suppresses
     * long press during a pinch.
     */
    private var isScaling: Boolean = false
    private var longClickListener: View.OnLongClickListener? = null
    private var onClickListener: View.OnClickListener? = null
    private var mTargetView: View? = null
    private var scaleGestureListener: ScaleGestureDetector.OnScaleGestureListener? = null
    private var scaleEndCallback: (() -> Unit)? = null
    private var parentViewPager: ViewPager2? = null

    private var mGestureDetector: GestureDetector? = null

    private var mScaleGestureDetector: ScaleGestureDetector? = null

    private var isScaleEnable = false

    /**
     * A hidden target gets no handling. Events with three or more pointers are not consumed.
     */
    private val onTouchListener = View.OnTouchListener { _, event ->
        if (mTargetView != null && mTargetView?.isShown == false) {
            return@OnTouchListener false
        }
        return@OnTouchListener if (event?.pointerCount == 1) {
            //普通点击
            var consume = mGestureDetector?.onTouchEvent(event) ?: false
            // A one-finger touch the detector did not consume hands paging back to the ViewPager2.
            if (!consume) {
                setViewPager2InputEnable(true)
            }
            Log.i(TAG, "event?.pointerCount == 1, mGestureDetector consume = $consume")
            consume
        } else if (event?.pointerCount == 2) {
            //双指缩放
            mGestureDetector?.onTouchEvent(event)
            // Paging is disabled only when the scale detector consumed the event.
            val consume = mScaleGestureDetector?.onTouchEvent(event) ?: false
            if (consume) {
                setViewPager2InputEnable(false)
            }

            Log.i(TAG, "event?.pointerCount == 2, mScaleGestureDetector consume = $consume")
            consume
        } else {
            false
        }
    }

    init {
        mTargetView = Preconditions.checkNotNull(targetView, "targetView == null")
        mGestureDetector = GestureDetector(mTargetView?.context, this)
        mScaleGestureDetector = mTargetView?.context?.let {
            ScaleGestureDetector(it, this)
        }
        mTargetView?.setOnTouchListener(onTouchListener)
    }

    /**
     * The result is cached once a ViewPager2 is found. While none is found, every call walks the
     * hierarchy again.
     */
    private fun getParentViewPager(): ViewPager2? {
        if (parentViewPager == null) {
            parentViewPager = getViewPager2()
        }

        return parentViewPager
    }

    private fun getViewPager2(): ViewPager2? {
        // The walk starts at the target itself, so a target that is itself a ViewPager2 is
        // returned.
        var parent: View? = if (mTargetView is View) mTargetView else null

        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }

        return parent as? ViewPager2
    }

    private fun setViewPager2InputEnable(enable: Boolean) {
        if (!viewPage2CanScroll) {
            return
        }

        val viewPager = getParentViewPager()
        if (viewPager != null) {
            viewPager.isUserInputEnabled = enable
            // Disabling also asks the pager and its ancestors not to intercept the rest of the
            // touch stream; enabling lifts that request.
            viewPager.requestDisallowInterceptTouchEvent(!enable)

            Log.i(TAG, "parentViewPager enable = $enable")
        }
    }

    /**
     * Detaches the touch listener and drops the click, long-click and scale listeners. The scale
     * end callback is kept.
     */
    fun clear() {
        if (mTargetView != null) {
            mTargetView?.setOnTouchListener(null)
            mTargetView = null
        }
        scaleGestureListener = null
        onClickListener = null
        longClickListener = null
    }

    override fun onDown(e: MotionEvent): Boolean {
        // Returning true for the down event makes the touch listener consume it. Without that, the
        // view would not receive the following move and up events, and taps and long presses would
        // not be detected.
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        Log.i(TAG, "onLongPress: ")
        if (longClickListener != null && !isScaling) {
            longClickListener?.onLongClick(mTargetView)
        }

    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Returns false when scaling is disabled or no listener is set.
        return scaleGestureListener?.takeIf { isScaleEnable }?.onScale(detector) ?: false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        Log.i(TAG, "onScaleBegin: factor=${detector.scaleFactor}")
        // The external listener decides whether the pinch starts, and paging is disabled if it
        // accepts. With scaling disabled, false is returned and the detector skips the rest of
        // this pinch.
        scaleGestureListener?.takeIf { isScaleEnable }?.let {
            isScaling = it.onScaleBegin(detector)
            setViewPager2InputEnable(!isScaling)
            return isScaling
        }
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        Log.i(TAG, "onScaleEnd: factor=${detector.scaleFactor}")
        scaleGestureListener?.takeIf { isScaleEnable }?.onScaleEnd(detector)
        // Resets the state and re-enables paging even when scaling is disabled, then runs the end
        // callback.
        isScaling = false
        setViewPager2InputEnable(true)
        scaleEndCallback?.invoke()
    }

    /**
     * Fires only once the tap can no longer become a double tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Log.i(TAG, "onSingleTapConfirmed: ")
        if (onClickListener != null) {
            onClickListener?.onClick(mTargetView)
        }
        return super.onSingleTapConfirmed(e)
    }

    fun setLongClickListener(longClickListener: View.OnLongClickListener?) {
        this.longClickListener = longClickListener
    }

    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setScaleEnable(scaleEnable: Boolean) {
        isScaleEnable = scaleEnable
    }

    fun setScaleEndCallback(callback: (() -> Unit)?) {
        scaleEndCallback = callback
    }

    fun setScaleGestureListener(
        scaleGestureListener: ScaleGestureDetector.OnScaleGestureListener?
    ) {
        this.scaleGestureListener = scaleGestureListener
    }
}
