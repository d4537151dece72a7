package uniffi.network


/**
 * Receives the progress of a transfer: bytes moved so far and the total when known.
 */
public interface TransferProgressListener {
    fun `onProgress`(`transferred`: Long, `total`: Long?)

    companion object
}
