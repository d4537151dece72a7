/*
 * Keeps one app-wide receiver for screen-on and screen-off broadcasts and passes each event to
 * every registered listener. The receiver is registered on the application context when the object
 * is first used, and mReceiverTag records whether it is registered so it is never registered or
 * unregistered twice. Listeners live in a copy-on-write list, so each broadcast walks a snapshot
 * and a listener may add or remove listeners from inside its callback. After release, a later
 * addScreenStateListener registers the receiver again.
 */
package com.cydelix.service.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 屏幕亮灭广播
 */

object ScreenObserver {
    private const val TAG = "ScreenObserver"
    private val mScreenReceiver: ScreenBroadcastReceiver = ScreenBroadcastReceiver()
    private var mScreenStateListenerList: CopyOnWriteArrayList<ScreenStateListener> =
        CopyOnWriteArrayList()

    private var mReceiverTag = false

    /**
     * Stays null if PowerManager has no isScreenOn method; the lookup failure is only logged.
     */
    private var mReflectScreenState: Method? = null

    init {
        // 通过反射获取 PowerManager.isScreenOn()
        try {
            mReflectScreenState =
                PowerManager::class.java.getMethod("isScreenOn", *arrayOfNulls(0))
        } catch (e: NoSuchMethodException) {
            LogUtil.d(TAG, "API < 7,$e")
        }
        //注册屏幕显示广播
        startScreenBroadcastReceiver()
    }

    /**
     * 监听屏幕熄灭/唤醒广播
     */
    class ScreenBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_SCREEN_ON == intent.action) { // 屏幕开启，亮屏
                // Any other action reaching this receiver is ignored, because only the two screen
                // actions are handled.
                for (listener in mScreenStateListenerList) {
                    listener.onScreenOn()
                }
            } else if (Intent.ACTION_SCREEN_OFF == intent.action) { // 屏幕锁屏，熄灭
                for (listener in mScreenStateListenerList) {
                    listener.onScreenOff()
                }
            }
        }
    }

    /**
     * 屏幕状态类，熄灭、亮屏
     */
    interface ScreenStateListener {
        /**
         * 亮屏
         */
        fun onScreenOn()

        /**
         * 熄灭
         */
        fun onScreenOff()
    }

    /**
     * 注册屏幕广播
     */
    private fun startScreenBroadcastReceiver() {
        // Guard for both callers: the init block and addScreenStateListener. A second call does
        // nothing while the receiver is still registered.
        if (!mReceiverTag) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            // On Android 14 and later the receiver is registered with RECEIVER_NOT_EXPORTED.
            // Earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                TangSdkApp.appContext.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                TangSdkApp.appContext.registerReceiver(mScreenReceiver, filter)
            }
            mReceiverTag = true
        }
    }

    /**
     * 添加屏幕状态监听
     *
     * @param listener
     */
    fun addScreenStateListener(listener: ScreenStateListener) {
        startScreenBroadcastReceiver()
        // Prevents the same listener from being stored twice and then notified twice for one
        // broadcast.
        if (!mScreenStateListenerList.contains(listener)) {
            mScreenStateListenerList.add(listener)
        }
    }

    /**
     * 解除屏幕监听广播
     */
    fun release() {
        // Unregisters only while registered. Calling release twice therefore does not unregister a
        // receiver that is already gone.
        if (mReceiverTag) {
            TangSdkApp.appContext.unregisterReceiver(mScreenReceiver)
            mReceiverTag = false
        }
        mScreenStateListenerList.clear()
    }

    /**
     * 删除屏幕状态监听
     *
     * @param listener
     */
    fun removeScreenStateListener(listener: ScreenStateListener) {
        if (mScreenStateListenerList.contains(listener)) {
            mScreenStateListenerList.remove(listener)
        }
    }

}
