package uniffi.frame

/** 
 * @suppress
 * Exception to represent an internal UniFFI error such as an unexpected CALL_ERROR status code
 * or Rust panic. 
 */
class InternalException(message: String) : kotlin.Exception(message)
