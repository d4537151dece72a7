/*
 * Covers the commercial paths. CustomizedMessageManager turns custom meeting messages into
 * listener calls, and MarketProxy gates entering, phone dial-out and quitting and opens the coupon
 * page. Customer service depends on a proxy and on the locale. Module proxies, listeners and login
 * info live in global objects, so clearModules resets them after every test. The tests call the
 * proxies directly, passing a MeetingParam from param and lambdas that capture counters or lists,
 * and then assert on what was captured.
 */
package com.cydelix.service

import com.cydelix.TangSdkApp
import com.cydelix.message.CouponsChangMessage
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.message.ExtendMeetingMessage
import com.cydelix.modules.Modules
import com.cydelix.modules.customerservice.ICustomerServiceProxy
import com.cydelix.modules.market.MeetingParam
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.MarketProxy
import android.content.Intent
import android.view.View
import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.widget.CommonWebViewUI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Locale

/** Commercial gates (market module), extend and coupon messages, customer service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.market"])
class CommercialJobTest : CydelixJobBase() {

    @After
    fun clearModules() {
        // Runs after every test: it sets both module proxies to null, releases the message manager
        // and logs out of SDKProxyManager, because all of these are global state shared between
        // tests.
        Modules.marketProxy = null
        Modules.customerServiceProxy = null
        CustomizedMessageManager.release()
        SDKProxyManager.logout()
    }

    @Test
    fun extendAndCouponMessagesOfTheMeetingReachTheListeners() {
        // Called only for its effect; the returned service is not used.
        ServiceManager.meetingService()
        val extends = mutableListOf<ExtendMeetingMessage?>()
        val coupons = mutableListOf<CouponsChangMessage?>()
        CustomizedMessageManager.addCustomizedMessageListener(object : CustomizedMessageListener {
            override fun onExtendMeeting(meetingMessage: ExtendMeetingMessage?) { extends.add(meetingMessage) }
            override fun onCouponsChanged(changMessage: CouponsChangMessage?) { coupons.add(changMessage) }
        })
        val meeting = TangService.getInstance().meetingManager
        // Each message here takes the form "<event>,<json>": the event name selects the listener
        // method and the JSON fills the message's fields, here conferenceId, endUnixTime and
        // freeConfCountdownShow.
        meeting.onReceivedCustomMessage(9, "onExtendMeeting,{\"conferenceId\":\"c100\",\"endUnixTime\":2000,\"freeConfCountdownShow\":1}")
        meeting.onReceivedCustomMessage(9, "onCouponsChanged,{\"couponsNumber\":3}")
        meeting.onReceivedCustomMessage(9, "onCouponsChanged,{not json")     // dropped
        meeting.onReceivedCustomMessage(9, "onNoSuchEvent,{}")              // no such event: ignored
        meeting.onReceivedCustomMessage(9, "onCouponsChanged")              // no data: nothing to tell
        // Five messages led to one extend and one coupon callback; the malformed, unknown and
        // data-less ones added nothing.
        assertEquals(1, extends.size)
        assertEquals("c100", extends[0]!!.conferenceId)
        assertEquals(2000L, extends[0]!!.endUnixTime)
        assertEquals(1, extends[0]!!.freeConfCountdownShow)
        assertEquals(listOf<Int?>(3), coupons.map { it?.couponsNumber })
    }

    /**
     * Only roomType and errorCode vary between calls; every other argument is fixed, with the
     * current time as its time value.
     */
    private fun param(roomType: Int, errorCode: Int) =
        MeetingParam(true, System.currentTimeMillis(), 0, 3600, roomType, null, errorCode, 0, null)

    @Test
    fun marketGatesHoldForAFreeRoomAndNeedMarketTypes() {
        val market = MarketProxy()
        TangSdkApp.modules.initMarket(market) // as SDKProxyManager.bindMarketProxy
        assertTrue(Modules.isMarketInited())
        // marketEnable is off while marketTypes is null and on with [1]. The list is set back to
        // null so that later steps see no types.
        assertFalse(Modules.marketEnable())   // no market types configured
        TangSdkApp.qsConfig.marketTypes = listOf(1)
        assertTrue(Modules.marketEnable())
        TangSdkApp.qsConfig.marketTypes = null

        TangInterface.isConferenceCreated = false // before the meeting is entered
        var next = 0
        // The first lambda raises next and the second lowers it, so a value of 1 means only the
        // enter path ran, once.
        market.checkMarketBeforeEnter(app, param(2, 0), { next++ }, { next-- })
        assertEquals(1, next)                   // no room error: enter
        assertFalse(market.isSupportPSTN(app))  // free room (type 2): no phone dial-out
        // After a type-1 room is checked, isSupportPSTN becomes true, so its answer follows the
        // room type last passed to checkMarketBeforeEnter.
        market.checkMarketBeforeEnter(app, param(1, 0), { next++ }, { next-- })
        assertTrue(market.isSupportPSTN(app))
        // a participant's leave is not the host's end of a type-1 room: not held
        assertFalse(market.interceptQuit(TangInterface.MeetingStatus.LEAVE) { })
        assertFalse(market.interceptQuit(TangInterface.MeetingStatus.END) { }) // not the host
    }

    @Test
    fun couponPageOpensFromTheSdkContextInATaskOfItsOwn() {
        // Without login info the page is refused; after updateLoginInfo the same call succeeds.
        assertFalse(MarketProxy().openCoupUrl2("http://127.0.0.1:9/coupon", "t-1")) // no login info: no page for a null user id
        SDKProxyManager.updateLoginInfo(LoginInfo("9", "Ann", "1", "s1"))
        assertTrue(MarketProxy().openCoupUrl2("http://127.0.0.1:9/coupon", "t-1"))
        // The page is started from the application context, and Android refuses an activity start
        // from a non-activity context unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is
        // checked.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CommonWebViewUI::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Builds the page from the intent that was captured, so that its layout can be measured.
        val page = Robolectric.buildActivity(CommonWebViewUI::class.java, started).setup().get()
        val bar = page.findViewById<View>(R_2.id.app_bar)
        val web = page.findViewById<View>(R_2.id.web_view) // measured only: Robolectric's WebView keeps no frame
        val content = page.findViewById<View>(android.R.id.content)
        // The app bar and the web view must both be as wide as the content, and together as tall
        // as it: bar height plus web view height equals the content height.
        assertEquals(listOf(content.width, content.width, content.height), listOf(bar.width, web.measuredWidth, bar.height + web.measuredHeight)) // the page was 0×0 under a 56 px bar
    }

    @Test
    fun customerServiceNeedsItsProxyAndAChineseLocale() {
        val locale = Locale.getDefault()
        try {
            // The default locale is global to the JVM, so the finally block restores it even when
            // an assertion fails.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
            assertFalse(Modules.customerServiceEnable())
            // A dynamic proxy that answers every call with null is enough here: the test only
            // needs some ICustomerServiceProxy to be present.
            Modules.initCustomerService(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICustomerServiceProxy::class.java)) { _, _, _ -> null } as ICustomerServiceProxy)
            assertTrue(Modules.customerServiceEnable())
            Locale.setDefault(Locale.US)
            // The proxy is still set, yet the US locale turns the feature off, so it needs both
            // the proxy and a Chinese locale.
            assertFalse(Modules.customerServiceEnable())
        } finally {
            Locale.setDefault(locale)
        }
    }
}
