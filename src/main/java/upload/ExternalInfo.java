package upload;

/**
 * Extra description of a roaming file from an outside source, sent as the "external" parameter.
 */
public class ExternalInfo {
    private final String value;

    public ExternalInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
