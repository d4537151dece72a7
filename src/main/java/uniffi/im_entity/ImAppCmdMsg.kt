/*
 * Command payload with type, corp ID, target and data, plus optional third-party and i18n strings.
 */
package uniffi.im_entity

data class ImAppCmdMsg (
    var type: Int,
    var corpid: Long,
    var target: String,
    var `data`: String,
    var thirdData: String?,
    var i18nData: String?
) {
    companion object
}
