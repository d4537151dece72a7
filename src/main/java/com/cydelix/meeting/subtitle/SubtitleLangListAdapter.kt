/*
 * Renders the same language rows as the activity's nested adapter, but it keeps the chosen
 * language in selectedLang for an owner to read through getSelectedLang instead of reporting it.
 */
package com.cydelix.meeting.subtitle

import android.content.Context
import com.sellelor.common.mvvm.annotation.InMeeting
import com.cydelix.tangmeeting.R_2
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

@InMeeting
class SubtitleLangListAdapter(
    val context: Context,
    val layout: Int,
    val data: MutableList<SubtitleSettingData>,
) : CommonAdapter<SubtitleSettingData>(context, layout, data) {

    internal var selectedLang: String? = null

    fun getSelectedLang(): String? = selectedLang

    fun setData(data: List<SubtitleSettingData>) {
        this.data.clear()
        this.data.addAll(data)
        // The first item already flagged isSelect sets selectedLang; if no item is flagged it
        // becomes null.
        selectedLang = this.data.firstOrNull { it.isSelect }?.lang
        this.notifyDataSetChanged()
    }

    fun setSelectedLang(lang: String) {
        selectedLang = lang
        for (item in data) {
            item.isSelect = item.lang == lang
        }
    }

    override fun convert(holder: ViewHolder, t: SubtitleSettingData, position: Int) {
        holder.i(R_2.id.tv_title, t.title)
            .l(R_2.id.tv_title_select, t.isSelect)
            .l(R_2.id.tv_line, position != this.data.size - 1)

        // Rows are matched by title, so every item sharing this row's title gets flagged, while
        // selectedLang takes this row's lang.
        holder.g(R_2.id.cv_bg) {
            for (item in data) {
                item.isSelect = item.title == t.title
            }
            selectedLang = t.lang
            notifyDataSetChanged()
        }
    }

}
