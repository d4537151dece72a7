/*
 * Shows a meeting settings web page in a dialog fragment and passes what the page reports to a
 * native listener. newInstance stores URL, session id, user agent and title options as arguments;
 * onCreate reads them, then onCreateView creates the WebViewModel before building the web view
 * into its container and loading the URL. The web view is paused and resumed with the lifecycle,
 * hidden state and visibility hint, and cleared with the view. The back arrow and back key step
 * back through web history before dismissing, and a settings callback goes to the listener and
 * closes the dialog.
 */
package cn.norvavio.yun.meetingsdk.bean.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

public class MeetingSettingWebFragment extends MeetingPadDialogFragment implements View.OnClickListener, WebViewInterface {
    private static final String TAG = "MeetingSettingWebFragment";
    public static final String TAG_FRAGMENT_CONTACT = "tag_fragment_contact";

    /**
     * Optional receiver of the settings string; callBackMeetingSetting checks it for null before
     * calling it.
     */
    private ISettingListener mListener;
    private View rootView;
    protected IWebMeetingCallback mCallback;
    private WebViewModel mWebViewModel;
    /**
     * Filled from the arguments in onCreate and read by createWebView, so they must be set before
     * the view is created.
     */
    public String wpsSid;
    public String meetingUA;
    private MeetingWebViewTool meetingWebViewTool;

    private FrameLayout flContainer;

    protected IFragmentCallback mFragmentCallback;

    /**
     * Passed to the web view builder; each callback only writes a log line, so load errors are
     * logged but not shown to the user.
     */
    private MeetingWebViewTool.WebViewHandler webViewHandler = new MeetingWebViewTool.WebViewHandler() {

        @Override
        public void onPageStarted(String url) {
            StringPairLogger.log("onPageStarted() called with: url = [", url, TAG);
        }

        @Override
        public void onPageFinished(MeetingWebViewTool webViewTool, String url) {
            LogUtil.i(TAG, "WebViewUtil onPageFinished :" + System.currentTimeMillis());
        }

        @Override
        public void onReceivedTitle(String s) {
            AgoraLogger.log("onReceivedTitle:title=", s, TAG);
        }

        @Override
        public void onReceivedError(MeetingWebViewTool webViewTool, int errorCode, String description, String failingUrl) {
            LogUtil.e(TAG, "onReceivedError:errorCode="+errorCode+",description="+description+",failingUrl="+failingUrl);
        }

        @Override
        public void onProgressChanged(int progress) {
            LogUtil.d(TAG, "onProgressChanged");
        }


    };

