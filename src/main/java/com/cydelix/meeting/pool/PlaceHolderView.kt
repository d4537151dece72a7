/*
 * Shows a placeholder tile for one meeting participant: an avatar, a name line, a star count and a
 * crown that hides itself after a set time. Attaching the view to a window calls startLoad. That
 * call and updateConfig both run updateName, which rebuilds the name line from viewInstance's user
 * and then refreshes the avatar, the stars and, if the user has a positive crown duration, the
 * crown. The crown ImageView is added next to the avatar inside its ConstraintLayout parent.
 * hideCrownRunnable, posted on the avatar view, removes it, and detaching from the window cancels
 * that pending hide.
 */
package com.cydelix.meeting.pool

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.CenteredImageSpan
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.bizeditor.replaceHostRoleName
import com.cydelix.tangmeeting.AppResources

open class PlaceHolderView : BaseMediaView, IPrizeView {

    /**
     * Both views are looked up in init from the inflated root, and are null if the layout lacks
     * the id.
     */
    var mAvatarView: UserAvatarLayout? = null
    var mNameView: TextView? = null

    /** 皇冠控件 */
    private var mCrownView: ImageView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onPullUp() {

    }

    override fun onPullDown() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a pending crown hide, but the crown view itself stays in place.
        mAvatarView?.removeCallbacks(hideCrownRunnable)
    }

    override fun startLoad() {
        // The name is built before the base load here, but after the base update in updateConfig.
        updateName()
        super.startLoad()
    }

    override fun updateConfig() {
        super.updateConfig()
        updateName()
    }

    override fun init(context: Context) {
        super.init(context)
        mAvatarView = mRootView.findViewById(AppResources.id.gnetVideoHolderAvatar)
        mNameView = mRootView.findViewById(AppResources.id.gnet_video_holder_name)
    }

    @SuppressLint("SetTextI18n")
    open fun updateName() {
        // With no user bound nothing changes, so the previous text, avatar and crown stay.
        if (viewInstance?.user == null) {
            return
        }
        val user = viewInstance!!.user
        val userName = user.userName ?: ""
        var speakerText = ""
        if (user.isRoleMaster) { // 会议主持人
            speakerText = mContext.getString(AppResources.string.gnet_user_list_host)
                    .replaceHostRoleName()
        }
        // roleText keeps the host suffix so that speakerText can be reused for the speaker label.
        // For example, a sharing host named Ann gives withSpeaker = speaker label + "Ann" + host
        // label.
        val roleText = speakerText
        // A sharing user always counts as speaker, but a main speaker counts only when not also
        // the host.
        val isSpeaker = user.isShare || (user.isRoleMainSpeaker /* 主讲人 */ && !user.isRoleMaster)
        speakerText = if (isSpeaker)
            mContext.getString(AppResources.string.gnet_user_list_speaker)
        else ""
        val withSpeaker = speakerText + userName + roleText
        // The span shows a 16sp share icon in place of the whole speaker label text; the icon's on
        // or off state follows isShare.
        val speakerSpan = if (isSpeaker) {
            val share = ResUtils.getDrawable(
                context, if (user.isShare) AppResources.drawable.gnet_svg_pool_share_on
                else AppResources.drawable.gnet_svg_pool_share_off
            )
            val sizePx = DensityUtils.sp2px(context, 16f)
            share.setBounds(0, 0, sizePx, sizePx)
            CenteredImageSpan(share)
        } else null
        val nameBuilder = SpannableStringBuilder()
        if (speakerSpan != null) {
            nameBuilder.append(
                SpannableString(speakerText).apply {
                    setSpan(speakerSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            )
            // When the icon is present the name gets 3dp of bottom padding; otherwise the padding
            // is 0.
            mNameView?.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, DensityUtils.dp2px(this@PlaceHolderView.context, 3f))
            }
        } else {
            mNameView?.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, DensityUtils.dp2px(this@PlaceHolderView.context, 0f))
            }
        }
        nameBuilder.append(userName).append(roleText)
        mNameView?.text = nameBuilder
        mNameView?.apply {
            // Trimming needs the laid-out text, so it waits for a global layout pass. Each
            // updateName call adds another listener.
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val maxLines = 2
                        if (lineCount > maxLines) { // 超过2行，需要将名字剪掉一部分
                            // This is the index just past the last character visible on the second
                            // line.
                            val endIndex = layout?.getLineVisibleEnd(maxLines - 1) ?: 0
                            // For example, endIndex 40 with a 4-character roleText gives 34, so
                            // the name is cut to withSpeaker from speakerText.length up to 34.
                            val newEndIndex = endIndex - roleText.length - 2
                            // If the cut would reach into the speaker label, the text is left
                            // unchanged.
                            if (newEndIndex >= speakerText.length) {
                                val name = withSpeaker.subSequence(speakerText.length, newEndIndex)
                                val target =
                                    SpannableString(speakerText).apply {
                                        setSpan(
                                            speakerSpan,
                                            0,
                                            length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                val newNameBuilder = SpannableStringBuilder()
                                    .append(target)
                                    .append(name)
                                    .append("...")
                                    .append(roleText)
                                text = newNameBuilder
                            }
                        }
                        // The listener removes itself after the first pass that has laid-out
                        // lines, whether or not it trimmed, so the shorter text it sets is not
                        // trimmed again.
                        if (lineCount > 0) { // 已布局完毕
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            )
        }
        mAvatarView?.apply { UserAvatarHelper.updateUserAvatar(user, this) }
        // The prize type argument is not used by updateStars.
        updateStars(1, user.starCount)

        // 显示皇冠
        val crownDuration = user.displayCrownDuration
        // A zero or negative duration leaves any current crown and its timer untouched.
        if (crownDuration > 0) {
            showCrown(crownDuration)
        }
    }

    /**
     * 皇冠宽度为头像宽度的77.78%，高度为宽度的71.97%，向上偏移为高度的54.42%
     */
    private val widthPercent = 0.7777778f
    /**
     * For example, a 90px avatar gives a 70px-wide crown (90 × 0.7778), 50px high (70 × 0.7197 =
     * 50.38, truncated), raised by about 27px (50 × 0.5442).
     */
    private val heightPercent = 0.7197452f
    private val mCrownTranslationYPercent = 0.5442478f

    /**
     * 显示皇冠
     */
    override fun showCrown(duration: Long) {
        if (mCrownView == null) {
            // The size depends on the avatar's width, so the work is posted until after layout; a
            // width of zero gives a zero-size crown.
            mAvatarView?.post {
                val crownWidthF = (mAvatarView?.width ?: 0) * widthPercent
                val crownWidth = crownWidthF.toInt()
                val crownHeight = (crownWidthF * heightPercent).toInt()
                LogUtil.d(
                    "PlaceHolderView",
                    "measuredWidth: $measuredWidth, width: ${mAvatarView?.width}"
                )
                // mCrownView is checked again because several posts can be queued before the first
                // one runs. The crown is added only while the avatar is visible and its direct
                // parent is a ConstraintLayout.
                mAvatarView?.let { view ->
                    if (mCrownView == null && view.visibility == View.VISIBLE && view.parent is ConstraintLayout) {
                        val parent = view.parent as ConstraintLayout
                        ImageView(view.context).apply {
                            adjustViewBounds = true
                            setImageResource(AppResources.drawable.gnet_prize_crown2)
                            translationY =
                                -crownHeight * mCrownTranslationYPercent
                        }.let {
                            mCrownView = it
                            val params =
                                ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    width = crownWidth
                                    height = crownHeight
                                    // This pins the crown to the avatar's top-end corner; the
                                    // negative translationY then lifts it.
                                    endToEnd = view.id
                                    topToTop = view.id
                                }
                            parent.addView(mCrownView, params)
                        }
                    }
                }
            }
        } else {
            // With a crown already shown, only the pending hide is cancelled, so the timer
            // restarts with the new duration.
            mAvatarView?.removeCallbacks(hideCrownRunnable)
        }
        // The hide is posted in both branches, even when the crown ends up not being added.
        mAvatarView?.postDelayed(hideCrownRunnable, duration)
    }

    /**
     * 隐藏皇冠
     */
    override fun hideCrown() {
        mAvatarView?.removeCallbacks(hideCrownRunnable)
        mCrownView?.let {
            // The crown is removed from its parent only while attached, but the reference is
            // cleared either way.
            if (it.isAttachedToWindow) {
                (it.parent as ViewGroup).apply { removeView(it) }
            }
        }
        mCrownView = null
    }

    private val hideCrownRunnable = Runnable {
        hideCrown()
    }

    // 获取奖杯控件
    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        if (viewInstance == null) {
            return null
        }
        // The prize container and image are returned only for the bound user's id; any other id
        // gives null.
        return if (userId == viewInstance?.userId) {
            Pair(
                findViewById<ConstraintLayout>(AppResources.id.prize_layout),
                findViewById<ImageView>(AppResources.id.prize_img)
            )
        } else {
            null
        }
    }

    override fun updateStars(prizeType: Int, prizeCount: Int) {
        if (prizeCount > 0) {
            findViewById<ConstraintLayout>(AppResources.id.prize_layout)?.visibility = View.VISIBLE
            // Counts above 99 show as "99+", and a count of zero or less hides the prize layout.
            if (prizeCount > 99) {
                findViewById<TextView>(AppResources.id.prize_text).text = "99+"
            } else {
                findViewById<TextView>(AppResources.id.prize_text).text = prizeCount.toString()
            }
        } else {
            findViewById<ConstraintLayout>(AppResources.id.prize_layout)?.visibility = View.GONE
        }
    }

    override fun provideContentLayout(): Int {
        return AppResources.layout.gnet_layout_video_holder
    }
}
