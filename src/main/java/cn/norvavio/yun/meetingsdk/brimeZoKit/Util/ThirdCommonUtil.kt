package cn.norvavio.yun.meetingsdk.brimeZoKit.Util

import cn.norvavio.yun.meeting.common.CommonApp

class ThirdCommonUtil {

    companion object {
        const val THIRD_PROVIDER = "cydelix"
        const val RMEET_PROVIDER = "rmeet"
        const val XY_PROVIDER = "xylink"
        const val MIX_PROVIDER = "mix"
        private const val PROVIDER = "provider"
        private const val MEETING_PROVIDER = "Meeting-Provider"
        /**
         * The checks run in order and each one overwrites "provider", so when several flags are
         * true the last match wins (mix over xylink over rmeet over cydelix). The map is only
         * dereferenced when a flag is true, and it throws if it is null then.
         */
        fun putProvider(map: HashMap<String, in String>?) {
            if (CommonApp.isCydeLix()) {
                map!!.put(PROVIDER, THIRD_PROVIDER)
            }
            if (CommonApp.isRMeet()) {
                map!!.put(PROVIDER, RMEET_PROVIDER)
            }
            if (CommonApp.isXy()) {
                map!!.put(PROVIDER, XY_PROVIDER)
            }
            if (CommonApp.isMix()) {
                map!!.put(PROVIDER, MIX_PROVIDER)
            }
        }
    }
}
