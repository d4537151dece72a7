/*
 * Keeps its own list of LiveBarrageModel rows and shows each as a colored, possibly shortened
 * nickname followed by the message text. setItems replaces the whole list, addList appends with a
 * range-insert notification, and delete removes one row. Each bind stamps the row view and its
 * model with the same timestamp tag. Taps on the text are forwarded to the registered
 * IBarrageAction only for models whose msgContentType is 1.
 */
package com.cydelix.barrage.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.barrage.util.LiveBarrageUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.tangmeeting.R_2

class LiveBarrageAdapter : RecyclerView.Adapter<LiveBarrageAdapter.BarrageVH>(), View.OnClickListener {
    private val barrageList = mutableListOf<LiveBarrageModel>()
    private var barrageAction: IBarrageAction? =
        null

    fun setBarrageAction(barrageAction: IBarrageAction) {
        this.barrageAction = barrageAction
    }

    fun setItems(dataList: MutableList<LiveBarrageModel>) {
        barrageList.clear()
        barrageList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getItems(): MutableList<LiveBarrageModel> = barrageList

    fun addList(list: MutableList<LiveBarrageModel>) {
        // The lock on the adapter guards only appends; setItems and delete change the same list
        // without it.
        synchronized(this) {
            if (!list.isNullOrEmpty()) {
                // The old count is read before addAll so the insert range starts at the old end,
                // e.g. 4 rows plus 3 new notifies an insert at position 4 with count 3.
                val beforeCount = itemCount
                barrageList.addAll(list)
                notifyItemRangeInserted(beforeCount, list.size)
            }
        }
    }

    fun delete(position: Int) {
        // Positions outside the list are ignored without any notification.
        if (position >= 0 && getItems().size > position) {
            barrageList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getItem(position: Int): LiveBarrageModel? {
        // Returns null rather than throwing for an empty list or an out-of-range position.
        if (itemCount == 0 || position < 0 || position > itemCount - 1) {
            return null
        }
        return barrageList[position]
    }

    override fun getItemCount(): Int {
        return barrageList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BarrageVH, position: Int) {
        val liveBarrageModel = getItem(position)
        liveBarrageModel?.run {
            val ssb = SpannableStringBuilder()
            var itemName = "$nickName: "
            // A prefix over 11 characters keeps its first 5 and last 6 characters, so the ": "
            // survives, e.g. "Alexandrina: " (13) becomes "Alexa...rina: ".
            if (itemName.length > 11) {
                itemName = itemName.subSequence(0, 5).toString() + "..." + itemName.subSequence(itemName.length - 6, itemName.length).toString()
            }
            val ss = SpannableString(itemName)
            // The color is picked from the full nickname, not the shortened text, and the span
            // ends where the message begins so the message keeps the default color.
            ss.setSpan(ForegroundColorSpan(LiveBarrageUtil.getNameAvatarColor(nickName)), 0, itemName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(ss)
            ssb.append(message)
            holder.content.text = ssb
            // Reset on every bind so a recycled row starts fully opaque, whatever alpha it carried
            // before.
            holder.itemView.alpha = 1f

            // The same value goes on the view and the model so either can be matched to the other
            // later, and each rebind replaces it.
            val tag = System.currentTimeMillis()
            holder.itemView.tag = tag
            liveBarrageModel.tag = tag

            // A new listener replaces the old one on every bind, so a recycled row never reacts
            // for its previous model.
            holder.content.setOnClickListener {
                if (msgContentType == 1) {
                    barrageAction?.onBarragePicClick(liveBarrageModel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarrageVH {
        return BarrageVH(
            LayoutInflater.from(parent.context).inflate(
                R_2.layout.gnet_live_barrage_list_item,
                parent,
                false
            )
        )
    }

    /**
     * Finds the content TextView once per holder so binds need no lookup.
     */
    class BarrageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView =
            itemView.findViewById<TextView>(R_2.id.gnet_barrage_chat_content)
    }

    override fun onClick(v: View?) {

    }
}
