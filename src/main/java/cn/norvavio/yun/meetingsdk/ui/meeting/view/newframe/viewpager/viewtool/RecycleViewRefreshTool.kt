/*
 * Translates member join, leave and update callbacks into calls on the member grid adapter, adding
 * an item when the adapter does not hold it yet and updating it when it does. Every operation
 * silently does nothing when the adapter is null. Joined members are looked up by unique key
 * through findCombUser, which yields a position and an update type, while unjoined members are
 * looked up with getItemPosition. Update types for joined members flow through refreshUserView,
 * which picks a sorting or a plain item change from the low bit.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool

import android.util.Log

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack

class RecycleViewRefreshTool(var adapter: MemberGridAdapter2?) : MeetingUserUpdateCallBlack {


    /**
     * The update type also travels as the change payload; for example type 3 (binary 11) goes to
     * notifyItemChangedSortWith, while type 2 (binary 10) goes to plain notifyItemChanged.
     */
    fun refreshUserView(findUserBean: MeetingDataBase.FindUserBean, from: String) {
        Log.d(TAG, "refreshUserView() : $findUserBean, from $from")
        val itemUpdateType = findUserBean.itemUpdateType
        // bit 1 of the update type requests a re-sort
        if (itemUpdateType and 1 != 0) {
            adapter?.notifyItemChangedSortWith(findUserBean.position, itemUpdateType)
        } else {
            adapter?.notifyItemChanged(findUserBean.position, itemUpdateType)
        }
    }

    override fun addJoinedMember(meetingUser: CombUser?) {
        if (meetingUser == null) {
            return
        }
        val memberGridAdapter2 = adapter ?: return
        val position = memberGridAdapter2.indexOf(meetingUser)
        if (position >= 0) {
            //存在数据,就更新他
            Log.d(TAG, "memberGridAdapter2 exist user，update it :${meetingUser.name}")
            // Int.MAX_VALUE has every non-sign bit set, so it includes the low bit that
            // refreshUserView treats as a re-sort request.
            memberGridAdapter2.notifyItemChangedSortWith(
                position,
                Int.MAX_VALUE
            )
        } else {
            Log.d(TAG, "memberGridAdapter2 not exist user，add it :${meetingUser.name}")
            //不存放数据,就设置他
            memberGridAdapter2.addMeetingUserItem(meetingUser, TAG)
        }
    }

    override fun addUnJoinedMember(data: MeetingUnjoinedUser?) {
        val memberAdapter = adapter

        // A null adapter maps to -1 and takes the add branch, but the safe call then skips
        // addItem; a null data value is passed through unchecked.
        val p = memberAdapter?.getItemPosition(data) ?: -1
        if (p < 0) {
            LogUtil.d(TAG, "addUnJoinedMember, add user: ${data?.shortName}")
            memberAdapter?.addItem(data)
        } else {
            LogUtil.d(TAG, "addUnJoinedMember, update user: ${data?.shortName}")
            memberAdapter?.updateItem(data)
        }
    }

    override fun deleteJoinedMember(uniqueId: String) {
        val findCombUser = adapter?.findCombUser(uniqueId)
        // An entry without a linkDeviceUser is left in the list, even when it is found.
        if (findCombUser == null || findCombUser.linkDeviceUser == null) {
            return
        }
        adapter?.removeItem(findCombUser.position, TAG)
    }

    override fun deleteUnJoinedMember(uniqueId: String) {
        // A fresh object built from the id is used both for the lookup and for removeItem, so a
        // match depends on how the adapter compares items.
        val data = MeetingUnjoinedUser.createFromWS(uniqueId)
        val indexOf = adapter?.getItemPosition(data) ?: -1
        if (indexOf == -1) {
            return
        }
        adapter?.removeItem(data, TAG)
    }

    override fun refreshListSortWith() {
    }

    /**
     * 会议用户列表更新
     * */
    override fun updateMeetingMemberList(list: MutableList<CombUser?>?) {
        adapter?.let {
            list?.let { membersList ->
                it.addAllData(membersList, true, false)
            }
            // Runs even when the list is null, redrawing whatever the adapter already holds.
            it.notifyDataSetChanged()
        }
    }

    override fun updateMeetingUnJoinedMemberList(unjoins: List<MeetingUnjoinedUser>?) {
        if (adapter == null) {
            return
        }
        // A null or empty list skips the merge, but the full redraw below still happens.
        if (unjoins != null && unjoins.isNotEmpty()) {
            adapter?.addUnJoinedData(unjoins, false)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 给定类型,更新指定位置的对象
     * */
    override fun updateJoinedMember(itemUpdateType: Int, meetingUser: CombUser?) {
        meetingUser?.let {
            adapter?.let { adapter ->
                val findUserBean = adapter.findCombUser(it.combUserUniqueKey)
                if (findUserBean != null) {
                    // The caller's type overwrites the stored one so that it decides between the
                    // sorting and the plain refresh.
                    findUserBean.itemUpdateType = itemUpdateType
                    refreshUserView(findUserBean, "updateJoinedMember")
                }
            }
        }
    }

    override fun updateUnJoinedMember(itemUpdateType: Int, data: MeetingUnjoinedUser?) {
        val p = adapter?.getItemPosition(data) ?: -1
        if (p != -1) {
            // itemUpdateType is ignored here; the item is redrawn without a payload.
            adapter?.notifyItemChanged(p)
        }
    }


    companion object {
        const val TAG = "RecycleViewRefreshTool"

    }
}
