/*
 * Checks runtime permissions and, when some are missing, asks for them through a headless
 * PermissionFragment added to the activity's fragment manager. runOnPermissions calls onAllGranted
 * at once if all are held, onAllDenied if the activity has no usable fragment manager, else calls
 * onShowTips and commits the fragment at once. The fragment asks in onCreate; on the answer it
 * removes itself, calls onHideTips and then one outcome callback.
 */
@file:JvmName("PermissionHelper")

package com.sellelor.common.utils.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sellelor.common.utils.SystemUtils

fun hasPermissions(context: Context, vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

@JvmName("hasPermissionArray")
fun hasPermissions(context: Context, permissions: Array<String>): Boolean = hasPermissions(context, *permissions)

/**
 * Runs [callback].onAllGranted at once when all [permissions] are held; else asks for them (the
 * tips show while the system asks) and reports the outcome: all granted, a rationale to show,
 * never ask again (then, when [fromGo], the app's settings page opens), or denied.
 */
fun runOnPermissions(activity: Activity, permissions: Array<String>, callback: OnPermissionCallback, fromGo: Boolean = true) {
    if (hasPermissions(activity, permissions)) {
        callback.onAllGranted()
        return
    }
    val fm = (activity as? FragmentActivity)?.supportFragmentManager
    // Hosting the fragment needs a FragmentActivity whose state is not yet saved; otherwise denial
    // is reported without asking.
    if (fm == null || fm.isStateSaved) {
        callback.onAllDenied()
        return
    }
    callback.onShowTips()
    fm.beginTransaction().add(PermissionFragment(permissions, callback, fromGo), "gnet_permission").commitNowAllowingStateLoss()
}

/** Headless fragment that asks for the permissions once and removes itself on the answer. */
internal class PermissionFragment() : Fragment() {
    private var permissions: Array<String> = emptyArray()
    private var callback: OnPermissionCallback? = null
    private var fromGo = true

    /**
     * The no-argument constructor is the one used when the system recreates the fragment; such a
     * copy has no callback and removes itself in onCreate.
     */
    constructor(permissions: Array<String>, callback: OnPermissionCallback, fromGo: Boolean) : this() {
        this.permissions = permissions
        this.callback = callback
        this.fromGo = fromGo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        else @Suppress("DEPRECATION") requestPermissions(permissions, REQUEST)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val cb = callback ?: return
        val activity = requireActivity()
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        cb.onHideTips()
        // A permission with no entry in grantResults counts as denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            permissions.isNotEmpty() && denied.isEmpty() -> cb.onAllGranted()
            // A rationale means the user may still be asked; a denial without one is taken as
            // never ask again, and an empty answer reaches onAllDenied.
            denied.any { shouldShowRequestPermissionRationale(it) } -> cb.onShowRationale()
            permissions.isNotEmpty() -> {
                cb.onNeverAskAgain()
                if (fromGo) SystemUtils.gotoPermissionEditPage(activity)
            }
            else -> cb.onAllDenied()
        }
    }

    private companion object {
        const val REQUEST = 0x6e7
    }
}
