/*
 * Builds and shows a popup list of caption language options anchored to a view, marking the row at
 * `index` with a check icon and passing the tapped language to an optional listener.
 * `createUserPopMenu` must run first. It sets the layout gravity and creates the window, whose
 * `initView` binds the list to an adapter over `configs` and whose `initEvent` wires item clicks.
 * `showPopUpMenu` then displays that window next to an anchor. A click is ignored while
 * `isFastClick` is true. Otherwise the listener receives the position and its language and the
 * popup is dismissed.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout

import cn.norvavio.yun.meeting.common.captions.bean.TranscriptLangConfig
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder

/**
 * `configs` is shared by the adapter and the click handler, so a row position always indexes the
 * same language. `index` is the row drawn as checked. The listener may be null, in which case a
 * click only dismisses the popup.
 */
class CaptionsPopMenuTool(
    private val configs: MutableList<TranscriptLangConfig.Language>,
    private val index: Int,
    activity: Activity,
    private val onItemClickListener: CaptionsConfigSelectBottomDialog.OnItemClickListener?,
) : PopMenuToolBase(activity) {
    /**
     * Assigned in `initView`. `initEvent` dereferences it with `!!`, so it must already be
     * assigned when click wiring runs.
     */
    private var dataList: ListView? = null

    fun createUserPopMenu(): CaptionsPopMenuTool {
        // Without an activity no window is created here, so a following `showPopUpMenu` finds no
        // window of its own making and shows nothing.
        if (activity == null) {
            return this
        }
        layoutGravity = LayoutGravity(129)
        layoutGravity!!.setHoriGravity(256)
        layoutGravity!!.setVertGravity(128)
        window = object : CommonPopupWindow(
            activity, MeetingSdkResources.layout.meetingsdk_userlist_popup_list,
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ) {
            override fun initEvent() {
                dataList!!.onItemClickListener =
                    OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                        if (isFastClick) {
                            return@OnItemClickListener
                        }
                        // The adapter is built over this same list, so `configs[position]` is
                        // exactly the language of the tapped row.
                        onItemClickListener?.onItemOnClick(position, configs[position])
                        window!!.popupWindow!!.dismiss()
                    }
            }

            override fun initView() {
                val view = contentView
                dataList = view.findViewById(MeetingSdkResources.id.data_list)
                // The adapter holds the same mutable list rather than a snapshot.
                dataList!!.adapter = CaptionItemAdapter(configs)
            }

            override fun initWindow() {
                super.initWindow()
                popupWindow!!.setOnDismissListener { }
            }
        }
        return this
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Does nothing when the anchor is null or when `createUserPopMenu` left no window or gravity
     * set; `isLand` is passed straight through to the window.
     */
    fun showPopUpMenu(destView: View?, isLand: Boolean) {
        if (window != null && destView != null) {
            if (layoutGravity == null) {
                return
            }
            window!!.showBashOfAnchor(destView, layoutGravity, 0, 0, isLand)
        }
    }

    /**
     * Declared inner so that rows can read the outer `activity` and the checked `index`.
     */
    inner class CaptionItemAdapter(private val configs: MutableList<TranscriptLangConfig.Language>) :
        BaseAdapter() {
        override fun getItem(position: Int): TranscriptLangConfig.Language {
            return configs[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return configs.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            if (activity == null) {
                return null
            }

            val holder: MenuViewHolder
            // Standard view recycling: a holder is built once per inflated row, stored in the tag
            // and reused when the list hands the row back.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                    .inflate(MeetingSdkResources.layout.meetingsdk_common_item_popup_list, null)
                holder = MenuViewHolder().apply {
                    checkedView = convertView!!.findViewById(MeetingSdkResources.id.iv_checked)
                    textView = convertView!!.findViewById(MeetingSdkResources.id.item_text)
                    subTextView = convertView!!.findViewById(MeetingSdkResources.id.item_sub_text)
                    space = convertView!!.findViewById(MeetingSdkResources.id.space)
                }
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MenuViewHolder
            }
            // Only the label and the check state are refreshed per row, so a recycled row shows
            // the new position's values.
            val config = getItem(position)
            holder.textView.text = config.label
            // With index 2, row 2 shows the check and every other row hides it. INVISIBLE keeps
            // its space, so labels stay aligned.
            if (position == index) {
                holder.checkedView.visibility = View.VISIBLE
            } else {
                holder.checkedView.visibility = View.INVISIBLE
            }
            return convertView
        }
    }
}
