/*
 * Opens a meeting web page in its own activity: a static newInstance call packs the page address,
 * sid, user agent, action-bar flags and title into intent extras and starts this activity, and
 * onCreate hands those extras unchanged to a MeetingSDKWebViewFragment placed in the frame layout.
 * The fragment is added only on first creation; after recreation the fragment manager restores it.
 * A static field holds the fragment manager of the most recently created instance, and onDestroy
 * clears it only when it still belongs to the instance being destroyed.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

@Keep
public final class MeetingSDKWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MeetingSDKWebViewActivity";
    private static IWebMeetingCallback callback = null;
    /**
     * Overwritten in every onCreate, so it holds the manager of the most recently created
     * instance until that instance is destroyed.
     */
    private static FragmentManager fragmentManager = null;

    /**
     * 定义url
     */
    public static final String URL = "url";

    public static final String ROOT_UA = "root_ua";

    /**
     * 是否显示ActionBar
     */
    public static final String IS_SHOW_ACTION_BAR = "is_show_action_bar";
    /**
     * Extra key for the shadow flag; the shorter newInstance always sets it to true.
     */
    public static final String IS_SHOW_ACTION_BAR_SHADOW = "is_show_action_bar_shadow";

    /**
     * 定义ActionBar的标题文字
     */
    public static final String TITLE = "title";

    /**
     * Holds the same text as URL, so both constants name one and the same extra.
     */
    public static final String ARG_PARAM_MEETING_URL = "url";

    /**
     * sid
     */
    public static final String ARG_PARAM_WPS_SID = "sid";

    /**
     * ua
     */
    public static final String ARG_PARAM_MEETING_UA = "ua";

    /**
     * @param context             上下文
     * @param url                 页面地址
     * @param sid                 用户sid
     * @param ua                  ua
     * @param isShowActionBar     是否显示顶部栏
     * @param title               标题
     */
    public static MeetingSDKWebViewActivity newInstance(Context context, final String url, final String sid,
                                                        final String ua, final boolean isShowActionBar,
                                                        final String title) {
        // Only this overload appends the common query parameters, built with the SDK channel, to
        // the address, and it always asks for the action-bar shadow; the overload below passes the
        // address through unchanged.
        return newInstance(context,
                CommonUtil.addCommonParams(url, MeetingAppUtil.getChannel()),
                sid, ua, isShowActionBar, true, title);
    }

    /**
     * @param context                 上下文
     * @param url                     页面地址
     * @param sid                     用户sid
     * @param ua                      ua
     * @param isShowActionBar         是否显示顶部栏
     * @param isShowActionBarShadow   是否显示顶部栏阴影
     * @param title                   标题
     */
    public static MeetingSDKWebViewActivity newInstance(Context context, final String url, final String sid,
                                                        final String ua, final boolean isShowActionBar,
                                                        final boolean isShowActionBarShadow, final String title) {
        MeetingSDKWebViewActivity meetingSDWebViewActivity = new MeetingSDKWebViewActivity();
        // BundleUtil starts the bundle from the url and sid key-value pairs; the user agent, both
        // flags and the title follow, so one bundle carries all six values.
        Bundle bundle = BundleUtil.createBundle(ARG_PARAM_MEETING_URL, url, ARG_PARAM_WPS_SID, sid);
        bundle.putString(ARG_PARAM_MEETING_UA, ua);
        bundle.putBoolean(IS_SHOW_ACTION_BAR, isShowActionBar);
        bundle.putBoolean(IS_SHOW_ACTION_BAR_SHADOW, isShowActionBarShadow);
        bundle.putString(TITLE, title);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, MeetingSDKWebViewActivity.class);
        context.startActivity(intent);
        return meetingSDWebViewActivity;
    }

    /**
     * Container view for the fragment, looked up from the inflated layout in onCreate; null before
     * that.
     */
    protected View flFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MeetingSdkResources.layout.meetingsdk_activity_frame);

        flFragment = findViewById(MeetingSdkResources.id.fl_fragment);

        // Overwrites the shared static reference, so once two instances exist it points at the
        // newer one's manager.
        fragmentManager = getSupportFragmentManager();
        Bundle args = getIntent().getExtras();
        // Skipping when state was saved keeps a restored fragment from being added a second time;
        // without extras nothing is added and the frame stays empty.
        if (args != null && savedInstanceState == null) {
            MeetingSDKWebViewFragment fragment = MeetingSDKWebViewFragment.newInstance(args);
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(MeetingSdkResources.id.fl_fragment, fragment, "MeetingSDKWebViewFragment");
            // Unlike commit, this does not throw when the activity's state was already saved; the
            // addition may then be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Compares against this instance's own manager so that, when an older instance is
        // destroyed after a newer one was created, the newer instance's reference is kept.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
