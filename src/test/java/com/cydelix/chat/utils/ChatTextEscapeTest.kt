package com.cydelix.chat.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat bar escapes what is typed before sending; the emoji parser reads it back. */
class ChatTextEscapeTest {
    @Test
    fun markupAndWideCharactersSurviveTheRoundTrip() {
        val typed = "<b>Tom & \"Jerry\"</b> 好"
        val sent = StringEscapeUtil.escapeHtml(typed)
        assertEquals("&lt;b&gt;Tom &amp; &quot;Jerry&quot;&lt;/b&gt; &#22909;", sent)
        assertEquals(typed, StringEscapeUtil.unescapeHtml(sent))
        // entities the table does not know, and a lone ampersand, stay as they are
        assertEquals("&bogus; & A", StringEscapeUtil.unescapeHtml("&bogus; & &#x41;"))
        assertEquals("'\u00A0", StringEscapeUtil.unescapeHtml("&apos;&nbsp;"))
    }

    @Test
    fun anEmojiSentAsOneNumericEntityIsReadBack() {
        assertEquals("hi \uD83D\uDE00", StringEscapeUtil.unescapeHtml("hi &#128512;"))
    }
}
