package cn.norvavio.yun.meetingsdk.speech

/**
 * 会议速记权益错误类型。
 */
enum class SpeechBenefitError {
    /**
     * 没有权益。
     */
    NO_PRIVILEGE,

    /**
     * 剩余时长不足。
     */
    DURATION_INSUFFICIENT
}
