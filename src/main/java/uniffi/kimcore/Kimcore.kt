/*
 * Glue between Kotlin callers and a native library built with UniFFI. The three top-level wrappers
 * each pass a fresh UniffiRustCallStatus to a native function, then let uniffiCheckCallStatus turn
 * any non-success code into an exception before the raw result is lifted into a Kotlin value.
 * uniffiCheckContractApiVersion and uniffiCheckApiChecksums compare values reported by the loaded
 * library with values fixed here, and throw RuntimeException on any difference. Async calls poll a
 * native future from a suspending loop, parking each continuation in a shared handle map keyed by
 * a Long. Calls from native code into Kotlin report failures by writing a code and a message
 * buffer into the status instead of throwing.
 */
package uniffi.kimcore

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImException
import uniffi.im_entity.ImMessage

/**
 * Poll result meaning the native future has finished. uniffiRustCallAsync leaves its polling loop
 * only on this exact value and then calls the complete function.
 */
const val UNIFFI_RUST_FUTURE_POLL_READY : Byte = 0
/**
 * Poll result asking for another poll. uniffiRustCallAsync treats this value, and any other byte
 * that is not READY, as a reason to poll again, never as an error.
 */
const val UNIFFI_RUST_FUTURE_POLL_WAKE : Byte = 1

/**
 * Takes no arguments, so only the status is passed to the native function. The raw buffer is
 * lifted to a String only after uniffiRustCall has checked the status, so a native panic surfaces
 * here as InternalException and never as a half-built string.
 */
fun imCurrentStorageType(): String {
    return FfiConverterString.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_kimcore_fn_func_im_current_storage_type(
        _status)
}
    )
}

/**
 * Same path as imCurrentStorageType, but FfiConverterBoolean lifts the raw value. Nothing is
 * cached on the Kotlin side, so every call asks the native side again.
 */
fun imIsPersistentStorageAvailable(): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_kimcore_fn_func_im_is_persistent_storage_available(
        _status)
}
    )
}

@Throws(ImException::class)
fun imParseMessageFromJson(`json`: kotlin.String): ImMessage {
    // The JSON string is lowered into a native buffer before the call. An error status is lifted
    // by ImExceptionExternalErrorHandler and thrown, so only a successful call reaches
    // FfiConverterTypeImMessage.lift to build the ImMessage.
    return FfiConverterTypeImMessage.lift(
        uniffiRustCallWithError(ImExceptionExternalErrorHandler) { _status ->
    UniffiLib.uniffi_kimcore_fn_func_im_parse_message_from_json(
        FfiConverterString.lower(`json`),
        _status)
}
    )
}

/**
 * Status codes that the trait-interface helpers below write when Kotlin code called from native
 * code fails. 1 marks an expected error whose buffer holds the lowered error; 2 marks any other
 * throwable whose buffer holds a message string. Those helpers never write 0 themselves.
 */
internal const val UNIFFI_CALL_SUCCESS: Byte = 0
internal const val UNIFFI_CALL_ERROR: Byte = 1
internal const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

// Prefers java.lang.ref.Cleaner when the platform provides it, the JNA based cleaner otherwise
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Only the lookup matters and its Class result is discarded. On a runtime without
        // java.lang.ref.Cleaner it throws ClassNotFoundException, which sends control to the JNA
        // fallback.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Only ClassNotFoundException is caught. Any other exception from the lookup, or from
        // either constructor, escapes create() unchanged.
        UniffiJnaCleaner()
    }

@kotlin.jvm.Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key embeds the component name: componentName "kimcore" reads
    // uniffi.component.kimcore.libraryOverride. Any value that is set wins over the default,
    // because the check is for null only.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override, every componentName gets this same fixed name.
    return "ntpsdk"
}

