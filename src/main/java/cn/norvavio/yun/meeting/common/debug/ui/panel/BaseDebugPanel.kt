/*
 * Base for the floating debug panels. show() asks the subclass for a new view and its window
 * layout params, then passes both to FloatViewManager. hide() and onDestroy() remove the view
 * through the same manager, which also answers isShowing().
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel

import android.content.Context
import android.view.View
import android.view.WindowManager
import cn.norvavio.yun.meeting.common.debug.ui.panel.floatview.FloatViewManager

abstract class BaseDebugPanel(context: Context, windowManager: WindowManager) {
    val mContext = context
    private val floatViewManager = FloatViewManager(windowManager)
    private var floatRootView: View? = null

    abstract fun onLayoutParam(): WindowManager.LayoutParams
    abstract fun onCreateView(context: Context): View

    fun show() {
        // A new view is inflated on every show(), so each subclass binds its TextView field again
        // inside onCreateView.
        floatRootView = onCreateView(mContext)
        floatViewManager.addView(floatRootView!!, onLayoutParam())
    }

    fun onDestroy() {
        println("BaseDebugPanel:onDestroy()")
        hide()
    }


    fun hide() {
        floatViewManager.removeView()
    }

    fun isShowing() = floatViewManager.isShowing

}
