/*
 * Lazily resolves a crash log file inside LogConfigUtil's logPath, named by
 * StringUtil.getCrashLogFileName plus ".log"; the config is fetched only on first access.
 */
package com.norvavio.woa.lib.wlog.logimp.crash

import android.app.Application
import com.norvavio.woa.lib.wlog.util.LogConfigUtil
import com.norvavio.woa.lib.wlog.util.StringUtil
import java.io.File

class CrashLogImpl(private var app: Application) {

    private val logFile by lazy {
        File(loadLogConfigUtil().logPath, "${StringUtil.getCrashLogFileName()}.log")
    }

    private val logConfigUtilLazy = lazy { LogConfigUtil.getInstance(app) }
    private fun loadLogConfigUtil() = logConfigUtilLazy.value

}
