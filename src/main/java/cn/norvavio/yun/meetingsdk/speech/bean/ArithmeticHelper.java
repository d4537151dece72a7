/*
 * Provides one static integer formula; intermediate results wrap silently on int overflow.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

public final class ArithmeticHelper {

    // (a * b + c) * factor
    public static int multiplyAddScale(int a, int b, int c, int factor) {
        return (a * b + c) * factor;
    }

}
