/*
 * Turns a message type code and its JSON body into a typed content object for the KIMMessage
 * entity constructor. Empty input and a JSON empty string are rejected up front with a warning.
 * Each known code maps to one content class parsed with KIMJsonUtil. A failed parse logs the raw
 * content and yields null, except for text, which falls back to an empty KIMText. Unknown codes
 * return null without logging.
 */
package com.velberia.kim.core.model;

import android.text.TextUtils;

import com.velberia.kim.core.utils.KIMJsonUtil;
import com.norvavio.woa.lib.wlog.WLog;

public class KIMMessageContentFactory {
    private static final String TAG = "KIMMessageContentFactory";

    /**
     * Codes map as 0 text, 1 file, 2 image, 3 voice, 4 merge forward, 5 video, 6 picture text, 7
     * customize, 8 card and 9 app customize; callers must accept a null result.
     */
    public static KIMMessageContent createContent(int type, String content) {
        // The second check treats a column holding only a JSON-encoded empty string the same as a
        // missing body.
        if (TextUtils.isEmpty(content) || "\"\"".equals(content)) {
            WLog.warn(TAG, "content is empty");
            return null;
        }
        if (type == 0) {
            KIMText text = KIMJsonUtil.fromJson(content, KIMText.class);
            if (text == null) {
                WLog.warn(TAG, "TYPE_COMMON content:" + content);
                // Text is the only type with a non-null fallback, so an unparseable text message
                // still becomes content with an empty string.
                text = new KIMText("");
            }
            return text;
        } else if (type == 2) {
            KIMImage image = KIMJsonUtil.fromJson(content, KIMImage.class);
            if (image == null) {
                WLog.warn(TAG, "TYPE_IMG content:" + content);
                return null;
            }
            return image;
        } else if (type == 1) {
            KIMFile file = KIMJsonUtil.fromJson(content, KIMFile.class);
            if (file == null) {
                WLog.warn(TAG, "TYPE_FILE content:" + content);
                return null;
            }
            return file;
        } else if (type == 5) {
            KIMVideo video = KIMJsonUtil.fromJson(content, KIMVideo.class);
            if (video == null) {
                WLog.warn(TAG, "TYPE_VIDEO content:" + content);
                return null;
            }
            return video;
        } else if (type == 3) {
            KIMVoice voice = KIMJsonUtil.fromJson(content, KIMVoice.class);
            if (voice == null) {
                WLog.warn(TAG, "TYPE_VOICE content:" + content);
                return null;
            }
            return voice;
        } else if (type == 6) {
            KIMPicText picText = KIMJsonUtil.fromJson(content, KIMPicText.class);
            if (picText == null) {
                WLog.warn(TAG, "TYPE_IMG_TEXT content:" + content);
                return null;
            }
            return picText;
        } else if (type == 4) {
            KIMMergeForward mergeForward = KIMJsonUtil.fromJson(content, KIMMergeForward.class);
            if (mergeForward == null) {
                WLog.warn(TAG, "TYPE_MERGE_FORWARD content:" + content);
                return null;
            }
            return mergeForward;
        } else if (type == 7) { // 自定义扩展
            KIMCustomize customize = KIMJsonUtil.fromJson(content, KIMCustomize.class);
            if (customize == null) {
                WLog.warn(TAG, "TYPE_CUSTOMIZE content:" + content);
                return null;
            }
            return customize;
        } else if (type == 8) {
            KIMCard card = KIMJsonUtil.fromJson(content, KIMCard.class);
            if (card == null) {
                WLog.warn(TAG, "TYPE_CARD content:" + content);
                return null;
            }
            return card;
        } else if (type == 9) {
            KIMAppCustomize customize = KIMJsonUtil.fromJson(content, KIMAppCustomize.class);
            if (customize == null) {
                WLog.warn(TAG, "TYPE_APP_CUSTOMIZE content:" + content);
                return null;
            }
            return customize;
        } else {
            return null;
        }
    }

}
