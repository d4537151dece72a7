/*
 * Converts a protobuf speech transcription response into plain @Keep beans, so callers can hold
 * results without the generated message types. fromProto is the single entry point. It copies the
 * id and maps the event through convertEvent. Then, based on which oneof case the response
 * carries, it fills either the transcription bean or the translation bean and leaves the other
 * null. The nested converters return null for null input and copy fields one to one, and
 * convertTranslateResult builds a fresh list of converted segments.
 */
package cn.norvavio.yun.meetingsdk.kit.aai;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class KMASRResult {
    /**
     * Set by fromProto for every response and never null there, since convertEvent always returns
     * a constant.
     */
    private TranscriptionEvent event;
    private String id;
    /**
     * When built by fromProto, at most one of transcription and translate is non-null, chosen by
     * the response's result case.
     */
    private TranscriptionResult transcription;
    private TranslateResult translate;

    /**
     * A null proto event maps to UNKNOWN. Numbers with no constant map to UNRECOGNIZED, so the
     * result is never null.
     */
    private static TranscriptionEvent convertEvent(MessageOuterClass.TranscriptionEvent transcriptionEvent) {
        // Protobuf-generated enums throw on getNumber() for UNRECOGNIZED, so that constant is
        // matched before the numeric lookup below.
        if (transcriptionEvent == MessageOuterClass.TranscriptionEvent.UNRECOGNIZED) {
            return TranscriptionEvent.UNRECOGNIZED;
        }
        // Mapping goes by number, not by name: proto number 5 yields ON_SENTENCE_END, and a number
        // with no case here, such as 9, falls to UNRECOGNIZED.
        return transcriptionEvent == null ? TranscriptionEvent.UNKNOWN : TranscriptionEvent.forNumber(transcriptionEvent.getNumber());
    }

    @Nullable
    private static TranscriptionResult convertTranscriptionResult(@Nullable MessageOuterClass.TranscriptionResult transcriptionResult) {
        if (transcriptionResult == null) {
            return null;
        }
        TranscriptionResult result = new TranscriptionResult();
        result.setText(transcriptionResult.getText());
        result.setSentenceId(transcriptionResult.getSentenceId());
        result.setSpeakerId(transcriptionResult.getSpeakerId());
        result.setStartTime(transcriptionResult.getStartTime());
        result.setEndTime(transcriptionResult.getEndTime());
        return result;
    }

    @Nullable
    private static Translate convertTranslate(@Nullable MessageOuterClass.Translate translate) {
        if (translate == null) {
            return null;
        }
        Translate result = new Translate();
        result.setText(translate.getText());
        result.setSentenceId(translate.getSentenceId());
        result.setPartial(translate.getPartial());
        result.setStartTime(translate.getStartTime());
        result.setEndTime(translate.getEndTime());
        result.setSourceText(translate.getSourceText());
        return result;
    }

    @Nullable
    private static TranslateResult convertTranslateResult(@Nullable MessageOuterClass.TranslateResult translateResult) {
        if (translateResult == null) {
            return null;
        }
        TranslateResult result = new TranslateResult();
        result.setSourceLanguage(translateResult.getSourceLanguage());
        result.setTargetLanguage(translateResult.getTargetLanguage());
        // A new list is always set, so a response with no translations gives an empty list rather
        // than null.
        ArrayList<Translate> arrayList = new ArrayList<>();
        Iterator<MessageOuterClass.Translate> iterator = translateResult.getTranslatesList().iterator();
        while (iterator.hasNext()) {
            Translate converted = convertTranslate(iterator.next());
            // convertTranslate returns null only for null input; such entries are dropped, and the
            // kept entries stay in proto order.
            if (converted != null) {
                arrayList.add(converted);
            }
        }
        result.setTranslates(arrayList);
        return result;
    }

    @Nullable
    public static KMASRResult fromProto(@Nullable MessageOuterClass.TranscriptionResponse transcriptionResponse) {
        if (transcriptionResponse == null) {
            return null;
        }
        KMASRResult kMASRResult = new KMASRResult();
        kMASRResult.setId(transcriptionResponse.getId());
        kMASRResult.setEvent(convertEvent(transcriptionResponse.getEvent()));
        // Only the populated oneof branch is converted. A response with no result set hits
        // default, so both transcription and translate stay null and callers must check for that.
        switch (transcriptionResponse.getResultCase()) {
            case TRANSCRIPTION:
                kMASRResult.setTranscription(convertTranscriptionResult(transcriptionResponse.getTranscription()));
                break;
            case TRANSLATE:
                kMASRResult.setTranslate(convertTranslateResult(transcriptionResponse.getTranslate()));
                break;
            default:
                break;
        }
        return kMASRResult;
    }

    public TranscriptionEvent getEvent() {
        return this.event;
    }

    public String getId() {
        return this.id;
    }

    public TranscriptionResult getTranscription() {
        return this.transcription;
    }

    public TranslateResult getTranslate() {
        return this.translate;
    }

    public void setEvent(TranscriptionEvent transcriptionEvent) {
        this.event = transcriptionEvent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTranscription(TranscriptionResult transcriptionResult) {
        this.transcription = transcriptionResult;
    }

    public void setTranslate(TranslateResult translateResult) {
        this.translate = translateResult;
    }

    /**
     * Numbers 0 through 8 match the proto event numbers used by convertEvent; UNRECOGNIZED carries
     * -1, outside that range.
     */
    @Keep
    public enum TranscriptionEvent {
        UNKNOWN(0),
        ON_STARTED(1),
        ON_SENTENCE_BEGIN(2),
        ON_RESULT_CHANGED(3),
        ON_RESULT_TRANSLATED(4),
        ON_SENTENCE_END(5),
        ON_COMPLETED(6),
        ON_FAILED(7),
        ON_CLOSED(8),
        UNRECOGNIZED(-1);

        private final int value;

        TranscriptionEvent(int value) {
            this.value = value;
        }

        /**
         * Never throws and never returns null: any number outside 0 to 8, including -1, returns
         * UNRECOGNIZED.
         */
        public static TranscriptionEvent forNumber(int number) {
            switch (number) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ON_STARTED;
                case 2:
                    return ON_SENTENCE_BEGIN;
                case 3:
                    return ON_RESULT_CHANGED;
                case 4:
                    return ON_RESULT_TRANSLATED;
                case 5:
                    return ON_SENTENCE_END;
                case 6:
                    return ON_COMPLETED;
                case 7:
                    return ON_FAILED;
                case 8:
                    return ON_CLOSED;
                default:
                    return UNRECOGNIZED;
            }
        }

        /**
         * Returns the constructor number, so forNumber(e.getValue()) gives e back for every
         * constant, including UNRECOGNIZED.
         */
        public int getValue() {
            return this.value;
        }
    }

    @Keep
    public static class TranscriptionResult {
        private long endTime;
        private String sentenceId;
        private String speakerId;
        private long startTime;
        private String text;

        public long getEndTime() {
            return this.endTime;
        }

        public String getSentenceId() {
            return this.sentenceId;
        }

        public String getSpeakerId() {
            return this.speakerId;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public String getText() {
            return this.text;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setSpeakerId(String speakerId) {
            this.speakerId = speakerId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    @Keep
    public static class TranslateResult {
        private String sourceLanguage;
        private String targetLanguage;
        private List<Translate> translates;

        public String getSourceLanguage() {
            return this.sourceLanguage;
        }

        public String getTargetLanguage() {
            return this.targetLanguage;
        }

        public List<Translate> getTranslates() {
            return this.translates;
        }

        public void setSourceLanguage(String sourceLanguage) {
            this.sourceLanguage = sourceLanguage;
        }

        public void setTargetLanguage(String targetLanguage) {
            this.targetLanguage = targetLanguage;
        }

        public void setTranslates(List<Translate> list) {
            this.translates = list;
        }
    }

    @Keep
    public static class Translate {
        private long endTime;
        private boolean partial;
        private String sentenceId;
        private String sourceText;
        private long startTime;
        private String text;

        public long getEndTime() {
            return this.endTime;
        }

        public String getSentenceId() {
            return this.sentenceId;
        }

        public String getSourceText() {
            return this.sourceText;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public String getText() {
            return this.text;
        }

        public boolean isPartial() {
            return this.partial;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPartial(boolean partial) {
            this.partial = partial;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setSourceText(String sourceText) {
            this.sourceText = sourceText;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
