package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.language.MultiLanguage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingLanguageTest {

    @After
    public void backToSystemLanguage() {
        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
    }

    /** Job 8: the chosen app language sets the locale that dates are written in. */
    @Test
    public void chosenLanguageSetsTheDateLocale() {
        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), "en-US");
        assertEquals(Locale.ENGLISH, MultiLanguage.INSTANCE.getDateFormatLocale());
        String english = MeetingCldrDateTimeUtil.formatYearMonth(2025, 3);
        assertTrue(english, english.contains("2025") && english.contains("Mar"));

        MultiLanguage.INSTANCE.init(RuntimeEnvironment.getApplication(), "ja-JP");
        assertEquals(Locale.JAPAN, MultiLanguage.INSTANCE.getDateFormatLocale());
        String japanese = MeetingCldrDateTimeUtil.formatYearMonth(2025, 3);
        assertTrue(japanese, japanese.contains("2025年") && japanese.contains("3月"));
    }
}
