/*
 * Carries a Wi-Fi quality code, a type code and an online flag, with the int codes defined in the
 * companion.
 */
package com.cydelix.meeting.wifi

data class NetworkStatisticInfoResult(var qualityType: Int, var type: Int, var isOnline: Boolean) {
    companion object {
        const val WIFI_TYPE_ERROR = 0
        const val WIFI_TYPE_NORMAL = 1

        /**
         * Lower quality codes name better quality, from 0 excellent to 3 bad.
         */
        const val WIFI_QUALITY_EXCELLENT = 0
        const val WIFI_QUALITY_GOOD = 1
        const val WIFI_QUALITY_NORMAL = 2
        const val WIFI_QUALITY_BAD = 3
    }
}
