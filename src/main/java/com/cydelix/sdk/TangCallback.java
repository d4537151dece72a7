package com.cydelix.sdk;

/** Receives the result of an asynchronous meeting SDK call. */
public interface TangCallback<T> {
    void onCallback(BaseResp<T> resp);
}
