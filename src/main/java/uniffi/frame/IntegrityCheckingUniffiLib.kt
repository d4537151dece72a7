package uniffi.frame

import com.sun.jna.Native

// Holds the contract version and checksum functions of the native library;
// they are checked once, when the library is registered.
internal object IntegrityCheckingUniffiLib {
    /**
     * Registration must come first, because both checks call the external functions. A mismatch
     * throws here, so the object's first access fails.
     */
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "frame"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }
    external fun uniffi_frame_checksum_func_ntp_parse_watchdog_schedule_delay_payload(
    ): kotlin.Short
    external fun uniffi_frame_checksum_func_ntp_parse_watchdog_worker_stall_payload(
    ): kotlin.Short
    external fun ffi_frame_uniffi_contract_version(
    ): kotlin.Int
}
