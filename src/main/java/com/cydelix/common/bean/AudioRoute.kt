/*
 * Maps each audio output route to an integer code, with NORMAL as -1.
 */
package com.cydelix.common.bean

enum class AudioRoute(val route: Int) {
    SPEAKER(0),
    RECEIVER(1),
    WIRED_HEADSET(2),
    BLUETOOTH(3),
    NORMAL(-1)
}
