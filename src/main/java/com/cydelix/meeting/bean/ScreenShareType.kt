/*
 * Lists the three kinds of content that can be shared: desktop, whiteboard and cloud document.
 */
package com.cydelix.meeting.bean

enum class ScreenShareType {
    DESKTOP, WHITEBOARD, CLOUD_DOCUMENT
}
