package cn.norvavio.yun.meeting.common.net.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;

/**
 * Result of one meeting REST request. {@link #mType} is the bean type T given by the subclass
 * ({@code new HttpCallback<Bean>() {}}); without one (raw subclass) the converter is skipped and only
 * {@link #onSucceedSource} gets the raw response.
 */
public abstract class HttpCallback<T> {
    public Type mType;

    public HttpCallback() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            mType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
    }

    public void onRequestStart(int what) {
    }

    public void onSucceed(int what, T response) {
    }

    public void onSucceedSource(int what, HttpResponse response) {
    }

    public void onFailed(int what, int errorCode, String errorMsg) {
    }

    public void onProgress(int what, int progress, long speed, long fileSize) {
    }

    public void onResponseFinish(int what) {
    }
}
