/*
 * Handles the server's speech-recognition settings reply. On success it sets the voiceprint
 * recognition switch in the global voiceprint manager. On failure it only logs.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

class VoiceprintSwitchCallback : cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback<cn.norvavio.yun.meetingsdk.bean.ASRSettingBean>() {
    override fun onSucceed(what: Int, response: cn.norvavio.yun.meetingsdk.bean.ASRSettingBean?) {
        // A null response, a missing asr block or a null flag all yield false. So success always
        // leaves the switch set to a definite value.
        val enabled = response?.asr?.enable_voiceprint_recognition == true
        cn.norvavio.yun.meetingbase.util.LogUtil.d("MeetingSpeechActivity", "loadVoiceprintSwitchFromServer onSucceed: enabled=$enabled")
        cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager.setSwitchEnabled(enabled)
    }

    /**
     * Failure logs the code and message but leaves the manager's switch unchanged.
     */
    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        cn.norvavio.yun.meetingbase.util.LogUtil.e(
            "MeetingSpeechActivity",
            "loadVoiceprintSwitchFromServer onFailed: code=$errorCode, msg=$errorMsg"
        )
    }
}
