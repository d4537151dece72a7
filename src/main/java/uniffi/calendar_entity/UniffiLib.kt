package uniffi.calendar_entity

import com.sun.jna.Native

/**
 * Binds the external functions below to the native library through JNA direct mapping, on first
 * access to this object.
 */
internal object UniffiLib {
    init {
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "calendar_entity"))
    }

    external fun ffi_calendar_entity_rustbuffer_alloc(`size`: Long,uniffi_out_err : UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_calendar_entity_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus,
    ): Unit
}
