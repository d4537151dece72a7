package com.cydelix.meeting.pool

import android.app.Activity

import com.cydelix.meeting.ui.MeetingPoolCallback

/**
 * 默认实现
 */
class DefaultActivityDelegate(private val activity: Activity) : MeetingPoolCallback