// Touching both library objects forces them to load and run their checks
fun uniffiEnsureInitialized() {
    // IntegrityCheckingUniffiLib is referenced first. If its initialization throws, this call
    // never reaches UniffiLib.
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * Variant for native functions with no declared error type. It passes
 * UniffiNullRustCallStatusErrorHandler as the handler for the error status and leaves everything
 * else to uniffiRustCallWithError.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Because the function is inline, the callback body is placed at each call site. The status object
 * is created here, filled in by the native call, and checked before anything is returned.
 */
internal inline fun <U, E: kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    // Each call gets a fresh status object, so a code left by an earlier call can never be read by
    // this call's check.
    var status = UniffiRustCallStatus()
    // The native call runs first, and its raw result is held even when the status reports a
    // failure.
    val return_value = callback(status)
    // If this check throws, return_value is dropped and the caller never sees it. Only a success
    // status lets it through.
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * Turns a filled-in status into either a normal return or an exception. The three tests run in
 * order, and a status matching none of them counts as an unknown code.
 */
internal fun <E: kotlin.Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    // Success is tested first, so a successful call returns without reading error_buf at all.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // An expected error: the handler decodes error_buf into its own exception type E, and that
        // exception is thrown as it is.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may or may not carry a message. A buffer with len above 0 is read as a string; a
        // buffer of length 0 gives the fixed text "Rust panic" instead.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status}.code")
    }
}

