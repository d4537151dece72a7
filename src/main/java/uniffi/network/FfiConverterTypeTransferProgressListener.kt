package uniffi.network

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeTransferProgressListener: FfiConverter<TransferProgressListener, Long> {
    internal val handleMap = UniffiHandleMap<TransferProgressListener>()

    override fun lower(value: TransferProgressListener): Long {
        // A listener already backed by a handle passes a clone of that handle rather than being
        // inserted into handleMap.
        if (value is TransferProgressListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: TransferProgressListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: TransferProgressListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): TransferProgressListener {
        // An even value is wrapped as TransferProgressListenerImpl. An odd value goes through
        // handleMap.remove, so lift consumes it.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (TransferProgressListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): TransferProgressListener {
        return lift(buf.getLong())
    }
}
