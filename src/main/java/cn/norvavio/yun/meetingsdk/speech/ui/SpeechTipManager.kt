package cn.norvavio.yun.meetingsdk.speech.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes

/**
 * Speech transcription tip management class
 *
 * Responsible for displaying and hiding different types of speech transcription prompt information
 *
 * Features:
 * - Priority override: High-priority tips can override low-priority tips
 * - Auto-hide: Certain tips automatically hide after 1.5 seconds
 * - Click settings: Microphone permission tips support clicking settings button
 */
class SpeechTipManager(
    private val context: Context,
    private val tipContainer: View  // Container used to display tip info
) {

    companion object {
        private const val TAG = "SpeechTipManager"

        const val TYPE_RECORDING_TIME_LIMIT = 6
        const val TYPE_NETWORK_ERROR = 1
        const val TYPE_MIC_OCCUPIED = 2
        const val TYPE_MIC_STARTUP_ERROR = 3
        const val TYPE_MIC_NO_PERMISSION = 4
        const val TYPE_MEMORY_INSUFFICIENT = 5
        const val TYPE_NETWORK_RECOVERED = 7
        const val TYPE_RECORDING_RECOVERED = 8

        private const val AUTO_HIDE_DELAY = 1500L  // Auto-hide delay: 1.5 seconds

        // Type name mapping, convenient for logging
        private val TYPE_NAMES = mapOf(
            TYPE_RECORDING_TIME_LIMIT to "RecordingTimeLimit",
            TYPE_NETWORK_ERROR to "NetworkError",
            TYPE_MIC_OCCUPIED to "MicOccupied",
            TYPE_MIC_STARTUP_ERROR to "MicStartupError", 
            TYPE_MIC_NO_PERMISSION to "MicNoPermission",
            TYPE_MEMORY_INSUFFICIENT to "MemoryInsufficient",
            TYPE_NETWORK_RECOVERED to "NetworkRecovered",
            TYPE_RECORDING_RECOVERED to "RecordingRecovered"
        )

        /**
         * Get description name for tip type
         */
        private fun getTypeName(type: Int): String {
            // Unmapped values, including 0 for no tip, are logged as UnknownType(n).
            return TYPE_NAMES[type] ?: "UnknownType($type)"
        }
    }

    /**
     * 0 means no tip; no TYPE constant uses it. Read and written on the main thread only, except
     * by isShowingTip and release.
     */
    private var currentTipType = 0
    /**
     * Show and hide both go through this main-looper handler. Callers may use any thread, and
     * requests apply in posting order.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var autoHideRunnable: Runnable? = null
    private var onSettingsClickListener: (() -> Unit)? = null  // Settings button click callback

    // View references
    private val tipIcon: ImageView = tipContainer.findViewById(R.id.iv_tip_icon)
    private val tipMessage: TextView = tipContainer.findViewById(R.id.tv_tip_message)
    /**
     * All three ids must exist in tipContainer's layout. Assigning a missing view to these
     * non-null properties throws during construction.
     */
    private val settingsButton: TextView = tipContainer.findViewById(R.id.btn_tip_settings)

    // Configuration of a single tip
    data class TipConfig(
        val message: String,
        val iconRes: Int,
        val backgroundColor: String,
        val autoHide: Boolean,
        val priority: Int,  // Priority: larger number = higher priority
        val showSettings: Boolean = false  // Whether to show settings button
    )

    // Lazily built configuration mapping per tip type
    private val tipConfigs by lazy {
        // Priority matches the type number for every entry. Only the two recovered tips (7, 8)
        // auto-hide, and they outrank every warning. So a warning sent while one of them shows is
        // dropped, not queued.
        mapOf(
            TYPE_RECORDING_TIME_LIMIT to TipConfig(context.getString(R.string.meetingsdk_speech_time_limit_reached), R.drawable.meetingsdk_ic_warning_2, "#E6FF6B00", false, priority = 6),
            TYPE_NETWORK_ERROR to TipConfig(context.getString(R.string.meetingsdk_speech_tip_network_error), R.drawable.meetingsdk_ic_warning_2, "#E6000000", false, priority = 1),
            TYPE_MIC_OCCUPIED to TipConfig(context.getString(R.string.meetingsdk_speech_tip_mic_occupied), R.drawable.meetingsdk_ic_warning_2, "#E6000000", false, priority = 2),
            TYPE_MIC_STARTUP_ERROR to TipConfig(context.getString(R.string.meetingsdk_speech_tip_mic_startup_error), R.drawable.meetingsdk_ic_warning_2, "#E6000000", false, priority = 3),
            TYPE_MIC_NO_PERMISSION to TipConfig(context.getString(R.string.meetingsdk_speech_tip_mic_no_permission), R.drawable.meetingsdk_ic_warning_2, "#E6000000", false, priority = 4, showSettings = true),
            TYPE_MEMORY_INSUFFICIENT to TipConfig(context.getString(R.string.meetingsdk_speech_tip_memory_insufficient), R.drawable.meetingsdk_ic_warning_2, "#E6000000", false, priority = 5),
            TYPE_NETWORK_RECOVERED to TipConfig(context.getString(R.string.meetingsdk_speech_tip_network_recovered), R.drawable.meetingsdk_ic_success, "#E64CAF50", true, priority = 7),
            TYPE_RECORDING_RECOVERED to TipConfig(SpeechTextRes.getString(R.string.meetingsdk_speech_tip_recording_recovered, R.string.meetingsdk_speech_tip_recording_recovered_2), R.drawable.meetingsdk_ic_success, "#E64CAF50", true, priority = 8)
        )
    }

    init {
        LogUtil.d(TAG, "SpeechTipManager initialized")

        // Set settings button click event
        settingsButton.setOnClickListener {
            LogUtil.d(TAG, "Settings button clicked")
            // The listener is read at click time, so one set after construction still takes
            // effect.
            onSettingsClickListener?.invoke()
        }
    }

    /**
     * Display specified type of tip
     * Applies priority override and auto-hide logic
     *
     * @param type Tip type
     */
    fun showTip(type: Int) {
        val typeName = getTypeName(type)
        LogUtil.d(TAG, "Request to show tip: $typeName (type=$type)")

        handler.post {
            showTipInternal(type)
        }
    }

    /**
     * Internal method for displaying tip (executed on main thread)
     */
    private fun showTipInternal(type: Int) {
        // An unknown type leaves the current tip and its timer untouched.
        val tipConfig = tipConfigs[type]
        if (tipConfig == null) {
            LogUtil.w(TAG, "Config not found for type $type, ignoring show request")
            return
        }

        val tipName = getTypeName(type)
        LogUtil.d(TAG, "Start processing show request: $tipName")

        // Check priority: if current tip exists and has higher priority, ignore new tip
        if (currentTipType != 0 && tipContainer.isVisible) {
            val currentConfig = tipConfigs[currentTipType]
            // A current type with no config never blocks the new tip.
            if (currentConfig != null && tipConfig.priority < currentConfig.priority) {
                val currentTipName = getTypeName(currentTipType)
                LogUtil.d(TAG, "Priority check failed: Current tip $currentTipName (priority=${currentConfig.priority}) has higher priority than new tip $tipName (priority=${tipConfig.priority}), ignoring")
                return
            }
            val currentTipName = getTypeName(currentTipType)
            LogUtil.d(TAG, "Priority check passed: New tip $tipName (priority=${tipConfig.priority}) will override current tip $currentTipName (priority=${currentConfig?.priority ?: 0})")
        }

        // Record original tip type for logging
        val previousTipType = currentTipType
        currentTipType = type

        // Cancel existing auto-hide task
        autoHideRunnable?.let {
            handler.removeCallbacks(it)
            LogUtil.d(TAG, "Cancelled previous auto-hide task")
        }

        // Update UI content
        tipMessage.text = tipConfig.message
        tipIcon.setImageResource(tipConfig.iconRes)
        tipContainer.setBackgroundColor(Color.parseColor(tipConfig.backgroundColor))

        // Show/hide settings button
        if (tipConfig.showSettings) {
            // Cleared for every other type, so the button cannot linger after a MicNoPermission
            // tip is replaced.
            settingsButton.isVisible = true
            LogUtil.d(TAG, "Show settings button")
        } else {
            settingsButton.isVisible = false
        }

        // Display tip container
        tipContainer.isVisible = true

        // Log display result
        val overrideInfo = if (previousTipType != 0) {
            " (overrode ${getTypeName(previousTipType)})"
        } else {
            ""
        }
        LogUtil.i(TAG, "Tip shown: $tipName - \"${tipConfig.message}\"$overrideInfo")

        // Set auto-hide task (if needed)
        if (tipConfig.autoHide) {
            autoHideRunnable = Runnable {
                LogUtil.d(TAG, "Auto-hide task executing: $tipName")
                hideTipInternal()
            }
            // The 1500 ms count starts at each show. Re-showing a recovered tip restarts it
            // because the old task was removed above.
            handler.postDelayed(autoHideRunnable!!, AUTO_HIDE_DELAY)
            LogUtil.d(TAG, "Set auto-hide task: hide $tipName after ${AUTO_HIDE_DELAY}ms")
        }
    }

    /**
     * Hide all tips
     */
    fun hideTip() {
        LogUtil.d(TAG, "Request to hide tip")

        handler.post {
            hideTipInternal()
        }
    }

    /**
     * Internal method for hiding tip (executed on main thread)
     */
    private fun hideTipInternal() {
        val wasVisible = tipContainer.isVisible
        val hiddenTipType = currentTipType

        if (wasVisible && hiddenTipType != 0) {
            val tipName = getTypeName(hiddenTipType)
            LogUtil.i(TAG, "Tip hidden: $tipName")
        } else if (!wasVisible) {
            LogUtil.d(TAG, "Tip already hidden, no need to hide again")
        }

        // Resets to 0 even if already hidden, so the next tip skips the priority check.
        tipContainer.isVisible = false
        currentTipType = 0

        // Cancel auto-hide task to avoid duplicate execution
        autoHideRunnable?.let {
            handler.removeCallbacks(it)
            LogUtil.d(TAG, "Cancelled auto-hide task")
        }
    }

    /**
     * Check if specified type of tip is being displayed
     * @param type Tip type
     * @return Whether it is being displayed
     * @deprecated May have concurrency issues, recommend using isShowingTipAsync
     */
    @Deprecated("可能存在并发问题，建议使用 isShowingTipAsync")
    fun isShowingTip(type: Int): Boolean {
        // Reads state on the calling thread without posting. Off the main thread it can be stale,
        // and it never sees showTip or hideTip requests still queued.
        return currentTipType == type && tipContainer.isVisible
    }

    /**
     * Thread-safe check if specified type of tip is being displayed
     * 
     * @param type Tip type
     * @param callback Callback result, executed on main thread
     */
    fun isShowingTipAsync(type: Int, callback: (Boolean) -> Unit) {
        val typeName = getTypeName(type)
        LogUtil.d(TAG, "Async query tip status: $typeName")
        
        handler.post {
            // Runs after any show or hide the same caller posted earlier, so the result reflects
            // those requests in order.
            val isShowing = currentTipType == type && tipContainer.isVisible
            LogUtil.d(TAG, "Tip status query result: $typeName = $isShowing")
            callback(isShowing)
        }
    }

    /**
     * Release resources
     * Cancels the pending auto-hide task
     */
    fun release() {
        // Only the auto-hide task is removed. Show and hide requests already posted still run, and
        // the container keeps its state.
        val currentTypeName = getTypeName(currentTipType)
        LogUtil.d(TAG, "Releasing resources, current tip type: $currentTypeName")

        // Cancel all pending tasks
        autoHideRunnable?.let {
            handler.removeCallbacks(it)
            LogUtil.d(TAG, "Cancelled all pending auto-hide tasks")
        }

        LogUtil.d(TAG, "SpeechTipManager resources released")
    }

    /**
     * Set settings button click callback
     * 
     * @param listener Settings button click callback
     */
    fun setOnSettingsClickListener(listener: () -> Unit) {
        LogUtil.d(TAG, "Settings button click listener set")
        onSettingsClickListener = listener
    }

    /**
     * Hide tip with specified type
     * Execute tip hiding logic on main thread
     * 
     * @param type Tip type
     */
    fun hideTip(type: Int) {
        val typeName = getTypeName(type)
        LogUtil.d(TAG, "Request to hide specific tip type: $typeName")
        
        handler.post {
            // Hides only if this type is still current. If a higher-priority tip replaced it, that
            // tip stays on screen.
            if (currentTipType == type) {
                LogUtil.d(TAG, "Type matched, executing hide: $typeName")
                hideTipInternal()
            } else {
                LogUtil.d(TAG, "Type mismatch, ignoring hide request: requested $typeName, current ${getTypeName(currentTipType)}")
            }
        }
    }

    /**
     * Check if tips of multiple types are being displayed (thread-safe)
     * 
     * @param types Tip type array
     * @param callback Result callback
     */
    fun isShowingTipAsync(types: IntArray, callback: (Boolean) -> Unit) {
        val typeNames = types.map { getTypeName(it) }
        LogUtil.d(TAG, "Async query tip status for multiple types: ${typeNames.joinToString(", ")}")
        
        handler.post {
            // An empty array always gives false.
            val isShowing = tipContainer.isVisible && types.contains(currentTipType)
            LogUtil.d(TAG, "Multiple types tip status query result: ${typeNames.joinToString(", ")} = $isShowing (current: ${getTypeName(currentTipType)})")
            callback(isShowing)
        }
    }
}
