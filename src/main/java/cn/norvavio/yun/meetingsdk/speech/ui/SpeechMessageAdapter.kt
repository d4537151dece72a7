/*
 * Renders real-time transcription rows in a RecyclerView through ListAdapter, with
 * SpeechMessageDiffCallback computing the changes. A full bind sets the name, time, text and
 * avatar. A partial bind driven by Int bitmask payloads rebinds only the text when the original or
 * translated content changed. Text comes from item.message and, for ProjectedSpeechMessageBean
 * items, from the translation field, and rows with nothing visible are hidden. A RuntimeException
 * during binding is logged and the row is collapsed instead of propagating, and speaker colors
 * come from a per-adapter ColorFunc.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechMessageBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * 实时转写信息适配器
 */
class SpeechMessageAdapter : ListAdapter<SpeechMessageBean, SpeechMessageAdapter.VH>(
    SpeechMessageDiffCallback
) {
    /**
     * One instance per adapter, so the speaker-to-color mapping lives exactly as long as the
     * adapter.
     */
    private val colorFunc = ColorFunc()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflation errors are logged and rethrown, because no holder can be returned without a
        // view.
        return try {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.meetingsdk_item_speech, parent, false)
            VH(root)
        } catch (e: RuntimeException) {
            LogUtil.e(TAG, "创建实时转写条目失败：异常=${e.javaClass.simpleName}", e)
            throw e
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Reads the snapshot once so the lookup and the error log both refer to the same list.
        val currentList = currentList
        try {
            // getOrNull guards against a stale position; a missing item collapses the row rather
            // than throwing.
            val item = currentList.getOrNull(position)
            if (item == null) {
                LogUtil.e(TAG, "绑定实时转写条目失败，列表位置已失效：位置=$position，数量=$itemCount")
                clearContentSafely(holder, "列表位置失效")
                return
            }
            // A null or empty name falls back to the speaker ID.
            holder.name.text = item.name?.takeIf { it.isNotEmpty() } ?: item.speakerId
            holder.time.text = item.time
            bindContent(holder, item)
            bindAvatar(holder, item)
        } catch (e: RuntimeException) {
            LogUtil.e(
                TAG,
                "绑定实时转写条目异常，已收起当前行：位置=$position，句子ID=${currentList.getOrNull(position)?.sentenceId.orEmpty()}，异常=${e.javaClass.simpleName}",
                e
            )
            // A RuntimeException from any step above leaves the row hidden, so a half-bound row is
            // never displayed.
            clearContentSafely(holder, "完整绑定异常")
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, as RecyclerView requires.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val currentList = currentList
        try {
            val item = currentList.getOrNull(position)
            if (item == null) {
                LogUtil.e(TAG, "局部刷新实时转写条目失败，列表位置已失效：位置=$position，数量=$itemCount")
                clearContentSafely(holder, "局部刷新位置失效")
                return
            }
            // Several payloads can arrive for one row; OR-ing the Int ones combines their flags,
            // e.g. PAYLOAD_PRIMARY (1) with PAYLOAD_SECONDARY (2) gives 3, and non-Int payloads
            // are ignored.
            val changedComponents = payloads
                .filterIsInstance<Int>()
                .fold(0) { accumulator, payload -> accumulator or payload }
            // Either content flag rebinds only the text views and leaves the name, time and avatar
            // untouched; any other payload falls back to a full bind.
            if (changedComponents and (SpeechMessageDiffCallback.PAYLOAD_PRIMARY or SpeechMessageDiffCallback.PAYLOAD_SECONDARY) != 0) {
                bindContent(holder, item)
            } else {
                onBindViewHolder(holder, position)
            }
        } catch (e: RuntimeException) {
            LogUtil.e(
                TAG,
                "局部刷新实时转写条目异常，已收起当前行：位置=$position，句子ID=${currentList.getOrNull(position)?.sentenceId.orEmpty()}，异常=${e.javaClass.simpleName}",
                e
            )
            clearContentSafely(holder, "局部绑定异常")
        }
    }

    private fun bindContent(holder: VH, item: SpeechMessageBean) {
        // Only projected items carry secondary text here; other beans show just their message.
        val translationMessage =
            (item as? ProjectedSpeechMessageBean)?.translationMessage ?: ""
        val presentation = SpeechContentPresentation(
            primaryText = item.message ?: "",
            secondaryText = translationMessage
        )
        val secondaryView = holder.translation
        // When the layout has no translation view, the secondary text is never shown and the row
        // degrades to primary only.
        val showSecondary = presentation.showSecondary && secondaryView != null
        holder.msg.text = presentation.primaryText
        holder.msg.visibility = if (presentation.showPrimary) View.VISIBLE else View.GONE
        secondaryView?.text = presentation.secondaryText
        secondaryView?.visibility = if (showSecondary) View.VISIBLE else View.GONE
        // The whole row is hidden when neither text view ends up visible.
        holder.itemView.visibility = if (presentation.showPrimary || showSecondary) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindAvatar(holder: VH, item: SpeechMessageBean) {
        if (!item.avatarUrl.isNullOrEmpty()) {
            // With a URL, the placeholder icon is hidden and the speaker color is cleared before
            // Glide loads the circular avatar.
            holder.avatarIcon.visibility = View.GONE
            holder.avatar.setBackgroundColor(Color.TRANSPARENT)
            try {
                Glide.with(holder.itemView.context)
                    .load(item.avatarUrl)
                    .transform(CircleCrop())
                    .into(holder.avatar)
                // Returning here skips the default avatar; if the Glide call throws, execution
                // drops through to the default instead.
                return
            } catch (e: RuntimeException) {
                LogUtil.e(
                    TAG,
                    "加载声纹匹配头像失败，降级为默认头像：异常=${e.javaClass.simpleName}",
                    e
                )
            }
        }
        // Reached when there is no URL or when starting the load threw.
        showDefaultAvatar(holder, item.speakerId)
    }

    private fun clearContent(holder: VH) {
        holder.msg.text = ""
        holder.msg.visibility = View.GONE
        holder.translation?.text = ""
        holder.translation?.visibility = View.GONE
        holder.itemView.visibility = View.GONE
    }

    /**
     * Called from catch blocks, so it must not throw itself; a failure here is only logged.
     */
    private fun clearContentSafely(holder: VH, reason: String) {
        try {
            clearContent(holder)
        } catch (e: RuntimeException) {
            LogUtil.e(
                TAG,
                "清理实时转写异常条目失败：原因=$reason，异常=${e.javaClass.simpleName}",
                e
            )
        }
    }

    private fun showDefaultAvatar(holder: VH, speakerId: String?) {
        // Clearing cancels any pending Glide request on the recycled view, so a late avatar cannot
        // overwrite the default.
        Glide.with(holder.itemView.context).clear(holder.avatar)
        holder.avatarIcon.visibility = View.VISIBLE
        holder.avatar.setImageDrawable(null)
        val color = colorFunc.getColor(speakerId)
        try {
            // An unparsable color string falls back to gray.
            holder.avatar.setBackgroundColor(Color.parseColor(color))
        } catch (e: IllegalArgumentException) {
            LogUtil.e(TAG, "解析发言人颜色失败，使用默认颜色：异常=${e.javaClass.simpleName}", e)
            holder.avatar.setBackgroundColor(Color.GRAY)
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val avatarIcon: View = itemView.findViewById(R.id.ivAvatarIcon)
        val name: TextView = itemView.findViewById(R.id.tvName)
        val msg: TextView = itemView.findViewById(R.id.tvMessage)
        /**
         * Nullable because the layout may lack this view; the other views are looked up as
         * required.
         */
        val translation: TextView? = itemView.findViewById(R.id.tvTranslationMessage)
        val time: TextView = itemView.findViewById(R.id.tv_time)

        init {
            if (translation == null) {
                LogUtil.e(TAG, "实时转写条目缺少译文控件，双语模式将降级为仅展示原文")
            }
        }
    }

    /**
     * Assigns each distinct non-empty speaker a palette color in first-seen order and remembers
     * it.
     */
    class ColorFunc {
        // 发言人头像颜色，按顺序循环分配
        private val colors = listOf(
            "#9348F3",
            "#1F69E0",
            "#E99D00",
            "#6C5AFB",
            "#7B9900",
            "#C343E0",
            "#E2651A",
            "#009BB0",
            "#DD3332"
        )
        private var index = 0
        private val colorMap = mutableMapOf<String, String>()

        /**
         * Example: the first new speaker gets #9348F3 and index becomes 1; the ninth gets #DD3332
         * and index resets to 0, so the tenth reuses #9348F3. A repeat speaker returns its stored
         * color, and a null or empty name returns #999999 without being stored.
         */
        fun getColor(name: String?): String {
            return try {
                if (TextUtils.isEmpty(name)) {
                    return "#999999"
                }
                var color = colorMap[name]
                if (color == null) {
                    color = colors[index % colors.size]
                    // Wraps back to 0 after the last palette entry, keeping the index in range.
                    index = if (index >= colors.size - 1) 0 else index + 1
                    colorMap[name!!] = color
                }
                color
            } catch (e: Exception) {
                LogUtil.e(
                    "SpeechMessageAdapter",
                    "分配发言人颜色失败，使用默认颜色：异常=${e.javaClass.simpleName}",
                    e
                )
                "#999999"
            }
        }
    }

    private companion object {
        const val TAG = "SpeechMessageAdapter"
        const val CONTENT_PAYLOADS = SpeechMessageDiffCallback.PAYLOAD_PRIMARY or SpeechMessageDiffCallback.PAYLOAD_SECONDARY
    }
}
