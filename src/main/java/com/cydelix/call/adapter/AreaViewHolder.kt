/*
 * Holds one area row's name and code views, looked up once when the holder is created. It fills
 * them from an AreaSortModel, formatting the code for display and keeping it left-to-right.
 */
package com.cydelix.call.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.call.bean.AreaSortModel
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.tangmeeting.AppResources

class AreaViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val title: TextView? = item.findViewById(AppResources.id.tv_title)
    private val code: TextView? = item.findViewById(AppResources.id.tv_code)

    init {
        code?.textDirection = View.TEXT_DIRECTION_LTR
    }

    fun bindData(area: AreaSortModel?) {
        // A null area leaves the texts from the row's previous binding in place.
        if (area != null) {
            title?.text = area.name
            code?.text = CountryCodeUtils.formatForDisplay(area.code)
        }
    }

}
