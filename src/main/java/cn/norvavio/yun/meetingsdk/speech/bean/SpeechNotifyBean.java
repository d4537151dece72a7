/*
 * Serializable pair of a preview url and a name, protected from shrinking by Keep, with a toString
 * that prints both.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SpeechNotifyBean implements Serializable {
    public String previewUrl;
    public String name;

    @Override
    public String toString() {
        return "SpeechNotifyBean{" +
                "previewUrl='" + previewUrl + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
