/*
 * Groups lists of user and device settings with a hasNext flag and a nextOffset value.
 */
package uniffi.im_entity

data class ImPushSettings(
    var `userSettings`: List<ImPushUserSetting>,
    var `deviceSettings`: List<ImPushDeviceSetting>,
    var `hasNext`: Boolean,
    var `nextOffset`: Long
) {
    companion object
}
