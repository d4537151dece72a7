package com.velberia.kim.core.repository.callback;

import com.velberia.kim.core.model.KIMMessage;
import com.velberia.kim.core.service.http.CommonResult;

/** A message send seen from the repository: stored locally, then sent or failed. */
public interface ISendMsgCallback {
    void onAttached(KIMMessage message);

    void onSuccess(KIMMessage message);

    void onError(KIMMessage message, CommonResult result);
}
