/*
 * Builds prefix, first number, middle, second number and suffix in that order; for example (3, 5,
 * "a", "-", "b") gives "a3-5b".
 */
package app.log;

public final class MessageBuilder2 {
    public static StringBuilder buildMessage(int firstValue, int secondValue, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(firstValue).append(middle).append(secondValue).append(suffix);
    }
}
