package cn.norvavio.yun.meetingsdk.speech

/**
 * 速记状态（RecordingStatus对齐）
 */
enum class SpeechState(id: Int) {
    IDLE(0),    //未开始（远端：pending 待录制）
    RECORD_ING(1),         //录制中（running）
    RECORD_FAIL(2),    //录制失败
    RECORD_STOP(3), // 录制暂停(paused,interrupted)
    PAUSED_ING(4),  //暂停录制中
    PAUSED(5),      //录制已暂停
    END_ING(6),     //结束录制中
    /**
     * Once END is reached, late translation-config responses are ignored and no socket opens.
     */
    END(7),         //终态（stopped）：录制已结束
    END_DISCARD(8), //录制已作废
}
