package com.sellelor.market

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.sellelor.common.baselib.widget.CommonWebViewUI
import com.sellelor.market.bean.MeetingMarketInfo
import com.sellelor.market.config.Market
import com.sellelor.market.config.MarketConfiguration
import com.sellelor.router.token.ITokenProvider
import java.lang.ref.WeakReference

/**
 * The room shop of a meeting in a free public room: opens the shop's pages and, while the host is
 * in such a meeting, times the moment (showDelay) from which the offer is due.
 */
object MarketManager {

    var appContext: Context? = null
        private set

    var configuration: MarketConfiguration? = null
        private set

    private var tokenProvider: ITokenProvider? = null

    var meetingInfo: MeetingMarketInfo? = null
        private set

    private var viewRef: WeakReference<ViewGroup?>? = null

    /** Whether the offer of the attached meeting is due. */
    @Volatile
    var offerDue = false
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val dueTask = Runnable { offerDue = true }

    fun init(context: Context, config: MarketConfiguration, token: ITokenProvider) {
        appContext = context.applicationContext
        configuration = config
        tokenProvider = token
    }

    /** [newTask]: the page starts in a task of its own, as it must from a context that is no activity. */
    fun openMarketUI(context: Context, config: Market.Config, showTitle: Boolean, newTask: Boolean) {
        val starter = if (!newTask) context else object : ContextWrapper(context) {
            override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        CommonWebViewUI.launch(starter, null, config.url)
    }

    /** The shop's page for buying a room of one's own. */
    fun applySelfRoom(activity: Activity) {
        val url = configuration?.roomBuyUrl
        if (!url.isNullOrEmpty()) CommonWebViewUI.launch(activity, null, url)
    }

    fun onMeetingAttached(info: MeetingMarketInfo, view: ViewGroup?) {
        releaseTimer()
        meetingInfo = info
        viewRef = WeakReference(view)
        if (info.showDelay <= 0) offerDue = true else handler.postDelayed(dueTask, info.showDelay * 1000)
    }

    fun onFloat() {
        viewRef?.clear()
    }

    fun onMeetingDetached() {
        releaseTimer()
        meetingInfo = null
        viewRef?.clear()
    }

    fun releaseTimer() {
        handler.removeCallbacks(dueTask)
        offerDue = false
    }
}
