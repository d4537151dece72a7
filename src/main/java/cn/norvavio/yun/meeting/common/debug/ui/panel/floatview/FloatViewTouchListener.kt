/*
 * Drags a floating window by adding each finger movement to its WindowManager.LayoutParams. A down
 * event records the raw screen position, and each move event shifts wl.x and wl.y by the distance
 * since the previous event, then applies the layout.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel.floatview

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

class FloatViewTouchListener(
    private val wl: WindowManager.LayoutParams,
    private val windowManager: WindowManager
) : View.OnTouchListener {

    private var x = 0
    private var y = 0

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                x = motionEvent.rawX.toInt()
                y = motionEvent.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val nowX = motionEvent.rawX.toInt()
                val nowY = motionEvent.rawY.toInt()
                // Example: down at rawX 100 and a move to 130 adds 30 to wl.x; x becomes 130, so
                // the next move is measured from there.
                val movedX = nowX - x
                val movedY = nowY - y
                x = nowX
                y = nowY
                wl.x = wl.x + movedX
                wl.y = wl.y + movedY
                // 更新悬浮窗控件布局
                windowManager.updateViewLayout(view, wl)
            }
            else -> {
            }
        }
        // Returning false lets the view's own onTouchEvent handle each event as well.
        return false
    }
}
