package selmevan;

/** Fills "{name}" placeholders of a template from {name, value} pairs. */
public final class PlaceholderUtil {
    private PlaceholderUtil() {
    }

    /** Every occurrence of each name is replaced; a null value fills in "". Unknown placeholders stay. */
    public static String fill(String template, String[][] params) {
        if (template == null || params == null) {
            return template;
        }
        String result = template;
        for (String[] param : params) {
            if (param != null && param.length > 1 && param[0] != null) {
                result = result.replace("{" + param[0] + "}", param[1] == null ? "" : param[1]);
            }
        }
        return result;
    }
}
