package uniffi.network

/** The state of the native core's websocket; FfiConverterTypeNtpWebSocketStatus sends ordinal + 1. */
enum class NtpWebSocketStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECT,
    CLOSE;

    companion object
}
