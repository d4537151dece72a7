/*
 * A PopupWindow that lists RiliGroupsItemBean entries from the server and toggles one when its row
 * is tapped. Construction inflates the layout, wires the list and its click handlers, and sizes
 * the window. show only starts the fetch. The window appears from the HTTP callback, after the
 * result, or null on failure, has been passed to setDataSource. A tap on a row sends a delete
 * request if the item is chosen and a put request otherwise. On phones, showing and hiding slide
 * the panel and fade the root view, while on pads the window drops below the anchor and closes
 * without animation.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerItemClickListener
import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.DimensUtil
import cn.norvavio.yun.meetingbase.util.StatusBarUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.rili.RiliGroupsItemBean
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.adapter.MeetingRiliFilterAdapter

open class RiliFilterDialog(private val context: Activity) : PopupWindow(), View.OnClickListener {
    private var mRootView: View? = null
    private var mContent: View? = null
    private var mPanelView: View? = null
    private var mListView: RecyclerView? = null
    var data: List<RiliGroupsItemBean>? = null

    /**
     * Created on first access, which is initView during init; context is a constructor property,
     * so it is already set.
     */
    private val adapter: MeetingRiliFilterAdapter by lazy { MeetingRiliFilterAdapter(context) }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        loadLayout(inflater)
        initContent()
    }

    open fun setCallback(cb: Callback?) {
        mCallback = cb
    }

    private fun bgAnim(show: Boolean) {
        // Show fades the root alpha from 0 to 1 and hide fades it from 1 to 0, using
        // ValueAnimator's default duration.
        val start = if (show) 0f else 1f
        val end = if (show) 1f else 0f
        val va = ValueAnimator.ofFloat(start, end)
        va.addUpdateListener {
            val value = it.animatedValue as Float
            mRootView?.alpha = value
        }
        va.start()
    }

    private fun getRiliGroups(view: View?) {
        ApiServer.getInstance().getRiliGroups(object : HttpCallback<List<RiliGroupsItemBean>>() {
            override fun onSucceed(what: Int, response: List<RiliGroupsItemBean>?) {
                super.onSucceed(what, response)
                // setDataSource hands its work to ThreadManager.runOnUi, so the list may be filled
                // after realShow has already shown the window.
                setDataSource(response)
                realShow(view)
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
                super.onFailed(what, errorCode, errorMsg)
                // On failure the popup is still shown, with an empty list.
                setDataSource(null)
                realShow(view)
            }
        }, "RiliFilter")
    }

    private fun initContent() {
        contentView = mRootView
        if (MeetingSDKApp.getInstance().isPad) {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            val screenHeight = DimensUtil.getScreenHeight(context)
            val statusHeight = StatusBarUtil.getStatusBarHeight(context)
            // On phones the window is made taller than the visible area, e.g. 2200 + 80 status +
            // 130 bottom bar = 2410 pixels, so together with disabled clipping it can cover the
            // system bars.
            height = screenHeight + statusHeight + DimensUtil.getBottomKeyboardHeight(context)
        }
        isFocusable = true
        isTouchable = true
        // Because the window is focusable and outside-touchable, a touch outside it dismisses it
        // directly, without the hide animation.
        isOutsideTouchable = true

        // 设置FLAG_LAYOUT_IN_SCREEN
        isClippingEnabled = false
        try {
            // mLayoutInScreen is a private PopupWindow field set through reflection; if the lookup
            // fails, the stack trace is printed and the window keeps its default layout.
            val mLayoutInScreen = PopupWindow::class.java.getDeclaredField("mLayoutInScreen")
            mLayoutInScreen.isAccessible = true
            mLayoutInScreen[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView(root: View?) {
        mContent = root?.findViewById(R.id.rl_content)
        mContent?.setOnClickListener(this)
        mPanelView = root?.findViewById(R.id.v_panel_root)
        mListView = root?.findViewById(R.id.rv_content)
        mListView?.adapter = adapter
        val listView = mListView
        listView?.addOnItemTouchListener(RecyclerItemClickListener(listView,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val adapter = this@RiliFilterDialog.adapter
                        // The bounds check only accepts existing rows, e.g. with four items only
                        // positions 0 to 3 send a request.
                        if (adapter.data != null && adapter.data.isNotEmpty()
                                && position <= adapter.data.size - 1
                                && position >= 0) {
                            val teamId = (adapter.data[position] as RiliGroupsItemBean).team_id
                            // Rows without a team_id are ignored and send no request.
                            if (teamId != null) {
                                val mTeamId = teamId.toLong()
                                // Only an explicit true counts as chosen; null or false sends a
                                // put request instead of a delete.
                                if ((adapter.data[position] as RiliGroupsItemBean).choosed == true) {
                                    // Both callback classes receive the adapter, the tapped
                                    // position and this dialog, so they can update that row or
                                    // this popup once the server answers.
                                    val callback = DeleteRiliGroupsCallback(adapter, position, this@RiliFilterDialog)
                                    ApiServer.getInstance().deleteRiliGroups(mTeamId, callback)
                                } else {
                                    val callback = PutRiliGroupsCallback(adapter, position, this@RiliFilterDialog)
                                    ApiServer.getInstance().putRiliGroups(mTeamId, callback)
                                }
                            }
                        }
                    }

                    override fun onItemLongClick(view: View, position: Int) {}
                }))
    }

    private fun loadLayout(inflater: LayoutInflater?) {
        if (null != inflater) {
            mRootView = inflater.inflate(R.layout.meetingsdk_rili_filter_dialog, null)
            initView(mRootView)
        }
    }

    private fun realShow(anchor: View?) {
        // Focus is off while the window is shown and is switched back on at the end, so the popup
        // is focusable once it is visible.
        isFocusable = false

        if (MeetingSDKApp.getInstance().isPad) {
            val resources = context.resources
            val configuration = resources?.configuration
            if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The offsets move the drop-down left of the anchor by 50dp in landscape and 130dp
                // in portrait, converted to pixels.
                showAsDropDown(anchor, -Dp2Px.convert(context, 50f), 0)
            } else {
                showAsDropDown(anchor, -Dp2Px.convert(context, 130f), 0)
            }
        } else {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
            // update applies the current window settings to the window that was just shown, before
            // the panel slides up.
            update()
            AnimUtil.upToShow(mPanelView)
            bgAnim(true)
        }
        isFocusable = true
    }

    private fun setDataSource(sourceData: List<RiliGroupsItemBean>?) {
        ThreadManager.getInstance().runOnUi(Runnable {
            this@RiliFilterDialog.data = sourceData
            if (sourceData != null) {
                if (MeetingSDKApp.getInstance().isPad && sourceData.size > 6) {
                    // On pads with more than six items, the window height is capped at six 64dp
                    // rows, e.g. 768 pixels at density 2. With six or fewer items the earlier
                    // height, WRAP_CONTENT from initContent, stays in place.
                    setHeight(Dp2Px.convert(context, 64f) * 6)
                } else if (!MeetingSDKApp.getInstance().isPad && sourceData.size > 3) {
                    // On phones, the RecyclerView itself, not the window, is limited to three rows
                    // when there are more than three items.
                    val layoutParams = mListView?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.height = Dp2Px
                                .convert(context, 64f) * 3
                    }
                }
            }
            // The adapter also receives null, so a failed fetch shows an empty list.
            adapter.setData(this@RiliFilterDialog.data)
        })
    }

    open fun show(anchor: View?) {
        // Nothing is displayed yet; the window appears only when the request answers.
        getRiliGroups(anchor)
    }

    open fun hide() {
        if (MeetingSDKApp.getInstance().isPad) {
            dismiss()
        } else {
            // The window is dismissed only after the slide-down animation ends, while the
            // background fades out at the same time.
            AnimUtil.downToHide(mPanelView).setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            bgAnim(false)
        }
    }

    override fun onClick(v: View?) {
        // rl_content is the only view registered with this listener; a tap on it runs the same
        // hide path as hide().
        when (v?.id) {
            R.id.rl_content -> {
                hide()
            }
        }
    }

    /**
     * Holds the listener given to setCallback; internal visibility lets other code in the same
     * module read it.
     */
    internal var mCallback: Callback? = null

    //数据回调接口
    interface Callback {
        fun onRefreshRili()
    }

    companion object {
        const val Tag = "RiliFilterDialog"
    }
}
