/*
 * Holds a dropdown's optional name, its list of operations and a required flag.
 */
package uniffi.im_entity

data class ImCardDropdown (
    var name: ImCardTextContent?
    , var operations: List<ImCardOperation>
    , var required: kotlin.Boolean
) {
    companion object
}
