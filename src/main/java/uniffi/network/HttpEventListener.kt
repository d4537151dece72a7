package uniffi.network


/**
 * Receives HTTP events from the native core.
 */
public interface HttpEventListener {
    fun `onEvent`(`event`: NtpHttpEvent)

    companion object
}
