/*
 * Binds a list of QSBarrageMessage items to chat rows in a RecyclerView, each row showing the
 * message's spannable text over one shared background drawable. The adapter reads the list only by
 * index and size, so whoever changes the list must notify the adapter. When rows attach to or
 * detach from the window, the optional listener receives the row's adapter position.
 */
package com.sellelor.component.barrage

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.R_2
import com.sellelor.component.model.QSBarrageMessage
import com.sellelor.component.util.Util

/**
 * itemDrawable is a drawable resource id applied as the background of every row's text view.
 */
class ChatAdapter(val context: Context, private val list: List<QSBarrageMessage>,
                  private val itemDrawable: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemViewAttachedListener {
        fun onItemViewAttached(adapterPosition: Int)
        fun onItemViewDetached(adapterPosition: Int)
        fun onItemViewClick(bean: QSBarrageMessage)
    }

    var onItemViewAttachedListener: OnItemViewAttachedListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns ChatViewHolder, so every bound row passes this check.
        if (holder is ChatViewHolder) {
            holder.bindViewHolder(list[position])
        }
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item is no longer
        // in the adapter, so listeners should check for it before indexing.
        onItemViewAttachedListener?.apply { onItemViewAttached(holder.bindingAdapterPosition) }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        onItemViewAttachedListener?.apply { onItemViewDetached(holder.bindingAdapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.qs_comp_item_chat, parent, false)
        return ChatViewHolder(view)
    }


    inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The argument is a dp amount converted to pixels by Util.dp2px; top, right and bottom
         * padding are kept, and nothing changes when the text view has no layout params.
         */
        private fun setLeftPadding(density: Float) {
            val tv = itemView.findViewById<TextView>(R_2.id.qs_chat_text)
            tv.layoutParams?.apply {
                tv.setPadding(
                    Util.dp2px(itemView.context, density),
                    tv.paddingTop,
                    tv.paddingRight,
                    tv.paddingBottom
                )
            }
        }

        fun bindViewHolder(info: QSBarrageMessage) {
            val tvBarrage = itemView.findViewById<TextView>(R_2.id.qs_chat_text)
            tvBarrage?.apply {
                text = info.spannableString
            }
            onItemViewAttachedListener?.apply {  }

            // Role 0 gets an 8dp left inset, and every other role gets 4dp.
            if (info.role != 0) {
                setLeftPadding(4f)
            } else {
                setLeftPadding(8f)
            }
            // Storing the message as the tag lets code that only holds the view read back the
            // bound message.
            tvBarrage.tag = info
            tvBarrage.setBackgroundResource(itemDrawable)
            // LinkMovementMethod makes clickable spans in the spannable text respond to taps.
            tvBarrage.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
