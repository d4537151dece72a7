/*
 * Binds the gateway library's contract-version and checksum functions through JNA, and runs the
 * version and checksum checks on them when the object is first used.
 */
package uniffi.gateway

import com.sun.jna.Native

// Integrity check functions only
internal object IntegrityCheckingUniffiLib {
    init {
        // Registration has to come before the two checks, because they receive this object and its
        // external functions are bound only once Native.register has run.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("gateway"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    external fun ffi_gateway_uniffi_contract_version(
    ): Int

    external fun uniffi_gateway_checksum_func_ntp_load_entry_json(
    ): Short

    external fun uniffi_gateway_checksum_func_ntp_resolve(
    ): Short

    external fun uniffi_gateway_checksum_func_ntp_set_application_name(
    ): Short

    external fun uniffi_gateway_checksum_func_ntp_set_zone(
    ): Short
}
