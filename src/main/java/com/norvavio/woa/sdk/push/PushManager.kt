/*
 * Chooses one PushApi provider and forwards prepare, resume and pause to it. initPushSdk runs
 * once, in the main process only, under a lock. It runs ServiceLoader discovery when a stored
 * preference allows it, then a stub step that only logs. activePushApi starts as a no-op
 * placeholder, and isNoOpApi tells by identity whether a real provider has taken over.
 */
package com.norvavio.woa.sdk.push

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.push.api.PushApi
import com.norvavio.woa.sdk.push.preference.PushPreferenceStore
import java.util.ServiceLoader

object PushManager {
    /**
     * Set after the first main-process run, so later calls return early.
     */
    private var pushInitDone = false
    private val noOpApi = NoOpPushApi()
    /**
     * Replaced by the first provider whose initialize returns true.
     */
    private var activePushApi: PushApi? = noOpApi

    private fun initPushSdks(context: Context) {
        initSpi(context)
        initStub(context)
    }

    /**
     * True only if a running process has this pid and the package name as its name. A null or
     * empty list gives false, and init is skipped.
     */
    private fun isMainProcess(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        if (!processInfos.isNullOrEmpty()) {
            val mainPackageName = context.packageName
            val currentPid = Process.myPid()
            processInfos.forEach {
                if (it.pid == currentPid && mainPackageName == it.processName) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun initSpi(context: Context) {
        try {
            WLog.d("push-Init", "start spi init push sdk")
            // Off unless the preference is set.
            val isPushSpiInitEnable = PushPreferenceStore.getBoolean(context, "push_spi_init_enabled", false)
            WLog.d("push-Init", "push_spi_init_enabled = $isPushSpiInitEnable")
            if (!isPushSpiInitEnable) {
                return
            }
            var lastInitPushList: ArrayList<PushApi> = ArrayList<PushApi>()
            for (next in ServiceLoader.load(PushApi::class.java)) {
                WLog.d("push-Init", "spi init item , class name :${next.javaClass.simpleName}")
                // Providers that are not deferred initialize in ServiceLoader order, and the first
                // success wins. With A deferred, B failing and C succeeding, A is queued, C
                // becomes active, and A never runs.
                if (isNoOpApi()) {
                    if (!next.isInitLast()) {
                        if (next.initialize(context)) activePushApi = next
                    } else {
                        WLog.d("push-Init", "this item is last, add in lastInitPushList")
                        lastInitPushList.add(next)
                    }
                } else {
                    return
                }
            }
            // Deferred providers run in order until one succeeds, and only if no earlier provider replaced the no-op.
            if (isNoOpApi()) {
                WLog.d("push-Init", "spi init mPushApi is empty , start init last push api")
                for (it in lastInitPushList) {
                    WLog.d("push-Init", "spi init last item , class name :${it.javaClass.simpleName}")
                    if (it.initialize(context)) {
                        activePushApi = it
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // A failure stops discovery; whatever provider was already active stays.
            WLog.d("push-Init", "spi init catch : ${Log.getStackTraceString(e)}")
        }
    }

    @JvmStatic
    fun initStub(context: Context) {
        WLog.d("push-Init", "start stub init push sdk")
    }

    fun prepare(context: Context) {
        activePushApi?.prepare(context)
    }

    @Synchronized
    fun initPushSdk(context: Context) {
        // Checked under the lock, so concurrent callers cannot both initialize.
        if (pushInitDone || !isMainProcess(context)) {
            WLog.d("push-Init", "not should init")
            return
        }
        initPushSdks(context)
        WLog.d("push-Init", "initPushSdk end, mPushApi = ${activePushApi?.javaClass?.simpleName}")
        // Set even when no provider succeeded, so discovery is not retried.
        pushInitDone = true
    }

    fun isNoOpApi(): Boolean {
        return activePushApi === noOpApi
    }

    fun resume(context: Context) {
        activePushApi?.onResume(context)
    }

    fun pause(context: Context) {
        activePushApi?.onPause(context)
    }
}
