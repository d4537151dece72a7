/*
 * Holds the chat messages in a list and shows each one as a sent or received bubble, picking the
 * layout from the message's isSend flag or, for the WAITINGROOM_ALL type, always the received
 * layout. New messages are appended at the end, while loadMore inserts older pages at the front.
 * All scrolling goes through ChatRecyclerViewHelper, which gets its RecyclerView and layout
 * manager only in onAttachedToRecyclerView, so scroll calls made before attachment do nothing.
 * Each bound holder receives both the previous and the current message.
 */
package com.cydelix.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.tangmeeting.AppResources
import java.util.LinkedList

class ChatListAdapter(var type: TYPE = TYPE.NORMAL) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mDatas: MutableList<GNetChatMessage> = LinkedList<GNetChatMessage>()
    private val recyclerViewHelper = ChatRecyclerViewHelper()

    private var listener: BaseChatViewHolder.OnPreviewPhotoListener? = null

    /**
     * The size read before the add is the new item's index. Only sent messages are marked read and
     * scrolled to the bottom, so an incoming message leaves the user's scroll position alone.
     */
    fun appendData(bean: GNetChatMessage) {
        val position = mDatas.size
        LogUtil.d(TAG, "appendData::position==$position")
        mDatas.add(bean)
        notifyItemInserted(position)
        if (bean.isSend) {
            bean.isRead = true
            scrollToEnd(7)
        }
    }

    /**
     * Returns null outside the list, so binding the first row can safely ask for the item at -1 as
     * its predecessor.
     */
    fun getItem(position: Int) =
            if (position in 0..(itemCount - 1)) mDatas[position] else null

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position in mDatas.indices) {
            val bean = mDatas[position]
            return if (bean.isSend) VIEW_TYPE_SEND else VIEW_TYPE_RECV
        }
        return VIEW_TYPE_NONE
    }

    fun initData(list: List<GNetChatMessage>) {
        mDatas.clear()
        mDatas.addAll(list)
        notifyDataSetChanged()
        scrollToEnd(6)
    }

    /**
     * Older messages go in front of the current ones; scrolling to list.size - 1 puts the last of
     * the new page at the top, e.g. a page of 20 lands on row 19, so the view stays near where the
     * user was reading.
     */
    fun loadMore(list: List<GNetChatMessage>) {
        mDatas.addAll(0, list)
        notifyDataSetChanged()
        recyclerViewHelper.scrollTo(list.size - 1)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewHelper.onAdapterAttached(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: BaseChatViewHolder = holder as BaseChatViewHolder
        // The previous message is passed with the current one so the holder can relate them; a
        // null predecessor marks the first row.
        val curPosition: Int = vh.layoutPosition
        vh.bindData(getItem(curPosition - 1), getItem(curPosition))
        vh.setOnPreviewPhotoListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The waiting-room-all list ignores viewType and uses the received layout for every
        // message, including ones the user sent.
        when (type) {
            TYPE.WAITINGROOM_ALL -> return ViewHolderRecv(
                    LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_chat_receive_item, parent, false))
            else -> {
                if (viewType == VIEW_TYPE_RECV) {
                    return ViewHolderRecv(
                            LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_chat_receive_item, parent, false))
                } else {
                    return ViewHolderSend(
                            LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_chat_send_item, parent, false))
                }
            }
        }

    }

    /**
     * The argument only tags the log line, and 0 skips logging; the scroll always targets the last
     * row.
     */
    fun scrollToEnd(pos: Int) {
        if (pos != 0)
            LogUtil.d(TAG, "scrollToEnd::pos==$pos")
        recyclerViewHelper.scrollTo(itemCount - 1)
    }

    fun setDataScrollCallBack(dataScrollCallBack: Companion.DataScrollCallBack) {
        recyclerViewHelper.setDataScrollCallBack(dataScrollCallBack)
    }

    fun setOnPreviewPhotoListener(listener: BaseChatViewHolder.OnPreviewPhotoListener?) {
        this.listener = listener
    }

    companion object {
        const val TAG = "ChatListAdapter"
        const val VIEW_TYPE_SEND = 0
        const val VIEW_TYPE_RECV = 1
        const val VIEW_TYPE_NONE = 2
        const val VIEW_TYPE_SEND_IMAGE = 3
        const val VIEW_TYPE_RECV_IMAGE = 4

        interface DataScrollCallBack {

            fun onScrollEnd() {}

            fun onDataChanged(position: Int) {}
        }
    }
    enum class TYPE {
        NORMAL, WAITINGROOM_ALL, WAITINGROOM_PRIVATE
    }
}
