/*
 * Integer codes for call progress, from NONE (0) to REJECT (4).
 */
package com.cydelix.service.bean

object CallingState {
    const val NONE = 0
    const val CALLING = 1
    const val NOANSWER = 2
    const val SUCCESS = 3
    const val REJECT = 4
}
