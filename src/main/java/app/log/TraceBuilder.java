/*
 * Prints the exception's stack trace, then returns a new builder that starts with the message.
 */
package app.log;

public final class TraceBuilder {
    public static StringBuilder appendStackTrace(String message, Exception exception) {
        exception.printStackTrace();
        return new StringBuilder(message);
    }
}
