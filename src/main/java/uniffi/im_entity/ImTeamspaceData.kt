/*
 * Mutable value record that attaches a summary string to a teamspace id.
 */
package uniffi.im_entity

data class ImTeamspaceData (
    var `teamspaceId`: kotlin.String, 
    var `summary`: kotlin.String
) {
    companion object
}
