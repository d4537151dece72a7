/*
 * Floating-window callbacks; each method has a default body, so implementers override only what
 * they need.
 */
package com.cydelix.common.permission

import android.content.Context

interface IFloatWindowCallback {
     fun viewClick(context: Context?){}
     fun onShareAudioClicked(): Boolean? { return null }
     fun onWaitingRoom(inWaitingRoom: Boolean){}
}
