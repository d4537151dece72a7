/*
 * Dialog fragment that hosts a web page inside a native frame with a back button and an optional
 * title. Arguments packed by newInstance are read in onCreate, and the view and a WebViewModel are
 * created in onCreateView. The web view itself is built only in onResume, after WebVerifyUtil
 * reports a positive result, and is then shown in webViewContainer. Later lifecycle and visibility
 * callbacks pause, resume or clear that web view. Requests from the page arrive through
 * WebViewInterface and are forwarded to WebViewCallbackHelper, handled here by dismissing or
 * toasting, or ignored.
 */
package cn.norvavio.yun.meetingsdk.isv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

public class AppIsvFragment extends MeetingPadDialogFragment implements WebViewInterface, View.OnClickListener {
    /**
     * Raw user agent argument, combined by MeetingBusinessUtil.genMeetingUA when the web view is
     * built.
     */
    public String userAgent;
    public String sid;
    public View rootView;
    /**
     * Null until verification succeeds in showWebAfterVerify, and again after onDestroyView; every
     * user checks it for null, and onResume treats null as the signal to start verification.
     */
    public MeetingWebViewTool meetingWebViewTool;
    public FrameLayout webViewContainer;
    /**
     * A single handler instance, shared by every web view this fragment builds.
     */
    public final AppIsvWebViewHandler webViewHandler = new AppIsvWebViewHandler();
    /**
     * Created in onCreateView rather than onCreate, and released in onDestroy.
     */
    public WebViewModel webViewModel;

