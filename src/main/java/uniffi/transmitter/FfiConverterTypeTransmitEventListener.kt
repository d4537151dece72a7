package uniffi.transmitter

import java.nio.ByteBuffer

public object FfiConverterTypeTransmitEventListener: FfiConverter<TransmitEventListener, Long> {
    /**
     * Holds Kotlin-implemented listeners so they can be passed as a Long handle.
     */
    internal val handleMap = UniffiHandleMap<TransmitEventListener>()

    override fun lower(value: TransmitEventListener): Long {
        if (value is TransmitEventListenerImpl) {
            // Rust-backed object, clone the handle
            return value.uniffiCloneHandle()
        } else {
            // Foreign object, put it in the handlemap
            return handleMap.insert(value)
        }
    }

    /**
     * Lifting a foreign handle removes it from handleMap, so each insert supports a single lift.
     */
    override fun lift(value: Long): TransmitEventListener {
        // Even handles are Rust-made; odd ones are keys into handleMap.
        if ((value and 1.toLong()) == 0.toLong()) {
            // Rust-generated handle, construct a new class that uses the handle to implement the
            // interface
            return TransmitEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Foreign-generated handle, look it up in the handlemap
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): TransmitEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TransmitEventListener) = 8UL

    override fun write(value: TransmitEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
