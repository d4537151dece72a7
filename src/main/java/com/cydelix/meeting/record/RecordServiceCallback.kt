package com.cydelix.meeting.record

/**
 * Every method has an empty default body, so an implementation overrides only the events it needs.
 * Events it does not override are dropped without notice.
 */
interface RecordServiceCallback {
    /**
     * 录制开关Change回调，开始或停止录制
     *
     * @param cloudRecording 云录制 true打开
     * @param localRecording 本地录制 true打开
     */
    fun onRecordChanged(cloudRecording: Boolean, localRecording: Boolean) {}

    /**
     * 参数回调，此接口返回会议中录制相关参数
     *
     * @param setting 会议录制参数
     */
    fun onRecordSettingChanged(setting: RecordSetting) {}

    /**
     * 录制时回调录制时长
     *
     * @param time 录制时长
     */
    fun onRecordTimeChange(time: Long) {}

    /**
     * 录制用户变化回调
     *
     * @param recordUserInfo 录制用户信息
     */
    fun onRecordUserChanged(recordUserInfo: RecordUserInfo) {}

    /**
     * 录制获取接口的返回结果
     */
    fun onRecordUserResult(isRecordOn: Boolean, operatorId: Long) {}

    /**
     * 录制用户权限变更的消息，是否有产生会议记录的权限变了
     */
    fun onAiSummaryRightsChanged() {}

    /**
     * 录制回放url的变更消息
     */
    fun onRecordReplayUrlChanged(url: String) {}

    /**
     * 智能摘要状态变更的消息
     */
    fun onSmartSummaryStatusChanged(status: Boolean) {}
}
