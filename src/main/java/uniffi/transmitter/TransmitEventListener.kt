package uniffi.transmitter


/**
 * Receives transmit events from the native core.
 */
public interface TransmitEventListener {
    fun `callback`(`event`: NtpTransmitEvent)

    companion object
}
