/*
 * Switches to the main dispatcher to run startLoadView, suspending the caller until it returns.
 */
package com.cydelix.meeting.pool.desktop

import com.cydelix.sdk.widget.TangGLSurfaceView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主线程启动加载
 *
 * @param view TangGLSurfaceView
 */
internal suspend fun DesktopView.startLoadOnMain(view: TangGLSurfaceView) {
    withContext(Dispatchers.Main) {
        startLoadView(view)
    }
}
