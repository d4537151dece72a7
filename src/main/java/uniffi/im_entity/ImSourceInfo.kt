/*
 * Pairs a required source type with nullable teamspace data.
 */
package uniffi.im_entity

data class ImSourceInfo (
    var `source`: ImSourceType
    , 
    var `teamspaceData`: ImTeamspaceData?
    ) {
    companion object
}
