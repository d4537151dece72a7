/*
 * A full-screen bottom sheet that shows a list of items and lets the user pick exactly one.
 * initView stretches the root to the screen height, sets the optional title and builds the adapter
 * with a row-click handler. A valid click marks only that item as selected in the passed-in list,
 * which is changed in place. It then refreshes the list, hands the whole list to the listener and
 * closes the panel.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.DimensUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectAdapter
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener
import cn.norvavio.yun.meetingsdk.widget.dialog.MeetingBottomSheetDialog

class MeetingRightSelectPanel(
    private val mDataList: List<MeetingBookingSelectItemBean>?,
    private val mListener: MeetingBookingSelectListener?
) : MeetingBottomSheetDialog() {

    private var mRVBody: RecyclerView? = null
    private var mAdapter: MeetingBookingSelectAdapter? = null

    private var mBackIv: View? = null
    private var tvTitle: TextView? = null
    private var mTitle: String? = null


    constructor(
        dataList: List<MeetingBookingSelectItemBean>?,
        listener: MeetingBookingSelectListener?,
        title: String?
    ) : this(dataList, listener) {
        // The title is stored after the primary constructor runs and is applied in initView only
        // when it is non-null; otherwise the layout's own text stays.
        this.mTitle = title
    }

    override fun getLayoutId() = R.layout.meetingsdk_meeting_right_select_panel

    override fun initView(rootView: View) {

        rootView.findViewById<LinearLayout>(R.id.ll_root)?.let {
            // The root's height is set to the screen height so the sheet fills the screen; if the
            // root has no layout params, nothing changes.
            val height = DimensUtil.getScreenHeight(context)
            val layoutParams = it.layoutParams
            if (null != layoutParams) {
                layoutParams.height = height
            }
        }

        tvTitle = rootView.findViewById(R.id.tv_title)
        this.mTitle?.let {
            tvTitle?.let {
                it.text = this.mTitle
            }
        }

        mBackIv = rootView.findViewById(R.id.iv_back)
        mBackIv?.setOnClickListener {
            dismiss()
        }

        mRVBody = rootView.findViewById(R.id.rv_body)
        mRVBody?.layoutManager = LinearLayoutManager(context)
        mAdapter = MeetingBookingSelectAdapter(context, mDataList) {
            it ?: return@MeetingBookingSelectAdapter
            // The tag must be an Int index. A null view, a non-Int tag, or a negative or
            // out-of-range index is ignored, and the panel stays open.
            if (null == it.tag || it.tag !is Int) {
                return@MeetingBookingSelectAdapter
            }

            val index = it.tag as? Int ?: return@MeetingBookingSelectAdapter
            if (index < 0) {
                return@MeetingBookingSelectAdapter
            }

            val dataList = mDataList ?: return@MeetingBookingSelectAdapter
            if (index >= dataList.size) {
                return@MeetingBookingSelectAdapter
            }

            // Example: with 3 items and index 1, the flags become false, true, false.
            for (i in 0 until dataList.size) {
                dataList[i].isSelect = i == index
            }
            mAdapter?.notifyDataSetChanged()
            // The listener receives the same list object with the updated flags, not only the
            // chosen item.
            mListener?.onSelect(mDataList)
            dismiss()
        }
        mRVBody?.adapter = mAdapter
    }

    override fun intData() {
    }

    override fun setView() {
    }

    companion object {
        const val TAG = "MeetingRightSelectPanel"
    }
}
