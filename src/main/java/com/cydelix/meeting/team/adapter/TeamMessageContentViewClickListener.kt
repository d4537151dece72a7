/*
 * Callback for taps on the content of an image message.
 */
package com.cydelix.meeting.team.adapter

import com.cydelix.meeting.broadcast.BroadcastImageData

interface TeamMessageContentViewClickListener {
    fun onImageMessageClick(imageData: BroadcastImageData)
}
