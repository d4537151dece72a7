/*
 * Binds a SettingItem to a row showing name, content and an optional hint, and forwards every row
 * click to confSettingCallBack with the row's adapter position.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

open class SettingOptionsVH(parent: ViewGroup, layoutId: Int) : BaseVH(parent, layoutId), View.OnClickListener {
    private val selectNameTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_name)
    private val contentTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_content)
    private val hintTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_hint)
    private val arrowView: View = itemView.findViewById(R.id.gnet_conf_setting_select_arrow)

    override fun bind(data: ISettingItem?) {
        super.bind(data)
        val item = data as SettingItem
        selectNameTv.text = item.name
        contentTv.text = item.content
        hintTv.text = item.hint
        // The hint shows only when it is non-null and non-empty; a null hint gives GONE.
        hintTv.visibility = if (item.hint?.isEmpty() == false) View.VISIBLE else View.GONE
        itemView.setOnClickListener(this)
        // Disabling only changes how the texts look; the row click listener is still set, so
        // clicks are forwarded either way.
        selectNameTv.isEnabled = item.enabled && !item.disableClick
        contentTv.isEnabled = item.enabled && !item.disableClick
    }

    override fun onClick(v: View?) {
        // The same layoutPosition is passed for both arguments.
        confSettingCallBack?.onSettingClicked(layoutPosition, layoutPosition)
    }
}
