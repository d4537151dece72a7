/*
 * Keeps audio recording state behind a private constructor, with a single instance created inside
 * a nested holder class.
 */
package cn.norvavio.yun.meetingsdk.common.business;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.LinkedList;

public class AudioRecordHelper {
    /**
     * 16 kHz, default input channel config, 16-bit PCM
     */
    private static final int minBufferSize = AudioRecord.getMinBufferSize(
            16000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);


    private long lastTime = 0;

    private final LinkedList<Integer> valueQueue = new LinkedList<>();
    private final Object lock = new Object();


    public interface Callback {

    }

    private AudioRecordHelper() {
    }

    public static class AudioRecordHelperHodler {
        /**
         * Built when the holder class is first initialized, which the JVM does once and
         * thread-safely.
         */
        private static final AudioRecordHelper instance = new AudioRecordHelper();
    }

}
