/*
 * Shows menu strings as rows and reports a tapped row's text and position to callBack.
 * updateMenuList replaces the whole list and redraws every row.
 */
package com.sellelor.common.popup.impl.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R_2
import com.sellelor.common.popup.impl.BottomListDialog

class BottomListAdapter : RecyclerView.Adapter<BottomListViewholder>() {
    var callBack: BottomListDialog.MenuChoseCallBack? = null
    private var menuList: List<CharSequence>? = null

    override fun getItemCount(): Int {
        // Before updateMenuList is called, the list is null and there are zero rows.
        return menuList?.size ?: 0
    }

    override fun onBindViewHolder(holder: BottomListViewholder, position: Int) {
        val menu = menuList?.get(holder.layoutPosition)
        holder.bindData(menu)

        // menu is captured when the row is bound, while layoutPosition is read when it is tapped.
        holder.itemView.setOnClickListener {
            callBack?.onMenuChose(menu.toString(), holder.layoutPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomListViewholder {
        return BottomListViewholder(
            LayoutInflater.from(parent.context)
                .inflate(R_2.layout.gnet_bottom_list_item, parent, false)
        )
    }

    fun updateMenuList(menuList: List<CharSequence>) {
        this.menuList = menuList
        notifyDataSetChanged()
    }
}
