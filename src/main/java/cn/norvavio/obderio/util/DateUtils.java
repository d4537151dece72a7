/*
 * Tests a string for null or zero length; a string of spaces counts as non-empty.
 */
package cn.norvavio.obderio.util;

public class DateUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
