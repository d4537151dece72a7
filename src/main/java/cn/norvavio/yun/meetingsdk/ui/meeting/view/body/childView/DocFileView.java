/*
 * Runs two web views in one container for shared documents: a file selector and a document viewer.
 * The chained setters supply meeting data, engine, activity and container, and must come before
 * initViews, which builds both tools through createWebView. The show and open methods display one
 * tool and hide the other. The bulk methods (user agent, clear, history, refresh, JavaScript) act
 * on whichever tools exist. handleBack steps back through the selector's history before the
 * document's, and destroy clears both tools and drops every reference.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

import java.net.URLEncoder;

/**
 * 共享文档相关view
 */
public class DocFileView implements ViewLifeCycle {

    private static final String TAG = "DocFileView";

    private FrameLayout flWebViewContainer;
private MeetingData meetingData;
private Activity activity;
private IMeetingEngine mEngine;
    /**
     * webview
     */
    public MeetingWebViewTool docWebViewTool;
    /**
     * Both tools are attached to the same flWebViewContainer, so openDocFile and
     * showFileSelectWebView hide one whenever they show the other.
     */
    public MeetingWebViewTool fileSelectorWebViewTool;



    /**
     * 创建webView
     */
    private MeetingWebViewTool createWebView(){
        // Returns null when meeting data, container or engine is missing. initViews then stores
        // null, and the null checks elsewhere turn later calls into no-ops; the activity is not
        // checked.
        if (meetingData == null) return null;
        if (flWebViewContainer == null) return null;
        if (mEngine == null) return null;
        MeetingWebViewTool.WebViewHandler webViewHandler = mEngine.getWebViewHandler();
        // The user agent and session id are read from the app singleton at build time, so later
        // changes reach the tools only through setUA.
        String ua = MeetingSDKApp.getInstance().getMeetingUA();
        String wpsSid = MeetingSDKApp.getInstance().getWpsSid();
        MeetingWebViewTool meetingWebViewTool = new MeetingWebViewTool(activity)
                .setUA(ua)
                .setWpsSid(wpsSid)
                .setJsInterface(meetingData.getMeetingJSInterface())
                .setWebViewContainer(flWebViewContainer)
                .setWebViewHandler(webViewHandler)
                .build();

        return meetingWebViewTool;
     }

    /**
     * Each setter returns this for chaining and has to run before initViews, because createWebView
     * reads these fields.
     */
    public DocFileView setMeetingData(MeetingData meetingData) {
        this.meetingData = meetingData;
        return this;
    }

    public DocFileView setEngine(IMeetingEngine engine) {
        mEngine = engine;
        return this;
    }

    public DocFileView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DocFileView setWebViewContainer(FrameLayout flWebViewContainer) {
        this.flWebViewContainer = flWebViewContainer;
        return this;
    }

