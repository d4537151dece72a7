/*
 * Keeps one floating view attached to a WindowManager and lets the user drag it. addView detaches
 * any earlier view through removeView, then adjusts the caller's LayoutParams and attaches the new
 * view with a FloatViewTouchListener that moves the window using that same params object.
 * isShowing tracks attachment so that removal and layout updates reach the WindowManager only
 * while a view is attached.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel.floatview

import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cn.norvavio.yun.meetingbase.util.LogUtil

class FloatViewManager(private val windowManager: WindowManager) {



    companion object {
        const val TAG = "FloatViewManager"
    }


    var floatRootView: View? = null
        private set
    var isShowing = false
        private set

    fun addView(newFloatRootView: View, layoutParam: WindowManager.LayoutParams) {
        val oldView = floatRootView
        LogUtil.d(TAG, "addView newFloatRootView=$newFloatRootView oldView=$oldView layoutParam=$layoutParam")
        // Passing the view that is already shown returns early instead of removing and re-adding
        // it.
        if (floatRootView == newFloatRootView) {
            LogUtil.d(TAG, "addView 重复添加")
            return
        }
        removeView()
        floatRootView = newFloatRootView
        // Not focusable leaves key input with the app behind; not touch-modal lets touches outside
        // the view reach other windows.
        layoutParam.flags = layoutParam.flags or (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        layoutParam.dimAmount=0f
        layoutParam.format=PixelFormat.RGBA_8888
        // The listener edits this same layoutParam, so drag offsets stay in the params the window
        // was added with.
        newFloatRootView.setOnTouchListener(FloatViewTouchListener(layoutParam, windowManager))
        windowManager.addView(floatRootView, layoutParam)
        isShowing = true
    }


    fun removeView() {
        LogUtil.d(TAG, "removeView oldView=$floatRootView")
        if (floatRootView != null && isShowing) {
            windowManager.removeView(floatRootView)
        }
        floatRootView = null
        isShowing = false
    }

    fun updateView(params: ViewGroup.LayoutParams) {
        // Does nothing while no view is attached.
        if (isShowing) windowManager.updateViewLayout(floatRootView, params)
    }
}
