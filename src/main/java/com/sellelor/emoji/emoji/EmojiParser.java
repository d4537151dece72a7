/*
 * Maps emoji code point sequences to drawable resource ids and marks matching text in a Spannable
 * with EmojiIconSpan image spans. A static table is filled once during class initialization
 * through initEmoji, keyed by lowercase hex strings, and every lookup builds its key with
 * getCodePointString so the formats agree. decodeEmoji first removes old emoji spans in the chosen
 * range. It then walks the text one code point at a time, trying a one-point key, then a two-point
 * key, then a three-point key, and attaches a span over the first key that resolves to a resource.
 */
package com.sellelor.emoji.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.sellelor.emoji.EmojiResources;
import com.sellelor.emoji.view.EmojiIconSpan;

import java.util.HashMap;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public class EmojiParser {

    /**
     * Keys are code point strings such as 1f604 or 0031_fe0f_20e3. The map is written only by the
     * static initializer below, and the shown code afterwards only reads it.
     */
    private static final HashMap<String, Emoji> emojiMap = new HashMap<String, Emoji>();

    static {
        // Each call registers one drawable under every code point sequence in its outer array. A
        // single-element array such as {0x1f604} yields exactly one key, 1f604.
        initEmoji(new int[][]{{0x1f604}}, EmojiResources.drawable.emoji_1f604);
        initEmoji(new int[][]{{0x1f60a}}, EmojiResources.drawable.emoji_1f60a);
        initEmoji(new int[][]{{0x1f603}}, EmojiResources.drawable.emoji_1f603);
        initEmoji(new int[][]{{0x1f60d}}, EmojiResources.drawable.emoji_1f60d);
        initEmoji(new int[][]{{0x263a}}, EmojiResources.drawable.emoji_263a);
        initEmoji(new int[][]{{0x1f61a}}, EmojiResources.drawable.emoji_1f61a);
        initEmoji(new int[][]{{0x1f633}}, EmojiResources.drawable.emoji_1f633);
        initEmoji(new int[][]{{0x1f632}}, EmojiResources.drawable.emoji_1f632);
        initEmoji(new int[][]{{0x1f613}}, EmojiResources.drawable.emoji_1f613);
        initEmoji(new int[][]{{0x1f601}}, EmojiResources.drawable.emoji_1f601);
        initEmoji(new int[][]{{0x1f61c}}, EmojiResources.drawable.emoji_1f61c);
        initEmoji(new int[][]{{0x1f60c}}, EmojiResources.drawable.emoji_1f60c);
        initEmoji(new int[][]{{0x1f62a}}, EmojiResources.drawable.emoji_1f62a);
        initEmoji(new int[][]{{0x1f609}}, EmojiResources.drawable.emoji_1f609);
        initEmoji(new int[][]{{0x1f60f}}, EmojiResources.drawable.emoji_1f60f);
        initEmoji(new int[][]{{0x1f61e}}, EmojiResources.drawable.emoji_1f61e);
        initEmoji(new int[][]{{0x1f614}}, EmojiResources.drawable.emoji_1f614);
        initEmoji(new int[][]{{0x1f622}}, EmojiResources.drawable.emoji_1f622);
        initEmoji(new int[][]{{0x1f602}}, EmojiResources.drawable.emoji_1f602);
        initEmoji(new int[][]{{0x1f62d}}, EmojiResources.drawable.emoji_1f62d);
        initEmoji(new int[][]{{0x1f631}}, EmojiResources.drawable.emoji_1f631);
        initEmoji(new int[][]{{0x1f621}}, EmojiResources.drawable.emoji_1f621);
        initEmoji(new int[][]{{0x1f616}}, EmojiResources.drawable.emoji_1f616);
        initEmoji(new int[][]{{0x1f637}}, EmojiResources.drawable.emoji_1f637);
        initEmoji(new int[][]{{0x1f612}}, EmojiResources.drawable.emoji_1f612);
        initEmoji(new int[][]{{0x1f61d}}, EmojiResources.drawable.emoji_1f61d);
        initEmoji(new int[][]{{0x1f618}}, EmojiResources.drawable.emoji_1f618);
        initEmoji(new int[][]{{0x1f628}}, EmojiResources.drawable.emoji_1f628);
        initEmoji(new int[][]{{0x1f47f}}, EmojiResources.drawable.emoji_1f47f);
        initEmoji(new int[][]{{0x1f625}}, EmojiResources.drawable.emoji_1f625);
        initEmoji(new int[][]{{0x1f630}}, EmojiResources.drawable.emoji_1f630);
        initEmoji(new int[][]{{0x1f623}}, EmojiResources.drawable.emoji_1f623);
        initEmoji(new int[][]{{0x1f620}}, EmojiResources.drawable.emoji_1f620);
        initEmoji(new int[][]{{0x1f64f}}, EmojiResources.drawable.emoji_1f64f);
        initEmoji(new int[][]{{0x1f44d}}, EmojiResources.drawable.emoji_1f44d);
        initEmoji(new int[][]{{0x1f44e}}, EmojiResources.drawable.emoji_1f44e);
        initEmoji(new int[][]{{0x1f44c}}, EmojiResources.drawable.emoji_1f44c);
        initEmoji(new int[][]{{0x270a}}, EmojiResources.drawable.emoji_270a);
        initEmoji(new int[][]{{0x1f4aa}}, EmojiResources.drawable.emoji_1f4aa);
        initEmoji(new int[][]{{0x270c}}, EmojiResources.drawable.emoji_270c);
        initEmoji(new int[][]{{0x1f44f}}, EmojiResources.drawable.emoji_1f44f);
        initEmoji(new int[][]{{0x1f64c}}, EmojiResources.drawable.emoji_1f64c);
        initEmoji(new int[][]{{0x261d}}, EmojiResources.drawable.emoji_261d);
        initEmoji(new int[][]{{0x1f446}}, EmojiResources.drawable.emoji_1f446);
        initEmoji(new int[][]{{0x1f449}}, EmojiResources.drawable.emoji_1f449);
        initEmoji(new int[][]{{0x1f447}}, EmojiResources.drawable.emoji_1f447);
        initEmoji(new int[][]{{0x1f448}}, EmojiResources.drawable.emoji_1f448);
        initEmoji(new int[][]{{0x1f440}}, EmojiResources.drawable.emoji_1f440);
        initEmoji(new int[][]{{0x1f444}}, EmojiResources.drawable.emoji_1f444);
        initEmoji(new int[][]{{0x2764}}, EmojiResources.drawable.emoji_2764);
        initEmoji(new int[][]{{0x1f494}}, EmojiResources.drawable.emoji_1f494);
        initEmoji(new int[][]{{0x26a1}}, EmojiResources.drawable.emoji_26a1);
        initEmoji(new int[][]{{0x1f319}}, EmojiResources.drawable.emoji_1f319);
        initEmoji(new int[][]{{0x2728}}, EmojiResources.drawable.emoji_2728);
        initEmoji(new int[][]{{0x2600}}, EmojiResources.drawable.emoji_2600);
        initEmoji(new int[][]{{0x1f31f}}, EmojiResources.drawable.emoji_1f31f);
        initEmoji(new int[][]{{0x2601}}, EmojiResources.drawable.emoji_2601);
        initEmoji(new int[][]{{0x1f4a6}}, EmojiResources.drawable.emoji_1f4a6);
        initEmoji(new int[][]{{0x1f4a8}}, EmojiResources.drawable.emoji_1f4a8);
        initEmoji(new int[][]{{0x1f31f}}, EmojiResources.drawable.emoji_1f31f);
        initEmoji(new int[][]{{0x26c4}}, EmojiResources.drawable.emoji_26c4);
        initEmoji(new int[][]{{0x1f343}}, EmojiResources.drawable.emoji_1f343);
        initEmoji(new int[][]{{0x1f342}}, EmojiResources.drawable.emoji_1f342);
        initEmoji(new int[][]{{0x1f33b}}, EmojiResources.drawable.emoji_1f33b);
        initEmoji(new int[][]{{0x1f33a}}, EmojiResources.drawable.emoji_1f33a);
        initEmoji(new int[][]{{0x1f380}}, EmojiResources.drawable.emoji_1f380);
        initEmoji(new int[][]{{0x1f381}}, EmojiResources.drawable.emoji_1f381);
        initEmoji(new int[][]{{0x1f382}}, EmojiResources.drawable.emoji_1f382);
        initEmoji(new int[][]{{0x1f383}}, EmojiResources.drawable.emoji_1f383);
        initEmoji(new int[][]{{0x1f384}}, EmojiResources.drawable.emoji_1f384);
        initEmoji(new int[][]{{0x1f385}}, EmojiResources.drawable.emoji_1f385);
        initEmoji(new int[][]{{0x1f388}}, EmojiResources.drawable.emoji_1f388);
        initEmoji(new int[][]{{0x1f389}}, EmojiResources.drawable.emoji_1f389);
        initEmoji(new int[][]{{0x1f38e}}, EmojiResources.drawable.emoji_1f38e);
        initEmoji(new int[][]{{0x1f49d}}, EmojiResources.drawable.emoji_1f49d);
        initEmoji(new int[][]{{0x1f451}}, EmojiResources.drawable.emoji_1f451);
        initEmoji(new int[][]{{0x1f354}}, EmojiResources.drawable.emoji_1f354);
        initEmoji(new int[][]{{0x1f359}}, EmojiResources.drawable.emoji_1f359);
        initEmoji(new int[][]{{0x1f361}}, EmojiResources.drawable.emoji_1f361);
        initEmoji(new int[][]{{0x1f366}}, EmojiResources.drawable.emoji_1f366);
        initEmoji(new int[][]{{0x1f370}}, EmojiResources.drawable.emoji_1f370);
        initEmoji(new int[][]{{0x1f35a}}, EmojiResources.drawable.emoji_1f35a);
        initEmoji(new int[][]{{0x1f35c}}, EmojiResources.drawable.emoji_1f35c);
        initEmoji(new int[][]{{0x1f35e}}, EmojiResources.drawable.emoji_1f35e);
        initEmoji(new int[][]{{0x1f37a}}, EmojiResources.drawable.emoji_1f37a);
        initEmoji(new int[][]{{0x1f37b}}, EmojiResources.drawable.emoji_1f37b);
        initEmoji(new int[][]{{0x1f4a1}}, EmojiResources.drawable.emoji_1f4a1);
        initEmoji(new int[][]{{0x1f4a3}}, EmojiResources.drawable.emoji_1f4a3);
        initEmoji(new int[][]{{0x1f4a4}}, EmojiResources.drawable.emoji_1f4a4);
        initEmoji(new int[][]{{0x1f4b0}}, EmojiResources.drawable.emoji_1f4b0);
        initEmoji(new int[][]{{0x1f4bc}}, EmojiResources.drawable.emoji_1f4bc);
        initEmoji(new int[][]{{0x1f4e2}}, EmojiResources.drawable.emoji_1f4e2);
        initEmoji(new int[][]{{0x1f3e5}}, EmojiResources.drawable.emoji_1f3e5);
        initEmoji(new int[][]{{0x1f48a}}, EmojiResources.drawable.emoji_1f48a);
        initEmoji(new int[][]{{0x1f489}}, EmojiResources.drawable.emoji_1f489);
        initEmoji(new int[][]{{0x26fd}}, EmojiResources.drawable.emoji_26fd);
        initEmoji(new int[][]{{0x2708}}, EmojiResources.drawable.emoji_2708);
        initEmoji(new int[][]{{0x1f684}}, EmojiResources.drawable.emoji_1f684);
        initEmoji(new int[][]{{0x1f695}}, EmojiResources.drawable.emoji_1f695);
        initEmoji(new int[][]{{0x1f697}}, EmojiResources.drawable.emoji_1f697);
        initEmoji(new int[][]{{0x1f6b2}}, EmojiResources.drawable.emoji_1f6b2);
        initEmoji(new int[][]{{0x1f6a2}}, EmojiResources.drawable.emoji_1f6a2);
        initEmoji(new int[][]{{0x1f6a5}}, EmojiResources.drawable.emoji_1f6a5);
        initEmoji(new int[][]{{0x26a0}}, EmojiResources.drawable.emoji_26a0);
        initEmoji(new int[][]{{0x1f454}}, EmojiResources.drawable.emoji_1f454);
        initEmoji(new int[][]{{0x1f3a5}}, EmojiResources.drawable.emoji_1f3a5);
        initEmoji(new int[][]{{0x1f3c0}}, EmojiResources.drawable.emoji_1f3c0);
        initEmoji(new int[][]{{0x1f3be}}, EmojiResources.drawable.emoji_1f3be);
        initEmoji(new int[][]{{0x26bd}}, EmojiResources.drawable.emoji_26bd);
        initEmoji(new int[][]{{0x1f3c3}}, EmojiResources.drawable.emoji_1f3c3);
        initEmoji(new int[][]{{0x1f3c4}}, EmojiResources.drawable.emoji_1f3c4);
        initEmoji(new int[][]{{0x1f3bf}}, EmojiResources.drawable.emoji_1f3bf);
        initEmoji(new int[][]{{0x1f3c6}}, EmojiResources.drawable.emoji_1f3c6);
        initEmoji(new int[][]{{0x1f3ca}}, EmojiResources.drawable.emoji_1f3ca);
        initEmoji(new int[][]{{0x1f6a4}}, EmojiResources.drawable.emoji_1f6a4);
        initEmoji(new int[][]{{0x1f3af}}, EmojiResources.drawable.emoji_1f3af);
        initEmoji(new int[][]{{0x1f3a4}}, EmojiResources.drawable.emoji_1f3a4);
        initEmoji(new int[][]{{0x26f3}}, EmojiResources.drawable.emoji_26f3);
        initEmoji(new int[][]{{0x1f3b1}}, EmojiResources.drawable.emoji_1f3b1);
        initEmoji(new int[][]{{0x1f300}}, EmojiResources.drawable.emoji_1f300);
        initEmoji(new int[][]{{0x260e}}, EmojiResources.drawable.emoji_260e);
        initEmoji(new int[][]{{0x1f528}}, EmojiResources.drawable.emoji_1f528);
        initEmoji(new int[][]{{0x1f511}}, EmojiResources.drawable.emoji_1f511);
        initEmoji(new int[][]{{0x1f512}}, EmojiResources.drawable.emoji_1f512);
        initEmoji(new int[][]{{0x1f4f7}}, EmojiResources.drawable.emoji_1f4f7);
        initEmoji(new int[][]{{0x1f4fb}}, EmojiResources.drawable.emoji_1f4fb);
        initEmoji(new int[][]{{0x1f4f1}}, EmojiResources.drawable.emoji_1f4f1);
        initEmoji(new int[][]{{0x1f4e0}}, EmojiResources.drawable.emoji_1f4e0);
        initEmoji(new int[][]{{0x1f4bb}}, EmojiResources.drawable.emoji_1f4bb);
        initEmoji(new int[][]{{0x1f4bf}}, EmojiResources.drawable.emoji_1f4bf);
        initEmoji(new int[][]{{0x1f4dd}}, EmojiResources.drawable.emoji_1f4dd);
        initEmoji(new int[][]{{0x00a9}}, EmojiResources.drawable.emoji_00a9);
        initEmoji(new int[][]{{0x00ae}}, EmojiResources.drawable.emoji_00ae);
        initEmoji(new int[][]{{0x1f3a8}}, EmojiResources.drawable.emoji_1f3a8);
        initEmoji(new int[][]{{0x1f3b5}}, EmojiResources.drawable.emoji_1f3b5);
        initEmoji(new int[][]{{0x1f3b6}}, EmojiResources.drawable.emoji_1f3b6);
        initEmoji(new int[][]{{0x1f3e7}}, EmojiResources.drawable.emoji_1f3e7);
        initEmoji(new int[][]{{0x1f3ab}}, EmojiResources.drawable.emoji_1f3ab);
        initEmoji(new int[][]{{0x1f4e9}}, EmojiResources.drawable.emoji_1f4e9);
        initEmoji(new int[][]{{0x1f4eb}}, EmojiResources.drawable.emoji_1f4eb);
        // Keycap digits register two sequences for one drawable, with and without FE0F between the
        // digit and 20E3, giving keys 0031_20e3 and 0031_fe0f_20e3. The bare digit 0031 gets no
        // key, so decodeEmoji can only reach these entries through its two- and three-code-point
        // lookups.
        initEmoji(new int[][]{{0x31,0x20e3},{0x31,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0031_20e3);
        initEmoji(new int[][]{{0x32,0x20e3},{0x32,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0032_20e3);
        initEmoji(new int[][]{{0x33,0x20e3},{0x33,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0033_20e3);
        initEmoji(new int[][]{{0x34,0x20e3},{0x34,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0034_20e3);
        initEmoji(new int[][]{{0x35,0x20e3},{0x35,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0035_20e3);
        initEmoji(new int[][]{{0x36,0x20e3},{0x36,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0036_20e3);
        initEmoji(new int[][]{{0x37,0x20e3},{0x37,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0037_20e3);
        initEmoji(new int[][]{{0x38,0x20e3},{0x38,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0038_20e3);
        initEmoji(new int[][]{{0x39,0x20e3},{0x39,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0039_20e3);
        initEmoji(new int[][]{{0x30,0x20e3},{0x30,0xfe0f,0x20e3}}, EmojiResources.drawable.emoji_0030_20e3);
        initEmoji(new int[][]{{0x2614}}, EmojiResources.drawable.emoji_2614);

    }

    /**
     * Builds one Emoji per sequence and also passes the full array, so every variant can see its
     * sibling forms. Because HashMap.put replaces an existing value, registering the same sequence
     * twice keeps only the later Emoji.
     */
    private static void initEmoji(int[][] ints, int drawableId) {
        for (int[] codePoints : ints) {
            Emoji emoji = new Emoji(codePoints, drawableId, ints);
            // Lookups build keys with getCodePointString, so an entry is found only if
            // codePointStr uses the same lowercase, zero-padded, underscore-joined form.
            emojiMap.put(emoji.codePointStr, emoji);
        }
    }

    /**
     * 按码点字符串（格式： xxxx_xxx_xxxx）查找Emoji
     */
    public static Emoji getEmoji(String codePointStr) {
        // Lowercasing lets callers pass upper-case hex such as 1F604. An unknown key returns null,
        // and a null argument throws NullPointerException from toLowerCase.
        return emojiMap.get(codePointStr.toLowerCase());
    }

    public static Emoji getEmoji(int codePoint) {
        // The int is first turned into a padded key, so 0xa9 is looked up as 00a9.
        return getEmoji(getCodePointString(codePoint));
    }

    /**
     * Returns 0 when no entry exists. decodeEmoji relies on this, treating any resId greater than
     * 0 as a match and 0 as plain text.
     */
    public static int getEmojiResource(String codePointStr) {
        Emoji emoji = emojiMap.get(codePointStr.toLowerCase());
        return emoji != null ? emoji.resId : 0;
    }

    public static int getEmojiResource(int codePoint) {
        // Single code point form of the lookup above; a point that only appears inside multi-point
        // keys, such as 0x31, returns 0.
        return getEmojiResource(getCodePointString(codePoint));
    }

    /**
     * The argument goes straight to getEmoji, so it must already be a code point key such as
     * 1f604. Any other text returns an empty string rather than null.
     */
    public static String getEmojiStrValue(String msgString) {
        Emoji emoji = getEmoji(msgString);
        return emoji != null ? emoji.strValue : "";
    }

    /**
     * 向content设置图文信息
     *
     * @param start     开始解析位置
     * @param length    解析长度
     */
    public static void decodeEmoji(Context context, Spannable content, int emojiSize, int locateWidth, int locateHeight, int start, int length) {

        // Negative or oversized lengths fall back to the end of the text. With length 10, start 2
        // and length 5, 5 is less than 8, so end is 7; with length -1 or 20, end is 10.
        int contentLength = content.length();
        int end = ((length >= 0
                && length < (contentLength - start)) ?
                (start + length)
                : contentLength);
        // These working values persist across loop passes. Each path that reads nextCp,
        // nextCharCount or thirdCharCount assigns it first in the same pass, except
        // thirdCharCount, which is reset explicitly below.
        int cp = 0, charCount = 0, resId = 0, nextCp = 0, nextCharCount = 0, thirdCharCount = 0;

        // 先清除content中原有的emoji文本
        EmojiIconSpan[] emojiSpans = content.getSpans(start, end,
                EmojiIconSpan.class);
        // This clears only EmojiIconSpans touching [start, end). Emoji spans outside the range
        // are kept.
        for (int i = 0; i < emojiSpans.length; i++) {
            // Clearing first keeps repeated calls on the same range from stacking a second image
            // span on text that already has one.
            content.removeSpan(emojiSpans[i]);
        }

        // Every pass advances start by charCount, which is at least 1, so the loop always
        // terminates at end.
        while (start < end) {
            // codePointAt merges a surrogate pair into one value, so 0x1f604 yields charCount 2
            // while BMP points such as 0x263a yield 1.
            cp = Character.codePointAt(content, start);
            charCount = Character.charCount(cp);
            // The span end adds thirdCharCount, so a value left over from an earlier pass would
            // stretch this pass's span.
            thirdCharCount = 0;

            Emoji emoji = getEmoji(cp);
            if (emoji != null) {
                // An entry whose codePointTypeCount is 1 is used as is; the following code point
                // is then scanned on its own in the next pass.
                if (emoji.codePointTypeCount == 1) {
                    resId = emoji.resId;
                } else {
                    // Looks at a second code point only if it starts inside the range, so nothing
                    // past end is ever read.
                    if ((start + charCount) < end) {
                        // 2个码点
                        nextCp = Character.codePointAt(content, start + charCount);
                        int[] cps = {cp, nextCp};
                        nextCharCount = Character.charCount(cps[1]);
                        // For a digit followed by 20E3 this builds 0031_20e3.
                        resId = getEmojiResource(getCodePointString(cps));

                        // charCount widens only on a hit, so on a miss it still points just past
                        // the first code point.
                        if (resId > 0)
                            charCount += nextCharCount;
                    } else {
                        // nextCharCount set to 0 acts as the signal that no second code point
                        // exists, which skips the three-point attempt below.
                        nextCp = 0;
                        resId = 0;
                        nextCharCount = 0;
                    }

                    // The three-point key is tried only when the pair missed and a second code
                    // point actually exists.
                    if (resId == 0 && nextCharCount != 0) {
                        // 第3个码点
                        if ((start + charCount + nextCharCount) < end) {
                            // The third point sits at start + charCount + nextCharCount because
                            // charCount was not widened by the failed pair lookup.
                            int[] cps = {cp, nextCp, Character.codePointAt(content, start + charCount + nextCharCount)};
                            thirdCharCount = Character.charCount(cps[2]);
                            resId = getEmojiResource(getCodePointString(cps));

                            // For 1, FE0F, 20E3: charCount is 1, the pair 0031_fe0f misses, the
                            // triple hits, and charCount becomes 2, so the span below runs from
                            // start to start + 2 + 1.
                            if (resId > 0)
                                charCount += thirdCharCount;
                        } else {
                            resId = 0;
                            thirdCharCount = 0;
                        }
                    }

                }

            } else {
                // No single-point entry, as for the digit 0x31. This branch repeats the
                // pair-then-triple search so keycap sequences can still match.
                if ((start + charCount) < end) {
                    // 2个码点
                    nextCp = Character.codePointAt(content, start + charCount);
                    int[] cps = {cp, nextCp};
                    nextCharCount = Character.charCount(cps[1]);
                    // For 1 followed by 20E3, the key 0031_20e3 resolves, charCount grows from 1
                    // to 2, and the two-char span covers both code points.
                    resId = getEmojiResource(getCodePointString(cps));

                    if (resId > 0)
                        charCount += nextCharCount;
                } else {
                    nextCp = 0;
                    resId = 0;
                    nextCharCount = 0;
                }

                // Skipped both after a pair hit and when no second code point was available.
                if (resId == 0 && nextCharCount != 0) {
                    // 第3个码点
                    if ((start + charCount + nextCharCount) < end) {
                        // Same offset arithmetic as the matched-entry branch: the third point
                        // follows the unwidened first point plus the second.
                        int[] cps = {cp, nextCp, Character.codePointAt(content, start + charCount + nextCharCount)};
                        thirdCharCount = Character.charCount(cps[2]);
                        resId = getEmojiResource(getCodePointString(cps));

                        // After a triple hit, charCount holds the first and third widths, and the
                        // span end adds thirdCharCount again on top of that.
                        if (resId > 0)
                            charCount += thirdCharCount;
                    } else {
                        resId = 0;
                        thirdCharCount = 0;
                    }
                }
            }

            // With resId 0 the text stays plain and only the first code point is consumed, so the
            // next code point gets its own attempt.
            if (resId > 0) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge outside the image
                // span.
                content.setSpan(new EmojiIconSpan(context, resId, emojiSize, locateWidth, locateHeight),
                        start, start + charCount + thirdCharCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Moves past the consumed code points; on a miss this is just the first code point,
            // one or two chars.
            start += charCount;
        }
    }

    /**
     * Integer.toHexString gives lowercase hex with no leading zeros, which matches the lowercased
     * keys used by getEmoji.
     */
    private static String getCodePointString(int codePoint) {
        String cp = Integer.toHexString(codePoint);
        int length = cp.length();

        // Pads to at least four digits: 0xa9 becomes 00a9 and 0x31 becomes 0031, while five-digit
        // values such as 1f604 are left unchanged.
        if (length < 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < (4 - length); i++) {
                sb.append("0");
            }

            sb.append(cp);
            cp = sb.toString();
        }

        return cp;
    }

    /**
     * Joins each padded point with underscores, so {0x31, 0xfe0f, 0x20e3} gives 0031_fe0f_20e3. An
     * empty array returns an empty string.
     */
    private static String getCodePointString(int[] ints) {
        StringBuffer sb = new StringBuffer();

        int length = ints.length;
        // The first element is added without a separator, so no leading underscore is produced.
        if (length > 0)
            sb.append(getCodePointString(ints[0]));

        for (int i = 1; i < length; i++) {
            sb.append("_");
            sb.append(getCodePointString(ints[i]));
        }

        return sb.toString();
    }
}
