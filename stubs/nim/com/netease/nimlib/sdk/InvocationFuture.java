// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk;

/** The answer is ready when the call returns: setCallback reports it at once. */
public class InvocationFuture<T> {
    private final T result;
    private final int code;

    public InvocationFuture(T result) { this(result, 200); }

    public InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        if (code == 200) callback.onSuccess(result); else callback.onFailed(code);
    }
}
