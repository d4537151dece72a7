/*
 * Binds the network native library and checks it against these bindings the first time this object
 * is used. The init block registers every external function declared here with JNA, then hands
 * this object first to uniffiCheckContractApiVersion and then to uniffiCheckApiChecksums. Apart
 * from the contract-version function, each function here takes no arguments and returns a Short
 * checksum for one exported constructor, free function or method. The object declares nothing
 * beyond these functions and its init block.
 */
package uniffi.network

import com.sun.jna.Native

// Integrity check functions only
internal object IntegrityCheckingUniffiLib {
    /**
     * The order matters: JNA must bind the external functions before either check calls them, and
     * the contract version is checked ahead of the checksums.
     */
    init {
        // Native.register attaches the library that findLibraryName resolves for "network" to this
        // class's external functions. If loading fails, it throws, this object cannot initialize,
        // and neither check runs.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("network"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    /**
     * This is the only function here that returns an Int; every checksum function returns a Short.
     */
    external fun ffi_network_uniffi_contract_version(
    ): Int

    /**
     * Constructor checksums come first, then free functions, then methods, and each group is in
     * alphabetical order by name.
     */
    external fun uniffi_network_checksum_constructor_ntpheaders_ffi_new(
    ): Short

    external fun uniffi_network_checksum_constructor_ntphttp_new(
    ): Short

    external fun uniffi_network_checksum_constructor_ntpnetworkbootstrap_shared(
    ): Short

    /**
     * The free-function checksums start here, each named func_ followed by the function name.
     */
    external fun uniffi_network_checksum_func_ntp_clear_global_proxy(
    ): Short

    external fun uniffi_network_checksum_func_ntp_current_network_state(
    ): Short

    external fun uniffi_network_checksum_func_ntp_http_shared(
    ): Short

    external fun uniffi_network_checksum_func_ntp_inject_root_certificates(
    ): Short

    external fun uniffi_network_checksum_func_ntp_set_allow_untrust_ssl(
    ): Short

    external fun uniffi_network_checksum_func_ntp_set_global_proxy(
    ): Short

    external fun uniffi_network_checksum_func_ntp_update_network_state(
    ): Short

    /**
     * The method checksums follow, each named after its type and method, with the types in
     * alphabetical order.
     */
    external fun uniffi_network_checksum_method_httpeventlistener_on_event(
    ): Short

    external fun uniffi_network_checksum_method_httprequestadapter_prepare(
    ): Short

    external fun uniffi_network_checksum_method_networkmetricseventlistener_on_snapshot(
    ): Short

    external fun uniffi_network_checksum_method_ntpdownloadtransfer_cancel(
    ): Short

    external fun uniffi_network_checksum_method_ntpdownloadtransfer_register_transfer_progress_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpdownloadtransfer_send(
    ): Short

    external fun uniffi_network_checksum_method_ntpdownloadtransfer_status(
    ): Short

    external fun uniffi_network_checksum_method_ntpdownloadtransfer_unregister_all_transfer_progress_listener(
    ): Short

    /**
     * The ntpheaders_ffi type has seven method checksums, from append to remove.
     */
    external fun uniffi_network_checksum_method_ntpheaders_ffi_append(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_get(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_get_all(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_insert(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_is_empty(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_iter(
    ): Short

    external fun uniffi_network_checksum_method_ntpheaders_ffi_remove(
    ): Short

    /**
     * The ntphttp type has fifteen method checksums, the largest group in this object.
     */
    external fun uniffi_network_checksum_method_ntphttp_cancel_request(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_create_download(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_create_request(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_create_sse(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_create_upload(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_register_http_event_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_register_http_request_adapter(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_reset(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_send(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_set_base_url(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_set_default_header(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_set_signature(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_set_timeout_ms(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_unregister_all_http_event_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntphttp_unregister_all_http_request_adapter(
    ): Short

    external fun uniffi_network_checksum_method_ntpnetworkbootstrap_flush_network_metrics(
    ): Short

    external fun uniffi_network_checksum_method_ntpnetworkbootstrap_register_network_metrics_event_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpnetworkbootstrap_unregister_all_network_metrics_event_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_body_bytes(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_body_utf8(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_get_header(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_header_values(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_headers(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_is_success(
    ): Short

    external fun uniffi_network_checksum_method_ntpresponse_status(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_cancel(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_pause(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_register_sse_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_resume(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_send(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_status(
    ): Short

    external fun uniffi_network_checksum_method_ntpssetask_unregister_all_sse_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpuploadtransfer_cancel(
    ): Short

    external fun uniffi_network_checksum_method_ntpuploadtransfer_register_transfer_progress_listener(
    ): Short

    external fun uniffi_network_checksum_method_ntpuploadtransfer_send(
    ): Short

    external fun uniffi_network_checksum_method_ntpuploadtransfer_status(
    ): Short

    external fun uniffi_network_checksum_method_ntpuploadtransfer_unregister_all_transfer_progress_listener(
    ): Short

    /**
     * Callback-interface methods such as sselistener_on_event have checksums too, so the listener
     * interfaces are covered by the same check.
     */
    external fun uniffi_network_checksum_method_sselistener_on_event(
    ): Short

    external fun uniffi_network_checksum_method_transferprogresslistener_on_progress(
    ): Short
}
