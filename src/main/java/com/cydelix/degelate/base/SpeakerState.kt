package com.cydelix.degelate.base

/**
 * speaker state enum
 */
enum class SpeakerState {

    /**
     * 扬声器打开
     */
    OPEN,

    /**
     * 扬声器关闭
     */
    CLOSE,
}
