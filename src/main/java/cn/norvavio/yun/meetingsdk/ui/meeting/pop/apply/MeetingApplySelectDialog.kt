/*
 * A single-choice list dialog anchored at the bottom of the screen. The constructor fixes its
 * layout; `createView` inflates the layout and `initView` binds the title, the close icon and a
 * `RecyclerView` of `SelectBean` items. Tapping an item that was not yet selected marks it as the
 * only selection, reports the list through `IApplySelectDialogCB.back` and dismisses. Closing or
 * cancelling also reports the current list, selected or not.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean.SelectBean

import kotlin.math.min

class MeetingApplySelectDialog constructor(
    ctx: Context,
    title: String,
    dataList: List<SelectBean>,
    cb: IApplySelectDialogCB
) : CommonBaseDialog<Int>(ctx) {

    companion object {
        const val TAG = "MeetingApplySelectDialog"
    }

    private var mRootView: View? = null

    var mTitleTV: TextView? = null
    var mCloseIV: ImageView? = null
    var mBackIV: ImageView? = null
    var mTitle: String = title
    var mDataList: List<SelectBean> = dataList
    var mCB: IApplySelectDialogCB = cb

    var mBody: RecyclerView? = null
    var mAdapter: MeetingApplySelectAdapter? = null

    private val mDefaultDialog = DialogParams<Int>().setIsCustomLayout(
        true
    )

    /**
     * Phones anchor the dialog at the bottom; pads anchor it at the bottom end corner. Both pass 0
     * as the requested width, so `getFitWidth` returns its maximum width.
     */
    init {
        if (MeetingSDKApp.getInstance().isPad()) {
            mDefaultDialog.setLayoutOpinion(
                BaseDialog.LayoutOpinion(
                    Gravity.BOTTOM or Gravity.END,
                    getFitWidth(context, 0),
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    false
                )
            )
        } else {
            mDefaultDialog.setLayoutOpinion(
                BaseDialog.LayoutOpinion(
                    Gravity.BOTTOM,
                    getFitWidth(context, 0),
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    false
                )
            )
        }
        setDialogParams(mDefaultDialog)
    }

    /**
     * The maximum is the smaller of 83% of the screen width and 320dp. For example, a 1080px-wide
     * screen at density 3 gives min(896.4, 960), so 896. A width of -1, 0 or any negative value
     * gets that maximum; a positive width is capped at it.
     */
    private fun getFitWidth(context: Context, width: Int): Int {
        val maxWidth =
            min(SystemUiUtil.getScreenWidth(context) * 0.83, Dp2Px.convert(context, 320F).toDouble())
                .toInt()
        return when {
            width == -1 -> {
                maxWidth
            }
            width > 0 -> {
                min(width.toDouble(), maxWidth.toDouble()).toInt()
            }
            else -> {
                maxWidth
            }
        }
    }

    private fun initView() {
        mTitleTV = mRootView?.findViewById(R.id.tv_title)
        mTitleTV?.text = mTitle

        mCloseIV = mRootView?.findViewById(R.id.iv_close)
        mCloseIV?.setOnClickListener {
            // Reports the list unchanged, so the caller receives the same beans it passed in.
            mCB.back(mDataList)
            dismiss()
        }

        mBody = mRootView?.findViewById(R.id.rv_body)
        mBody?.layoutManager = LinearLayoutManager(context)

        mAdapter = MeetingApplySelectAdapter()
        mBody?.adapter = mAdapter

        // The beans are changed in place: every bean whose `ids` equals the tapped one becomes
        // selected and all others are cleared. `changed` is set only if a matching bean was
        // unselected before. Tapping the item that is already selected just redraws the list and
        // leaves the dialog open.
        mAdapter?.setOnItemClickListener(object : MeetingApplySelectAdapter.OnItemClickListener {
            override fun onItemClick(bean: SelectBean) {
                var changed = false
                for (b in mDataList) {
                    if (bean.ids == b.ids) {
                        if (!b.isSelected)
                            changed = true
                        b.isSelected = true
                    } else {
                        b.isSelected = false
                    }
                }
                // The adapter is refreshed before any dismiss so the list shows the new selection.
                mAdapter?.refresh(mDataList)
                if (changed) {
                    mCB.back(mDataList)
                    dismiss()
                }
            }

        })
        mAdapter?.refresh(mDataList)
    }

    override fun createView(context: Context?, layoutInflater: LayoutInflater?): View {
        mRootView = layoutInflater?.inflate(
            R.layout.meetingsdk_apply_select_pop_dialog,
            null
        )
        initView()
        // Cancelling dismisses the dialog itself, so this listener only reports the list back.
        setOnCancelListener {
            mCB.back(mDataList)
        }
        // A null `layoutInflater` leaves `mRootView` null, and this cast then throws.
        return mRootView as View
    }

    /**
     * The selection is delivered through `mCB`, not through this result, which is always 0.
     */
    override fun getResult(): Int {
        return 0
    }

    interface IApplySelectDialogCB {
        fun back(dataList: List<SelectBean>)
        fun close()
    }
}
