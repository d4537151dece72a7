/*
 * Singleton marker object with no state or members.
 */
package uniffi.call_trace_ffi

object NoHandle
