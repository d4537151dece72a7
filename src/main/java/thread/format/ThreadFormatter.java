package thread.format;

import format.Formatter;

/**
 * 线程格式化器
 */
public interface ThreadFormatter extends Formatter<Thread> {
}
