/*
 * Process-wide singleton that adds and removes one QsShareFloatView overlay window through the
 * system WindowManager and picks a vendor-specific overlay-permission adapter. On construction it
 * tries ROM adapters in a fixed order and keeps the first whose isValid is true, else the common
 * one; checkFloatWindowPermission and requestPermission delegate to it. showShareStopView adds a
 * view only when none is held, and hideShareStopFloatView removes it and clears the reference so a
 * later show builds a new one. showFloatView and hideFloatView only toggle the visibility of the
 * current view, and release drops the references without removing the view from the window.
 */
package com.cydelix.components

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.IFloatPermissionAdapter
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.common.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.common.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.common.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.common.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.common.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.common.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.common.permission.rom.VivoFloatPermissionAdapter

class FloatManager private constructor() {
    private var windowManager: WindowManager? = null

    private var floatView: QsShareFloatView? = null

    private var callback: IFloatWindowCallback? = null

    companion object {
        const val TAG = "FloatManager"

        @Volatile
        private var instance: FloatManager? = null

        fun getInstance(): FloatManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FloatManager()
                        LogUtil.i(TAG, "getInstance::instance=$instance")
                    }
                }
                LogUtil.i(TAG, "getInstance::instance2=$instance")
            }
            return instance!!
        }
    }

    fun release() {
        LogUtil.i(TAG, "release::")
        windowManager = null
        floatView = null
    }

    private fun dp2px(context: Context, dp: Float): Int {
        return DensityUtils.dp2px(context, dp)
    }

    /**
     * The callback and WindowManager are replaced on every call, even when a view already exists;
     * in that case nothing else happens and the existing view keeps the callback it was built
     * with. The application context keeps the WindowManager independent of any activity.
     */
    fun showShareStopView(context: Context, callback: IFloatWindowCallback) {
        this.callback = callback
        windowManager = (context.applicationContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                )
        if (floatView == null) {
            val point = Point()
            windowManager!!.defaultDisplay.getSize(point)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.packageName = context.packageName
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            // Height is fixed at 75dp while width wraps content. With TOP|LEFT gravity, x and y
            // are offsets from the top-left corner, placing the window 20dp in and 130dp down.
            layoutParams.height = dp2px(context, 75f)
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the window pass
            // to what lies beneath.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            layoutParams.x = dp2px(context, 20f)
            layoutParams.y = dp2px(context, 130f)
            floatView =
                QsShareFloatView(
                    context,
                    callback
                )
            floatView!!.setAnchorSide(false)
            // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older releases fall back
            // to TYPE_SYSTEM_ERROR.
            layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }
            // The same LayoutParams instance is handed to the view and to addView.
            floatView!!.setParams(layoutParams)
            floatView!!.setIsShowing(true)
            windowManager!!.addView(floatView, layoutParams)
            // The marketing module may be absent; onFloat runs only after the view has been added.
            val qsMarketingService = TangSdkApp.modules.marketing()
            qsMarketingService?.onFloat()
        }
    }

    fun hideShareStopFloatView() {
        if (floatView != null) {
            if (windowManager != null) {
                // Removes the window synchronously; skipped when no WindowManager is held. The
                // reference is cleared below either way.
                windowManager!!.removeViewImmediate(floatView)
            }
            floatView!!.visibility = View.GONE
        }
        floatView = null
    }

    fun showFloatView(){
        if (floatView != null) {
            floatView!!.visibility = View.VISIBLE
        }
    }

    fun hideFloatView(){
        if (floatView != null) {
            floatView!!.visibility = View.GONE
        }
    }

    /**
     * Declared before init so that the loop's assignment is not overwritten by this initializer,
     * which runs first.
     */
    private var currentPermissionAdapter: IFloatPermissionAdapter = CommonFloatPermissionAdapter()

    init {
        val permissionAdapters = arrayListOf<IFloatPermissionAdapter>(
            HuaweiFloatPermissionAdapter(),
            MeizuFloatPermissionAdapter(),
            MiuiFloatPermissionAdapter(),
            QihuFloatPermissionAdapter(),
            VivoFloatPermissionAdapter(),
            OppoFloatPermissionAdapter()
        )
        // Order matters: the first adapter reporting itself valid wins and the rest are not
        // consulted.
        for (adapter in permissionAdapters) {
            if (adapter.isValid){
                currentPermissionAdapter = adapter
                break
            }
        }
    }

    fun checkFloatWindowPermission(context: Context?) = currentPermissionAdapter.check(context)

    fun requestPermission(context: Context) = currentPermissionAdapter.apply(context)
}