    /**
     * Returns null when the fragment has no activity or initData has not yet created the model,
     * and initView then loads no page. Otherwise it sets the session id, channel and a user agent
     * derived from meetingUA, attaches the model's JS interface, and places the web view into
     * flContainer, which must already be looked up.
     */
    private MeetingWebViewTool createWebView() {
        if (getActivity() == null || mWebViewModel == null) {
            return null;
        }
        return new MeetingWebViewTool(getActivity(), false, true)
                .setWpsSid(wpsSid)
                .setChannel(MeetingAppUtil.getChannel())
                .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), meetingUA))
                .setJsInterface(mWebViewModel.getMeetingJSInterface())
                .setWebViewContainer(flContainer)
                .setWebViewHandler(webViewHandler)
                .build(false);
    }



    /**
     * Short form that always turns the title shadow on by passing true.
     */
    public static MeetingSettingWebFragment newInstance(String url, String wpsSid,
                                                        String meetingUA, boolean isShowNativeTitle, String title) {

        return newInstance(url, wpsSid, meetingUA, isShowNativeTitle, true, title);
    }

    /**
     * Packs every option into the arguments Bundle under the keys initBundle reads back; both
     * sides must use the same key strings, or values come back as null or false.
     */
    public static MeetingSettingWebFragment newInstance(String url, String wpsSid,
                                                 String meetingUA, boolean isShowNativeTitle,
                                                 boolean isShowNativeTitleShadow, String defaultTitle) {
        MeetingSettingWebFragment fragment = new MeetingSettingWebFragment();
        Bundle bundle = BundleUtil.createBundle("url", url, "sid", wpsSid);
        bundle.putString("ua", meetingUA);
        bundle.putBoolean("is_show_action_bar", isShowNativeTitle);
        bundle.putBoolean("is_show_action_bar_shadow", isShowNativeTitleShadow);
        bundle.putString("title", defaultTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves every field unchanged. The shadow flag falls back to true when its key
     * is missing while the action bar flag falls back to false, so a bundle holding only url and
     * sid gives a shadow but no native title.
     */
    public void initBundle(Bundle bundle) {
        LogUtil.i(TAG, "onCreate :" + System.currentTimeMillis());
        if (bundle != null) {
            meetingUrl = bundle.getString("url");
            wpsSid = bundle.getString("sid");
            meetingUA = bundle.getString("ua");
            mIsShowNativeTitle = bundle.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = bundle.getString("title");
            mIsShowNativeTitleShadow = bundle.getBoolean("is_show_action_bar_shadow", true);
        }
    }

    /**
     * Must run before initView, since createWebView returns null while mWebViewModel is still
     * null; the model is initialised with this fragment as its WebViewInterface.
     */
    public void initData() {
        mWebViewModel = new WebViewModel(getActivity().getApplication());
        mWebViewModel.init(this);
    }

    public void initView(View view) {
        //标题
        TextView tv_title = view.findViewById(MeetingSdkResources.id.tv_title);
        tv_title.setText(getString(MeetingSdkResources.string.meetingsdk_meeting_set));
        //返回
        View iv_back = view.findViewById(MeetingSdkResources.id.iv_back);
        // The top back arrow first steps back in web history and dismisses only when there is no
        // page to return to.
        iv_back.setOnClickListener(v-> {
            if (!onFragmentBackPressed())
                dismiss();
        });

        // web show
        flContainer = view.findViewById(MeetingSdkResources.id.fl_web_container);
        meetingWebViewTool = createWebView();
        // Skipped when the tool could not be built, leaving the container empty.
        if (meetingWebViewTool != null)
            meetingWebViewTool.showWebView(meetingUrl);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments were already read in onCreate; initData must then create the model before
        // initView builds the web view that uses it.
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_contact, container, false);
        initData();
        initView(rootView);
        return rootView;
    }

    /**
     * Clears the model only when the fragment itself is destroyed, after onDestroyView has already
     * cleared the web view tool.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebViewModel != null){
            mWebViewModel.onCleared();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view together with the view hierarchy that holds it.
        if(meetingWebViewTool != null){
            meetingWebViewTool.clear();
        }
        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        // Pausing here and resuming in onResume keep the web view stopped while the fragment is
        // not in the foreground.
        if(meetingWebViewTool != null){
            meetingWebViewTool.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        if(meetingWebViewTool != null){
            meetingWebViewTool.onResume();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AgoraBoolLogger.log("onHiddenChanged:", TAG, hidden);
        if(meetingWebViewTool != null){
            if (hidden) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AgoraBoolLogger.log("setUserVisibleHint:", TAG, isVisibleToUser);
        if(meetingWebViewTool != null){
            if (!isVisibleToUser) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 按下手机back键
     *
     * true：  webview goBack
     * false： 进入sdk
     */
    public boolean onFragmentBackPressed() {
        // A missing web view counts as having no history, so callers dismiss the dialog.
        if (meetingWebViewTool != null && meetingWebViewTool.canGoBack()) {
            meetingWebViewTool.goBack();
            return true;
        }
        return false;
    }



    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog; then
        // no key listener is set and the back key is left to the host.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // The back key is always consumed here, so the dialog's own cancel-on-back does not
            // run; it either steps back in web history or dismisses.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!onFragmentBackPressed()) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
    }



    // <editor-fold defaultstate="collapsed" desc="callback">
    public void setListener(ISettingListener listener) {
        mListener = listener;
    }

    @Override
    public void openPrivilegeDialog(String dialogName) {
        LogUtil.d(TAG, "openPrivilegeDialog() called with: params = [" + dialogName + "]");
        // Closes this dialog first, so the settings dialog is gone when the app shows the
        // insufficient-privilege dialog.
        dismiss();
        MeetingSDKApp.getInstance().showInsufficientPrivilegeDialog(dialogName);
    }

    @Override
    public void callBackMeetingSetting(String msg) {
        StringPairLogger.log("callBackMeetingSetting | meetingThirdExtendStr = ", msg, TAG);
        // A null message reaches the listener as an empty string, and the dialog is dismissed
        // whether or not a listener is set.
        if (mListener != null) {
            mListener.onCallBack(msg == null ? "" : msg);
        }
        dismiss();
    }

    @Override
    public void openUrl(String url, boolean isCallback) {
        // The URL and callback flag go to WebViewCallbackHelper unchanged, together with this
        // fragment.
        WebViewCallbackHelper.sendStringWithFlag(this, url, isCallback);
    }

    @Override
    public void appAuthFinish() {
    }

    @Override
    public void showToast(String msg, int duration) {
        ToastUtil.showSingletonCenterToast(msg, duration);
    }

    @Override
    public void logout() {
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarColor(String color, boolean darkTheme) {
        // Forwarded only when a callback object is present; otherwise the request is dropped.
        if (mCallback != null) {
            mCallback.setStatusBarColor(color, darkTheme);
        }
    }

    @Override
    public void setStatusBarVisible(boolean isVisible) {
        if (mCallback != null) {
            // Inverts the flag: a visible status bar turns system UI fullscreen off, and a hidden
            // one turns it on.
            mCallback.setSystemUIFullscreen(!isVisible);
        }
    }


    @Override
    public void fullScreen(boolean isFullscreen) {
        // Fullscreen means hiding the top bar, hence the negation.
        setTopBarVisible(!isFullscreen);

    }

    @Override
    public void setTopBarVisible(boolean isVisible) {

    }

    @Override
    public void setScreenOrientation(int orientation) {

    }

    @Override
    public void singleShare(ShareLinkBean dto) {

    }

    @Override
    public void openMeetingDetail(String meetingInfoStr) {

    }

    @Override
    public void goBack() {
        // A back request from the page goes through the inherited onTopBackBtnClick, not through
        // onFragmentBackPressed and its web history check.
        onTopBackBtnClick();
    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        return false;
    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void memberSelect(MeetingContactBean contactBean) {

    }

    @Override
    public void fileSelected(MeetingFileBean fileBean) {

    }

    @Override
    public void fileLoaded() {

    }

    @Override
    public void openRecordingView(String fileDetail) {

    }

    @Override
    public void tvJoinResult(TvJoinResult result) {
        WebViewCallbackHelper.sendTvJoinResult(this, result);
    }

    @Override
    public void scanCode() {

    }

    @Override
    public void webLog(String log) {

    }
    @Override
    public void evaluateJavascript(String content) {
        // Runs the script only when the web view exists; the null callback means its result is not
        // read.
        if (meetingWebViewTool != null) {
            meetingWebViewTool.evaluateJavascript(content, null);
        }
    }


    /**
     * Implemented by the opener to receive the settings string, which is never null when delivered
     * through callBackMeetingSetting.
     */
    public interface ISettingListener {
        void onCallBack(String meetingThirdExtendStr);
    }
    // </editor-fold>
 }
