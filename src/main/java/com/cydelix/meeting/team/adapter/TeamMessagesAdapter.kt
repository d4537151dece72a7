/*
 * RecyclerView adapter for the team message list. Each row is inflated from a shared item layout
 * that holds a sender line and a content frame. The view type is the content type's value, so
 * onCreateViewHolder creates a matching binder, and the holder inflates that binder's layout into
 * the frame once and reuses it on every bind. addMessage puts a new message at the top and skips
 * duplicates, while setMessages replaces the whole list.
 */
package com.cydelix.meeting.team.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.util.TeamMessageFormatUtil
import com.cydelix.tangmeeting.R

class TeamMessagesAdapter(private val clickListener: TeamMessageContentViewClickListener) : RecyclerView.Adapter<TeamMessagesAdapter.TeamMessagesViewHolder>() {

    private val list = mutableListOf<BroadcastUIMessage>()

    /**
     * A new binder is created for each holder, so each binder's view cache serves a single row
     * view.
     */
    private fun createBinder(type: BroadcastMessageContentType): TeamMessageContentViewBinder {
        return when (type) {
            BroadcastMessageContentType.TEXT -> TeamMessageTextContentBinder()
            BroadcastMessageContentType.IMAGE -> TeamMessageImageContentBinder()
            BroadcastMessageContentType.UNKNOWN -> TeamMessageUnknownContentBinder()
        }
    }

    fun addMessage(message: BroadcastUIMessage): Boolean {
        // Duplicates are detected with equals on BroadcastUIMessage. Returning false tells the
        // caller that nothing was inserted.
        if (list.contains(message)) {
            return false
        }
        // The newest message goes to index 0, and notifyItemInserted(0) updates only that row.
        list.add(0, message)
        notifyItemInserted(0)
        return true
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value must map back through fromValue in onCreateViewHolder, so that a holder always
        // pairs with the binder for its type.
        return list[position].message.type.value
    }

    /**
     * Replacing the whole list is why a full notifyDataSetChanged is used here instead of per-item
     * notifications.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(messages: List<BroadcastUIMessage>) {
        list.clear()
        list.addAll(messages)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TeamMessagesViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMessagesViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.gnet_dialog_team_msg_item, parent, false)
        return TeamMessagesViewHolder(
                v, createBinder(BroadcastMessageContentType.fromValue(viewType)), clickListener
        )
    }

    /**
     * The binder is nullable, although createBinder always returns one.
     */
    class TeamMessagesViewHolder(
            itemView: View,
            private val contentViewBinder: TeamMessageContentViewBinder?,
            private val clickListener: TeamMessageContentViewClickListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvFrom: TextView = itemView.findViewById(R.id.tv_from)
        private val flContent: FrameLayout = itemView.findViewById(R.id.fl_content)

        /**
         * The binder's layout is inflated here in init rather than in bind, so it is built once
         * per holder and not on each rebind.
         */
        init {
            contentViewBinder?.let {
                LayoutInflater.from(itemView.context).inflate(it.layoutId, flContent)
            }
        }

        fun bind(message: BroadcastUIMessage) {
            val context = itemView.context
            val user = message.user

            // Host takes precedence over joint host, so a user flagged as both gets the host
            // label. Other users get an empty role.
            val roleName = when {
                user.isMaster -> context.getString(R.string.gnet_user_list_host)

                user.isJointHost -> {
                    val roleName = context.getString(R.string.gnet_user_list_joint_host_perfix)
                    roleName.replaceJointHostRoleNameIfNeeded()
                }

                else -> ""
            }

            val displayTime = TeamMessagesTimeFormatter.getDisplayTime(context, message.message.timestamp)

            // A null user name becomes an empty string before formatting.
            val name = user.userName ?: ""
            tvFrom.text = TeamMessageFormatUtil.formatMsgFrom(context, name, roleName, displayTime)

            contentViewBinder?.bindView(flContent, message.message, clickListener)
        }
    }
}
