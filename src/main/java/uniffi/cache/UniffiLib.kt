package uniffi.cache

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    // Callers written against the interface form of this library reach it through INSTANCE.
    internal val INSTANCE: UniffiLib
        get() = this

    init {
        Native.register(UniffiLib::class.java, findLibraryName("cache"))
    }

    external fun ffi_cache_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_cache_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
}
