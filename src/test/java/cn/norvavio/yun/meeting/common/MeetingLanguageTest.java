/*
 * Checks the app-language setting. MultiLanguage.INSTANCE.init with a language tag sets the locale
 * used for dates, which MeetingCldrDateTimeUtil then formats in. The language settings page is
 * opened through the intent that actionStart records, and is checked for its title, its first row
 * and its back arrow.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import cn.norvavio.yun.meeting.common.debug.ui.fragment.LanguageDebugFragment;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.language.ui.LanguageSettingActivity;
import cn.norvavio.yun.meeting.common.language.MultiLanguage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingLanguageTest {

    @After
    public void backToSystemLanguage() {
        // A null tag means the system language. MultiLanguage is a shared singleton, so without
        // this reset the language chosen by one test would stay for the next.
        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
    }

    /** The chosen app language sets the locale that dates are written in. */
    @Test
    public void chosenLanguageSetsTheDateLocale() {
        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), "en-US");
        assertEquals(Locale.ENGLISH, MultiLanguage.INSTANCE.getDateFormatLocale());
        // March 2025 in English must contain the year and the short month name Mar.
        String english = MeetingCldrDateTimeUtil.formatYearMonth(2025, 3);
        assertTrue(english, english.contains("2025") && english.contains("Mar"));

        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), "ja-JP");
        assertEquals(Locale.JAPAN, MultiLanguage.INSTANCE.getDateFormatLocale());
        String japanese = MeetingCldrDateTimeUtil.formatYearMonth(2025, 3);
        // In Japanese the same date uses the year and month suffixes, as in 2025年3月.
        assertTrue(japanese, japanese.contains("2025年") && japanese.contains("3月"));
    }

    /** The 语言 page: its bar's title and back arrow, its rows in Chinese. */
    @Test
    public void languagePageShowsItsTitleBackAndRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageSettingActivity.actionStart(host);
        // actionStart only records an intent on the host activity; that intent is taken from the
        // shadow and used to build the real page.
        LanguageSettingActivity page = Robolectric.buildActivity(LanguageSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        assertEquals(page.getString(R.string.language_setting), page.getSupportActionBar().getTitle().toString());
        RecyclerView rows = ((LanguageDebugFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getListView();
        // The first row of the list is read by its title view and must be the Chinese label for
        // the current language.
        assertEquals("当前语言", ((TextView) rows.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        // Clicking the home item, which is the bar's back arrow, finishes the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
