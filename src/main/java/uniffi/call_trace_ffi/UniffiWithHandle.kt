package uniffi.call_trace_ffi

// Marker object; holds no state.
object UniffiWithHandle
