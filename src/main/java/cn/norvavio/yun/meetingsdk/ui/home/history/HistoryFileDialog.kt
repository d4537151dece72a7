/*
 * Shows a bottom sheet that lists a meeting's recordings and files, built either from one history
 * item or from a ready-made list. onViewCreated fills listData, stores its size, and only then
 * calls initData, which sets the count title and creates HistoryFileDialogAdapter over that same
 * list. The adapter tags each row with its position and sends clicks back to onClick here, which
 * uses that tag as an index into listData. Tapping an entry that has a URL opens it through the
 * fragment callback and closes the sheet.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.common.base.BasePadBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryDialogBusItemBean
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

class HistoryFileDialog(
    data: HistoryItemBusBean?,
    datas: List<HistoryDialogBusItemBean>?,
    callBack: IWebMeetingCallback,
    fragmentCallback: IFragmentCallback,
    type: Int = 0
) :
    BasePadBottomSheetDialogFragment(R.layout.meetingsdk_history_dialog_layout),
    View.OnClickListener {

    private var mData: HistoryItemBusBean? = data
    private var date: String = ""

    /**
     * Chooses what is read from mData: 1 takes only records, 2 takes only files, and any other
     * value (0 by default) takes records followed by files.
     */
    private var mType = type
    private val listData = mutableListOf<HistoryDialogBusItemBean>()

    /**
     * Read only when mData is null.
     */
    private var mDatas: List<HistoryDialogBusItemBean>? = datas

    private var mTitle: TextView? = null
    private var mList: RecyclerView? = null
    private var mAdapter: HistoryFileDialogAdapter? = null

    private var mIVClose: ImageView? = null

    private var mCallBack = callBack
    private var mFCB = fragmentCallback

    /**
     * Item count shown in the title; it stays 0 until onViewCreated has filled listData.
     */
    private var mSize = 0

    override fun initData() {
        mTitle?.text = activity?.getString(R.string.meetingsdk_meeting_files_count, mSize.toString())

        activity?.let {
            // The adapter receives listData itself rather than a copy, so the positions bound in
            // rows match the indexes used in onClick.
            mAdapter = HistoryFileDialogAdapter(it, listData, this, mCallBack)
            mList?.adapter = mAdapter
        }
    }

    override fun initView(rootView: View) {
        mTitle = rootView.findViewById(R.id.tv_title)
        mList = rootView.findViewById(R.id.rc_body)
        activity?.let { mList?.layoutManager = LinearLayoutManager(it) }
        mIVClose = rootView.findViewById(R.id.iv_close)
        mIVClose?.setOnClickListener { dismissSafe() }
    }

    override fun onClick(v: View?) {
        v?.let { item ->
            if (item.id == R.id.rl_item) {
                val itemPostion = item.tag
                // The tag holds the adapter position that onBindViewHolder stored on the row.
                val iPos = itemPostion as Int
                val bean = listData[iPos]

                // Entries with a null or empty url do nothing and leave the sheet open.
                if (!bean.url.isNullOrEmpty()) {
                    mFCB.showWebFragment(EntryUrlBuilder.build(bean.url), true, bean.fileName)
                    dismissSafe()
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData?.let {
            when (mType) {
                1 -> {
                    val records = HistoryDialogBusItemBean.transRecord(it)
                    if (null != records && records.size > 0) {
                        listData.addAll(records)
                    }
                }
                2 -> {
                    val files = HistoryDialogBusItemBean.transFile(it)
                    if (null != files && files.size > 0) {
                        listData.addAll(files)
                    }
                }
                else -> {
                    val records = HistoryDialogBusItemBean.transRecord(it)
                    if (null != records && records.size > 0) {
                        listData.addAll(records)
                    }
                    val files = HistoryDialogBusItemBean.transFile(it)
                    if (null != files && files.size > 0) {
                        listData.addAll(files)
                    }
                }
            }
            mData?.let {
                // startTime is multiplied by 1000 because the formatter takes milliseconds, as the
                // currentTimeMillis branch shows; a startTime of 60 becomes 60000.
                date = MeetingCldrDateTimeUtil.format(
                    it.startTime * 1000,
                    MeetingDateSkeleton.SHORT_DATE
                )
            }
        } ?: mDatas?.let {
            listData.addAll(it)
            date = MeetingCldrDateTimeUtil.format(
                System.currentTimeMillis(),
                MeetingDateSkeleton.SHORT_DATE
            )
        }
        mSize = listData.size
        // initData must run after listData is filled, because the title count and the adapter are
        // both built from it at this point.
        initData()
    }

    companion object {
        const val TAG = "HistoryFileDialog"
    }
}
