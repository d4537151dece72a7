/*
 * Shows the hot-words setting row: its label, a summary of the current hot-word group read from
 * the supplied getter at bind time, an optional hint and a divider. Tapping the row reports its
 * layout position to the callback for both arguments.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.ui.HotWordsViewModel

/**
 * 说明: 热词项ViewHolder
 */
open class SettingHotWordsVH(parent: ViewGroup, layoutId: Int, val getHotWords: () -> HotWordsViewModel.HotWordsGroupEntity?) :
    BaseVH(parent, layoutId), View.OnClickListener {

    private val selectNameTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_name)
    private val contentTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_content)
    private val dividerView: View = itemView.findViewById(R.id.gnet_conf_setting_select_item_divider)
    private val hintTv: TextView = itemView.findViewById(R.id.gnet_conf_setting_select_hint)
    // 下拉箭头图标
    private val arrowView: View = itemView.findViewById(R.id.gnet_conf_setting_select_arrow)

    override fun bind(item: ISettingItem?) {
        super.bind(item)

        // This is an unchecked cast, so binding anything other than a SettingItem, including null,
        // throws.
        val settingItem = item as SettingItem

        selectNameTv.text = settingItem.name

        val group = getHotWords()
        val groupName = group?.groupName
        val itemCount = group?.hotWords?.size ?: 0
        // With no group name the empty-state string is shown; otherwise it shows the name plus a
        // count, e.g. a group "Work" with three words gives "Work(3)", and a null word list counts
        // as 0.
        contentTv.text = if (groupName.isNullOrEmpty()) {
            itemView.context.getString(R.string.gnet_setting_hotwords_add_empty)
        } else {
            "${groupName}(${itemCount})"
        }

        hintTv.text = settingItem.hint
        dividerView.visibility = if (settingItem.showDivider) View.VISIBLE else View.GONE
        hintTv.visibility = if (settingItem.hint.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.setOnClickListener(this)
        // The label and summary look disabled when the item is off or click-disabled, but the
        // click listener stays attached either way.
        selectNameTv.isEnabled = settingItem.enabled && !settingItem.disableClick
        contentTv.isEnabled = settingItem.enabled && !settingItem.disableClick
    }

    override fun onClick(v: View?) {
        confSettingCallBack?.onSettingClicked(layoutPosition, layoutPosition)
    }
}
