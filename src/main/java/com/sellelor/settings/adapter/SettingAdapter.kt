/*
 * Shows a list of ISettingItem rows, choosing a holder class for each row from its item type.
 * setData replaces the items and redraws them. On each bind, the current ConfSettingCallBack is
 * handed to the holder. Every created holder is also recorded, so hideSoftKeyboard can reach the
 * number-entry holders. The getConfig and getHotWords lambdas are passed to the info, hot-words
 * and group-list holders, which call them for data themselves.
 */
package com.sellelor.settings.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.settings.R
import com.sellelor.settings.adapter.holder.BaseVH
import com.sellelor.settings.adapter.holder.SettingGroupListVH
import com.sellelor.settings.adapter.holder.SettingGroupVH
import com.sellelor.settings.adapter.holder.SettingHotWordsVH
import com.sellelor.settings.adapter.holder.SettingInfoVH
import com.sellelor.settings.adapter.holder.SettingNumberVH
import com.sellelor.settings.adapter.holder.SettingOptionsVH
import com.sellelor.settings.adapter.holder.SettingSkinVH
import com.sellelor.settings.adapter.holder.SettingSwitchVH
import com.sellelor.settings.adapter.holder.SettingTextVH
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.ui.HotWordsViewModel

class SettingAdapter(
    val getConfig: () -> ConfigData?,
    val getHotWords: () -> HotWordsViewModel.HotWordsGroupEntity?
) : RecyclerView.Adapter<BaseVH>() {
    /**
     * Backing items, indexed by adapter position.
     */
    private val confSettings = mutableListOf<ISettingItem>()
    /**
     * Every holder made by onCreateViewHolder is appended here.
     */
    private val holders = mutableListOf<BaseVH>()

    /**
     * Set on each holder at bind time, so a callback changed later reaches a holder only when it
     * is next bound.
     */
    private var confSettingCallBack: ConfSettingCallBack? = null

    fun getItem(position: Int): ISettingItem? {
        return if (position in 0..<itemCount) {
            confSettings[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return confSettings.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, for example from an out-of-range position, is treated as GROUP, so it gets
        // SettingGroupVH.
        val type = item?.itemType ?: ISettingItem.Type.GROUP
        return type.value
    }

    fun hideSoftKeyboard() {
        // Walks all recorded holders, not only the visible ones, and tells each SettingNumberVH
        // that the keyboard is hiding.
        holders.filterIsInstance<SettingNumberVH>()
            .forEach {
                it.onSoftKeyboardHide()
            }
    }

    fun setConfSettingCallBack(confSettingCallBack: ConfSettingCallBack?) {
        this.confSettingCallBack = confSettingCallBack
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(settings: List<ISettingItem>) {
        confSettings.clear()
        confSettings.addAll(settings)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        // The callback is assigned before bind, so the holder already has it while binding.
        holder.confSettingCallBack = confSettingCallBack
        // The item is looked up by layout position rather than the position argument; out of range
        // gives null.
        val item = getItem(holder.layoutPosition)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        // The when statement compares viewType against each Type.value in order. Any value that
        // matches none of them falls through to SettingGroupVH.
        val viewHolder = when {
            viewType == ISettingItem.Type.SWITCH.value -> {
                SettingSwitchVH(parent, R.layout.st_layout_conf_setting_switch_item).apply {
                    holders.add(this)
                }
            }

            // OPTIONS and LANGUAGE rows share one holder class and one layout.
            viewType == ISettingItem.Type.OPTIONS.value
                    || viewType == ISettingItem.Type.LANGUAGE.value -> {
                SettingOptionsVH(parent, R.layout.st_layout_conf_setting_select_item).apply {
                    holders.add(this)
                }
            }

            viewType == ISettingItem.Type.SKIN.value -> {
                SettingSkinVH(parent, R.layout.st_layout_conf_setting_skin_item).apply {
                    holders.add(this)
                }
            }

            viewType == ISettingItem.Type.MEETING_INFO.value -> {
                // Receives the lambda rather than a ConfigData value, so the holder reads the
                // config whenever it calls it.
                SettingInfoVH(parent, R.layout.st_layout_conf_setting_meeting_info_item, getConfig)
                    .apply {
                        holders.add(this)
                    }
            }

            viewType == ISettingItem.Type.TEXT.value -> {
                SettingTextVH(parent, R.layout.st_layout_conf_setting_text_item).apply {
                    holders.add(this)
                }
            }

            viewType == ISettingItem.Type.NUMBER.value -> {
                SettingNumberVH(parent, R.layout.st_layout_conf_setting_number_item).apply {
                    holders.add(this)
                }
            }

            viewType == ISettingItem.Type.HOTWORDS.value -> {
                SettingHotWordsVH(parent, R.layout.st_layout_conf_setting_hotwords_item, getHotWords).apply {
                    holders.add(this)
                }
            }

            viewType == ISettingItem.Type.GROUPList.value -> {
                // The group-list holder is the only one given both data sources.
                SettingGroupListVH(parent, R.layout.st_layout_conf_setting_group_list_item, getConfig, getHotWords)
                    .apply {
                        holders.add(this)
                    }
            }

            else -> {
                SettingGroupVH(parent, R.layout.st_layout_conf_setting_group_item).apply {
                    holders.add(this)
                }
            }
        }
        return viewHolder
    }

    /**
     * Holders report user actions through this interface; onSettingChanged passes the changed
     * SettingItem.
     */
    interface ConfSettingCallBack {
        fun onSettingChanged(confSetting: SettingItem)

        fun onSettingClicked(position: Int, outPosition: Int)
    }
}
