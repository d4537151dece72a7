/*
 * Offers three history filters in a bottom sheet and reports the choice through OnFilterListener
 * before closing. The filter code passed in shows the check image on its own row. Tapping that
 * same row reports 0, and tapping any other row reports that row's code: 1 for record, 2 for file
 * and 3 for record_file.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.common.base.BasePadBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager

class HistoryFilterDialog(type: Int, cb: OnFilterListener)
    : BasePadBottomSheetDialogFragment(R.layout.meetingsdk_history_filter_layout),
    View.OnClickListener {

    private var mCurType = type

    private var mOnFilterListener = cb

    private var mRLHasRecord: RelativeLayout? = null

    private var mRLHasFiles: RelativeLayout? = null

    private var mRLHasRecordFiles: RelativeLayout? = null

    private var mIVHasRecord: ImageView? = null

    private var mIVHasFiles: ImageView? = null

    private var mIVHasRecordFiles: ImageView? = null

    override fun initData() {

    }

    override fun initView(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismissSafe() }
        // When the meeting_record_visible feature is off, both rows that involve records are
        // hidden, leaving only the file filter.
        val enableHistoryRecord = FeatureVisibleManager.getInstance().isFeatureVisible("meeting_record_visible")

        mRLHasRecord = rootView.findViewById(R.id.rl_record)
        if (!enableHistoryRecord) {
            mRLHasRecord?.visibility = View.GONE
        }
        mRLHasRecord?.setOnClickListener {
            // With mCurType 1, tapping this row sends 0; with 0, 2 or 3 it sends 1.
            if (mCurType == 1) {
                mOnFilterListener.onFilter(0)
            }else {
                mOnFilterListener.onFilter(1)
            }
            dismissSafe()
        }
        mIVHasRecord = rootView.findViewById(R.id.iv_record)
        // Check images are only ever made visible here, so the rows that are not selected depend
        // on the layout starting them hidden.
        if (mCurType == 1) {
            mIVHasRecord?.visibility = View.VISIBLE
        }

        mRLHasFiles = rootView.findViewById(R.id.rl_file)
        mRLHasFiles?.setOnClickListener {
            if (mCurType == 2) {
                mOnFilterListener.onFilter(0)
            }else {
                mOnFilterListener.onFilter(2)
            }
            dismissSafe()
        }
        mIVHasFiles = rootView.findViewById(R.id.iv_file)
        if (mCurType == 2) {
            mIVHasFiles?.visibility = View.VISIBLE
        }

        mRLHasRecordFiles = rootView.findViewById(R.id.rl_record_file)
        if (!enableHistoryRecord) {
            mRLHasRecordFiles?.visibility = View.GONE
        }
        mRLHasRecordFiles?.setOnClickListener {
            if (mCurType == 3) {
                mOnFilterListener.onFilter(0)
            }else {
                mOnFilterListener.onFilter(3)
            }
            dismissSafe()
        }
        mIVHasRecordFiles = rootView.findViewById(R.id.iv_record_file)
        if (mCurType == 3) {
            mIVHasRecordFiles?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Receives the chosen filter code; every row handler calls onFilter before dismissSafe.
     */
    interface OnFilterListener {
        fun onFilter(type:Int)
    }

    companion object {
        const val TAG = "HistoryFilterDialog"
    }
}
