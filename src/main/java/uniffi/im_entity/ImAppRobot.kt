/*
 * Holds one robot or app record as a mutable data class of text, numeric and flag fields, with
 * nullable home page, creator and extension info; equality compares every field.
 */
package uniffi.im_entity

data class ImAppRobot (
    var robotType: kotlin.String
    , var typeInt: kotlin.Int
    , var appId: kotlin.String
    , var name: kotlin.String
    , var desc: kotlin.String
    , var avatars: List<kotlin.String>
    , var homePage: ImAppHomePage?
    , var robotHomePage: kotlin.String?
    , var status: kotlin.Int
    , var role: kotlin.String
    , var appType: kotlin.Int
    , var corpId: kotlin.Long
    , var corpName: kotlin.String
    , var version: kotlin.String
    , var robotId: kotlin.Long
    , var ownerId: kotlin.Long
    , var ownerCorpId: kotlin.Long
    , var creator: ImRobotCreator?
    , var extInfo: ImExtInfo?
    , var partnerApp: kotlin.Boolean
    , var isExternal: kotlin.Boolean
    , var aiAssistant: kotlin.Boolean
    , var packageSwitch: kotlin.Boolean
) {
    /**
     * An empty companion object lets code elsewhere attach extension members called on ImAppRobot
     * itself.
     */
    companion object
}
