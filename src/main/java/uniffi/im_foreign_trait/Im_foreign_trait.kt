/*
 * Bridges Kotlin and the native library across its C ABI in both directions. Outbound calls give
 * the native function a fresh status record to fill, and uniffiCheckCallStatus then turns any
 * non-success code into a thrown exception. Inbound trait calls work the other way: they run
 * Kotlin code and write any exception into the status record so it never crosses the boundary as a
 * Java throwable. Startup helpers check that the loaded library matches these bindings by contract
 * version and per-method checksums, pick the library name and choose a cleaner, and use ties a
 * Disposable's lifetime to one block.
 */
package uniffi.im_foreign_trait

/**
 * Status codes the inbound helpers below write into UniffiRustCallStatus.code: success, an
 * expected error carrying a lowered error value, or an unexpected error carrying a message string.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()

internal const val UNIFFI_CALL_ERROR = 1.toByte()

internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

internal const val IDX_CALLBACK_FREE = 0

internal const val UNIFFI_CALLBACK_SUCCESS = 0

internal const val UNIFFI_CALLBACK_ERROR = 1

internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

private val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()

private val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * Naming the two objects forces their one-time initialization, IntegrityCheckingUniffiLib first
 * and then UniffiLib. Nothing else is called, and later calls find both objects already
 * initialized.
 */
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib
    UniffiLib
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // A new status record is made for each call, so no status is ever shared between calls or
    // threads.
    val callStatus = UniffiRustCallStatus()
    val returnValue = callback(callStatus)
    // The callback's value has already been produced at this point, but it is dropped if the check
    // throws. Errors are handed to UniffiNullRustCallStatusErrorHandler because this variant
    // declares no error type.
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, callStatus)
    return returnValue
}

internal inline fun <U, E: Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val callStatus = UniffiRustCallStatus()
    val returnValue = callback(callStatus)
    // Here an error status is lifted by the caller's handler into its declared exception type E.
    // Panic and unknown codes still become InternalException.
    uniffiCheckCallStatus(errorHandler, callStatus)
    return returnValue
}

// Throws the lifted error, or an InternalException on a panic or an unknown status.
internal fun <E: Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message as a string in error_buf, and that message is used only
        // when the buffer is non-empty.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_im_foreign_trait_uniffi_contract_version()
    // The bindings expect contract version 30, and a library reporting any other value is rejected
    // before any API call is made.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each native checksum function must return exactly the expected Short. The literals wrap when
    // converted, so 53382.toShort() is -12154. The checks run in order and stop at the first
    // mismatch.
    if (lib.uniffi_im_foreign_trait_checksum_method_messagesenddelegate_callback() != 53382.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_imrequestheaderprovider_headers() != 6033.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_messagesendinterceptor_on_before_send() != 39829.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_appcmdeventlistener_callback() != 16795.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_boxeventlistener_callback() != 57176.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_boxlisteventlistener_callback() != 29135.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_broadcasteventlistener_callback() != 34813.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chatinfoeventlistener_callback() != 29291.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_assumerchatlisteventlistener_callback() != 46287.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chatboxchatlisteventlistener_callback() != 14692.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chatlisteventlistener_callback() != 49809.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chatmembereventlistener_callback() != 32681.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chatpropeventlistener_callback() != 35714.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_chattagstreameventlistener_callback() != 17900.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_drafteventlistener_callback() != 36162.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_eventstreameventlistener_callback() != 15634.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_messageeventlistener_callback() != 16427.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_messagesynceventlistener_callback() != 40509.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_pushsettingeventlistener_callback() != 25593.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_recentchatgroupeventlistener_callback() != 54167.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_sessionlifecycleeventlistener_callback() != 18725.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_userchatsettingeventlistener_callback() != 41562.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_usermarkstreameventlistener_callback() != 16061.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_im_foreign_trait_checksum_method_websocketeventlistener_callback() != 4030.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Used when native code calls into a Kotlin implementation. Any Throwable from the call or from
 * writing the result is caught, and its stack trace is sent back as an unexpected error. The
 * success path leaves callStatus.code untouched.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch(e: Throwable) {
        // Rendering the stack trace can itself throw. In that case an empty message is sent, so
        // that no exception escapes the callback.
        val stackTrace = try {
            e.stackTraceToString()
        } catch (_: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(stackTrace)
    }
}

/**
 * E is reified so that the `is E` test works at runtime. Only exceptions of the declared type are
 * lowered as expected errors through lowerError.
 */
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: Throwable) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            // Other failures send only toString(), not the stack trace as the variant above does.
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

// Prefers java.lang.ref.Cleaner when the runtime has it, else falls back to the JNA cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    return try {
        // The lookup only probes whether the class exists, and its result is discarded. A missing
        // class raises ClassNotFoundException, which selects the JNA fallback.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // A system property can override the library name per component. For componentName
    // "im_foreign_trait", setting uniffi.component.im_foreign_trait.libraryOverride to a name
    // returns that name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // With no override set, every component resolves to the same library name.
    return "ntpsdk"
}

// Runs the block, then destroys the receiver, ignoring any failure while destroying.
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R {
    try {
        return block(this)
    } finally {
        try {
            // A null receiver is skipped through the safe call. Swallowing any failure from
            // destroy means the block's result, or the block's own exception, is what reaches the
            // caller.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }
}
