package com.cydelix.meeting.pool.desktop

/** Events of a shared desktop (DesktopService) and of its view. */
interface DesktopEventsObserver {
    fun onDesktopFirstFrameAdded(groupId: Long?) {}
    fun onAnnotationStarted() {}
    fun onAnnotationStopped() {}
    fun onSingleClick() {}
    fun onDoubleClick() {}
}
