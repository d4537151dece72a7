/*
 * Hosts a call screen inside a host AppCompatActivity by inflating a root layout and stacking
 * fragments into its container through the activity's FragmentManager. The activity finishes once
 * the back stack empties. The constructor initializes shared utilities, registers a back-stack
 * listener and prepares a notification manager; onDestroy removes the listener, destroys the
 * notification manager and clears the host, so methods that check mHost then return early. The
 * show methods build a call, web or record fragment, give it the stored callback, sid and UA, and
 * push it with addFragment, skipping the request when a fragment with the same tag is already
 * attached. Back presses go first to the top visible fragment, then pop the stack or finish, and
 * HTTP events from an Observable are routed to data collection, API-support handling or KMeeting
 * token calls.
 */
package cn.norvavio.yun.meetingsdk.chatcall.wrap;

import app.log.BooleanLogger;

import chatcall.ChatCallNotificationReceiver;
import chatcall.ChatCallStatusViewModel;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import chatcall2.CallBackStackListener;

import cn.norvavio.yun.meeting.common.net.bean.DataCollectBean;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingbase.common.PermissionTool;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData;
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingRecordWebViewFragment;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingSDKWebViewFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

@Keep
public class CallMeetingWrap extends CallMeetingBaseWrap {

    private static final String TAG = "CallMeetingWrap";
    public MeetingViewModel mMeetingViewModel;
    /**
     * Inflated once in the constructor and handed out by getRoot; fragments are placed into the
     * view with id fl_container.
     */
    private final View mRoot;
    /**
     * Set in the constructor and nulled in onDestroy; most methods return early when it is null or
     * when AppUtil reports it destroyed.
     */
    private AppCompatActivity mHost;
    /**
     * The host's support FragmentManager, captured at construction and still set after onDestroy;
     * every transaction and back-stack query here uses it, except onBackPressed, which reads the
     * manager again from mHost.
     */
    private final FragmentManager fragmentManager;
    /**
     * Set by setWpsSid and copied into each web or call fragment created afterwards; fragments
     * created before the setter runs receive null.
     */
    private String wpsSid;
    /**
     * setUA stores the value with one space added on each side, while AppUtil and MeetingSDKApp
     * receive it without the spaces.
     */
    private String ua;

    /**
     * Handed to every fragment this class creates through setCallback; nulled in onDestroy, so
     * fragments created after that receive null.
     */
    private IWebMeetingCallback mCallback;

    /**
     * Registered on fragmentManager in the constructor and removed from it in onDestroy using this
     * same instance.
     */
    private final FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

  /**
   * Built with KMeeting's notification config; startForeground uses it to show the call
   * notification, and onDestroy destroys and nulls it.
   */
  private MeetingNotifyManager meetingNotifyManager;

  /**
   * Stores the host and callback, inflates the root, initializes AppUtil and MeetingConst with the
   * application, starts a ServerEnvManager request with a null argument, then registers the
   * back-stack listener and sets up notifications.
   */
  public CallMeetingWrap(@NonNull AppCompatActivity context, IWebMeetingCallback callback) {
        Log.d(TAG, "WebMeetingWrap init");
        LogUtil.d(TAG, "WebMeetingWrap init");

        mHost = context;
        mCallback = callback;

        // With a null parent, the layout root's LayoutParams are not applied until the view is
        // added to a parent.
        mRoot = LayoutInflater.from(context).inflate(R.layout.meetingsdk_activity_chat, null);

        fragmentManager = context.getSupportFragmentManager();

        AppUtil.init(context.getApplication());
        MeetingConst.init(context.getApplication());

        ServerEnvManager.INSTANCE.request(null);

        onBackStackChangedListener = new CallBackStackListener(this);

        fragmentManager.addOnBackStackChangedListener(onBackStackChangedListener);

        meetingNotifyManager = new MeetingNotifyManager(mHost, KMeeting.getInstance().getNotificationConfig());
        // Tapping the notification fires the chat-call PendingIntent that the same manager builds
        // against the host.
        meetingNotifyManager.setOuterPendingIntent(meetingNotifyManager.getChatCallPendingIntent(mHost));
    }

