/*
 * Shows a Wi-Fi check screen with three panels (start, progress, result), each held in a ViewStub
 * and inflated on first use. The observer on the view model's merged detection list counts the
 * items still detecting. From that count it picks the panel to show and fills in its texts. The
 * start and recheck buttons call back into the view model to begin a check, and fresh results then
 * come back through the same observer.
 */
package com.cydelix.meeting.wifi.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.cydelix.meeting.wifi.vm.WifiCheckViewModel
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.NetworkDetectionStatus

@InMeeting
class WifiCheckActivity : BaseSkinCompactActivity() {

    @BindViewModel
    lateinit var wifiCheckVM: WifiCheckViewModel

    private lateinit var wifiCheckResultAdapter: WifiCheckResultAdapter

    /**
     * Tips matched by position to the first detecting item in the detection list, so their order
     * must follow the order of that list.
     */
    private lateinit var progressTips: List<String>

    /**
     * Each panel root stays null until its stub is inflated, so the safe-call visibility changes
     * below do nothing before then.
     */
    private var inflateStart: View? = null
    private var inflateProgress: View? = null
    private var inflateResult: View? = null

    /**
     * These flags exist because a ViewStub can be inflated only once and throws if inflated again.
     */
    private var isStartInflated = false
    private var isProgressInflated = false
    private var isResultInflated = false

