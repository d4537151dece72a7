package cn.norvavio.yun.meetingsdk.kit.aai

/**
 * Socket connection state enumeration
 */
enum class KASRSocketState {
    /**
     * Nothing in this enum limits which state may follow which; ordinals follow declaration order.
     */
    IDLE,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED,
    FAILED
}
