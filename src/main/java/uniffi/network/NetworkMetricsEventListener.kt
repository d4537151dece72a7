package uniffi.network


/**
 * Receives network metrics snapshots from the native core.
 */
public interface NetworkMetricsEventListener {
    fun `onSnapshot`(`snapshot`: NtpNetworkMetricsSnapshot)

    companion object
}
