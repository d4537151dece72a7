package uniffi.ffi

import com.sun.jna.Native

/**
 * Binds the external functions below to the native library through JNA direct mapping, on first
 * access to this object.
 */
internal object UniffiLib {
    // Shared cleaner for objects backed by this library
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    init {
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "ffi"))
    }

    external fun ffi_ffi_rustbuffer_alloc(`size`: Long,uniffi_out_err : UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus,
    ): Unit
    external fun uniffi_ffi_fn_clone_ntpdisposebag(`handle`: Long,uniffi_out_err : UniffiRustCallStatus,
    ): Long
    external fun uniffi_ffi_fn_free_ntpdisposebag(`handle`: Long,uniffi_out_err : UniffiRustCallStatus,
    ): Unit
}
