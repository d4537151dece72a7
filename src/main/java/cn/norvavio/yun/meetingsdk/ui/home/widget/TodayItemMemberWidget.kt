/*
 * Shows up to five overlapping round avatars for a meeting item and, when there are five or more
 * members, a count label after them. refresh rebuilds all children from a list of avatar URLs and
 * hides the widget when that list is null or empty. refreshByMemberBean maps member beans to their
 * avatar strings and passes them to refresh. Avatars load only after setActivity has supplied an
 * activity.
 */
package cn.norvavio.yun.meetingsdk.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean
import com.norvavio.woa.lib.wui.uimode.UiModeHelper

/**
 * 为会议item设计的成员头像组
 */
class TodayItemMemberWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mActivity: FragmentActivity? = null
    /**
     * Icon edge in pixels; at a density of 3 it is 48, and mTxtMargin below is 12.
     */
    private var mIconSize: Int = Dp2Px.convert(getContext(), 16f)
    private var mTxtMargin: Int = Dp2Px.convert(getContext(), 4f)

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            mIconSize
        )
    }

    private fun add(index: Int, url: String) {
        // 展示5个
        if (index > 4) return
        // Each icon overlaps the previous one by a third of its width: with 48 px icons, index 4
        // starts at 192 - 64 = 128 and ends at 176.
        val offset = index * mIconSize - index * (mIconSize / 3)
        val view = inflate(context, R.layout.meetingsdk_today_item_members, null)
        val lp = LayoutParams(mIconSize, mIconSize)
        lp.marginStart = offset
        addView(view, lp)
        val ivAvatar = view.findViewById<RoundedImageView>(R.id.iv_personal_avatar)
        mActivity?.let {
            ImageLoader.load(
                it,
                url,
                ivAvatar,
                R.drawable.ic_index_default_avatar
            )
        }
    }

    fun refresh(heads: List<String>?) {
        removeAllViews()
        if (heads.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        for ((i, item) in heads.withIndex()) {
            // Indexes above 4 are skipped, so at most five avatars are drawn.
            if (i > 4) continue
            add(i, item)
        }
        val total = heads.size
        // With four or fewer members only the avatars appear, with no count label.
        if (total <= 4) return
        val tvCount = TextView(context)
        tvCount.text = String.format(
            context.getString(R.string.meetingsdk_many_people_meeting),
            "$total"
        )
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dp2Px.convert(context, 13f).toFloat())
        UiModeHelper.setTextColorRes(tvCount, R.color.kd_color_text_secondary)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(CENTER_VERTICAL)
        // Execution reaches here only when total is above 4, so this is always 4.
        val iconSize = if (total > 4) 4 else total
        // Puts the label just past the fifth icon: with 48 px icons and a 12 px margin, 192 - 64 +
        // 48 + 12 = 188, which is 12 px after that icon's right edge at 176.
        val offset = iconSize * mIconSize - iconSize * (mIconSize / 3) + mIconSize + mTxtMargin
        lp.marginStart = offset
        addView(tvCount, lp)
    }

    fun refreshByMemberBean(heads: List<MeetingMembersBean>?) {
        if (heads.isNullOrEmpty()) {
            refresh(null)
        } else {
            // One URL per bean, in member order, so the avatars follow the order of the beans.
            val urls = ArrayList<String>(heads.size).also { list ->
                heads.forEach {
                    list.add(it.avatar)
                }
            }
            refresh(urls)
        }
    }

    fun setActivity(activity: FragmentActivity?) {
        mActivity = activity
    }
}
