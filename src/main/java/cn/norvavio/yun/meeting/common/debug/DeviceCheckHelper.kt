/*
 * Flags particular devices by matching substrings against Build.MODEL. Callers share one instance,
 * reached through getInstance from the nested Holder object.
 */
package cn.norvavio.yun.meeting.common.debug

import android.os.Build

class DeviceCheckHelper {
    companion object {
        @JvmStatic
        fun getInstance(): DeviceCheckHelper {
            return Holder.instance
        }
    }

    // Holds the single eagerly created instance
    object Holder {
        val instance = DeviceCheckHelper()
    }

    fun isLowPerformanceDeviceModel(): Boolean {
        // This is a substring match, so any model name that contains an entry counts as a match.
        for (t in mutableListOf("MiTV4")) {
            if (Build.MODEL.contains(t)) {
                return true
            }
        }
        return false
    }

    fun isMiTVANSP0() = Build.MODEL.contains("MiTV-ANSP0")
}
