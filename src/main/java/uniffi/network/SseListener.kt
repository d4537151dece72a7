package uniffi.network


/**
 * Receives the events of a server-sent-events stream.
 */
public interface SseListener {
    fun `onEvent`(`event`: NtpSseCallbackEvent)

    companion object
}
