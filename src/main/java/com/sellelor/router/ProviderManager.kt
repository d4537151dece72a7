package com.sellelor.router

import com.sellelor.router.meeting.IMeetingProvider

/** Where modules find each other's providers: the meeting module registers itself here at start. */
object ProviderManager {
    /** Reading it before the meeting module has registered throws. */
    lateinit var meetingProvider: IMeetingProvider
}
