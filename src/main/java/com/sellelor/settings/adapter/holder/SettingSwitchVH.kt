package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

/**
 * Row with a name, an optional hint and a switch. A user toggle sets the item's checked state and
 * reports the item; the view model turns it into the positive or negative value.
 */
open class SettingSwitchVH(parent: ViewGroup, layoutId: Int) : BaseVH(parent, layoutId) {
    private val nameTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_switch_name)
    private val hintTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_switch_hint)
    private val switch: CompoundButton = itemView.findViewById(R.id.gnet_conf_setting_switch)

    override fun bind(item: ISettingItem?) {
        super.bind(item)
        val setting = item as SettingItem
        nameTv.text = setting.name
        hintTv.text = setting.hint
        hintTv.visibility = if (setting.hint?.isEmpty() == false) View.VISIBLE else View.GONE
        // The listener is cleared first so that setting the bound state reports nothing.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = setting.isChecked
        switch.isEnabled = setting.enabled && !setting.disableClick
        nameTv.isEnabled = switch.isEnabled
        switch.setOnCheckedChangeListener { _, checked ->
            setting.isChecked = checked
            confSettingCallBack?.onSettingChanged(setting)
        }
    }
}
