/*
 * Shows a shared meeting document as a web page inside a host FrameLayout, with a floating bar on
 * top that holds the "follow again" button. Callers chain the setters for context, engine, meeting
 * data and container, then call initViews, which builds the web view tool and inflates the bar.
 * openDocFile builds a preview URL and waits for web verification, then shows the page and
 * attaches the bar. When meetingData reports the current user as overseas, back handling,
 * fullscreen, share entry and sync notices stop early, and openDocFile shows a blocking overlay
 * instead. The isDocFollowed flag sets the follow button's text, color, visibility and
 * clickability, and the bar is placed by layout direction while the other container children are
 * forced left-to-right.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad;

import app.log.BooleanLogger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.language.MultiLanguage;
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.ChatCallManager;
import cn.norvavio.yun.meetingsdk.app.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.AppLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.IMeetingBodyChildView;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.net.URLEncoder;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

//work文档预览
public class WordPreView extends IMeetingBodyChildView<IMeetingWSSCtrl> implements View.OnClickListener {
    private static final String TAG = "DocFileView";

    /**
     * 关闭文档
     */
    View vShareExit;

    /**
     * 文档时间
     */
    TextView tvDocTime;

    /**
     * 是否自动跟踪
     */
    TextView ivDocFollow;
    /**
     * 文档栏
     */
    private LinearLayout rlDocBar;
    /**
     * Inner box of the doc bar. createDocBar gives it a rounded shadow background, and
     * applyDocBarContainerGravity aligns it to END.
     */
    private LinearLayout llContainer;

    //  默认跟随
    private boolean isDocFollowed = true;
    /**
     * Host for the web view, the doc bar and the block overlay. Its layout direction is set from
     * isRtlLayout each time applyShareContainerLayoutDirection runs.
     */
    private FrameLayout flWebViewContainer;
    private MeetingData meetingData;

    /**
     * destroy clears this. createDocBar and createBlockView then do nothing and isRtlLayout falls
     * back to left-to-right.
     */
    private Context context;
    private IMeetingEngine mEngine;

    /**
     * Built lazily on the first blocked openDocFile call and reused afterwards. It is only
     * detached from or re-attached to the container, never rebuilt.
     */
    private View blockView = null;

    /**
     * web容器
     */
    MeetingWebViewTool docWebViewTool;
    private IMeetingWSSCtrl mMeetingWSSCtrl;

    /**
     * Only the context is stored here. No view exists until the setters have run and initViews is
     * called.
     */
    public WordPreView(Context context) {
        this.context = context;
    }

    /**
     * The setters return this so they can be chained. They must run before initViews, because
     * createWebView returns null if the engine, meeting data, container or context is missing.
     */
    public WordPreView setEngine(IMeetingEngine iMeetingEngine) {
        this.mEngine = iMeetingEngine;
        return this;
    }

    public WordPreView setMeetingData(MeetingData meetingData) {
        this.meetingData = meetingData;
        return this;
    }

    /**
     * Direction is applied at once, so any children already in the container are set to
     * left-to-right before the bar arrives.
     */
    public WordPreView setWebViewContainer(FrameLayout flWebViewContainer) {
        this.flWebViewContainer = flWebViewContainer;
        applyShareContainerLayoutDirection();
        return this;
    }

    public void setUA(String UA) {
        // empty
    }

    //销毁
    @Override
    public void destroy() {

        // Releases the web tool and drops every dependency. After this, the null-checked methods
        // such as refreshWebView, clearCache and requestLayout do nothing.
        LogUtil.d(TAG, "destroy");
        flWebViewContainer = null;
        if (docWebViewTool != null) {
            // The tool is cleared before its reference is dropped. clearView makes the same call
            // but keeps the tool for reuse.
            docWebViewTool.clear();
            docWebViewTool = null;
        }
        meetingData = null;
        context = null;
        mEngine = null;
    }

    public void refreshWebView() {

        LogUtil.d(TAG, "refreshWebView");

        if (docWebViewTool != null) {
            docWebViewTool.refreshWebView();
        }
    }

    public void clearCache() {

        LogUtil.d(TAG, "clearCache");

        if (docWebViewTool != null) {

            docWebViewTool.clearCache();
        }
    }

    public void clearHistory() {
        LogUtil.d(TAG, "clearHistory");

        if (docWebViewTool != null) {

            docWebViewTool.clearHistory();
        }
    }

    public void clearView() {
        LogUtil.d(TAG, "clearView");

        if (docWebViewTool != null) {

            docWebViewTool.clear();
        }
    }

    /**
     * 在文档web页中执行js
     */
    public void evaluateJavascript(String js) {
        // The script is logged before the null check, so a null script still leaves a log line.
        AppLogger.logConcat("evaluateJavascript js=", js, TAG);
        if (js == null) {
            return;
        }
        // The prefix is prepended to the caller's code. For example, "follow()" is run as
        // "javascript:follow()".
        String script = "javascript:" + js;
        if (docWebViewTool == null) {
            return;
        }
        // The value returned by the page is only logged. Nothing is passed back to the caller.
        docWebViewTool.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "调用js后的返回值onReceiveValue=" + value);
            }
        });
    }

    public void requestLayout() {

        LogUtil.d(TAG, "requestLayout");
        // The bar is repositioned first, which does nothing unless it is attached to the
        // container. Then the web tool is asked to lay itself out again.
        updateDocBarLayoutForDirection();

        if (docWebViewTool != null) {

            docWebViewTool.requestLayout();
        }
    }

    @Override
    public boolean handleBack() {

        // Blocked users never have back consumed here. Otherwise back steps through the page's own
        // history when it has one, and false lets the caller handle back itself.
        boolean isBlock = isBlocked();
        BooleanLogger.logWithFlag("handleBack | isBlock = ", TAG, isBlock);

        if (isBlock) {
            return false;
        }

        if (docWebViewTool != null && docWebViewTool.canGoBack()) {

            docWebViewTool.goBack();

            return true;
        }

        return false;
    }

    /**
     * 加载完成需要调用此方法
     */
    public void setLoadFinished(boolean isFinished) {

        // The flag is only logged. Both true and false hide the reload indicator and clear the
        // loading state.
        BooleanLogger.logWithFlag("setLoadFinished:", TAG, isFinished);

        if (docWebViewTool != null) {
            docWebViewTool.setReloadingVisible(false, false, false);
            docWebViewTool.setLoading(false);
        }
    }

    public void setDocFollowViewVisible(boolean visibility) {
        BooleanLogger.logWithFlag("setDocFollowViewVisible:", TAG, visibility);
        // Hiding is always allowed, but showing needs the user to be out of follow mode. For
        // example, isDocFollowed=true with visibility=true changes nothing, while visibility=false
        // always sets GONE.
        if (!isDocFollowed || !visibility) {
            if (ivDocFollow != null) {
                ivDocFollow.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initViews() {
        // docWebViewTool stays null when a dependency is missing, and every later use checks it.
        // The bar is inflated whether or not the tool was built.
        docWebViewTool = createWebView();
        createDocBar();
    }

    private MeetingWebViewTool createWebView() {

        // Each use of docWebViewTool in this class null-checks it, so returning null here only
        // disables the page.
        if (meetingData == null || flWebViewContainer == null
                || mEngine == null || context == null) return null;

        MeetingWebViewTool.WebViewHandler webViewHandler = mEngine.getWebViewHandler();
        String ua = MeetingSDKApp.getInstance().getMeetingUA();
        String wpsSid = MeetingSDKApp.getInstance().getWpsSid();

        // The tool is built on the engine's activity rather than the stored context. The UA is the
        // app UA passed through genMeetingUA, and the JS bridge comes from meetingData.
        return new MeetingWebViewTool(mEngine.getActivity(), false, false)
                .setWpsSid(wpsSid)
                .setChannel(MeetingAppUtil.getChannel())
                .setMeetingUA(MeetingBusinessUtil.genMeetingUA(context, ua))
                .setJsInterface(meetingData.getMeetingJSInterface())
                .setWebViewContainer(flWebViewContainer)
                .setWebViewHandler(webViewHandler)
                .build(false);
    }

    private void createDocBar() {
        // Without a context the bar fields stay null, and the show/hide methods that check
        // rlDocBar skip their work.
        if (context == null) {
            return;
        }
        View inflate = LayoutInflater.from(context).
                inflate(R.layout.meetingsdk_layer_video_doc_bar, null);
        if (inflate != null) {
            // These IDs belong to the meetingsdk_layer_video_doc_bar layout. The bar is inflated
            // with no parent and is attached later by addDocBar.
            rlDocBar = inflate.findViewById(R.id.ll_doc_bar);//文档栏
            vShareExit = inflate.findViewById(R.id.ll_share_exit);//退出共享
            tvDocTime = inflate.findViewById(R.id.tv_doc_time);//文档同步时间
            ivDocFollow = inflate.findViewById(R.id.iv_doc_follow);//文档同步按钮
            llContainer = inflate.findViewById(R.id.ll_container);
        }

        llContainer.setBackgroundResource(R.drawable.meetingsdk_bg_white_with_round_shadow);

        // The exit button is hidden. Both buttons get this as their listener, but onClick only
        // acts on the follow button.
        vShareExit.setVisibility(View.GONE);
        ivDocFollow.setOnClickListener(this);
        vShareExit.setOnClickListener(this);
    }

    @Override
    public void docFullscreen(boolean full) {
        // Entering fullscreen always shows the bar. Leaving it only changes anything on a pad: the
        // bar stays for a PPT share and hides otherwise, and on a phone it is left as it was.
        boolean isBlock = isBlocked();
        AgoraLogger.appendBooleanAndLog(ChatCallManager.concatenate("docFullscreen | enable = ", full,
                this.isSharePPt(), "    isSharePPt = ", "  isBlock = "), isBlock, TAG);

        if (isBlock) {
            return;
        }

        if (full) {
            rlDocBar.setVisibility(View.VISIBLE);
        } else {
            if (MeetingSDKApp.getInstance().isPad()) {
                if (isSharePPt()) {
                    rlDocBar.setVisibility(View.VISIBLE);
                } else {
                    rlDocBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false once destroy has cleared meetingData.
     */
    private boolean isSharePPt() {
        if (meetingData != null) {
            return meetingData.isSharePPt();
        }
        return false;
    }

    @Override
    public void enterDocShareView() {
        boolean isBlock = isBlocked();
        BooleanLogger.logWithFlag("enterDocShareView | isBlock = ", TAG, isBlock);

        if (isBlock) {
            return;
        }

        // The bar is repositioned for the current direction before it becomes visible.
        if (rlDocBar != null) {
            updateDocBarLayoutForDirection();
            rlDocBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local speaker never sees the button. In follow mode it is hidden, shows the "following"
     * text in a muted color and has its click removed. In free mode it is visible, blue, and its
     * click runs onClickDocFollowBtn.
     */
    public void setIvDocFollow(boolean isFollowed) {
        BooleanLogger.logWithFlag("setIvDocFollow:", TAG, isFollowed);

        if (ivDocFollow == null) {
            return;
        }

        // isDocFollowed changes only for non-speakers. A speaker's flag keeps whatever value it
        // last had.
        if (meetingData.isLocalSpeaker()) {

            ivDocFollow.setVisibility(View.GONE);
        } else {

            if (isFollowed) {

                isDocFollowed = true;

                ivDocFollow.setVisibility(View.GONE);
                ivDocFollow.setText(R.string.meetingsdk_doc_following);
                ivDocFollow.setTextColor(ivDocFollow.getResources().getColor(R.color.meetingsdk_feedback_70alpha_black));
                ivDocFollow.setOnClickListener(null);
            } else {

                isDocFollowed = false;
                ivDocFollow.setVisibility(View.VISIBLE);
                updateDocBarLayoutForDirection();
                ivDocFollow.setText(R.string.meetingsdk_doc_follow_again);
                ivDocFollow.setTextColor(ivDocFollow.getResources().getColor(R.color.meetingbase_blue));
                ivDocFollow.setOnClickListener(this);
            }
        }
    }

    /**
     * 跟随按钮的状态
     * 文件跟随
     */
    public void notifyFileDisplaySync(boolean isFollow) {
        // Same branching as setIvDocFollow, but when the user drops out of follow mode a centered
        // toast tells them they are now viewing freely.
        boolean isBlock = isBlocked();
        LogUtil.i(TAG, "notifyFileDisplaySync:" + isFollow + "  isBlock = " + isBlock);

        if (isBlock) {
            return;
        }

        if (meetingData.isLocalSpeaker()) {
            // This speaker branch repeats the check in setIvDocFollow, so a speaker gets no toast.
            ivDocFollow.setVisibility(View.GONE);
        } else {
            if (isFollow) {
                setIvDocFollow(true);
            } else {
                setIvDocFollow(false);
                ToastUtil.showCenterToast(R.string.meetingsdk_file_display_free);
            }
        }
    }

    @Override
    public void enterGridView() {
        // The grid, unjoined-user, selected-user and screen-share views all hide the bar without
        // detaching it. enterDocShareView can show it again in place.
        LogUtil.d(TAG, "enterGridView");
        if (rlDocBar != null) {
            rlDocBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        LogUtil.d(TAG, "enterUnjoinedUserView");
        if (rlDocBar != null) {
            rlDocBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void enterSelectedUserView() {

        LogUtil.d(TAG, "enterSelectedUserView");
        if (rlDocBar != null) {
            rlDocBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void enterScreenShareView() {
        LogUtil.d(TAG, "enterScreenShareView");
        if (rlDocBar != null) {
            rlDocBar.setVisibility(View.GONE);
        }
    }

    /**
     * 全屏下 文档栏不显示
     */
    @Override
    public void screenShareFullscreen(boolean full) {
        // The bar is hidden for both values of full. Nothing here shows it again on exit; that
        // happens in docFullscreen or enterDocShareView.
        BooleanLogger.logWithFlag("screenShareFullscreen | enable = ", TAG, full);
        if (rlDocBar != null) {
            rlDocBar.setVisibility(View.GONE);
        }
    }

    /**
     * 全屏下 文档栏不显示
     */
    @Override
    public void videoFullscreen(boolean full) {
        BooleanLogger.logWithFlag("videoFullscreen | enable = ", TAG, full);
        rlDocBar.setVisibility(View.GONE);
    }

    /**
     * 设置圆角（参数不使用，四个角均不为圆角）
     */
    public void setWebViewRoundCorner(int leftCorner, int rightCorner) {
        // Both arguments are ignored, so the page always gets square corners.
        if (docWebViewTool != null) {
            docWebViewTool.setRoundCorner(0, 0);
        }
    }


    /**
     * 隐藏web页面
     */
    public void hideWebView() {
        LogUtil.d(TAG, "hideWebView");
        // Clears the open-web flag on meetingData. It then hides the page and detaches the bar and
        // the overlay, while keeping both views for reuse.
        meetingData.isClickOpenWeb = false;
        if (docWebViewTool != null) {
            docWebViewTool.hideWebView();
        }

        removeDocBar();
        removeBlockView();
    }


    /**
     * 请求跟随当前文档
     */
    public void onClickDocFollowBtn() {
        // Only asks the page's JS callback to send a follow command. isDocFollowed is not changed
        // here, and nothing happens if the data or the callback is missing.
        LogUtil.i(TAG, "已发送跟随文档");

        if (meetingData != null && meetingData.getMeetingJSCallback() != null) {
            meetingData.getMeetingJSCallback().evaluateJSCallCommandFollowDoc();
        }
    }

    /**
     * 简单文档共享
     */
    public void openDocFile(MeetingFileBus.MeetingFile meetingFile) {
        // A blocked user gets the overlay instead of the page. The overlay is created once, then
        // re-added on every call; addBlockView detaches it first, so it never ends up with two
        // parents.
        boolean isBlock = isBlocked();

        BooleanLogger.logWithFlag("openDocFile | isBlock = ", TAG, isBlock);

        if (isBlock) {
            if (blockView == null) {
                LogUtil.d(TAG, "openDocFile | create block view");
                blockView = createBlockView();
            } else {
                LogUtil.d(TAG, "openDocFile | exit block view");
            }

            addBlockView();
            return;
        }

        if (meetingFile != null && meetingData != null) {
            //默认跟随
            isDocFollowed = true;
            //直接打开当前的文档
            String fileUrl = toURLEncoded(meetingFile.getFileUrl());
            // Builds the preview URL from a resolved entry template with the user ID filled in,
            // then appends the encoded file URL, the type and a rotation flag, trims it and
            // filters it. For example, user "u1", file "a b.doc" and type 2 give
            // "...preview?user_id=u1&file_url=a+b.doc&file_type=2&disable_force_rotate=1".
            String localUserId = meetingData.getLocalUserId();
            int fileType = meetingFile.getFileType();
            String openFileUrl = String.format(
                    EntryUrlBuilder.resolve("$entry(meeting)$/meeting/m/file/preview?user_id=%s"), localUserId);
            openFileUrl += "&file_url=" + fileUrl;
            openFileUrl += "&file_type=" + fileType;
            openFileUrl += "&disable_force_rotate=1";
            openFileUrl = openFileUrl.trim();
            openFileUrl = UrlUtil.filter3rd(openFileUrl);
            // The lambda below can only capture an effectively final variable, so the final URL
            // gets its own final copy.
            String finalOpenFileUrl = openFileUrl;
            AppLogger.logConcat("open the screen file | the finalUrl is ", openFileUrl, TAG);

            IMeetingEngine iMeetingEngine = mEngine;
            // If destroy has cleared the engine, a null activity is still passed to the verifier.
            FragmentActivity activity = null;
            if (iMeetingEngine != null) {
                activity = iMeetingEngine.getActivity();
            }
            // The page and the bar appear only after verification reports success. On failure
            // nothing is shown here.
            WebVerifyUtil.getInstance().showWebVerifyIfNeed(activity,
                    finalOpenFileUrl, (callbackStatus, errorView) -> {
                        LogUtil.d(TAG, "showWebVerifyIfNeed | the result = " + callbackStatus);
                        if (callbackStatus) {
                            if (docWebViewTool != null) {
                                docWebViewTool.showWebView(finalOpenFileUrl);
                            }
                            // Direction is re-applied after the page is shown, so whatever
                            // children the container now holds are forced left-to-right before the
                            // bar is added.
                            applyShareContainerLayoutDirection();
                            addDocBar();
                        }
                    });

        } else {

            // Without a file or meeting data, the tool is told to show its page again with no new
            // URL.
            if (docWebViewTool != null) {
                docWebViewTool.showWebView();
            }
        }
    }

    /**
     * 文件切换
     */
    public void notifyFileChanged() {
        LogUtil.d(TAG, "notifyFileChanged");
        // A new file puts the user back in follow mode. requestLayout runs the direction update
        // again after this call.
        setIvDocFollow(true);
        updateDocBarLayoutForDirection();
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Only the follow button has an action. A click on the exit button reaches here but does
        // nothing.
        int i = v.getId();
        if (i == R.id.iv_doc_follow) {
            onClickDocFollowBtn();
        }
    }

    @Override
    public void setCallback(IMeetingWSSCtrl callback) {
        this.mMeetingWSSCtrl = callback;
    }

    /**
     * url encode  特殊字符的处理
     */
    public String toURLEncoded(String paramString) {
        // Null or empty input gives "", so the URL ends up with an empty file_url value.
        if (paramString == null || paramString.equals("")) {
            AppLogger.logConcat("共享文档url编码 toURLEncoded error:", paramString, TAG);
            return "";
        }

        try {
            // Turns the default-charset bytes back into a string as UTF-8, then percent-encodes
            // it. For example, "a&b=c" becomes "a%26b%3Dc".
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            // Any encoding exception is logged, and the method falls through to return "".
            LogUtil.d("共享文档url编码异常", "toURLEncoded error:" + paramString, localException);
        }
        return "";
    }

    /**
     * 刷新跟随状态
     */
    public void updateSyncState() {
        // Re-sends the follow request only while in follow mode, so a user who is viewing freely
        // is not pulled back.
        AgoraLogger.appendBooleanAndLog(new StringBuilder("updateSyncState:isDocFollowed="), isDocFollowed, TAG);

        if (isDocFollowed) {
            onClickDocFollowBtn();
        }
    }

    /**
     * 增加webview文档栏
     */
    private void addDocBar() {
        // The bar is detached from any earlier parent, since addView throws if the view still has
        // one. It is then added to the container, which makes the parent check in
        // updateDocBarLayoutForDirection pass.
        if (rlDocBar != null) {
            if (rlDocBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) rlDocBar.getParent()).removeView(rlDocBar);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            applyDocBarLayoutParams(layoutParams);
            flWebViewContainer.addView(rlDocBar, layoutParams);
            updateDocBarLayoutForDirection();
        }
    }

    /**
     * 去掉webview文档栏
     */
    private void removeDocBar() {
        if (rlDocBar != null) {
            if (rlDocBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) rlDocBar.getParent()).removeView(rlDocBar);
            }
        }
    }

    /**
     * Three checks in order: the configuration's direction, the app language set to "ar-SA", then
     * the direction of the locale (the first locale on Android N and above, the legacy field
     * below). Any match means RTL, and a missing context means LTR.
     */
    private boolean isRtlLayout() {
        if (context == null) {
            return false;
        }
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        if ("ar-SA".equals(MultiLanguage.INSTANCE.getCurLanguage())) {
            return true;
        }
        final int direction;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            direction = TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0));
        } else {
            direction = TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale);
        }
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    private void updateDocBarLayoutForDirection() {
        // Only acts while the bar sits in this container, since only then does it carry
        // FrameLayout params placed by this class.
        if (rlDocBar == null || flWebViewContainer == null || rlDocBar.getParent() != flWebViewContainer) {
            return;
        }
        applyShareContainerLayoutDirection();
        ViewGroup.LayoutParams layoutParams = rlDocBar.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            applyDocBarHorizontalPosition((FrameLayout.LayoutParams) layoutParams);
            rlDocBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * The container mirrors the target direction. Every child except the bar is then forced
     * left-to-right, so only the bar's side flips.
     */
    private void applyShareContainerLayoutDirection() {
        if (flWebViewContainer == null) {
            return;
        }
        int targetDirection = isRtlLayout()
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR;
        if (flWebViewContainer.getLayoutDirection() != targetDirection) {
            flWebViewContainer.setLayoutDirection(targetDirection);
        }
        applyWebViewLayoutDirectionLtr();
    }

    private void applyWebViewLayoutDirectionLtr() {
        if (flWebViewContainer == null) {
            return;
        }
        for (int i = 0; i < flWebViewContainer.getChildCount(); i++) {
            View child = flWebViewContainer.getChildAt(i);
            // The bar is skipped so it keeps the direction it inherits from the container.
            if (child == rlDocBar) {
                continue;
            }
            child.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void applyDocBarLayoutParams(FrameLayout.LayoutParams layoutParams) {
        applyDocBarHorizontalPosition(layoutParams);
    }

    /**
     * Every margin is reset, including start and end, so values from the other direction do not
     * remain. Absolute LEFT/RIGHT gravity puts the bar top-left in RTL and top-right otherwise,
     * whatever the container's direction is.
     */
    private void applyDocBarHorizontalPosition(FrameLayout.LayoutParams layoutParams) {
        final int margin16 = rlDocBar.getResources().getDimensionPixelSize(R.dimen.meetingsdk_margin_16dp);
        final int marginLeft = rlDocBar.getResources().getDimensionPixelSize(R.dimen.meetingsdk_doc_bar_top_margin);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = marginLeft;
        layoutParams.bottomMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);

        if (isRtlLayout()) {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = margin16;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.rightMargin = margin16;
        }
        applyDocBarContainerGravity();
        // Moves the bar to the end of its parent's children, so it draws above the web page and
        // the overlay.
        rlDocBar.bringToFront();
    }

    private void applyDocBarContainerGravity() {
        if (llContainer == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // END follows the bar's resolved direction, so the inner box sits on the side nearest the
        // screen edge the bar is pinned to.
        layoutParams.gravity = Gravity.END;
        llContainer.setLayoutParams(layoutParams);
    }

    /**
     * Covers the whole container with the overlay. It is detached from any earlier parent first,
     * so repeated blocked opens do not throw.
     */
    private void addBlockView() {
        if (blockView != null) {
            if (blockView.getParent() instanceof ViewGroup) {
                ((ViewGroup) blockView.getParent()).removeView(blockView);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            flWebViewContainer.addView(blockView, layoutParams);
        }
    }

    private void removeBlockView() {
        if (blockView != null) {
            if (blockView.getParent() instanceof ViewGroup) {
                ((ViewGroup) blockView.getParent()).removeView(blockView);
            }
        }
    }

    /**
     * Returns null without a context, and addBlockView then adds nothing.
     */
    private View createBlockView() {
        View inflate = null;
        if (context != null) {
            inflate = LayoutInflater.from(context).
                    inflate(R.layout.meetingsdk_share_file_blocked, null);
        }

        return inflate;
    }

    /**
     * Blocking depends only on the meeting data's overseas flag. Without meeting data a user is
     * never blocked.
     */
    private boolean isBlocked() {
        LogUtil.d(TAG, "isBlocked");
        if (meetingData != null) {
            return meetingData.isCurOverseasUser();
        } else {
            LogUtil.e(TAG, "isBlocked meetingData is null");
            return false;
        }
    }
}
