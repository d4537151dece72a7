/*
 * Callback that receives a Context and an Intent for a live-host jump.
 */
package com.cydelix.sdk

import android.content.Context
import android.content.Intent

/**
 * 直播会跳转回调
 */
interface LiveHostListener {
    fun onLiveHostJump(context: Context, intent: Intent)
}
