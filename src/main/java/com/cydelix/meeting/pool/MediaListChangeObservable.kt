package com.cydelix.meeting.pool

/** The observers of the pool's view-instance list and media count. */
class MediaListChangeObservable : BaseObservable<MediaListChangeObserver>()