    /**
     * 设置ua
     */
    public void setUA(String wpsSid) {
        // Whatever value is passed in, under the name wpsSid, is handed to each existing tool as
        // its user agent.
        if (docWebViewTool != null) {
            docWebViewTool.setUA(wpsSid);
        }
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.setUA(wpsSid);
        }
    }

    public void clearView() {
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.clear();
        }
        if (docWebViewTool != null) {
            docWebViewTool.clear();
        }
    }

    public void clearHistory() {
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.clearHistory();
        }
        if (docWebViewTool != null) {
            docWebViewTool.clearHistory();
        }
    }

    public void hideWebView() {
        // Unlike hideDocWebView and hideFileSelectorWebView, this also resets the click-open flag
        // on the shared meeting data.
        meetingData.isClickOpenWeb = false;
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.hideWebView();
        }
        if (docWebViewTool != null) {
            docWebViewTool.hideWebView();
        }
    }

    public void hideDocWebView() {
        if (docWebViewTool != null) {
            docWebViewTool.hideWebView();
        }
    }

    public void hideFileSelectorWebView() {
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.hideWebView();
        }
    }


    /**
     * 打开共享文档
     */
    public void openDocFile() {
        // Without meeting info or its meeting there is no link or user to build a URL from, so
        // nothing is shown.
        if (meetingData.getMeetingInfo() == null || meetingData.getMeetingInfo().meeting == null) {
            return;
        }

        String URI_OPEN_DOC_FILE = "https://docs.example/meeting/public/file_view/%s?user_id=%s";
        MeetingGetInfoResponse.MeetingLink meetingLink = meetingData.getMeetingInfo().meeting.link;
        // With linkID abc and currentUserId 7, the URL ends in file_view/abc?user_id=7; a null
        // link leaves the path segment empty.
        String url = String.format(URI_OPEN_DOC_FILE, meetingLink != null ? meetingLink.linkID : "", meetingData.getMeetingInfo().currentUserId);

        MeetingGetInfoResponse.MeetingFile meetingFile = meetingData.getMeetingInfo().meeting.file;
        if (meetingFile != null) {
            // The file URL is encoded so that its own ? and & characters do not split the outer
            // query; fileType is appended as it is.
            url = url + "&file_url=" + toURLEncoded(meetingFile.fileURL) + "&file_type=" + meetingFile.fileType;
        }



        if (docWebViewTool != null) {
            docWebViewTool.showWebView(url);
        }
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.hideWebView();
        }
    }


    public String toURLEncoded(String url) {
        // Null or empty input returns an empty string, which leaves the file_url parameter empty.
        if (url == null || url.equals("")) {
            LogUtil.d(TAG, "共享文档url编码 toURLEncoded error:" + url);
            return "";
        }
        try {
            String text = new String(url.getBytes(), "UTF-8");
            // UTF-8 form encoding turns spaces into + and reserved characters into %XX, so "a b&c"
            // becomes "a+b%26c". Any exception falls through to the empty string.
            text = URLEncoder.encode(text, "UTF-8");
            return text;
        } catch (Exception e) {
            LogUtil.d("共享文档url编码异常", "toURLEncoded error:" + url, e);
        }

        return "";
    }

    /**
     * 调用js处理
     *
     * @param javaScript
     */
    public void evaluateJavascript(final String javaScript) {
        if (javaScript == null) {
            return;
        }
        // Prefixes the script, so "foo()" becomes "javascript:foo()".
        String jsScript = String.format("javascript:%s", new Object[]{javaScript});

        if (docWebViewTool == null) return;
        docWebViewTool.evaluateJavascript(jsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.i(TAG, "调用js后的返回值" + "onReceiveValue=" + s);
            }
        });

        // The selector is reached only when the document tool exists, because the check above
        // returns first.
        if (fileSelectorWebViewTool == null) return;
        fileSelectorWebViewTool.evaluateJavascript(jsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.i(TAG, "调用js后的返回值" + "onReceiveValue=" + s);
            }
        });
    }

    /**
     * 展示共享文档选择器
     */
    public void showFileSelectWebView() {
        String URL_KDOCS_FILE_SIDE_WITH_TID = "https://docs.example/meeting/public/file_selector";
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.showWebView(URL_KDOCS_FILE_SIDE_WITH_TID);
        }
        if (docWebViewTool != null) {
            docWebViewTool.hideWebView();
        }
    }

    /**
     * 刷新webview
     */
    public void refreshWebView() {
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.refreshWebView();
        }
        if (docWebViewTool != null) {
            docWebViewTool.refreshWebView();
        }
    }


    @Override
    public boolean handleBack() {
        // The selector's history is used up first. Returning true means a navigation used the back
        // press; false lets the caller handle it.
        if (fileSelectorWebViewTool != null && fileSelectorWebViewTool.canGoBack()) {
            fileSelectorWebViewTool.goBack();
            return true;
        }
        if (docWebViewTool != null && docWebViewTool.canGoBack()) {
            docWebViewTool.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void initViews(View activityMeetingDocFile) {
        fileSelectorWebViewTool = createWebView();
        // Both tools are built from the same dependencies, so either both exist or both are null.
        docWebViewTool = createWebView();
    }


    @Override
    public void destroy() {
        // The tools are cleared before their references are dropped. After this, createWebView
        // returns null, so calling initViews again yields no tools.
        flWebViewContainer = null;
        if (docWebViewTool != null) {
            docWebViewTool.clear();
            docWebViewTool = null;
        }
        if (fileSelectorWebViewTool != null) {
            fileSelectorWebViewTool.clear();
            fileSelectorWebViewTool = null;
        }
        meetingData = null;
        activity = null;
        mEngine = null;

    }
}
