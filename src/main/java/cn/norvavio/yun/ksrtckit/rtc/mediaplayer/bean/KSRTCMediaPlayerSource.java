/*
 * Describes a media source to play as public fields: url and uri start null, the start position
 * starts at 0, autoplay is on and caching is off; toString prints all five.
 */
package cn.norvavio.yun.ksrtckit.rtc.mediaplayer.bean;

public class KSRTCMediaPlayerSource {
    public String url         = null;
    public String uri         = null;
    public long   startPos    = 0;
    public boolean autoPlay   = true;
    public boolean enableCache = false;

    @Override
    public String toString() {
        return "KSRTCMediaPlayerSource{" + "url='" + url + '\'' + ", uri='" + uri + '\'' + ", startPos=" + startPos + ", autoPlay=" + autoPlay + ", enableCache=" + enableCache + '}';
    }
}
