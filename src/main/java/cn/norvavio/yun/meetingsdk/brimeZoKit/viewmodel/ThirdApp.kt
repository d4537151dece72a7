/*
 * Writes a single debug log line tagged ThirdApp when initialize is called, and swallows any
 * exception thrown while logging.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel

import android.app.Application
import android.util.Log

object ThirdApp {
    fun initialize(application: Application) {
        try {
            val v = "init"
            Log.d("ThirdApp", v)
        } catch (e: Exception) {
            // 初始化日志失败时忽略
        }
    }

}
