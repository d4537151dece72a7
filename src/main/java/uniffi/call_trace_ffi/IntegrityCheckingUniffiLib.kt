/*
 * Binds the native library's integrity functions through JNA direct mapping and, when this object
 * is first initialized, runs the contract-version check and then the API-checksum check against
 * it. Each checksum function takes no arguments and returns a Short, while the contract version
 * comes back as an Int.
 */
package uniffi.call_trace_ffi

import com.sun.jna.Native

// Native contract-version and checksum functions, verified when the library is loaded.
internal object IntegrityCheckingUniffiLib {
    /**
     * Order matters here: the external functions below can be called only after Native.register
     * has bound them, so registration comes before both checks.
     */
    init {
        // Binds every external fun declared on this class to the library whose name
        // findLibraryName yields for the base name.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("call_trace_ffi"))
        // Passes this object so the check can call its bound contract-version function.
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }
    /**
     * Checksum accessors are named by the kind of item they cover (constructor, func or method)
     * followed by that item's name.
     */
    external fun uniffi_call_trace_ffi_checksum_constructor_ntptraceexportclient_new(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_export_latest_trace(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_export_traces_since(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_get_slow_trace_config(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_get_slow_trace_thresholds(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_parse_slow_trace_payload(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_set_slow_trace_config(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_set_slow_trace_thresholds(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_set_trace_collection_mode(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_func_ntp_trace_collection_mode(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_diagnosticeventlistener_on_diagnostic_event(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_diagnostic_retention_mode(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_diagnostic_snapshot(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_recent_diagnostic_events(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_register_diagnostic_event(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_register_trace_export_event(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_set_diagnostic_retention_mode(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_unregister_all_trace_export_event(
    ): Short
    external fun uniffi_call_trace_ffi_checksum_method_traceexporteventlistener_callback(
    ): Short
    /**
     * Unlike the checksum accessors, this returns an Int.
     */
    external fun ffi_call_trace_ffi_uniffi_contract_version(
    ): Int
    
}
