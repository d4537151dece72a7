package format;

/** Formats one value as text. */
public interface Formatter<T> {
    String format(T data);
}
