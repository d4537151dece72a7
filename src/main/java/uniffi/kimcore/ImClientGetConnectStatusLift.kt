/*
 * Decodes a network-package buffer, the form ImClientGetConnectStatusComplete returns, into an
 * NtpWebSocketStatus through the network converter, so no capacity, len or data copy happens here.
 */
package uniffi.kimcore

import uniffi.network.FfiConverterTypeNtpWebSocketStatus
import uniffi.network.NtpWebSocketStatus
import uniffi.im_entity.RustBuffer

// Lifts the result buffer of ImClient.getConnectStatus.
internal object ImClientGetConnectStatusLift  : (uniffi.network.RustBuffer.ByValue) -> NtpWebSocketStatus {
    override fun invoke(value: uniffi.network.RustBuffer.ByValue) = FfiConverterTypeNtpWebSocketStatus.lift(value)
}
