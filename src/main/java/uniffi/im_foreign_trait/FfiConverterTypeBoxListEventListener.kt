/*
 * Maps BoxListEventListener objects to and from 64-bit handles. Rust-side objects are wrapped in
 * BoxListEventListenerImpl, and foreign listeners are kept in handleMap from lower until lift.
 * read and write use the same handle in an 8-byte slot.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeBoxListEventListener: FfiConverter<BoxListEventListener, Long> {
    /**
     * Holds foreign listeners that have been lowered and not yet lifted.
     */
    internal val handleMap = UniffiHandleMap<BoxListEventListener>()

    // Handles with the lowest bit clear come from the Rust side; others are foreign handles.
    override fun lift(value: Long): BoxListEventListener {
        return if ((value and 1L) == 0L) {
            BoxListEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Removing the entry returns the stored listener and drops it from the map.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): BoxListEventListener {
        return lift(buf.getLong())
    }

    override fun lower(value: BoxListEventListener): Long {
        if (value is BoxListEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            // Any implementation other than BoxListEventListenerImpl is registered here.
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: BoxListEventListener) = 8UL

    /**
     * Goes through lower, so each write of a foreign listener adds an entry to handleMap.
     */
    override fun write(value: BoxListEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
