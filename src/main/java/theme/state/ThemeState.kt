package theme.state

/** A snapshot of the theme; equal snapshots mean nothing needs restyling. */
data class ThemeState(val themeName: String?)
