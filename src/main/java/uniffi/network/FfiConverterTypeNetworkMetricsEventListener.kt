/*
 * Converts NetworkMetricsEventListener values to and from 64-bit handles, and read and write just
 * put the handle into a buffer as a long through lift and lower.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkMetricsEventListener: FfiConverter<NetworkMetricsEventListener, Long> {
    internal val handleMap = UniffiHandleMap<NetworkMetricsEventListener>()

    override fun lower(value: NetworkMetricsEventListener): Long {
        // A native-backed listener hands over a cloned handle, and other implementations go into
        // handleMap.
        if (value is NetworkMetricsEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): NetworkMetricsEventListener {
        // The low bit separates native handles (even) from handleMap entries (odd).
        return if ((value and 1L) == 0L) {
            NetworkMetricsEventListenerImpl(UniffiWithHandle, value)
        } else {
            // This takes the listener out of the map, so a second lift of this handle will not
            // find it.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): NetworkMetricsEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NetworkMetricsEventListener): ULong = 8UL

    override fun write(value: NetworkMetricsEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