    /**
     * Each lookup runs on first access and its result is cached; the result and progress views are
     * first read only after the matching load call has inflated its stub.
     */
    private val gnetAdvancedSettingCLose by lazy { findViewById<AppCompatImageView>(R_2.id.gnetWifiCheckCLose) }
    private val viewStubProgress by lazy { findViewById<ViewStub>(R_2.id.viewStubProgress) }
    private val viewStubResult by lazy { findViewById<ViewStub>(R_2.id.viewStubResult) }
    private val viewStubStart by lazy { findViewById<ViewStub>(R_2.id.viewStubStart) }
    private val gnetTvWifiCheckProgress by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckProgress) }
    private val gnetIvWifiCheckResult by lazy { findViewById<AppCompatImageView>(R_2.id.gnetIvWifiCheckResult) }
    private val gnetRvWifiCheckResult by lazy { findViewById<RecyclerView>(R_2.id.gnetRvWifiCheckResult) }
    private val gnetTvWifiCheckResult by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckResult) }
    private val gnetTvWifiCheckResultContent by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckResultContent) }
    private val gnetTvWifiCheckResultRecheck by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckResultRecheck) }
    private val gnetTvWifiCheckStart by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckStart) }
    private val gnetTvWifiCheckProgressContent by lazy { findViewById<TextView>(R_2.id.gnetTvWifiCheckProgressContent) }

    /**
     * Keeps observer and click callbacks from touching views once the activity is finishing or
     * destroyed.
     */
    private fun isActivityValid(): Boolean {
        return !isFinishing && !isDestroyed
    }

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_wifi_check
    }

    override fun initView() {

        progressTips = listOf(
            getString(R_2.string.wifi_permission),
            getString(R_2.string.network_connection),
            getString(R_2.string.server_connection),
            getString(R_2.string.media_server_connection_tips),
            getString(R_2.string.domain_parse_duration),
            getString(R_2.string.connect_duration),
        )

        loadStartUI()
    }

    override fun initData() {

    }

    override fun initListener() {
        gnetAdvancedSettingCLose.setOnClickListener {
            if (!isActivityValid()) return@setOnClickListener
            finish()
        }
    }

    override fun dataObserver() {

        // Decides the panel from the count of items still in the detecting state; the other
        // statuses are not told apart here.
        wifiCheckVM.mergedDetectResult.observe(this) { result ->

            if (!isActivityValid()) return@observe

            val detectingNum = result
                .count { it.status == NetworkDetectionStatus.ND_STATUS_DETECTING }

            val detectingIndex = result
                .indexOfFirst { it.status == NetworkDetectionStatus.ND_STATUS_DETECTING }

            // No item detecting: finished; every item detecting: not started yet
            if (detectingNum == 0) {
                // This must run before setData, because loadResultUI is what creates the adapter.
                loadResultUI()
                wifiCheckResultAdapter.setData(result)

                // Any status other than success, including a failure, marks the whole check as an
                // error.
                if (result.isNotEmpty() && result.any { it.status != NetworkDetectionStatus.ND_STATUS_SUCCESS }) {
                    gnetIvWifiCheckResult.setImageResource(R_2.drawable.gnet_svg_wifi_check_error)
                    gnetTvWifiCheckResult.text = getString(R_2.string.wifi_check_error_tips)
                    gnetTvWifiCheckResultContent.text = getString(R_2.string.wifi_check_error_cont_tips)
                } else {
                    gnetIvWifiCheckResult.setImageResource(R_2.drawable.gnet_svg_wifi_check_normal_circle)
                    gnetTvWifiCheckResult.text = getString(R_2.string.wifi_check_normal_tips)
                    gnetTvWifiCheckResultContent.text = getString(R_2.string.wifi_check_normal_cont_tips)
                }
            } else if (detectingNum == result.size) {
                // Every item still detecting means nothing has reported yet, so the start panel
                // stays up.
                loadStartUI()
            } else {
                loadInProgressUI()
                // For example, with 6 items of which 4 are still detecting and the first detecting
                // one at index 2, the text is formatted with 4 and 6 and the tip is
                // progressTips[2].
                gnetTvWifiCheckProgress.text = String.format(
                    getString(R_2.string.wifi_check_progress),
                    detectingNum,
                    result.size
                )
                // Lists longer than the six tips would otherwise index past the end, so the tip is
                // cleared instead.
                if (detectingIndex in 0 until progressTips.size) {
                    gnetTvWifiCheckProgressContent.text = progressTips[detectingIndex]
                } else {
                    gnetTvWifiCheckProgressContent.text = ""
                }
            }
        }
    }

    private fun loadInProgressUI() {
        if (!isActivityValid()) return

        inflateStart?.visibility = View.GONE
        inflateResult?.visibility = View.GONE
        inflateProgress?.visibility = View.VISIBLE

        // On the first call inflate() puts the layout in place of the stub and shows it; on later
        // calls the visibility lines above do the switching.
        if (!isProgressInflated) {
            viewStubProgress.layoutResource = R_2.layout.view_wifi_check_progress
            inflateProgress = viewStubProgress.inflate()
            isProgressInflated = true
        }
    }

    private fun loadResultUI() {
        if (!isActivityValid()) return

        inflateStart?.visibility = View.GONE
        inflateProgress?.visibility = View.GONE
        inflateResult?.visibility = View.VISIBLE

        if (!isResultInflated) {
            viewStubResult.layoutResource = R_2.layout.view_wifi_check_result
            inflateResult = viewStubResult.inflate()
            isResultInflated = true
        }

        // Recheck clears the old rows and shows the progress panel before restarting. The progress
        // panel only appears if it was inflated in an earlier run.
        gnetTvWifiCheckResultRecheck.setOnClickListener {

            if (!isActivityValid()) return@setOnClickListener

            wifiCheckResultAdapter.setData(null)

            inflateStart?.visibility = View.GONE
            inflateResult?.visibility = View.GONE
            inflateProgress?.visibility = View.VISIBLE

            // The result is reset before a new check starts, so stale items are not merged into
            // the next run.
            wifiCheckVM.initWifiCheckResult()
            wifiCheckVM.startWifiCheck()
        }

        gnetRvWifiCheckResult.layoutManager = LinearLayoutManager(this)

        // A new adapter is created on each call to this method, and the observer sets its data
        // right after.
        wifiCheckResultAdapter = WifiCheckResultAdapter()

        gnetRvWifiCheckResult.adapter = wifiCheckResultAdapter
    }

    private fun loadStartUI() {
        if (!isActivityValid()) return

        inflateResult?.visibility = View.GONE
        inflateProgress?.visibility = View.GONE
        inflateStart?.visibility = View.VISIBLE

        if (!isStartInflated) {
            viewStubStart.layoutResource = R_2.layout.view_wifi_check_start
            inflateStart = viewStubStart.inflate()
            isStartInflated = true
        }

        gnetTvWifiCheckStart.setOnClickListener {

            if (!isActivityValid()) return@setOnClickListener

            // After starting, only the start panel is hidden; the progress panel appears when the
            // observer sees a mix of detecting and finished items.
            wifiCheckVM.startWifiCheck()

            inflateStart?.visibility = View.GONE
        }
    }

    companion object {

        const val TAG: String = "WifiCheckActivity"

        /**
         * A null context is ignored. NEW_TASK is set, replacing any other flags, so the activity
         * can be launched from a context that is not an activity.
         */
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, WifiCheckActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
