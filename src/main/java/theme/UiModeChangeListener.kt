package theme

/** Told when the UI mode (day/night or theme) changes, for styling that attributes cannot express. */
fun interface UiModeChangeListener {
    fun onUiModeChange()
}
