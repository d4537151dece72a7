package com.cydelix.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

/**
 * Implementation of RecyclerView adapter to display call history users.
 * @property isOverLimit Invoked when we need to know whether the selection limit is reached,
 * in that case, a user is unable to select more users.
 * @property add Invoked when a user is added.
 * @property remove Invoked when a user is removed.
 * @property getSelectList Invoked to get the list of keys of the selected users.
 */
class UserCallHistoryAdapter(
        val isOverLimit: () -> Boolean,
        val add: (item: MeetingInvitee) -> Unit,
        val remove: (item: MeetingInvitee) -> Unit,
        val getSelectList: () -> MutableList<String>) : RecyclerView.Adapter<UserCallHistoryAdapter.UserCallVH>(), View.OnClickListener {

    /**
     * RecyclerView ViewHolder to display call history user.
     * @property callChk Checkbox
     * @property avatarLayout Layout to display the user's avatar.
     * @property nameTxt TextView to display user's name.
     */
    class UserCallVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val callChk: CheckBox = itemView.findViewById(AppResources.id.gnet_user_call_history_item_chk)
        val avatarLayout: UserAvatarLayout = itemView.findViewById(AppResources.id.gnet_user_call_history_item_avatar)
        val nameTxt: TextView = itemView.findViewById(AppResources.id.gnet_user_call_history_item_name)

    }

    /**
     * List to hold call history users.
     */
    private val users = mutableListOf<MeetingInvitee>()

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): UserCallVH {
        val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_user_call_history_item, parent, false)
        return UserCallVH(view)
    }

    override fun onBindViewHolder(holder: UserCallVH, position: Int) {
        // Binds from layoutPosition rather than the position argument. An out-of-range position
        // gives null from getItem, which leaves the checkbox, name and avatar untouched while the
        // click listener is still set.
        val item = getItem(holder.layoutPosition)
        if (item != null) {
            // Holders are recycled, so the check state is recomputed from the selection keys on
            // every bind instead of being left from a previous row.
            holder.callChk.isChecked = getSelectList().contains(item.getKey())
            holder.nameTxt.text = item.name
            UserAvatarHelper.updateUserAvatar(GNetUser().also {
                it.umsUserId = item.userIdPar
                it.mobile = item.mobile
                it.userName = item.name
                it.imagePath = item.imagePath
                it.userType = item.getUserType()
            }, holder.avatarLayout)
        }
        holder.itemView.let {
            // The shared click listener recovers the row from this tag.
            it.tag = holder
            it.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    fun setUsers(users: List<MeetingInvitee>) {
        this.users.clear()
        this.users.addAll(users)
        // Drops selected keys with no matching user in the new list, without calling remove. For
        // example, selection ["a","b"] with new user keys ["b","c"] leaves ["b"].
        getSelectList().filter { item -> users.none { item == it.getKey() } }.also { getSelectList().removeAll(it) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): MeetingInvitee? {
        return if (position < 0 || position >= users.size) {
            null
        } else {
            users[position]
        }
    }

    override fun onClick(v: View?) {
        val holder = v?.tag
        if (holder is UserCallVH) {
            val position = holder.layoutPosition
            val item = getItem(position) ?: return
            // Deselecting always works. Selecting only works while isOverLimit() is false, so a
            // click at the limit changes nothing.
            if (getSelectList().contains(item.getKey())) {
                getSelectList().remove(item.getKey())
                holder.callChk.isChecked = false
                remove(users[position])
            } else if (!isOverLimit()) {
                getSelectList().add(item.getKey())
                holder.callChk.isChecked = true
                add(users[position])
            }
        }
    }

    fun getCallItems(): List<MeetingInvitee> {
        // Copies the selection so the sort does not reorder the caller's list. The result keeps
        // the order of users.
        val list = mutableListOf<String>()
        list.addAll(getSelectList())
        list.sort()
        return users.filter {
            list.contains(it.getKey())
        }
    }

    fun getPositionByKey(key: String): Int {
        users.forEachIndexed { index, item ->
            if (item.getKey() == key) {
                return index
            }
        }
        // -1 means no user has this key.
        return -1
    }

    fun updateUsers(item: MeetingInvitee, isAdd: Boolean) {
        // Stops at the first user with the key. An unknown key changes no selection and notifies
        // nothing. Adding here does not consult isOverLimit.
        users.any {
            if (it.getKey() == item.getKey()) {
                getPositionByKey(item.getKey()).also {
                    if (isAdd) getSelectList().add(item.getKey()) else getSelectList().remove(item.getKey())
                    notifyItemChanged(it)
                }
                true
            } else {
                false
            }
        }
    }

}
