/*
 * Builds the WPS user-agent value once and caches it for later calls. The value is the UTF-8 bytes
 * of a formatted string with app, OS, device type, device name, brand and model, encoded as
 * URL-safe Base64. The encoded device name inside it is itself URL-safe Base64.
 */
package com.velberia.kim.core.utils

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.norvavio.woa.lib.wlog.WLog
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale

/**
 * 針對WPS-UA
 */
object KIMWebViewUtil {
    private const val TAG = "KIMWebViewUtil"
    private var userAgent: String? = null

    /**
     * Synchronized on the object, so concurrent first calls build the value once. An empty result
     * is not cached, so a later call tries again.
     */
    @JvmStatic
    @Synchronized
    fun getWpsUserAgent(): String {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent!!
        }
        try {
            val appVersion = KIMAppRuntime.getAppVersion()
            // A missing OS version or device name is replaced by "unknow", so the format never
            // receives an empty field.
            var osVersion = Build.VERSION.RELEASE
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = "unknow"
            }
            var deviceName = KIMDeviceUtil.getDeviceName()
            deviceName = if (TextUtils.isEmpty(deviceName)) {
                "unknow"
            } else {
                // Android Base64 adds line breaks unless told not to; the regex strips them so the
                // value fits on one header line.
                Base64.encodeToString(deviceName.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
                    .replace("\\n+".toRegex(), "")
            }
            WLog.d(TAG, "deviceName:$deviceName")
            val uaStr = String.format(
                Locale.US,
                "WPSUA/1.0 (%s:%s;android:%s;%s:%s)%s/%s",
                "android",
                appVersion,
                osVersion,
                KIMDeviceUtil.getDeviceType(),
                deviceName,
                Build.BRAND,
                Build.MODEL
            )
            userAgent = Base64.encodeToString(uaStr.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
                .replace("\\n+".toRegex(), "")
        } catch (e: UnsupportedEncodingException) {
            WLog.d("KIMEventStreamManager", "getWPSUACookie error:" + e.message + KIMExpUtil.toStackTraceString(e))
        }
        // Returns an empty string, never null, when building failed.
        return if (!TextUtils.isEmpty(userAgent)) userAgent!! else ""
    }
}
