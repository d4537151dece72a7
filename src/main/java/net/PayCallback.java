package net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/** Callback of HttpManager's requests: the JSON answer parsed into T (or the raw text when T is String). */
public abstract class PayCallback<T> {
    public final Type responseType;

    public PayCallback() {
        Type t = getClass().getGenericSuperclass();
        responseType = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(Call call, T response);

    public abstract void onError(Call call, Exception e);

    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }
}
