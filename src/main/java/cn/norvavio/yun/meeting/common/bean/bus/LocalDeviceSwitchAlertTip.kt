package cn.norvavio.yun.meeting.common.bean.bus

/**
 * Posted when the local user's audio or camera moved to another of their devices and the user should
 * be told; sent only when one of the two needs an alert.
 */
class LocalDeviceSwitchAlertTip {
    private var audioNeedAlert = false
    private var cameraNeedAlert = false

    val needSend: Boolean
        get() = audioNeedAlert || cameraNeedAlert

    fun setAudioNeedAlert(needAlert: Boolean) {
        audioNeedAlert = needAlert
    }

    fun setCameraNeedAlert(needAlert: Boolean) {
        cameraNeedAlert = needAlert
    }

    fun isAudioNeedAlert() = audioNeedAlert

    fun isCameraNeedAlert() = cameraNeedAlert

    override fun toString(): String {
        return "LocalDeviceSwitchAlertTip(audioNeedAlert=$audioNeedAlert, cameraNeedAlert=$cameraNeedAlert)"
    }
}
