/*
 * Holds one inflated indicator item and caches the dot view whose selected state the adapter sets.
 */
package com.cydelix.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.AppResources

class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var dotView: View = itemView.findViewById(AppResources.id.gnet_pager_item_view)
}
