/*
 * Starts system activities (browser, dialler, app details settings) and reads the app's label,
 * icon, version and first locale. Every activity launch goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for contexts that are not activities and logs a warning instead of
 * throwing when no app handles the intent. A null or empty url or number is ignored without any
 * message.
 */
package com.sellelor.common.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Hand-offs to the system (browser, dialler, clipboard, app settings) and facts of the app. */
object SystemUtils {
    private const val TAG = "SystemUtils"

    @JvmStatic
    fun goBrowser(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Opens the dialler with the number filled in. */
    @JvmStatic
    fun call(context: Context, number: String?) {
        if (number.isNullOrEmpty()) return
        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed.
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    @JvmStatic
    fun copyText(context: Context, text: CharSequence?) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * Only the first locale of the configuration is checked, so Chinese as a secondary language
     * gives false, while any zh region or script gives true.
     */
    @JvmStatic
    fun isZh(context: Context): Boolean = context.resources.configuration.locales[0].language == "zh"

    /** The app's page in the system settings, where its permissions are changed. */
    @JvmStatic
    fun gotoPermissionEditPage(context: Context) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    @JvmStatic
    fun getAppName(context: Context): String = context.packageManager.getApplicationLabel(context.applicationInfo).toString()

    @JvmStatic
    fun getAppIcon(context: Context): Int = context.applicationInfo.icon

    /** The app's version name, "" when unknown. */
    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        // versionName may be null, and a lookup failure is caught too; both give an empty string.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    private fun start(context: Context, intent: Intent) {
        // Starting an activity from an application or service context without NEW_TASK throws,
        // hence the flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.w(TAG, "no activity for $intent", e)
        }
    }
}
