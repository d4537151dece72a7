package uniffi.call_trace_ffi

/**
 * An exception for internal errors that should never occur.
 */
class InternalException(message: String) : kotlin.Exception(message)
