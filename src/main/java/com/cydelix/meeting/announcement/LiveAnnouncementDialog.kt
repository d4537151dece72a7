package com.cydelix.meeting.announcement

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cydelix.chat.ui.MeetingNoticeActivity
import com.cydelix.tangmeeting.R

/**
 * The popup announcement: tells that an announcement was published; its button opens the
 * announcement page.
 */
class LiveAnnouncementDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.gnet_notice_title)
            .setPositiveButton(R.string.gnet_notice_title) { _, _ -> MeetingNoticeActivity.openPage(requireContext()) }
            .setNegativeButton(R.string.gnet_cancel, null)
            .create()

    companion object {
        private const val TAG = "LiveAnnouncementDialog"

        /** Shows one popup at a time; a second announcement while it shows is dropped. */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) return
            LiveAnnouncementDialog().show(fragmentManager, TAG)
        }
    }
}
