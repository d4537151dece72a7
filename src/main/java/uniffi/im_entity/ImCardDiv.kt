/*
 * Div block holding a division string, text fields, optional alignment and link, and an extra
 * string.
 */
package uniffi.im_entity

/**
 * div模块
 */
data class ImCardDiv(
    var link: ImHrefUrlContent?,
    var division: String,
    var fields: List<ImCardText>,
    var alignment: ImCardDivAlignment?,
    var extra: String
) {
    companion object
}
