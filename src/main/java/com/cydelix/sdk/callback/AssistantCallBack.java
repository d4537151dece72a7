package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Assistant part; every handler is optional. */
public abstract class AssistantCallBack {
    public void onCloseAITranslationResult(long errorCode) { }
    public void onOpenAITranslationResult(long errorCode) { }
}
