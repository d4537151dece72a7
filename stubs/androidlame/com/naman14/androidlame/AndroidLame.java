// Stand-in for com.naman14.androidlame.AndroidLame of TAndroidLame, whose encoder is the native
// LAME library (not loadable on this JVM). No MP3 is made: encode writes each sample of the left
// channel as one 8-bit PCM byte (its high byte), which always fits the caller's MP3 buffer, so the
// chunk files exist and the upload chain runs; flush has nothing buffered and returns 0.
package com.naman14.androidlame;

public class AndroidLame {
    private boolean closed;

    AndroidLame(LameBuilder builder) {
    }

    /** Returns the number of bytes written to mp3buf, or -1 when it is too small (as LAME does). */
    public int encode(short[] bufferL, short[] bufferR, int samples, byte[] mp3buf) {
        if (closed) throw new IllegalStateException("closed");
        if (mp3buf.length < samples) return -1;
        for (int i = 0; i < samples; i++) mp3buf[i] = (byte) (bufferL[i] >> 8);
        return samples;
    }

    public int flush(byte[] mp3buf) {
        return 0;
    }

    public void close() {
        closed = true;
    }
}
