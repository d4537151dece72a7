/*
 * Backs a meeting history list in a RecyclerView with sticky date headers, binding each meeting
 * row to its title, start and end times, owner, file and record counts, and a preview area. The
 * preview area shows a thumbnail, a type icon or a count badge, chosen from how many files and
 * records the meeting has. `update` copies `mData` and computes a DiffUtil diff on a private
 * HandlerThread, then posts back to the main looper to swap the contents and dispatch changes.
 * `refresh` and `load` post straight to the main looper, so every change to `mData` and every
 * notify call runs there. Rows and preview icons carry their adapter position as a view tag, so
 * the shared click listener can resolve the row through `getItem`.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.MeetingFileUtils
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordSimpleBean
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.util.TimeUtils
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import java.util.Locale

/**
 * 描述：会议历史列表Adapter
 *
 */
class HistoryListAdapter(
    private var activity: FragmentActivity?, clickListener: View.OnClickListener,
    callBack: IWebMeetingCallback?
) : RecyclerView.Adapter<HistoryListAdapter.ViewHolder>(),
    StickyRecyclerHeadersAdapter<HistoryListAdapter.TitleViewHolder>,
    Handler.Callback {
    /**
     * Shared by the whole row and its icon area; the listener only learns which row was tapped
     * from the position stored in the view's tag.
     */
    private val mListener: View.OnClickListener = clickListener
    var mData: MutableList<HistoryItemBusBean> = mutableListOf()
    /**
     * Runs only the diff work posted by `update`; it is started in `init` before its looper is
     * read.
     */
    private var mHandlerThread: HandlerThread = HandlerThread("HistoryListAdapter")
    /**
     * Every write to `mData` and every notify call is posted here, so they all run on the UI
     * thread in posting order.
     */
    private var mMainHandler = Handler(Looper.getMainLooper())
    private var mHandler: Handler
    private val mCallback: IWebMeetingCallback? = callBack


    /**
     * `start()` must come first: `HandlerThread.getLooper()` returns null on a thread that has not
     * been started, and the handler could not be built without a looper.
     */
    init {
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper, this)
    }


    /**
     * 回调
     */
    interface IHistoryListCB {
        /**
         * Called on the main thread, after `mData` has been replaced and the adapter notified,
         * from both `refresh` and the diff path of `update`; an exception before it means it is
         * not called.
         */
        fun refreshComplete()
    }

    /**
     * 时间转换
     */
    private fun transTime(time: Long): String {
        // Values with fewer than 13 digits are treated as seconds and scaled to milliseconds, so a
        // 10-digit value is multiplied by 1000 and a 13-digit one passes through unchanged; any
        // exception yields an empty string.
        return try {
            val ms = if (time.toString().length < 13) {
                time * 1000
            } else {
                time
            }
            TimeUtils.millis2TimeString(ms)
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * Consecutive rows with the same `titleTag` share one sticky header; an empty list or an
     * out-of-range position yields 0 rather than throwing.
     */
    override fun getHeaderId(position: Int): Long {
        return try {
            if (mData.isEmpty() || mData.size <= position) {
                return 0L
            }
            mData[position].titleTag
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }


    /**
     * Inflated with a null parent, so the layout params declared on the XML root are not applied
     * to the header view.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): TitleViewHolder {
        val view: View = LayoutInflater.from(activity)
            .inflate(R.layout.history_list_title_item, null)
        return TitleViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: TitleViewHolder?, position: Int) {
        if (mData.isEmpty() || position < 0 || position >= mData.size) {
            return
        }

        val item = mData[position]

        // The header text comes from the start time of the row the header library asks about,
        // formatted by the bean's own static `transTime`, not the adapter's private one.
        holder?.title?.text = HistoryItemBusBean.transTime(item.startTime)

        // Only Arabic forces right-to-left; other locales keep the layout's declared direction.
        if ("ar" == Locale.getDefault().language) {
            holder?.itemView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }


    /**
     * Same null-parent inflation as the header, so the row's root layout params from XML are
     * dropped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.history_list_item, null)
        return ViewHolder(view)
    }
    /**
     * 获取文件图标
     */
    private fun getFileIcon(list: List<HistoryItemBusBean.HistoryFileItemBean?>?): Int {
        // Only the first file's name decides the icon; a null or empty list, or an unrecognised
        // type, falls back to the docx drawable.
        var resId =  R.drawable.meetingsdk_docx
        if (list.isNullOrEmpty()) {
            return resId
        }
        val type = MeetingFileUtils.getFileTypeByName(list[0]?.fileName)
        resId = getIconDrawableId(type)
        return resId

    }

    private fun isLock(bean: MeetingRecordSimpleBean?): Boolean{
        // A null bean or any other permission value counts as unlocked.
        return bean?.user_permission_range == "prohibited"
    }


    /**
     * Maps the type code returned by `MeetingFileUtils.getFileTypeByName` to a drawable; every
     * unmapped code gets the docx icon.
     */
    private fun getIconDrawableId(type: Int): Int {
        return when (type) {
            10 -> R.drawable.meetingsdk_kw
            11 -> R.drawable.meetingsdk_otl
            1001 -> R.drawable.meetingsdk_icon_video
            1 -> R.drawable.meetingsdk_ppt
            2 -> R.drawable.meetingsdk_docx
            3 -> R.drawable.meetingsdk_et
            4 -> R.drawable.meetingsdk_pdf
            5 -> R.drawable.meetingsdk_img
            else -> R.drawable.meetingsdk_docx
        }
    }

    /**
     * 获取录制预览图地址，无录制媒体时返回"Summary"
     */
    private fun getRecordFilePreViewUrl(list: List<MeetingRecordSimpleBean?>?): String {
        // Three outcomes: a null or empty list returns "" (not "Summary"); the first record with
        // media returns its thumbnail, or "" if that is null; records without media return
        // "Summary". `setIcon` treats "Summary" as no preview and "" as a preview to load with an
        // empty URL.
        var url = ""
        if (list.isNullOrEmpty()) {
            return url
        }

        for (item in list) {
            if (item?.has_record_media == true) {
                url = item.thumbnail_url ?: ""
                return url
            }
        }
        return "Summary"
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mData.isEmpty() || position < 0 || position >= mData.size) {
            return
        }
        val item = mData[position]


        // The tag is rewritten on every bind because holders are recycled; a stale position would
        // make the listener open the wrong meeting.
        holder.item?.tag = position
        holder.item?.setOnClickListener(mListener)
        holder.title?.text = item.title
        holder.start?.text = transTime(item.startTime)
        holder.end?.text = transTime(item.endTime)
        holder.owner?.text =
            activity?.getString(R.string.meetingsdk_detail_owner) + "：" + item.creatorName
        // Both branches set visibility explicitly, since a recycled holder still carries the state
        // from the row it last showed.
        if (item.fileCount > 0) {
            holder.fileLL?.visibility = View.VISIBLE
            holder.fileTV?.text = "(" + item.fileCount + ")"
        } else {
            holder.fileLL?.visibility = View.GONE
        }
        if (item.recordCount > 0) {
            holder.recordLL?.visibility = View.VISIBLE
            holder.recordTV?.text = "(" + item.recordCount + ")"
        } else {
            holder.recordLL?.visibility = View.GONE
        }


        //设置图标
        setIcon(holder, item, position)

        // The icon area gets the same tag and listener as the row, so taps there reach the same
        // handler with the same position.
        holder.iconRL?.tag = position
        holder.iconRL?.setOnClickListener(mListener)
    }

    /**
     * Hours appear only when non-zero and are not padded; minutes and seconds are always two
     * digits. For example, 3725 gives 1 h, 2 min, 5 s, so "1:02:05"; 59 gives "00:59"; 0 gives
     * "00:00".
     */
    private fun convertSecondsToTime(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        val timeBuilder = StringBuilder()
        if (hours > 0) {
            timeBuilder.append(hours).append(":")
        }
        if (minutes > 0) {
            if (minutes < 10) {
                timeBuilder.append("0").append(minutes).append(":")
            } else {
                timeBuilder.append(minutes).append(":")
            }
        } else timeBuilder.append("00:")

        if (remainingSeconds > 0) {
            if (remainingSeconds < 10) {
                timeBuilder.append("0").append(remainingSeconds)
            } else {
                timeBuilder.append(remainingSeconds)
            }
        } else timeBuilder.append("00")

        return timeBuilder.toString()
    }

    /**
     * 设置列表item页icon
     */
    private fun setIcon(holder: ViewHolder, item: HistoryItemBusBean, position: Int) {
        // Cases: nothing at all; both files and records; files only (one versus several); exactly
        // one record and no files; any remaining mix such as several records and no files. Every
        // branch sets the visibility of the preview, background, type, tips and more views, since
        // recycled holders keep old values.
        holder.ivPreView?.tag = position
        if (item.fileCount == 0 && item.recordCount == 0) {
            holder.ivPreView?.visibility = View.GONE
            holder.ivBg?.visibility = View.VISIBLE
            holder.ivType?.visibility = View.VISIBLE
            holder.ivType?.setImageResource(R.drawable.icon_history_type_no_content)
            holder.llTips?.visibility = View.GONE
            holder.moreIV?.visibility = View.GONE
        } else if (item.fileCount > 0 && item.recordCount > 0) {
            // With both kinds present, a recording thumbnail is shown if one exists; "Summary"
            // falls back to the plain background.
            val recordFileUrl = getRecordFilePreViewUrl(item.recordList)
            if (recordFileUrl == "Summary") {
                holder.ivPreView?.visibility = View.GONE
                holder.ivBg?.visibility = View.VISIBLE
            } else {
                holder.ivPreView?.visibility = View.VISIBLE
                holder.ivBg?.visibility = View.GONE
                if (recordFileUrl.isNotEmpty()) {
                    mCallback?.loadImage(
                        recordFileUrl, holder.ivPreView, 0
                    )
                } else {
                    mCallback?.loadImage(
                        "", holder.ivPreView, 0
                    )
                }
            }

            holder.ivType?.visibility = View.GONE
            holder.llTips?.visibility = View.VISIBLE
            // White text is used over the thumbnail or background here; the files-only branch
            // below uses the secondary text color instead.
            UiModeHelper.setTextColorRes(holder.tvTips, R.color.kd_color_text_white)
            holder.tvTips?.apply {
                // The badge counts files and records together, e.g. 2 files and 3 records show "5"
                // through the `meetingsdk_count` format; with no activity the bare number is used.
                val textCount = (item.fileCount + item.recordCount).toString()
                text = activity?.getString(R.string.meetingsdk_count, textCount) ?: textCount
            }
            holder.ivTips?.setImageResource(R.drawable.icon_history_tips_files)
            holder.moreIV?.visibility = View.VISIBLE
        } else if (item.fileCount > 0 && item.recordCount == 0) {
            holder.ivPreView?.visibility = View.GONE
            holder.ivBg?.visibility = View.VISIBLE
            // A single file shows its type icon without a badge; two or more show the count badge
            // and the more indicator.
            if (item.fileCount == 1) {
                holder.ivType?.visibility = View.VISIBLE
                holder.ivType?.setImageResource(getFileIcon(item.fileItemBeans))
                holder.llTips?.visibility = View.GONE
                holder.moreIV?.visibility = View.GONE
            } else {
                holder.ivType?.visibility = View.GONE
                holder.llTips?.visibility = View.VISIBLE
                holder.ivTips?.setImageResource(R.drawable.icon_history_tips_files)
                UiModeHelper.setTextColorRes(holder.tvTips, R.color.meetingsdk_text_secondary)

                holder.tvTips?.apply {
                    val textCount = (item.fileCount + item.recordCount).toString()
                    text = activity?.getString(
                        R.string.meetingsdk_count, textCount
                    ) ?: textCount
                }
                holder.moreIV?.visibility = View.VISIBLE
            }

        } else if (item.recordCount == 1) {
            val recordFileUrl = getRecordFilePreViewUrl(item.recordList)
            if (recordFileUrl == "Summary") {
                holder.ivPreView?.visibility = View.GONE
                holder.ivBg?.visibility = View.VISIBLE
                holder.ivType?.visibility = View.VISIBLE
                // Only the first record's permission decides the lock icon; an empty list shows
                // the summary icon.
                if(item.recordList.isNotEmpty() && isLock(item.recordList[0])){
                    holder.ivType?.setImageResource(R.drawable.icon_history_type_lock)
                } else{
                    holder.ivType?.setImageResource(R.drawable.icon_history_type_summary)
                }

                holder.llTips?.visibility = View.GONE
                holder.moreIV?.visibility = View.GONE
            } else {
                holder.ivPreView?.visibility = View.VISIBLE
                holder.ivBg?.visibility = View.GONE
                if (recordFileUrl.isNotEmpty()) {
                    mCallback?.loadImage(
                        recordFileUrl, holder.ivPreView, 0
                    )
                } else {
                    mCallback?.loadImage(
                        "", holder.ivPreView, 0
                    )
                }

                holder.ivType?.visibility = View.GONE
                holder.llTips?.visibility = View.VISIBLE
                if(item.recordList.isNotEmpty() && isLock(item.recordList[0])){
                    holder.ivTips?.setImageResource(R.drawable.icon_history_tips_lock)
                } else{
                    holder.ivTips?.setImageResource(R.drawable.icon_history_tips_play)
                }

                // The first record's duration is treated as seconds, e.g. 125 becomes "02:05"; an
                // empty list leaves the tip text blank.
                val timeStr = if (item.recordList?.isNotEmpty() == true) {
                    convertSecondsToTime(item.recordList[0].duration)
                } else {
                    ""
                }
                holder.tvTips?.text = timeStr
                UiModeHelper.setTextColorRes(holder.tvTips, R.color.kd_color_text_white)
                holder.moreIV?.visibility = View.GONE
            }
        } else {
            val recordFileUrl = getRecordFilePreViewUrl(item.recordList)
            if (recordFileUrl == "Summary") {
                holder.ivPreView?.visibility = View.GONE
                holder.ivBg?.visibility = View.VISIBLE
                holder.ivType?.visibility = View.GONE
                holder.llTips?.visibility = View.VISIBLE
                holder.ivTips?.setImageResource(R.drawable.icon_history_tips_files)
                holder.tvTips?.apply {
                    val textCount = (item.fileCount + item.recordCount).toString()
                    text = activity?.getString(
                        R.string.meetingsdk_count, textCount
                    ) ?: textCount
                }
                UiModeHelper.setTextColorRes(holder.tvTips, R.color.kd_color_text_white)
                holder.moreIV?.visibility = View.VISIBLE
            } else {
                holder.ivPreView?.visibility = View.VISIBLE
                holder.ivBg?.visibility = View.GONE
                if (recordFileUrl.isNotEmpty()) {
                    mCallback?.loadImage(
                        recordFileUrl, holder.ivPreView, 0
                    )
                } else {
                    mCallback?.loadImage(
                        "", holder.ivPreView, 0
                    )
                }

                holder.ivType?.visibility = View.GONE
                holder.llTips?.visibility = View.VISIBLE
                holder.ivTips?.setImageResource(R.drawable.icon_history_tips_files)
                holder.tvTips?.apply {
                    val textCount = (item.fileCount + item.recordCount).toString()
                    text = activity?.getString(
                        R.string.meetingsdk_count, textCount
                    ) ?: textCount
                }
                UiModeHelper.setTextColorRes(holder.tvTips, R.color.kd_color_text_white)
                holder.moreIV?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * 在后台线程计算差异后刷新列表
     * @param newData 新的数据
     *
     */
    fun update(newData: List<HistoryItemBusBean>?, cb: IHistoryListCB) {
        // The diff is computed off the UI thread against a copy of the current list, with move
        // detection turned off.
        mHandler.post {
            try {
                val oldData = ArrayList(mData)
                val diffUtilCallBack = HistoryListDiffUtil(oldData, newData)
                val diffResult = DiffUtil.calculateDiff(diffUtilCallBack, false)
                refreshUI(diffResult, newData, cb, oldData)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the diff throws, the same data is applied with a full `notifyDataSetChanged`
                // instead, and the callback still fires.
                refresh(newData, cb)
            }
        }
    }

    private fun refreshUI(
        diffResult: DiffUtil.DiffResult,
        newData: List<HistoryItemBusBean>?, cb: IHistoryListCB,
        oldData: List<HistoryItemBusBean>
    ) {
        mMainHandler.post {
            try {
                // A diff computed from a list that has since changed falls back to a full notify.
                val diffMatches = oldData == mData
                // `mData` keeps its identity and only its contents are replaced; a null or empty
                // `newData` leaves the list empty.
                mData.clear()
                if (!newData.isNullOrEmpty()) {
                    mData.addAll(newData)
                }
                if (diffMatches) diffResult.dispatchUpdatesTo(this) else notifyDataSetChanged()
                // Runs only after the updates have been dispatched, so the callback sees the
                // adapter already matching `newData`.
                cb.refreshComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 刷新列表
     *
     * @param newData 新的数据
     */
    fun refresh(newData: List<HistoryItemBusBean>?, cb: IHistoryListCB) {
        // Replaces the whole list with no diff and redraws every row; the callback follows the
        // notify.
        mMainHandler.post {
            try {
                mData.clear()
                if (!newData.isNullOrEmpty()) {
                    mData.addAll(newData)
                }
                notifyDataSetChanged()
                cb.refreshComplete()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 加载更多列表
     *
     * @param sources 在原数据基础上加载更多列表
     */
    fun load(sources: List<HistoryItemBusBean>?) {
        // Appends to the existing rows and never calls a callback; the full notify runs even when
        // `sources` is null or empty.
        mMainHandler.post {
            try {
                if (!sources.isNullOrEmpty()) {
                    mData.addAll(sources)
                }
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * Returns the current last row, or null when the list is empty.
     */
    fun getLastData(): HistoryItemBusBean? {
        try {
            if (!mData.isNullOrEmpty()) {
                return mData.last()
            }
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Returning false leaves messages unhandled; work reaches `mHandler` only as posted Runnables,
     * which do not pass through this method.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }


    /**
     * Looks the title view up once at construction; it stays null if the header layout lacks that
     * id.
     */
    class TitleViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView) {
            title = itemView.findViewById(R.id.tv_title)
        }

        var title: TextView? = null

    }

    /**
     * Returns null when the list is empty or the position is at or beyond its size; used with the
     * position read from a clicked view's tag.
     */
    fun getItem(position: Int): HistoryItemBusBean? {
        return if (mData.isNullOrEmpty() || mData.size <= position) {
            null
        } else {
            mData[position]
        }
    }

    /**
     * Every view is looked up once per holder and kept nullable, because `findViewById` returns
     * null for an id missing from the inflated layout; binding code therefore uses safe calls
     * throughout.
     */
    class ViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView) {
            item = itemView.findViewById(R.id.rl_item)
            iconRL = itemView.findViewById(R.id.rl_icon)
            ivPreView = itemView.findViewById(R.id.iv_icon)
            ivBg = itemView.findViewById(R.id.iv_img)
            ivType = itemView.findViewById(R.id.iv_type)
            llTips = itemView.findViewById(R.id.ll_tips)
            ivTips = itemView.findViewById(R.id.iv_tips)
            tvTips = itemView.findViewById(R.id.tv_time_or_count)
            moreIV = itemView.findViewById(R.id.rl_more)
            ivBg = itemView.findViewById(R.id.iv_img)


            title = itemView.findViewById(R.id.tv_title)
            start = itemView.findViewById(R.id.tv_start)
            end = itemView.findViewById(R.id.tv_end)
            owner = itemView.findViewById(R.id.tv_owner)
            fileLL = itemView.findViewById(R.id.ll_file)
            fileTV = itemView.findViewById(R.id.tv_file)
            recordLL = itemView.findViewById(R.id.ll_record)
            recordTV = itemView.findViewById(R.id.tv_record)
        }

        var item: RelativeLayout? = null
        var iconRL: View? = null
        var ivPreView: ImageView? = null
        var ivBg: ImageView? = null
        var ivType: ImageView? = null
        var llTips: LinearLayout? = null
        var ivTips: ImageView? = null
        var tvTips: TextView? = null
        var moreIV: View? = null
        var title: TextView? = null
        var start: TextView? = null
        var end: TextView? = null
        var owner: TextView? = null
        var fileLL: LinearLayout? = null
        var fileTV: TextView? = null
        var recordLL: LinearLayout? = null
        var recordTV: TextView? = null

    }
}
