/*
 * Input filter that rejects the whole inserted text when StringUtil.isEmoji flags it: returning ""
 * drops the insertion, and null keeps it unchanged.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.text.InputFilter;
import android.text.Spanned;

import cn.norvavio.yun.meetingbase.util.StringUtil;

public final class EmojiFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The entire source is checked, not only the start-to-end range.
        String text = source.toString();
        boolean isEmoji = StringUtil.isEmoji(text);
        if (isEmoji) {
            return "";
        }
        return null;
    }
}
