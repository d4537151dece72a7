/*
 * Links a chat id and type to an optional app robot and its settings.
 */
package uniffi.im_entity

data class ImRobotInfo(
    var chatId: String,
    var chatType: Int,
    var userType: Int,
    var appRobot: ImAppRobot?,
    var settings: ImRobotSettings?
    ) {
    companion object
}
