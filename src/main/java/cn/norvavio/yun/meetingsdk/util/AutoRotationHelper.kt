/*
 * Watches the system auto-rotate setting and passes its new state to a listener. As a lifecycle
 * observer it registers a content observer on start and removes it on stop, so callbacks arrive
 * only between those events. The static isEnabled reads the current value on demand.
 */
package cn.norvavio.yun.meetingsdk.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 系统自动旋转开关监听
 */
class AutoRotationHelper(
    private val context: Context
) : DefaultLifecycleObserver {
    private val resolver = context.applicationContext.contentResolver
    private val handler = Handler(Looper.getMainLooper())
    private val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Callbacks whose URI is null or differs from the watched setting are dropped.
            if (uri == URI) {
                listener?.invoke(isEnabled(context))
            }
        }
    }

    var listener: ((autoRotate: Boolean) -> Unit)? = null

    override fun onStart(owner: LifecycleOwner) {
        resolver.registerContentObserver(URI, false, observer)
    }

    override fun onStop(owner: LifecycleOwner) {
        resolver.unregisterContentObserver(observer)
    }

    companion object {
        private val URI: Uri = Settings.System.getUriFor("accelerometer_rotation")
        fun isEnabled(context: Context): Boolean {
            // The setting reads 1 when rotation is on; a missing setting falls back to 0, which
            // gives false.
            return Settings.System.getInt(
                context.applicationContext.contentResolver,
                "accelerometer_rotation",
                0
            ) == 1
        }
    }
}