  /**
   * Passes 2, so the fragment is always added on top and never replaces the container's content.
   * The class name becomes the tag the show methods search for duplicates, and checkSameClass only
   * decides whether the step joins the back stack.
   */
  private void addFragment(Fragment fragment, boolean checkSameClass) {
        turnToFragment(2, fragment, fragment.getClass().getName(), checkSameClass);
    }

    /**
     * Static entry point that lets code holding a wrap trigger the private backStackChanged.
     */
    public static void onBackStackChanged(CallMeetingWrap wrap){
        wrap.backStackChanged();
    }

    /**
     * With exactly one entry left, the call fragment, if attached, is shown again and marked
     * user-visible. With none left, the host finishes. Example: call screen then web page gives a
     * count of 2; popping the page leaves 1 and shows the call screen again.
     */
    private void backStackChanged() {
        if(fragmentManager == null){
            return;
        }
        int count = fragmentManager.getBackStackEntryCount();
        IntLogHelper.logInt(count, "onBackStackChanged count=", TAG);

        BaseFragment ff = (MainChatCallFragment) fragmentManager.findFragmentByTag(MainChatCallFragment.class.getName());
        if (count == 1 && ff instanceof MainChatCallFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(ff);
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state, at the cost of this change being lost if that state is later restored.
            transaction.commitAllowingStateLoss();
            ff.setUserVisibleHint(true);
        }

        if (mHost != null && count == 0) {
            mHost.finish();
        }
    }

