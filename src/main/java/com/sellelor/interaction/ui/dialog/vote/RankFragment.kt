/*
 * Shows the ranking of users for one survey as a list of at most ten entries, and keeps asking for
 * it again while the view is alive. onCreate takes the shared view model from RealInteraction and
 * the survey id from the arguments. onViewCreated sets up the RecyclerView and RankAdapter, starts
 * observing rankInfoLiveData, and sends the first request. Each result fetches user info for the
 * listed ids, updates the adapter and, unless the conference is a large live, schedules another
 * request two seconds later. Together these form a polling loop that ends when onDestroyView
 * cancels the fragment's MainScope.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.RankUserReq
import com.sellelor.interaction.databinding.GnetFragmentRankBinding
import com.sellelor.interaction.vm.InteractionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RankFragment : Fragment(), CoroutineScope by MainScope() {
    companion object {
        const val SURVEY_ID = "SURVEY_ID"
        /**
         * The id travels in the arguments Bundle under SURVEY_ID, so it is still there when the
         * system recreates the fragment.
         */
        fun newInstance(surveyId: Long): RankFragment {
            val args = Bundle()
            args.putLong(SURVEY_ID, surveyId)
            val fragment = RankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: GnetFragmentRankBinding
    private lateinit var interactionViewModel: InteractionViewModel
    /**
     * Stays 0 when the fragment has no arguments or no SURVEY_ID entry; that 0 is then sent in
     * every rank request.
     */
    private var surveyId: Long = 0L

    lateinit var adapter: RankAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = RealInteraction.interactionViewModel
        arguments?.let {
            surveyId = it.getLong(SURVEY_ID, 0L)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GnetFragmentRankBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the scope also cancels any pending two-second delay, so no further
        // getUserRank call fires after the view is gone.
        if(isActive){
            cancel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.rankRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.rankRecycler.setHasFixedSize(true)
        binding.rankRecycler.itemAnimator = null
        adapter = RankAdapter()
        binding.rankRecycler.adapter = adapter
        subscibeUI()
        getUserRank()
    }

    private fun subscibeUI() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; a null
        // event.data is ignored.
        interactionViewModel.rankInfoLiveData.observe(viewLifecycleOwner) { event ->
            val rankInfo = event.data
            rankInfo?.apply {
                if (isAdded) {
                    //只取前10名
                    var list = rankList
                    // With 15 entries, subList keeps positions 0 to 9, and the loop below numbers
                    // them 1 to 10. subList is a view, so the index is written into the same
                    // objects that rankList holds.
                    if (list.size > 10) {
                        list = list.subList(0, 10)
                    }
                    list.forEachIndexed { index, info ->
                        info.index = index + 1
                    }
                    val userIds = ArrayList<String>()
                    list.forEach {
                        // A null user or tempUserId is turned into the text "null" by the string
                        // template.
                        userIds.add("${it.user?.tempUserId}")
                    }
                    // Both adapter updates run only after the user info comes back, so names and
                    // ranks refresh together.
                    RealInteraction.queryUserInfo(userIds) {
                        adapter.updateUserMap(it)
                        adapter.updateRankList(rankList)
                        //非大型直播时2秒后再次刷新排行
                        if (RealInteraction.confInfo?.isLargeLive != true) {
                            // Runs in the fragment's MainScope, so the next poll happens on the
                            // main thread. Its result arrives through the same observer, which
                            // keeps the loop going.
                            launch {
                                delay(2000)
                                getUserRank()
                            }
                        }
                    }
                }
            }
        }
    }


    internal fun getUserRank() {
        LogUtil.i("Interaction", "getUserRank()")
        // Needs RealInteraction.userInfo to be set; if it is null, the !! throws a
        // NullPointerException.
        val rankUserReq = RankUserReq(surveyId, RealInteraction.userInfo!!)
        interactionViewModel.getUserRank(rankUserReq)
    }

}
