package com.cydelix.meeting.pool.video

import com.cydelix.meeting.pool.BaseObservable

/** The observers of users' video events. */
class UserVideoObservable : BaseObservable<UserVideoObserver>()
