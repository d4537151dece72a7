/*
 * Loads an emoji package from app assets and turns emoji keys found in text into image spans.
 * loadEmojiPackage must run first: it clears all state, then reads an XML table that pairs each
 * key with an icon file name under emojiDir, keeping keys in file order. Bitmaps are decoded from
 * assets on first lookup and cached twice: once at full size, and once scaled to SMALL_ICON_SIZE
 * in height. The stringToExpression methods find keys by regex and resolve them through these
 * caches. One shared instance comes from getInstance.
 */
package com.cydelix.chat.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cydelix.chat.utils.StringEscapeUtil;
import com.cydelix.tangmeeting.AppResources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EmojiManager {
    /**
     * Height in pixels that small bitmaps, and so every span from getSpanByKey, are scaled to. The
     * width keeps the same ratio.
     */
    public static final int SMALL_ICON_SIZE = 60;
    /**
     * Bound in pixels on both sides of the bitmap built by createResizedImageSpan.
     */
    private static final int MAX_IMAGE_SIZE = 24;

    private EmojiManager() {
    }

    /**
     * Asset folder holding both the XML table and the icon files. It is set by loadEmojiPackage
     * and prefixed to every icon path.
     */
    private String emojiDir = "";

    /**
     * Maps each key to the icon file name read from the table.
     */
    private Map<String, String> mEmojiNameMap = new HashMap<>();
    /**
     * Caches of decoded full-size and scaled bitmaps by key. They fill on demand and are cleared
     * on each reload.
     */
    private Map<String, Bitmap> mEmojiBmpMap = new HashMap<>();
    private Map<String, Bitmap> mEmojiSmallBmpMap = new HashMap<>();

    /**
     * Keys in file order. Positions in this list are the emoji indexes used by getEmojiBitmapList
     * and getEmojiSpannableString.
     */
    private List<String> mEmojiList = new LinkedList<>();
    private int mMinKeyLength = 0;
    private int mMaxKeyLength = 0;

    /**
     * Only this map's keys carry data. They record the first character of every stored key, and
     * all values are null.
     */
    private Map<Character, String> mKeyPreMap = new HashMap<>();

    /**
     * Scales a drawable resource to fit a 24-pixel square while keeping its aspect ratio. For
     * example, 48x96 gives scales of 0.5 and 0.25; the smaller one, 0.25, yields a 12x24 bitmap.
     * Returns null if the resource does not decode.
     */
    private ImageSpan createResizedImageSpan(Context context, int resID) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resID);
        if (bm != null) {
            int bmwidth = bm.getWidth();
            int bmheight = bm.getHeight();
            float wp = (float) MAX_IMAGE_SIZE / bmwidth;
            float hp = (float) MAX_IMAGE_SIZE / bmheight;
            float divScale = Math.min(wp, hp);
            Bitmap scaledbm = Bitmap.createScaledBitmap(bm,
                    (int) (bmwidth * divScale), (int) (bmheight * divScale),
                    true);
            Drawable drawable = new BitmapDrawable(context.getResources(),
                    scaledbm);
            return new ImageSpan(drawable);
        } else {
            return null;
        }
    }

    /**
     * Returns the cached full-size bitmap, or decodes emojiDir/iconName from assets. A key with no
     * icon name, or a failed decode, yields null and nothing is cached, so the next call tries
     * again.
     */
    private Bitmap getBitmapByKey(Context context, String key) {
        if (mEmojiBmpMap.containsKey(key)) {
            return mEmojiBmpMap.get(key);
        } else {
            String emojiIconName = getIconName(key);
            if (emojiIconName == null) {
                return null;
            } else {
                String fileName = emojiDir.concat("/").concat(emojiIconName);
                Bitmap bmp = EmojiManager.getImageFromAssetFile(context,
                        fileName);
                if (bmp == null) {
                    return null;
                } else {
                    mEmojiBmpMap.put(key, bmp);
                    return bmp;
                }
            }
        }
    }

    /**
     * Builds on getBitmapByKey, so computing a small bitmap also caches the full-size one.
     */
    private Bitmap getSmallBitmapByKey(Context context, String key) {
        if (mEmojiSmallBmpMap.containsKey(key)) {
            return mEmojiSmallBmpMap.get(key);
        } else {
            Bitmap original = getBitmapByKey(context, key);
            if (original == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            int w = original.getWidth();
            int h = original.getHeight();
            // Both axes use the height ratio. For example, a 30x30 icon gets scale 2 and becomes
            // 60x60, and a 90x120 icon gets 0.5 and becomes 45x60.
            float scale = (float) SMALL_ICON_SIZE / h;
            matrix.postScale(scale, scale);
            Bitmap smallBitmap = Bitmap
                    .createBitmap(original, 0, 0, w, h, matrix, true);
            mEmojiSmallBmpMap.put(key, smallBitmap);
            return smallBitmap;
        }
    }

    /**
     * Wraps the small bitmap in an ImageSpan, or returns null when the key has no loadable image.
     */
    private ImageSpan getSpanByKey(Context context, String key) {
        Bitmap bmp = getSmallBitmapByKey(context, key);
        if (bmp == null) {
            return null;
        }
        return new ImageSpan(context, bmp);
    }

    /**
     * Works like getSpanByKey, except the registered-trademark key, which maps to a fixed app
     * drawable instead of a package image.
     */
    private ImageSpan getSpanByKey1(Context context, String key) {
        if (key.equals("®")) {
            ImageSpan span = new ImageSpan(context,
                    AppResources.drawable.gnet_emoji_register);
            return span;
        }
        return getSpanByKey(context, key);
    }

    /**
     * Stores a pair only when both key and value are non-empty. The returned boolean tells the
     * parser whether to reset its pending texts. Every stored key is appended to mEmojiList, so a
     * repeated key appears twice in the list while the map keeps its latest name.
     */
    private boolean saveKeyValue(String key, String value) {
        if ((key.length() > 0) && (value.length() > 0)) {
            mEmojiList.add(key);
            mEmojiNameMap.put(key, value);
            int len = key.length();
            // The first stored key sets the maximum length and the second sets the minimum,
            // whatever its length. Later keys only widen these bounds.
            if (mMaxKeyLength == 0) {
                mMaxKeyLength = len;
            } else if (mMinKeyLength == 0) {
                mMinKeyLength = len;
            } else if (len > mMaxKeyLength) {
                mMaxKeyLength = len;
            } else if (len < mMinKeyLength) {
                mMinKeyLength = len;
            }

            char firstChar = key.charAt(0);
            if (!mKeyPreMap.containsKey(firstChar)) {
                mKeyPreMap.put(firstChar, null);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns full-size bitmaps for indexes startIndex through startIndex+count-1, clipped to the
     * loaded count. For example, start 10 and count 5 with 12 emojis gives indexes 10 and 11. A
     * negative start ends the loop at once and returns an empty list. Icons that fail to load
     * appear as null entries.
     */
    public List<Bitmap> getEmojiBitmapList(Context context,
                                           int startIndex, int count) {
        List<Bitmap> emojiBitmaps = new LinkedList<>();
        int max = getEmojiCount();
        int i;
        for (i = startIndex; (i >= 0) && (i < (startIndex + count))
                && (i < max); i++) {
            emojiBitmaps.add(getBitmapByKey(context, mEmojiList.get(i)));
        }
        return emojiBitmaps;
    }

    public int getEmojiCount() {
        return mEmojiList.size();
    }

    /**
     * The span covers the key text itself, so the result still reads as the key when used as plain
     * text. An out-of-range index, or a key without an image, gives null.
     */
    public SpannableString getEmojiSpannableString(Context context,
                                                   int emojiIndex) {
        if ((emojiIndex >= 0) && (emojiIndex < getEmojiCount())) {
            String key = mEmojiList.get(emojiIndex);
            ImageSpan span = getSpanByKey(context, key);
            if (span == null) {
                return null;
            } else {
                SpannableString spannableString = new SpannableString(key);
                spannableString.setSpan(span, 0,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        } else {
            return null;
        }
    }

    public String getIconName(String key) {
        return mEmojiNameMap.get(key);
    }

    /**
     * Double-checked locking: the volatile field makes the unlocked first check see a fully built
     * instance. The lock stops two threads from each creating one.
     */
    public static EmojiManager getInstance() {
        if (mInstance == null) {
            synchronized (EmojiManager.class) {
                if (mInstance == null) {
                    mInstance = new EmojiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Opens and decodes a single asset. Any exception, including a missing file, is printed and
     * becomes null.
     */
    public static Bitmap getImageFromAssetFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return image;
    }

    private static volatile EmojiManager mInstance = null;

    /**
     * emojiDir: emoji文件夹位置
     * emojiFileName: emoji对应表[key-name]
     */
    public void loadEmojiPackage(String emojiDir, String emojiFileName,
                                 Context context) {
        // Resetting every cache, the index list and the length bounds keeps bitmaps and keys from
        // an earlier package out of the new one.
        this.emojiDir = emojiDir;

        mEmojiBmpMap.clear();
        mEmojiSmallBmpMap.clear();
        mEmojiNameMap.clear();
        mEmojiList.clear();
        mKeyPreMap.clear();
        mMinKeyLength = 0;
        mMaxKeyLength = 0;

        InputStream file = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            String fileName = emojiDir.concat("/").concat(emojiFileName);
            file = context.getAssets().open(fileName);
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            xpp.setInput(file, null);
            int eventType = xpp.getEventType();
            // Key and string elements may come in either order; each text is held until its
            // partner arrives. For example, a key element alone fails saveKeyValue because the
            // value is still empty, so it is kept. The next string element completes the pair,
            // which is then stored, and both texts are reset.
            String emojiKey = "";
            String emojiValue = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    if ("key".equalsIgnoreCase(xpp.getName())) {
                        emojiKey = xpp.nextText();
                        if (saveKeyValue(emojiKey, emojiValue)) {
                            emojiKey = "";
                            emojiValue = "";
                        }
                    } else if ("string".equalsIgnoreCase(xpp.getName())) {
                        emojiValue = xpp.nextText();
                        if (saveKeyValue(emojiKey, emojiValue)) {
                            emojiKey = "";
                            emojiValue = "";
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The stream is closed whether parsing finished or failed part way.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    public SpannableString stringToExpression(Context context,
                                              String text) {
        // Entities are unescaped before any matching, so span offsets refer to the unescaped text
        // that is returned.
        text = StringEscapeUtil.unescapeHtml(text);
        SpannableString spannableString = new SpannableString(
                text);
        // For example, in "hi /ab!" the match "/ab" starts at 3 and gets a span over 3 to 6, but
        // only if "/ab" is a loaded key. Matches without an image stay plain text.
        Pattern pattern = Pattern.compile("/[a-z][a-z]");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            ImageSpan span = getSpanByKey(context, key);
            if (span != null) {
                spannableString.setSpan(span, start, start + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Uses the same matching and span placement as stringToExpression, but without HTML
     * unescaping.
     */
    public SpannableString stringToExpression1(Context context,
                                               String text) {
        SpannableString spannableString = new SpannableString(
                text);
        // Matches square brackets around one or more word characters or CJK ideographs, such as
        // "[smile]", brackets included in the key.
        Pattern pattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            int start = matcher.start();
            ImageSpan span = getSpanByKey(context, key);
            if (span != null) {
                spannableString.setSpan(span, start, start + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
