/*
 * Enumerates recording lifecycle states, including transitional pausing and stopping steps.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

/**
 * Recording state enumeration
 */
enum class KASRState {
    IDLE,
    RECORDING,
    PAUSED_ING,
    PAUSED,
    STOP_ING,
    STOPPED,
    FAILED
}
