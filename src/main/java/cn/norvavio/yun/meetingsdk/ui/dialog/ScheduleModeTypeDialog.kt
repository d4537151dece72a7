/*
 * Shows a bottom sheet that lists scope choices for editing a scheduled meeting and reports the
 * tapped choice to a listener. onCreateView first takes the forbid flag back from any saved state,
 * then inflates the layout and calls initView. initView builds a ScheduleAdapter whose fixed rows
 * depend on that flag, and each row is tagged with its mode number. A tap reads that tag and calls
 * onSelect for 1 to 3 or onCancel for 4, then dismisses the sheet. The flag is written to the
 * saved state, so a recreated sheet lists the same rows.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 定时会议选择类型的弹框
 */
class ScheduleModeTypeDialog(private var mIsForbidEditFollow: Boolean):BottomSheetDialogFragment() {
    private var rootView: View?=null
    private var bodyRL:RecyclerView?=null
    private var adapter:ScheduleAdapter? =null
    /**
     * Set by the caller; if it is null, a tap still dismisses the sheet but reports nothing.
     */
    var listener:ModeTypeListener? =null

    // For the system's recreation after rotation or process restore; onCreateView then takes
    // the flag back from the saved state.
    constructor() : this(false)

    interface ModeTypeListener{
        fun onSelect(modeType:Int)
        fun onCancel()
    }

    /**
     * Pairs the numeric code sent to the listener with the label shown in its row.
     */
    data class ScheduleModeType(var modeType: Int, var modeName: String)

    @Suppress("DEPRECATION")
    class ScheduleAdapter(
        var context: android.content.Context,
        mIsForbidEditFollow: Boolean,
        var clickListener: View.OnClickListener?
    ): RecyclerView.Adapter<ScheduleAdapter.ViewHolder>(){
        var dataList:List<ScheduleModeType>? = null

        init {
            LogUtil.d("ScheduleAdapter","mIsForbidEditFollow = $mIsForbidEditFollow")
            // 1: this meeting, 2: follow-up meetings, 3: all meetings, 4: cancel
            dataList = if (mIsForbidEditFollow) {
                mutableListOf(
                    ScheduleModeType(
                        1,
                        context.getString(R_2.string.meetingsdk_this_meeting)?:""
                    ),
                    ScheduleModeType(
                        3,
                        context.getString(R_2.string.meetingsdk_all_meetings)?:""
                    ),
                    ScheduleModeType(4, context.getString(
                        cn.norvavio.yun.meetingbase.R_2.string.meetingbase_public_cancel)?:"")
                )
            } else {
                mutableListOf(
                    ScheduleModeType(
                        1,
                        context.getString(R_2.string.meetingsdk_this_meeting) ?: ""
                    ),
                    ScheduleModeType(
                        2,
                        context.getString(R_2.string.meetingsdk_follow_up_meeting) ?: ""
                    ),
                    ScheduleModeType(
                        3,
                        context.getString(R_2.string.meetingsdk_all_meetings) ?: ""
                    ),
                    ScheduleModeType(4, context.getString(
                        cn.norvavio.yun.meetingbase.R_2.string.meetingbase_public_cancel) ?: "")
                )
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position:Int){
            val item = getItem(position)
            item?.let {
                // Both the row and its title carry the mode number, but only the row gets the
                // click listener, so the tag read on a tap comes from the row.
                holder.item?.tag = it.modeType
                holder.item?.setOnClickListener(clickListener)
                holder.title?.tag = it.modeType
                holder.title?.text = it.modeName
            }
        }

        override fun onCreateViewHolder(
            parent: android.view.ViewGroup,
            viewType: Int
        ): ViewHolder {
            val itemView = android.view.LayoutInflater.from(context).inflate(R_2.layout.dialog_shedule_mode_type_item, null)
            return ViewHolder(itemView)
        }

        fun getItem(position: Int):ScheduleModeType?{
            // Returns null when the list is missing or the position is at or past its end. For
            // example, position 3 with the three-row list gives null, and that row is left
            // unbound.
            if(dataList!=null && dataList?.size!! >position) {
                return dataList!![position]
            }
            return null
        }

        override fun getItemCount(): Int {
            // With no list, the count is 0 and the sheet shows no rows.
            return dataList?.size?:0
        }

        class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
            var item: RelativeLayout? = null
            var title: TextView? = null

            init {
                item = itemView.findViewById(R_2.id.rl_item)
                title = itemView.findViewById(R_2.id.tv_title)
            }
        }
    }

    private fun initView(){
        // Needs rootView to be inflated already; onCreateView calls this right after inflating.
        bodyRL = rootView?.findViewById(R_2.id.rl_body)
        bodyRL?.layoutManager = LinearLayoutManager(context)
        // The adapter is only built while the fragment has a context; otherwise the list stays
        // empty.
        context?.let {
            adapter = ScheduleAdapter(it,mIsForbidEditFollow, { view ->
                val modeType: Int = view?.tag as Int
                when (modeType) {
                    1 -> listener?.onSelect(1)
                    2 -> listener?.onSelect(2)
                    3 -> listener?.onSelect(3)
                    4 -> listener?.onCancel()
                    else -> {
                    }
                }
                // Runs after every tap, including codes that match no branch.
                dismiss()
            })
            bodyRL?.adapter = adapter
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read back in onCreateView.
        outState.putBoolean("isForbidEditFollow", mIsForbidEditFollow)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is restored before initView runs, because the adapter picks its rows from it.
        if (savedInstanceState != null) {
            mIsForbidEditFollow = savedInstanceState.getBoolean("isForbidEditFollow")
        }
        rootView = inflater.inflate(R_2.layout.dialog_schedule_mode_type,container)
        initView()
        return rootView
    }
}
