package cn.norvavio.yun.meetingbase.util;

import java.util.concurrent.atomic.AtomicLong;

/** Ids unique within the process: the current time in ms, raised past the last id given. */
public final class GenerateID {
    private static final AtomicLong LAST = new AtomicLong();

    private GenerateID() {
    }

    public static long getGeneratID() {
        while (true) {
            long last = LAST.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (LAST.compareAndSet(last, next)) return next;
        }
    }
}
