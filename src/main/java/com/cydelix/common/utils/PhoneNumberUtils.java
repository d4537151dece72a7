package com.cydelix.common.utils;

import java.util.regex.Pattern;

/** Phone numbers of participants and invitees: clean-up, country code, masking, kind. */
public final class PhoneNumberUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern PHONE = Pattern.compile("^(\\(\\+?\\d{1,6}\\)|\\+\\d{1,6})?[\\d-]{3,20}$");

    private PhoneNumberUtils() {}

    /** Drops blanks and the BiDi marks a display string may carry; null gives "". */
    public static String formatPhoneNumber(String number) {
        return number == null ? "" : number.replaceAll("[\\s\\u200E\\u200F]", "");
    }

    public static String removeCountryCode(String number) { return MeetingUtil.INSTANCE.removeCountryCode(number); }

    /** Drops one leading trunk zero ("0138…" → "138…"). */
    public static String removeFirstZero(String number) {
        return number != null && number.startsWith("0") ? number.substring(1) : number;
    }

    /** Masks the middle of a number: the first 3 and the last 4 digits stay ("138****5678"). */
    public static String encryptPhoneNumber(String number) {
        if (number == null) return "";
        String n = removeCountryCode(formatPhoneNumber(number));
        if (n.length() <= 4) return n;
        int keepHead = n.length() >= 11 ? 3 : 0;
        StringBuilder sb = new StringBuilder(n.substring(0, keepHead));
        for (int i = keepHead; i < n.length() - 4; i++) sb.append('*');
        return sb.append(n.substring(n.length() - 4)).toString();
    }

    public static boolean isMobileNO(String s) { return s != null && MOBILE.matcher(removeCountryCode(formatPhoneNumber(s))).matches(); }

    public static boolean isTelephone(String s) { return s != null && TELEPHONE.matcher(formatPhoneNumber(s)).matches(); }

    public static boolean isPhoneNumber(String s) { return s != null && PHONE.matcher(formatPhoneNumber(s)).matches(); }
}
