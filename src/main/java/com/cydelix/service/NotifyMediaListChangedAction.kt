/*
 * Tells one observer that the media list changed, with the page and the stream service's media
 * count.
 */
package com.cydelix.service

import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage

internal class NotifyMediaListChangedAction(private val viewPage: ViewPage?, private val service: StreamService) : (MediaListChangeObserver) -> Unit {
    override fun invoke(observer: MediaListChangeObserver) {
        // A null poolMode reports a count of 0.
        observer.onMediaListChanged(viewPage, service.poolMode?.getMediaCount() ?: 0)
    }
}
