/*
 * Builds the meeting video settings group from confSet through createSettingItemBuilder, then
 * keeps only the items whose usable flag is set. settingItems gives that same filtered list as a
 * fresh mutable copy, so edits to the copy do not change the group.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class MeetingVideo: AbsSettingGroup(), ISettingItem {
    override val settingName: CharSequence get() = getString(R.string.gnet_setting_meeting_video)

    /**
     * Recomputed on every access, so each read reflects the current confSet values and creates new
     * item objects. The filter keeps declaration order.
     */
    override val settings: List<ISettingItem> get() {
        val settings = arrayListOf(
            // 视频会议模式
            videoConfModeSetting,
            // 始终开启美颜
            createSettingItemBuilder("beauty", confSet?.beauty)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_video_beauty))
                .setShowDivider(true)
                .setUsable(false)
                .build(),
            // 视频权限管理
            videoControlSetting
        )

        return settings.filter { it.usable }
    }

    override val itemType: ISettingItem.Type get() = ISettingItem.Type.GROUPList

    override val settingItems: MutableList<ISettingItem>? get() = settings.toMutableList()

    /**
     * 视频会议模式
     */
    private val videoConfModeSetting: SettingItem
        get() {
            // The three choices carry positive values 2, 1 and 0 under the free, required and
            // unuseable strings, so the stored videoConferenceMode is expected to be one of these
            // three numbers.
            val builder = createSettingItemBuilder("videoConferenceMode", confSet?.videoConferenceMode)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_meeting_video_mode))
                .setOptions(arrayListOf(
                    // 自由开启
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_video_mode_free))
                        .setPositiveValue(2).build(),
                    // 请求开启
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_video_mode_required))
                        .setPositiveValue(1).build(),
                    // 不可开启
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_video_mode_unuseable))
                        .setPositiveValue(0).build()
                ))
                .setShowDivider(true)
                .build()

            return builder
        }

    /**
     * 视频权限管理
     */
    private val videoControlSetting: SettingItem
        get() {
            // On this switch, on stores 2 and off stores 1 rather than 1 and 0. Any code reading
            // videoControl must compare against these two values.
            val builder = createSettingItemBuilder("videoControl", confSet?.videoControl)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_video_permission))
                .setPositiveValue(2)
                .setNegativeValue(1)
                .setShowDivider(true)
                .build()

            return builder
        }
}
