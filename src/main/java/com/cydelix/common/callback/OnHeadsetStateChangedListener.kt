/*
 * Listener contract carrying a boolean headset state and a name string.
 */
package com.cydelix.common.callback

interface OnHeadsetStateChangedListener {
    fun onHeadsetStateChanged(headsetOn: Boolean, name: String)
}
