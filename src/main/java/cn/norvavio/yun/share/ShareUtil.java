/*
 * Turns a JSON share request into either an immediate share or a list of ShareItem2 entries for
 * ShareDialog. Both public entry points parse the JSON with Gson and return an empty list when
 * required fields are empty. Otherwise they build a WeChat and a QQ item and let dispatchShare
 * send at once when the request's type names a channel. If it names none, the list holds WeChat,
 * QQ and more, in that order. The share methods turn an item into a WeChat request, a QQ SDK call
 * or an Android intent, using the SDK clients held in YunHelper.SdkClients.
 */
package cn.norvavio.yun.share;

import app.util.BitmapUtils;
import app.util.GsonUtils2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ShareCompat;

import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分享工具类
 */
public class ShareUtil {
    /**
     * 分享方式对应的type
     */
    private enum ShareType{
        /**
         * Each constant's string is compared with the request's type field in dispatchShare, and
         * only an exact match selects that channel.
         */
        WECHAT("wechat"),
        QQ("qq"),
        TIMELINE("timeline"),
        MORE("more");
        private String type;

        ShareType(String t){
            this.type = t;
        }
        public String getType(){
            return this.type;
        }
    }

    /**
     * Filled by Gson from the JSON given to getShareItems. The serialized names are the JSON keys
     * it reads.
     */
    private static class ShareInfo {
        @SerializedName("url")
        @Expose
        String url;//外链
        @SerializedName("text")
        @Expose
        String text;//标题
        @SerializedName("description")
        @Expose
        String description;//描述
        @SerializedName("urltext")
        @Expose
        String urlText;//内容
        @SerializedName("leid")
        @Expose
        String leid;//leid
        @SerializedName("fname")
        @Expose
        String fname;//文件名
        @SerializedName("sharer")
        @Expose
        String sharer;//分享者名

        @SerializedName("type")
        @Expose
        String type; //默认传空就行
    }

    private static class MiniShareInfo {
        @SerializedName("link")
        @Expose
        String link;//外链
        @SerializedName("text")
        @Expose
        String text;//标题
        @SerializedName("description")
        @Expose
        String description;//描述
        /**
         * This class reads the key urlText, while ShareInfo reads urltext, so the two entry points
         * expect different spellings.
         */
        @SerializedName("urlText")
        @Expose
        String urlText;//内容
        @SerializedName("type")
        @Expose
        String type;//默认传空就行
        @SerializedName("sendType")
        @Expose
        String sendType;//微信类型，card=> 网页卡片；wxmini=> 微信小程序
        @SerializedName("wxminiAppID")
        @Expose
        String wxminiAppId;//微信小程序appID（可为空）
        @SerializedName("wxminiImage")
        @Expose
        String wxminiImage;//小程序封面
        @SerializedName("wxminiPath")
        @Expose
        String wxminiPath;//微信小程序采用带参数的跳转地址
        @SerializedName("thumbImage")
        @Expose
        String thumbImage;//封面（base64字符串）
        @SerializedName("thumbUrl")// （QQ专属）
        @Expose
        String thumbUrl;// （QQ专属）
        @SerializedName("wxminiProgramType")// （微信小程序专属）
        @Expose
        String wxminiProgramType;// （微信小程序专属，不传或为空时表示小程序为正式版小程序, trial=  体验版小程序, develop=  开发版小程序）
    }

