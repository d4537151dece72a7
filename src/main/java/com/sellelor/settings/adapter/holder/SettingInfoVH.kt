/*
 * Binds a row of meeting-info switches to a SettingItem whose value2 holds a comma-separated list
 * of single-digit codes, one code per switch. bind writes the codes into the switches while their
 * listeners are detached, then reattaches the listeners. Each toggle rebuilds value2 from the
 * switch states and reports the item through the callback. The intercept hook blocks toggles when
 * the item is disabled or click-disabled and reports a row click instead. Which sub-rows are
 * visible comes from the config getter's meetingInfoShowOption.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.ui.ComSwitch

/**
 * 说明: 显示会议信息设置项ViewHolder
 */
class SettingInfoVH(
    parent: ViewGroup,
    layoutId: Int,
    val getConfig: () -> ConfigData?,
) : BaseVH(parent, layoutId), CompoundButton.OnCheckedChangeListener, ComSwitch.OnInterceptListener {

    private val arrowView: View = itemView.findViewById(R.id.gnet_conf_setting_select_arrow)
    private val name: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_name)
    private val passwordSwitch: ComSwitch = itemView.findViewById(R.id.meeting_info_password_switch)
    private val boxSwitch: ComSwitch = itemView.findViewById(R.id.meeting_info_box_switch)
    private val h323Switch: ComSwitch = itemView.findViewById(R.id.meeting_info_h323_switch)
    private val phoneSwitch: ComSwitch = itemView.findViewById(R.id.meeting_info_phone_switch)
    private val webSwitch: ComSwitch = itemView.findViewById(R.id.meeting_info_web_switch)
    private val meeting_info1: ConstraintLayout = itemView.findViewById(R.id.meeting_info1)
    private val meeting_info2: ConstraintLayout = itemView.findViewById(R.id.meeting_info2)
    private val meeting_info3: ConstraintLayout = itemView.findViewById(R.id.meeting_info3)
    private val meeting_info4: ConstraintLayout = itemView.findViewById(R.id.meeting_info4)
    private val meeting_info5: ConstraintLayout = itemView.findViewById(R.id.meeting_info5)

    /**
     * Rebuilds value2 from the password, h323, phone and web switches in that order. For example,
     * password and phone on gives "1,4", and none on gives "0". It returns true only when the item
     * is enabled, clickable and the change was reported.
     */
    private fun onSwitchChanged(): Boolean {
        val data = StringBuffer()
        if (passwordSwitch.isChecked) {
            data.append("1")
        }
        if (h323Switch.isChecked) {
            data.append(if (data.isEmpty()) "3" else ",3")
        }

        if (phoneSwitch.isChecked) {
            data.append(if (data.isEmpty()) "4" else ",4")
        }

        if (webSwitch.isChecked) {
            data.append(if (data.isEmpty()) "5" else ",5")
        }

        if (data.isEmpty()) {
            data.append("0")
        }

        // The item is read back from the tag set in bind; if the tag holds no SettingItem, nothing
        // is written or reported.
        val setting = itemView.tag as? SettingItem ?: return false
        // value2 is updated on the item even when the change is not reported below.
        setting.value2 = data.toString()
        if (setting.enabled && !setting.disableClick) {
            confSettingCallBack?.onSettingChanged(setting)
            return true
        }
        return false
    }

    override fun bind(item: ISettingItem?) {
        super.bind(item)

        // Stored so the listener callbacks, which receive no item, can reach the bound item.
        itemView.tag = item

        val setting = item as SettingItem

        arrowView.visibility = View.GONE
        name.text = setting.name

        // Listeners are cleared before the checked states are restored, so setting isChecked on a
        // recycled holder does not fire onCheckedChanged and report a spurious change.
        passwordSwitch.setOnCheckedChangeListener(null)
        boxSwitch.setOnCheckedChangeListener(null)
        h323Switch.setOnCheckedChangeListener(null)
        phoneSwitch.setOnCheckedChangeListener(null)
        webSwitch.setOnCheckedChangeListener(null)

        // Matching is by substring, so each code is a single digit found anywhere in value2.
        passwordSwitch.isChecked = setting.value2.contains("1")
        boxSwitch.isChecked = setting.value2.contains("2")
        h323Switch.isChecked = setting.value2.contains("3")
        phoneSwitch.isChecked = setting.value2.contains("4")
        webSwitch.isChecked = setting.value2.contains("5")

        passwordSwitch.isClickable = !setting.disableClick
        passwordSwitch.alpha = if (setting.disableClick) 0.5f else 1f

        boxSwitch.isClickable = !setting.disableClick
        boxSwitch.alpha = if (setting.disableClick) 0.5f else 1f

        h323Switch.isClickable = !setting.disableClick
        h323Switch.alpha = if (setting.disableClick) 0.5f else 1f

        phoneSwitch.isClickable = !setting.disableClick
        phoneSwitch.alpha = if (setting.disableClick) 0.5f else 1f

        webSwitch.isClickable = !setting.disableClick
        webSwitch.alpha = if (setting.disableClick) 0.5f else 1f

        val config = getConfig()
        // A null config or option leaves these sub-rows hidden, because each test compares against
        // true.
        val meetingInfoShowOption = config?.conferenceset?.meetingInfoShowOption?.v
        meeting_info1.visibility =
            if (meetingInfoShowOption?.contains("1") == true)
                View.VISIBLE
            else
                View.GONE
        // The third sub-row also needs the enableMeetingMcu flag of SettingsApi.configuration.
        meeting_info3.visibility =
            if (SettingsApi.configuration.enableMeetingMcu && meetingInfoShowOption?.contains(
                    "3"
                ) == true
            )
                View.VISIBLE
            else
                View.GONE
        meeting_info4.visibility =
            if (meetingInfoShowOption?.contains("4") == true)
                View.VISIBLE
            else
                View.GONE
        meeting_info5.visibility =
            if (meetingInfoShowOption?.contains("5") == true)
                View.VISIBLE
            else
                View.GONE


        // Listeners are reattached only after the states above are applied, so only later toggles
        // reach onSwitchChanged.
        passwordSwitch.setInterceptListener(this)
        passwordSwitch.setOnCheckedChangeListener(this)

        boxSwitch.setInterceptListener(this)
        boxSwitch.setOnCheckedChangeListener(this)

        h323Switch.setInterceptListener(this)
        h323Switch.setOnCheckedChangeListener(this)

        webSwitch.setInterceptListener(this)
        webSwitch.setOnCheckedChangeListener(this)

        phoneSwitch.setInterceptListener(this)
        phoneSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Reads the bound item from itemView's tag. If it holds a disabled or click-disabled
     * SettingItem, the toggle is consumed and reported as a click on this row.
     */
    override fun intercept(view: View?): Boolean {
        val setting = itemView.tag as? SettingItem
        if (setting != null) {
            if (!setting.enabled || setting.disableClick) {
                confSettingCallBack?.onSettingClicked(this.layoutPosition, this.layoutPosition)
                return true
            }
        }
        // A tag without a SettingItem lets the toggle through.
        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The Boolean result is ignored here; reporting happens inside onSwitchChanged.
        onSwitchChanged()
    }
}
