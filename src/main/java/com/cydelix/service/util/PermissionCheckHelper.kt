/*
 * Permission queries; the camera check reports its result through optional callbacks that default
 * to doing nothing.
 */
package com.cydelix.service.util

import android.view.ViewGroup

interface PermissionCheckHelper {

    fun checkCameraPermission(
        success: (() -> Unit)? = {},
        fail: (() -> Unit)? = {},
        tipsViewGroup: ViewGroup? = null
    )

    fun hasCameraPermission(): Boolean

    fun hasAudioPermission(): Boolean

}
