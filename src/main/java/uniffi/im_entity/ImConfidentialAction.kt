/*
 * Lists confidentiality actions that toggle copy-forward, download and screenshot recording, plus
 * three monitoring modes.
 */
package uniffi.im_entity

enum class ImConfidentialAction {

    DISABLE_COPY_FORWARD,
    ENABLE_COPY_FORWARD,
    ENABLE_ALL_MONITORED,
    ENABLE_PORTION_UNMONITORED,
    ENABLE_DOWNLOAD,
    DISABLE_DOWNLOAD,
    ENABLE_SCREENSHOT_RECORDING,
    DISABLE_SCREENSHOT_RECORDING,
    ENABLE_OWNER_AND_ADMIN_UNMONITORED;

    companion object
}
