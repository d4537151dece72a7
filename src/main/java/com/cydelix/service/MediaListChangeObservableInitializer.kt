/*
 * Supplies a new MediaListChangeObservable on each call, for lazy initialization.
 */
package com.cydelix.service

import com.cydelix.meeting.pool.MediaListChangeObservable

/**
 * <pre>
 * desc   : 数据列表变化回调
 * </pre>
 */
internal object MediaListChangeObservableInitializer : () -> MediaListChangeObservable {
    override fun invoke(): MediaListChangeObservable = MediaListChangeObservable()
}
