/*
 * Builds the meeting audio settings group as a list of rows, each made from a key and its confSet
 * entry. Switch rows turn one setting on or off, while option rows offer fixed choices that each
 * carry a number. Most rows are disabled while isInMeeting is true, and rows that are not usable
 * are left out.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class MeetingAudio : AbsSettingGroup(), ISettingItem {
    override val itemType: ISettingItem.Type
        get() = ISettingItem.Type.GROUPList
    override val settingName: CharSequence
        get() = getString(R.string.gnet_setting_meeting_audio)
    override fun showDivider() = true
    /**
     * Built anew on every read, in display order. The followMute and relieveMute option rows each
     * offer two choices whose positive values are 1 for the first and 0 for the second. Every row
     * except relieveMute is built with setEnabled(!isInMeeting), so they are disabled while
     * isInMeeting is true; relieveMute gets no setEnabled call. The last row, unmuteOnShare, has
     * no divider.
     */
    override val settings: List<SettingItem>
        get() = listOf(
            createSettingItemBuilder("confMute", confSet?.confMute)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_audio_mute))
                .setEnabled(!isInMeeting)
                .setShowDivider(true).build(),
            createSettingItemBuilder("followMute", confSet?.followMute)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_meeting_participants_follow_all_muted))
                .setOptions(
                    arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_follow_all_muted)).setPositiveValue(1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_not_follow_all_muted)).setPositiveValue(0).build()
                    )
                )
                .setEnabled(!isInMeeting)
                .setShowDivider(true).build(),
            createSettingItemBuilder("relieveMute", confSet?.relieveMute)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_meeting_audio_unmute))
                .setOptions(
                    arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_audio_unmute_participants)).setPositiveValue(1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_audio_unmute_host)).setPositiveValue(0).build()
                    )
                )
                .setShowDivider(true).build(),
            createSettingItemBuilder("relieveMuteAskAttendee", confSet?.relieveMuteAskAttendee)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_audio_unmute_ask))
                .setEnabled(!isInMeeting)
                .setShowDivider(true).build(),
            createSettingItemBuilder("unmuteOnShare", confSet?.unmuteOnShare)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_audio_unmute_on_share))
                .setEnabled(!isInMeeting)
                .build()
        ).filter { it.usable }

    /**
     * Returns a new mutable copy of settings, so each call rebuilds every row and applies the same
     * usable filter.
     */
    override val settingItems: List<ISettingItem>?
        get() = settings.toMutableList()
}
