package uniffi.logger

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The system property uniffi.component.logger.libraryOverride replaces the default native
    // library name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

// java.lang.ref.Cleaner exists only from Java 9 on; without it the JNA cleaner is used.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    try {
        Class.forName("java.lang.ref.Cleaner")
        return JavaLangRefCleaner()
    } catch (cnfe: ClassNotFoundException) {
        return UniffiJnaCleaner()
    }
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
