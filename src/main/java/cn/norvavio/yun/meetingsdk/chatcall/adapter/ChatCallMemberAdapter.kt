/*
 * Keeps the ordered list of call participants behind a RecyclerView and turns list edits into
 * adapter notifications. Every row is inflated from one layout and bound by the single
 * CallParticipantsRectangleItemViewBinder built in init, so the callback given to setItemClick
 * serves all rows. sortData reorders a list by state and passes it to setItemsAndUpdate, which
 * replaces the contents and redraws everything. The other methods edit or refresh one row at a
 * time.
 */
package cn.norvavio.yun.meetingsdk.chatcall.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.iInterface.CommonCallback
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.chatcall.itembind.CallParticipantsRectangleItemViewBinder
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

@Keep
class ChatCallMemberAdapter internal constructor(
    private val context: Context,
    private val mEngine: IMeetingEngine
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned once in init to an empty ArrayList, so the null checks below never find it null. It
     * is the only source for getItemCount and binding.
     */
    private val participantList: MutableList<CombUser>?
    private val viewBinder: CallParticipantsRectangleItemViewBinder?

    fun setItemsAndUpdate(dataList: List<CombUser>?) {
        // A null list is ignored and leaves the rows as they were, while an empty list clears
        // them. The elements are added into participantList, so later changes to the caller's list
        // do not reach the adapter.
        if (dataList == null) return
        participantList!!.clear()
        participantList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addItem(userBean: CombUser) {
        if (participantList != null) {
            participantList.add(userBean)
            notifyItemRangeChanged(participantList.size - 1, 2)
        }
    }

    fun updateItem(userBean: CombUser) {
        if (participantList != null) {
            // The row is found with CombUser equality, not by unique key. A user not in the list
            // changes nothing and sends no notification.
            val index = participantList.indexOf(userBean)
            if (index < 0) return
            participantList[index] = userBean
            notifyItemRangeChanged(index, 2)
        }
    }

    /**
     * Leaves the stored data alone. It finds the first row whose combUserUniqueKey matches and
     * asks RecyclerView to rebind from there, so the row shows whatever that stored CombUser holds
     * at that moment. No match sends nothing.
     */
    fun updateItem(uniqueKey: String) {
        if (participantList != null) {
            for ((index, userBean) in participantList.withIndex()) {
                val userId = userBean.combUserUniqueKey
                if (userId == uniqueKey) {
                    val position = index
                    notifyItemRangeChanged(position, 2)
                    break
                }
            }
        }
    }

    /**
     * Removes only the first row with a matching key. The rows after it shift down one position,
     * which notifyItemRemoved reports. An unknown key changes nothing.
     */
    fun deleteItem(uniqueKey: String) {
        if (participantList != null) {
            var position = -1
            for ((index, userBean) in participantList.withIndex()) {
                if (userBean.combUserUniqueKey == uniqueKey) {
                    position = index
                    break
                }
            }
            if (position >= 0) {
                participantList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return participantList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (viewBinder != null && holder is CallParticipantsRectangleItemViewBinder.CallParticipantsRectangleViewHolder) {
            if (position <= participantList!!.size && position >= 0) {
                viewBinder.onBindViewHolder(holder, participantList[position])
            }
        }
    }

    /**
     * viewType is not read, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewBinder != null) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_pad_call_participant, parent, false)
            viewHolder = CallParticipantsRectangleItemViewBinder.CallParticipantsRectangleViewHolder(view)
        }
        return viewHolder!!
    }

    fun setItemClick(clickCallback: CommonCallback<CombUser>) {
        viewBinder?.clickCallback = clickCallback
    }

    fun sortData(list: List<CombUser>) {
        // The whole sort and the call to setItemsAndUpdate happen inside the block given to
        // ThreadManager.runOnUi.
        ThreadManager.getInstance().runOnUi {
            // Builds the order in passes over list: state 2 first, then 0, 9, 4 and 5, then
            // everyone else, with each group keeping its input order. For example, states [5, 2,
            // 0, 7, 2] for users a to e give b, e, c, a, d.
            val onLineList: MutableList<CombUser> = ArrayList()
            for (userBean in list) {
                if (userBean.state == 2) {
                    onLineList.add(userBean)
                }
            }
            for (userBean in onLineList) {
                Log.d(
                    "VoipCallActivity",
                    "排序前 userName = " + userBean.name + " state = " + userBean.state
                )
            }
            // 拨号
            for (userBean in list) {
                if (userBean.state == 0) {
                    onLineList.add(userBean)
                }
            }
            // 网络差
            for (userBean in list) {
                if (userBean.state == 9) {
                    onLineList.add(userBean)
                }
            }
            // 忙线
            for (userBean in list) {
                if (userBean.state == 4) {
                    onLineList.add(userBean)
                }
            }
            // 拒绝
            for (userBean in list) {
                if (userBean.state == 5) {
                    onLineList.add(userBean)
                }
            }
            // Appends users whose state matched no earlier pass. contains uses CombUser equality,
            // so a user equal to one already placed is skipped here.
            for (userBean in list) {
                if (!onLineList.contains(userBean)) {
                    onLineList.add(userBean)
                }
            }
            setItemsAndUpdate(onLineList)
        }
    }

    init {
        participantList = ArrayList()
        viewBinder = CallParticipantsRectangleItemViewBinder(mEngine)
    }
}
