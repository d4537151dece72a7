package uniffi.frame

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    init {
        Native.register(UniffiLib::class.java, findLibraryName("frame"))
    }

    external fun ffi_frame_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_frame_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit

    external fun ffi_frame_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_frame_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_frame_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_frame_fn_func_ntp_parse_watchdog_schedule_delay_payload(`payloadVersion`: Int,`payloadJson`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_frame_fn_func_ntp_parse_watchdog_worker_stall_payload(`payloadVersion`: Int,`payloadJson`: RustBuffer.ByValue,
    ): Long
}
