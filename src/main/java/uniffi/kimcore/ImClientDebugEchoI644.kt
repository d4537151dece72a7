package uniffi.kimcore

// Complete the future and take its result
internal object ImClientDebugEchoI644 : (Long, UniffiRustCallStatus) -> Long {
    /**
     * Errors are reported through callStatus; the raw Long is returned unchanged.
     */
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus): Long {
        val returnValue = UniffiLib.ffi_kimcore_rust_future_complete_i64(handle, callStatus, )
        return returnValue
    }
}
