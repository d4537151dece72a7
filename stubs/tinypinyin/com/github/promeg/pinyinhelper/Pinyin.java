// Stand-in for TinyPinyin (com.github.promeg:tinypinyin), not served: Chinese characters to
// upper-case pinyin without tones, through the platform's ICU Han-Latin transliterator, with the
// readings of the configured dictionaries taking precedence.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Pinyin {
    private static final List<PinyinMapDict> DICTS = new ArrayList<>();
    private static Transliterator transliterator;

    private Pinyin() {
    }

    public static final class Config {
        final List<PinyinMapDict> dicts = new ArrayList<>();

        public Config with(PinyinMapDict dict) {
            if (dict != null) dicts.add(dict);
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    public static synchronized void init(Config config) {
        DICTS.clear();
        if (config != null) DICTS.addAll(config.dicts);
    }

    public static boolean isChinese(char c) {
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    /** The pinyin of one character, upper case; a character that is not Chinese is returned as it is. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) return String.valueOf(c);
        String key = String.valueOf(c);
        synchronized (Pinyin.class) {
            for (PinyinMapDict dict : DICTS) {
                String[] readings = dict.mapping() == null ? null : dict.mapping().get(key);
                if (readings != null && readings.length > 0) return readings[0].toUpperCase(Locale.ROOT);
            }
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return transliterator.transliterate(key).trim().toUpperCase(Locale.ROOT);
        }
    }

    /** Each character converted by {@link #toPinyin(char)}, joined by {@code separator}. */
    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }
}
