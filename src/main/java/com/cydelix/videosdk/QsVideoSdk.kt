/*
 * Starts logging and the utility library from the application, then registers itself for network
 * status changes so each connect and disconnect is logged at info level.
 */
package com.cydelix.videosdk

import android.app.Application

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

object QsVideoSdk : NetworkUtils.OnNetworkStatusChangedListener {
    fun init(
        application: Application,
        logPath: String?
    ) {
        QsLog.init(application, logPath)
        Utils.init(application)
        NetworkUtils.registerNetworkStatusChangedListener(this)
    }

    /**
     * Relies on init having run Utils.init.
     */
    fun getLogPath(): String {
        return QsLog.getLogDirPath(Utils.getApp())
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        QsLog.i("network status -> onConnected, networkType: $networkType")
    }

    override fun onDisconnected() {
        QsLog.i("network status -> onDisconnected")
    }
}
