/*
 * Shows a full-screen dialog that plays a single Lottie reward animation, a star for type 1 and a
 * crown otherwise, with a caption chosen from who receives it. For a star sent to a user for whom
 * RealInteraction.getPrizeLayout returns views, it then shrinks the animation view and slides it
 * onto a target layout before closing. newInstance packs the arguments into a Bundle and onCreate
 * unpacks them. onViewCreated picks the asset and caption and chains the Lottie end event to
 * startMotion, which measures both views, fills the offsets and scales shared with the
 * ValueAnimator and starts it. The animator's end dismisses the dialog, and the companion keeps
 * the latest instance.
 */
package com.sellelor.interaction.ui.dialog.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.util.dp2px
import kotlin.math.max

class RewardAnimDialogFragment : TransparentDialogFragment() {

    companion object {
        const val TYPE = "TYPE"
        const val FROM_USER_ID = "FROM_USER_ID"
        const val TO_USER_IDS = "TO_USER_IDS"
        const val TO_ROOM_IDS = "TO_ROOM_IDS"
        const val COUNT = "COUNT"

        var instance: RewardAnimDialogFragment? = null

        /**
         * Ids travel as string lists because onCreate parses each entry back with toLong; instance
         * is set here before the fragment is ever shown.
         */
        fun newInstance(type: Int, fromUserId: Long, toUserIds: List<Long>, roomIds: List<Long>, count: Int): RewardAnimDialogFragment {
            instance = RewardAnimDialogFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            args.putLong(FROM_USER_ID, fromUserId)
            args.putStringArrayList(TO_USER_IDS, ArrayList(toUserIds.map { it.toString() }))
            args.putStringArrayList(TO_ROOM_IDS, ArrayList(roomIds.map { it.toString() }))
            args.putInt(COUNT, count)
            instance!!.arguments = args
            return instance!!
        }
    }

    /**
     * 取值如下：
     * 1：表示“星”
     * 2：表示“王冠”
     */
    private var type: Int = 0

    private var fromUserId: Long = 0

    private var toUserIds: List<Long> = emptyList()

    private var toRoomIds: List<Long> = emptyList()

    private var count: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing TYPE argument falls back to 1, the star; if there are no arguments at all,
            // type keeps its field default 0 and onViewCreated takes the crown branch.
            type = requireArguments().getInt(TYPE, 1)
            fromUserId = requireArguments().getLong(FROM_USER_ID)
            toUserIds = requireArguments().getStringArrayList(TO_USER_IDS)?.map { it.toLong() } ?: emptyList()
            toRoomIds = requireArguments().getStringArrayList(TO_ROOM_IDS)?.map { it.toLong() } ?: emptyList()
            count = requireArguments().getInt(COUNT, 1)

