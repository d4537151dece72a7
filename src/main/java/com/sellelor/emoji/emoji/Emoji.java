package com.sellelor.emoji.emoji;

/**
 * One emoji registration of EmojiParser: a code-point sequence, its drawable and its text.
 */
public class Emoji {

    /** Lookup key: lowercase hex code points, at least 4 digits each, joined with "_". */
    public final String codePointStr;
    public final int resId;
    /** The text the emoji stands for, as typed into an edit box. */
    public final String strValue;
    /** How many sequences were registered together for this drawable. */
    public final int codePointTypeCount;
    public final int[][] codePointTypes;

    public Emoji(int[] codePoints, int resId, int[][] codePointTypes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codePoints.length; i++) {
            if (i > 0) sb.append('_');
            String hex = Integer.toHexString(codePoints[i]);
            for (int j = hex.length(); j < 4; j++) sb.append('0');
            sb.append(hex);
        }
        this.codePointStr = sb.toString();
        this.resId = resId;
        this.strValue = new String(codePoints, 0, codePoints.length);
        this.codePointTypes = codePointTypes;
        this.codePointTypeCount = codePointTypes.length;
    }
}
