/*
 * Binds only the contract-version and checksum functions of the native cache_kv library and checks
 * them once, when this object is first used. The init block must register the library before
 * running the two checks, because the checks call these external functions through this object.
 * Each checksum function returns a Short for one exported function or NtpKvStore method.
 */
package uniffi.cache_kv

import com.sun.jna.Native

// Integrity check functions only
internal object IntegrityCheckingUniffiLib {
    /**
     * Runs once, on first access. If a check throws here, object initialization fails and the JVM
     * rejects later accesses to this object too.
     */
    init {
        // Direct-maps every external fun below to the symbol of the same name in the library that
        // findLibraryName resolves for cache_kv.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("cache_kv"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    /**
     * Returns the Int version that uniffiCheckContractApiVersion reads through this object.
     */
    external fun ffi_cache_kv_uniffi_contract_version(
    ): Int

    external fun uniffi_cache_kv_checksum_func_ntp_clear_all_kv_tagged(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_get_default_kv_store(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_get_kv_store(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_get_kv_store_tagged(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_remove_kv_store_tagged(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_set_kv_store_path(
    ): Short

    external fun uniffi_cache_kv_checksum_func_ntp_set_kv_store_path_tagged(
    ): Short

    /**
     * The per-method checksums follow, one external for each NtpKvStore method, and
     * uniffiCheckApiChecksums reads them all.
     */
    external fun uniffi_cache_kv_checksum_method_ntpkvstore_all_keys(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_clear(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_contains_key(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_get_bool(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_get_double(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_get_int(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_get_long(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_get_string(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_put_bool(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_put_double(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_put_int(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_put_long(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_put_string(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_remove(
    ): Short

    external fun uniffi_cache_kv_checksum_method_ntpkvstore_reset(
    ): Short
}
