/*
 * Builds the video settings group from two sources: items read from confSet, and items read from
 * local storage through SettingsApi.get and wrapped in a Status. Local items write back through a
 * value-changed listener that forwards the new value to settingsProxy. The confSet items carry
 * only their builder data here. The list is rebuilt and filtered by usable on every read, and
 * building the preview item also pushes the persisted preview flag to the proxy.
 */
package com.sellelor.settings.bean.setting.video

import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.bean.Status
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class Video : AbsSettingGroup(), ISettingItem {
    companion object {
        /**
         * Log tag used by the value-changed listeners below.
         */
        const val TAG = "VideoSetting"
    }

    override val itemType: ISettingItem.Type get() = ISettingItem.Type.GROUP

    override val settingName: CharSequence get() = getString(R.string.gnet_setting_video)

    override val settingIcon: Int? get() = R.drawable.st_svg_setting_video

    /**
     * Each read rebuilds every item, re-reads the local values and re-runs the preview push in
     * openVideoPreviewSetting. The result keeps declaration order, minus the unusable items.
     */
    override val settings: List<ISettingItem> get() {
        val settings = arrayListOf(
            // 视频显示（0-全屏；1-原始）
            videoDisplaySetting,
            // 视频质量^
            videoQualitySetting,
            // 视频镜像^
            videoMirrorSetting,
            // 桌面+视频
            shareDesktopAndVideoSetting,
            // 进入视频会议预览^
            openVideoPreviewSetting,
            // 头像显示^
            createSettingItemBuilder("showVideoCloseAttendee", confSet?.showVideoCloseAttendee)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_video_avatar))
                .setShowDivider(true)
                .setUsable(false)
                .build()
        )

        return settings.filter { it.usable }
    }

    /**
     * 视频质量设置
     */
    private val videoQualitySetting: SettingItem
        get() {
            // SET-备注: 禁用不支持的质量选项
            val videoStandardSet = confSet?.videoStandardSet
            // A missing status or value defaults to 1, while a non-numeric string makes toInt
            // throw.
            val defaultQuality = videoStandardSet?.v?.toInt() ?: 1
            // Trace: a stored "3" is capped at 3, is not in the supported list [1, 2], and falls
            // back to 2. A stored "1" stays 1, and "5" is capped to 3 and also becomes 2. The
            // result is set as the item's value through setValue.
            val quality = getHighestQuality(defaultQuality.coerceAtMost(3)) // 最高不超过 3（超清）
            val supportedQualitySet = supportedQualitySet
            val settingItem = createSettingItemBuilder("videoStandardSet", videoStandardSet)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_video_definition))
                .setHint(getString(R.string.gnet_setting_video_definition_hint))
                .setValue(quality)
                .setOptions(arrayListOf(
                    // 超清
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_video_definition_uhd))
                        .setPositiveValue(3).build(),
                    // 高清
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_video_definition_hd))
                        .setPositiveValue(2).build(),
                    // 标清
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_video_definition_sd))
                        .setPositiveValue(1).build()
                ).map {
                    // Marks an option usable only if its positive value is in the supported list,
                    // so with [1, 2] the 3 option stays listed but disabled.
                    it.usable = supportedQualitySet.contains(it.positiveValue)
                    it
                })
                .build()

            return settingItem
        }

    /**
     * SET-备注: 暂使用静态列表
     * @return list[1=标清,2=高清]
     */
    private val supportedQualitySet: List<Int>
        get() {
            // getHighestQuality falls back to the last element, so the highest supported quality
            // must stay last in this list.
            return listOf(1, 2)
        }

    /**
     * 支持的最高质量
     * SET-备注: 期望质量不受支持时，取支持列表中的最后一项
     *
     * @param maxQuality 期望的最高质量
     * @return 实际的质量值，[1=标清,2=高清,3=超清]
     */
    private fun getHighestQuality(maxQuality: Int): Int {
        // Any value not in the list, including 0 or a negative, returns the last supported entry
        // rather than the nearest lower one. For example, 0 gives 2.
        val index = supportedQualitySet.indexOf(maxQuality)

        return if (index > -1) {
            maxQuality
        } else {
            supportedQualitySet.last()
        }
    }

    /**
     * 视频显示设置
     *
     * 0 全屏
     * 1 原始
     */
    private val videoDisplaySetting: SettingItem
        get() {
            // The value comes from local storage, not confSet. Option 0 is full screen and 1 is
            // original, and a change goes straight to setVideoDisplayMode.
            val settingItem = createSettingItemBuilder(
                "videoModeType",
                Status(v = SettingsApi.get(ISettingsLocal.Attribute.videoModeType), l = false, h = false)
            )
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_video_scale))
                .setShowDivider(true)
                .setOptions(
                    arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_video_scale_full))
                            .setPositiveValue(0).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_video_scale_original))
                            .setPositiveValue(1).build()
                    )
                )
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        // Receives the chosen option's positive value, 0 or 1.
                        SettingsApi.settingsProxy.setVideoDisplayMode(value);
                    }
                })
                .setShowDivider(true)
                .build()

            return settingItem
        }

    private val videoMirrorSetting: SettingItem
        get() {
            // Local switch whose new value is logged and then forwarded to setVideoMirrorMode;
            // this group keeps no state of its own.
            val settingItem = createSettingItemBuilder(
                "monitorMode",
                Status(v = SettingsApi.get(ISettingsLocal.Attribute.monitorMode), l = false, h = false)
            )
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_video_mirror))
                .setShowDivider(true)
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        LogUtil.d(TAG, "monitorMode change:$value")

                        SettingsApi.settingsProxy.setVideoMirrorMode(value)
                    }
                })
                .build()

            return settingItem
        }

    private val shareDesktopAndVideoSetting: SettingItem
        get() {
            // Same pattern as the mirror switch, but for shareDesktopAndVideo, forwarding to
            // setShareDesktopAndVideo.
            val settingItem = createSettingItemBuilder(
                "shareDesktopAndVideo",
                Status(v = SettingsApi.get(ISettingsLocal.Attribute.shareDesktopAndVideo), l = false, h = false)
            )
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_share_desktop_and_video))
                .setShowDivider(true)
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        LogUtil.d(TAG, "shareDesktopAndVideo change:$value")

                        SettingsApi.settingsProxy.setShareDesktopAndVideo(value)
                    }
                })
                .build()

            return settingItem
        }

    private val openVideoPreviewSetting: SettingItem
        get() {
            // Runs on every read of this item, before the local value is read below. A false
            // isMeetingPreview flag sends (1, 1) to setOpenVideoPreview, and a true flag sends (0,
            // 2).
            if (!PersistUtil.getInstance().getBoolean("isMeetingPreview")) {
                // 不预览视频
                SettingsApi.settingsProxy.setOpenVideoPreview(1, 1)
            } else {
                // 预览视频
                SettingsApi.settingsProxy.setOpenVideoPreview(0, 2)
            }
            return createSettingItemBuilder(
                "openVideoPreview",
                Status(v = SettingsApi.get(ISettingsLocal.Attribute.openVideoPreview), l = false, h = false)
            )
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_open_video_preview))
                .setShowDivider(true)
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        LogUtil.d(TAG, "openVideoPreview change:$value")
                        // User changes pass the switch value with 3 as the second argument, which
                        // differs from the 1 and 2 sent while the item is built.
                        SettingsApi.settingsProxy.setOpenVideoPreview(value, 3)
                    }
                })
                .build()
        }
}
