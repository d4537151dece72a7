package uniffi.im_foreign_trait

import com.sun.jna.Callback

// FFI type for Rust future continuations
internal interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * Invoked from native code with the callbackData given to poll and the poll result.
     */
    @Throws(InternalException::class)
    fun callback(`data`: Long,`pollResult`: Byte,
    )
}