    /**
     * 获取可以分享的列表，可能为空
     */
    public static List<ShareItem2> getShareItems(String json, Activity context) {
        List<ShareItem2> items = new ArrayList<>();
        ShareInfo shareInfo = GsonUtils2.fromJson(json, ShareInfo.class);
        // All six of these fields must be non-empty, while sharer and type are optional. A null
        // parse result also yields the empty list.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.url) || TextUtils.isEmpty(shareInfo.text)
                || TextUtils.isEmpty(shareInfo.description) || TextUtils.isEmpty(shareInfo.urlText)
                || TextUtils.isEmpty(shareInfo.leid) || TextUtils.isEmpty(shareInfo.fname)) {
            return items;
        }
        ShareItem2 wechatItem = createWechatItem(shareInfo);
        ShareItem2 qqItem = createQqItem(shareInfo);
        // A recognized type starts the share and returns an empty list. An empty result therefore
        // means either rejected input or a share already started.
        if (dispatchShare(shareInfo.type, shareInfo.urlText, wechatItem, qqItem, context)) {
            return items;
        }
        addShareItems(items, wechatItem, qqItem, shareInfo.urlText, context);
        return items;
    }

    /**
     * 小程序和H5分享
     *
     * @param json    参照 MiniShareInfo
     * @param context activity
     */
    public static List<ShareItem2> getMiniShareItems(String json, Activity context) {
        List<ShareItem2> items = new ArrayList<>();
        MiniShareInfo shareInfo = GsonUtils2.fromJson(json, MiniShareInfo.class);
        // Five fields are required here. sendType must be present, but its value is checked
        // further only for wxmini.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.link) || TextUtils.isEmpty(shareInfo.text)
                || TextUtils.isEmpty(shareInfo.description) || TextUtils.isEmpty(shareInfo.urlText)
                || TextUtils.isEmpty(shareInfo.sendType)) {
            return items;
        }
        // For wxmini, the path and at least one of the two images are required.
        // createWechatMiniItem sets no icon resource, so shareToWechat then needs a base64 cover
        // to send anything.
        if (("wxmini").equals(shareInfo.sendType)) {
            //小程序需要封面和跳转路径
            if ((TextUtils.isEmpty(shareInfo.wxminiImage) && TextUtils.isEmpty(shareInfo.thumbImage))
                    || TextUtils.isEmpty(shareInfo.wxminiPath)) {
                return items;
            }
        }
        ShareItem2 wechatItem = createWechatMiniItem(shareInfo);
        ShareItem2 qqItem = createQqMiniItem(shareInfo);
        if (dispatchShare(shareInfo.type, shareInfo.urlText, wechatItem, qqItem, context)) {
            return items;
        }
        addShareItems(items, wechatItem, qqItem, shareInfo.urlText, context);
        return items;
    }

    /**
     * Returns true only when element is one of the four ShareType strings, after starting that
     * share. An empty or unknown value returns false, and the caller builds the item list instead.
     * Timeline and more share only urlText as plain text.
     */
    private static boolean dispatchShare(String element, String urlText, ShareItem2 wechatItem, ShareItem2 qqItem, Activity context) {
        if (!TextUtils.isEmpty(element)) {
            if (ShareType.WECHAT.getType().equals(element)) {
                shareToWechat(wechatItem, context);
                return true;//发送到微信分享
            } else if (ShareType.TIMELINE.getType().equals(element)) {
                shareToWechatTimeline(urlText);
                return true;//发送到微信朋友圈
            } else if (ShareType.QQ.getType().equals(element)) {
                shareToQQ(qqItem, context);
                return true;//发送到qq
            } else if (ShareType.MORE.getType().equals(element)) {
                shareByChooser(urlText, context);
                return true;//弹出分享框
            }
        }
        return false;
    }

    private static void addShareItems(List<ShareItem2> items, ShareItem2 wechatItem, ShareItem2 qqItem, String urlText, Context context) {
        // The add order sets the cell order in ShareDialog: WeChat, QQ, then more.
        items.add(wechatItem);

        items.add(qqItem);

        items.add(createMoreItem(urlText));
    }

    /**
     * Prefixes the current time in milliseconds with type. For example, "text" at 12345 ms gives
     * "text12345", and a null type gives just the digits.
     */
    private static String makeTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    private static ShareItem2 createMoreItem(String urlText) {
        ShareItem2 item = new ShareItem2();
        item.titleRes = R.string.public_more;
        item.iconRes = R.drawable.share_more;
        item.urlText = urlText;
        return item;
    }

    /**
     * Copies the page fields that QQ needs. No thumbnail is set on this path, so shareToQQ sends
     * no image URL.
     */
    public static ShareItem2 createQqItem(ShareInfo shareInfo) {
        ShareItem2 item = new ShareItem2();
        item.titleRes = R.string.public_qq;
        item.iconRes = R.drawable.share_qq;
        item.urlText = shareInfo.urlText;
        item.url = shareInfo.url;
        item.title = shareInfo.text;
        item.description = shareInfo.description;
        return item;
    }

    /**
     * Unlike createQqItem, this copies both thumbnail fields, though shareToQQ reads only
     * thumbUrl.
     */
    public static ShareItem2 createQqMiniItem(MiniShareInfo shareInfo) {
        ShareItem2 item = new ShareItem2();
        item.titleRes = R.string.public_qq;
        item.iconRes = R.drawable.share_qq;
        item.urlText = shareInfo.urlText;
        item.url = shareInfo.link;
        item.title = shareInfo.text;
        item.description = shareInfo.description;
        item.thumbImage = shareInfo.thumbImage;
        item.thumbUrl = shareInfo.thumbUrl;
        return item;
    }

    private static ShareItem2 createWechatItem(ShareInfo shareInfo) {
        ShareItem2 item = new ShareItem2();
        item.titleRes = R.string.public_wechat;
        item.iconRes = R.drawable.share_wechat;

        // No type is set, so shareToWechat treats this item as a mini-program share using
        // miniTitle, path and the icon chosen from the file name.
        item.url = shareInfo.url;
        item.urlText = shareInfo.urlText;
        item.miniTitle = shareInfo.text;
        item.miniIconRes = getMiniIconRes(shareInfo.fname);
        // Only fname and sharer are URL-encoded. For example, leid "abc" and fname "a b.pdf" give
        // "/pages/shareEditRedirect/shareEditRedirect?leid=abc&fname=a+b.pdf&app=wpsdoc_android".
        item.path = String.format("%s?leid=%s&fname=%s&app=%s", "/pages/shareEditRedirect/shareEditRedirect", shareInfo.leid, urlEncode(shareInfo.fname), "wpsdoc_android");
        if (!TextUtils.isEmpty(shareInfo.sharer))
            item.path = String.format("%s&sharer=%s", item.path, urlEncode(shareInfo.sharer));
        return item;
    }

    private static ShareItem2 createWechatMiniItem(MiniShareInfo shareInfo) {
        ShareItem2 item = new ShareItem2();
        item.titleRes = R.string.public_wechat;
        item.iconRes = R.drawable.share_wechat;
        item.urlText = shareInfo.urlText;
        item.url = shareInfo.link;
        item.description = shareInfo.description;
        item.title = shareInfo.text;
        item.type = shareInfo.sendType;//微信类型，card=》 网页卡片 wxmini=》 微信小程序
        item.thumbImage = shareInfo.thumbImage;

        // Mini-program fields are filled only for wxmini. For card items, shareToWechat uses url,
        // title, description and thumbImage instead.
        if (("wxmini").equals(item.type)) {
            item.appId = shareInfo.wxminiAppId;
            item.path = shareInfo.wxminiPath;
            item.miniTitle = shareInfo.text;
            // The cover prefers thumbImage over wxminiImage when both are given.
            item.miniThumbImage = TextUtils.isEmpty(shareInfo.thumbImage) ? shareInfo.wxminiImage : shareInfo.thumbImage;
            item.miniProgramType = shareInfo.wxminiProgramType;
        }
        return item;
    }

    /**
     * Returns the input unchanged when it is null or empty, or when UTF-8 encoding throws.
     */
    private static String urlEncode(String param) {
        String encodeParam = param;
        if (!TextUtils.isEmpty(param)) {
            try {
                encodeParam = URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

        }
        return encodeParam;
    }

    /**
     * Tests run in order and the first match wins. The .zip and .csv suffixes and the exact name
     * icon_invite are checked before the YunHelper file-type tests. An empty or unmatched name
     * gets the unknown icon.
     */
    private static int getMiniIconRes(String fname) {
        if (TextUtils.isEmpty(fname)) {
            return R.drawable.share_mini_unknown;
        } else if (fname.endsWith(".zip")) {
            return R.drawable.share_mini_zip;
        } else if (fname.endsWith(".csv")) {
            return R.drawable.share_mini_csv;
        } else if (fname.equals("icon_invite")) {
            return R.drawable.share_mini_invite;
        } else if (YunHelper.FileTypes.isPdf(fname)) {
            return R.drawable.share_mini_pdf;
        } else if (YunHelper.FileTypes.isSlide(fname)) {
            return R.drawable.share_mini_ppt;
        } else if (YunHelper.FileTypes.isText(fname)) {
            return R.drawable.share_mini_text;
        } else if (YunHelper.FileTypes.isEditable(fname)) {
            return R.drawable.share_mini_doc;
        } else if (YunHelper.FileTypes.isSheet(fname)) {
            return R.drawable.share_mini_xls;
        } else if (YunHelper.FileTypes.isImage(fname)) {
            return R.drawable.share_mini_img;
        } else {
            return R.drawable.share_mini_unknown;
        }
    }

    /**
     * Opens the system chooser with urlText as plain text, titled with the share string resource.
     */
    public static void shareByChooser(String urlText, Activity context) {
        ShareCompat.IntentBuilder.from(context).setType("text/plain")
                .setChooserTitle(R.string.public_share).setText(urlText).startChooser();
    }

    /**
     * Targets one activity by the package and class names on the item, so no chooser appears.
     * startActivity throws ActivityNotFoundException if no such activity exists.
     */
    public static void shareToSystem(final ShareItem2 item, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName cn = new ComponentName(item.packageName, item.className);
        intent.setComponent(cn);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, item.urlText);
        context.startActivity(intent);
    }

    public static void shareToQQ(final ShareItem2 item, Activity activity) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, item.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, item.description);
        // A null URL is sent as an empty string, and any other URL is trimmed of surrounding
        // whitespace.
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, item.url == null ? "" : item.url.trim());
        // An image URL is added only when thumbUrl is set. The base64 thumbImage is not used for
        // QQ.
        if (!TextUtils.isEmpty(item.thumbUrl))
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, item.thumbUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        // The listener only logs the outcome, and nothing is reported back to the caller.
        YunHelper.SdkClients.tencentApi.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.i("tencent.shareToQQ", "onComplete");
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.e("tencent.shareToQQ", "onError:" + uiError.errorCode + "," + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Log.e("tencent.shareToQQ", "onCancel");
            }

            @Override
            public void onWarning(int i) {
                Log.e("tencent.shareToQQ", "onWarning");
            }
        });
    }

    public static void shareToWechatTimeline(String urlText) {
        // The timeline post is plain text, with urlText used as both the text object and the
        // message description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = urlText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = urlText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        YunHelper.SdkClients.wxApi.sendReq(req);
    }

    public static void shareToWechat(ShareItem2 item, Context context) {
        // Only type card sends a web page card. Every other value, including the null left by
        // createWechatItem, takes the mini-program branch.
        if ("card".equals(item.type)) {
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = item.url;
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = item.title;
            msg.description = item.description;
            // Without a base64 thumbImage, the launcher icon is encoded as PNG and used as the
            // thumbnail.
            if (TextUtils.isEmpty(item.thumbImage))
                msg.thumbData = BitmapUtils.bitmapToPngBytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), true);
            else
                msg.thumbData = Base64.decode(item.thumbImage, Base64.NO_WRAP);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = makeTransactionId("webpage");
            req.message = msg;
            // WXSceneSession sends to a chat rather than to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            YunHelper.SdkClients.wxApi.sendReq(req);
        } else {
            // Nothing is sent unless there is a path, a title, and either an icon resource or a
            // base64 cover.
            if (!TextUtils.isEmpty(item.path) && !TextUtils.isEmpty(item.miniTitle) && (item.miniIconRes != 0 || !TextUtils.isEmpty(item.miniThumbImage))) {
                WXMiniProgramObject object = new WXMiniProgramObject();
                // urlText serves as the web page link in the mini-program object.
                object.webpageUrl = item.urlText;
                // The type stays 0 for an empty, release or any other unlisted value. develop maps
                // to the test build and trial to the preview build.
                int type = 0;
                if (!TextUtils.isEmpty(item.miniProgramType) && !item.miniProgramType.equals("release")) {
                    if (item.miniProgramType.equals("develop")) {
                        type = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                    } else if (item.miniProgramType.equals("trial")) {
                        type = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                    }
                }
                object.miniprogramType = type;
                object.withShareTicket = true;
                // An empty appId falls back to the configured mini-program user name.
                object.userName = TextUtils.isEmpty(item.appId) ? AppConfig.miniProgramUserName : item.appId;
                object.path = item.path;
                WXMediaMessage msg = new WXMediaMessage(object);
                msg.title = item.miniTitle;
                msg.description = item.miniTitle;
                // A base64 cover takes precedence. Otherwise the file-type icon from
                // getMiniIconRes is encoded as PNG.
                if (TextUtils.isEmpty(item.miniThumbImage))
                    msg.thumbData = BitmapUtils.bitmapToPngBytes(BitmapFactory.decodeResource(context.getResources(), item.miniIconRes), true);
                else
                    msg.thumbData = Base64.decode(item.miniThumbImage, Base64.NO_WRAP);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeTransactionId("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                YunHelper.SdkClients.wxApi.sendReq(req);
            }
        }
    }
}
