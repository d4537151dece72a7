/*
 * Builds the phone settings group from phoneSet and tags every item with the phoneset parent key.
 * The master phone flag, compared as the string "1", gates every item. Some items also depend on a
 * sibling switch, so toggling a parent changes which children survive the usable filter on the
 * next read. The group itself counts as usable only when the base check passes and the proxy
 * reports the phone service loaded.
 */
package com.sellelor.settings.bean.setting.phone

import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SetType
import com.sellelor.settings.bean.base.SettingItem

class Phone : AbsSettingGroup(), ISettingItem {

    override val settingName: CharSequence get() = getString(R.string.gnet_setting_phone)

    /**
     * Rebuilt on every read. A null phoneSet, a null phone status or any value other than "1"
     * counts as off, which makes every item unusable and returns an empty list.
     */
    override val settings: List<ISettingItem> get() {
        // 电话总开关是否开启
        val isPhoneOpen = phoneSet?.phone?.v == "1"
        // forward_num needs both the master switch and call_forward at "1", and rec_rt needs the
        // master switch and rec_permission at "1". For example, phone "1", call_forward "0" and
        // rec_permission "1" yield call_forward, rec_permission, rec_rt and dnd. rec_rt offers -1
        // under the forever label, then 30, 60, 90 and 120.
        val settings = arrayListOf(
            // 来电转发
            createSettingItemBuilder("call_forward", phoneSet?.call_forward)
                .setType(ISettingItem.Type.SWITCH)
                .setParentKey(SetType.phoneset.type)
                .setName(getString(R.string.gnet_setting_phone_call_forward))
                .setHint(getString(R.string.gnet_setting_phone_call_forward_hint))
                .setShowDivider(true)
                .setUsable(isPhoneOpen)
                .build(),
            // 转发号码
            createSettingItemBuilder("forward_num", phoneSet?.forward_num)
                .setType(ISettingItem.Type.NUMBER)
                .setParentKey(SetType.phoneset.type)
                .setName(getString(R.string.gnet_setting_phone_forward_num))
                .setValue2(phoneSet?.forward_num?.v)
                .setUsable(
                    isPhoneOpen
                            && phoneSet?.call_forward?.v == "1"
                )
                .setShowDivider(true)
                .build(),
            // 通话录音
            createSettingItemBuilder("rec_permission", phoneSet?.rec_permission)
                .setType(ISettingItem.Type.SWITCH)
                .setParentKey(SetType.phoneset.type)
                .setName(getString(R.string.gnet_setting_phone_rec))
                .setUsable(isPhoneOpen)
                .setShowDivider(false)
                .build(),
            // 录音保存时间
            createSettingItemBuilder("rec_rt", phoneSet?.rec_rt)
                .setType(ISettingItem.Type.OPTIONS)
                .setParentKey(SetType.phoneset.type)
                .setName(getString(R.string.gnet_setting_phone_rec_rt))
                .setOptions(
                    arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_phone_rec_rt_forever))
                            .setPositiveValue(-1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_phone_rec_rt_30))
                            .setPositiveValue(30).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_phone_rec_rt_60))
                            .setPositiveValue(60).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_phone_rec_rt_90))
                            .setPositiveValue(90).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_phone_rec_rt_120))
                            .setPositiveValue(120).build()
                    )
                )
                .setUsable(
                    isPhoneOpen
                            && phoneSet?.rec_permission?.v == "1"
                )
                .setShowDivider(true)
                .build(),
            // 免打扰
            createSettingItemBuilder("dnd", phoneSet?.dnd)
                .setParentKey(SetType.phoneset.type)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_phone_dnd))
                .setHint(getString(R.string.gnet_setting_phone_dnd_hint))
                .setUsable(isPhoneOpen)
                .setShowDivider(true)
                .build()
        )

        // Filtering keeps declaration order, so each dependent item still follows its controlling
        // switch.
        return settings.filter { it.usable }
    }

    /**
     * Returns false for the group's own divider; each item sets its divider in its builder chain.
     */
    override fun showDivider(): Boolean = false

    /**
     * 是否已启用电话服务
     */
    private val isPhoneLoaded: Boolean
        get() {
            // Asked through the proxy on each call, with no caching here.
            return SettingsApi.settingsProxy.phoneLoaded()
        }

    /**
     * Both conditions must hold, so a group the base class allows stays hidden until the phone
     * service reports loaded.
     */
    override fun isUsable(): Boolean = super.isUsable() && isPhoneLoaded
}
