/*
 * Shows record file items in a RecyclerView, one row per item with its name, size and an
 * upload-status label. setData replaces the list with a full refresh, while addData appends and
 * announces only the inserted range. Row, retry and more taps go to three optional lambdas that
 * callers assign. Each lambda is read when the click happens, so one assigned after binding still
 * applies. The label's text and colour, and which buttons are shown, follow the item's upload
 * status.
 */
package cn.norvavio.yun.meetingsdk.speech.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.model.RecordFileItem
import cn.norvavio.yun.meetingsdk.speech.model.UploadStatus

class RecordFileAdapter : RecyclerView.Adapter<RecordFileAdapter.RecordFileViewHolder>() {

    private val dataList = ArrayList<RecordFileItem>()
    /**
     * Null means taps of this kind are ignored; they are not checked at bind time.
     */
    var onItemClickListener: ((RecordFileItem) -> Unit)? = null
    var onMoreClickListener: ((RecordFileItem) -> Unit)? = null
    var onRetryClickListener: ((RecordFileItem) -> Unit)? = null

    fun setData(list: List<RecordFileItem>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<RecordFileItem>) {
        // start must be read before addAll. For example, with 10 rows and 5 added, start is 10 and
        // positions 10–14 are announced. An empty list announces a range of 0.
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordFileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.meetingsdk_item_record_file, parent, false)
        return RecordFileViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecordFileViewHolder, position: Int) {
        val item = dataList[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = dataList.size

    inner class RecordFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFileName: TextView = itemView.findViewById(R.id.tv_file_name)
        private val tvFileSize: TextView = itemView.findViewById(R.id.tv_file_size)
        private val tvUploadStatus: TextView = itemView.findViewById(R.id.tv_upload_status)
        private val ivRetry: ImageView = itemView.findViewById(R.id.iv_retry)
        private val ivMore: ImageView = itemView.findViewById(R.id.iv_more)

        fun bind(item: RecordFileItem) {
            tvFileName.text = item.name
            tvFileSize.text = item.fileSize

            // UPLOADING hides both buttons, UPLOADED shows only more, and UPLOAD_FAILED shows
            // retry and more. Any other status leaves the label and buttons as this recycled
            // holder last set them.
            when (item.uploadStatus) {
                UploadStatus.UPLOADING -> {
                    // 上传中
                    tvUploadStatus.text = itemView.context.getString(R.string.meetingsdk_uploading)
                    tvUploadStatus.setTextColor(
                        itemView.context.resources.getColor(R.color.meetingsdk_color_0087ff)
                    )
                    ivRetry.visibility = View.GONE
                    ivMore.visibility = View.GONE
                }

                UploadStatus.UPLOADED -> {
                    // 已上传
                    tvUploadStatus.text = itemView.context.getString(R.string.meetingsdk_uploaded)
                    tvUploadStatus.setTextColor(
                        itemView.context.resources.getColor(R.color.meetingsdk_color_8c8c8c)
                    )
                    ivRetry.visibility = View.GONE
                    ivMore.visibility = View.VISIBLE
                }

                UploadStatus.UPLOAD_FAILED -> {
                    // 上传失败
                    tvUploadStatus.text = itemView.context.getString(R.string.meetingsdk_upload_failed)
                    tvUploadStatus.setTextColor(
                        itemView.context.resources.getColor(R.color.meetingsdk_color_ff3b30)
                    )
                    ivRetry.visibility = View.VISIBLE
                    ivMore.visibility = View.VISIBLE
                }

                else -> {}
            }

            // 重试按钮点击事件
            ivRetry.setOnClickListener {
                // Captures the item from this bind, so a recycled row retries the file it now
                // shows.
                onRetryClickListener?.invoke(item)
            }

            // 更多按钮点击事件
            ivMore.setOnClickListener {
                onMoreClickListener?.invoke(item)
            }

            // Whole-row tap, separate from the retry and more buttons, which have their own
            // listeners.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
        }
    }
}
