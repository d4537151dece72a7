/*
 * Base class for bottom-sheet dialog fragments. A subclass supplies a layout id and three hooks.
 * The hooks run in this order: initView when the root view is inflated, intData once the view is
 * created, and setView on every resume. In onStart, the sheet container is made transparent and
 * fully expanded. Its peek height is set to the content's measured height.
 */
package cn.norvavio.yun.meetingsdk.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class MeetingBottomSheetDialog: BottomSheetDialogFragment() {
    var mRootView: View? = null

    /**
     * 布局ID
     */
    abstract fun getLayoutId():Int

    /**
     * 初始化View
     */
    abstract fun initView(rootView: View)

    /**
     * 初始化数据
     */
    abstract fun intData()

    /**
     * 设置给View
     */
    abstract fun setView()

    /**
     * Before the fragment is attached, context is null and the platform default dialog is used.
     * Otherwise a BottomSheetDialog is built with the SDK's sheet style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val safeContext = context ?: return super.onCreateDialog(savedInstanceState)
        return BottomSheetDialog(
            safeContext, MeetingSdkResources.style.meetingsdk_commentBottomSheetStyle )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent ignores the root element's layout_ attributes. The root
        // view is kept in mRootView for the sizing done in onStart.
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        mRootView?.let { initView(it) }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once, so a subclass's setView must tolerate being called
        // repeatedly.
        setView()
    }

    override fun onStart() {
        super.onStart()
        try {
            // Deferred with post so the lookup and sizing run after the current layout work, when
            // the sheet container can be found and has a width.
            mRootView?.post {
                mRootView?.let { view ->
                    dialog?.window?.let { window ->
                        val bottomSheet = window.findViewById<FrameLayout>(
                            MeetingSdkResources.id.design_bottom_sheet )
                        //背景隐藏
                        bottomSheet.background = ColorDrawable(Color.TRANSPARENT)

                        //大高度直接展示全屏
                        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        // With skipCollapsed set, a dismissing drag hides the sheet directly
                        // instead of stopping at the peek height.
                        behavior.skipCollapsed = true
                        // Measured at the sheet's width with an unspecified height, so peekHeight
                        // becomes the content's full natural height, not one bounded by the screen.
                        view.measure(View.MeasureSpec.makeMeasureSpec(   bottomSheet.width,  View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(   0,  View.MeasureSpec.UNSPECIFIED) )
                        behavior.peekHeight = view.measuredHeight
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so initView has already bound the views before intData is
        // called.
        intData()
    }
}
