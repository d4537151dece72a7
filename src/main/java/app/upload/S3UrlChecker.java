/*
 * Tests whether a URL contains the fixed "wps3" marker; null never matches.
 */
package app.upload;

public class S3UrlChecker {

    private static final String WPS3_URL_IDENTIFIER = "wps3"; //$NON-NLS-1$

    public static boolean isWps3Url(String realUrl) {
        return realUrl != null && realUrl.contains(WPS3_URL_IDENTIFIER);
    }
}
