/*
 * Groups an optional header, link and config with a list of elements and a string-keyed i18n map.
 */
package uniffi.im_entity

data class ImCardMsg (
    var header: ImCardHeader?,
    var elements: List<ImCardElement>,
    var link: ImHrefUrlContent?,
    var config: ImCardConfig?,
    var i18n: Map<String,ImCardI18nItem>
) {
    companion object
}
