/*
 * Turns a possibly null PushSetting into two lists of core settings, one at user level and one at
 * user-device level, where each entry holds a config key and an integer status value. The init
 * block copies each source entry field by field into the matching core class.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.service.model.PushSetting

class KIMCorePushSetting(setting: PushSetting?) {
    @SerializedName("userLevelSetting")
    var userLevelSettings: List<KIMCoreUserLevelSetting> = java.util.ArrayList()

    @SerializedName("userDeviceLevelSetting")
    var userDeviceLevelSettings: List<KIMCoreUserDeviceLevelSetting> = java.util.ArrayList()

    class KIMCoreUserDeviceLevelSetting(
        @JvmField @field:SerializedName("settingCfgKey") var cfgKey: String,
        @JvmField @field:SerializedName("operateStatusValue") var operateStatusValue: Int
    )

    class KIMCoreUserLevelSetting(
        @JvmField @field:SerializedName("settingCfgKey") var cfgKey: String,
        @JvmField @field:SerializedName("operateStatusValue") var operateStatusValue: Int
    )

    init {
        // A fresh list is assigned only when the source has entries; a null setting, or a null or
        // empty source list, leaves the default empty list in place.
        var list = java.util.ArrayList<KIMCoreUserDeviceLevelSetting>()
        val userDeviceLevelSetting = setting?.userDeviceLevelSetting
        if (!userDeviceLevelSetting.isNullOrEmpty()) {
            for (deviceLevelSetting in userDeviceLevelSetting) {
                list.add(
                    KIMCoreUserDeviceLevelSetting(
                        deviceLevelSetting.cfgKey,
                        deviceLevelSetting.operateStatusValue
                    )
                )
            }
            userDeviceLevelSettings = list
        }
        val userLevelList = java.util.ArrayList<KIMCoreUserLevelSetting>()
        val userLevelSetting = setting?.userLevelSetting
        if (!userLevelSetting.isNullOrEmpty()) {
            for (levelSetting in userLevelSetting) {
                // A null user-level key becomes an empty string here, while device-level keys are
                // passed on as they are.
                userLevelList.add(KIMCoreUserLevelSetting(levelSetting.cfgKey ?: "", levelSetting.operateStatusValue))
            }
            userLevelSettings = userLevelList
        }
    }
}
