/*
 * Lists the states a message send can report, such as uploading or failed.
 */
package uniffi.im_entity

enum class ImMessageSendStatus {
    READY,
    UPLOADING,
    SENDING,
    SUCCESS,
    FAILED,
    CANCELLED;

    companion object
}
