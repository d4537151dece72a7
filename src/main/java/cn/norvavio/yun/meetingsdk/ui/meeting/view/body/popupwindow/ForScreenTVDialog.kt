/*
 * A dialog that lists meeting users as candidate display devices, lets the user tap one, and on
 * confirm asks the meeting engine to show content on it. Assigning `engine` wires two observers to
 * the engine's lifecycle owner: user-update events add or remove rows, and the linked-TV list
 * replaces the rows wholesale. The `data` and `selectedItem` setters push each value into the
 * adapter, so tap handling, `getResult` and the update handlers all work through the adapter's
 * view of the list. Views exist only after `createView` runs, so the room label stays null until
 * then.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow.adapter.ForScreenChooseTVAdapter

class ForScreenTVDialog(context: Context) : CommonBaseDialog<MeetingUserBean>(context) {
    private lateinit var rootView: View
    private lateinit var listView: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var btConfirm: Button
    private lateinit var btCancel: Button
    private var tvMeetingRoom: TextView? = null
    private val adapter by lazy { ForScreenChooseTVAdapter(context) }

    /**
     * The setter also writes the value into the adapter, which is where `getResult` reads the
     * selection back from.
     */
    var selectedItem: MeetingUserBean? = null
        set(value) {
            field = value
            adapter.selectedItem = value
        }
    var data: MutableList<MeetingUserBean>? = null
        set(value) {
            field = value
            adapter.data = value
        }

    /**
     * Observers are registered only when the engine and its `viewLifecycleOwner` are non-null; a
     * null engine is stored but nothing is observed.
     */
    var engine: IMeetingEngine? = null
        set(value) {
            field = value
            val owner = value?.viewLifecycleOwner ?: return
            DataEngine.dataHelper.observeUserUpdate(owner, Observer {
                val userEntity = it?.data ?: return@Observer
                // Events for users whose `userType` is not 0 are ignored.
                if (userEntity.userType != 0) {
                    return@Observer
                }
                if (it.event == "update.user") {
                    // 16 is matched exactly while 0x20 is tested as a bit. For example, an update
                    // type of 48 fails the first check (48 != 16) but passes the second (48 and 32
                    // = 32).
                    if (userEntity.itemUpdateType == 16) {
                        this.onMultiDeviceAdd(userEntity.userId)
                    }
                    if (userEntity.itemUpdateType and 0x20 != 0) {
                        // A removal is acted on only when the user can no longer be looked up by
                        // id.
                        val user = DataEngine.dataHelper.getSourceUserByUserId(userEntity.userId)
                        if (user == null) {
                            this.onMultiDeviceDelete(userEntity.userId)
                        }
                    }
                } else if (it.event == "delete.user") {
                    // A deleted user is matched by its meeting room id, not its user id.
                    this.onMeetingRoomDeviceDelete(userEntity.meetingRoomId)
                }
            })
            value?.meetingVM?.observeLinkTvList(owner, Observer {
                // A null or empty TV list leaves nothing to choose from, so the rows are cleared
                // and the dialog closes.
                if (it.isNullOrEmpty()) {
                    data = mutableListOf()
                    dismiss()
                } else {
                    data = it as MutableList<MeetingUserBean>
                }
            })
        }

    var selectedUser: IRecyclerItemType? = null
    var roomInfo: MeetingRoomDeviceInfo.Room? = null
        set(value) {
            // The label is updated before the field is stored; if the view isn't built yet, the
            // name is not shown.
            setRoomName(value?.name)
            field = value
        }

    init {
        // On a pad the dialog is centered, 320dp wide and sized to its content; otherwise it is
        // anchored to the bottom.
        setDialogParams(DialogParams<MeetingUserBean>().setIsCustomLayout(true).setLayoutOpinion(
            if (MeetingSDKApp.getInstance().isPad) {
                BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(context, 320F), ViewGroup.LayoutParams.WRAP_CONTENT, false)
            } else {
                BaseDialog.LayoutOpinion(Gravity.BOTTOM, false)
            }))
    }

    /**
     * If any row shares the deleted room id, the whole list is cleared, not just that room's rows,
     * a toast is shown and the dialog closes. With no match, nothing happens.
     */
    private fun onMeetingRoomDeviceDelete(meetingRoomId: Long) {
        val index = data?.indexOfFirst {
            it.meetingRoomId == meetingRoomId
        } ?: -1
        if (index >= 0) {
            data?.clear()
            adapter.notifyDataSetChanged()
            ToastUtil.showCenterToast(
                AppUtil.getString(R.string.meetingsdk_text_068acb)
            )
            dismiss()
        }
    }

    /**
     * A new device is appended only if its id isn't listed yet and some existing row has the same
     * meeting room id. If the rows are in room 7, a user in room 9 is ignored.
     */
    private fun onMultiDeviceAdd(userId: String) {
        val user = DataEngine.dataHelper.getSourceUserByUserId(userId) ?: return
        val meetingRoomId = user.meetingRoomId
        if (data?.find { it.userId == userId } != null) {
            return
        }
        val index = data?.indexOfFirst {
            it.meetingRoomId == meetingRoomId
        } ?: -1
        if (index >= 0) {
            data?.add(user)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the first row with this id is removed, and only that position is notified.
     */
    private fun onMultiDeviceDelete(userId: String) {
        val index = data?.indexOfFirst { it.userId == userId }
        if (index != null && index >= 0) {
            data?.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun setRoomName(roomName: String?) {
        tvMeetingRoom?.text = roomName ?: ""
    }

    override fun createView(context: Context, layoutInflater: LayoutInflater?): View? {
        if (layoutInflater == null) return null
        rootView = layoutInflater.inflate(R.layout.meetingsdk_layer_meeting_bottom_pop_base, null)
        listView = rootView.findViewById(R.id.lv_content)
        listView.adapter = adapter
        listView.addOnItemTouchListener(
            RecyclerItemClickListener(listView,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val adapter = this@ForScreenTVDialog.adapter
                        // Taps at positions outside the current list are dropped.
                        if (adapter.data.isNullOrEmpty()) {
                            return
                        }
                        if (position > adapter.data.size - 1 || position < 0) {
                            return
                        }
                        this@ForScreenTVDialog.selectedItem = adapter.data[position] as MeetingUserBean
                    }

                    override fun onItemLongClick(view: View, position: Int) {
                    }
                }))
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvTitle.visibility = View.VISIBLE
        tvTitle.text =
            context.getString(R.string.meetingsdk_multi_device_choose_display_device)
        btConfirm = rootView.findViewById(R.id.bt_confirm)
        btCancel = rootView.findViewById(R.id.bt_cancel)
        btConfirm.setOnClickListener {
            // `selectedUser` is passed as the caller set it; if no row was tapped, the device id
            // passed is null.
            engine?.showContentForScreen(selectedUser, selectedItem?.userId)
            dismiss()
        }
        btCancel.setOnClickListener {
            dismiss()
        }

        // The close icon is only wired up on a pad.
        if (MeetingSDKApp.getInstance().isPad) {
            rootView.findViewById<View>(R.id.iv_cancel).setOnClickListener {
                dismiss()
            }
        }
        tvMeetingRoom = rootView.findViewById(R.id.tv_meetingroom_name)
        return rootView
    }

    /**
     * Returns the adapter's selection, which follows the `selectedItem` setter and row taps.
     */
    override fun getResult(): MeetingUserBean? {
        return adapter.selectedItem
    }
}
