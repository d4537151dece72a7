package theme;

/** Holds the name of the current theme; resource names get it as a suffix (color/bg → color/bg_dark). */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile String themeName;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The current theme name, or null for the default theme. */
    public String currentThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
