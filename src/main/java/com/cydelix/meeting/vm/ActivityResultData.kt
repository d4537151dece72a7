/*
 * One activity result, bundled into a single value for observers.
 */
package com.cydelix.meeting.vm

import android.content.Intent

data class ActivityResultData (
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