            LogUtil.d("RewardAnim", "type = $type, fromUserId = $fromUserId, toUserIds = $toUserIds, toRoomIds = $toRoomIds")
        }

        // Reassigned here as well, so a fragment the system recreates without newInstance also
        // becomes the current instance.
        instance = this

        setStyle(STYLE_NORMAL, R_2.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R_2.layout.gnet_dialog_reward_anim, container, false)
    }

    override fun onDestroy() {
        // The identity check stops an older dialog destroyed late from clearing a newer one that
        // is already registered.
        if (instance === this) instance = null
        super.onDestroy()
    }

    lateinit var prizeAnimView: LottieAnimationView
    private lateinit var prizeText: TextView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prizeAnimView = view.findViewById(R_2.id.prize_anim_view)
        prizeText = view.findViewById(R_2.id.prize_text)
        if (1 == type) {
            prizeAnimView.setAnimation("lottie/prize_star.json")
            // Only the first room id is used: in the user's own room as a non-host the caption
            // shows the count, otherwise it names the room.
            if (toRoomIds.isNotEmpty()) {
                //奖赠给房间
                if (RealInteraction.isSelfRoom(toRoomIds.first()) && !RealInteraction.isHost()) {
                    //主持人奖励学生星星
                    prizeText.text = getString(R_2.string.gnet_prize_star_tip, count.toString())
                } else {
                    prizeText.text = getString(R_2.string.gnet_prize_star_tip_group,
                        RealInteraction.queryRoomNameById(toRoomIds.first()))
                }
            } else {
                val selfTmpUserId = RealInteraction.userInfo?.tempUserId?.toLong()
                // With toRoomIds empty this needs a non-empty toUserIds, because first() throws on
                // an empty list.
                if (null != selfTmpUserId && toUserIds.first() == selfTmpUserId) {
                    //自己获得星星
                    prizeText.text = RealInteraction.replaceHostRoleNameIfNeeded(
                        getString(R_2.string.gnet_prize_star_tip, count.toString()))
                } else {
                    // The caption is filled later in the query callback, and an unknown user gives
                    // an empty name.
                    RealInteraction.queryUserInfo(mutableListOf(toUserIds.first().toString())) { userInfoMap ->
                        prizeText.text = RealInteraction.replaceHostRoleNameIfNeeded(
                            getString(R_2.string.gnet_prize_star_tip2, userInfoMap[toUserIds.first().toString()]?.name
                                ?: ""))
                    }
                }

            }
        } else {
            prizeAnimView.setAnimation("lottie/prize_crown.json")
            // This local copy shadows the field, so both the check and the callback read the list
            // as it was at this point.
            val toUserIds = toUserIds
            val userInfo = RealInteraction.userInfo
            // A null user info or temp id never matches, because the list holds only non-null ids,
            // so the other user's name is queried instead.
            if (toUserIds.contains(userInfo?.tempUserId?.toLong())) {
                prizeText.text = getString(R_2.string.gnet_prize_crown_tip)
            } else {
                RealInteraction.queryUserInfo(mutableListOf(toUserIds.first().toString())) { userInfoMap ->
                    prizeText.text = getString(R_2.string.gnet_prize_crown_tip2, userInfoMap[toUserIds.first().toString()]?.name
                        ?: "")
                }
            }

        }
        // With zero repeats the animation plays once, so onAnimationEnd fires once and hands over
        // to startMotion.
        prizeAnimView.setRepeatCount(0)
        prizeAnimView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                startMotion()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
    }

    /**
     * Used as both the x and the y pivot of postScale, so every scale step is taken about the
     * point (halfWidth, halfWidth) of the view.
     */
    private val halfWidth by lazy { dp2px(requireContext(), 225) / 2f }
    private var deltaX = 0f
    private var deltaY = 0f
    private var targetScale = 1f
    private var originScale = 1f
    /**
     * Holds the scale already in the image matrix, so each frame multiplies by only the ratio to
     * the new scale and the steps do not build on each other.
     */
    private var oldScale = 1f
    private val tmpArray: FloatArray = FloatArray(9)

    /**
     * Built with the fragment and started only by startMotion; it runs 500 ms and speeds up toward
     * the end.
     */
    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        interpolator = AccelerateInterpolator()
        addUpdateListener {
            val alpha = it.animatedValue as Float
            if (alpha in 0.0..1.0) {
                try {
                    prizeAnimView.translationX = deltaX * alpha
                    prizeAnimView.translationY = deltaY * alpha

                    // The scale moves linearly from originScale to targetScale; for example, with
                    // origin 2 and target 0.5, alpha 0.5 gives 2 - 1.5 * 0.5 = 1.25.
                    val currentScale = originScale - (originScale - targetScale) * alpha
                    val matrix = Matrix(prizeAnimView.imageMatrix)
                    matrix.postScale(currentScale / oldScale, currentScale / oldScale, halfWidth, halfWidth)
                    matrix.getValues(tmpArray)
                    // The scale read back from the matrix becomes the base for the next frame's
                    // ratio.
                    oldScale = tmpArray[Matrix.MSCALE_Y]

                    prizeAnimView.imageMatrix = matrix
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
               // The dialog closes only after the shrink-and-slide motion has finished.
               dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
    }


    private fun startMotion() {
        // Guards against the Lottie end event arriving after the fragment has been detached.
        if (isDetached) return
        if (2 == type) {
            dismiss()
            return
        }
        // Room rewards, and users for whom getPrizeLayout returns null, close the dialog without
        // the motion; a missing user id is looked up as 0.
        val pair = if (toRoomIds.isNotEmpty()) {
            null
        } else {
            RealInteraction.getPrizeLayout(toUserIds.firstOrNull() ?: 0)
        }
        if (pair == null) {
            dismiss()
        } else {
            val teacherHead = pair.first
            val endLayout = pair.second
            // The animation is held and switched to MATRIX scale type so that the animator's
            // imageMatrix updates control its size.
            prizeAnimView.pauseAnimation()
            prizeAnimView.scaleType = ImageView.ScaleType.MATRIX
            prizeText.visibility = View.GONE
            teacherHead.visibility = View.VISIBLE
            endLayout.visibility = View.VISIBLE
            lifecycleScope.tryLaunch({
                val endRect = Rect()
                val startRect = Rect()
                endLayout.getGlobalVisibleRect(endRect)
                prizeAnimView.getGlobalVisibleRect(startRect)

                // Offset between the two views' centres: for example, a target spanning 100 to 140
                // and a start spanning 0 to 400 give 120 - 200 = -80.
                deltaX = ((endRect.left + endRect.right) / 2f - (startRect.left + startRect.right) / 2f)
                // The status bar height is subtracted only in portrait orientation.
                deltaY = ((endRect.top + endRect.bottom) / 2f - (startRect.top + startRect.bottom) / 2f) - if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    StatusBarHelper.getStatusbarHeight(context)
                else 0

                // Both sizes are taken from the views' heights, so the size ratio is a ratio of
                // heights.
                val startWidth = prizeAnimView.height
                val endWidth = endLayout.height
                val values = FloatArray(9)
                prizeAnimView.imageMatrix.getValues(values)
                // The larger of the matrix's x and y scale is taken as the starting scale.
                oldScale = max(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y])
                originScale = oldScale
                // The height ratio is scaled by the starting scale: for example, heights 400 and
                // 40 with a starting scale of 1.5 give 0.1 * 1.5 = 0.15.
                targetScale = endWidth.toFloat() / startWidth.toFloat()
                targetScale *= originScale
                animator.start()
            })
        }
    }

}
