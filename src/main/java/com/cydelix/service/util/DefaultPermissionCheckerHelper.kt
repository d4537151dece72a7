/*
 * Serves the permission queries through PermissionManager, always against the activity given at
 * construction.
 */
package com.cydelix.service.util

import android.app.Activity
import android.view.ViewGroup
import com.cydelix.common.permission.PermissionManager

class DefaultPermissionCheckerHelper(private val activity: Activity):PermissionCheckHelper {

    override fun hasAudioPermission(): Boolean {
        return PermissionManager.hasAudioPermission(activity)
    }

    override fun checkCameraPermission(success: (() -> Unit)?, fail: (() -> Unit)?, tipsViewGroup: ViewGroup?) {
        // Turns PermissionManager's boolean result into exactly one of the two callbacks. A
        // callback that is null is skipped, so the caller just gets no notice for that outcome.
        PermissionManager.checkCameraPermission(activity,tipsViewGroup) {
            if (it) {
                success?.invoke()
            }else{
                fail?.invoke()
            }
        }
    }

    override fun hasCameraPermission(): Boolean {
        return PermissionManager.hasCameraPermission(activity)
    }


}
