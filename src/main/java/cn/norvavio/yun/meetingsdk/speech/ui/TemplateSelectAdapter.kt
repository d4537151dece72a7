/*
 * Single-select list of speech templates. Each row shows the template name, with a checked radio
 * drawable when its id equals selectedId and an unchecked one otherwise. Tapping a row makes it
 * the selection, redraws every row, and then reports the item to onItemClick.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTemplateBean

class TemplateSelectAdapter(
    private val dataList: List<SpeechTemplateBean>,
    private var selectedId: Long,
    private val onItemClick: (SpeechTemplateBean) -> Unit
) : RecyclerView.Adapter<TemplateSelectAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioIcon: ImageView = itemView.findViewById(R_2.id.iv_radio)
        val templateName: TextView = itemView.findViewById(R_2.id.tv_template_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R_2.layout.meetingsdk_item_template_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.templateName.text = item.template_name
        // Every row whose id equals selectedId is checked, so duplicate ids would show more than
        // one checked row.
        if (item.id == selectedId) {
            holder.radioIcon.setBackgroundResource(R_2.drawable.meetingsdk_ic_checked_2)
        } else {
            holder.radioIcon.setBackgroundResource(R_2.drawable.meetingsdk_ic_unchecked)
        }
        holder.itemView.setOnClickListener {
            val oldSelectedId = selectedId
            // The selection changes before the rebind so the redraw shows the new choice. Tapping
            // the row that is already selected still calls onItemClick.
            selectedId = item.id
            notifyDataSetChanged()
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int = dataList.size
}
