/*
 * Wraps platform checks and launches used around a call: whether a named service is running,
 * whether the app may draw overlays, opening the overlay settings page, and opening a URL in a
 * browser. Every helper is static, and null inputs lead to false or to no action. The package name
 * and the activity manager come from the application instance that AppUtil returns.
 */
package cn.norvavio.yun.meetingsdk.chatcall.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

class SystemUtil {

    companion object {

        const val TAG = "SystemUtil"

        fun isServiceRunning(serviceName: String?): Boolean {
            try {
                val am =
                    AppUtil.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Int.MAX_VALUE asks for the whole list. A match needs the exact fully qualified
                // class name, and any exception is logged and treated as not running.
                val runningServices = am.getRunningServices(Int.MAX_VALUE)
                if (runningServices.size <= 0) {
                    return false
                }
                for (runningServiceInfo in runningServices) {
                    if (runningServiceInfo.service.className == serviceName) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "isServiceRunning error: ${e.message}".run { LogUtil.e(TAG, this) }
            }
            return false
        }


        fun canDrawOverlays(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            // Below API 23 overlay drawing is granted at install, so true is returned without a
            // check.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(context)
            } else true
        }


        fun requestOverlayPermission(activity: Activity?) {
            if (activity == null) {
                return
            }
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + AppUtil.getApp().packageName)
            )
            // The settings page returns to the activity's onActivityResult under request code
            // 1234, and canDrawOverlays reads whether permission was granted.
            activity.startActivityForResult(intent, 1234)
        }

        fun openInBrowser(url: String?, activity: FragmentActivity?) {
            if (url.isNullOrEmpty()) {
                return
            }
            if (activity == null) {
                return
            }
            LogUtil.d(TAG, "open byBrowser, url = $url")
            val realUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "http://$url"
            }
            val intent = Intent("android.intent.action.VIEW", Uri.parse(realUrl))
            // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task instead of on top of this
            // activity's stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

    }

}
