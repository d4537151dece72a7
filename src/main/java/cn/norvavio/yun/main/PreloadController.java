/*
 * Warms a WebView by loading four pages under the docs server's preload path, one after another.
 * The constructor configures the WebView, attaches a JavaScript bridge and loads the first page.
 * Each time a page reports ready through the bridge, the current URL is looked up in urlList and
 * the next entry is loaded. The chain ends after the last page or when the current URL is not in
 * the list. destroy detaches the bridge and releases the WebView.
 */
package cn.norvavio.yun.main;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunLinks;
import cn.norvavio.yun.util.ToastUtil2;
import cn.norvavio.yun.util.WebViewUtil2;
import cn.norvavio.yun.main.js.JsBridge;
import cn.norvavio.yun.main.js.JsCallback;
import cn.norvavio.yun.main.js.YunJSInterface;

import java.util.Arrays;
import java.util.List;

public class PreloadController {

    private final static String preloadRoot = AppConfig.docsServer + "/p/preload/";
    private final static String welcomeUrl = preloadRoot + "w";
    private final static String pageUrl = preloadRoot + "p";
    private final static String successUrl = preloadRoot + "s";
    private final static String failUrl = preloadRoot + "f";

    private final WebView webView;

    /**
     * A fixed order of preload pages; an entry's position decides which page loads next.
     */
    private final List<String> urlList;

    public PreloadController(WebView webView) {
        this.webView = webView;
        WebViewUtil2.setup(webView);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (YunApp.debugMode || isInnerBuild()) {
                    sslErrorHandler.proceed();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }
        });

        // jsCallback is a field initializer, so it is already assigned when the constructor body
        // reaches this line.
        this.webView.addJavascriptInterface(new YunJSInterface(jsCallback), "WPSDoc");

        urlList = Arrays.asList(new String[]{welcomeUrl, pageUrl, successUrl, failUrl});

        loadFirstUrl();
    }

    private void loadFirstUrl() {
        webView.loadUrl(welcomeUrl);
    }

    private JsBridge jsCallback = new JsCallback() {
        @Override
        public void onPageReady() {
            YunApp.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 依次加载下一个预加载页面
                    String url = webView.getUrl();
                    // This is an exact string match, so a reported URL that differs from the
                    // entries, for example after a redirect, gives -1 and stops the chain. With
                    // four entries, indexes 0 to 2 advance and index 3 ends the chain.
                    int index = urlList.indexOf(url);
                    if (index >= 0 && index < urlList.size() - 1) {
                        webView.loadUrl(urlList.get(index + 1));
                    } else {
                        if (isInnerBuild()) {
                            ToastUtil2.showText("预加载完成");
                        }
                    }
                }
            });

        }
    };


    private boolean isInnerBuild() {
        return YunLinks.KMeetingInfo.channelCode().startsWith("inner00");
    }

    public void destroy() {
        webView.removeJavascriptInterface("WPSDoc");
        WebViewUtil2.release(webView);
    }
}
