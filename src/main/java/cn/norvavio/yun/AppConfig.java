/*
 * Loads server and key settings from the app's manifest meta-data when the class is first loaded,
 * runs three of them through AESDecodeTool, and keeps them in static fields. UrlTypeResolver maps
 * a URL to a numeric document category.
 */
package cn.norvavio.yun;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.norvavio.yun.sdk.utils.AESDecodeTool;

public class AppConfig {


    /**
     * 网址配置
     */
    static {

        // Needs YunApp.onCreate to have stored the instance before this class loads. If the
        // package lookup fails, every field stays null.
        YunApp app = YunApp.getInstance();
        try {
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            docsServer = ai.metaData.getString("DOCS_SERVER").trim();
            homepageUrl = "https://meeting.service.example/meeting/view/homepage";
            // Built from docsServer, so it must come after docsServer is assigned.
            meetingBaseUrl = AppConfig.docsServer + "/office/meeting/";

            dwAppKey = ai.metaData.getString("DW_APP_KEY").trim();
            miniProgramUserName = ai.metaData.getString("MINI_PROGRAM_USER_NAME").trim();
            agoraAppId = ai.metaData.getString("AGORA_APP_ID").trim();
            // Runs after the three fields are read, because it replaces each one with its decoded
            // form.
            decodeSecrets();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String docsServer;

    public static String homepageUrl;

    public static String meetingBaseUrl;

    public static String dwAppKey;
    //小程序
    public static String miniProgramUserName;

    //声网 appId
    public static String agoraAppId;
    /**
     * 解密密钥
     */
    public static void decodeSecrets() {
        dwAppKey = AESDecodeTool.decodeValue(dwAppKey);
        miniProgramUserName = AESDecodeTool.decodeValue(miniProgramUserName);
        agoraAppId = AESDecodeTool.decodeValue(agoraAppId);
    }

    /**
     * Url 分类
     */
    public static class UrlTypeResolver {

        /**
         * The checks run in order and the first match wins: a URL that is both editable and a
         * sheet gets 1. Empty or unmatched URLs give 0.
         */
        public static int classify(String url) {
            if (TextUtils.isEmpty(url)) {
                return 0;
            }
            if (YunHelper.FileTypes.isEditable(url)) {
                return 1;
            }
            if (YunHelper.FileTypes.isSheet(url)) {
                return 2;
            }
            if (YunHelper.FileTypes.isSlide(url)) {
                return 3;
            }
            if (YunHelper.FileTypes.isPdf(url)) {
                return 4;
            }
            return 0;
        }
    }
}
