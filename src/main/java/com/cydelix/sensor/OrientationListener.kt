package com.cydelix.sensor

/**
 * Told by QSOrientationSensor about each change of the device orientation (0, 90, 180 or 270).
 */
fun interface OrientationListener {
    fun onOrientationChanged(orientation: Int)
}
