/*
 * Shows hand-up entries in a RecyclerView, kept in a list ordered by HandUpData's own comparison,
 * and shows one placeholder row whenever that list is null or empty. setData copies and sorts a
 * full list and redraws everything. addData, changeData and removeData each launch a coroutine on
 * the main scope that edits the same list in place and sends matching RecyclerView notifications.
 * Clicks inside a row are forwarded to onClickCallBack.
 */
package com.cydelix.meeting.handup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R_2
import java.util.Collections
import kotlin.math.abs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class HandUpListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type of the placeholder row; data rows use 0.
     */
    private val EMPTY = 1

    /**
     * Stays null until setData runs, and addData, changeData and removeData do nothing while it is
     * null.
     */
    private var mData: MutableList<HandUpData>? = null
    var onClickCallBack: OnClickCallBack? = null

    /**
     * Returns null for any position outside the list, so position 0 of an empty list becomes the
     * placeholder row.
     */
    private fun getItem(position: Int): HandUpData? {
        val data = mData
        return if (data == null || position < 0 || position > data.size - 1) null
        else data[position]
    }

    /**
     * An item already present (equal by equals) is ignored.
     */
    fun addData(data: HandUpData) {
        val list = mData
        list?.let {
            MainScope().launch {
                val indexOf = list.indexOf(data)
                if (indexOf == -1) {
                    // Scans from the end for the last element smaller than data and inserts right
                    // after it, or at 0 if there is none; for [a1, a3] with a1 < a2 < a3, a2 gets
                    // addPos 1.
                    var addPos = 0
                    for (i in list.size - 1 downTo 0) {
                        val d = list[i]
                        if (d.compareTo(data) < 0) {
                            addPos = i + 1
                            break
                        }
                    }
                    list.add(addPos, data)
                    // With one item, row 0 used to be the placeholder, so the row count stays 1
                    // and that row is changed rather than inserted.
                    if (list.size == 1) notifyItemChanged(0) else notifyItemInserted(addPos)
                }
            }
        }
    }

    fun changeData(data: HandUpData) {
        val list = mData
        list?.let {
            MainScope().launch {
                var changed = -1
                var moveFrom = -1
                var moveTo = -1
                for (i in list.size - 1 downTo 0) {
                    val d = list[i]
                    // moveTo becomes the highest index whose element is not greater than data,
                    // found while scanning down to the matching entry.
                    if (moveTo == -1 && d.compareTo(data) <= 0) {
                        moveTo = i
                    }
                    if (d == data) {
                        list[i] = data
                        changed = i
                        moveFrom = i
                        break
                    }
                }
                if (changed != -1) {
                    if (moveTo != -1 && moveFrom != moveTo) {
                        Collections.swap(list, moveFrom, moveTo)
                        notifyItemMoved(moveFrom, moveTo)
                        val startIndex = moveFrom.coerceAtMost(moveTo)
                        notifyItemRangeChanged(startIndex, abs(moveFrom - moveTo) + 1)
                    } else {
                        notifyItemChanged(moveFrom)
                    }
                }
                // Whatever happened above, the whole list is re-sorted and every row is redrawn.
                list.sort()
                mData = list
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        val dataSize: Int = mData?.size ?: 0
        // Reports one row for the placeholder when there is no data.
        return if (dataSize == 0) 1 else dataSize
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) {
            EMPTY
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HandUpVH) {
            holder.bindData(getItem(holder.layoutPosition))

            // The listener is replaced on every bind, so each callback carries that row's current
            // data.
            holder.itemClickListener = object : HandUpVH.OnHandUpItemClickListener {
                override fun onHandActionClicked(data: HandUpData) {
                    onClickCallBack?.onClick(data)
                }

                override fun onImageViewClicked(position: Int, view: View, path: String) {
                    onClickCallBack?.onPreviewPhoto(path)
                }

                override fun onItemClicked(data: HandUpData) {
                    onClickCallBack?.onItemClick(data)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R_2.layout.gnet_handup_empty, parent, false)
            return EmptyVH(v)
        }

        val v = LayoutInflater.from(parent.context)
            .inflate(R_2.layout.gnet_handup_list_item, parent, false)
        return HandUpVH(v)
    }

    fun removeData(data: HandUpData) {
        val list = mData
        list?.let {
            MainScope().launch {
                var pos = 0
                for (t in list) {
                    if (t == data) {
                        list.removeAt(pos)
                        // Removing the last item turns row 0 back into the placeholder instead of
                        // removing it.
                        if (list.isEmpty()) notifyItemChanged(0) else notifyItemRemoved(pos)

                        // Rows from pos to the end shift up one, so they are rebound.
                        val count = list.size - pos
                        notifyItemRangeChanged(pos, count)
                        break
                    }
                    pos++
                }
            }
        }
    }

    /**
     * Copies into a new list, so later edits never touch the caller's list; null input leaves an
     * empty list and the placeholder.
     */
    fun setData(data: List<HandUpData>?) {
        val list = mutableListOf<HandUpData>()
        data?.let {
            list.addAll(it)
        }
        list.sort()
        mData = list
        notifyDataSetChanged()
    }


    interface OnClickCallBack {
        fun onPreviewPhoto(path: String?)
        fun onItemClick(handUpData: HandUpData)
        fun onClick(handUpData: HandUpData)
    }
}
