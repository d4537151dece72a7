/*
 * Dialog callback for choosing a schedule mode type: cancelling only logs, while a selection is
 * passed to cancelSchedule on the holder's view model, and nothing happens if that model is null.
 */
package cn.norvavio.yun.meetingsdk.ui.detail.viewholder.phone

import android.util.Log
import cn.norvavio.yun.meetingsdk.ui.detail.DetailViewModel
import cn.norvavio.yun.meetingsdk.ui.dialog.ScheduleModeTypeDialog

class PhoneModeTypeListener(private val holder: DetailPhoneViewHolder) : ScheduleModeTypeDialog.ModeTypeListener {
    override fun onCancel() {
        Log.d("DetailPhoneViewHolder", "onCancel() called")
    }

    override fun onSelect(modeType: Int) {
        Log.d("DetailPhoneViewHolder", "onSelect() called with: modeType = $modeType")
        (holder.viewModel as DetailViewModel?)?.cancelSchedule(modeType)
    }
}
