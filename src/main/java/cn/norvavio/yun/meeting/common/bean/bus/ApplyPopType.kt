package cn.norvavio.yun.meeting.common.bean.bus

/** Which in-meeting application pop (the host's approval prompts) an ApplyPopNotify is about. */
enum class ApplyPopType {
    ENTER_MEETING, RECORD, AI_SUMMARY_START, AI_SUMMARY_STOP, AI_SUMMARY_ALLAY_REJECT,
    OPEN_MIC, OPEN_MIC_BY_HOST, OPEN_CAMERA_BY_HOST, OPEN_AUDIO_BY_HOST
}
