/*
 * Binds the external functions below to the im_foreign_trait native library through JNA and, on
 * first use of this object, hands the object to two check functions. The init block must register
 * before the checks run, because the checks are given this object so they can call the functions
 * declared here. Each checksum function returns a Short for one listener, delegate, interceptor or
 * provider method.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Native

// Integrity check functions only
internal object IntegrityCheckingUniffiLib {
    init {
        // Native.register binds each external fun in this object to the same-named symbol in the
        // library that findLibraryName resolves; if the library cannot be loaded, initialization
        // of this object fails.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("im_foreign_trait"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    /**
     * Returns the library's contract version as an Int; uniffiCheckContractApiVersion receives
     * this object in the init block.
     */
    external fun ffi_im_foreign_trait_uniffi_contract_version(
    ): Int

    /**
     * Each checksum function below takes no arguments and returns a Short; uniffiCheckApiChecksums
     * receives this object in the init block.
     */
    external fun uniffi_im_foreign_trait_checksum_method_messagesenddelegate_callback(
    ): Short

    /**
     * Checksum for the headers method that ImRequestHeaderProviderImpl calls.
     */
    external fun uniffi_im_foreign_trait_checksum_method_imrequestheaderprovider_headers(
    ): Short

    /**
     * Checksum for onBeforeSend, the method that MessageSendInterceptorImpl calls.
     */
    external fun uniffi_im_foreign_trait_checksum_method_messagesendinterceptor_on_before_send(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_appcmdeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_boxeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_boxlisteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_broadcasteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chatinfoeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_assumerchatlisteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chatboxchatlisteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chatlisteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chatmembereventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chatpropeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_chattagstreameventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_drafteventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_eventstreameventlistener_callback(
    ): Short

    /**
     * Checksum for the callback method that MessageEventListenerImpl calls.
     */
    external fun uniffi_im_foreign_trait_checksum_method_messageeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_messagesynceventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_pushsettingeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_recentchatgroupeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_sessionlifecycleeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_userchatsettingeventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_usermarkstreameventlistener_callback(
    ): Short

    external fun uniffi_im_foreign_trait_checksum_method_websocketeventlistener_callback(
    ): Short
}
