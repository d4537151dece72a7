/*
 * Builds the sharing settings group, shown as a group list, from stored conference values. It has
 * three items: who may share, who may take notes, and a watermark switch. settings applies no
 * usable filter, so all three are always returned, in that order, each built again on every read.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class MeetingShare : AbsSettingGroup(), ISettingItem {

    override val settingName: CharSequence get() {
        return getString(R.string.gnet_setting_meeting_share)
    }

    override val itemType: ISettingItem.Type get() {
        return ISettingItem.Type.GROUPList
    }

    /**
     * A new mutable copy of settings on every read.
     */
    override val settingItems: List<ISettingItem>? get() {
        return settings.toMutableList()
    }

    override val settings: List<ISettingItem> get() {
        return arrayListOf(
            getShareUserSetting(),
            getShareCommentSetting(),
            getShareSafeSetting()
        )
    }

    /**
     * Stored share value: 1 lets everyone share, 0 limits sharing to the speaker.
     */
    private fun getShareUserSetting(): SettingItem {
        return createSettingItemBuilder("share", confSet?.share)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_share_power))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_share_power_all)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_share_power_speaker)).setPositiveValue(0).build()
                )
            )
            .setShowDivider(true)
            .build()
    }

    /**
     * Stored shareNotes value: 1 lets everyone take notes, 0 limits notes to the host.
     */
    private fun getShareCommentSetting(): SettingItem {
        return createSettingItemBuilder("shareNotes", confSet?.shareNotes)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_share_note))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_share_note_all)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_share_note_host)).setPositiveValue(0).build()
                )
            )
            .setShowDivider(true)
            .build()
    }

    /**
     * Watermark switch storing 1 for on and 0 for off. Its listener only writes a debug log line
     * with the new value and makes no other change here.
     */
    private fun getShareSafeSetting(): SettingItem {
        return createSettingItemBuilder("watermark", confSet?.watermark)
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_setting_meeting_share_watermark))
            .setShowDivider(false)
            .setNegativeValue(0)
            .setPositiveValue(1)
            .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                override fun onValueChanged(value: Int) {
                    LogUtil.d("AudioSetting", "watermark change:$value")
                }
            })
            .build()
    }
}
