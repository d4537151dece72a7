/*
 * Models one transcript sentence as strings: sentence and speaker ids, speaker name, text,
 * optional translation, time, avatar url and voiceprint speaker id. equals and hashCode use all
 * eight fields together, so two beans match only when every field matches, nulls included.
 * tranTime formats a millisecond duration as mm:ss or hh:mm:ss, using the date-format locale from
 * MultiLanguage.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.language.MultiLanguage;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/**
 * Keep stops shrinking tools from removing or renaming this class and its members, so the public
 * field names stay stable for code that reads them by name.
 */
@Keep
public class SpeechMessageBean implements Serializable {
    public String sentenceId;
    public String speakerId;
    public String name;
    public String message;
    public String translationMessage;
    public String time;
    public String avatarUrl;
    public String voiceprintSpeakerId;

    public SpeechMessageBean() {
    }

    /**
     * This five-argument form delegates with a null translationMessage.
     */
    public SpeechMessageBean(String sentenceId, String speakerId, String name, String message, String time) {
        this(sentenceId, speakerId, name, message, null, time);
    }

    public SpeechMessageBean(String sentenceId, String speakerId, String name, String message, String translationMessage, String time) {
        this.sentenceId = sentenceId;
        this.speakerId = speakerId;
        this.name = name;
        this.message = message;
        this.translationMessage = translationMessage;
        this.time = time;
    }

    /**
     * Compares all eight fields with Objects.equals, so null matches null. avatarUrl and
     * voiceprintSpeakerId take part even though no constructor sets them. The instanceof test also
     * accepts subclasses.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SpeechMessageBean)) {
            return false;
        }
        SpeechMessageBean speechMessageBean = (SpeechMessageBean) obj;
        return Objects.equals(this.sentenceId, speechMessageBean.sentenceId)
                && Objects.equals(this.speakerId, speechMessageBean.speakerId)
                && Objects.equals(this.name, speechMessageBean.name)
                && Objects.equals(this.message, speechMessageBean.message)
                && Objects.equals(this.translationMessage, speechMessageBean.translationMessage)
                && Objects.equals(this.time, speechMessageBean.time)
                && Objects.equals(this.avatarUrl, speechMessageBean.avatarUrl)
                && Objects.equals(this.voiceprintSpeakerId, speechMessageBean.voiceprintSpeakerId)
                ;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal beans get equal hashes.
        // Changing one method without the other breaks HashSet and HashMap lookups.
        return Objects.hash(sentenceId, speakerId, name, message, translationMessage, time,avatarUrl,voiceprintSpeakerId);
    }

    @Override
    public String toString() {
        // translationMessage is left out of this text, so two beans that differ only there print
        // the same.
        return "SpeechMessageBean{" +
                "sentenceId='" + sentenceId + '\'' +
                ", speakerId='" + speakerId + '\'' +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", voiceprintSpeakerId='" + voiceprintSpeakerId + '\'' +
                '}';
    }
    /**
     * Formats a millisecond value, and zero or negative input gives 00:00. Integer division drops
     * leftover milliseconds. For example, 3,725,000 ms is 3725 s, which gives hour 1, minute 2,
     * second 5 and 01:02:05, while 65,000 ms gives 01:05. Hours are not capped, and %02d simply
     * widens past two digits. The parameter shadows the time field, and no instance state is read.
     */
    public String tranTime(long time) {
        Locale locale=MultiLanguage.INSTANCE.getDateFormatLocale();
        if (time <= 0) {
            return String.format(locale,"%02d:%02d", 0, 0);
        } else {
            //秒
            long second = time / 1000;
            //小时
            long hour = second / 3600;
            //分钟
            long minute = (second % 3600) / 60;
            //秒
            second = second % 60;
            // The hour part appears only once at least one full hour has passed.
            if (hour == 0){
               return String.format(locale,"%02d:%02d", minute, second);
            } else {
                return String.format(locale,"%02d:%02d:%02d", hour, minute, second);
            }
        }
    }


}
