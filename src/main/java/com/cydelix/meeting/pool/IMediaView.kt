package com.cydelix.meeting.pool

/** What the pool asks of every media tile (BaseMediaView and its subclasses). */
interface IMediaView {
    fun updateVideoInfo(info: String?)

    fun voiceInspire(inspire: Boolean)

    fun startView()

    fun stopView()

    fun stopViewNow()

    fun startLoad()

    fun updateConfig()

    fun onPullUp()

    fun onPullDown()
}