    /**
     * Packs the values under the keys onCreate reads back; is_show_action_bar_shadow is not set
     * here, so onCreate falls back to true for it.
     */
    public static AppIsvFragment newInstance(String url, String sid, String ua, boolean isShowActionBar, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sid", sid);
        bundle.putString("ua", ua);
        bundle.putBoolean("is_show_action_bar", isShowActionBar);
        bundle.putString("title", title);
        AppIsvFragment fragment = new AppIsvFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        LogUtil.i("AppIsvFragment", "onCreate :" + System.currentTimeMillis());
        // meetingUrl and the mIsShowNativeTitle and mDefaultNativeTitle fields are inherited from
        // MeetingPadDialogFragment; without arguments they keep their defaults.
        if (bundle != null) {
            meetingUrl = bundle.getString("url");
            sid = bundle.getString("sid");
            userAgent = bundle.getString("ua");
            mIsShowNativeTitle = bundle.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = bundle.getString("title");
            mIsShowNativeTitleShadow = bundle.getBoolean("is_show_action_bar_shadow", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_contact, container, false);
        webViewModel = new WebViewModel(getActivity().getApplication());
        // Passes this fragment, which implements WebViewInterface, to the model; the model's JS
        // interface is attached to the web view later.
        webViewModel.init(this);
        initViews(rootView);
        return rootView;
    }

    public final void initViews(View rootView) {
        View topBackBtn = rootView.findViewById(MeetingSdkResources.id.iv_back);
        topBackBtn.setOnClickListener(v -> dismiss());
        // The title is set only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mDefaultNativeTitle)) {
            TextView tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(mDefaultNativeTitle);
            }
        }
        // Kept for showWebAfterVerify, which places the web view inside this container.
        webViewContainer = rootView.findViewById(MeetingSdkResources.id.fl_web_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model was created with new, so it is released by hand here.
        if (webViewModel != null) {
            webViewModel.onCleared();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so there is no key
        // listener to install.
        if (getDialog() == null) {
            return;
        }
        // Returning true for back consumes the key, so dismiss runs once instead of the dialog
        // also handling the key itself.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing and nulling the tool means a fresh view goes through verification again on its
        // next onResume.
        if (meetingWebViewTool != null) {
            meetingWebViewTool.clear();
            meetingWebViewTool = null;
        }
        LogUtil.i("AppIsvFragment", "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("AppIsvFragment", "onPause");
        if (meetingWebViewTool != null) {
            meetingWebViewTool.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: on the first resume the tool is null, so verification runs, and
        // showWebAfterVerify(true, ...) builds the tool; the next resume takes the else branch and
        // only resumes it.
        if (meetingWebViewTool == null) {
            LogUtil.i("AppIsvFragment", "onResume meetingWebViewTool == null");
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(getActivity(), meetingUrl, this::showWebAfterVerify);
        } else {
            LogUtil.i("AppIsvFragment", "onResume meetingWebViewTool != null");
            meetingWebViewTool.onResume();
        }
    }

    /**
     * Before the tool exists this only logs; afterwards, invisible maps to onPause and visible to
     * onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AgoraBoolLogger.logBoolean("setUserVisibleHint:", "AppIsvFragment", isVisibleToUser);
        if (meetingWebViewTool != null) {
            if (!isVisibleToUser) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    /**
     * Same mapping as setUserVisibleHint, with hidden meaning pause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AgoraBoolLogger.logBoolean("onHiddenChanged:", "AppIsvFragment", hidden);
        if (meetingWebViewTool != null) {
            if (hidden) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    public final void showWebAfterVerify(Boolean result, View view) {
        LogUtil.d("AppIsvFragment", "result | result = " + result);
        // On a negative result nothing is built, so the tool stays null and the next onResume asks
        // for verification again.
        if (result) {
            MeetingWebViewTool webViewTool = null;
            // If the activity or the model is gone, the tool stays null and the page is not shown.
            if (getActivity() != null && webViewModel != null) {
                webViewTool = new MeetingWebViewTool(getActivity(), false, true)
                        .setWpsSid(sid)
                        .setChannel(MeetingAppUtil.getChannel())
                        .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), userAgent))
                        .setJsInterface(webViewModel.getMeetingJSInterface())
                        .setWebViewContainer(webViewContainer)
                        .setWebViewHandler(webViewHandler)
                        .build(false);
            }
            meetingWebViewTool = webViewTool;
            if (meetingWebViewTool == null) {
                return;
            }
            // Loads the URL read from the arguments in onCreate.
            meetingWebViewTool.showWebView(meetingUrl);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Delegates the page's back request to the inherited onTopBackBtnClick.
     */
    @Override
    public void goBack() {
        onTopBackBtnClick();
    }

    /**
     * Empty overrides like this one make the matching page request a no-op on this screen.
     */
    @Override
    public void logout() {

    }

    @Override
    public void setTopBarVisible(boolean visible) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {

    }

    @Override
    public void setStatusBarColor(String color, boolean darkMode) {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void fullScreen(boolean isFull) {

    }

    @Override
    public void fileSelected(MeetingFileBean data) {

    }

    @Override
    public void memberSelect(MeetingContactBean data) {

    }

    @Override
    public void singleShare(ShareLinkBean data) {

    }

    @Override
    public void setScreenOrientation(int screenOrientation) {

    }

    @Override
    public void showToast(String text, int length) {
        // Shows the page's text through the shared centered toast, passing the length value on
        // unchanged.
        ToastUtil.showSingletonCenterToast(text, length);
    }

    @Override
    public void fileLoaded() {

    }

    @Override
    public void evaluateJavascript(String script) {
        // Scripts sent before the tool is built are dropped, and the null callback means any
        // result is ignored.
        if (meetingWebViewTool != null) {
            meetingWebViewTool.evaluateJavascript(script, null);
        }
    }

    @Override
    public void openMeetingDetail(String accessID) {

    }

    @Override
    public void tvJoinResult(TvJoinResult joinResult) {
        // tvJoinResult, openUrl and openPrivilegeDialog all forward to WebViewCallbackHelper with
        // this fragment as the source instead of acting here.
        WebViewCallbackHelper.sendTvJoinResult(this, joinResult);
    }

    @Override
    public void openRecordList() {
    }

    @Override
    public void openRecordingView(String meetingId) {

    }

    @Override
    public void callBackMeetingSetting(String json) {
    }

    @Override
    public void appAuthFinish() {
        LogUtil.d("AppIsvFragment", "appAuthFinish");
        // Finishing app authorization closes the dialog.
        dismiss();
    }

    @Override
    public void openUrl(String url, boolean isOutSideExternalBrowser) {
        WebViewCallbackHelper.sendStringWithFlag(this, url, isOutSideExternalBrowser);
    }

    @Override
    public void openPrivilegeDialog(String privilegeUrl) {
        WebViewCallbackHelper.sendString(this, privilegeUrl);
    }

    @Override
    public boolean checkThirdAppInstalled(String pkgName) {
        // Always false, so the page is told that no app is installed, whatever package it asks
        // about.
        return false;
    }

    @Override
    public void webLog(String logStr) {

    }
}
