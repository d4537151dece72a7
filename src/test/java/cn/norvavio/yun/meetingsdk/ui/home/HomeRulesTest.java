/*
 * Tests PrivilegeCheckUtil.onMeetingAction in two ways. Direct calls use hand-built CompanyInfo
 * objects; a refusal shows as a toast and leaves a start counter at zero. Other checks run on
 * pages opened through HomeJobBase.open, where the outcome is a dialog or a toast. Each test
 * relies on the base class's server setup, and on waitFor to run the looper and HTTP threads until
 * the expected text appears. The last test checks that a booking page's save is refused on the
 * client before any request is sent.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData.DataBean.CompanyInfo;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

/** The start/book gate of PrivilegeCheckUtil: enterprise, whitelist, certification, payment and remaining time, in that order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.meetingsdkhome") // SDK singletons (feature flags, HTTP manager) of their own
public class HomeRulesTest extends HomeJobBase {
    /**
     * Action code for a start; one call below passes 3 instead.
     */
    private static final int START = 1;

    /**
     * Builds only the four fields the gate reads; id 0 counts as no enterprise, as the tests below
     * show.
     */
    private static CompanyInfo company(long id, boolean whited, boolean certified, boolean paid) {
        CompanyInfo c = new CompanyInfo();
        c.id = id;
        c.whited = whited;
        c.certified = certified;
        c.paid = paid;
        return c;
    }

    /**
     * Resets toasts first, so an earlier toast with the same text cannot satisfy the wait. It then
     * asserts that the start callback never ran.
     */
    private void refused(CompanyInfo company, String tip) throws Exception {
        AtomicInteger started = new AtomicInteger();
        ShadowToast.reset();
        // A passing start setup with 3600 s left, so remaining time is never the reason for a
        // refusal here.
        PrivilegeCheckUtil.onMeetingAction(START, true, false, 3600, company, started::incrementAndGet, null, "rules");
        waitFor(tip, () -> tip.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, started.get());
    }

    @Test
    public void enterpriseWhitelistCertificationAndPaymentGateInOrder() throws Exception {
        // A null company and a company with id 0 both give the no-enterprise tip.
        refused(null, "未加入企业");
        refused(company(0, true, true, true), "未加入企业");
        // With id 7 and neither whitelisted nor certified, the certification tip shows even though
        // the company is also unpaid, so certification is checked before payment.
        refused(company(7, false, false, false), "企业未认证");
        // Certified but unpaid gives the payment tip.
        refused(company(7, false, true, false), "企业未付费");

        AtomicInteger started = new AtomicInteger();
        // Whitelisted wins over missing certification and payment, and a certified, paid company
        // also passes. Of these three calls the test expects exactly two to run the callback.
        PrivilegeCheckUtil.onMeetingAction(START, true, false, 3600, company(7, true, false, false), started::incrementAndGet, null, "rules");
        PrivilegeCheckUtil.onMeetingAction(START, true, false, 3600, company(7, false, true, true), started::incrementAndGet, null, "rules");
        PrivilegeCheckUtil.onMeetingAction(3, true, false, 3600, company(7, false, true, true), started::incrementAndGet, null, "rules");
        assertEquals(2, started.get());
    }

    @Test
    public void aStartWithLittleTimeLeftTellsTheMinutesLeft() throws Exception {
        // Flag 16 opens a page, so the prompt has a live activity to attach to.
        cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity home = open(16, "https://meeting.example/office/meeting", null);
        // A dynamic proxy gives a value only for getHostActivity, returning the opened page; every
        // other method returns null.
        IFragmentCallback host = (IFragmentCallback) java.lang.reflect.Proxy.newProxyInstance(IFragmentCallback.class.getClassLoader(),
                new Class<?>[]{IFragmentCallback.class}, (proxy, method, args) -> method.getName().equals("getHostActivity") ? home : null);
        AtomicInteger started = new AtomicInteger();
        // 7 * 60 = 420 seconds, with the third flag true; the expected prompt reads 7 minutes.
        PrivilegeCheckUtil.onMeetingAction(START, true, true, 7 * 60, company(7, false, true, true), started::incrementAndGet, host, "rules");
        // getLatestDialog stays null until a dialog is shown, so it is checked before its window
        // is searched.
        waitFor("the remaining-time prompt", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "会议时长将在7分钟后用完") != null);
        assertEquals(0, started.get()); // the meeting starts only from the dialog's button
    }

    @Test
    public void aScheduleWithoutATitleIsRefusedBeforeAnyRequest() throws Exception {
        // Flag 15 opens the booking page; the title is left empty.
        cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity booking = open(15, "https://meeting.example/office/meeting", null);
        booking.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.bt_save).performClick();
        idle();
        assertEquals(booking.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_booking_theme_hint), ShadowToast.getTextOfLatestToast());
        // A fixed pause gives any request that was sent time to be recorded; waitFor can only
        // prove presence, not absence.
        Thread.sleep(200);
        assertEquals(false, standin.MeetingHomeRoutes.ASKED.contains("/api/v3/rili/schedule/create"));
    }
}
