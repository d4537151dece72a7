/*
 * Opens HotWordInputActivity for one hot-word group, types words into it, and checks the server's
 * word list, the help text and the layout of the title bar and word list. The group, id 5, is
 * seeded on the server and also passed in the start Intent under
 * SettingsActivity.INTENT_HOT_WORDS_GROUP, so both sides begin with the single word "alpha".
 */
package com.sellelor.settings

import android.app.Application
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.sellelor.settings.ui.HotWordInputActivity
import com.sellelor.settings.ui.HotWordsViewModel
import com.sellelor.settings.ui.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SellelorSettingsRoutes

/** The hot-word screen: a word typed into a group is saved to the hot-word service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.hotwords"])
class HotWordInputJobTest : SellelorSignedInBase() {
    @Test
    fun typedWordIsSavedToTheGroup() {
        // Words are stored as a quoted, comma-joined string, so "alpha" becomes "alpha","beta"
        // after one save.
        SellelorSettingsRoutes.addHotWordGroup(user, 5, "Product", "\"alpha\"")
        QSSettingSDK.init(app, settingsConfiguration = SettingsConfiguration(delayLoadingFromServer = true))
        val group = HotWordsViewModel.HotWordsGroupEntity(5, "Product", mutableListOf("alpha"))
        val start = Intent(app, HotWordInputActivity::class.java).putExtra(SettingsActivity.INTENT_HOT_WORDS_GROUP, group)
        val screen = Robolectric.buildActivity(HotWordInputActivity::class.java, start).setup().get()
        val title = screen.findViewById<TextView>(R.id.gnet_setting_title_bar_text)
        val back = screen.findViewById<android.view.View>(R.id.gnet_setting_title_bar_back)
        assertEquals("Product", title.text)
        assertTrue(back.width > 0 && title.left >= back.right && screen.findViewById<android.view.View>(R.id.et_hotword_name).top >= back.bottom) // piled down the left edge, the back 0×0

        val input = screen.findViewById<EditText>(R.id.et_hotword_name)
        input.setText("beta")
        // The IME done action submits the word. The test waits for the field to empty before it
        // checks the server.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil { input.text.isEmpty() }

        assertEquals("\"alpha\",\"beta\"", SellelorSettingsRoutes.hotWords(user, 5))
        // The help text is formatted with the group's word count: 2 once beta is added to alpha.
        assertEquals(app.getString(R.string.gnet_enter_hotword_input_help, 2), screen.findViewById<TextView>(R.id.tv_instruction).text)
        input.setText("gamma")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val words = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_hotwords)
        // Three child rows means alpha, beta and gamma are all on screen.
        idleUntil { words.childCount == 3 }
        val rows = (0 until 3).map { words.getChildAt(it) }
        // Each row must start at or after the previous row's right edge, and the last row must end
        // within the list's width.
        assertTrue(rows.zipWithNext().all { (a, b) -> b.left >= a.right } && rows.last().right <= words.width) // each row was the list's width: only the first word showed
    }
}