/**
 * Rejects a native library built for a different bindings contract. The expected value is fixed in
 * this file. For example, a library reporting 29 instead of 30 makes this throw RuntimeException.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling into the dylib
    val scaffolding_contract_version = lib.ffi_kimcore_uniffi_contract_version()
    // Only exact equality passes. A higher reported version fails just like a lower one.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Compares the checksum that the loaded library reports for each exported function, each imclient
 * method and the constructor with a value fixed here. The checks run in sequence: the first
 * mismatch throws RuntimeException and the remaining checks never run.
 */
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each getter returns a Short while the literal is written as an Int. toShort() wraps literals
    // above 32767 into negatives (65535.toShort() is -1), so the comparison still matches bit for
    // bit. The three top-level functions come first.
    if (lib.uniffi_kimcore_checksum_func_im_parse_message_from_json() != 25054.toShort()) {
        // Every failure uses this same message, so the exception does not name the function whose
        // checksum differed.
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_func_im_current_storage_type() != 47501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_func_im_is_persistent_storage_available() != 11766.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The imclient method checksums start here, one check per method name. Each check is
    // independent of the others, so their order only decides which mismatch is reported first.
    if (lib.uniffi_kimcore_checksum_method_imclient_clear_box_unread() != 45843.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_box() != 47572.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_box_list() != 43383.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_box_props() != 10921.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_switch_teamspace_box() != 896.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_batch_get_chat_box_info() != 44526.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chat_box_info() != 5290.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_remote_chat_box_info() != 38917.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_chat_box_props() != 35170.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // deregister_assumer, deregister_box, register_assumer and register_box are checked here,
    // apart from the register_*_event and unregister_all_* groups further down.
    if (lib.uniffi_kimcore_checksum_method_imclient_deregister_assumer() != 60813.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_deregister_box() != 11337.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_assumer() != 43434.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_box() != 32498.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_clear_chat_unread() != 3361.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_clear_local_msgs() != 35659.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // delete_local_msg is checked here, and the separately named delete_local_message is checked
    // further down. The two names are distinct entries with their own values.
    if (lib.uniffi_kimcore_checksum_method_imclient_delete_local_msg() != 62264.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_focus_chat() != 38076.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chat_notices() != 3054.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_chat_props() != 11995.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_robot_box_state() != 13215.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_chat() != 14308.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_chats_batch() != 53463.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_doc_chats() != 46604.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_helpdesk_chats() != 54360.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_special_follow_chats() != 11548.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fetch_remote_teamspace_chats() != 11223.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The chat list paging methods sit together here: get_chat_local, get_first_page_chat_list,
    // get_loaded_chat_list, has_more_chats, load_more_chats and reset_chats_load_status. A
    // mismatch in any one of them stops the whole check.
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chat_local() != 53272.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_first_page_chat_list() != 23024.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_loaded_chat_list() != 64033.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_has_more_chats() != 9263.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_load_more_chats() != 19196.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_reset_chats_load_status() != 11597.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_total_unread_count() != 6450.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_dismiss_chat() != 21548.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_chat_avatar() != 56118.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_chat_settings() != 25481.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_confidential() != 31994.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chats_info() != 62589.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_local_robot_info() != 23791.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_local_robot_info_by_app_id() != 52643.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_remote_robot_info() != 21735.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Member management checks: invite_members, quit_chat, remove_members, set_member_mute,
    // update_group_nickname and update_member_role. The list checks continue with
    // get_chat_member_list and get_chat_members_info.
    if (lib.uniffi_kimcore_checksum_method_imclient_invite_members() != 30730.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_quit_chat() != 8770.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_remove_members() != 26783.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_member_mute() != 12407.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_group_nickname() != 50412.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_member_role() != 12247.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chat_member_list() != 43864.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_chat_members_info() != 49686.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The debug_echo_* and debug_sum_i64 methods are checked like every other method. A mismatch
    // here rejects the library just as a mismatch on send_message would.
    if (lib.uniffi_kimcore_checksum_method_imclient_debug_echo_i64() != 29811.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_debug_echo_i64_struct() != 36692.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_debug_echo_optional_i64() != 2130.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_debug_echo_vec_i64() != 29589.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_debug_sum_i64() != 23109.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // rebuild_search_index and the three simulate_*_lag methods are likewise held to fixed values,
    // with no exemption for any method.
    if (lib.uniffi_kimcore_checksum_method_imclient_rebuild_search_index() != 39885.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_simulate_concurrent_runtime_lag() != 47715.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_simulate_core_runtime_lag() != 1039.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_simulate_repeated_lag() != 11459.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The four draft methods are checked here: delete_draft, get_all_drafts, get_draft and
    // set_draft.
    if (lib.uniffi_kimcore_checksum_method_imclient_delete_draft() != 43587.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_all_drafts() != 34427.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_draft() != 46532.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_draft() != 28643.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The 24 register_* checks below and the 24 unregister_all_* checks after them cover the same
    // suffixes in the same order, from app_cmd_event to websocket_event.
    if (lib.uniffi_kimcore_checksum_method_imclient_register_app_cmd_event() != 4267.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_assumer_chat_list_event() != 11381.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_box_event() != 30877.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_box_list_event() != 53511.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_broadcast_event() != 65419.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_box_chat_list_event() != 48409.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_info_event() != 24244.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_list_event() != 1946.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_member_event() != 1545.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_prop_event() != 38350.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_chat_tag_stream_event() != 63268.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_draft_event() != 17444.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_event_stream_event() != 51004.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_message_event() != 62735.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_message_send_delegate() != 63598.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_message_send_interceptor() != 61776.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_message_sync_event() != 24426.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_push_setting_event() != 37586.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_recent_chat_group_event() != 28294.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_request_header_provider() != 56714.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_session_lifecycle_event() != 43495.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_user_chat_setting_event() != 39254.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_user_mark_stream_event() != 15553.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_register_websocket_event() != 60879.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // unregister_all_* checks, each one matching the register_* check at the same position above.
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_app_cmd_event() != 17988.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_assumer_chat_list_event() != 16416.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_box_event() != 45790.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_box_list_event() != 8581.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_broadcast_event() != 7232.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_box_chat_list_event() != 8883.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_info_event() != 2296.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_list_event() != 63505.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_member_event() != 44856.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_prop_event() != 32618.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_chat_tag_stream_event() != 3512.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_draft_event() != 41314.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_event_stream_event() != 65466.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_message_event() != 51841.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_message_send_delegate() != 23556.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_message_send_interceptor() != 6797.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_message_sync_event() != 874.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_push_setting_event() != 56344.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_recent_chat_group_event() != 24153.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_request_header_provider() != 13145.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_session_lifecycle_event() != 13164.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_user_chat_setting_event() != 19992.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_user_mark_stream_event() != 49391.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_all_websocket_event() != 19902.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Message operations follow, from local deletion through forwarding, recall, reading and read
    // status.
    if (lib.uniffi_kimcore_checksum_method_imclient_delete_local_message() != 15621.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_delete_local_messages_before() != 21390.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_fake_trigger_new_message() != 55026.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_batch_forward_merge_message() != 33516.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_batch_forward_message() != 19886.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_clear_chat_messages() != 8945.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_delete_messages() != 29590.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_forward_message() != 18102.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_message_quick_reply() != 6022.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_recall_message() != 44913.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_card_message_action() != 15501.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_forward_merge_message() != 5220.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_latest_messages() != 34172.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_local_message_by_cid() != 64399.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_local_message_by_id() != 64334.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_message() != 772.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_message_list() != 47444.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_message_quick_replies() != 13372.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_message_read_members() != 17069.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_messages() != 44260.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_message_read_status() != 36609.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Sending checks: cancel_send_message, replay_sent_message, report_send_progress,
    // report_send_result, resend_message, send_message and sync_visible_range.
    if (lib.uniffi_kimcore_checksum_method_imclient_cancel_send_message() != 49969.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_replay_sent_message() != 4188.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_report_send_progress() != 17062.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_report_send_result() != 22328.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_resend_message() != 52542.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_send_message() != 18757.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_sync_visible_range() != 25788.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // cancel_preload and preload, then push settings and push tokens, then the three search
    // methods.
    if (lib.uniffi_kimcore_checksum_method_imclient_cancel_preload() != 51236.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_preload() != 96.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_push_setting() != 13979.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_update_push_setting() != 12057.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_set_push_token() != 40928.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_unregister_push_token() != 51224.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_search_chat() != 29478.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_search_first_msg() != 41233.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_search_message() != 45743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Connection methods, then invoke_raw and the on_app_background and on_app_foreground pair.
    if (lib.uniffi_kimcore_checksum_method_imclient_connect() != 64309.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_disconnect() != 59300.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_get_connect_status() != 33972.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_invoke_raw() != 18813.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_on_app_background() != 59055.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_on_app_foreground() != 58866.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Activation and identity methods: activate, current_identity, current_identity_props,
    // deactivate, instance_ref, is_activated, storage_type and switch_identity.
    if (lib.uniffi_kimcore_checksum_method_imclient_activate() != 55091.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_current_identity() != 53372.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_current_identity_props() != 50006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_deactivate() != 30251.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_instance_ref() != 61739.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_is_activated() != 48169.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_storage_type() != 25902.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kimcore_checksum_method_imclient_switch_identity() != 11525.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The constructor checksum is the last check. Reaching it means every check above has already
    // passed, because any earlier mismatch would have thrown.
    if (lib.uniffi_kimcore_checksum_constructor_imclient_new() != 18606.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

private const val UNIFFI_HANDLEMAP_INITIAL = 1L
private const val UNIFFI_HANDLEMAP_DELTA = 2L

/**
 * Process-wide map from handle to suspended continuation, shared by every uniffiRustCallAsync in
 * flight. Each poll inserts one continuation and passes only its Long handle to pollFunc, because
 * pollFunc's third parameter is a Long and cannot carry the Kotlin object itself.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

// Polls the Rust future until it is ready, then completes and lifts its result; the future is always freed
internal suspend fun <T, F, E: kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // The try/finally covers both the polling loop and completion. The future is therefore freed
    // after success, after an error thrown by the handler, and after cancellation of a suspended
    // poll.
    try {
        do {
            // Each pass suspends until the continuation is resumed with a poll code, using a fresh
            // continuation and handle every time. Example: a first pass resumed with 1 (WAKE)
            // loops again, and a second pass resumed with 0 (READY) exits to completion.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY);
        // completeFunc is reached only after READY. It fills the status, which the error handler
        // checks before liftFunc converts the raw F into T, so liftFunc never sees a failed
        // result.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) }
        )
    } finally {
        // Runs exactly once per call, whatever the exit path. Passing a future here hands over the
        // job of freeing it.
        freeFunc(rustFuture)
    }
}

/**
 * Runs a Kotlin implementation on behalf of native code when no error type is declared. On success
 * only writeReturn runs, and callStatus is left as the caller set it. Any Throwable, including an
 * Error, becomes code 2 with stack trace text in error_buf.
 */
internal fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Throwable) {
        // Building the stack trace text can itself throw, for example from an overridden toString.
        // The inner catch stops that from escaping and falls back to the literal below.
        val message = try {
            e.stackTraceToString()
        } catch(_: kotlin.Throwable) {
            ""
        }
        // Nothing is rethrown. The failure crosses back to native code only through these two
        // status fields.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

/**
 * reified E requires inline and enables the runtime "is E" check. Exceptions of type E become code
 * 1 with lowerError's buffer; all others become code 2 with text. Example: with E set to
 * ImException, a thrown IllegalStateException takes the code-2 branch.
 */
internal inline fun <T, reified E: kotlin.Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Throwable) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            // Unlike uniffiTraitInterfaceCall, this sends only e.toString() and not the stack
            // trace.
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

// Runs the block and destroys the receiver afterwards, ignoring any failure while destroying
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        // If block throws, that exception propagates once the finally has run. Otherwise the value
        // of block is returned.
        block(this)
    } finally {
        try {
            // The safe call skips destroy for a null receiver, which T : Disposable? allows. An
            // exception from destroy is swallowed, so it can neither replace the block's result
            // nor hide an exception the block threw.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }
