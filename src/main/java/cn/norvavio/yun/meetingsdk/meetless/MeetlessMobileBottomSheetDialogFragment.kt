/*
 * Hosts a web page fragment in a bottom sheet dialog that stays fully expanded at 90% of the
 * usable screen height. It closes through the back key, a header swipe, or close requests from the
 * page or from callers. showPage creates the sheet with a pending page and request. onViewCreated
 * attaches that page to the child container, and onStart sizes and locks the sheet. A controlled
 * close hides the sheet first and lets the page clean up before the final dismiss, while
 * dismissPageAllowingStateLoss skips cleanup. Flags make each close stage run once, and queued
 * dismiss callbacks run once in onDismiss; instances recreated by the system from saved state are
 * dismissed instead of reused.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlin.math.max

/**
 * 承载 Meetless 页面的底部弹框，保持强制展开。
 */
@Keep
class MeetlessMobileBottomSheetDialogFragment : BottomSheetDialogFragment(), PageRemovalHandler {

    companion object {
        private const val TAG = "MeetlessBottomSheet"
        private const val PAGE_TAG = "meetless_mobile_bottom_sheet_page"
        /**
         * The sheet height is this share of the available height: 2000 px available gives 1800 px.
         */
        private const val SHEET_HEIGHT_RATIO = 0.9f
        /**
         * The swipe close threshold is max(sheet height × 0.12, 64dp in px). For an 1800 px sheet
         * at density 3, that is max(216, 192) = 216 px.
         */
        private const val HEADER_CLOSE_DISTANCE_RATIO = 0.12f
        private const val HEADER_CLOSE_MIN_DISTANCE_DP = 64f
        private const val HEADER_RETURN_ANIMATION_DURATION_MS = 180L

        /**
         * Returns null without adding anything when the manager is destroyed or the tag is taken,
         * or when binding or committing throws. onCommitted runs after the commit, and its
         * failures are only logged. The commit allows state loss, so it still goes through after
         * the host state is saved.
         */
        @Keep
        @JvmStatic
        @JvmOverloads
        fun showPage(
            manager: FragmentManager,
            tag: String,
            page: MeetlessMobileWebViewFragment,
            request: MeetlessMobilePageCoordinator.OpenRequest,
            onCommitted: Runnable? = null,
            dismissCallback: Runnable? = null
        ): MeetlessMobileBottomSheetDialogFragment? {
            // Refusing an existing tag keeps a second sheet from stacking over the first under the
            // same tag.
            if (manager.isDestroyed || manager.findFragmentByTag(tag) != null) {
                LogUtil.i(TAG, "提交 Meetless BottomSheet 失败：FragmentManager 不可用或页面已存在，tag=$tag")
                return null
            }
            // The page and request are held in plain fields rather than arguments. A
            // system-recreated instance therefore has neither, which is why onCreate marks such
            // instances for discard.
            val fragment = MeetlessMobileBottomSheetDialogFragment().apply {
                pendingPage = page
                pendingOpenRequest = request
                dismissCallback?.let(dismissCallbacks::add)
            }
            return try {
                // The page is bound before the transaction is built. If binding throws, no
                // transaction is submitted and null is returned.
                page.bindPageCoordinator(request)
                manager.beginTransaction()
                    .add(fragment, tag)
                    .runOnCommit {
                        runGuarded("执行 BottomSheet 提交完成回调") {
                            onCommitted?.run()
                        }
                    }
                    .commitAllowingStateLoss()
                LogUtil.i(TAG, "Meetless BottomSheet 事务已提交：tag=$tag，stateSaved=${manager.isStateSaved}")
                fragment
            } catch (throwable: Throwable) {
                LogUtil.e(TAG, "提交 Meetless BottomSheet 异常：error=${throwable.javaClass.simpleName}")
                null
            }
        }

        /**
         * Returns true on success. On failure it logs only the exception class, and callers use
         * the false result to fall back.
         */
        private fun runGuarded(action: String, operation: () -> Unit): Boolean {
            return runCatching(operation)
                .onFailure { throwable ->
                    LogUtil.e(TAG, "$action 异常：error=${throwable.javaClass.simpleName}")
                }
                .isSuccess
        }
    }

