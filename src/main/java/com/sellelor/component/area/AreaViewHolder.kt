/*
 * Looks up the title and code views once per row view and fills them from an area model when a row
 * is bound.
 */
package com.sellelor.component.area

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.R_2

internal class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView? = itemView.findViewById(R_2.id.tv_title)
    private val code:TextView? = itemView.findViewById(R_2.id.tv_code)

    fun bindData(area: AreaSortModel?){
        // A null model leaves whatever text the recycled row last showed.
        if (area != null) {
            title?.text=area.name
            code?.text=area.code
        }
    }
}
