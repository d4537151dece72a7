package clipboard;

/**
 * Clipboard content exchanged with web pages as JSON: plain text, HTML and the sending platform.
 */
public class ClipboardPayload {
    public String text;
    public String html;
    public String source;
}
