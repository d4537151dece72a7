/*
 * Shows a floating card for one incoming call, with an avatar, a name, a description and accept
 * and refuse buttons, and reports which button was pressed. A host calls updateView with the
 * current CallParams. That call stores the params, slides the card in or out, and asks
 * CallUserInfoManager for the first user's profile. The profile comes back in onSucceed, which
 * fills in the views. updateLayout places the card either at the top centre or at the bottom end
 * of a FrameLayout parent.
 */
package cn.norvavio.yun.meetingsdk.callqueue.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback
import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoCallback
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoManager
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper.CallParams
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ICustomView
import kotlin.math.min

/**
 * Implements CallUserInfoCallback so the user info manager it creates can hand profiles back to
 * it.
 */
class FloatCallBubbleView : ICustomView, View.OnClickListener, CallUserInfoCallback {
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var describeView: TextView? = null
    private var acceptView: TextView? = null
    private var refuseView: TextView? = null

    /**
     * Written inside the synchronized updateView and read by onClick on the UI thread. It is null
     * while the card is hidden.
     */
    @Volatile
    private var callParams: CallParams? = null

    /**
     * Receives true with the stored params for accept and false for refuse.
     */
    var clickListener: ResultNotifyCallback<CallParams>? = null
    var loadImageCallback: LoadImageCallback? = null

    private var userInfoManager: CallUserInfoManager? = null

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R_2.layout.meetingsdk_call_bubble_view
    }

    override fun initViews(view: View?) {
        // Passing this as the callback routes lookup results to onSucceed and onFailed.
        userInfoManager = CallUserInfoManager(this)

        view?.apply {
            avatarView = findViewById(R_2.id.item_iv_avatar)
            nameView = findViewById(R_2.id.item_name)
            describeView = findViewById(R_2.id.item_describe)
            acceptView = findViewById(R_2.id.tv_accept)
            refuseView = findViewById(R_2.id.tv_refuse)
        }

        acceptView?.setOnClickListener(this)
        refuseView?.setOnClickListener(this)

        // Starts hidden; the first non-null updateView animates it in.
        visibility = GONE

        isClickable = true
        isFocusable = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R_2.id.tv_accept -> {
                // The params can be null if a button is clicked after updateView(null) has cleared
                // them.
                clickListener?.result(true, callParams)
            }

            R_2.id.tv_refuse -> {
                clickListener?.result(false, callParams)
            }

            else -> {}
        }
    }

    @Synchronized
    fun updateView(newCallParams: CallParams?) {
        LogUtil.d(TAG, "updateView | callParams=$newCallParams")

        if (null != newCallParams) {
            // Only the first user drives the avatar and name.
            val user = newCallParams.users[0]
            if (null != user) {
                LogUtil.d(TAG, "updateView | userId=${user.userId}")

                // 加载用户数据
                if (!TextUtils.isEmpty(user.userId)) {
                    // The result arrives later through onSucceed or onFailed.
                    userInfoManager?.getUserInfo(user.userId)
                } else {
                    LogUtil.e(TAG, "updateView | userId is null")
                }
            }

            // 显示或更新气泡
            callParams = newCallParams
            // Animates only on a change of state; an update while the card is shown just swaps the
            // params.
            if (visibility != VISIBLE) {
                AnimUtil.downToShow(this)
            }
        } else {
            // 隐藏气泡
            callParams = null
            if (visibility == VISIBLE) {
                AnimUtil.upToHide(this)
            }
        }

        // Runs after every update with a newly constructed LimitedSceneBus, which resets the
        // accept button to that bus's default state.
        updateViewForLimitedScene(LimitedSceneBus(), true)
    }

    /**
     * @param isFromUpdateView true from updateView，false from update scene
     */
    fun updateViewForLimitedScene(
        limitedSceneBus: LimitedSceneBus,
        isFromUpdateView: Boolean = false
    ) {
        LogUtil.d(
            TAG,
            "updateViewForLimitedScene | LimitedSceneBus=$limitedSceneBus  isFromUpdateView = $isFromUpdateView"
        )
        // A disabled accept button is dimmed to half opacity and stops taking clicks; the refuse
        // button is never changed here.
        if (limitedSceneBus.isEnterDisable()) {
            acceptView?.alpha = 0.5f
            acceptView?.isEnabled = false
            acceptView?.isClickable = false
        } else {
            acceptView?.alpha = 1f
            acceptView?.isEnabled = true
            acceptView?.isClickable = true
        }
    }

    fun updateLayout(isTopCenter: Boolean) {
        context?.apply {
            // The 12dp value serves as both the side margin and the elevation.
            val margin = Dp2Px.convert(context, 12f)
            // The cast requires the card to sit in a FrameLayout parent; any other parent type
            // makes it throw.
            val params = layoutParams as FrameLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (isTopCenter) {
                // On a 360dp-wide screen the width is min(352, 360 - 24) = 336dp; on wider screens
                // it caps at 352dp.
                params.width = min(
                    Dp2Px.convert(context, 352f),
                    SystemUiUtil.getScreenWidth(context) - margin * 2
                )
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.setMargins(margin, 0, margin, 0)
            } else {
                params.width = Dp2Px.convert(context, 352f)
                params.gravity = Gravity.BOTTOM or Gravity.END
                params.setMargins(0, 0, margin, margin)
            }
            elevation = margin.toFloat()
            setBackgroundResource(R_2.drawable.meetingsdk_common_bg_white_4dp)
            layoutParams = params
        }
    }

    override fun onSucceed(user: MeetingUserBean?) {
        // The lookup callback may arrive off the UI thread, so the view changes are posted to it.
        post {
            LogUtil.d(TAG, "onUserInfoSuccess | user=$user")

            avatarView?.let {
                if (null != user) {
                    val pictureUrl = user.pictureUrl
                    if (null != pictureUrl) {
                        loadImageCallback?.loadImage(
                            it,
                            pictureUrl,
                            R_2.drawable.meetingsdk_default_voip_avatar
                        )
                    }
                }
            }

            // A null user clears the name, while the description is always set to the same
            // invitation string.
            nameView?.text = user?.name ?: ""
            describeView?.text = resources?.getText(R_2.string.meetingsdk_group_invite_meeting)
        }
    }

    /**
     * A failed lookup only logs and leaves whatever the views showed before.
     */
    override fun onFailed() {
        LogUtil.d(TAG, "onUserInfoFail")
    }

    companion object {
        private const val TAG = "FloatCallBubbleView"

    }
    /**
     * Image loading is left to the host; the default avatar drawable id is passed as the third
     * argument.
     */
    interface LoadImageCallback {
        fun loadImage(
            imageView: ImageView,
            url: String,
            placeId: Int
        )
    }
}
