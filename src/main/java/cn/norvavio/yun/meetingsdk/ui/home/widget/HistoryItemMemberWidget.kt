/*
 * Draws a row of overlapping round member avatars, then a member count, for a history meeting
 * item, and opens a member list dialog when tapped. refresh stores the joiner list, rebuilds every
 * child view, and hides the widget when the list is null or empty. add positions each avatar with
 * a left margin that slides it one sixth of an icon back over its neighbour. Loading avatars and
 * opening the dialog both use the activity given to setActivity, so call setActivity before
 * refresh and before any tap.
 */
package cn.norvavio.yun.meetingsdk.ui.home.widget

import android.content.Context
import android.graphics.Color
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
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter.MeetingJoinerBean
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingMembersFragment

/**
 * 为历史会议item设计的成员头像组
 */
class HistoryItemMemberWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mActivity: FragmentActivity? = null
    /**
     * Icon edge in pixels, used as each avatar's width and height and as the step for every
     * horizontal offset; at a density of 3 it is 66.
     */
    private var mIconSize: Int = Dp2Px.convert(getContext(), 22f)
    private var mData: List<MeetingJoinerBean>? = null
    val data get() = mData

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            mIconSize
        )

        setOnClickListener {
            // A tap does nothing until setActivity has supplied an activity; the dialog receives
            // whatever list the last refresh stored.
            mActivity?.let {
                MeetingMembersFragment(mData)
                    .show(it.supportFragmentManager, "MeetingMembersFragment")
            }
        }
    }

    private fun add(index: Int, url: String) {
        // 展示7个
        if (index > 6) return
        // With a 66 px icon the overlap is 11 px, so index 2 starts at 132 - 22 = 110 and ends at
        // 176.
        val offset = index * mIconSize - index * (mIconSize / 6)
        // The seventh slot, index 6, uses a separate layout and, per the check below, gets no
        // avatar image loaded.
        val view = if (index == 6) {
            inflate(
                context,
                R.layout.meetingsdk_today_item_members_last,
                null
            )
        } else {
            inflate(context, R.layout.meetingsdk_today_item_members, null)
        }
        val lp = LayoutParams(mIconSize, mIconSize)
        lp.marginStart = offset
        addView(view, lp)
        if (index < 6) {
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
    }

    fun refresh(heads: List<MeetingJoinerBean>?) {
        mData = heads
        removeAllViews()
        if (heads.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        for ((i, item) in heads.withIndex()) {
            // Only indexes 0 to 6 are drawn, so there are at most seven slots whatever the list
            // length.
            if (i > 6) continue
            add(i, item.iconUrl)
        }
        val total = heads.size
        val tvCount = TextView(context)
        // Above six members the label comes from a format resource; otherwise it is the number
        // followed by the people string.
        tvCount.text = if (total > 6) {
            context.getString(R.string.meetingsdk_fresh_user_join_tips_member_count).format(
                    "$total"
                )
        } else {
            "$total ${context.getString(R.string.meetingsdk_people)}"
        }
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dp2Px.convert(context, 12f).toFloat())
        tvCount.setTextColor(Color.parseColor("#707070"))
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(CENTER_VERTICAL)
        // Matches the number of slots actually drawn: total when it is at most six, otherwise
        // seven.
        val iconSize = if (total <= 6) total else 7
        // Puts the text after the last icon plus a gap of two overlaps; with 66 px icons and three
        // members this is 198 - 33 + 22 = 187, which is 11 px past the third icon's right edge at
        // 176.
        val offset = iconSize * mIconSize - iconSize * (mIconSize / 6) + (mIconSize / 6 * 2)
        lp.marginStart = offset
        addView(tvCount, lp)
    }

    fun setActivity(activity: FragmentActivity?) {
        mActivity = activity
    }
}
