/*
 * Hosts a feedback flow whose pages are shown one at a time in feedback_panel. onCreate turns the
 * "url" argument into a FeedBackUrl and copies it, with device info, into a FeedBackBean.
 * onActivityCreated builds the page list and shows the first page. Each page gets this fragment as
 * its FeedBackCallback: answers go through isHappy, isHappyUse and isHappyOther, and navigation
 * goes through next, toFinalPage and closeFeedBackMainFragment. submitFeedBack sends the filled
 * bean and reports the server's result to the caller.
 */
package cn.norvavio.yun.meetingsdk.ui.evaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.FeedBackBean;
import cn.norvavio.yun.meetingbase.bean.FeedBackUrl;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.evaluate.adapter.FeedBackFragmentAdapter;
import cn.norvavio.yun.meetingsdk.ui.evaluate.iinterface.FeedBackCallback;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedBackMainFragment extends BaseFragment implements FeedBackCallback {

    /**
     * Holds the flags parsed from the url (room id, meeting finished, creator, white user). The
     * getters below return defaults when it is null.
     */
    private FeedBackUrl feedBackUrl;
    protected IFragmentCallback mFragmentCallback;
    protected IWebMeetingCallback mCallback;
    private FeedBackFragmentAdapter adapter;
    private String meetingUrl;
    /**
     * One bean per fragment collects every answer and is sent as it stands by submitFeedBack.
     */
    private final FeedBackBean feedBackBean = new FeedBackBean();
    private ViewPager feedbackViewPager;

    FrameLayout frameLayout;

    /**
     * The index of the page next() will show. It starts at 0 and goes up after each switch.
     */
    private int currentPosition = 0;

    /**
     * Order matters: next() walks the list from the start, and toFinalPage jumps to its last
     * entry.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private static final String TAG = "FeedBackMainFragment";

    /**
     * The url is stored under "url", the key handleParams reads back in onCreate.
     */
    public static FeedBackMainFragment newInstance(String feedBackUrl) {
        FeedBackMainFragment fragment = new FeedBackMainFragment();
        Bundle args = new Bundle();
        args.putString("url", feedBackUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void closeFeedBackMainFragment() {
        // This runs on the main thread and does nothing once the fragment has no activity.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                String name = FeedBackMainFragment.class.getName();
                closeSelf(name);
            }
        });
    }

    @Override
    public void setCallback(IWebMeetingCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setFragmentCallback(IFragmentCallback callback) {
        this.mFragmentCallback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleParams(getArguments());
    }

    /**
     * This runs from onCreate, after the fragment is attached, so getActivity can supply the
     * device info. The bean first takes the parsed url fields.
     */
    public void handleParams(Bundle arguments) {
        if (arguments != null) {
            meetingUrl = arguments.getString("url");
        }
        feedBackUrl = FeedBackUrl.parse(meetingUrl);
        feedBackBean.copy(feedBackUrl);
        feedBackBean.initFeedBackBeanDeviceInfo(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingsdk_layer_meeting_feedback_container, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initView(View view) {
        // Page transactions swap their fragment into this container.
        frameLayout = view.findViewById(R.id.feedback_panel);
    }

    public void initFragments() {
        // The list is cleared first so a repeat call does not add the three pages twice. next()
        // then shows the page at currentPosition.
        fragmentList.clear();
        FeedBackOneFragment feedBackOne = new FeedBackOneFragment();
        feedBackOne.setFeedBackCallback(this);
        FeedBackTwoFragment feedBackTwo = new FeedBackTwoFragment();
        feedBackTwo.setFeedBackCallback(this);
        FeedBackTimeCountFragment feedBackTimeCountFragment = new FeedBackTimeCountFragment();
        feedBackTimeCountFragment.setFeedBackCallback(this);
        fragmentList.add(feedBackOne);
        fragmentList.add(feedBackTwo);
        fragmentList.add(feedBackTimeCountFragment);
        next();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragments();
    }

    @Override
    public boolean getIsHappy() {
        // True only after isHappy(true) has set the score to 5.
        return feedBackBean.score == 5;
    }

    @Override
    public void isHappyOther(String res) {
        feedBackBean.comment = res;
    }

    /** A choice of the second page (121 sound and video, 122 sharing) is sent as its tag while ticked. */
    @Override
    public void isHappyUse(int position, boolean isUse) {
        // The tag array is rebuilt from a copy: any entry for position is removed, then added back
        // if ticked, so each position appears at most once. For example, ["121"] with (122, true)
        // becomes ["121","122"], and then (121, false) gives ["122"].
        List<String> tags = new ArrayList<>();
        if (feedBackBean.tag != null) {
            tags.addAll(Arrays.asList(feedBackBean.tag));
        }
        tags.remove(String.valueOf(position));
        if (isUse) {
            tags.add(String.valueOf(position));
        }
        feedBackBean.tag = tags.toArray(new String[0]);
    }

    /** The first page's answer on the rating's five-star scale (FeedBackDialog): happy 5, not happy 1. */
    @Override
    public void isHappy(boolean isHappy) {
        feedBackBean.score = isHappy ? 5 : 1;
    }

    @Override
    public void next() {
        // Each call shows the page at currentPosition and then moves on. After initFragments shows
        // page one, currentPosition is 1, so the next two calls show page two and then the
        // time-count page. Every call needs a page left at that index.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getChildFragmentManagerWrap();
                // A null manager skips the switch and leaves currentPosition unchanged.
                if (fragmentManager == null) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.feedback_panel, fragmentList.get(currentPosition));
                // The commit goes ahead even after state is saved, and the change may be lost if
                // the activity is restored.
                transaction.commitAllowingStateLoss();
                currentPosition++;
            }
        });
    }

    @Override
    public void postOnMain(Runnable runnable, int delay) {
        // Hands the delayed post to the base fragment's runOnMain overload.
        runOnMain(runnable, delay);
    }

    @Override
    public void submitFeedBack(final NotifyCallback<Boolean> notifyCallback) {
        // On failure the caller gets the error and a toast appears. On success the caller gets the
        // server's Boolean, and a false result also shows the failure toast.
        ApiServer.getInstance().feedBackUseExample(feedBackBean, new HttpCallback<Boolean>() {
            @Override
            public void onFailed(int requestCode, int code, String error) {
                super.onFailed(requestCode, code, error);
                if (notifyCallback != null) {
                    notifyCallback.failed(error);
                }
                MeetingBusinessUtil.showSingletonCenterToast(getActivity(), AppUtil.getString(R.string.meetingsdk_failed_submit));
            }

            @Override
            public void onSucceed(int requestCode, Boolean res) {
                super.onSucceed(requestCode, res);
                if (notifyCallback != null) {
                    notifyCallback.success(res);
                }
                boolean isWhiteUser = feedBackUrl.isWhiteUser;
                if (!res) {
                    MeetingBusinessUtil.showSingletonCenterToast(getActivity(), AppUtil.getString(R.string.meetingsdk_failed_submit));
                }
            }
        } , this);
    }
    @Override
    public long getRoomId() {
        // Returns -1 when no url was parsed.
        return feedBackUrl != null ? feedBackUrl.roomId : -1;
    }

    @Override
    public boolean isMeetingOver() {
        return feedBackUrl != null && feedBackUrl.isMeetingFinished;
    }

    @Override
    public void changeTitle(String title) {
    }

    @Override
    public boolean isWhiteUser() {
        return feedBackUrl != null && feedBackUrl.isWhiteUser;
    }

    @Override
    public boolean shouldToFinalPage() {
        // All three must hold: this user created the meeting, is not a white user, and the meeting
        // has finished.
        return feedBackUrl != null && feedBackUrl.isCreator && !feedBackUrl.isWhiteUser
            && feedBackUrl.isMeetingFinished;
    }

    @Override
    public void toFinalPage() {
        // Shows the last page directly and does not change currentPosition.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getChildFragmentManagerWrap();
                if (fragmentManager == null) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.feedback_panel, fragmentList.get(fragmentList.size() - 1));
                transaction.commitAllowingStateLoss();
            }
        });
    }

}
