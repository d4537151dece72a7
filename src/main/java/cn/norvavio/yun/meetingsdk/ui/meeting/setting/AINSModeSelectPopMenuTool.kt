/*
 * Builds and shows a popup list of selectable items anchored to a view. createUserPopMenu sets the
 * layout gravity and creates a CommonPopupWindow whose initView binds the ListView to a
 * CaptionItemAdapter over configs, and whose initEvent forwards taps to the listener and then
 * dismisses the window. showPopUpMenu only works after createUserPopMenu has built the window,
 * since it returns silently while window is null. The adapter shows each item's title and marks
 * selected items with a check view.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.setting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.CommonSelectBottomDialog.OnItemClickListener
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.CommonSelectBottomDialog.SelectItemData

/**
 * configs supplies both the rendered rows and the item passed back on click, so a clicked position
 * indexes the same list the adapter shows.
 */
class AINSModeSelectPopMenuTool(private val configs: List<SelectItemData>, activity: Activity,private val onItemClickListener: OnItemClickListener?): PopMenuToolBase(activity){
    /**
     * Assigned in initView; initEvent dereferences it with !!, so it throws if initEvent runs
     * before initView.
     */
    private var dataList: ListView? = null

    fun createUserPopMenu(): AINSModeSelectPopMenuTool {
        // Without an activity no window is built, so later showPopUpMenu calls do nothing.
        if (activity == null) return this
        layoutGravity = LayoutGravity(129)
        layoutGravity.setHoriGravity(256)
        layoutGravity.setVertGravity(128)

        val layoutResId = MeetingSdkResources.layout.meetingsdk_userlist_popup_list

        window = object : CommonPopupWindow(activity, layoutResId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            override fun initEvent() {
                dataList!!.setOnItemClickListener { parent, view, position, id ->
                    if (isFastClick()) return@setOnItemClickListener
                    // Reports the tapped index with its SelectItemData; the popup is closed
                    // whether or not a listener was given.
                    onItemClickListener?.onItemOnClick(position, configs[position])
                    window!!.popupWindow.dismiss()
                }
            }

            override fun initView() {
                dataList = contentView.findViewById<View>(MeetingSdkResources.id.data_list) as ListView
                dataList!!.setAdapter(CaptionItemAdapter(configs))
            }

            override fun initWindow() {
                super.initWindow()
                popupWindow.setOnDismissListener { }
            }
        }
        return this
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun showPopUpMenu(destView: View?, isLand: Boolean) {
        if (window == null || destView == null) {
            return
        }
        // Returns if the base class's layoutGravity is null; the local val keeps the non-null type
        // for the call.
        val layoutGravity = layoutGravity ?: return
        window!!.showBashOfAnchor(destView, layoutGravity, 0, 0, isLand)
    }

    /**
     * Declared inner so getView can read the enclosing tool's activity for inflation.
     */
    inner class CaptionItemAdapter(private val configs:List<SelectItemData>) : BaseAdapter() {
        override fun getCount(): Int {
            return configs.size
        }

        override fun getItem(position: Int): SelectItemData {
            return configs[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView: View? = convertView
            // Returns no row view when the activity is gone, so the inflater below always has a
            // context.
            if (activity == null) {
                return null
            }
            val holder: cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder
            // Rows are recycled: a fresh view gets a MenuViewHolder stored in its tag, and a
            // reused view reads it back, so the findViewById lookups run once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(MeetingSdkResources.layout.meetingsdk_common_item_popup_list, null)
                holder = cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder()
                holder.checkedView = convertView!!.findViewById(MeetingSdkResources.id.iv_checked)
                holder.textView = convertView.findViewById<View>(MeetingSdkResources.id.item_text) as TextView
                holder.subTextView = convertView.findViewById(MeetingSdkResources.id.item_sub_text)
                holder.space = convertView.findViewById(MeetingSdkResources.id.space)
                convertView.setTag(holder)
            } else {
                holder = convertView.getTag() as cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder
            }
            val config: SelectItemData = getItem(position)
            holder.textView.setText(config.title)
            // INVISIBLE rather than GONE keeps the check's space, so titles stay aligned whether
            // or not a row is selected.
            if (config.isSelect){
                holder.checkedView.visibility = View.VISIBLE
            }else{
                holder.checkedView.visibility = View.INVISIBLE
            }
            return convertView
        }
    }

}
