/*
 * Exception type for store calls; ErrorHandler turns an error buffer returned from the Rust side
 * into a General.
 */
package uniffi.cache_kv

sealed class NtpKvStoreException: Exception() {

        class General(
            val code: Int, 
            val msg: String) : NtpKvStoreException() {
            /**
             * Reports both fields, as in code=3, msg=missing.
             */
            override val message
                get() = "code=${ code }, msg=${ msg }"
        }
        
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpKvStoreException> {
            override fun lift(error_buf: RustBuffer.ByValue): NtpKvStoreException = FfiConverterTypeNtpKvStoreError.lift(error_buf)
        }

    
}
