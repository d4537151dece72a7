/*
 * Turns a list of invite groups, each holding invitees, into rows of an expandable list. Group
 * rows show an expand/collapse icon and a title picked by group type; child rows show an invitee's
 * avatar, name, call status and up to three buttons. Data enters through `groupList`, and every
 * count and lookup method checks bounds against it, so positions outside the list give 0 or null.
 * All three buttons share the click listener passed to the constructor and carry the invitee as
 * their tag, which is how the listener tells which person was tapped.
 */
package com.dalralia.sdk.cydelix.feature.ui

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin

import com.dalralia.sdk.cydelix.R_2
import com.dalralia.sdk.cydelix.feature.QSFeatureManager
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserBeanWarp
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserGroupBean

class CallAdapterNew(private val atx: Activity, private val lis: View.OnClickListener) : BaseExpandableListAdapter() {

    /**
     * Only reassigning the property runs this setter and refreshes the list; changing the held
     * list in place triggers no redraw.
     */
    var groupList: List<QSInviteUserGroupBean>? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(atx)
    }

    /**
     * Rows are recycled, so both branches set clickability and alpha explicitly; otherwise a
     * reused view could keep another row's dimmed state. Disabled buttons stay visible at half
     * opacity. The hang-up button is not touched here.
     */
    private fun applyDisableInvite(data: QSInviteUserBeanWarp, btnCall: TextView, btnDel: TextView) {
        if (data.disable_invite) {
            btnCall.isClickable = false
            btnCall.alpha = 0.5f
            btnDel.isClickable = false
            btnDel.alpha = 0.5f
        } else {
            btnCall.isClickable = true
            btnCall.alpha = 1f
            btnDel.isClickable = true
            btnDel.alpha = 1f
        }
    }

    /**
     * True only for state 0, the state whose row shows the hang-up button alone.
     */
    private fun isCalling(data: QSInviteUserBeanWarp): Boolean {
        return data.state == 0
    }

    /**
     * The id is the position inside the group, so the same id appears in every group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A recycled row is rebound as is; inflation happens only when the list supplies no view.
        if (convertView == null) {
            convertView = inflater.inflate(R_2.layout.cydelix_call_main_item, parent, false)!!
        }
        val ivConteactAvatar = convertView.findViewById<ImageView>(R_2.id.iv_contact_avatar)
        val tvContactName = convertView.findViewById<TextView>(R_2.id.tv_contact_name)
        val tvCallStatus = convertView.findViewById<TextView>(R_2.id.tv_call_status)
        val btnCall = convertView.findViewById<TextView>(R_2.id.btn_call)
        val btnHangUp = convertView.findViewById<TextView>(R_2.id.btn_hang_up)
        val btnDel = convertView.findViewById<TextView>(R_2.id.btn_del)

        val data = getChild(groupPosition, childPosition)
        // `getChild` gives null for out-of-range positions, and then the view is returned without
        // rebinding.
        if (data != null) {
            val manager = SDKFeaturePlugin.getInstance().feature
            // If the plugin has no feature manager, no image is loaded and the avatar view is left
            // as it is.
            if (manager != null) {
                manager.loadImage(atx, data.picture_url, ivConteactAvatar, R_2.drawable.qs_call_def_head)
            }
            // Fallback order: name, then phone number, then blank. For example, an empty name with
            // phone "123" shows "123". The blank case clears text left on a recycled row.
            if (!TextUtils.isEmpty(data.name)) {
                tvContactName.text = data.name
            } else {
                if (!TextUtils.isEmpty(data.phone_num)) {
                    tvContactName.text = data.phone_num
                } else {
                    tvContactName.text = ""
                }
            }
            // state: 0 waiting, 1 no response, 2 refused, 3 connecting, 4 connect failed
            var statusTxt = ""
            // An unlisted state, such as 5, leaves the status text empty.
            when (data.state) {
                0 -> statusTxt = atx.getString(R_2.string.cydelix_unjoin_member_waiting)
                1 -> statusTxt = atx.getString(R_2.string.cydelix_unjoin_member_noresponse)
                2 -> statusTxt = atx.getString(R_2.string.cydelix_unjoin_member_refuse)
                3 -> statusTxt = atx.getString(R_2.string.cydelix_unjoin_member_connecting)
                4 -> statusTxt = atx.getString(R_2.string.cydelix_unjoin_member_connect_failed)
            }
            tvCallStatus.text = statusTxt
            // State 0 gets the normal color; every other state, unknown ones included, gets the
            // error color.
            if (data.state == 0) {
                tvCallStatus.setTextColor(atx.resources.getColor(R_2.color.cydelix_call_text_third))
            } else {
                tvCallStatus.setTextColor(atx.resources.getColor(R_2.color.cydelix_call_text_error))
            }
            // Tags are reset on every bind so that recycled buttons point at the current invitee.
            btnCall.tag = data
            btnHangUp.tag = data
            btnDel.tag = data

            btnDel.setOnClickListener(lis)
            btnCall.setOnClickListener(lis)
            btnHangUp.setOnClickListener(lis)

            // Button visibility by state: state 0 shows only hang-up, and state 3 shows none. For
            // other states, call needs `wps_user_id` > 0, and delete needs a phone number and
            // `QSFeatureManager.allowPhoneCall`. Example: state 2, `wps_user_id` 7 and an empty
            // phone show call only.
            when (data.state) {
                0 -> {
                    btnCall.visibility = View.GONE
                    btnDel.visibility = View.GONE
                    btnHangUp.visibility = View.VISIBLE
                }
                3 -> {
                    btnCall.visibility = View.GONE
                    btnDel.visibility = View.GONE
                    btnHangUp.visibility = View.GONE
                }
                1, 2, 4 -> {
                    if (data.wps_user_id <= 0) {
                        btnCall.visibility = View.GONE
                    } else {
                        btnCall.visibility = View.VISIBLE
                    }
                    if (data.phone_num.isNullOrEmpty() || !QSFeatureManager.allowPhoneCall) {
                        btnDel.visibility = View.GONE
                    } else {
                        btnDel.visibility = View.VISIBLE
                    }
                    btnHangUp.visibility = View.GONE
                    applyDisableInvite(data, btnCall, btnDel)
                }
                else -> {
                    if (data.wps_user_id <= 0) {
                        btnCall.visibility = View.GONE
                    } else {
                        btnCall.visibility = View.VISIBLE
                    }
                    if (data.phone_num.isNullOrEmpty() || !QSFeatureManager.allowPhoneCall) {
                        btnDel.visibility = View.GONE
                    } else {
                        btnDel.visibility = View.VISIBLE
                    }
                    btnHangUp.visibility = View.GONE
                    applyDisableInvite(data, btnCall, btnDel)
                }
            }
        }
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Returns 0 for a null list, an out-of-range group or a group whose `childList` is null.
        if (groupList != null && groupPosition < groupList!!.size) {
            val groupBean = groupList!![groupPosition]
            return groupBean.childList?.size ?: 0
        }
        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): QSInviteUserBeanWarp? {
        if (groupList != null && groupPosition < groupList!!.size) {
            val childList = groupList!![groupPosition].childList
            if (childList != null && childPosition < childList.size) {
                return childList[childPosition]
            }
        }
        return null
    }

    /**
     * Gives null for a null list or an out-of-range position.
     */
    override fun getGroup(groupPosition: Int): QSInviteUserGroupBean? {
        return if (groupList != null && groupPosition < groupList!!.size) {
            groupList!![groupPosition]
        } else null
    }

    override fun getGroupCount(): Int {
        return if (groupList != null) {
            groupList!!.size
        } else 0
    }

    /**
     * Group ids equal their positions.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = inflater.inflate(R_2.layout.cydelix_call_group_item, parent, false)!!
        }

        val groupIv = convertView.findViewById<ImageView>(R_2.id.group_iv)
        // The icon is set on every bind, so a recycled row always matches its current expanded
        // state.
        if (isExpanded) {
            groupIv.setBackgroundResource(R_2.drawable.qs_call_main_expand)
        } else {
            groupIv.setBackgroundResource(R_2.drawable.qs_call_main_up)
        }
        val groupTitle = convertView.findViewById<TextView>(R_2.id.group_title)
        if (groupList != null && groupPosition < groupList!!.size) {
            val bean = groupList!![groupPosition]
            // Type 0 reuses the same "waiting" string as the state-0 status; any other type gets
            // the not-joined title. When the position is out of range, the title keeps its
            // recycled text.
            if (bean.type == 0) {
                groupTitle.text = atx.getString(R_2.string.cydelix_unjoin_member_waiting)
            } else {
                groupTitle.text = atx.getString(R_2.string.cydelix_not_joined_meeting)
            }
        }
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Every invitee row is reported as selectable, whatever its state.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
