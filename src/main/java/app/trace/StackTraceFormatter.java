/*
 * Narrows the generic formatter contract to arrays of stack trace elements.
 */
package app.trace;

import format.Formatter;

public interface StackTraceFormatter extends Formatter<StackTraceElement[]> {
}
