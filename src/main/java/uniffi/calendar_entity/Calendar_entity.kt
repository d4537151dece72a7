package uniffi.calendar_entity

/**
 * The library name for a component; the system property
 * "uniffi.component.<name>.libraryOverride" replaces it.
 */
@kotlin.jvm.Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

// Touching the library object forces it to load
fun uniffiEnsureInitialized() {
    UniffiLib
}

internal fun <E: kotlin.Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may come with a message in the error buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}
