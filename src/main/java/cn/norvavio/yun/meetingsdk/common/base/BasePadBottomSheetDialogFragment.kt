/*
 * Bottom-sheet dialog base that inflates a subclass layout, hands the view to initView and then
 * initData, and on each start sizes the sheet to its content. onCreateView stores the inflated
 * root in mRootView. setupBottomSheet, called from onStart, measures that root and caps the peek
 * height through calculatePeekHeight, which subclasses may override. It also gives the Material
 * sheet container a transparent background and keeps its BottomSheetBehavior in mBehavior for
 * subclasses. dismissSafe closes the dialog only while the fragment is added and not detached.
 */
package cn.norvavio.yun.meetingsdk.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import cn.norvavio.yun.meetingsdk.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Pad 端底部弹窗基类
 * 提供统一的横竖屏自适应高度、透明背景等功能
 */
abstract class BasePadBottomSheetDialogFragment @JvmOverloads constructor(
    @LayoutRes
    private val layoutResId: Int = 0
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and read by setupBottomSheet and getRootView; it is null before the view
     * is created.
     */
    var mRootView: View? = null
    /**
     * Null until setupBottomSheet assigns it in onStart, and it stays null if setup returns early
     * or throws before that point.
     */
    var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * 初始化视图，子类必须实现
     */
    abstract fun initView(rootView: View)

    /**
     * 初始化数据，子类必须实现
     */
    abstract fun initData()

    /**
     * 获取 Context（安全获取）
     */
    fun getContextSafe(): Context? {
        return context
    }

    /**
     * Uses the SDK's bottom sheet style when a context exists, and otherwise falls back to the
     * base dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()
        return if (context != null) {
            BottomSheetDialog(context, R.style.meetingsdk_commentBottomSheetStyle)
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layoutResId of 0 yields an empty placeholder View, so subclasses without a layout must
        // override onCreateView.
        val rootView = if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, container, false)
        } else {
            // 如果没有指定布局，子类应该重写 onCreateView
            View(context)
        }
        mRootView = rootView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data setup can rely on views bound in initView.
        initView(rootView = view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart rather than onViewCreated because the dialog window and its sheet
        // container exist by then; it runs again on every restart.
        setupBottomSheet()
    }

    /**
     * 设置底部弹窗样式：根据内容大小自适应高度，根据横竖屏设置最大高度，透明背景
     */
    open fun setupBottomSheet() {
        // Any exception during setup is swallowed, which leaves the sheet with whatever styling
        // was applied before the failure.
        try {
            val dialog = dialog ?: return
            val window = dialog.window ?: return
            val bottomSheet = window.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            
            // 设置透明背景（由子类通过 XML 布局控制圆角）
            bottomSheet.background = ColorDrawable(android.graphics.Color.TRANSPARENT)
            
            // 获取 Behavior
            val behavior = BottomSheetBehavior.from(bottomSheet)
            mBehavior = behavior
            
            // Without a root view the background and behavior are still set, but sizing is
            // skipped.
            val mRootView = mRootView ?: return
            
            // 测量根视图的内容高度
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                bottomSheet.width.takeIf { it > 0 } ?: context?.resources?.displayMetrics?.widthPixels ?: 0,
                View.MeasureSpec.AT_MOST
            )
            // Width is AT_MOST the sheet width, or the screen width before the sheet is laid out;
            // height is UNSPECIFIED, so measuredHeight is the full content height even when that
            // is taller than the screen.
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            mRootView.measure(widthMeasureSpec, heightMeasureSpec)
            val contentHeight = mRootView.measuredHeight
            
            // 计算合适的 peekHeight（优先使用内容高度）
            val peekHeight = calculatePeekHeight(contentHeight)
            
            // 设置 peekHeight
            behavior.peekHeight = peekHeight
            
            // 设置初始状态为展开
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            
            // Keeps the collapsed state reachable, so dragging down from expanded stops at
            // peekHeight before hiding.
            behavior.skipCollapsed = false
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 计算 peekHeight（优先使用内容高度，但不超过最大高度限制）
     * @param contentHeight 内容的实际高度
     */
    open fun calculatePeekHeight(contentHeight: Int): Int {
        // Without a context there is no cap, and the content height is returned unchanged.
        val context = context ?: return contentHeight
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels
        
        // Orientation is inferred from pixel dimensions, and a square screen counts as portrait.
        // For example, 800 px of content in landscape at 2560x1600 stays at 800, while 3000 px is
        // cut to 1360.
        val isLandscape = screenWidth > screenHeight
        val maxHeightRatio = if (isLandscape) {
            PAD_LANDSCAPE_MAX_HEIGHT_RATIO
        } else {
            PORTRAIT_MAX_HEIGHT_RATIO
        }
        // The cap is taken from screen height: in landscape at 2560x1600 it is 1600 * 0.85 =
        // 1360 px, in portrait at 1600x2560 it is 2560 * 0.9 = 2304 px.
        val maxHeight = screenHeight * maxHeightRatio
        
        // 优先使用内容高度，但不超过最大高度
        return minOf(contentHeight, maxHeight.toInt())
    }

    /**
     * 安全关闭弹窗
     */
    fun dismissSafe() {
        try {
            // Skips dismissal when the fragment is not attached; dismissAllowingStateLoss lets the
            // dialog close even after state has been saved.
            if (isAdded && !isDetached) {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * Returns the same view as mRootView, so it is null before onCreateView.
     */
    fun getRootView(): View? = mRootView

    /**
     * Both ratios are multiplied by screen height in calculatePeekHeight.
     */
    companion object {
        /**
         * Pad 横屏最大高度为屏幕高度的 85%
         */
        private const val PAD_LANDSCAPE_MAX_HEIGHT_RATIO = 0.85f

        /**
         * 竖屏最大高度为屏幕高度的 90%
         */
        private const val PORTRAIT_MAX_HEIGHT_RATIO = 0.9f

    }
}
