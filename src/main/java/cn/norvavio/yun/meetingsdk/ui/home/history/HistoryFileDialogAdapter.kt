/*
 * Binds each HistoryDialogBusItemBean to a row that shows either a file with a type icon or a
 * meeting entry with a preview or status icon. It reads the caller's list directly by position and
 * keeps no copy. Each row forwards clicks to the supplied listener and stores its position as the
 * view tag. Preview images are loaded through the IWebMeetingCallback, and the lock state comes
 * from the bean's permission range.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meetingbase.util.MeetingFileUtils
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryDialogBusItemBean
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class HistoryFileDialogAdapter(
    activity: FragmentActivity,
    dataList: List<HistoryDialogBusItemBean>,
    listener: View.OnClickListener,
    callBack: IWebMeetingCallback?
) : RecyclerView.Adapter<HistoryFileDialogAdapter.ViewHolder>() {

    private val mAtc = activity

    private val mDataList = dataList

    private val mCallback = callBack

    private val mLis = listener

    /**
     * 获取文档类型图片
     */
    @DrawableRes
    private fun getFileIcon(fileName: String?): Int {
        if (fileName.isNullOrEmpty()) {
            return R.drawable.meetingsdk_docx
        }
        return getIconDrawableId(MeetingFileUtils.getFileTypeByName(fileName))
    }

    @DrawableRes
    private fun getIconDrawableId(type: Int): Int {
        when (type) {
            1 -> return R.drawable.meetingsdk_ppt
            2 -> return R.drawable.meetingsdk_docx
            3 -> return R.drawable.meetingsdk_et
            4 -> return R.drawable.meetingsdk_pdf
            5 -> return R.drawable.meetingsdk_img
            10 -> return R.drawable.meetingsdk_kw
            11 -> return R.drawable.meetingsdk_otl
            1001 -> return R.drawable.meetingsdk_icon_video
            else -> return R.drawable.meetingsdk_docx
        }
    }

    /**
     * Only the exact string "prohibited" counts as locked; a null bean or a null range is treated
     * as unlocked.
     */
    private fun isLock(bean: HistoryDialogBusItemBean?): Boolean {
        return bean?.user_permission_range == "prohibited"
    }

    /**
     * Looks up the row's child views once per inflated view so that binding does not repeat the
     * lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item: RelativeLayout? = null
        var iconRL: View? = null
        var ivPreView: ImageView? = null
        var ivBG: ImageView? = null
        var ivType: ImageView? = null
        var llTips: LinearLayout? = null
        var ivTips: ImageView? = null
        var title: TextView? = null
        var owner: TextView? = null

        init {
            item = view.findViewById(R.id.rl_item)
            iconRL = view.findViewById(R.id.rl_icon)
            ivPreView = view.findViewById(R.id.iv_icon)
            ivBG = view.findViewById(R.id.iv_img)
            ivType = view.findViewById(R.id.iv_type)
            llTips = view.findViewById(R.id.ll_tips)
            ivTips = view.findViewById(R.id.iv_tips)
            title = view.findViewById(R.id.tv_title)
            owner = view.findViewById(R.id.tv_owner)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataList[position]
        // The click listener reads this tag to find the bean, so it is reset on every bind as rows
        // are recycled.
        holder.item?.tag = position
        holder.item?.setOnClickListener(mLis)
        // Every branch sets the visibility of each image view explicitly, because a recycled
        // holder keeps whatever state the previous bean left behind.
        if (bean.type == HistoryDialogBusItemBean.TYPE_FILE) {
            holder.ivPreView?.visibility = View.GONE
            holder.ivBG?.visibility = View.VISIBLE
            holder.ivType?.visibility = View.VISIBLE
            holder.ivType?.setImageResource(getFileIcon(bean.fileName))
            holder.llTips?.visibility = View.GONE
            holder.title?.text = bean.fileName
            holder.owner?.text = mAtc?.getString(R.string.meetingsdk_user_role_speaker) + ":" + bean.nike

        } else {
            holder.ivPreView?.visibility = View.VISIBLE
            // Media entries hide the background and show the preview with a play or lock badge;
            // entries without media show a summary or lock type icon instead.
            if (bean.isHaveMedia) {
                holder.ivBG?.visibility = View.GONE
                // Null and empty icon URLs both reach loadImage as an empty string, so the preview
                // view is still handed to the loader.
                if (bean.iconUrl.isNullOrEmpty()) {
                    mCallback?.loadImage(
                        "",
                        holder.ivPreView,
                        0
                    )
                } else {
                    mCallback?.loadImage(
                        bean.iconUrl,
                        holder.ivPreView,
                        0
                    )
                }
                holder.ivType?.visibility = View.GONE
                holder.llTips?.visibility = View.VISIBLE
                if (isLock(bean)) {
                    holder.ivTips?.setImageResource(R.drawable.icon_history_tips_lock)
                } else {
                    holder.ivTips?.setImageResource(R.drawable.icon_history_tips_play)
                }
            } else {
                holder.ivBG?.visibility = View.VISIBLE
                holder.ivType?.visibility = View.VISIBLE
                if (isLock(bean)) {
                    holder.ivType?.setImageResource(R.drawable.icon_history_type_lock)
                } else {
                    holder.ivType?.setImageResource(R.drawable.icon_history_type_summary)
                }
                holder.llTips?.visibility = View.GONE
            }
            // Non-file rows are titled with the formatted range between bean.start and bean.end.
            val title = MeetingCldrDateTimeUtil.formatMeetingRange(bean.start, bean.end, false, null)
            holder.title?.text = title
            holder.owner?.text = mAtc?.getString(R.string.meetingsdk_detail_owner) + ":" + bean.nike
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryFileDialogAdapter.ViewHolder {
        // Inflating with a null parent means the item root's layout_ attributes are not resolved
        // against the RecyclerView.
        val view = LayoutInflater.from(mAtc).inflate(R.layout.history_dialog_list_item, null, false)
        return ViewHolder(view)
    }
}
