package uniffi.kimcore

// Complete the future and take its result
internal object ImClientDebugSumI644 : (Long, UniffiRustCallStatus) -> Long {
    /**
     * Returns the raw i64 sum; failures are signalled through callStatus.
     */
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus): Long {
        val returnValue = UniffiLib.ffi_kimcore_rust_future_complete_i64(handle, callStatus, )
        return returnValue
    }
}
