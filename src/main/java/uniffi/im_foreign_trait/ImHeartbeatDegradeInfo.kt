/*
 * Mutable record of a service, name and endpoint for heartbeat degradation.
 */
package uniffi.im_foreign_trait

data class ImHeartbeatDegradeInfo(
    var service: String,
    var name: String,
    var endpoint: String
) {
    companion object
}
