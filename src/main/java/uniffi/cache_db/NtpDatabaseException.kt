/*
 * Defines the error type for the database client, with one case, General, that carries a numeric
 * code and a message; its companion turns a Rust error buffer into this type.
 */
package uniffi.cache_db

@kotlin.Suppress("RedundantVisibilityModifier")

sealed class NtpDatabaseException: Exception() {
        
        class General(
        val `code`: kotlin.Int, 
        val `msg`: kotlin.String
        ) : NtpDatabaseException() {
            /**
             * Built from the fields on each read, so code=5 and msg=busy give "code=5, msg=busy".
             */
            override val message
                get() = "code=${ `code` }, msg=${ `msg` }"
        }
        
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpDatabaseException> {
            override fun lift(error_buf: RustBuffer.ByValue): NtpDatabaseException = uniffi.cache_db.FfiConverterTypeNtpDatabaseError.lift(error_buf)
        }
    
}
