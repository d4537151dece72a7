package uniffi.kimcore

/**
 * Empty marker type used to represent the absence of a handle in generated UniFFI code.
 */
object NoHandle
