/*
 * Shows a group title over a nested list of its child settings, using a fresh SettingAdapter on
 * each bind that shares this holder's config and hot-words getters. Child setting changes are
 * passed on unchanged through this holder's callback. Child clicks are passed on with this row's
 * layout position as the outer position. A tap on the row itself reports -1 as the inner position.
 */
package com.sellelor.settings.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.settings.R
import com.sellelor.settings.adapter.SettingAdapter
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.ui.HotWordsViewModel

/**
 * 说明: 分组列表项ViewHolder
 */
open class SettingGroupListVH(
    parent: ViewGroup,
    layoutId: Int,
    val getConfig: () -> ConfigData?,
    val getHotWords: () -> HotWordsViewModel.HotWordsGroupEntity?,
) : BaseVH(parent, layoutId), View.OnClickListener {

    private val nameTv: TextView = itemView.findViewById(R.id.gnetConfSettingHostTv)
    private val listRv: RecyclerView = itemView.findViewById(R.id.gnetConfSettingHostRv)

    override fun bind(item: ISettingItem?) {
        itemView.setOnClickListener(this)

        nameTv.text = item?.settingName ?: ""

        // A new layout manager and adapter are created on every bind, so nothing from a previous
        // item's list carries over when the holder is reused.
        listRv.layoutManager = LinearLayoutManager(listRv.context)
        val adapter = SettingAdapter(getConfig, getHotWords)
        listRv.adapter = adapter

        val data = item?.settingItems ?: emptyList()
        adapter.setData(data)

        adapter.setConfSettingCallBack(object : SettingAdapter.ConfSettingCallBack {
            override fun onSettingChanged(confSetting: SettingItem) {
                confSettingCallBack?.onSettingChanged(confSetting)
            }

            override fun onSettingClicked(position: Int, outPosition: Int) {
                // The child's outPosition is replaced by this row's position, e.g. a click
                // reported as (2, 2) by a child in row 5 arrives as (2, 5).
                confSettingCallBack?.onSettingClicked(position, layoutPosition)
            }
        })
    }

    override fun onClick(v: View?) {
        confSettingCallBack?.onSettingClicked(-1, layoutPosition)
    }
}