    private var bottomSheet: FrameLayout? = null
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    private var headerDragArea: View? = null
    private var pendingPage: MeetlessMobileWebViewFragment? = null
    private var pendingOpenRequest: MeetlessMobilePageCoordinator.OpenRequest? = null
    /**
     * Set by whichever dismiss path runs first, so dismissAllowingStateLoss is called at most
     * once.
     */
    private var dismissSubmitted = false
    /**
     * Set by the first controlled close; later close requests only queue their callbacks.
     */
    private var closeRequested = false
    /**
     * True when onCreate received saved state; such an instance is hidden and dismissed instead of
     * showing a page.
     */
    private var discardSystemRecreatedInstance = false
    private var dismissCallbacksDispatched = false
    /**
     * Filled from showPage and from close calls, then drained once in onDismiss.
     */
    private val dismissCallbacks = mutableListOf<Runnable>()
    private var rootView: View? = null

    val meetlessPage: MeetlessMobileWebViewFragment?
        get() = findPage()

    /**
     * Prefers the attached child page and falls back to the pending one, so back presses and
     * closes before attachment still reach the page.
     */
    private fun findPage(): MeetlessMobileWebViewFragment? =
        childFragmentManager.findFragmentByTag(PAGE_TAG) as? MeetlessMobileWebViewFragment ?: pendingPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        discardSystemRecreatedInstance = savedInstanceState != null
        // Blocks default cancel paths, so back presses go only through handleDialogKey and outside
        // taps do nothing.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the default dialog is returned, and it lacks the key listener and
        // cancel settings below.
        val context = this.context ?: return super.onCreateDialog(savedInstanceState)
        return BottomSheetDialog(context, R.style.meetingsdk_commentBottomSheetStyle).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, keyCode, event -> handleDialogKey(keyCode, event) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.meetingsdk_dialog_meetless_mobile, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (discardSystemRecreatedInstance) {
            view.visibility = View.INVISIBLE
            LogUtil.i(TAG, "检测到系统恢复的 Meetless BottomSheet，按页面不复用策略关闭")
            // Dismissal is posted so it runs after view creation finishes rather than inside it.
            view.post { dismissPageAllowingStateLoss("discard_system_recreated_sheet") }
            return
        }
        attachPendingPage()
    }

    override fun onStart() {
        super.onStart()
        // Discarded instances skip sizing and the header drag setup.
        if (discardSystemRecreatedInstance) return
        setupBottomSheet()
    }

    override fun onDestroyView() {
        // Drops the touch listener and view references, so the destroyed view hierarchy is not
        // kept reachable from this fragment.
        headerDragArea?.setOnTouchListener(null)
        headerDragArea = null
        behavior = null
        bottomSheet = null
        rootView = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissCallbacksDispatched) {
            LogUtil.i(TAG, "忽略重复的 Meetless BottomSheet 关闭通知")
            return
        }
        dismissCallbacksDispatched = true
        // Callbacks are copied and cleared first, so a callback that queues another cannot change
        // the running loop.
        val callbacks = dismissCallbacks.toList()
        dismissCallbacks.clear()
        callbacks.forEach { callback ->
            runGuarded("执行 Meetless BottomSheet 关闭回调") { callback.run() }
        }
        LogUtil.i(TAG, "Meetless BottomSheet 已关闭：callbacks=${callbacks.size}")
    }

    /**
     * 用户点击返回按钮时转交内部页面后退处理，页面不存在时直接关闭。
     */
    private fun handleDialogKey(keyCode: Int, event: KeyEvent): Boolean {
        // Every back event is consumed, including ACTION_DOWN, so the dialog never handles back
        // itself. Only an uncanceled ACTION_UP acts, so one press triggers one action.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
            val page = findPage()
            if (page == null) {
                requestOrdinaryClose("bottom_sheet_system_back")
            } else {
                page.onFragmentBackPressed()
            }
        }
        return true
    }

    private fun attachPendingPage() {
        // When the page is already attached, for example because the view was recreated, nothing
        // is added again.
        if (childFragmentManager.findFragmentByTag(PAGE_TAG) != null) return
        val pageOrNull = pendingPage
        val requestOrNull = pendingOpenRequest
        if (pageOrNull == null || requestOrNull == null) {
            LogUtil.e(TAG, "创建 Meetless BottomSheet 失败：页面或协调器请求为空")
            // The coordinator is told of the failure only when a request exists to report.
            requestOrNull?.let { request ->
                MeetlessMobilePageCoordinator.onPageCreationFailed(request.requestId, request.source)
            }
            pendingPage = null
            pendingOpenRequest = null
            dismissPageAllowingStateLoss("missing_pending_page")
            return
        }
        runCatching {
            // commitNow attaches the page synchronously, so it is in place before its dismiss
            // listener is set and before onStart runs.
            childFragmentManager.beginTransaction()
                .add(R.id.meetless_bottom_sheet_page_container, pageOrNull, PAGE_TAG)
                .commitNowAllowingStateLoss()
            pageOrNull.setDismissListener { requestOrdinaryClose("bottom_sheet_fragment_dismiss") }
            pendingPage = null
            pendingOpenRequest = null
            LogUtil.i(TAG, "Meetless 页面已挂载到 BottomSheet：source=${requestOrNull.source}")
        }.onFailure { throwable ->
            MeetlessMobilePageCoordinator.onPageCreationFailed(requestOrNull.requestId, requestOrNull.source)
            pendingPage = null
            pendingOpenRequest = null
            LogUtil.e(TAG, "挂载 Meetless BottomSheet 子页面异常：error=${throwable.javaClass.simpleName}")
            dismissPageAllowingStateLoss("attach_page_failed")
        }
    }

    /**
     * Shared path for ordinary and page-initiated closes. onDismissed is queued even for repeated
     * requests, so every caller is notified when the sheet finally goes. The sheet is hidden and
     * the dim removed right away while the page cleans up. The page's completion then calls
     * submitDismissAfterPreparation.
     */
    private fun startControlledClose(
        trigger: String,
        onDismissed: Runnable?,
        closeAction: () -> Unit
    ) {
        onDismissed?.let(dismissCallbacks::add)
        if (closeRequested) {
            LogUtil.i(TAG, "忽略重复的 Meetless BottomSheet 关闭请求：trigger=$trigger")
            return
        }
        closeRequested = true
        behavior?.isDraggable = false
        bottomSheet?.visibility = View.INVISIBLE
        dialog?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0f }
        }
        LogUtil.i(TAG, "开始受控关闭 Meetless BottomSheet：trigger=$trigger")
        // The fallback fires only when closeAction throws, so a failed cleanup request still
        // removes the sheet.
        runGuarded("发起 Meetless 页面清理") { closeAction() }.takeIf { !it }?.let {
            submitDismissAfterPreparation()
        }
    }

    /**
     * 页面内部清理已经执行，触发最终移除。
     */
    private fun submitDismissAfterPreparation() {
        // Shares dismissSubmitted with dismissPageAllowingStateLoss, so whichever path runs first
        // performs the single dismissal.
        if (dismissSubmitted) return
        dismissSubmitted = true
        LogUtil.i(TAG, "Meetless 页面清理完成，提交 BottomSheet 移除")
        runGuarded("移除清理完成的 Meetless BottomSheet") { dismissAllowingStateLoss() }
    }

    /**
     * 不等待页面清理，直接移除底部弹框。
     */
    @JvmOverloads
    fun dismissPageAllowingStateLoss(trigger: String, onDismissed: Runnable? = null) {
        // The callback is queued even when dismissal is already submitted, so it still runs in
        // onDismiss.
        onDismissed?.let(dismissCallbacks::add)
        if (dismissSubmitted) return
        dismissSubmitted = true
        LogUtil.i(TAG, "强制移除 Meetless BottomSheet：trigger=$trigger")
        runGuarded("强制移除 Meetless BottomSheet") { dismissAllowingStateLoss() }
    }

    private fun setupBottomSheet() {
        val rootDialog = dialog as? BottomSheetDialog ?: return
        // This is the Material dialog's own sheet container, whose size and behavior are
        // overridden below.
        bottomSheet = rootDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val sheet = bottomSheet ?: return
        sheet.background = ColorDrawable(Color.TRANSPARENT)
        val sheetHeight = (resolveAvailableScreenHeight() * SHEET_HEIGHT_RATIO).toInt()
        // A zero or negative height leaves the sheet at its default size and skips the behavior
        // and header setup.
        if (sheetHeight <= 0) {
            LogUtil.e(TAG, "设置 Meetless BottomSheet 高度失败：可用屏幕高度无效")
            return
        }
        sheet.layoutParams = sheet.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = sheetHeight
        }
        // The root view gets the same height as the sheet, so the content fills it.
        rootView?.apply {
            layoutParams = layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = sheetHeight
            }
        }
        // Expanded, not hideable and not draggable. Moving the sheet is possible only through the
        // header touch listener, which changes translationY rather than the behavior state.
        behavior = BottomSheetBehavior.from(sheet).apply {
            isFitToContents = true
            peekHeight = 0
            skipCollapsed = false
            isHideable = false
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        setupHeaderDragArea(sheet)
        LogUtil.i(TAG, "Meetless BottomSheet 已展开：height=$sheetHeight")
    }

    /**
     * 使用 BottomSheet 顶部拖拽区承接下拉关闭。
     */
    private fun setupHeaderDragArea(sheet: FrameLayout) {
        val rootView = this.rootView
        val headerView = rootView?.findViewById<View>(
            R.id.meetless_bottom_sheet_header_drag_area
        )
        if (headerView == null) {
            LogUtil.e(TAG, "配置 Meetless BottomSheet 顶部拖拽区失败：视图不存在")
            return
        }
        headerDragArea = headerView
        // These locals are captured by the listener and shared across the events of one gesture.
        var initialRawY = 0f
        var initialTranslationY = 0f
        headerView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning false on DOWN during a close stops the rest of that gesture from
                    // reaching this listener.
                    if (closeRequested) return@setOnTouchListener false
                    sheet.animate().cancel()
                    initialRawY = event.rawY
                    initialTranslationY = sheet.translationY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Clamped so the sheet never rises above its resting place. Starting at 0 with
                    // rawY moving from 500 to 300 gives -200, which clamps to 0.
                    sheet.translationY = (initialTranslationY + event.rawY - initialRawY).coerceAtLeast(0f)
                }
                MotionEvent.ACTION_UP -> {
                    // Keeps click semantics for accessibility, since the listener consumes the
                    // touch.
                    view.performClick()
                    val minimumCloseDistance = HEADER_CLOSE_MIN_DISTANCE_DP * resources.displayMetrics.density
                    val closeDistance = max(sheet.height * HEADER_CLOSE_DISTANCE_RATIO, minimumCloseDistance)
                    // With a 216 px threshold, a 250 px drag closes the sheet, while a 150 px drag
                    // animates it back to 0.
                    if (sheet.translationY >= closeDistance) {
                        LogUtil.i(TAG, "检测到 Meetless BottomSheet 顶部下拉关闭：distance=${sheet.translationY}")
                        requestOrdinaryClose("bottom_sheet_header_swipe")
                    } else {
                        restoreSheetPosition(sheet)
                    }
                }
                // A canceled gesture, for example one taken over by a parent, always springs back.
                MotionEvent.ACTION_CANCEL -> restoreSheetPosition(sheet)
            }
            true
        }
    }

    private fun restoreSheetPosition(sheet: View) {
        sheet.animate()
            .translationY(0f)
            .setDuration(HEADER_RETURN_ANIMATION_DURATION_MS)
            .start()
    }

    /**
     * 以系统稳定窗口区域计算 BottomSheet 高度，扣除状态栏与导航栏。
     */
    private fun resolveAvailableScreenHeight(): Int {
        // On API 30 and above, this subtracts the status and navigation bar insets, ignoring their
        // visibility, from the window bounds. For example, 2400 − 80 − 120 = 2200 gives a 1980 px
        // sheet. Older versions, or a missing activity, fall back to the display height with no
        // insets removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = activity?.windowManager?.currentWindowMetrics ?: return resources.displayMetrics.heightPixels
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
            return metrics.bounds.height() - insets.top - insets.bottom
        }
        return resources.displayMetrics.heightPixels
    }

    override fun requestPageRemoval(
        page: MeetlessMobileWebViewFragment,
        request: MeetlessMobileCloseRequest,
        trigger: String
    ) {
        // 先隐藏弹层，页面按请求完成清理后再移除。
        startControlledClose(trigger = trigger, onDismissed = null) {
            // The page performs the close described by the request, then reports completion so the
            // sheet can be removed.
            page.requestClose(request, trigger) { submitDismissAfterPreparation() }
        }
    }

    /**
     * 普通关闭入口：先交由内部页面关闭，再受控移除底部弹框。
     */
    @JvmOverloads
    fun requestOrdinaryClose(
        trigger: String,
        onDismissed: Runnable? = null
    ) {
        startControlledClose(
            trigger = trigger,
            onDismissed = onDismissed
        ) {
            // Looked up at close time, so a page attached after the close was queued is still
            // found.
            val page = findPage()
            if (page == null) {
                LogUtil.i(TAG, "关闭 Meetless BottomSheet 时内部页面不存在，直接移除：trigger=$trigger")
                submitDismissAfterPreparation()
            } else {
                page.requestOrdinaryClose(trigger) { submitDismissAfterPreparation() }
            }
        }
    }

}
