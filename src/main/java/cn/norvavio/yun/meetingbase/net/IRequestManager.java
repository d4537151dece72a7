/*
 * HTTP client facade. init builds the underlying OkHttpClient from the given parameters. The four
 * verb methods return request builders bound to the manager. The remaining methods open
 * WebSockets, add or clear cookies, and cancel calls by tag or all at once.
 */
package cn.norvavio.yun.meetingbase.net;

import cn.norvavio.yun.meetingbase.net.http.bean.HttpInItParams;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.DeleteRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.GetRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.PostRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.PutRequest;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public interface IRequestManager {
    void init(HttpInItParams httpInItParams);

    OkHttpClient getClient();

    DeleteRequest delete();

    GetRequest get();

    PostRequest post();

    PutRequest put();

    WebSocket newWebSocket(Request request, WebSocketListener webSocketListener);

    void putCookie(String key, Cookie cookie, boolean sameCookie);

    void putCookie(String key, Cookie cookie);

    void clearCookie();

    void cancelTag(Object tag);

    void cancelAll();
}
