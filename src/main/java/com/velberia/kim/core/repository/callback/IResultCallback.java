package com.velberia.kim.core.repository.callback;

import com.velberia.kim.core.service.http.CommonResult;

/**
 * The repositories' answer to one request: the result, or the server's or the store's error.
 * Kotlin implementers choose the nullability of both parameters.
 */
public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(CommonResult result);
}
