/*
 * Mutable value record pairing a teamspace's id and name with a linked chatbox id and type.
 */
package uniffi.im_entity

data class ImTeamspace (
    var `teamspaceId`: kotlin.String, 
    var `teamspaceName`: kotlin.String, 
    var `linkedChatboxId`: kotlin.String, 
    var `linkedChatboxType`: kotlin.Int
) {
    companion object
}
