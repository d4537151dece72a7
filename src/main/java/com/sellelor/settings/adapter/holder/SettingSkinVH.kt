/*
 * Extends the options row with light and dark skin choices. bind checks one choice from
 * item.value, stores the item in the tag and routes both choices' clicks to onClick. For an
 * enabled, clickable item, onClick calls changeSkin, which records isChecked, notifies the
 * callback and updates both choices; choosing light also resets SkinManager.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.skin.SkinManager

class SettingSkinVH(parent: ViewGroup, layoutId: Int) : SettingOptionsVH(parent, layoutId) {
    private val lightChkTxt: CheckedTextView = itemView.findViewById(R.id.gnet_conf_setting_skin_light_text)
    private val lightBg: View = itemView.findViewById(R.id.gnet_conf_setting_skin_light_bg)
    private val darkChkTxt: CheckedTextView = itemView.findViewById(R.id.gnet_conf_setting_skin_dark_text)
    private val darkBg: View = itemView.findViewById(R.id.gnet_conf_setting_skin_dark_bg)

    private val isDefaultSkin: Boolean
        get() = SkinManager.getSkinName().isEmpty()

    private val isNightSkin: Boolean
        get() = SKIN_NIGHT == SkinManager.getSkinName()

    private fun changeSkin(skinName: String?) {
        if (itemView.tag is SettingItem) {
            val item = itemView.tag as SettingItem
            if (item.enabled && !item.disableClick) {
                // isChecked becomes true only for the night skin name.
                item.isChecked = SKIN_NIGHT == skinName
                confSettingCallBack?.onSettingChanged(item)
            }
        }
        // Null or empty means light and resets SkinManager; "night.skin" checks dark; any other
        // name leaves both choices as they were.
        if (skinName != null && skinName.isNotEmpty()) {
            if ("night.skin" == skinName) {
                checkSkin(false, true)
            }
        } else {
            checkSkin(true, false)
            SkinManager.reset()
        }
    }

    private fun checkSkin(isChanged2Light: Boolean, isChanged2Dark: Boolean) {
        lightChkTxt.isChecked = isChanged2Light
        darkChkTxt.isChecked = isChanged2Dark
        lightBg.isSelected = isChanged2Light
        darkBg.isSelected = isChanged2Dark
    }

    override fun bind(data: ISettingItem?) {
        super.bind(data)
        if (data != null) {
            val item = data as SettingItem
            // Example: value 1 checks dark, while 0 or any other value checks light.
            checkSkin(item.value != 1, item.value == 1)
        }
        // The tag is set here after super.bind, and changeSkin and onClick read it back.
        itemView.tag = data
        lightChkTxt.setOnClickListener(this)
        darkChkTxt.setOnClickListener(this)
    }

    /**
     * This replaces the parent's onClick, so a row click set up by super.bind also lands here and,
     * matching neither id, does nothing.
     */
    override fun onClick(v: View?) {
        if (itemView.tag is SettingItem) {
            val item = itemView.tag as SettingItem
            if (item.enabled && !item.disableClick) {
                when (v?.id) {
                    R.id.gnet_conf_setting_skin_light_text -> {
                        changeSkin(null)
                    }
                    R.id.gnet_conf_setting_skin_dark_text -> {
                        changeSkin(SKIN_NIGHT)
                    }
                }
            }
        }
    }

    companion object {
        const val SKIN_NIGHT = "night.skin"
    }
}
