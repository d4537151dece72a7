/*
 * Shows prize winners in a RecyclerView, one row per WinnerUserInfo with an avatar and a name.
 * setList replaces the backing list and redraws every row, onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the entry at that position to its holder to fill.
 */
package com.sellelor.interaction.ui.dialog.host.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sellelor.interaction.R_2
import com.sellelor.interaction.model.WinnerUserInfo
import com.sellelor.interaction.ui.view.UserAvatarLayout

class HostWinnerAdapter : RecyclerView.Adapter<HostWinnerAdapter.ViewHolder>() {
    /**
     * Only setList changes this list; entries are copied in, so later edits to the caller's list
     * don't show until setList runs again.
     */
    private val mList: MutableList<WinnerUserInfo> = ArrayList()

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<WinnerUserInfo>) {
        mList.clear()
        mList.addAll(list)
        // Whole-list refresh with no diff, so every visible row rebinds; an empty list clears all
        // rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val winner = mList[position]
        holder.bindViewHolder(winner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_item_prize_winner, parent, false)
        return ViewHolder(itemView)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: UserAvatarLayout = itemView.findViewById(R_2.id.gnet_winner_avatar)
        private val winnerNameText: TextView = itemView.findViewById(R_2.id.gnet_winner_name)

        fun bindViewHolder(winner: WinnerUserInfo) {
            // The user's name goes to showAvatar as well as to the name text.
            avatarView.showAvatar(winner.user.name, winner.user.avatar)
            winnerNameText.text = winner.user.name

        }
    }
}
