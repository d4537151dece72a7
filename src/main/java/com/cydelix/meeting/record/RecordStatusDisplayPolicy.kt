/*
 * Maps the recording-permission, recording and smart-summary flags to indicator visibility and
 * label mode.
 */
package com.cydelix.meeting.record

/**
 * 控制录制状态指示器展示策略：
 * 1. 允许展示录制状态且正在录制时才可见；
 * 2. 开启摘要时展示“智能摘要”，否则展示“录制中”。
 */
object RecordStatusDisplayPolicy {

    data class Result(
        val visible: Boolean,
        val mode: Mode
    )

    enum class Mode {
        RECORDING,
        SMART_SUMMARY
    }

    fun resolve(
        canShowRecordingStatus: Boolean,
        isRecording: Boolean,
        isSmartSummaryOn: Boolean
    ): Result {
        // The mode is chosen whatever the visibility, so a hidden result still carries a mode.
        val mode = if (isSmartSummaryOn) Mode.SMART_SUMMARY else Mode.RECORDING
        val visible = canShowRecordingStatus && isRecording
        return Result(visible, mode)
    }
}
