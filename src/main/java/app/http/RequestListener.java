/*
 * Observer told when an HttpRequest2 starts, completes, or fails with a YunException.
 */
package app.http;

import cn.norvavio.obderio.exception.YunException;

/**
 * 请求监听接口
 *
 */
public interface RequestListener {

    void onStart(HttpRequest2 request);

    void onComplete(HttpRequest2 request);

    void onError(HttpRequest2 request, YunException e);
}
