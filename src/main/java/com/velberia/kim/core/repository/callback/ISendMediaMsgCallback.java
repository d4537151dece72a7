package com.velberia.kim.core.repository.callback;

import com.velberia.kim.core.model.KIMMessage;

/** A media message send: also the upload's progress, its cancel and the uploaded file. */
public interface ISendMediaMsgCallback extends ISendMsgCallback {
    void onProgress(KIMMessage message, int progress);

    void onCanceled(KIMMessage message);

    void onMediaUploaded(KIMMessage message, String url, String key, String md5);
}
