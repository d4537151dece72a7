/*
 * Base for a bottom-anchored apply popup. It sizes itself in init, then createView inflates one
 * fixed layout, binds the title, content, optional drop-down row, optional check row and two
 * buttons, and hands control to the subclass through initData to fill them. Subclasses decide
 * whether the drop-down and check rows show, and supply the callback that the left, right and
 * close actions report to. Every button tap dismisses the dialog before calling its callback, and
 * every dismissal also closes any selection dialog held in mSelectDialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.MeetingPopBaseBean
import java.util.LinkedList
import kotlin.math.min

/**
 * The result type is Int, but getResult always returns 0.
 */
abstract class MeetingApplyPopDialog(ctx: Context, data: LinkedList<MeetingPopBaseBean>, engine: IMeetingEngine?) : CommonBaseDialog<Int>(ctx) {

    var mCtx: Context = ctx
    var mEngine: IMeetingEngine? = engine
    var mData: LinkedList<MeetingPopBaseBean> = data

    var mTitleTV: TextView? = null
    var mCloseIV: ImageView? = null
    var mContent: TextView? = null
    var mSelectLL: LinearLayout? = null
    var mSelectTip: TextView? = null
    var mSelectRL: RelativeLayout? = null
    var mSelectTV: TextView? = null
    var mLeftButton: Button? = null
    var mRightButton: Button? = null
    var mLlCheck: LinearLayout? = null
    var mCheckBox: CheckBox? = null
    var mTvCheck: TextView? = null
    /**
     * Selection dialog a subclass may open for the drop-down row; closeSelectDialog dismisses it
     * and drops the reference.
     */
    var mSelectDialog: MeetingApplySelectDialog? = null
    private var mRootView: View? = null

    abstract fun refresh(data: LinkedList<MeetingPopBaseBean>)

    /**
     * 是否有下拉列表
     */
    abstract fun isShowSelect(): Boolean

    /**
     * Fetched afresh on each left, right, close or cancel event rather than stored here.
     */
    abstract fun getCB(): MeetingApplyPopDialog.IApplyPopDialogCB

    interface IApplyPopDialogCB {
        fun left()
        fun right()
        fun close()
    }

    /**
     * Configured in init with a layout choice, then passed to setDialogParams.
     */
    private val mDefaultDialog: DialogParams<Int> = DialogParams<Int>().setIsCustomLayout(true)

    /**
     * Pads anchor the dialog to the bottom end corner and phones to the bottom edge; both use the
     * same fitted width and wrap their height.
     */
    init {
        if (MeetingSDKApp.getInstance().isPad()) {
            val w = getFitWidth(context, 0)
            mDefaultDialog.setLayoutOpinion(BaseDialog.LayoutOpinion(Gravity.END or Gravity.BOTTOM, w, ViewGroup.LayoutParams.WRAP_CONTENT, false))
        } else {
            val w = getFitWidth(context, 0)
            mDefaultDialog.setLayoutOpinion(BaseDialog.LayoutOpinion(Gravity.BOTTOM, w, ViewGroup.LayoutParams.WRAP_CONTENT, false))
        }

        setDialogParams(mDefaultDialog)
    }

    /**
     * Default width is the smaller of 83% of the screen width and Dp2Px.convert(context, 320f);
     * e.g. with a 1080 px screen and a conversion of 960, min(896.4, 960) truncates to 896.
     */
    private fun getFitWidth(context: Context, width: Int): Int {
        val defaultWidth = min(SystemUiUtil.getScreenWidth(context) * 0.83, Dp2Px.convert(context, 320f).toDouble()).toInt()
        // -1 and 0 (the value init passes) both give the default; a positive width is capped at
        // the default.
        if (width == -1) {
            return defaultWidth
        } else if (width > 0) {
            return min(width.toDouble(), defaultWidth.toDouble()).toInt()
        }
        return defaultWidth
    }

    /**
     * Runs right after initView, so every view field is already bound when a subclass fills it.
     */
    abstract fun initData()

    private fun initView() {
        mTitleTV = mRootView?.findViewById(R_2.id.tv_title)
        mCloseIV = mRootView?.findViewById(R_2.id.iv_close)
        // Dismisses first; the dismiss listener then closes any open selection dialog before close
        // is reported.
        mCloseIV?.setOnClickListener {
            dismiss()
            getCB().close()
        }
        mContent = mRootView?.findViewById(R_2.id.tv_content)
        mSelectLL = mRootView?.findViewById(R_2.id.ll_select)
        mSelectTip = mRootView?.findViewById(R_2.id.tv_select_tips)
        mSelectRL = mRootView?.findViewById(R_2.id.rl_select)
        mSelectTV = mRootView?.findViewById(R_2.id.tv_select)

        mLeftButton = mRootView?.findViewById(R_2.id.btn_left)
        mLeftButton?.setOnClickListener {
            dismiss()
            getCB().left()
        }

        mRightButton = mRootView?.findViewById(R_2.id.btn_right)
        mRightButton?.setOnClickListener {
            dismiss()
            getCB().right()
        }
        // The drop-down row is removed from layout entirely unless the subclass asks for it.
        if (isShowSelect()) {
            mSelectLL?.visibility = View.VISIBLE
        } else {
            mSelectLL?.visibility = View.GONE
        }

        // 勾选框
        mLlCheck = mRootView?.findViewById(R_2.id.ll_check)
        mCheckBox = mRootView?.findViewById(R_2.id.check_item)
        mTvCheck = mRootView?.findViewById(R_2.id.tv_check_desc)
        if (isShowCheckBox()) {
            mLlCheck?.visibility = View.VISIBLE
            mLlCheck?.setOnClickListener {
                // Tapping anywhere on the row flips the box; if the box view is absent, the safe
                // call skips the assignment.
                mCheckBox?.isChecked = !(mCheckBox?.isChecked?:true)
            }
        } else {
            mLlCheck?.visibility = View.GONE
        }
    }

    /**
     * Only dismisses a dialog that is showing, but clears the reference in every case.
     */
    fun closeSelectDialog() {
        if (mSelectDialog?.isShowing == true) {
            mSelectDialog?.dismiss()
        }
        mSelectDialog = null
    }

    /**
     * Order matters: mRootView must be inflated before initView looks up views, and initView must
     * finish before initData uses them.
     */
    override fun createView(context: Context?, layoutInflater: LayoutInflater?): View {
        mRootView = layoutInflater?.inflate(R_2.layout.meetingsdk_apply_pop_dialog, null)
        initView()
        initData()

        // Back press or outside tap is reported as close, matching the close icon.
        setOnCancelListener(DialogInterface.OnCancelListener { getCB().close() })

        setOnDismissListener(DialogInterface.OnDismissListener {
            LogUtil.d("MeetingApplyPopDialog", "onDismiss")
            closeSelectDialog()
        })
        // Throws if no view was inflated, for example when the inflater is null.
        return mRootView!!
    }

    /**
     * 是否显示复选框
     */
    open fun isShowCheckBox(): Boolean {
        return false
    }

    override fun getResult(): Int {
        return 0
    }
}
