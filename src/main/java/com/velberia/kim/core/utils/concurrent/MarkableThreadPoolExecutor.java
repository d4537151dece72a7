package com.velberia.kim.core.utils.concurrent;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A named pool whose tasks carry a mark (what they are for): a task that throws is logged with
 * its mark and pool instead of killing its worker, and a queued task prints as its mark.
 */
public class MarkableThreadPoolExecutor extends ThreadPoolExecutor {
    private final String name;

    public MarkableThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                      TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                      ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void execute(String mark, Runnable command) {
        execute(new Marked(name, mark, command));
    }

    /** Same as execute(mark, command): queues the marked command on this pool. */
    public void post(String mark, Runnable command) {
        execute(mark, command);
    }

    private static final class Marked implements Runnable {
        private final String pool;
        private final String mark;
        private final Runnable command;

        Marked(String pool, String mark, Runnable command) {
            this.pool = pool;
            this.mark = mark;
            this.command = command;
        }

        @Override
        public void run() {
            try {
                command.run();
            } catch (RuntimeException e) {
                Log.e("MarkableThreadPool", pool + " task " + mark + " failed", e);
            }
        }

        @Override
        public String toString() {
            return mark;
        }
    }
}
