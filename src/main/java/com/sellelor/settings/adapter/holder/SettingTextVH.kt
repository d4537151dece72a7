package com.sellelor.settings.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

/**
 * Row showing a name and its text content; a tap is reported to the callback with its position.
 */
open class SettingTextVH(parent: ViewGroup, layoutId: Int) : BaseVH(parent, layoutId) {
    private val nameTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_text_name)
    private val contentTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_text_content)

    override fun bind(item: ISettingItem?) {
        super.bind(item)
        val setting = item as SettingItem
        nameTv.text = setting.name
        contentTv.text = setting.content
        nameTv.isEnabled = setting.enabled && !setting.disableClick
        itemView.setOnClickListener { confSettingCallBack?.onSettingClicked(layoutPosition, layoutPosition) }
    }
}
