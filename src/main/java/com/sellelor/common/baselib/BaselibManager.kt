/*
 * Initializes logging, the utility library and the shared context holder once per process. The
 * flag is set only after all three steps succeed, so later calls return immediately.
 */
package com.sellelor.common.baselib

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.sellelor.common.baselib.util.BaseContextHolder
import com.sellelor.common.baselib.util.LogBaseUtil

object BaselibManager {
    @Volatile
    private var inited = false

    fun init(appContext: Application) {
        if (inited) {
            return
        }
        LogBaseUtil.init(LogBaseUtil.getLogDirPath(appContext))

        Utils.init(appContext)

        BaseContextHolder.initContext(appContext)
        inited = true
    }
}
