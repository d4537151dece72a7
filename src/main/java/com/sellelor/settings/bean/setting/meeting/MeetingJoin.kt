/*
 * Builds the meeting-join settings group, shown as a group list, from global configuration flags
 * and the stored conference values in confSet and common. Each read of settings builds new items:
 * a login switch, a hardware video call switch, and two option items for the call rule and retry
 * count. Items whose usable flag is false are then dropped. settingItems copies that result into a
 * new mutable list. When the meeting-join flag is off, the group has no items.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.Status
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

/**
 * Acts both as a settings group, whose children come from settings, and as one ISettingItem that
 * shows those children as a list.
 */
class MeetingJoin : AbsSettingGroup(), ISettingItem {
    override val settingName: CharSequence get() {
        return getString(R.string.gnet_setting_meeting_join)
    }

    override val itemType: ISettingItem.Type get() {
        return ISettingItem.Type.GROUPList
    }

    /**
     * Returns a new mutable copy on every read, so a caller that edits it does not change the list
     * that settings built.
     */
    override val settingItems: List<ISettingItem>? get() {
        return settings.toMutableList()
    }

    override fun needLocalRefresh(): Boolean {
        return true
    }

    override val settings: List<ISettingItem> get() {
        // The meeting-join flag gates the whole group; when it is false no item is built and the
        // group comes out empty.
        val settings = if (SettingsApi.configuration.enableMeetingJoin) {
            // If common or cloudmcu is null, the safe-call chain yields null, which never equals
            // "1", so this is false. Example: both hardware flags are true but cloudmcu.v is "0";
            // then the three hardware items are unusable, and only the login switch remains after
            // filtering.
            val hardwareCallUsable = SettingsApi.configuration.enableHardwareVideo && SettingsApi.configuration.enableCallHardwareVideo && common?.cloudmcu?.v == "1"
            // The rule and retry items are usable only when the hardware-call switch is usable and
            // the stored hardVideoAC value is "1".
            // They follow the saved value, not the switch's live state, so they show or hide only
            // when this list is built again. Hardware calling also needs both hardware flags and
            // cloudmcu set to "1". All three call items are locked while in a meeting.
            arrayListOf(
                //参会设置
                createSettingItemBuilder("parJoinConfLogined", confSet?.parJoinConfLogined)
                    .setType(ISettingItem.Type.SWITCH)
                    .setName(getString(R.string.gnet_setting_meeting_join_login))
                    .setShowDivider(true)
                    .build(),
                //cloud硬件视频呼叫设置
                createSettingItemBuilder("hardVideoAC", confSet?.hardVideoAC)
                    .setType(ISettingItem.Type.SWITCH)
                    .setName(getString(R.string.gnet_setting_meeting_join_call_hardware))
                    .setShowDivider(true)
                    .setUsable(hardwareCallUsable)
                    .setEnabled(!isInMeeting)
                    .build(),
                createSettingItemBuilder("hardVideoACW", confSet?.hardVideoACW)
                    .setType(ISettingItem.Type.OPTIONS)
                    .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_call_hardware_rule_1)).setPositiveValue(0).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_call_hardware_rule_2)).setPositiveValue(3).build()
                    ))
                    .setName(getString(R.string.gnet_setting_meeting_join_call_hardware_rule))
                    .setShowDivider(false)
                    .setUsable(hardwareCallUsable && confSet?.hardVideoAC?.v == "1")
                    .setEnabled(!isInMeeting)
                    .build(),
                createSettingItemBuilder("hardVideoACC", confSet?.hardVideoACC)
                    .setType(ISettingItem.Type.OPTIONS)
                    .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_call_hardware_times_1)).setPositiveValue(1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_call_hardware_times_3)).setPositiveValue(3).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_call_hardware_times_5)).setPositiveValue(5).build()
                    ))
                    .setName(getString(R.string.gnet_setting_meeting_join_call_hardware_times))
                    .setShowDivider(false)
                    .setUsable(hardwareCallUsable && confSet?.hardVideoAC?.v == "1")
                    .setEnabled(!isInMeeting)
                    .build()
            )
        } else {
            // An empty list passes through the filter below unchanged.
            arrayListOf()
        }
        // Unusable items are removed entirely, while setEnabled(!isInMeeting) only locks items
        // that stay. Example: inside a meeting with hardware calling usable and hardVideoAC at
        // "1", all four items are listed, and the three hardware items are locked.
        return settings.filter { it.usable }
    }

    /**
     * @Description 参会人员提前入会设置
     */
    @Deprecated("参会人员提前入会设置")
    private fun getJoinSetting(): SettingItem {
        // For a free account, the stored isFreeJoin is replaced by a fixed Status with v "0" and l
        // true. The option values are 1 for free join and 0 for limited join. Option 2, the
        // 30-minute limit, is built with usable false.
        return createSettingItemBuilder(
            "isFreeJoin",
            if (SettingsApi.configuration.isFreeAccount) Status(v = "0", l = true) else confSet?.isFreeJoin
        )
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_join_time))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_time_free)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_join_time_limit)).setPositiveValue(0).build(),
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_meeting_join_time_limit_30))
                        .setPositiveValue(2)
                        .setUsable(false)
                        .build()
                )
            )
            .build()
    }
}
