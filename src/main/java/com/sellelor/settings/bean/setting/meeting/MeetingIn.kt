/*
 * Builds the in-meeting settings group from the hardVideoAC, reJoin, showWholeAttendList, rename,
 * isFreeChat and muteSoundMsg rows, in that display order. Simple switches are built inline, while
 * the longer rows come from private getters that are rebuilt each time settings is read. Each row
 * takes its key and confSet entry, and rows that are not usable are dropped.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class MeetingIn : AbsSettingGroup(), ISettingItem {

    override val itemType: ISettingItem.Type
        get() = ISettingItem.Type.GROUPList

    /**
     * The hardVideoAC row is usable only when both hardware video flags in
     * SettingsApi.configuration are true and common?.cloudmcu?.v equals "1"; if common or cloudmcu
     * is null the comparison is false and the row is filtered out. It is the only row here
     * disabled while isInMeeting is true.
     */
    override val settings: List<SettingItem>
        get() = listOf(
            createSettingItemBuilder("hardVideoAC", confSet?.hardVideoAC)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_join_call_hardware))
                .setShowDivider(true)
                .setUsable(SettingsApi.configuration.enableHardwareVideo && SettingsApi.configuration.enableCallHardwareVideo && common?.cloudmcu?.v == "1")
                .setEnabled(!isInMeeting).build(),
            kickOutSetting,  //踢出会议
            userShowSetting,  //参会人列表显示范围
            createSettingItemBuilder("rename", confSet?.rename)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_in_rename)).build(),
            chatSetting,  //会中聊天
            createSettingItemBuilder("muteSoundMsg", confSet?.muteSoundMsg)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_in_sound))
                .setHint(getString(R.string.gnet_setting_meeting_in_sound_hint))
                .setShowDivider(true).build()
        ).filter { it.usable }

    /**
     * Sets the value explicitly from the reJoin text: "1" gives 1, while a missing or non-numeric
     * value such as "abc" gives 0, the negative value. No divider is drawn under it.
     */
    private val kickOutSetting: SettingItem
        get() = createSettingItemBuilder("reJoin", confSet?.reJoin)
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_setting_meeting_in_kickout))
            .setValue(confSet?.reJoin?.v?.toIntOrNull() ?: 0)
            .setPositiveValue(1)
            .setNegativeValue(0)
            .setShowDivider(false).build()

    /**
     * Three options whose positive values are 1, 2 and 0 in that order, so the stored numbers do
     * not follow the display order.
     */
    private val userShowSetting: SettingItem
        get() = createSettingItemBuilder("showWholeAttendList", confSet?.showWholeAttendList)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_in_partlist))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_in_all)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_in_partlist_limit)).setPositiveValue(2).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_in_host_limit)).setPositiveValue(0).build()
                )
            )
            .setShowDivider(true).build()

    /**
     * Two options, value 1 then 0, built without a divider.
     */
    private val chatSetting: SettingItem
        get() = createSettingItemBuilder("isFreeChat", confSet?.isFreeChat)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_in_chat))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_in_chat_all)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_in_chat_host)).setPositiveValue(0).build()
                )
            )
            .build()

    override val settingName: CharSequence
        get() = getString(R.string.gnet_setting_meeting_in)

    override val settingItems: List<ISettingItem>?
        get() = settings.toMutableList()
}
