package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.AssistantCallBack;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AI speech assistant of the joined meeting: talk and translation languages, the voice of
 * spoken translation, the share of original sound the user hears, and AI translation on or off.
 * Opening needs the assistant's server address (setServerInfo); the result goes to the callbacks.
 */
public class AssistantManager {
    private final List<AssistantCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final List<String> supportedLanguages = new CopyOnWriteArrayList<>();
    /** The languages its server transcribes (the codes of the app's AI subtitle language list). */
    private static final List<String> SERVER_LANGUAGES = Arrays.asList("zh", "en", "ja");
    private volatile String serverInfo = "", talkLanguage = "", translationLanguage = "";
    private volatile int ttsVoiceType;
    private volatile float originalVolumeScaling = 1.0f;
    private volatile boolean listenTranslation = true, open;

    AssistantManager() { }

    void reset() {
        talkLanguage = translationLanguage = "";
        originalVolumeScaling = 1.0f;
        listenTranslation = true;
        open = false;
    }

    public void addAssistantCallBackList(AssistantCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeAssistantCallBackList(AssistantCallBack c) { callBacks.remove(c); }

    /** A set server reports the languages it transcribes. */
    public void setServerInfo(String server) {
        serverInfo = server == null ? "" : server;
        supportedLanguages.clear();
        if (!serverInfo.isEmpty()) supportedLanguages.addAll(SERVER_LANGUAGES);
    }

    /** Languages the assistant can transcribe; empty until its server reports them. */
    public void getSupportedLanguages(List<String> out) { out.addAll(supportedLanguages); }

    public void setTalkLanguage(String lang) { talkLanguage = lang == null ? "" : lang; }

    public void setTranslationLanguage(String lang) { translationLanguage = lang == null ? "" : lang; }

    public int getTtsVoiceType() { return ttsVoiceType; }

    public void setTTSVoiceType(int type) { ttsVoiceType = type; }

    /** 0 hears only the AI speech, 1 only the original sound. */
    public void setOriginalVolumeScaling(float scaling) { originalVolumeScaling = Math.max(0f, Math.min(1f, scaling)); }

    public void listenTranslationLanguage(boolean listen) { listenTranslation = listen; }

    /** Opens AI translation: result 0 when the server is set, 1 when it is not. */
    public void openAITranslation() {
        long result = serverInfo.isEmpty() ? 1 : 0;
        open = result == 0;
        for (AssistantCallBack cb : callBacks) cb.onOpenAITranslationResult(result);
    }

    public void closeAITranslation() {
        open = false;
        for (AssistantCallBack cb : callBacks) cb.onCloseAITranslationResult(0);
    }
}
