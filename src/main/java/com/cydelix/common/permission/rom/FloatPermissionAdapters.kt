/*
 * All adapters share check and apply from the common class. The six ROM classes change only
 * isValid, which matches the device's manufacturer or brand, and romIntent. apply tries up to
 * three screens in turn and stops at the first one that starts.
 */
package com.cydelix.common.permission.rom

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.cydelix.common.permission.IFloatPermissionAdapter

/**
 * Any ROM: the system overlay-permission screen of this app, else the app's details screen. The
 * ROM adapters below open their own permission manager first ([romIntent]).
 */
open class CommonFloatPermissionAdapter : IFloatPermissionAdapter {
    override fun isValid() = true

    /**
     * Below Android M there is no overlay check here, so any non-null context counts as allowed.
     */
    override fun check(context: Context?): Boolean =
        context != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))

    override fun apply(context: Context) {
        // The ROM's own manager comes first; if there is none, or no screen takes it, the next
        // step runs.
        romIntent(context)?.let { if (start(context, it)) return }
        val uri = Uri.parse("package:" + context.packageName)
        // ACTION_MANAGE_OVERLAY_PERMISSION exists only from M on, so older devices go straight to
        // the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            start(context, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))) return
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
    }

    protected open fun romIntent(context: Context): Intent? = null

    protected fun isRom(vararg names: String): Boolean {
        // A missing manufacturer or brand reads as "", which contains none of the names.
        val maker = (Build.MANUFACTURER ?: "").lowercase()
        val brand = (Build.BRAND ?: "").lowercase()
        // Matching is by lowercase substring, so an upper-case brand still matches, and "360"
        // matches any value containing it.
        return names.any { maker.contains(it) || brand.contains(it) }
    }

    protected fun component(pkg: String, cls: String) = Intent().setComponent(ComponentName(pkg, cls))

    /** Starts [intent] as a new task; false when no screen takes it. */
    private fun start(context: Context, intent: Intent): Boolean = try {
        // NEW_TASK lets a non-activity context start the screen.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }
}

class HuaweiFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("huawei", "honor")
    override fun romIntent(context: Context) =
        component("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity")
}

class MeizuFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("meizu")
    /**
     * This adapter and the next one use an implicit action with the package name as an extra, not
     * a fixed component.
     */
    override fun romIntent(context: Context): Intent =
        Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.packageName)
}

class MiuiFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("xiaomi", "redmi")
    override fun romIntent(context: Context): Intent =
        Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.packageName)
}

class QihuFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("qiku", "360")
    override fun romIntent(context: Context) =
        component("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity")
}

class VivoFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("vivo", "iqoo")
    override fun romIntent(context: Context): Intent =
        component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager")
            .putExtra("packagename", context.packageName)
}

class OppoFloatPermissionAdapter : CommonFloatPermissionAdapter() {
    override fun isValid() = isRom("oppo", "realme", "oneplus")
    override fun romIntent(context: Context) =
        component("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity")
}
