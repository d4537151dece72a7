/*
 * Forwards a pool mode type and a view page to one observer's onViewInstanceListChanged.
 */
package com.cydelix.service

import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage

internal class OnViewInstanceListChangedAction(private val poolModeType: Int, private val viewPage: ViewPage) : (MediaListChangeObserver) -> Unit {
    override fun invoke(observer: MediaListChangeObserver) {
        observer.onViewInstanceListChanged(poolModeType, viewPage)
    }
}
