package cn.norvavio.yun.meetingbase.net.http.callback;

import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;

/** Result of one request; what is the caller's request number echoed back. */
public interface IHttpCallback {
    void onFailed(int what, HttpResponse response);

    void onSucceed(int what, HttpResponse response);

    /** Upload progress: percent done, bytes sent so far and the total size. */
    void progress(int what, int progress, long speed, long fileSize);
}
