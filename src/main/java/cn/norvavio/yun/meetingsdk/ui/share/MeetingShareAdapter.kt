/*
 * Shows a list of share entries, one row each. A row holds an optional title and colon plus the
 * content as one styled text, and a copy icon. setData replaces the whole list and redraws it.
 * onBindViewHolder builds each row's text and attaches the single click listener given at
 * construction to rows that allow copying.
 */
package cn.norvavio.yun.meetingsdk.ui.share

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.MeetingShareDataBean

class MeetingShareAdapter(
    listener: View.OnClickListener,
    context: Context?
) : RecyclerView.Adapter<MeetingShareAdapter.ViewHolder>() {

    companion object {
        // 从左到右标记，加在会议码前使其按从左到右方向显示
        private const val LTR_MARK = '\u200E'
    }

    private val mLis: View.OnClickListener = listener
    private val mContext: Context? = context

    private val dataLists = mutableListOf<MeetingShareDataBean.ShareDataDTO>()

    /**
     * Adds the mark only once: "123 456" gets the mark in front, text already starting with it is
     * returned as is, and empty text stays empty.
     */
    private fun wrapLtr(text: String): String {
        if (text.isEmpty()) return text
        return if (text[0] == LTR_MARK) text else LTR_MARK.toString() + text
    }

    /**
     * Positions outside 0 until size, such as -1 or size, return null instead of throwing.
     */
    fun getItem(position: Int): MeetingShareDataBean.ShareDataDTO? {
        if (position < 0 || position >= dataLists.size) {
            return null
        }
        return dataLists[position]
    }

    override fun getItemCount(): Int {
        return dataLists.size
    }

    fun setData(data: List<MeetingShareDataBean.ShareDataDTO>) {
        dataLists.clear()
        dataLists.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dto = dataLists[position]
        // A null or empty title gives no prefix at all, not even the colon.
        val prefix = if (dto.title.isNullOrEmpty()) {
            ""
        } else {
            dto.title + AppUtil.getString(MeetingSdkResources.string.meetingsdk_colon)
        }
        var content = if (dto.content.isNullOrEmpty()) "" else dto.content
        if ("accessCode" == dto.type) {
            content = wrapLtr(content)
        }
        // Visibility is set in both branches because holders are reused across positions; the text
        // is hidden only when prefix and content are both empty.
        if (prefix.isEmpty() && content.isEmpty()) {
            holder.content?.visibility = View.GONE
        } else {
            holder.content?.visibility = View.VISIBLE
            val fullContent = prefix + content
            val shareData = SpannableString(fullContent)
            // Without a context, the title color falls back to black and the highlight color falls
            // back to the title color.
            val titleColor = mContext?.resources?.getColor(MeetingSdkResources.color.kd_color_text_primary)?:Color.BLACK
            val accessCodeColor = mContext?.resources?.getColor(MeetingSdkResources.color.kd_color_line_public)?:titleColor
            // Only highlighted rows with content get spans. With prefix "Code:" (5 chars) and 8
            // content chars, indexes 5 to 13 get the highlight color and 0 to 5 the title color.
            // Other rows keep the TextView's default color.
            if ((dto.highlight == true) && (content.isNotEmpty())) {
                shareData.setSpan(
                    ForegroundColorSpan(accessCodeColor),
                    prefix.length,
                    fullContent.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (prefix.isNotEmpty())
                    shareData.setSpan(
                        ForegroundColorSpan(
                            titleColor
                        ), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            }
            holder.content?.text = shareData
        }

        // The bound position is stored on the copy icon's tag. A false or null allow_copy just
        // hides the icon.
        holder.copy?.tag = position
        if (dto.allow_copy == true) {
            holder.copy?.visibility = View.VISIBLE
            holder.copy?.setOnClickListener(mLis)
        } else {
            holder.copy?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(MeetingSdkResources.layout.meetingsdk_meeting_share_item, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: TextView? = itemView.findViewById(MeetingSdkResources.id.tv_content)
        var copy: ImageView? = itemView.findViewById(MeetingSdkResources.id.iv_copy)
    }
}
