/*
 * Lets the implementer decide how an activity intent is launched from a context.
 */
package com.cydelix.meeting.waiting

import android.content.Context
import android.content.Intent

interface WaitingRoomJumpActivityHandler{
    fun onJumpActivity(context: Context, intent: Intent)
}
