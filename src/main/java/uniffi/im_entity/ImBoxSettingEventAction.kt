/*
 * Lists the three actions that an event on box settings can carry.
 */
package uniffi.im_entity

enum class ImBoxSettingEventAction {
    READ,
    ROBOT_ENABLE,
    ROBOT_DISABLE;
    companion object
}
