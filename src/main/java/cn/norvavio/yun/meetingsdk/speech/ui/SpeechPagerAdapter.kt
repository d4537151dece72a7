/*
 * Supplies the pager's fragments by SpeechPage index, passing the remote flag only to the
 * transcription page.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 实时转写页签页面适配器
 */
internal class SpeechPagerAdapter(
    activity: FragmentActivity,
    private val isRemote: Boolean,
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = SpeechPage.COUNT

    override fun createFragment(position: Int): Fragment {
        // A position outside the known pages gets a plain empty Fragment.
        return when (position) {
            SpeechPage.TRANSCRIPTION -> SpeechTranscriptionFragment.newInstance(isRemote)
            SpeechPage.SUMMARY -> SpeechSummaryFragment()
            else -> Fragment()
        }
    }
}
