package com.velberia.kim.core.api.callback;

import androidx.annotation.WorkerThread;
import com.velberia.kim.core.api.ErrorCode;

// Kept in Java: its Kotlin implementers declare the result nullable or not as they need.
public interface IResultCallback<T> {

    /**
     * Both methods are annotated to run on a worker thread, so results must not touch views
     * directly.
     */
    @WorkerThread
    void onSuccess(T result);

    @WorkerThread
    void onError(ErrorCode errorCode);
}
