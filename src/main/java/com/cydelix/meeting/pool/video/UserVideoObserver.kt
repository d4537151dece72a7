package com.cydelix.meeting.pool.video

/** An observer of users' video events, registered through IVideoService.observerUserVideoEvents. */
interface UserVideoObserver
