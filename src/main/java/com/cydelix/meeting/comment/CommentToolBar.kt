/*
 * Runs the annotation toolbar: an entry button, a draggable tab bar (gnetCommentDrag), inline
 * panels for background and more actions, and popups for pen, shape and color. Callers push state
 * in through editComment, updateUserRole, updatePageInfo, updateMeetingTabBarShow and
 * updateToolData; each stores a field, and all but updateToolData end in freshView, which works
 * out which close, page, background and more controls to show. User actions go to
 * toolClickListener, while selectToolView and selectPopView track the one open inline panel and
 * the current popup. The popup callbacks on this class keep dragging and the selected tab in step,
 * and the bar is moved to the bottom-right corner whenever editing starts or the configuration
 * changes.
 */
package com.cydelix.meeting.comment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.interfaces.PopupCallback
import com.sellelor.common.popup.util.GNetPopupUtils
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.meeting.comment.view.CommentBackgroundView
import com.cydelix.meeting.comment.view.CommentColorView
import com.cydelix.meeting.comment.view.CommentMoreView
import com.cydelix.meeting.comment.view.CommentPenView
import com.cydelix.meeting.comment.view.CommentShapeView
import com.cydelix.meeting.comment.view.CommentTabView
import com.cydelix.meeting.comment.view.CommentTabView.CommentTabTypeEnum
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.databinding.GnetLayoutCommentBinding

/**
 * 批注主入口按钮和工具栏
 */
class CommentToolBar : LinearLayout, PopupCallback {
    companion object {
        private const val TAG = "CommentToolBar"
    }

    /**
     * Inflated in both constructors and attached to this LinearLayout, so every view the rest of
     * the class touches is a child of this toolbar.
     */
    private var binding: GnetLayoutCommentBinding
    /**
     * Set only by updatePageInfo; gates the page bar, the page arrows, the page tab and the
     * background button.
     */
    private var isWhiteboard = false
    /**
     * Only ROLE_SHARER counts as self share, which enables the close button, paging and background
     * and pins popups to the left.
     */
    private var role: CommentViewModel.CommentRoleData = CommentViewModel.CommentRoleData.ROLE_USER
    /**
     * Starts as HIDE; leaving HIDE triggers resetPosition, and the more button needs any other
     * value.
     */
    private var editStatus = CommentEditStatus.HIDE
    /**
     * While null, every click is still handled locally but nothing is reported, because each call
     * goes through a safe call.
     */
    internal var toolClickListener: ToolClickListener? = null
    /**
     * The inline panel now visible (gnetCommentBackground or gnetCommentMore), or null; while it
     * is non-null, dragging is off.
     */
    private var selectToolView: View? = null
    /**
     * The popup now shown; its tag holds the CommentTabTypeEnum that opened it, so a second click
     * on that tab does not rebuild it. Cleared in beforeDismiss.
     */
    private var selectPopView: BasePopupView? = null
    /**
     * While true, every enable check returns false except the page-tab arrows' own test, so the
     * close, page, background and more controls all hide.
     */
    private var isBarShow = false
    /**
     * A click counts only if more than 200 ms have passed since the last counted one: a click at
     * 1000 ms followed by one at 1150 ms gives 150, so the second is dropped.
     */
    private var timeCheck = 0L //限制按钮点击频率
    /**
     * Last state received through updateToolData; new popups are seeded from it, and it decides
     * which tab is reselected after a popup closes.
     */
    private var toolData = CommentViewModel.CommentToolData()

    /**
     * Implemented by the host; the bar only reports events through it, and the tool state comes
     * back in through updateToolData.
     */
    interface ToolClickListener {
        //打开/关闭工具栏
        fun onToolClick()

        //批注窗口关闭点击
        fun onStopComment()

        //清除页面
        fun onClearPage()

        //导入照片
        fun onInputPhoto()

        //保存照片
        fun onOutputPhoto()

        //上一页
        fun onTurnToLastPage()

        //下一页
        fun onTurnToNextPage()

