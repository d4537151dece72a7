/*
 * A team panel whose join and invite entries forward clicks to one listener, plus a tip that shows
 * briefly. Callers toggle each entry with the show and hide methods and ask isTeamShow whether
 * either is visible. The tip flag lives in the companion object, so once any instance has shown
 * the tip, no instance in the same process shows it again.
 */
package com.cydelix.meeting.team.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.databinding.GnetLayoutMeetingTeamBinding

class TeamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    companion object {

        private var isTipShow = false
    }

    private lateinit var binding: GnetLayoutMeetingTeamBinding

    private var listener: OnTeamCallback? = null

    init {
        binding = GnetLayoutMeetingTeamBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initView()
    }

    private fun initView() {
        binding.tvTeamInvite.apply {
            // This runs once, at construction, so later changes to this label's text do not pass
            // through replaceHostRoleNameIfNeeded.
            text = text.toString().replaceHostRoleNameIfNeeded()
        }
        binding.gnetTeamLlJoin.setOnClickListener {
            // Clicks made before addTeamListener are dropped, because listener is still null.
            listener?.onJoinClick()
        }
        binding.gnetTeamLlInvite.setOnClickListener {
            listener?.onInviteClick()
        }
    }

    fun addTeamListener(listener: OnTeamCallback) {
        // Only one listener is kept; a second call replaces the first.
        this.listener = listener
    }

    fun hideInvite() {
        binding.gnetTeamLlInvite.visibility = View.GONE
    }

    fun hideJoin() {
        binding.gnetTeamLlJoin.visibility = View.GONE
    }

    fun isTeamShow(): Boolean {
        // An INVISIBLE entry counts as not shown; only VISIBLE does.
        return binding.gnetTeamLlJoin.visibility == View.VISIBLE || binding.gnetTeamLlInvite.visibility == View.VISIBLE
    }

    fun showInvite() {
        binding.gnetTeamLlInvite.visibility = View.VISIBLE
    }

    fun showJoin() {
        binding.gnetTeamLlJoin.visibility = View.VISIBLE
    }

    fun showTip() {
        if (!isTipShow) {
            isTipShow = true
            binding.gnetTeamTipGroup.visibility = View.VISIBLE
            // The tip hides after 3500 ms, but the flag stays set, so later calls do nothing even
            // after the tip is gone.
            binding.gnetTeamTipGroup.postDelayed({
                binding.gnetTeamTipGroup.visibility = View.GONE
            }, 3500)
        }
    }

    interface OnTeamCallback {

        fun onInviteClick()

        fun onJoinClick()
    }
}
