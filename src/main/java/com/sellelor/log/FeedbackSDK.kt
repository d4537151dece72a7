/*
 * Exposes a static, Java-callable facade whose methods each forward straight to LogManager. init
 * always asks LogManager to run its one-time FSFT setup. @JvmOverloads turns submitFeedback's
 * default arguments into overloads for Java callers.
 */
package com.sellelor.log

import android.app.Application
import android.content.Context
import com.sellelor.log.upload.UploadCallback
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object FeedbackSDK {
    /**
     *  application         : Application实例
     * */
    @JvmStatic
    fun init(application: Application) {
        LogManager.init(application, true)
    }

    @JvmStatic
    fun setLogPath(logPath: String) {
        LogManager.setLogPath(logPath)
    }

    @JvmStatic
    fun setPlatformVersion(platformVersion: String) {
        // The value becomes the platform version attached to every later feedback submission.
        LogManager.setGNetTangVersion(platformVersion)
    }

    @JvmStatic
    @JvmOverloads
    fun submitFeedback(
            context: Context,
            description: String,
            userConfig: UserConfig,
            enableLog: Boolean = true,
            attachesPath: List<String>? = null,
            callback: UploadCallback? = null): Boolean {
        // Returns false when LogManager rejects the description; true only means the upload was
        // handed off.
        return LogManager.submitFeedback(context, description, userConfig, enableLog, attachesPath,
                callback)
    }

    @JvmStatic
    fun cancelFeedback() {
        LogManager.cancelFeedback()
    }
}
