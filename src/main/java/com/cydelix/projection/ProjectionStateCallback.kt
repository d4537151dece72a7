package com.cydelix.projection

/**
 * Told by ProjectionStateViewModel when the projection box quits the meeting or the projection is
 * released.
 */
interface ProjectionStateCallback {
    fun onBoxQuit()

    fun onReleased()
}
