/*
 * Setup configuration with a required environment string; every other option is nullable.
 */
package uniffi.im_entity

data class ImConfig(
    var environment: String,
    var appInfo: ImAppInfo?,
    var websocketOnly: Boolean?,
    var useIndependentHttp: Boolean?,
    var httpSignature: ImHttpSignature?
) {
    companion object
}
