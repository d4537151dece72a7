/*
 * Header scene choice between HTTP and WebSocket transports.
 */
package uniffi.im_foreign_trait

enum class ImHeaderScene {
    HTTP,
    WEB_SOCKET;
    companion object
}
