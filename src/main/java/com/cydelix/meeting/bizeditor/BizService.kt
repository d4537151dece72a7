package com.cydelix.meeting.bizeditor

/**
 * File-private, so other files can declare their own TAG without clashing.
 */
private const val TAG = "BizService"