        //添加页面
        fun onAddPage()

        //选择背景颜色
        fun onSelectBg(color: String?, shade: String?)

        //工具变化
        fun onToolTypeUpdated(type: String)

        //画笔颜色变化
        fun onToolColorUpdated(color: String)

        //画笔宽度更新
        fun onPenWidthUpdated(width: Int)

        //智能识别变化
        fun onIntelligentRecognition(enable: Boolean)

        //橡皮擦大小变化
        fun onEraserSizeUpdated(size: Int)
    }

    /**
     * Both constructors inflate before initView, because initView wires listeners onto binding
     * views, and adapterUI runs last to set the orientation margins.
     */
    constructor(context: Context?) : super(context) {
        binding = GnetLayoutCommentBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initView()
        adapterUI()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = GnetLayoutCommentBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initView()
        adapterUI()
    }

    /**
     * Sets the close button's start margin and the more button's end margin: 32 dp in landscape,
     * 12 dp otherwise. The cast needs both buttons to sit directly in a ConstraintLayout, and
     * assigning layoutParams back applies the change.
     */
    private fun adapterUI() {
        val baseMargin = DensityUtils.dp2px(context, 12f)
        val activityMargin = DensityUtils.dp2px(context, 32f)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.gnetCommentCloseBtn.run {
                var params = layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = activityMargin
                layoutParams = params
            }
            binding.gnetCommentMoreBtn.run {
                var params = layoutParams as ConstraintLayout.LayoutParams
                params.marginEnd = activityMargin
                layoutParams = params
            }
        } else {
            binding.gnetCommentCloseBtn.run {
                var params = layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = baseMargin
                layoutParams = params
            }
            binding.gnetCommentMoreBtn.run {
                var params = layoutParams as ConstraintLayout.LayoutParams
                params.marginEnd = baseMargin
                layoutParams = params
            }
        }
    }

    /**
     * Keeps the drag view's x within this view's width. For example, width 1080, drag width 400
     * and x 800 give 1200 > 1080, so x becomes 680. The right edge is checked first, so a drag
     * view wider than the bar ends up at x 0.
     */
    private fun checkDragViewLayout() {
        // Both edges are clamped, so the expanded toolbar stays on screen.
        if (binding.gnetCommentDrag.x + binding.gnetCommentDrag.width > width) {
            binding.gnetCommentDrag.x = (width - binding.gnetCommentDrag.width).toFloat()
        }
        if (binding.gnetCommentDrag.x < 0) {
            binding.gnetCommentDrag.x = 0f
        }
    }

    /**
     * Recomputes control visibility from isBarShow, isWhiteboard, role and editStatus, so it must
     * run after any of them changes.
     */
    private fun freshView() {
        binding.gnetCommentCloseBtn.visibility = if (enableStop()) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the page bar's space in the layout when it is hidden.
        binding.gnetTopBarPage.visibility = if (enablePageView()) View.VISIBLE else View.INVISIBLE
        binding.gnetCommentPageInfo.visibility = binding.gnetTopBarPage.visibility // the page info lies on the page bar
        binding.gnetCommentBgBtn.visibility = if (enableBG()) View.VISIBLE else View.GONE
        binding.gnetCommentMoreBtn.visibility = if (enableMore()) View.VISIBLE else View.GONE
        // Shows or hides the page tab on the tab bar, under the same rule as the arrows below.
        binding.gnetCommentTabBottom.enablePage(enablePageAction())
        // The page tab changes the tab bar's width, so the bar is checked again once laid out.
        binding.gnetCommentTabBottom.post { checkDragViewLayout() }
        if (enablePageAction()) {
            binding.gnetTvPageLast.visibility = View.VISIBLE
            binding.gnetTvPageNext.visibility = View.VISIBLE
        } else {
            binding.gnetTvPageLast.visibility = View.GONE
            binding.gnetTvPageNext.visibility = View.GONE
        }
    }

    /**
     * Page actions need the meeting tab bar hidden, whiteboard content and the sharer role;
     * enableBG applies the same test.
     */
    private fun enablePageAction(): Boolean {
        return !isBarShow && isWhiteboard && isSelfShare()
    }

    private fun enableStop(): Boolean {
        return !isBarShow && isSelfShare()
    }

    private fun enableBG(): Boolean {
        return !isBarShow && isWhiteboard && isSelfShare()
    }

    /**
     * Depends on the edit status and not on the role, so non-sharers also get the more menu.
     */
    private fun enableMore(): Boolean {
        return !isBarShow && editStatus != CommentEditStatus.HIDE
    }

    /**
     * Needs no role, so non-sharers see the page info while enablePageAction still hides the
     * arrows from them.
     */
    private fun enablePageView(): Boolean {
        return !isBarShow && isWhiteboard
    }

    private fun isSelfShare(): Boolean {
        return role == CommentViewModel.CommentRoleData.ROLE_SHARER
    }

    /**
     * Wires every button, panel and tab listener; each forwards to toolClickListener and then
     * opens, toggles or closes the inline panel or a popup.
     */
    private fun initView() {
        binding.gnetCommentBtn.setOnClickListener {
            // Gate for the entry button, using timeCheck.
            if (System.currentTimeMillis() - timeCheck > 200) {
                timeCheck = System.currentTimeMillis()
                toolClickListener?.onToolClick()
            }
            GNetPopup.statusBarShadowColor
        }
        // Close is only reachable when enableStop makes the button visible.
        binding.gnetCommentCloseBtn.setOnClickListener { toolClickListener?.onStopComment() }
        // Turning a page in either direction also closes any open inline panel.
        binding.gnetTvPageLast.setOnClickListener {
            toolClickListener?.onTurnToLastPage()
            selectToolView(null)
        }
        binding.gnetTvPageNext.setOnClickListener {
            toolClickListener?.onTurnToNextPage()
            selectToolView(null)
        }
        // Toggles the background panel: a second click closes it, and opening it hides the more
        // panel through selectToolView.
        binding.gnetCommentBgBtn.setOnClickListener {
            if (selectToolView == binding.gnetCommentBackground) {
                selectToolView(null)
            } else {
                selectToolView(binding.gnetCommentBackground)
            }
        }
        // Each choice reports only the part that changed and passes null for the other, so the
        // host must keep the unchanged value.
        binding.gnetCommentBackground.setOnCommentMoreClickListener(object : CommentBackgroundView.CommentBackgroundClickListener {
            override fun onBackgroundColorSelect(color: String) {
                toolClickListener?.onSelectBg(color, null)
            }

            override fun onBackgroundShadeSelect(shade: String) {
                toolClickListener?.onSelectBg(null, shade)
            }
        })
        // Toggles the more panel in the same way as the background button.
        binding.gnetCommentMoreBtn.setOnClickListener {
            if (selectToolView == binding.gnetCommentMore) {
                selectToolView(null)
            } else {
                selectToolView(binding.gnetCommentMore)
            }
        }
        // Every more action is forwarded and then closes the panel, which re-enables dragging.
        binding.gnetCommentMore.setOnCommentMoreClickListener(object : CommentMoreView.CommentMoreClickListener {
            override fun onClearClick() {
                toolClickListener?.onClearPage()
                selectToolView(null)
            }

            override fun onInputClick() {
                toolClickListener?.onInputPhoto()
                selectToolView(null)
            }

            override fun onOutputClick() {
                toolClickListener?.onOutputPhoto()
                selectToolView(null)
            }
        })
        binding.gnetCommentTabBottom.setOnCommentMoreClickListener(object : CommentTabView.CommentClickListener {
            // When the laser is lost, the pen type held in toolData is reported as the current
            // tool again.
            override fun onLaserLost() {
                LogUtil.i(TAG, "onLaserLost")
                toolClickListener?.onToolTypeUpdated(toolData.penType)
            }

            // Works out the popup side first, then acts on the tab; a return inside the when
            // leaves the whole method.
            override fun onTabClick(type: CommentTabTypeEnum, leftMargin: Int) {
                // This is the gap between the drag view's right edge and this bar's right edge.
                // For example, width 1080, x 100 and drag width 300 give right = 680. Since x is
                // less than right, the popup opens on the right.
                val right = width - (binding.gnetCommentDrag.x + binding.gnetCommentDrag.width.toFloat())
                // 共享者弹窗固定在左侧，否则按工具栏离哪边更远决定弹出方向
                val position = if (isSelfShare()) {
                    PopupPosition.Left
                } else if (binding.gnetCommentDrag.x >= right) {
                    PopupPosition.Left
                } else {
                    PopupPosition.Right
                }
                // Passed with isSelfShare to each popup's content through setRelativePosition.
                val isShowLeft = position == PopupPosition.Left
                when (type) {
                    // The pen type is reported on every click, even when the pen popup is already
                    // up; the early return keeps that popup instead of building a new one.
                    CommentTabTypeEnum.PEN -> {
                        toolClickListener?.onToolTypeUpdated(toolData.penType)
                        if (selectPopView?.tag == CommentTabTypeEnum.PEN) {
                            return
                        }
                        // Dismisses a popup of another type first, so only one popup shows.
                        selectPopView?.run {
                            dismiss()
                        }
                        // Anchored at the drag view on the chosen side, kept after dismiss, and
                        // reporting its lifecycle to this toolbar's PopupCallback methods.
                        selectPopView = GNetPopup.Builder(context)
                                .hasShadowBg(false)
                                .isDestroyOnDismiss(false)
                                .popupAnimation(PopupAnimation.NoAnimation)
                                .isClickThrough(true)
                                .hasStatusBar(false)
                                .atView(binding.gnetCommentDrag)
                                .popupPosition(position)
                                .setPopupCallback(this@CommentToolBar)
                                .asCustom(
                                        CommentPenView(this@CommentToolBar.context, toolData.penType, toolData.penWidth, toolData.smartRecognition)
                                                .apply {
                                                    setRelativePosition(isShowLeft, isSelfShare())
                                                    // Pen changes are forwarded as they happen; the
                                                    // popup stays open so several settings can be
                                                    // changed.
                                                    setOnCommentSelectListener(object : CommentPenView.OnCommentSelectCallBack {
                                                        override fun onTypeChange(type: String) {
                                                            toolClickListener?.onToolTypeUpdated(type)
                                                        }

                                                        override fun onPenWidthChange(size: Int) {
                                                            toolClickListener?.onPenWidthUpdated(size)
                                                        }

                                                        override fun onAiChange(enable: Boolean) {
                                                            toolClickListener?.onIntelligentRecognition(enable)
                                                        }
                                                    })
                                                })
                        // The tag is set before show, so a repeated click on the same tab is
                        // recognised.
                        selectPopView?.run {
                            tag = type
                            show()
                        }
                    }
                    CommentTabTypeEnum.SHAPE -> {
                        // Like PEN, but the shape view also receives enablePageAction(), and
                        // picking a shape dismisses the popup.
                        toolClickListener?.onToolTypeUpdated(toolData.shapeType)
                        if (selectPopView?.tag == CommentTabTypeEnum.SHAPE) {
                            return
                        }
                        selectPopView?.run {
                            dismiss()
                        }
                        selectPopView = GNetPopup.Builder(context)
                                .hasShadowBg(false)
                                .isDestroyOnDismiss(false)
                                .popupAnimation(PopupAnimation.NoAnimation)
                                .isClickThrough(true)
                                .hasStatusBar(false)
                                .atView(binding.gnetCommentDrag)
                                .popupPosition(position)
                                .setPopupCallback(this@CommentToolBar)
                                .asCustom(
                                        CommentShapeView(this@CommentToolBar.context, toolData.shapeType, enablePageAction())
                                                .apply {
                                                    setRelativePosition(isShowLeft, isSelfShare())
                                                    setOnCommentSelectListener(object : CommentShapeView.OnCommentSelectCallBack {
                                                        override fun onTypeChange(type: String) {
                                                            toolClickListener?.onToolTypeUpdated(type)
                                                            dismiss()
                                                        }
                                                    })
                                                })
                        selectPopView?.run {
                            tag = type
                            show()
                        }
                    }
                    // The eraser opens no popup: it reports the eraser type and closes any other
                    // popup.
                    CommentTabTypeEnum.ERASER -> {
                        toolClickListener?.onToolTypeUpdated(CommentToolType.ERASER.type)
                        if (selectPopView?.tag == CommentTabTypeEnum.ERASER) {
                            return
                        }
                        selectPopView?.run {
                            dismiss()
                        }
                    }
                    // Color reports no tool type, and its popup is anchored at the tab bar instead
                    // of the drag view; picking a color reports it and dismisses the popup.
                    CommentTabTypeEnum.COLOR -> {
                        if (selectPopView?.tag == CommentTabTypeEnum.COLOR) {
                            return
                        }
                        selectPopView?.run {
                            dismiss()
                        }
                        selectPopView = GNetPopup.Builder(context)
                                .hasShadowBg(false)
                                .isDestroyOnDismiss(false)
                                .popupAnimation(PopupAnimation.NoAnimation)
                                .isClickThrough(true)
                                .hasStatusBar(false)
                                .atView(binding.gnetCommentTabBottom)
                                .popupPosition(position)
                                .setPopupCallback(this@CommentToolBar)
                                .asCustom(
                                        CommentColorView(this@CommentToolBar.context, toolData.toolColor)
                                                .apply {
                                                    setRelativePosition(isShowLeft, isSelfShare())
                                                    setOnCommentSelectListener(object : CommentColorView.OnCommentSelectCallBack {
                                                        override fun onColorChange(color: String) {
                                                            toolClickListener?.onToolColorUpdated(color)
                                                            dismiss()
                                                        }
                                                    })
                                                })
                        selectPopView?.run {
                            tag = type
                            show()
                        }
                    }
                    // PAGE and LASER act at once and close any inline panel; neither opens a
                    // popup.
                    CommentTabTypeEnum.PAGE -> {
                        toolClickListener?.onAddPage()
                        selectToolView(null)
                    }
                    CommentTabTypeEnum.LASER -> {
                        toolClickListener?.onToolTypeUpdated(CommentToolType.LASER.type)
                        selectToolView(null)
                    }
                }
            }
        })
    }

    /**
     * Does nothing while hidden. Otherwise it shows the drag view and, after a later layout, moves
     * it to the largest x and y that leave a gap at the right and bottom edges: 40 dp and 68 dp in
     * landscape, 2 dp and 100 dp in portrait.
     */
    private fun resetPosition() {
        if (editStatus == CommentEditStatus.HIDE) {
            return
        }
        binding.gnetCommentDrag.visibility = VISIBLE
        val listener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val maxPositionX: Int
                val maxPositionY: Int
                val newPositionX: Int
                val newPositionY: Int
                // At density 3 in portrait, a 1080-pixel window and a 300-pixel-wide drag view
                // give x = 1080 - 6 - 300 = 774.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //获取屏幕宽高
                    maxPositionX = GNetPopupUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 40f) - binding.gnetCommentDrag.width
                    maxPositionY = GNetPopupUtils.getWindowHeight(context) - DensityUtils.dp2px(context, 68f) - binding.gnetCommentDrag.height
                } else {
                    //获取屏幕宽高
                    maxPositionX = GNetPopupUtils.getWindowWidth(context) - DensityUtils.dp2px(context, 2f) - binding.gnetCommentDrag.width
                    maxPositionY = GNetPopupUtils.getWindowHeight(context) - DensityUtils.dp2px(context, 100f) - binding.gnetCommentDrag.height
                }
                newPositionX = maxPositionX
                newPositionY = maxPositionY
                binding.gnetCommentDrag.x = newPositionX.toFloat()
                binding.gnetCommentDrag.y = newPositionY.toFloat()
                // The listener removes itself so it runs once; left in place, every later layout
                // would snap the bar back and undo the user's drag.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        // Registration is posted so the width and height read in the listener come from a layout
        // in which the drag view is visible.
        binding.gnetCommentDrag.post { viewTreeObserver.addOnGlobalLayoutListener(listener) }
    }

    /**
     * Opening one panel hides the previous one. Passing the current value does nothing, so closing
     * twice does not reset the tab bar twice.
     */
    private fun selectToolView(tabView: View?) {
        if (tabView == selectToolView) {
            return
        }
        selectToolView?.run {
            visibility = View.GONE
        }
        tabView?.run {
            visibility = View.VISIBLE
        }
        selectToolView = tabView
        // With no panel open, dragging is re-enabled and the tab bar goes back to its last tool
        // tab.
        if (selectToolView == null) { //工具未打开，执行可拖动
            binding.gnetCommentDrag.setDragEnable(true)
            binding.gnetCommentTabBottom.resetLastToolTab();
        } else { //修改时不可拖动
            binding.gnetCommentDrag.setDragEnable(false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = super.onTouchEvent(event)
        LogUtil.i(TAG, "onTouchEvent $result")
        // A touch that neither a child nor the superclass consumes closes the open panel, with the
        // same resets as selectToolView(null), and the event is consumed.
        if (!result && selectToolView != null) {
            selectToolView?.run {
                visibility = GONE
            }
            selectToolView = null
            binding.gnetCommentDrag.setDragEnable(true)
            binding.gnetCommentTabBottom.resetLastToolTab()
            return true
        }
        return result
    }

    override fun onCreated(popupView: BasePopupView?) {

    }

    override fun beforeShow(popupView: BasePopupView?) {

    }

    /**
     * selectToolView(null) turns dragging back on, so it must run before drag is disabled for as
     * long as the popup is up.
     */
    override fun onShow(popupView: BasePopupView?) {
        selectToolView(null)
        binding.gnetCommentDrag.setDragEnable(false)
    }

    override fun onDismiss(popupView: BasePopupView?) {

    }

    /**
     * Clearing selectPopView lets the same tab open its popup again. Reselecting toolData.toolType
     * moves the tab highlight back from the tab that opened the popup, such as COLOR, to the
     * active tool.
     */
    override fun beforeDismiss(popupView: BasePopupView?) {
        selectPopView = null
        binding.gnetCommentDrag.setDragEnable(true)
        binding.gnetCommentTabBottom.selectType(toolData.toolType)
    }

    override fun onBackPressed(popupView: BasePopupView?): Boolean {
        return false
    }

    /**
     * 批注主入口
     */
    fun enableComment(enable: Boolean) {
        // Turning annotation off dismisses any popup before the whole toolbar is hidden; an inline
        // panel keeps its state.
        LogUtil.i(TAG, "enableComment $enable")
        if (!enable) {
            selectPopView?.dismiss()
        }
        visibility = if (enable) VISIBLE else GONE
    }

    fun editComment(status: CommentEditStatus) {
        LogUtil.i(TAG, "editComment $status")
        // A repeated status is ignored, so none of the visual steps or freshView run again.
        if (editStatus == status) {
            return
        }
        // editStatus is set before resetPosition, because resetPosition returns at once while the
        // status is still HIDE.
        if (editStatus == CommentEditStatus.HIDE && status != CommentEditStatus.HIDE) {
            editStatus = status
            resetPosition()
        }
        editStatus = status
        when (status) {
            // Loading only swaps the icon for the spinner; the tab bar and panels stay as they
            // were.
            CommentEditStatus.LOADING -> {
                binding.gnetCommentLoading.visibility = View.VISIBLE
                binding.gnetCommentBtnImg.visibility = View.GONE
            }
            // Collapsing hides the tab bar and closes the inline panel directly, so, unlike
            // selectToolView(null), it does not reset the last tool tab.
            CommentEditStatus.SHOW_AND_COLLAPSE -> {
                binding.gnetCommentBtn.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.color.gnet_skin_comment_toolBgColorDark))
                binding.gnetCommentBtnImg.setBackgroundResource(AppResources.drawable.gnet_ic_comment_normal)
                binding.gnetCommentTabBottom.visibility = View.GONE
                selectToolView?.visibility = View.GONE
                selectToolView = null
                binding.gnetCommentDrag.setDragEnable(true)

                binding.gnetCommentLoading.visibility = View.GONE
                binding.gnetCommentBtnImg.visibility = View.VISIBLE
            }
            CommentEditStatus.SHOW_AND_EXPAND -> {
                binding.gnetCommentBtn.setCardBackgroundColor(ContextCompat.getColor(context, AppResources.color.gnet_common_green_color))
                binding.gnetCommentBtnImg.setBackgroundResource(AppResources.drawable.gnet_ic_comment_select)
                binding.gnetCommentTabBottom.visibility = View.VISIBLE

                binding.gnetCommentLoading.visibility = View.GONE
                binding.gnetCommentBtnImg.visibility = View.VISIBLE

                // Clamped on a later frame, because the tab bar's width is only known after the
                // layout that follows showing it.
                binding.gnetCommentTabBottom.post {
                    checkDragViewLayout()
                }
            }
            // HIDE only hides the drag container; the next status other than HIDE positions it
            // again through resetPosition.
            CommentEditStatus.HIDE -> {
                binding.gnetCommentDrag.visibility = View.GONE
            }
        }
        freshView()
    }

    fun updateUserRole(role: CommentViewModel.CommentRoleData) {
        this.role = role
        freshView()
    }

    fun updatePageInfo(pageData: CommentViewModel.CommentPageData) {
        isWhiteboard = pageData.isWhiteboard
        // The page text is formatted from the current index and the page count, both passed as
        // strings.
        binding.gnetCommentPageInfo.text = context.getString(AppResources.string.gnet_comment_page, pageData.currentIndex.toString(), pageData.pageCount.toString())
        // The "_n" arrow images are used on the first or last page and for every non-sharer, the
        // "_s" ones otherwise. On page 1 of 3 as sharer, previous gets _n and next gets _s.
        if (pageData.currentIndex == 1 || !isSelfShare()) {
            binding.gnetTvPageLast.setBackgroundResource(AppResources.drawable.gnet_svg_comment_last_n)
        } else {
            binding.gnetTvPageLast.setBackgroundResource(AppResources.drawable.gnet_svg_comment_last_s)
        }
        if (pageData.currentIndex == pageData.pageCount || !isSelfShare()) {
            binding.gnetTvPageNext.setBackgroundResource(AppResources.drawable.gnet_svg_comment_next_n)
        } else {
            binding.gnetTvPageNext.setBackgroundResource(AppResources.drawable.gnet_svg_comment_next_s)
        }
        // Keeps the background panel's selection matched to the page's colour and shade.
        binding.gnetCommentBackground.selectBackground(pageData.backgroundColor, pageData.backgroundShade)
        freshView()
    }

    fun updateMeetingTabBarShow(isBarShow: Boolean) {
        // Hides or shows most toolbar controls through the isBarShow checks in freshView.
        this.isBarShow = isBarShow
        freshView()
    }

    /**
     * On rotation, the popup and panel are closed, the bar is moved back to the corner for the new
     * window size, and the margins are reapplied for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        selectPopView?.dismiss()
        selectToolView(null)
        resetPosition()
        adapterUI()
    }

    fun updateToolData(toolData: CommentViewModel.CommentToolData) {
        this.toolData = toolData
        // toolColor must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        binding.gnetCommentTabBottom.selectColor(Color.parseColor(toolData.toolColor))
        binding.gnetCommentTabBottom.selectType(toolData.toolType)
    }

    /**
     * Replaces any listener set before; the internal field can also be assigned directly.
     */
    fun setOnToolClickListener(toolClickListener: ToolClickListener) {
        this.toolClickListener = toolClickListener
    }
}
