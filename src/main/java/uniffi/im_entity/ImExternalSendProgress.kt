/*
 * Mutable data class pairing a required cid string and Double progress with an optional Double
 * totalProgress.
 */
package uniffi.im_entity

public data class ImExternalSendProgress (
    var `cid`: kotlin.String, 
    var `progress`: kotlin.Double, 
    var `totalProgress`: kotlin.Double?
) {
    public companion object
}
