/*
 * Shows a web page inside a dialog fragment for choosing meeting members, and passes the chosen
 * members back through SelectListener. newInstance packs the url, sid, user agent and native title
 * options into the arguments, onCreate unpacks them, and onCreateView inflates the layout, creates
 * the WebViewModel and finds the web container. The web view is built late, in onResume: when no
 * MeetingWebViewTool exists yet, WebVerifyUtil is asked to verify and then calls onWebVerified,
 * which builds the tool and loads the url. Calls from the page arrive through the WebViewInterface
 * methods, and memberSelect hands over the result and dismisses. The dialog back key and the back
 * icon both step back through web history before they dismiss.
 */
package cn.norvavio.yun.meetingsdk.common.base.contact;

import android.content.DialogInterface;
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
import cn.norvavio.yun.meetingsdk.bean.MembersBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewInterface;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

import java.util.List;

public class ContactFragment extends MeetingPadDialogFragment implements View.OnClickListener, WebViewInterface {
    private static final String TAG = "ContactFragment";

    /**
     * Receives the members picked on the page; when it is null, memberSelect still dismisses the
     * fragment.
     */
    public ContactFragment.SelectListener selectListener;
    public FrameLayout webViewContainer;
    /**
     * Built in onWebVerified, then cleared and set to null in onDestroyView; each use in this
     * class checks it for null, and a null value is what makes onResume run verification again.
     */
    public MeetingWebViewTool meetingWebViewTool;
    /**
     * Raw user agent from the arguments, passed through MeetingBusinessUtil.genMeetingUA when the
     * tool is built.
     */
    public String userAgent;
    private static final String KEY_USER_AGENT = "ua";
    private static final String KEY_SID = "sid";
    /**
     * Read from the arguments under KEY_SID and given to the web view tool when it is built.
     */
    public String sid;
    public View rootView;

    /**
     * One handler instance is shared by every tool this fragment builds.
     */
    public final ContactWebViewHandler webViewHandler = new ContactWebViewHandler();

    /**
     * Created in onCreateView and cleared in onDestroy; onWebVerified builds the tool only while
     * it is non-null, because it supplies the JS interface.
     */
    public WebViewModel webViewModel;

    public ContactFragment() {
    }

    /**
     * The keys written here must match the ones onCreate reads; the shadow flag is always stored
     * as true.
     */
    public static ContactFragment newInstance(String url, String sid, String userAgent, boolean showNativeTitle,
                                              String defaultNativeTitle) {
        ContactFragment fragment = new ContactFragment();
        // url and sid are read back in onCreate under these same keys.
        Bundle bundle =  BundleUtil.createBundle("url",url,KEY_SID,sid);
        bundle.putString(KEY_USER_AGENT, userAgent);
        bundle.putBoolean("is_show_action_bar", showNativeTitle);
        bundle.putBoolean("is_show_action_bar_shadow", true);
        bundle.putString("title", defaultNativeTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        LogUtil.i(TAG, "onCreate :" + System.currentTimeMillis());
        if (bundle != null) {
            // meetingUrl and the mIsShowNativeTitle, mDefaultNativeTitle and
            // mIsShowNativeTitleShadow fields are inherited; a missing bundle leaves them
            // untouched.
            meetingUrl = bundle.getString("url");
            sid = bundle.getString(KEY_SID);
            userAgent = bundle.getString(KEY_USER_AGENT);
            mIsShowNativeTitle = bundle.getBoolean("is_show_action_bar");
            mDefaultNativeTitle = bundle.getString("title");
            mIsShowNativeTitleShadow = bundle.getBoolean("is_show_action_bar_shadow", true);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_contact, container, false);
        // getActivity() must be non-null here. The model is created before initViews, and
        // onWebVerified later asks it for the JS interface.
        webViewModel = new WebViewModel(getActivity().getApplication());
        webViewModel.init(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webViewModel != null) {
            // Runs after onDestroyView has already released the web view tool.
            webViewModel.onCleared();
        }
    }

    /**
     * 资源回收逻辑
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (meetingWebViewTool != null) {
            // Clearing and nulling the tool means the next onResume, on a newly created view,
            // verifies again and rebuilds the page in the new container.
            meetingWebViewTool.clear();
            meetingWebViewTool = null;
        }
        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AgoraBoolLogger.log("onHiddenChanged:", TAG, hidden);
        if (meetingWebViewTool != null) {
            // Hiding the fragment pauses the page and showing it resumes it, the same rule
            // setUserVisibleHint uses below.
            if (hidden) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AgoraBoolLogger.log("setUserVisibleHint:", TAG, isVisibleToUser);
        if (meetingWebViewTool != null) {
            if (!isVisibleToUser) {
                meetingWebViewTool.onPause();
            } else {
                meetingWebViewTool.onResume();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (meetingWebViewTool != null) {
            meetingWebViewTool.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null tool means a first start or a destroyed view, so verification runs and the page
        // is built; otherwise the existing page is only resumed.
        if (meetingWebViewTool == null) {
            LogUtil.i(TAG, "onResume meetingWebViewTool == null");
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(getActivity(),meetingUrl,this::onWebVerified);

        } else {
            LogUtil.i(TAG, "onResume meetingWebViewTool != null");
            meetingWebViewTool.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Without a dialog, for example when the fragment is shown embedded, no key listener is
        // installed.
        if (getDialog() == null) {
            return;
        }
        getDialog().setOnKeyListener(this::onDialogKey);
    }

    /**
     * The list passed to onSelect can be null when the page sends no member data.
     */
    public interface SelectListener {
        /**
         * 成员选择回调
         *
         * @param selectedMembers 选择的成员
         */
        void onSelect(List<MembersBean> selectedMembers);
    }

    public final void initViews(View view) {
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this::onBackClick);
        // The native title is set only when it is non-empty, so the layout's own text stays
        // otherwise; a missing tv_title view is tolerated.
        if (!TextUtils.isEmpty(mDefaultNativeTitle)) {
            TextView tvTitle = view.findViewById(MeetingSdkResources.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(mDefaultNativeTitle);
            }
        }
        // The container stays empty until onWebVerified attaches the web view to it.
        webViewContainer = view.findViewById(MeetingSdkResources.id.fl_web_container);
    }

