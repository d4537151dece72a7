package cn.norvavio.yun.meetingsdk.web;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment;
import cn.norvavio.yun.meetingsdk.speech.ui.MRecordFileFragment;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.ui.TVLinkFragment;
import cn.norvavio.yun.meetingsdk.ui.JoinMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.TVForScreenFragment;
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingFragment;
import cn.norvavio.yun.meetingsdk.ui.detail.DetailFragment;
import cn.norvavio.yun.meetingsdk.ui.detail.MeetingShareFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.FeedBackMainFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper;
import cn.norvavio.yun.meetingsdk.ui.home.HomeMainFragment;
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryFragment;
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean;
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.HistoryDetailFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.MePageFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.WarnNetworkFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.wait.HomeMainPhoneWaitFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.wait.WaitingRoomPhoneFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.start.MeetingStartFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainViewBase;
import cn.norvavio.yun.meetingsdk.ui.personal.AboutFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.AgreementPolicyFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.MeetingTimeDetailFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.MeetingTimeFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.PersonalInfoFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.UserModifyNicknameFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.setting.GeneralSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.setting.MediaSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew2;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastSelectFragment;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment;
import java.util.Observer;

@Keep
public class WebMeetingWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {

    private static String TAG = "WebMeetingWrap";
    private FragmentManager fragmentManager;
    protected IWebMeetingCallback mCallback;
    protected String wpsSid;
    protected String ua;
    protected FragmentActivity mHost;

