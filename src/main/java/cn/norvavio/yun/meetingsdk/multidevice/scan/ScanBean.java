/*
 * Serializable holder for the parts of a scanned code, kept by the androidx @Keep annotation and
 * printable through toString.
 */
package cn.norvavio.yun.meetingsdk.multidevice.scan;

import app.log.StringAppender;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ScanBean implements Serializable {
    /**
     * Defaults to "login" when nothing assigns it.
     */
    public String action = "login";
    public String code;
    public String protocol;
    public String originalUrl;
    public String challenge;

    @Override
    public String toString() {
        // Prints every field in order, with the challenge value and the closing text passed
        // through StringAppender.appendTwo.
        return StringAppender.appendTwo(new StringBuilder("ScanBean{action='").append(action)
                .append("', code='").append(code)
                .append("', protocol='").append(protocol)
                .append("', originalUrl='").append(originalUrl)
                .append("', challenge='"), challenge, "'}");
    }
}