    /**
     * The back key is always consumed: it goes back one page when web history exists and otherwise
     * dismisses. Other keys return false so the dialog handles them.
     */
    public final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (meetingWebViewTool != null && meetingWebViewTool.canGoBack()) {
                meetingWebViewTool.goBack();
            } else {
                dismiss();
            }
            return true;
        }
        return false;
    }

    public final void onWebVerified(Boolean result, View webContainer) {
        LogUtil.d(TAG, "result | result = " + result);
        // A false result leaves the tool null, so the next onResume asks for verification again.
        if (result) {
            // The old reference is dropped first, so if the activity or model is gone the tool
            // stays null and no page is loaded.
            meetingWebViewTool = null;
            if (getActivity() != null && webViewModel != null) {
                meetingWebViewTool = new MeetingWebViewTool(getActivity(), false, true)
                        .setWpsSid(sid)
                        .setChannel(MeetingAppUtil.getChannel())
                        .setMeetingUA(MeetingBusinessUtil.genMeetingUA(getContext(), userAgent))
                        .setJsInterface(webViewModel.getMeetingJSInterface())
                        .setWebViewContainer(webViewContainer)
                        .setWebViewHandler(webViewHandler)
                        .build(false);
            }
            if (meetingWebViewTool != null) {
                meetingWebViewTool.showWebView(meetingUrl);
            }
        }
    }

    /**
     * Uses the same rule as the back key in onDialogKey.
     */
    public final void onBackClick(View view) {
        if (meetingWebViewTool != null && meetingWebViewTool.canGoBack()) {
            meetingWebViewTool.goBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void openUrl(String jsMsg, boolean needPopWebBack) {
        // Forwards the page message and the flag to WebViewCallbackHelper, with this fragment as
        // the target.
        WebViewCallbackHelper.sendStringWithFlag(this, jsMsg, needPopWebBack);
    }

    @Override
    public final void memberSelect(MeetingContactBean meetingContactBean) {
        LogUtil.d(TAG, "memberSelect() called with: meetingContactBean = [" + meetingContactBean + "]");
        if (selectListener != null) {
            // A null bean or null data gives the listener a null list; dismiss runs whether or not
            // a listener is set.
            List<MembersBean> members = meetingContactBean != null && meetingContactBean.data != null ?
                    meetingContactBean.data.members : null;
            selectListener.onSelect(members);
        }
        dismiss();
    }

    @Override
    public final void setTopBarVisible(boolean visible) {

    }

    @Override
    public final void setStatusBarVisible(boolean visible) {

    }

    @Override
    public final void openMeetingDetail(String jsMsg) {

    }

    @Override
    public final void openRecordingView(String viewID) {
    }

    @Override
    public final void logout() {

    }

    @Override
    public final void evaluateJavascript(final String methodCall) {
        if (meetingWebViewTool != null) {
            // The call is dropped when no tool exists, that is before verification or after
            // onDestroyView.
            meetingWebViewTool.evaluateJavascript(methodCall, null);
        }
    }

    @Override
    public final void callBackMeetingSetting(String jsMsg) {

    }

    @Override
    public final void fullScreen(boolean enable) {

    }

    @Override
    public final void singleShare(ShareLinkBean shareLinkBean) {

    }

    @Override
    public final void showToast(String toast, int length) {
        ToastUtil.showSingletonCenterToast(toast, length);
    }

    @Override
    public void openPrivilegeDialog(String viewID) {
        // Passes viewID to WebViewCallbackHelper.sendString instead of opening anything in this
        // fragment.
        WebViewCallbackHelper.sendString(this, viewID);
    }

    @Override
    public final void openRecordList() {

    }

    @Override
    public final boolean checkThirdAppInstalled(String pkg) {
        // Reports every package as not installed.
        return false;
    }

    @Override
    public final void appAuthFinish() {

    }

    @Override
    public void tvJoinResult(TvJoinResult result) {
        // Hands the result to WebViewCallbackHelper with this fragment as the target.
        WebViewCallbackHelper.sendTvJoinResult(this, result);
    }

    @Override
    public final void scanCode() {

    }

    @Override
    public final void webLog(String log) {

    }

    @Override
    public final void setStatusBarColor(String color, boolean isDark) {

    }

    @Override
    public final void setScreenOrientation(int type) {

    }

    @Override
    public final void goBack() {
        // A back request from the page goes to the inherited onTopBackBtnClick, not to onBackClick
        // above.
        onTopBackBtnClick();
    }

    @Override
    public final void fileSelected(MeetingFileBean fileBean) {

    }

    @Override
    public final void fileLoaded() {

    }
}
