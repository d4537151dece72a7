/*
 * Formats a thread as its name after a fixed label.
 */
package thread.format;

/**
 * 输出线程名的线程格式化器
 */
public class ThreadNameFormatter implements ThreadFormatter {
    @Override
    public String format(Thread thread) {
        return "Thread: " + thread.getName();
    }
}
