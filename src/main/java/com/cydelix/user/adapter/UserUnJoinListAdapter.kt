/*
 * Backs a RecyclerView list of meeting invitees, each row with a phone call button and a client
 * call button. The adapter is the one click listener for every row. Each row stores its invitee in
 * the button tags, and onClick reads the tag back, sets the invite type and forwards the invitee
 * to OnUserCallClickCallBack.
 */
package com.cydelix.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.tangmeeting.R_2

class UserUnJoinListAdapter : RecyclerView.Adapter<UserUnJoinVH>(), View.OnClickListener {
    /**
     * Null until data is first assigned; getItemCount and getItem treat null as an empty list.
     */
    private var mData: List<MeetingInviteeInfoResp.MeetingInvitee>? = null
    /**
     * When null, a tap still sets inviteType on the item but nothing is notified.
     */
    var userCallClickCallBack: OnUserCallClickCallBack? = null

    var data: List<MeetingInviteeInfoResp.MeetingInvitee>?
        get() = mData
        set(data) {
            // Copying into a fresh list means later changes to the caller's list are not seen
            // here; null becomes an empty list, so the getter is non-null after any assignment.
            val temp = mutableListOf<MeetingInviteeInfoResp.MeetingInvitee>()
            if (null != data) {
                temp.addAll(data)
            }
            this.mData = temp
            notifyDataSetChanged()
        }

    fun getItem(position: Int): MeetingInviteeInfoResp.MeetingInvitee? {
        // Out-of-range positions give null instead of throwing, e.g. position 3 on a 3-item list.
        return if (null != mData && position >= 0 && position <= mData!!.size - 1) {
            mData!![position]
        } else null
    }

    override fun getItemCount(): Int {
        return if (null != mData) {
            mData!!.size
        } else 0
    }

    override fun onClick(v: View?) {
        var item: MeetingInviteeInfoResp.MeetingInvitee? = null
        val tag = v?.tag
        // The tag is set by UserUnJoinVH.bindData; a view without an invitee tag is ignored.
        if (tag is MeetingInviteeInfoResp.MeetingInvitee) {
            item = tag
        }
        if (item == null) {
            return
        }
        // inviteType is written onto the same invitee object held in the data list, so it stays on
        // that item after the callback.
        when (v!!.id) {
            R_2.id.gnet_call_phone_layout -> {
                item.inviteType = MeetingInviteeInfoResp.MeetingInvitee.InviteType.PHONE
                userCallClickCallBack?.onUserCallPhoneClick(item)
            }
            R_2.id.gnet_call_client_layout -> {
                item.inviteType = MeetingInviteeInfoResp.MeetingInvitee.InviteType.CLIENT
                userCallClickCallBack?.onUserCallClientClick(item)
            }
        }
    }

    override fun onBindViewHolder(holder: UserUnJoinVH, position: Int) {
        holder.bindData(getItem(holder.layoutPosition))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserUnJoinVH {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_user_unjoin_list_item, parent, false)
        val vh = UserUnJoinVH(view)
        // Every row shares this adapter as its listener, and onClick tells the two buttons apart
        // by view id.
        vh.setCallPhoneClickListener(this)
        vh.setCallClientClickListener(this)
        return vh
    }

    interface OnUserCallClickCallBack {
        fun onUserCallPhoneClick(user: MeetingInviteeInfoResp.MeetingInvitee)
        fun onUserCallClientClick(user: MeetingInviteeInfoResp.MeetingInvitee)
    }
}
