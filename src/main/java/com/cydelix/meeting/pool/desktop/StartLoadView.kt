/*
 * Prepares a GL surface for desktop display: corner style by float state, desktop service start,
 * watermark, and z-order in custom pools.
 */
package com.cydelix.meeting.pool.desktop

import android.graphics.Color
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.widget.TangGLSurfaceView

/**
 * 启动加载视图
 *
 * @param view TangGLSurfaceView
 */
internal fun DesktopView.startLoadView(view: TangGLSurfaceView) {
    // The radius is only logged; the corners below use fixed values.
    val radius = (view.width * 0.08).toInt()
    LogUtil.d("DesktopView", "ViewInstance.ViewMode==" + viewInstance?.viewMode.toString() + ";radius=" + radius)

    if (isFloatInMeeting("DesktopView", 13)) {
        desktopView?.setCornerRadius(25)
        desktopView?.setBackgroundColor(Color.TRANSPARENT)
    } else {
        desktopView?.setCornerRadius(0)
    }
    // A missing group id falls back to 0.
    desktopService?.startView(viewInstance?.groupId ?: 0L, view)
    addWaterMark()

    if (inCustomPool) {
        if (viewInstance?.customData?.position?.isOverlay == true) {
            // An overlay position puts the surface above its window.
            view.setZOrderOnTop(true)
            view.setZOrderMediaOverlay(true)
        } else {
            view.setZOrderMediaOverlay(false)
        }
    }
}
