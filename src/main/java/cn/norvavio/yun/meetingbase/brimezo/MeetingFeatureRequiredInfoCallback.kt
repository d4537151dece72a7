package cn.norvavio.yun.meetingbase.brimezo

/**
 * Registered and removed through BrimeZoControl's add and remove
 * MeetingFeatureRequiredListener.
 */
interface MeetingFeatureRequiredInfoCallback {
    fun onGetJoinMode(joinMode: Int)
}
