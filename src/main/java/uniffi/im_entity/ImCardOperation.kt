/*
 * Combines a string key and a string-keyed href map with an optional mark, name and modal.
 */
package uniffi.im_entity

data class ImCardOperation (
    var key: String,
    var href: Map<String,ImHrefUrlContent>,
    var mark: ImCardImageContent?,
    var name: ImCardTextContent?,
    var modal: ImCardModal?
) {
    companion object
}
