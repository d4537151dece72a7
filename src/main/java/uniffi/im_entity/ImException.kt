/*
 * Sealed exception type for errors that Rust calls return as buffers. Its only subclass, General,
 * carries a numeric code, a message, optional raw data and an optional info map.
 */
package uniffi.im_entity

sealed class ImException: Exception() {
        
    class General(val `code`: kotlin.Int, val `msg`: kotlin.String, val `rawData`: kotlin.String?, val `info`: Map<kotlin.String, kotlin.String>?) : ImException() {
        /**
         * Built on each read; a null rawData or info prints as "null".
         */
        override val message
            get() = "code=${ `code` }, msg=${ `msg` }, rawData=${ `rawData` }, info=${ `info` }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ImException> {
        /**
         * Errors are decoded by FfiConverterTypeImError.
         */
        override fun lift(error_buf: RustBuffer.ByValue): ImException = FfiConverterTypeImError.lift(error_buf)
    }
}
