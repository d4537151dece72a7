/*
 * Preloads a fixed chain of four document pages in one WebView. The constructor configures the
 * view, cancels on SSL errors, registers a JavaScript bridge and loads the first page. Each time a
 * page reports through the bridge that it has finished, the next URL in the list is loaded. After
 * the last one, a toast appears only for "inner00" app ids. release removes the bridge and clears
 * the view.
 */
package cn.norvavio.yun.main;

import app.util.ToastUtils2;
import app.util.WebViewUtils;

import cn.norvavio.yun.main.js.PreloadListener;
import cn.norvavio.yun.main.js.PreloadListenerAdapter;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.main.js.YunJSInterface;

import java.util.Arrays;
import java.util.List;

/**
 * 离线化预加载控制类
 */
public class PreloadWebController {
    private static final String basePreloadPath = AppConfig.docsServer + "/p/preload/";
    private static final String writerPreloadUrl = basePreloadPath + "w";
    private static final String presentationPreloadUrl = basePreloadPath + "p";
    private static final String spreadsheetPreloadUrl = basePreloadPath + "s";
    private static final String formPreloadUrl = basePreloadPath + "f";


    private final WebView webView;
    private final List<String> urlList;
    /**
     * WebView calls must run on the main thread, so the step is posted there, whatever thread the
     * bridge calls from.
     */
    private PreloadListener preloadListener = new PreloadListenerAdapter() {
        @Override
        public void onPreloadFinished() {
            YunApp.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    // Finishing the writer page gives index 0 and loads the presentation page. At
                    // the form page the index is 3, the last entry, so the chain stops. A URL not
                    // in the list gives -1, which also stops the chain.
                    int index = urlList.indexOf(webView.getUrl());
                    if (index >= 0 && index < urlList.size() - 1 /*停在最后的url中*/) {
                        webView.loadUrl(urlList.get(index + 1));
                    } else if (isInnerEnvironment()) {
                        ToastUtils2.showToast("预加载完成");
                    }
                }
            });
        }
    };


    public PreloadWebController(WebView webView) {
        this.webView = webView;
        WebViewUtils.setupWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.addJavascriptInterface(new YunJSInterface(preloadListener), "WPSDoc");
        // The list order sets the chain order; loadFirstPage loads its first entry.
        urlList = Arrays.asList(writerPreloadUrl, presentationPreloadUrl, spreadsheetPreloadUrl, formPreloadUrl);
        loadFirstPage();
    }


    private void loadFirstPage() {
        webView.loadUrl(writerPreloadUrl);
    }

    private boolean isInnerEnvironment() {
        String appId = YunHelper.AppInfo.getAppId();
        return appId.startsWith("inner00");
    }


    public void release() {
        webView.removeJavascriptInterface("WPSDoc");
        WebViewUtils.clearWebView(webView);
    }

}
