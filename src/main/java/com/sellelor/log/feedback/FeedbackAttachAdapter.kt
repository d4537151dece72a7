/*
 * Displays feedback attachments as image thumbnails, with a null entry standing for the "add
 * attachment" slot drawn as an add icon. Callers change the list through addData and remove, and
 * each change rebinds every row. Taps on a thumbnail or its delete icon are passed to
 * mOnItemClickCallBack, so clicks do nothing until a callback is set.
 */
package com.sellelor.log.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sellelor.log.R
import com.sellelor.log.feedback.bean.AttachBean
import java.util.LinkedList

class FeedbackAttachAdapter : RecyclerView.Adapter<FeedbackAttachAdapter.FeedbackAttachHolder>() {

    /**
     * Holds one null entry from construction, and added items go after it, so two addData calls
     * give [null, a, b].
     */
    var mData: MutableList<AttachBean?> = LinkedList<AttachBean?>()

    var mOnItemClickCallBack: OnItemClickCallBack? = null

    init {
        // A null entry is rendered as the "add attachment" slot
        mData.add(null)
    }

    /**
     * Any position outside the list gives null, which the holder draws the same way as the add
     * slot.
     */
    private fun getItem(position: Int): AttachBean? {
        return if (position < 0 || position > mData.size - 1) {
            null
        } else {
            mData[position]
        }
    }

    fun addData(data: AttachBean) {
        mData.add(data)
        // A full refresh rebinds every row, so the positions captured by the delete listeners stay
        // current after an insert.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun remove(position: Int) {
        // removeAt throws for an index outside the list; the position handed out by onDelete is
        // the intended argument.
        mData.removeAt(position)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FeedbackAttachHolder, position: Int) {
        // Both the item and the position that the click listeners capture come from
        // layoutPosition.
        holder.bindData(getItem(holder.layoutPosition), holder.layoutPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackAttachHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.log_layout_feedback_attach_item, parent, false)
        return FeedbackAttachHolder(view)
    }

    inner class FeedbackAttachHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemIv: ImageView = itemView.findViewById(R.id.feedback_attach_item_iv)
        private val deleteIv: ImageView = itemView.findViewById(R.id.feedback_attach_item_delete)
        var context: Context = itemView.context

        fun bindData(item: AttachBean?, position: Int) {
            item?.let {
                deleteIv.visibility = View.VISIBLE

                val filePath = if (it.isNetFile) {
                    it.path
                } else {
                    "file://${it.path}"
                }
                Glide.with(context).load(filePath).dontAnimate().centerCrop().into(itemIv)
            } ?: let {
                Glide.with(context).load(R.drawable.log_ic_attach_add).dontAnimate().centerCrop()
                    .into(itemIv)
                // The add slot has nothing to delete, so its delete icon is hidden.
                deleteIv.visibility = View.GONE
            }

            itemIv.setOnClickListener {
                // item is null when the add slot is tapped, so the callback tells adding apart
                // from previewing by that null.
                mOnItemClickCallBack?.onPreview(item)
            }

            deleteIv.setOnClickListener {
                mOnItemClickCallBack?.onDelete(item, position)
            }
        }
    }

    interface OnItemClickCallBack {
        fun onPreview(document: AttachBean?)
        fun onDelete(document: AttachBean?, position: Int)
    }
}
