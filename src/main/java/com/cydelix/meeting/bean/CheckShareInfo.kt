/*
 * Immutable holder bundling an Activity with share flags, share type, stream id and share user id.
 */
package com.cydelix.meeting.bean

import android.app.Activity

data class CheckShareInfo(val activity: Activity, val videoSharing: Boolean, val hasShare: Boolean, val shareType: Int, val streamId: Long, val shareUserId: Long)
