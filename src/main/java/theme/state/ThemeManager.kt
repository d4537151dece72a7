package theme.state

/** Gives the current theme as a comparable [ThemeState]. */
object ThemeManager {
    @JvmStatic
    fun currentState(): ThemeState = ThemeState(theme.ThemeManager.getInstance().currentThemeName())
}
