/*
 * Shows a flat list that mixes users, group headers and live-audience dividers, built by setData
 * from the caller's data and each group's remembered expand state. Header clicks change the
 * group's state, save it in groupExpandStatus, refresh that header and then call the listener's
 * onGroupToggled; the adapter's own onGroupToggled is what inserts or removes the group's users
 * right after the header. setUser swaps one user in place and sends a Bundle payload so only the
 * changed parts of the row are rebound. bindToRecyclerView must be called for setUser to update
 * visible holders directly.
 */
package com.cydelix.user.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.LiveAudienceDivider
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.vm.UserListDiffCallBack

class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes: getItemViewType returns DIVIDER for LiveAudienceDivider, GROUP for
     * MeetingUserGroupBean and ITEM for anything else, and onCreateViewHolder creates the matching
     * holder.
     */
    companion object {
        const val ITEM = 2
        const val GROUP = 1
        const val DIVIDER = 3

        private const val TAG = "UserListAdapter"
    }

    /**
     * Implementers must provide onUserSelected and onCloseUserVideo; the other callbacks default
     * to doing nothing.
     */
    interface OnUserItemClickListener {
        fun onUserSelected(userId: Long)
        fun onGroupToggled(group: MeetingUserGroupBean, position: Int) {}
        fun onToggleUserMic(userId: Long) {}
        fun onCloseUserVideo(userId: Long)
        fun onMtgHubExpandClick(userId: Long) {}
    }

    var itemClickListener: OnUserItemClickListener? = null

    /**
     * Display order after setData is the non-group items first, then each group header followed by
     * its users when that group is expanded.
     */
    var mData: MutableList<Any> = mutableListOf()
    private var isWhiteTheme = false
    private var autoExpand = false // 是否自动展开所有分组
    /**
     * Used by getHolder; while it is null, setUser always falls back to notifyItemChanged.
     */
    var bindRecyclerView: RecyclerView? = null
    var isGroup: Boolean = false // 是否是分组数据
    private val topSet = mutableSetOf<Long>()
    var currentSearchKeyword: String? = null
    /**
     * Expand state keyed by group uniqueKey, kept across setData calls so a refresh does not reset
     * what the user opened or closed.
     */
    private val groupExpandStatus = mutableMapOf<String, Boolean>()

    init {
        // Item ids come from getItemId, so RecyclerView can match rows across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    fun setIsWhiteTheme(isWhiteTheme: Boolean) {
        this.isWhiteTheme = isWhiteTheme
    }

    private fun getHolder(position: Int): RecyclerView.ViewHolder? {
        // Also null when the row at that position is not currently laid out.
        return if (bindRecyclerView != null) bindRecyclerView?.findViewHolderForLayoutPosition(position) else null
    }

    fun bindToRecyclerView(recyclerView: RecyclerView) {
        bindRecyclerView = recyclerView
        recyclerView?.adapter = this
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            GROUP -> {
                // Theme is read only when a holder is inflated, so changing isWhiteTheme affects
                // only holders created afterwards.
                val layoutId = if (isWhiteTheme) AppResources.layout.gnet_user_list_item_group_white else AppResources.layout.gnet_user_list_item_group
                UserGroupVH(
                    this, LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                )
            }

            DIVIDER -> {
                val dividerLayoutId = if (isWhiteTheme) AppResources.layout.gnet_user_list_item_live_divider_white else AppResources.layout.gnet_user_list_item_live_divider
                UserLiveDividerVH(
                    LayoutInflater.from(parent.context).inflate(dividerLayoutId, parent, false)
                )
            }

            else -> {
                val layoutId = if (isWhiteTheme) AppResources.layout.gnet_user_list_item_white else AppResources.layout.gnet_user_list_item
                UserListVH(
                    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                )
            }
        }
    }

    /**
     * Users use uniqueKey, groups the hash of their uniqueKey, dividers their object hash, and any
     * other type its position.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is GNetUser -> item.uniqueKey
            is MeetingUserGroupBean -> item.uniqueKey.hashCode().toLong()
            is LiveAudienceDivider -> item.hashCode().toLong()
            else -> position.toLong() // Fallback
        }
    }

    /**
     * Out-of-range positions return null instead of throwing, which covers NO_POSITION (-1) from a
     * holder that is no longer bound.
     */
    private fun getItem(position: Int): Any? {
        return if (position in 0 until itemCount) {
            mData[position]
        } else null
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is LiveAudienceDivider -> DIVIDER
            is MeetingUserGroupBean -> GROUP
            else -> ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        if (data != null) {
            // The casts rely on getItemViewType having picked the holder type that matches the
            // item at this position.
            when (holder) {
                is UserGroupVH -> {
                    holder.bindData(data as MeetingUserGroupBean)
                    holder.header.setOnClickListener {
                        // Click handlers look the item up again at click time through
                        // bindingAdapterPosition, so a recycled or shifted row acts on the item it
                        // shows now, not the one captured at bind.
                        val clickItem = getItem(holder.bindingAdapterPosition)
                        if (clickItem is MeetingUserGroupBean) {
                            clickItem.toggle()
                            onGroupExpandStateChanged(holder.bindingAdapterPosition, clickItem)
                        }
                    }
                }

                is UserListVH -> {
                    val user = data as GNetUser
                    holder.bindData(user, topSet, currentSearchKeyword)
                    holder.itemView.setOnClickListener {
                        val clickItem = getItem(holder.bindingAdapterPosition)
                        if (clickItem is GNetUser) {
                            itemClickListener?.onUserSelected(clickItem.userId)
                        }
                    }

                    holder.expandIcon.setOnClickListener {
                        val clickItem = getItem(holder.bindingAdapterPosition)
                        // The expand icon only reports clicks for users that are meeting rooms or
                        // hub rooms.
                        if (clickItem is GNetUser && (clickItem.isMtgRoom || clickItem.isTeamsHubRoom)) {
                            itemClickListener?.onMtgHubExpandClick(clickItem.userId)
                        }
                    }

                    holder.videoIv.setOnClickListener {
                        val clickItem = getItem(holder.bindingAdapterPosition)
                        if (clickItem is GNetUser) {
                            itemClickListener?.onCloseUserVideo(clickItem.userId)
                        }
                    }

                    // 仅当是普通参会者时才设置麦克风点击事件，大屏用户不需要
                    if (!user.isTeamsHubRoomUser) {
                        holder.micIv.setOnClickListener {
                            val clickItem = getItem(holder.bindingAdapterPosition)
                            if (clickItem is GNetUser) {
                                itemClickListener?.onToggleUserMic(clickItem.userId)
                            }
                        }
                    } else {
                        // Holders are recycled, so the listener and clickable flag are cleared
                        // here; otherwise a row last bound to a normal participant would keep its
                        // mic click.
                        holder.micIv.setOnClickListener(null)
                        holder.micIv.isClickable = false
                    }
                }

                is UserLiveDividerVH -> {
                    holder.bindData(data as LiveAudienceDivider)
                }
            }
        } else {
            LogUtil.e(TAG, "data is null")
        }
    }

    /**
     * Expects the group's users to sit directly after the header at position. Example: header at 3
     * with 4 users; expanding inserts them at 4 to 7 and notifies insert(4, 4), collapsing clears
     * subList(4, 8). If the range does not fit, subList throws before anything is removed, the
     * exception is printed and no notify is sent.
     */
    fun onGroupToggled(group: MeetingUserGroupBean, position: Int) {
        val positionStart = position + 1
        LogUtil.i(TAG, "positionStart:$positionStart, groupname: ${group.groupname}, size: ${group.users.size}")
        try {
            // 分组下的成员紧跟在分组项之后，所以起始位置需要加1
            if (positionStart < mData.size + 1) {
                if (group.isExpand) {
                    mData.addAll(positionStart, group.users)
                    notifyItemRangeInserted(positionStart, group.users.size)
                } else {
                    // The size before clearing is kept only to log how many rows were actually
                    // removed.
                    val removedSize = mData.size
                    mData.subList(positionStart, positionStart + group.users.size).clear()
                    LogUtil.i(TAG, "group user count: ${group.users.size}, removedCount: ${removedSize - mData.size}")
                    notifyItemRangeRemoved(positionStart, group.users.size)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The state is saved before the listener runs, so a setData triggered from the callback keeps
     * the new state.
     */
    private fun onGroupExpandStateChanged(position: Int, group: MeetingUserGroupBean) {
        groupExpandStatus[group.uniqueKey] = group.isExpand
        // 只通知群组项自身的状态改变 (例如展开/收起箭头)，而不是整个列表。
        notifyItemChanged(position)
        itemClickListener?.onGroupToggled(group, position)
    }

    @Deprecated("老的方法，不用了")
    private fun updateGroup(user: GNetUser, parentIndex: Int, childIndex: Int) {
        val holder = getHolder(parentIndex)
        if (holder is UserGroupVH) {
            holder.userAdapter.setUser(user)
        } else {
            notifyItemChanged(childIndex)
        }
    }

    /**
     * With null data, mData is left as it is, but the keyword is still stored, topSet is still
     * replaced when given, and the whole list is still refreshed.
     */
    fun setData(data: List<Any>?, topSet: Set<Long>? = null, searchKeyword: String? = null) {
        currentSearchKeyword = searchKeyword
        val startTime = System.currentTimeMillis()
        data?.run {
            // 过滤掉不显示的 Divider
            val filteredList = this.filter { 
                if (it is LiveAudienceDivider) it.isShow else true
            }

            val expandedGroupSet = mutableMapOf<String, Boolean>()
            // map is used only for its side effect: a group takes its saved state, or else opens
            // when it contains the current user, or else takes autoExpand.
            filteredList.map {
                if (it is MeetingUserGroupBean) {
                    // 包含自己的分组默认展开
                    val defaultExpand = if (it.users.any { user -> user.isMySelf }) true else autoExpand
                    it.isExpand = groupExpandStatus[it.uniqueKey] ?: defaultExpand
                    expandedGroupSet[it.uniqueKey] = it.isExpand
                }
            }
            // Rebuilding the map drops saved states of groups that are no longer in the data.
            groupExpandStatus.clear()
            groupExpandStatus.putAll(expandedGroupSet)

            // Example: [g1(u1, u2) expanded, divider, u3, g2 collapsed] becomes [divider, u3, g1,
            // u1, u2, g2]; non-group items keep their relative order.
            val groupList = filteredList.filterIsInstance<MeetingUserGroupBean>()
            val otherList = filteredList.filter { it !is MeetingUserGroupBean }

            val sortedList = mutableListOf<Any>()
            groupList.forEach { item ->
                sortedList.add(item)
                if (item.isExpand) {
                    sortedList.addAll(item.users)
                }
            }

            mData.clear()
            mData.addAll(otherList) // 其他普通用户
            mData.addAll(sortedList) // 成员（会议群组用户）
        }

        // A null topSet keeps the previous pins; an empty set clears them.
        topSet?.run {
            this@UserListAdapter.topSet.clear()
            this@UserListAdapter.topSet.addAll(this)
        }

        notifyDataSetChanged()
        val endTime = System.currentTimeMillis()

        LogUtil.i(TAG, "setData=[size= ${mData.size}, topSet= $topSet], cost time: ${endTime - startTime}")
    }

    /**
     * Only the first entry with the same userId is replaced, then the method returns; if no entry
     * matches, nothing happens. A null payload leads to a full rebind in both branches.
     */
    fun setUser(user: GNetUser) {
        mData.forEachIndexed { index, any ->
            if (any is GNetUser && any.userId == user.userId) {
                mData[index] = user

                // 找到ViewHolder
                val vh = getHolder(index)
                // 获取变化的payload
                val payload = UserListDiffCallBack.getItemChangePayload(user)

                if (vh != null) {
                    // holder存在，直接调用onBindViewHolder处理更新
                    val payloads = mutableListOf<Any>()
                    if (payload != null) {
                        payloads.add(payload)
                    }
                    // Calling onBindViewHolder directly updates the visible row right away; with
                    // an empty payloads list it falls through to the full bind.
                    onBindViewHolder(vh, index, payloads)
                } else {
                    // holder不存在，使用notifyItemChanged触发onBindViewHolder
                    LogUtil.d(TAG, "setUser: holder is null")
                    notifyItemChanged(index, payload)
                }
                return
            }
        }
    }

    /**
     * An empty payload list means a full bind. Bundle payloads update user rows once per changed
     * key and rebind group rows once per key. Divider rows and non-Bundle payloads are ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (holder) {
                is UserListVH -> {
                    payloads.forEach { payload ->
                        if (payload is Bundle) {
                            // The item is read at holder.layoutPosition, not at the position
                            // argument.
                            val data = getItem(holder.layoutPosition)
                            if (data is GNetUser) {
                                payload.keySet().forEach { change ->
                                    holder.updateUserDiff(change, data)
                                }
                            }
                        }
                    }
                }
                is UserGroupVH -> {
                    payloads.forEach { payload ->
                        if (payload is Bundle) {
                            val data = getItem(holder.layoutPosition)
                            if (data is MeetingUserGroupBean) {
                                payload.keySet().forEach { _ ->
                                    holder.bindData(data)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
