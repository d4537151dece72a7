/*
 * Saves the user's chosen language key in the default SharedPreferences and applies it to the
 * application's Resources configuration. loadLanguage returns the saved key, or "auto" when none
 * is stored. refreshLanguage turns "auto" into the device locale captured when the instance was
 * built. If the resources' language differs, it builds a Locale through getLocale, which also sets
 * the JVM default Locale, and applies it with updateConfiguration. getLanguageString and
 * isSimpleChinese map the saved key to other forms, while isChinese reads the current default
 * locale. saveLanguage only stores the key, so refreshLanguage must run afterwards for it to take
 * effect.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import com.cydelix.tangmeeting.AppResources;

import java.util.Locale;

/**
 * 语言设置管理
 */
public class LanguageSettingUtil {
    public static final String SP_LANG_KEY = "language";
    public static final String SP_LANG_AUTO = "auto";
    public static final String CHINESE = "zh";
    public static final String TRADITIONAL_CHINESE = "zh-TW";
    public static final String JAPANESE = "ja";
    public static final String ENGLISH = "en";

    private static LanguageSettingUtil singleton = null;

    // 上下文对象
    private Context mContext;

    // 语言信息
    private Locale defaultLocale = Locale.getDefault();
    /**
     * Read once per instance. Later changes to Locale.getDefault(), including those made by
     * getLocale, are not seen here until reset lets getInstance build a new instance.
     */
    private String defaultLanguage = defaultLocale.getLanguage();

    private LanguageSettingUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context supplies the application context; contexts passed on later calls
     * are ignored until reset clears the instance.
     */
    public static LanguageSettingUtil getInstance(Context context) {
        if (singleton == null) {
            synchronized (LanguageSettingUtil.class) {
                singleton = new LanguageSettingUtil(context);
            }
        }
        return singleton;
    }

    /**
     * 获取更新后的语言配置
     *
     * @param language 要更新的语言
     * @return Configuration
     */
    private Configuration getUpdatedLocaleConfig(String language) {
        //临时获取系统Configuration
        Configuration configuration = mContext.getResources().getConfiguration();
        //该对象为系统语言
        configuration.locale = getLocale(language);
        return configuration;
    }

    public String getAppLanguage() {
        // Read from the string resources, so the value follows whatever locale the resources are
        // currently configured with.
        return mContext.getResources().getString(AppResources.string.gnet_app_language);
    }

    /**
     * 获取语种字符串
     *
     * @return String
     */
    public String getLanguageString() {
        String lang = loadLanguage();
        String language;
        // Example: a saved "zh" gives "zh-CN". A saved "auto", or any key not listed, falls
        // through to "en-US".
        switch (lang) {
            case CHINESE:
                language = "zh-CN";
                break;
            case TRADITIONAL_CHINESE:
                language = "zh-TW";
                break;
            case JAPANESE:
                language = "ja";
                break;
            case ENGLISH:
            default:
                language = "en-US";
                break;
        }
        return language;
    }

    /**
     * 获取Locale
     *
     * @param language 语言key
     * @return Locale
     */
    @SuppressWarnings("deprecation")
    public Locale getLocale(String language) {
        // A key such as "zh-TW" is split into language and country.
        String[] parts = language.split("-");
        // Example: "zh-TW" gives Locale("zh", "TW") and "en" gives Locale("en"). Only the first
        // two parts of a hyphenated key are used.
        Locale targetLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        // Each call changes the JVM-wide default, which isChinese reads and which a newly built
        // instance captures as its default locale.
        Locale.setDefault(targetLocale); //设置默认Locale,该Locale为应用的Locale
        return targetLocale;
    }

    /**
     * 当前Locale是否为简体中文(仅支持简体中文,繁体中文会返回false)
     *
     * @return boolean
     */
    public boolean isChinese() {
        String lang = "";
        String country = "";
        // LocaleList exists from API 24. There the first entry of the default list is checked;
        // older releases use the single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = LocaleList.getDefault().get(0);
            lang = locale.getLanguage();
            country = locale.getCountry();
        } else {
            lang = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }
        // Example: zh with country CN returns true; zh_TW, or zh with no country, returns false.
        return lang.equals(CHINESE) && country.equals("CN");
    }

    /**
     * 当前APP语言是否为程序内容提示语言中的中文(仅支持中文与繁体中文, 其余会返回false)
     *
     * @return boolean
     */
    public boolean isSimpleChinese() {
        String savedSetting = loadLanguage();
        // The saved "zh", and any key not listed, falls to the default branch and returns true.
        switch (savedSetting) {
            case ENGLISH:
            case TRADITIONAL_CHINESE:
            case JAPANESE:
                return false;
            case SP_LANG_AUTO:
                // 如果SP获取的是默认设置, 则APP语言设置采用默认的xml设置
                String appLanguage = mContext.getResources().getString(AppResources.string.gnet_app_language);
                // The resource value is compared with "zh_CN" written with an underscore, unlike
                // the hyphenated keys used elsewhere.
                return appLanguage.equals("zh_CN");
            default:
                return true;
        }
    }

    /**
     * 从SharedPreferences函数读取语言设置
     *
     * @return 获取语言key
     */
    public String loadLanguage() {
        // A missing key yields "auto", so a fresh install follows the device locale.
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(SP_LANG_KEY, SP_LANG_AUTO);
    }

    /**
     * 结合loadLanguage()刷新APP的语言设置, 该函数可以在APP初始化时进行调用
     */
    public void refreshLanguage() {
        String language = loadLanguage();
        if (SP_LANG_AUTO.equals(language)) {
            String country = defaultLocale.getCountry();
            // Example: a captured device locale zh_TW gives "zh-TW", while a locale with no
            // country, such as plain "en", gives "en".
            language = country.isEmpty() ? defaultLanguage : defaultLanguage + "-" + country;
        }

        //系统语言
        Resources resources = mContext.getResources();
        Configuration sysConfig = resources.getConfiguration();
        //应用语言
        String curLanguage = sysConfig.locale.getLanguage();

        // Only the language part of the current locale is compared with the whole key. A key
        // carrying a country, such as "zh-TW", never equals "zh", so it is reapplied on every
        // call; "en" against "en" skips the update.
        if (!curLanguage.equals(language)) {
            //更新语言
            Configuration updatedConfig = getUpdatedLocaleConfig(language);
            //更新配置
            resources.updateConfiguration(updatedConfig, resources.getDisplayMetrics());
        }
    }

    /**
     * 重置单例
     */
    public void reset() {
        // Only clears the static reference; this object keeps working, but the next getInstance
        // builds a new instance.
        singleton = null;
    }

    public void saveLanguage(String language) {
        // commit writes synchronously and its boolean result is ignored. The new key does not
        // change the resources until refreshLanguage runs.
        PreferenceManager.getDefaultSharedPreferences(mContext)
                .edit().putString(SP_LANG_KEY, language).commit();
    }
}