    /**
     * replace == 1 swaps out whatever is in the container, and any other value adds the new
     * fragment on top. With check true, the transaction joins the back stack under the fragment's
     * class name, which getTopFragment then uses as a tag lookup.
     */
    private void turnToFragment(int replace,
                                @NonNull Fragment newFragment,
                                @Nullable String tag,
                                boolean check) {
        if(fragmentManager == null){
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (check) {
            transaction.addToBackStack(newFragment.getClass().getName());
        }

        if (replace == 1) {
            transaction.replace(getContainerId(), newFragment, tag);
        } else {
            transaction.add(getContainerId(), newFragment, tag);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * From API 23, PermissionTool decides whether to check or request. Its callback runs the
     * caller's runnable first, then, unless the host is gone, re-reads the permission and feeds it
     * to onRequestPermissionsResult, so PermissionTool and every attached fragment see it. Below
     * API 23, permissions are granted at install, so true is returned and the callback is not run.
     */
    public boolean checkSelfPermission(FragmentActivity activity, String permission, final int requestCode, boolean needRequest, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = PermissionTool.checkSelfPermission(activity, permission, requestCode, needRequest, () -> {
                if (callback != null) {
                    callback.run();
                }

                if (AppUtil.isDestroy(mHost)) {
                    return;
                }

                onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{ContextCompat.checkSelfPermission(activity, permission)});
            });
            BooleanLogger.logWithFlag("checkSelfPermission is granted:", TAG, isGranted);

            return isGranted;
        } else {
            LogUtil.d(TAG, "checkSelfPermission is granted: true");
            return true;
        }
    }

    /**
     * closeMeeting, confirmExitMeeting, isInMeeting, isSameMeeting and onEvent all return false in
     * this class, and joinMeetingSuccess, leaveOrExitMeeting, onCreate, onStart and onStop have
     * empty bodies.
     */
    @Override
   public boolean closeMeeting(){
        LogUtil.i(TAG, "closeMeeting");
        return false;
    }

   @Override
   public boolean confirmExitMeeting(Runnable exitMeeting) {
        return false;
    }

    /**
     * The container that turnToFragment adds fragments to or replaces them in.
     */
    @IdRes
    @Override
    public int  getContainerId() {
        return R.id.fl_container;
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return mHost;
    }

    /**
     * Returns the same host as getHostActivity, typed as a plain Activity; it is null after
     * onDestroy.
     */
    public Activity getHost() {
        return mHost;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Uses the top back-stack entry's name as a fragment tag; this works because turnToFragment
     * names entries after the class name and addFragment tags fragments with the same string.
     * Returns null for an empty stack or when no fragment carries that tag.
     */
    @Override
    public Fragment getTopFragment() {
        if(fragmentManager == null){
            return null;
        }
        int count = fragmentManager.getBackStackEntryCount();
        Fragment fragment = null;
        if (count > 0) {
            FragmentManager.BackStackEntry di = fragmentManager.getBackStackEntryAt(count - 1);
            fragment = fragmentManager.findFragmentByTag(di.getName());
        }
        return fragment;
    }

   @Override
   public boolean isInMeeting() {
        return false;
    }

   @Override
   public boolean isSameMeeting(String meetingCode) {
        return false;
    }

   @Override
   public void joinMeetingSuccess(String meetingCode) {

    }

    /**
     * FLAG_KEEP_SCREEN_ON applies only while this window is visible; clearing it restores the
     * normal screen timeout.
     */
    @Override
    public void keepScreenOn(boolean keepOn) {
        if (mHost == null) {
            return;
        }

        if (keepOn) {
            mHost.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mHost.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
   public void leaveOrExitMeeting() {

    }

    /**
     * Returns before loading when the host is destroyed, because Glide.with rejects a destroyed
     * activity. thumbnail(0.3f) first shows a copy at 30% of the target size, and any exception is
     * printed and swallowed.
     */
    @Override
    public void loadImage(String url, ImageView target, int errrorId) {
        LogUtil.d(TAG, "loadImage() called with: url = [" + url + "], target = [" + target + "], defaultResId = [" + errrorId + "]");
        if (AppUtil.isDestroy(mHost)) {
            return;
        }

        try {
            // -1 means no drawable resource. Any other value is passed as a drawable id to two of
            // the builder calls, and 0 shows none.
            if (errrorId != -1) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(mHost)
                        .load(url)
                        .thumbnail(0.3f)
                        .placeholder(errrorId))
                        .error(errrorId))
                        .into(target);
            } else {
                Glide.with(mHost)
                        .load(url)
                        .thumbnail(0.3f)
                        .into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * moveTaskToBack(true) sends the whole task to the background even if this is not its root
     * activity; the JSON is only logged.
     */
    @Override
    public void meetingMinimized(String meetingInfoJson) {
        Log.d(TAG, "meetingMinimized meetingInfoJson= " + meetingInfoJson);
        if (mHost != null) {
            mHost.moveTaskToBack(true);
        }
    }

    /**
     * Sends the action as a broadcast through ChatCallNotificationReceiver.ChatCallActions; a null
     * or empty action, or a cleared host, sends nothing.
     */
    public void notifyChatCallFragment(String action) {
        Log.d(TAG, "notifyChatCallFragment()");
        if (TextUtils.isEmpty(action) || mHost == null) {
            return;
        }
        ChatCallNotificationReceiver.ChatCallActions.broadcastAction(mHost, action);
    }

    /**
     * Only the top back-stack fragment receives the result, and only when it is a visible
     * MainChatCallFragment; any exception is logged instead of reaching the host.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            LogUtil.e(TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode);
            Fragment fm = getTopFragment();
            if (fm instanceof MainChatCallFragment && fm.isVisible()) {
                LogUtil.i(TAG, "Currently in the foreground fragment is" + fm.getClass().getName());
                fm.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * A visible top fragment that implements BackPressListener may consume the press first.
     * Otherwise, two or more entries pop one, and exactly one finishes the activity instead.
     * Example: call screen plus web page (2 entries) pops the page, while the call screen alone (1
     * entry) finishes.
     */
    @Override
    public void onBackPressed() {
        if (mHost == null) {
            return;
        }
        // Read again from the host rather than from the field; both refer to the host's support
        // manager.
        FragmentManager fm = mHost.getSupportFragmentManager();

        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseActivityWithFragments.BackPressListener && fragment.isVisible()) {
            LogUtil.i(TAG, "Currently in the foreground fragment is" + fragment.getClass().getName());
            boolean consumed = ((BaseActivityWithFragments.BackPressListener) fragment).onFragmentBackPressed();
            if (consumed) {
                return;
            }
        }

        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else if (fm.getBackStackEntryCount() == 1) {
            mHost.finish();
        }
    }
    @Override
    public void onCreate() {

    }

    /**
     * Clears the host and callback, removes the back-stack listener, destroys the notification
     * manager, and cancels and tears down ToastUtil. fragmentManager keeps its value, so methods
     * that check only the manager still run after this.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        mHost = null;
        mCallback = null;

        if (onBackStackChangedListener != null) {
            fragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener);
        }

        if (meetingNotifyManager != null) {
            meetingNotifyManager.onDestroy();
            meetingNotifyManager = null;
        }
        ToastUtil.cancel();
        ToastUtil.destroy();
    }

  @Override
  public boolean onEvent(String event, HashMap<String, Object> params) {
        return false;
    }

    /**
     * Pairs with onResume, so the time-zone receiver stays registered only while the screen is
     * resumed; any failure is printed and ignored.
     */
    @Override
    public void onPause() {
        try {
            TimeZoneChangeReceiver.unregister(mHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PermissionTool handles the result first, then every attached fragment in the manager
     * receives it, not just the top one. An exception from one fragment ends delivery to the
     * fragments after it, and its message is logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(fragmentManager == null){
            return;
        }
        PermissionTool.onRequestPermissionsResult(getHostActivity(), requestCode, permissions, grantResults);

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }

        try {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }

                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Registers the time-zone receiver that onPause unregisters; any failure is printed and
     * ignored.
     */
    @Override
    public void onResume() {
        try {
            TimeZoneChangeReceiver.register(mHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Finishes the host activity, which takes every fragment in the container down with it.
     */
    @Override
    public void onWebMeetingExit() {
        mHost.finish();
    }

    /**
     * Follows the same rule as onBackPressed but without asking fragments first: it pops when more
     * than one entry exists and otherwise finishes, including when the stack is empty.
     */
    @Override
    public void popBackStack() {
        if(fragmentManager == null) return;
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            if (mHost != null) {
                mHost.finish();
            }
        }
    }

    /**
     * Posted to the UI thread, where a destroyed host is checked before anything runs. lightMode
     * true passes "#333F57" with darkContent false, and false passes white with darkContent true.
     */
    public void refreshStatusBar(boolean lightMode) {
        runOnMain(() -> {
            if (AppUtil.isDestroy(mHost)) {
                return;
            }

            if (lightMode) {
                setStatusBarColor("#333F57", false);
            } else {
                setStatusBarColor("#FFFFFF", true);
            }
        });
    }

  /**
   * Reads mHost into a local once, so the check and the runOnUiThread call use the same reference;
   * runOnUiThread runs the task at once when already on the UI thread and otherwise posts it.
   */
  public void runOnMain(Runnable runnable) {
        Activity activity = mHost;
        if (activity == null || runnable == null) {
            return;
        }

        activity.runOnUiThread(runnable);
    }

    /**
     * A null channel leaves MeetingSDKApp's channel unchanged; returns this so setters can be
     * chained.
     */
    public CallMeetingWrap setChannel(String channel) {
        if (channel != null) {
            MeetingSDKApp.getInstance().setChannel(channel);
        }
        return this;
    }

    /**
     * Returns this so setters can be chained.
     */
    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        MeetingSDKApp.getInstance().setDebug(isDebug);
        return this;
    }

    /**
     * The value goes straight to setRequestedOrientation, so it should be one of the ActivityInfo
     * SCREEN_ORIENTATION constants.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        if (mHost == null) {
            return;
        }
        mHost.setRequestedOrientation(orientation);
    }

   @Override
    public void setStatusBarColor(@NonNull String colorStr, boolean darkContent) {
    }

    /**
     * Leaving fullscreen shows both system bars and also calls setStatusBarMode with false.
     */
    @Override
    public void setSystemUIFullscreen(boolean fullscreen) {
        if (mHost == null) {
            return;
        }

        if (fullscreen) {
            SystemUiUtil.hideStatusBarAndNavigationBarSticky(mHost);
        } else {
            SystemUiUtil.showStatusBarAndNavigationBar(mHost);
            SystemUiUtil.setStatusBarMode(mHost, false);
        }
    }

    /**
     * Packs the call params, and the action when CommonUtil reports it not null, under the keys
     * that showFragment reads back. It then routes through showFragment with id 25, the only id
     * that method handles.
     */
    public void showChatCallFragment(StartChatCallHelper.CallParams logParams, String action) {
        Log.d(TAG, "showChatCallFragment()");

        Bundle args = new Bundle();
        args.putSerializable("MeetingIntentChatCallPARAMS_key", logParams);
        if (CommonUtil.isStrNotNull(action)) {
            args.putString("MeetingIntentChatCall_action_key", action);
        }
        showFragment(25, null, args);
    }

    /**
     * Passes null for both params and args.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showFragment(int fragmentId) {
        showFragment(fragmentId, null, null);
    }

   /**
    * Skips the request when a record page is already attached. Otherwise the URL gets common
    * params with the fixed channel "kmeeting", and the fragment receives the stored sid and UA.
    */
   @Override
    public void showRecordWebFragment(String url, boolean showSkip, boolean disableBack, String data, String cookie) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingRecordWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        BaseFragment fragment = MeetingRecordWebViewFragment.newInstance(CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, showSkip, disableBack, data, cookie, false);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * Defaults to no callback button and empty callback text; the next overload then fixes
     * showBackMainView to true.
     */
    @Override
    public void showWebFragment(String url) {
        showWebFragment(url, false, "");
    }

   /**
    * The title is the first remote user's name from the current call status. It falls back to the
    * app name when there is no status, no remote users, or a null first user. Example: remote
    * users [A, B] give A's name. Returns false only for a destroyed host or a null service, and
    * true even when meetingNotifyManager is null.
    */
   @Override
    public boolean startForeground(Service service) {
        if (AppUtil.isDestroy(mHost) || service == null) {
            return false;
        }

        List<KMeetingCallUser> users = null;
        LiveData<CallStatusData> liveData = ChatCallStatusViewModel.INSTANCE.getCallStatusLiveData();
        if (liveData != null) {
            CallStatusData data = liveData.getValue();
            if (data != null) {
                users = data.getRemoteUsers();
            }
        }
        KMeetingCallUser user = null;
        if (users != null && !users.isEmpty()) {
            user = users.get(0);
        }
        String title;
        if (user != null) {
            title = user.name;
        } else {
            title = AppUtil.getInstance().getAppName();
        }
        String content = mHost.getString(R.string.meetingsdk_voice_calling);
        // The logo stays null when KMeeting has no notification config.
        KMeetingInitConfig.KMeetingNotificationConfig notificationConfig = KMeeting.getInstance().getNotificationConfig();
        Integer logoId = null;
        if (notificationConfig != null) {
            logoId = notificationConfig.logo;
        }
        LogUtil.d(TAG, "startForeground title= " + title + ", content= " + content + ", logo= " + logoId);
        if (meetingNotifyManager != null) {
            meetingNotifyManager.setOutLookConfig(title, content, logoId);
            meetingNotifyManager.createAndShowNotification(service);
        }

        return true;
    }

  /**
   * Handles only HttpEvent arguments and checks their event string against four names in turn,
   * each independently. A data-collect body is cast to DataCollectBean, with failures printed; an
   * api-support body is passed on through its toString.
   */
  @Override
  public void update(Observable o, Object arg) {
        if (arg instanceof HttpEvent) {
            StringBuilder builder = new StringBuilder("update event is ");
            StringBuilderLogger.appendAndLog(builder, ((HttpEvent) arg).event, TAG);
            if ("http_event_data_collect".equals(((HttpEvent) arg).event)) {
                try {
                    DataCollectBean dataCollectBean = (DataCollectBean) ((HttpEvent) arg).body;
                    if (dataCollectBean != null) {
                        DataCollectionUtils.onEvent(dataCollectBean.event, dataCollectBean.attributes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("http_event_api_support".equals(((HttpEvent) arg).event)) {
                ApiSupportManager.Companion.getInstance().apiSupportAction(getHostActivity(), ((HttpEvent) arg).body.toString());
            }

            if ("ak_sk_token_expire".equals(((HttpEvent) arg).event)) {
                KMeeting.getInstance().tokenWillExpire();
            }
            if ("ak_sk_token_expire_ed".equals(((HttpEvent) arg).event)) {
                KMeeting.getInstance().tokenExpired();
            }
        }
    }

    /**
     * Returns this so setters can be chained.
     */
    @Override
    public CallMeetingWrap setUA(String ua) {
        this.ua = " " + ua +" ";
        AppUtil.setUA(ua);
        MeetingSDKApp.getInstance().setMeetingUA(ua);
        return this;
    }

    /**
     * Besides storing the value here and in MeetingSDKApp, triggers a user refresh, a forced
     * account-info fetch, a privilege load and an SDK config update. The stored value reaches only
     * fragments created afterwards.
     */
    @Override
    public CallMeetingWrap setWpsSid(String wpsSid) {
        Log.d(TAG, "setWpsSid");
        this.wpsSid = wpsSid;
        MeetingSDKApp.getInstance().setWpsSid(wpsSid);
        ApiServer.getInstance().apiUsersRefresh();
        UserAccountManager.getInstance().getAccountInfo(true);
        MeetingSDKApp.getInstance().loadWpsPlusPrivilege();
        MeetingSDKApp.getInstance().updateSDKConfig();
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showFragment(int fragmentId, String params) {
        showFragment(fragmentId, params, null);
    }

    /**
     * showSkip becomes showCallBackBtn, and showBackMainView is fixed to true.
     */
    @Override
    public void showWebFragment(String url, boolean showSkip, String data) {
        showWebFragment(url, showSkip, true, data);
    }

    /**
     * Only fragmentId 25 creates a fragment; other ids are logged and ignored. Any Throwable is
     * logged with its message and not rethrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showFragment(int fragmentId, String params, Bundle args) {
        LogUtil.i(TAG, "showFragment | flag = " + fragmentId + "     url = " + params);

        if (fragmentManager == null) {
            return;
        }
        try {
            if (fragmentId == 25) {
                Fragment ff = fragmentManager.findFragmentByTag(MainChatCallFragment.class.getName());

                if (ff != null) {
                    // Fragment 已经显示了，忽略这次打开的请求
                    return;
                }

                // Reads back the two keys that showChatCallFragment writes.
                StartChatCallHelper.CallParams logParams = (StartChatCallHelper.CallParams) args.getSerializable("MeetingIntentChatCallPARAMS_key");
                String action = args.getString("MeetingIntentChatCall_action_key");

                MainChatCallFragment fragment = new MainChatCallFragment();

                // The new arguments carry a fixed url, the stored sid and the UA alongside the
                // call params; the action is added only when present.
                Bundle arguments = BundleUtil.createBundle("url", "https://host.example/meeting", "sid", wpsSid);
                arguments.putString("ua", ua);
                arguments.putSerializable("MeetingIntentChatCallPARAMS_key", logParams);
                if (action != null) {
                    arguments.putString("MeetingIntentChatCall_action_key", action);
                }
                fragment.setArguments(arguments);
                fragment.setCallback(mCallback, false);
                fragment.setFragmentCallback(this);
                addFragment(fragment, true);
            }
        } catch (Throwable e) {
            Log.e(CallMeetingWrap.TAG, e.getMessage());
        }
    }

    /**
     * @param url              要加载的URL
     * @param showCallBackBtn  是否显示回传按钮
     * @param showBackMainView 是否显示返回主界面按钮
     * @param callBackData     按钮点击的回传文本
     */
    @Override
    public void showWebFragment(String url, boolean showCallBackBtn, boolean showBackMainView, String callBackData) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        // The common params use MeetingAppUtil.getChannel() here, while the cookie variants use
        // the fixed "kmeeting".
        BaseFragment fragment = MeetingSDKWebViewFragment.newInstance(CommonUtil.addCommonParams(url, MeetingAppUtil.getChannel()), wpsSid, ua, showCallBackBtn, showBackMainView, callBackData);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * Unlike the overload that takes an activity, this checks directly against the host and
     * requests with Activity.requestPermissions, so the answer comes back through the activity's
     * own callback. Returns false once the host is cleared.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode, boolean needRequest) {
        if (mHost == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(mHost, permission);
            boolean isGranted = (permissionResult == PackageManager.PERMISSION_GRANTED);
            if (!isGranted && needRequest) {
                mHost.requestPermissions(new String[]{permission}, requestCode);
            }
            return isGranted;
        } else {
            return true;
        }
    }

    /**
     * Cookie variant; it passes hideTitleBar as false.
     */
    @Override
    public void showWebFragment(String url, boolean showCallBackBtn, boolean showBackMainView, String callBackData, String mWpsCookie) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        MeetingSDKWebViewFragment fragment = MeetingSDKWebViewFragment.newInstance(CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, showCallBackBtn, showBackMainView, callBackData, mWpsCookie, false);
    fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * Same as the previous cookie variant, but passes the caller's hideTitleBar.
     */
    @Override
    public void showWebFragment(String url, boolean showCallBackBtn, boolean showBackMainView, String callBackData, String mWpsCookie, boolean hideTitleBar) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        MeetingSDKWebViewFragment fragment = MeetingSDKWebViewFragment.newInstance(CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, showCallBackBtn, showBackMainView, callBackData, mWpsCookie, hideTitleBar);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * The bundle becomes the fragment's arguments unchanged: no common params, sid or UA are
     * added.
     */
    @Override
    public void showWebFragment(Bundle params) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        MeetingSDKWebViewFragment fragment = new MeetingSDKWebViewFragment();
        fragment.setArguments(params);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    /**
     * Same as the cookie variant with hideTitleBar false, plus the map given to setParamsHashMap
     * before the fragment is added.
     */
    @Override
    public void showWebFragment(String url, boolean showCallBackBtn, boolean showBackMainView, String callBackData, String mWpsCookie, HashMap<String, Object> map) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        MeetingSDKWebViewFragment fragment = MeetingSDKWebViewFragment.newInstance(CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, showCallBackBtn, showBackMainView, callBackData, mWpsCookie, false);
    fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        fragment.setParamsHashMap(map);
        addFragment(fragment, true);
    }

    /**
     * Same as the previous map variant, but passes the caller's hideTitleBar.
     */
    @Override
    public void showWebFragment(String url, boolean showCallBackBtn, boolean showBackMainView, String callBackData, String mWpsCookie, HashMap<String, Object> map, boolean hideTitleBar) {
        if(fragmentManager == null) return;
        Fragment ff = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (ff != null) {
            // Fragment 已经显示了，忽略这次打开的请求
            return;
        }

        MeetingSDKWebViewFragment fragment = MeetingSDKWebViewFragment.newInstance(CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, showCallBackBtn, showBackMainView, callBackData, mWpsCookie, hideTitleBar);
        fragment.setCallback(mCallback, false);
        fragment.setFragmentCallback(this);
        fragment.setParamsHashMap(map);
        addFragment(fragment, true);
    }
}
