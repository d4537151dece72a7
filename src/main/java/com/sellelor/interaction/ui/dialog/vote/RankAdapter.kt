/*
 * RecyclerView adapter for the ranking list, showing at most the first ten RankInfo entries.
 * updateRankList diffs the current rows against the new first ten, replaces the rows and
 * dispatches the changes. updateUserMap supplies avatar data that is looked up by tempUserId only
 * when a row is bound; changing it alone does not redraw rows. Each row shows a medal or a rank
 * number, an avatar, a name, a correct count and a duration.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R
import com.sellelor.interaction.data.RankInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.view.UserAvatarLayout
import com.sellelor.interaction.util.InteractionDurationFormatter
import com.sellelor.interaction.util.InteractionNumberFormatter

/**
 * 排名 recyclerview 适配器
 */
class RankAdapter : RecyclerView.Adapter<RankAdapter.ViewHolder>() {
    private val rankList: ArrayList<RankInfo> by lazy {
        arrayListOf()
    }

    /**
     * Keyed by tempUserId; updateUserMap replaces all entries without notifying, so the new
     * avatars appear only on the next bind.
     */
    private val userMap: HashMap<String, UserInfo> by lazy {
        hashMapOf()
    }

    override fun getItemCount() = rankList.size

    fun updateRankList(list: List<RankInfo>) {
        // DiffCallback keeps a reference to rankList itself, so the diff must run before the clear
        // below while the old rows are still there; take(10) matches the ten rows kept below.
        val mDiff = DiffUtil.calculateDiff(DiffCallback(rankList, list.take(10)))
        rankList.clear()
        if (list.size > 10) {
            rankList.addAll(list.subList(0, 10))
        } else {
            rankList.addAll(list)
        }
        // Dispatched after rankList holds the new rows, so getItemCount already reports the new
        // size.
        mDiff.dispatchUpdatesTo(this)
    }

    fun updateUserMap(map: Map<String, UserInfo>) {
        userMap.clear()
        userMap.putAll(map)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(rankList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.gnet_item_rank, parent, false)
        )

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindViewHolder(info: RankInfo, position: Int) {
            val rankIcon = itemView.findViewById<ImageView>(R.id.rank_icon)
            val rankText = itemView.findViewById<TextView>(R.id.rank_text)
            val userAvatar = itemView.findViewById<UserAvatarLayout>(R.id.avatar_img)
            val name = itemView.findViewById<TextView>(R.id.voter_name)
            val result = itemView.findViewById<TextView>(R.id.rank_result)
            val rankDuration = itemView.findViewById<TextView>(R.id.rank_duration)

            val context = rankDuration.context
            // The rank stored in the entry, not the adapter position.
            val index = info.index
            // Ranks 1 to 3 show a medal and no text when rightNumber is not 0; with rightNumber 0
            // they get no background and show the number. For example, rank 2 with 0 right answers
            // shows the formatted 2.
            if (index < 4) {
                when (index) {
                    1 -> {
                        rankIcon.setBackgroundResource(
                            if (info.rightNumber == 0) 0 else R.drawable.gnet_rank_no_1
                        )
                    }
                    2 -> {
                        rankIcon.setBackgroundResource(
                            if (info.rightNumber == 0) 0 else R.drawable.gnet_rank_no_2
                        )
                    }
                    3 -> {
                        rankIcon.setBackgroundResource(
                            if (info.rightNumber == 0) 0 else R.drawable.gnet_rank_no_3
                        )
                    }
                }
                rankText.text = if (info.rightNumber == 0) InteractionNumberFormatter.formatNumber(index) else ""
            } else {
                // Ranks 4 and up clear any background left from a recycled row.
                rankIcon.background = null
                rankText.text = InteractionNumberFormatter.formatNumber(index)
            }
            //头像赋值
            if (info.user != null) {
                // The avatar comes from userMap while the name comes from the entry; without a
                // user the avatar view is left unchanged.
                val userInfo = userMap[info.user.tempUserId]
                userAvatar.showAvatar(info.user.name, userInfo?.avatar)
            }
            name.text = info.user?.name
            // A null right count is shown as 0, and a null duration below is formatted as 0.
            result.text = InteractionNumberFormatter.getString(
                context,
                R.string.rank_result,
                info.rightNumber ?: 0
            )
            rankDuration.text = InteractionDurationFormatter.formatDuration(context, info.duration ?: 0)
        }
    }

    class DiffCallback(
        var oldData: List<RankInfo>,
        var newData: List<RankInfo>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldData.size

        override fun getNewListSize(): Int = newData.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items match only when RankInfo's equals says they are equal.
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldData[oldItemPosition]
            val new_ = newData[newItemPosition]
            // Items that already match by equals count as unchanged when their rank index is the
            // same.
            return old.index == new_.index
        }
    }
}