    /**
     * This static is shared across all instances and is written only by showFragment.
     */
    public static boolean isInHomeFragment = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int needClose, String url, Bundle bundle) {
        String logMsg = "needClose | flag = " + needClose
                + "     url = " + url;
        LogUtil.i(TAG, logMsg);
        // This is cleared on every call and set again only by flag 0. It is also left false when
        // there is no fragment manager or the flag is unknown.
        isInHomeFragment = false;
        // With no fragment manager nothing can be shown. The reason string carries the flag, for
        // example "showFragment_fragment_manager_null_flag_1" for flag 1.
        if (fragmentManager == null) {
            if (shouldFinishEmptyActivityOnShowFragmentFail(needClose)) {
                checkAndFinishEmptyActivity("showFragment_fragment_manager_null_flag_" + needClose);
            }
            return;
        }
        try {
            // Each flag selects one page. Flags with no case here (19, 24, 25 and any unknown
            // value) do nothing and leave isInHomeFragment false.
            switch (needClose) {
                case 0:
                    isInHomeFragment = true;
                    Fragment mainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFragment != null) {
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | existing HomeMainFragment found (id=" + mainFragment.getId() + "), popping back stack");
                        // Flag 0 pops every entry above the one named after HomeMainFragment but
                        // keeps that entry. The existing home instance is reused rather than a
                        // second one being created. This runs immediately so the lookup logged
                        // below sees the result.
                        fragmentManager.popBackStackImmediate(HomeMainFragment.class.getName(), 0);
                        // popBackStack 弹出后，重新设置 callback
                        if (mainFragment instanceof HomeMainFragment) {
                            BaseFragment httpFragment = (BaseFragment) mainFragment;
                            httpFragment.setCallback(mCallback);
                            httpFragment.setFragmentCallback(this);
                            LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | callback restored on existing fragment");
                        }
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | after popBackStack, fragment still exists=" + (fragmentManager.findFragmentByTag(HomeMainFragment.class.getName()) != null));
                    } else {
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | no existing fragment, creating new one");
                        BaseFragment httpFragment = HomeMainFragment.newInstance(url, wpsSid, ua);
                        httpFragment.setCallback(mCallback);
                        httpFragment.setFragmentCallback(this);
                        addFragment(httpFragment, true);
                        LogUtil.d(TAG, "showFragment FRAGMENT_TYPE_HOME | new HomeMainFragment added");
                    }
                    break;
                case 1:
                    // The three guards run in this order, and each one finishes an empty host
                    // activity with its own reason string. Nothing on the stack is touched before
                    // all three pass.
                    if (disableMeeting()){
                        LogUtil.d(TAG, "enter meeting view - disable meeting block");
                        checkAndFinishEmptyActivity("showMeetingFragment_disabled");
                        return;
                    }
                    if (isInAgoraMeeting(url,null)){
                        LogUtil.d(TAG, "isInMeetingInner true, can't enter meeting");
                        checkAndFinishEmptyActivity("showMeetingFragment_already_in_meeting");
                        return;
                    }
                    if (ChatCallManager.getInstance().isInChatCalling()) {
                        ToastUtil.showCenterToast(R.string.meetingsdk_in_chat_call_tip);
                        LogUtil.d(TAG, "isInChatCalling true, can't enter meeting");
                        checkAndFinishEmptyActivity("showMeetingFragment_chat_calling");
                        return;
                    }
                    FeedBackHelper.close(getHostActivity());
                    Fragment waitingFrag = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (waitingFrag != null) {
                        // A plain popBackStack() removes whatever entry is on top, not necessarily
                        // the fragment just found. The pops are queued, so the lookups below still
                        // see fragments that are about to be removed.
                        fragmentManager.popBackStack();
                    }
                    Fragment inWaitFrag = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (inWaitFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment historyDetailFragment = fragmentManager.findFragmentByTag(DetailFragment.class.getName());
                    if (historyDetailFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment bookingFragment = fragmentManager.findFragmentByTag(MeetingBookingFragment.class.getName());
                    if (bookingFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment _tvLinkFrag = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    LogUtil.i(TAG, "_tvLinkFrag==null?" + (_tvLinkFrag == null));
                    if (_tvLinkFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment startFrag = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    LogUtil.i(TAG, "startFrag == null?" + (startFrag == null));
                    if (startFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment mainFrag = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag != null) {
                        if (MeetingSDKApp.getInstance().isPad() && mainFrag instanceof HomeMainFragment) {
                            ((HomeMainFragment) mainFrag).closePadWaitRoomPage();
                            ((HomeMainFragment) mainFrag).closePadWaitOuterRoomPage();
                        }
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // The home page is hidden rather than removed, so flag 0 can later pop
                        // back to the same instance. commitAllowingStateLoss lets this run after
                        // the host has saved its state instead of throwing.
                        ft.hide(mainFrag);
                        ft.commitAllowingStateLoss();
                    }
                    Fragment preview = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
                    if (preview != null) {
                        // An older meeting view is popped together with its own entry, so at most
                        // one meeting view stays on the stack.
                        fragmentManager.popBackStack(MeetingMainView.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    TimeBillBatchData timeBillBatchData = null;
                    // The bill data is optional and stays null when the key is absent.
                    if (bundle != null  && bundle.containsKey("time_bill_batch")){
                        timeBillBatchData = (TimeBillBatchData) bundle.getSerializable("time_bill_batch");
                    }

                    // The SDK config is refreshed before the meeting view is created, so the new
                    // view reads current settings.
                    MeetingSDKApp.getInstance().updateSDKConfig();
                    BaseFragment meetingFragment = MeetingMainView.newInstance(url, wpsSid, ua, timeBillBatchData);
                    meetingFragment.setCallback(mCallback);
                    meetingFragment.setFragmentCallback(this);
                    addFragment(meetingFragment, true);
                    break;
                case 2:
                    Fragment waitingFragment = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (waitingFragment != null) {
                        // An existing wait page is popped with its entry, so a second request
                        // replaces it instead of stacking another copy.
                        fragmentManager.popBackStack(HomeMainPhoneWaitFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    Fragment mainFrag1 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag1 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag1);
                        ft.commitAllowingStateLoss();
                    }
                    String joinMeetingAccessCode = "";
                    GetMeetingInfoResult meetingInfoResult = null;
                    boolean isApplyRight = false;
                    int applyType = 0;
                    boolean fromOutSideEnter = false;
                    if (bundle != null) {
                        // meeting_info is used only if it holds a GetMeetingInfoResult; any other
                        // type leaves it null.
                        if (bundle.getSerializable("meeting_info") != null
                                && bundle.getSerializable("meeting_info") instanceof GetMeetingInfoResult) {
                            meetingInfoResult = (GetMeetingInfoResult) bundle.getSerializable("meeting_info");
                        }
                        // A missing access code stays "", not null. The apply flags default to
                        // false and 0.
                        if (bundle.getString("access_code") != null) {
                            joinMeetingAccessCode = bundle.getString("access_code");
                        }
                        isApplyRight = bundle.getBoolean("is_apply_right", false);
                        applyType = bundle.getInt("apply_type", 0);

                        fromOutSideEnter =  bundle.getBoolean("out_enter_from", false);
                    }
                    BaseFragment inWaitFragment = HomeMainPhoneWaitFragment.newInstance(joinMeetingAccessCode, url, wpsSid, ua, meetingInfoResult, isApplyRight, applyType, fromOutSideEnter);
                    inWaitFragment.setCallback(mCallback);
                    inWaitFragment.setFragmentCallback(this);
                    addFragment(inWaitFragment, HomeMainPhoneWaitFragment.class.getName(), true);
                    break;
                case 3:
                    Fragment joinFragment = fragmentManager.findFragmentByTag(JoinMeetingFragment.class.getName());
                    if (joinFragment != null) {
                        // An existing join page is popped with its entry before a fresh one is
                        // added.
                        fragmentManager.popBackStack(JoinMeetingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mainFrag2 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag2 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag2);
                        ft.commitAllowingStateLoss();
                    }

                    BaseFragment frag = JoinMeetingFragment.newInstance(url, wpsSid, ua);

                    frag.setCallback(mCallback);
                    frag.setFragmentCallback(this);
                    addFragment(frag, true);
                    break;
                case 4:
                    // Flags 4 to 9, 16, 17 and 21 return early when their page is already present.
                    // Repeated requests therefore never stack duplicates, and the existing page is
                    // not refreshed.
                    if (fragmentManager.findFragmentByTag(FeedBackMainFragment.class.getName()) != null) {
                        return;
                    }
                    FeedBackMainFragment feedBackFragment = FeedBackMainFragment.newInstance(url);
                    feedBackFragment.setCallback(mCallback);
                    feedBackFragment.setFragmentCallback(this);
                    addFragment(feedBackFragment, true);
                    break;
                case 5:

                    if (fragmentManager.findFragmentByTag(PersonalInfoFragment.class.getName()) != null) {
                        return;
                    }

                    BaseFragment personalFragment;
                    if (bundle != null) {
                        // The session id and ua are written into the caller's own bundle before it
                        // is handed on.
                        bundle.putString("sid", wpsSid);
                        bundle.putString("ua", ua);
                        personalFragment = PersonalInfoFragment.newInstance(bundle);
                    } else {
                        personalFragment = PersonalInfoFragment.newInstance(wpsSid, ua);
                    }

                    personalFragment.setCallback(mCallback);
                    personalFragment.setFragmentCallback(this);
                    addFragment(personalFragment, true);
                    break;
                case 6:
                    if (fragmentManager.findFragmentByTag(AboutFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment aboutFragment = AboutFragment.newInstance(wpsSid, ua);
                    aboutFragment.setCallback(mCallback);
                    aboutFragment.setFragmentCallback(this);
                    addFragment(aboutFragment, true);
                    break;
                case 7:
                    if (fragmentManager.findFragmentByTag(MeetingTimeFragment.class.getName()) != null) {
                        return;
                    }
                    int timeRemaining = 0;
                    if (bundle != null) {
                        // getInt yields 0 when the key is absent, so the page then starts with no
                        // remaining time.
                        timeRemaining = bundle.getInt("extra_time_remaining");
                    }
                    BaseFragment meetingTimeFragment = MeetingTimeFragment.newInstance(wpsSid, ua, timeRemaining);
                    meetingTimeFragment.setCallback(mCallback);
                    meetingTimeFragment.setFragmentCallback(this);
                    addFragment(meetingTimeFragment, true);
                    break;
                case 8:
                    if (fragmentManager.findFragmentByTag(MeetingTimeDetailFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment meetingTimeDetailFragment = MeetingTimeDetailFragment.newInstance(wpsSid, ua);
                    meetingTimeDetailFragment.setCallback(mCallback);
                    meetingTimeDetailFragment.setFragmentCallback(this);
                    addFragment(meetingTimeDetailFragment, true);
                    break;

                case 9 :
                    if (fragmentManager.findFragmentByTag(AgreementPolicyFragment.class.getName()) != null){
                        return;
                    }
                    BaseFragment agreementPolicyFragment = AgreementPolicyFragment.newInstance(wpsSid, ua);
                    agreementPolicyFragment.setCallback(mCallback);
                    agreementPolicyFragment.setFragmentCallback(this);
                    addFragment(agreementPolicyFragment,true);
                    break;

                case 10 :
                    String accessCode = "";
                    String from = "";
                    long groupCountId = 0;
                    long scheduleId = 0;
                    long whichDayTime = 0;
                    if(bundle != null){
                        // These getString calls have no default, so a missing key gives null here,
                        // not "" as in flag 2. Missing long values become 0.
                        accessCode = bundle.getString("access_code");
                        scheduleId = bundle.getLong("schedule_id");
                        groupCountId = bundle.getLong("group_id");
                        whichDayTime = bundle.getLong("whichDayTime");
                        from = bundle.getString("from");
                    }
                    // This page has no duplicate check, so each request adds another detail page.
                    BaseFragment detailFragment = DetailFragment.Companion.newInstance(url,accessCode,scheduleId,groupCountId,whichDayTime,from);
                    detailFragment.setFragmentCallback(this);
                    detailFragment.setCallback(mCallback);
                    addFragment(detailFragment, DetailFragment.class.getName(), true);
                    break;

                case 11 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragment.class.getName()) != null){
                        return;
                    }
                    MeetingShareFragment meetingShareFragment = MeetingShareFragment.getInstance(bundle);
                    meetingShareFragment.setFragmentCallback(this);
                    meetingShareFragment.setCallback(mCallback);
                    meetingShareFragment.show(fragmentManager,"meeting share fragment");
                    break;

                case 12:
                    Fragment baseFragment = fragmentManager.findFragmentByTag(MeetingMainView.class.getName());
                    // engine stays null when no meeting view is on the stack.
                    IMeetingEngine engine = null;
                    if (baseFragment != null) {
                        engine = ((MeetingMainView)baseFragment).getEngine();
                    }
                    Fragment multiDeviceListFragment = fragmentManager.findFragmentByTag(MultiDeviceListFragment.class.getName());
                    if (multiDeviceListFragment != null) {
                        MultiDeviceListFragment.getInstance(engine, url);
                    } else {
                        MultiDeviceListFragment multiFragment = MultiDeviceListFragment.getInstance(engine, url);
                        addFragment(multiFragment, true);
                    }
                    break;

                case 13:
                    Fragment mainFrag4 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag4 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag4);
                        ft.commitAllowingStateLoss();
                    }
                    Fragment startFragment = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    if (startFragment != null){
                        // An existing start page is reused and no second one is added.
                        startFragment.onResume();
                        return;
                    }
                    BaseFragment startInMeetingFragment = MeetingStartFragment.newInstance(wpsSid, ua);
                    startInMeetingFragment.setCallback(mCallback);
                    startInMeetingFragment.setFragmentCallback(this);
                    addFragment(startInMeetingFragment, true);
                    break;

                case 14:
                    Fragment check = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    if (check != null) {
                        Log.d(TAG, "_tvLinkFrag != null not add new TvLinkFragment!");
                        return;
                    }
                    boolean isSecond = false;
                    // The second-entry flag defaults to false when the key is absent.
                    if (bundle != null && bundle.containsKey("key_is_second_end")) {
                        isSecond = bundle.getBoolean("key_is_second_end");
                    }
                    TVLinkFragment tvLinkFragment = new TVLinkFragment();
                    tvLinkFragment.setIsSecondEnter(isSecond);
                    tvLinkFragment.setCallback(mCallback);
                    tvLinkFragment.setFragmentCallback(this);
                    addFragment(tvLinkFragment, true);
                    break;

                case 15:
                    Fragment existingBookingFragment = fragmentManager.findFragmentByTag(MeetingBookingFragment.class.getName());
                    if (existingBookingFragment != null) {
                        fragmentManager.popBackStack(MeetingBookingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mainFrag3 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mainFrag3 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mainFrag3);
                        ft.commitAllowingStateLoss();
                    }
                    String bookingMeetingUrl = "";
                    int bookingMeetingProvider = -1;
                    if (bundle != null) {
                        // A missing booking url becomes "" and a missing provider becomes -1.
                        bookingMeetingUrl = bundle.getString("params_meeting_booking", "");
                        bookingMeetingProvider = bundle.getInt("params_meeting_booking_provider", -1);
                    }
                    BaseFragment meetingFragment2 = MeetingBookingFragment.newInstance(bookingMeetingUrl, bookingMeetingProvider);
                    meetingFragment2.setCallback(mCallback);
                    meetingFragment2.setFragmentCallback(this);
                    addFragment(meetingFragment2, MeetingBookingFragment.class.getName(), true);
                    break;
                case 16:

                    if (fragmentManager.findFragmentByTag(MePageFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment mePageFragment = MePageFragment.newInstance(wpsSid, ua);
                    mePageFragment.setFragmentCallback(this);
                    mePageFragment.setCallback(mCallback);
                    addFragment(mePageFragment, true);
                    break;
                case 17:
                    if (fragmentManager.findFragmentByTag(TVForScreenFragment.class.getName()) != null) {
                        return;
                    }
                    BaseFragment tvForScreenFragment = TVForScreenFragment.newInstance(url);
                    tvForScreenFragment.setCallback(mCallback, false);
                    addFragment(tvForScreenFragment, true);
                    break;
                case 18:
                    if (fragmentManager.findFragmentByTag(UserModifyNicknameFragment.class.getName()) != null) {
                        // If a nickname page exists, the top entry is popped before a fresh page
                        // is added with the current user name.
                        fragmentManager.popBackStack();
                    }
                    BaseFragment modifyNicknameFragment = UserModifyNicknameFragment.newInstance(MeetingSDKApp.getInstance().getUserName());
                    modifyNicknameFragment.setCallback(mCallback, false);
                    addFragment(modifyNicknameFragment, true);
                    break;
                case 20:{

                    String reportUrl = "https://service.example/meeting/m/complain";
                    // The access code is appended only when it is non-empty. Otherwise the base
                    // address is opened and a warning is logged.
                    String accessCodeInfo = MeetingSDKApp.getInstance().getAccessCode();
                    if (!TextUtils.isEmpty(accessCodeInfo)) {
                        reportUrl = "https://service.example/meeting/m/complain?access_code=" + accessCodeInfo;
                    } else {
                        LogUtil.w(TAG, "FRAGMENT_TYPE_REPORT_ILLEGAL accessCode is empty");
                    }
                    showWebFragment(reportUrl, true, "");
                    break;
                }
                case 21 :
                    if (fragmentManager.findFragmentByTag(WarnNetworkFragment.class.getName()) != null){
                        return;
                    }
                    BaseFragment warnNetFrag = new WarnNetworkFragment();
                    warnNetFrag.setCallback(mCallback, false);
                    addFragment(warnNetFrag, true);
                    break;

                case 22:
                    LogUtil.d(TAG, "show phone waiting_room_outer url is " + url);

                    Fragment waitingRoomFragment = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (waitingRoomFragment != null) {
                        fragmentManager.popBackStack(WaitingRoomPhoneFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    String world_access_code = "";
                    if (bundle != null) {
                        // A missing access code becomes "".
                        world_access_code = bundle.getString("access_code", "");
                    }
                    BaseFragment waitingRoomPhoneFragment = WaitingRoomPhoneFragment.Companion.newInstance(url, wpsSid, ua, world_access_code);
                    waitingRoomPhoneFragment.setCallback(mCallback);
                    waitingRoomPhoneFragment.setFragmentCallback(this);
                    addFragment(waitingRoomPhoneFragment, WaitingRoomPhoneFragment.class.getName(), true);
                    break;
                case 23:
                    // Unlike flag 1, this only checks for a running meeting, and it returns
                    // without finishing an empty activity or showing a toast.
                    if (isInAgoraMeeting(url,null)){
                        return;
                    }
                    FeedBackHelper.close(getHostActivity());
                    Fragment selectFragment = fragmentManager.findFragmentByTag(ShareCastSelectFragment.class.getName());
                    if (selectFragment != null) {
                        // As in flag 1, each found page triggers a pop of the current top entry.
                        fragmentManager.popBackStack();
                    }
                    Fragment selectWatingFrag = fragmentManager.findFragmentByTag(WaitingRoomPhoneFragment.class.getName());
                    if (selectWatingFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectHomeWaitFrag = fragmentManager.findFragmentByTag(HomeMainPhoneWaitFragment.class.getName());
                    if (selectHomeWaitFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectDetailFragment = fragmentManager.findFragmentByTag(DetailFragment.class.getName());
                    if (selectDetailFragment != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectTvLinkFrag = fragmentManager.findFragmentByTag(TVLinkFragment.class.getName());
                    LogUtil.i(TAG, "_tvLinkFrag==null?" + (selectTvLinkFrag == null));
                    if (selectTvLinkFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectStartFrag = fragmentManager.findFragmentByTag(MeetingStartFragment.class.getName());
                    LogUtil.i(TAG, "startFrag == null?" + (selectStartFrag == null));
                    if (selectStartFrag != null) {
                        fragmentManager.popBackStack();
                    }
                    Fragment selectHomeFrag = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (selectHomeFrag != null) {
                        if (MeetingSDKApp.getInstance().isPad() && selectHomeFrag instanceof HomeMainFragment) {
                            ((HomeMainFragment) selectHomeFrag).closePadWaitRoomPage();
                            ((HomeMainFragment) selectHomeFrag).closePadWaitOuterRoomPage();
                        }
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(selectHomeFrag);
                        ft.commitAllowingStateLoss();
                    }
                    Fragment sharecastFragmentExisting = fragmentManager.findFragmentByTag(ShareCastMainView.class.getName());
                    if (sharecastFragmentExisting != null) {
                        // An older cast view is popped inclusively, so only one cast view is on
                        // the stack at a time.
                        fragmentManager.popBackStack(ShareCastMainView.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    TimeBillBatchData timeBillData = null;
                    ShareCastParams params = null;
                    if (bundle != null) {
                        // Both values are optional and stay null when their keys are absent.
                        if (bundle.containsKey("time_bill_batch")) {
                            timeBillData = (TimeBillBatchData) bundle.getSerializable("time_bill_batch");
                        }
                        if (bundle.containsKey("share_cast_info")) {
                            params = (ShareCastParams) bundle.getSerializable("share_cast_info");
                        }
                    }
                    BaseFragment shareCastFragment = ShareCastMainViewBase.newInstance(url, wpsSid, ua, timeBillData, params);
                    shareCastFragment.setCallback(mCallback);
                    shareCastFragment.setFragmentCallback(this);
                    addFragment(shareCastFragment, true);
                    break;
                case 26:
                    // An existing select page is popped with its entry before a new one is
                    // created.
                    if (fragmentManager.findFragmentByTag(ShareCastSelectFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(ShareCastSelectFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment castMainFrag3 = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (castMainFrag3 != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(castMainFrag3);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment selectCastFragment = ShareCastSelectFragment.Companion.create("");
                    selectCastFragment.setCallback(mCallback);
                    selectCastFragment.setFragmentCallback(this);
                    addFragment(selectCastFragment, ShareCastSelectFragment.class.getName(), true);
                    break;
                case 27 :
                    if (fragmentManager.findFragmentByTag(MediaSettingFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(MediaSettingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment mediaMainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (mediaMainFragment != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(mediaMainFragment);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment mediaSettingFragment = MediaSettingFragment.newInstance(bundle);
                    mediaSettingFragment.setCallback(mCallback);
                    mediaSettingFragment.setFragmentCallback(this);
                    addFragment(mediaSettingFragment, MediaSettingFragment.class.getName(),true);
                    break;
                case 28 :
                    //历史记录列表
                    BaseFragment historyFragment = new HistoryFragment();
                    historyFragment.setFragmentCallback(this);
                    historyFragment.setCallback(mCallback);
                    addFragment(historyFragment, HistoryFragment.class.getName(),true);
                    break;
                case 29 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragmentNew.class.getName()) != null){
                        return;
                    }
                    MeetingShareFragmentNew meetingShareFragmentNew = MeetingShareFragmentNew.getInstance(bundle);
                    meetingShareFragmentNew.setFragmentCallback(this);
                    meetingShareFragmentNew.setCallback(mCallback);
                    meetingShareFragmentNew.show(fragmentManager,"meeting share fragment");
                    break;
                case 30:
                    //历史记录详情
                    long meetingId = 0;
                    String detailAccessCode = "";
                    long detailScheduleId = 0;
                    long detailGroupCountId = 0;
                    long detailWhichDayTime = 0;
                    int meetingProvider = -1;

                    HistoryItemBusBean historyItemBusBean = null;

                    if(bundle != null){

                        historyItemBusBean = (HistoryItemBusBean) bundle.getSerializable("history_data");

                        // The long values default to 0 and meetingProvider defaults to -1 when
                        // their keys are absent. history_data stays null when the key is missing.
                        meetingId = bundle.getLong("meeting_id");
                        detailAccessCode = bundle.getString("access_code");
                        detailScheduleId = bundle.getLong("schedule_id");
                        detailGroupCountId = bundle.getLong("group_id");
                        detailWhichDayTime = bundle.getLong("whichDayTime");

                        meetingProvider = bundle.getInt("meeting_provider",-1);

                    }

                    BaseFragment historyDetailFragment1 =
                              HistoryDetailFragment.Companion.newInstance(
                                    url,
                                    meetingId,
                                    detailAccessCode,
                                    detailScheduleId,
                                    detailGroupCountId,
                                    detailWhichDayTime,
                                    meetingProvider,
                                    historyItemBusBean
                            );

                    historyDetailFragment1.setFragmentCallback(this);
                    historyDetailFragment1.setCallback(mCallback);
                    addFragment(historyDetailFragment1, HistoryDetailFragment.class.getName(),true);

                    break;
                case 31:
                    if (fragmentManager.findFragmentByTag(GeneralSettingFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(GeneralSettingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Fragment homeMainFragment = fragmentManager.findFragmentByTag(HomeMainFragment.class.getName());
                    if (homeMainFragment != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.hide(homeMainFragment);
                        ft.commitAllowingStateLoss();
                    }
                    BaseFragment generalSettingFragment = GeneralSettingFragment.Companion.newInstance(bundle);
                    generalSettingFragment.setCallback(mCallback);
                    generalSettingFragment.setFragmentCallback(this);
                    addFragment(generalSettingFragment, GeneralSettingFragment.class.getName(),true);
                    break;
                case 32 :
                    if (fragmentManager.findFragmentByTag(MeetingShareFragmentNew2.class.getName()) != null){
                        return;
                    }
                    MeetingShareFragmentNew2 meetingShareFragmentNew2 = MeetingShareFragmentNew2.getInstance(bundle);
                    meetingShareFragmentNew2.setFragmentCallback(this);
                    meetingShareFragmentNew2.setCallback(mCallback);
                    meetingShareFragmentNew2.show(fragmentManager,"meeting share fragment");

                    break;
                case 33 : {
                    // An existing record page is popped with its entry before a new one is added.
                    if (fragmentManager.findFragmentByTag(MRecordFileFragment.class.getName()) != null) {
                        fragmentManager.popBackStack(MRecordFileFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    BaseFragment baseFragment1 = new MRecordFileFragment();
                    baseFragment1.setCallback(mCallback);
                    baseFragment1.setFragmentCallback(this);
                    addFragment(baseFragment1, true);
                    break;
                }
                case 34: {
                    String whiteboardTag = WhiteboardFragment.class.getName();
                    if (fragmentManager.findFragmentByTag(whiteboardTag) != null) {
                        fragmentManager.popBackStack(whiteboardTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // The default is the standalone config. The in-meeting config is used only
                    // when the bundle sets in_meeting to true.
                    WhiteboardConfig whiteboardConfig = WhiteboardConfig.Companion.standalone(null, null);
                    // in meeting
                    boolean inMeeting = bundle != null && bundle.getBoolean("in_meeting", false);
                    if (inMeeting) {
                        whiteboardConfig = WhiteboardConfig.Companion.inMeeting(null, null);
                    }
                    Fragment whiteboardFragment = WhiteboardFragment.Companion.newInstance(whiteboardConfig);
                    // This page is added without a callback or a fragment callback.
                    addFragment(whiteboardFragment, true);
                    break;
                }
            }
        } catch (Throwable e) {
            String errorMsg = "showFragment异常 | flag=" + needClose + ", Activity标识=" + activityIdentity(mHost)
                    + ", 异常=" + e.getMessage();
            LogUtil.e(TAG, errorMsg);
            android.util.Log.e(TAG, errorMsg, e);
            // Whether the empty host activity is finished depends only on the flag, using the same
            // policy as the null fragment manager path.
            if (shouldFinishEmptyActivityOnShowFragmentFail(needClose)) {
                checkAndFinishEmptyActivity("showFragment_exception_flag_" + needClose);
            }
        }
    }

}
