package uniffi.cache

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The system property uniffi.component.cache.libraryOverride replaces the default native
    // library name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

@Suppress("UNUSED_PARAMETER")
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    // Statuses are tested in order: success, expected error, panic. Any other code is reported as
    // an unknown status.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // Expected errors are lifted by the caller's handler into that handler's exception type.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a RustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // A non-empty buffer holds the panic message as a string, and an empty one falls back
            // to a fixed text.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}
