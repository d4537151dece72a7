package cn.norvavio.yun.meetingbase.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts meeting links, codes and ids on the clipboard; callers show their own toast. */
public final class CopyLinkTextHelper {

    private static CopyLinkTextHelper instance;

    private final Context context;

    private CopyLinkTextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CopyLinkTextHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CopyLinkTextHelper(context);
        }
        return instance;
    }

    /** Drops the held instance when the SDK shuts down. */
    public static synchronized void clear() {
        instance = null;
    }

    public void CopyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
