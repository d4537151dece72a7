/*
 * Binds the native transmitter library through JNA and verifies it the first time this object is
 * used. The init block registers the external functions and then checks the contract version and
 * each API checksum. Each checksum function returns a Short for one constructor, function or
 * method. ffi_transmitter_uniffi_contract_version returns the Int contract version.
 */
package uniffi.transmitter

import com.sun.jna.Native

public object IntegrityCheckingUniffiLib {
    init {
        // Registration has to come before both checks, since they call the external functions
        // declared below; Native.register throws if the library cannot be loaded.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "transmitter"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }
    external fun uniffi_transmitter_checksum_constructor_ntptransmitclient_shared(
    ): Short
external fun uniffi_transmitter_checksum_func_ntp_init_transmitter(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_cancel(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_cleanup_expired(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_download(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_get_task(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_register_listener(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_unregister_listener(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmitclient_upload(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmittask_cancel(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmittask_register_transmit_event_listener(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmittask_subscribe(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmittask_task_id(
    ): Short
external fun uniffi_transmitter_checksum_method_ntptransmittask_unregister_all_transmit_event_listener(
    ): Short
external fun uniffi_transmitter_checksum_method_transmiteventlistener_callback(
    ): Short
/**
 * Unlike the Short checksums above, this returns the Int contract version that
 * uniffiCheckContractApiVersion examines.
 */
external fun ffi_transmitter_uniffi_contract_version(
    ): Int
    
}
