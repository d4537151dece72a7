/*
 * Supplies the device and locale facts the SDK reports about the host: a persisted device id, a
 * display name, fixed platform strings, a language tag and a phone/tablet flag. Device.getDeviceId
 * reads SharedPrefsUtils first and only generates and stores an id when none is saved, which keeps
 * the id stable across calls and restarts. isPad reads resources through SdkAgent.getContext(), so
 * a context must be available there before it is called.
 */
package cn.norvavio.yun.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.utils.SharedPrefsUtils;
import cn.norvavio.yun.sdk.utils.StringUtil;
import cn.norvavio.yun.sdk.utils.WebViewUtil;

import java.util.Locale;

public class SdkUtil {

    private static final String TAG = "SdkUtil";


    public static class Device {
        private static final String KEY_DEVICE_ID = "key_device_id";

        /**
         * 获取平台标识。
         *
         * @return not null
         */
        public static String getAppPlatformUId() {
            return "android-yunstation";
        }

        /**
         * 获取设备id，不为null。
         */
        public synchronized static String getDeviceId() {
            Log.d(TAG, "getDeviceId");
            // The method is synchronized so the read, check and write happen as one step; two
            // concurrent first calls cannot each generate and store a different id. An empty
            // stored value counts as absent.
            String deviceId = SharedPrefsUtils.getStringPreference(KEY_DEVICE_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = doDeviceIDForCheck();
            SharedPrefsUtils.setStringPreference(KEY_DEVICE_ID, deviceId);
            return deviceId;
        }

        private static String doDeviceIDForCheck() {
            Log.e(TAG, "doDeviceIDForCheck request android id");
            String deviceID = null;

            // fall back to a random id
            if (TextUtils.isEmpty(deviceID)) {
                // The id is the letters "aaa" followed by StringUtil.createRandomKey(29). Once
                // getDeviceId stores it, it is reused, so a new one appears only if the stored
                // preference is cleared.
                deviceID = "aaa" + StringUtil.createRandomKey(29);
            }
            return deviceID;
        }

        /**
         * 获取设备名字，不为null。
         */
        public static String getDeviceName() {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The case-insensitive prefix test avoids repeating the maker. With manufacturer
            // "Acme", model "acme X1" returns "acme X1", while model "X1" returns "Acme X1".
            if (model.toLowerCase(Locale.getDefault()).startsWith(
                    manufacturer.toLowerCase(Locale.getDefault()))) {
                return model;
            }
            return manufacturer + " " + model;
        }

        /**
         * 获取设备类型，全小写，不为null。
         */
        public static String getDeviceType() {
            return "android";
        }

        public static String getPlatform() {
            return "Android-" + android.os.Build.VERSION.RELEASE;
        }

        public static String getUserAgent() {
            return WebViewUtil.getWPSUACookie();
        }

        /**
         * 是否是平板, true:平板 false:手机
         */
        public static boolean isPad() {
            // The resource flag reports phone, so it is negated. A null context from
            // SdkAgent.getContext() throws here instead of giving a default.
            return !getContext().getResources().getBoolean(R.bool.wpsyunsdk_isPhone);
        }

        public static String getPlatformLanguage() {
            Locale l = Locale.getDefault();
            return getAcceptLanguage(l);
        }

        private static String getAcceptLanguage(Locale locale) {
            String lang = convertObsoleteLanguageCodeToNew(locale.getLanguage());
            if (lang == null) {
                return null;
            }
            // Builds a language-country tag: Locale("iw", "IL") becomes "he-IL", and a locale with
            // no country yields only the language, e.g. "he".
            StringBuilder sb = new StringBuilder(lang);
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                sb.append('-').append(country);
            }

            return sb.toString();
        }


        // Maps obsolete ISO 639 language codes to their current ones.
        private static String convertObsoleteLanguageCodeToNew(String langCode) {
            if (langCode == null) {
                return null;
            }
            if ("iw".equals(langCode)) {
                // Hebrew
                return "he";
            } else if ("in".equals(langCode)) {
                // Indonesian
                return "id";
            } else if ("ji".equals(langCode)) {
                // Yiddish
                return "yi";
            }

            // Every other code, including an empty string, is returned unchanged.
            return langCode;
        }


        private static Context getContext() {
            return SdkAgent.getContext();
        }

    }
}
