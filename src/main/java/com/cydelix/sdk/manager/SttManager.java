package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.SttCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speech-to-text of the joined meeting: the spoken (source) language, the languages members may
 * pick, and whether subtitles and their translation run. Translation needs the speech server set
 * with TangService.SetASRServerInfo.
 */
public class SttManager {
    private final List<SttCallBack> callBacks = new CopyOnWriteArrayList<>();
    /** The languages the speech server recognises (the codes of the app's subtitle language list). */
    private static final List<String> SERVER_LANGUAGES = java.util.Arrays.asList("cn", "en");
    private final List<String> allowedLanguages = new CopyOnWriteArrayList<>();
    private volatile String sourceLang = "", translateLang = "";
    private volatile boolean subtitleOn, translateOn;

    SttManager() { }

    void reset() {
        allowedLanguages.clear();
        sourceLang = translateLang = "";
        subtitleOn = translateOn = false;
    }

    public void addSttCallBack(SttCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeSttCallBack(SttCallBack c) { callBacks.remove(c); }

    /** Languages the speech server recognises; none while no speech server is set. */
    public void GetSupportedLanguages(List<String> out) { if (isSupportTranslate()) out.addAll(SERVER_LANGUAGES); }

    public void GetAllowedLanguages(List<String> out) { out.addAll(allowedLanguages); }

    public void SetAllowedLanguages(List<String> languages) {
        allowedLanguages.clear();
        if (languages != null) allowedLanguages.addAll(languages);
    }

    public void updateSourceLang(String lang) { sourceLang = lang == null ? "" : lang; }

    public boolean isSupportTranslate() { return TangService.getInstance().hasAsrServer(); }

    public void startSubtitle(boolean on) { subtitleOn = on; }

    public void stopSubtitle() {
        subtitleOn = false;
        translateOn = false;
    }

    /** Translation into [lang]; refused without the speech server. */
    public boolean startTranslate(String lang) {
        if (!isSupportTranslate() || lang == null || lang.isEmpty()) return false;
        translateLang = lang;
        translateOn = true;
        return true;
    }

    public void stopTranslate() { translateOn = false; }
}
