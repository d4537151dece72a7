package com.sellelor.emoji

import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.emoji.emoji.EmojiParser
import com.sellelor.emoji.loader.ResEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.EmojiPage
import com.sellelor.emoji.model.ResEmojiIcon
import com.sellelor.emoji.view.EmojiIconSpan
import com.sellelor.emoji.view.EmojiPageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The panel's emoji go into text as code points, and decoding that text puts an emoji span over each. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class EmojiDecodeTest {
    @Test
    fun panelEmojiRoundTripThroughText() {
        val icons = ResEmojiPackageLoader("res").emojiPackage().emojis.map { it as ResEmojiIcon }
        assertEquals(EmojiResources.drawable.emoji_1f604, icons.first().resId)
        // The panel inserts getEmojiStrValue(name); a keycap is typed with its variation selector.
        val text = SpannableString("a" + EmojiParser.getEmojiStrValue(icons.first().name) + "b1\ufe0f\u20e3c1")
        EmojiParser.decodeEmoji(RuntimeEnvironment.getApplication(), text, 20, 1, 14, 0, -1)
        val spans = text.getSpans(0, text.length, EmojiIconSpan::class.java)
            .map { text.getSpanStart(it) to text.getSpanEnd(it) }.sortedBy { it.first }
        assertEquals(listOf(1 to 3, 4 to 7), spans)
    }

    @Test
    fun decodingAnAppendedEmojiKeepsTheOneBeforeIt() {
        val emoji = EmojiParser.getEmojiStrValue(ResEmojiPackageLoader("res").emojiPackage().emojis.first().name)
        val text = SpannableStringBuilder("a" + emoji + "b")
        EmojiParser.decodeEmoji(RuntimeEnvironment.getApplication(), text, 20, 1, 14, 0, -1)
        text.append(emoji)
        // Only the appended emoji is decoded, as EmojiTextView does with a text start and length.
        EmojiParser.decodeEmoji(RuntimeEnvironment.getApplication(), text, 20, 1, 14, 4, 2)
        val spans = text.getSpans(0, text.length, EmojiIconSpan::class.java)
            .map { text.getSpanStart(it) to text.getSpanEnd(it) }.sortedBy { it.first }
        assertEquals(listOf(1 to 3, 4 to 6), spans)
    }

    /** A load begun while the one before it is still running: the panel gets its package once. */
    @Test
    fun aLoadStartedWhileAnotherRunsLeavesOnePackage() {
        val busy = CountDownLatch(1)
        val release = CountDownLatch(1)
        val loader = EmojiLoader().register(object : ResEmojiPackageLoader("res") {
            override fun emojiPackage(): EmojiPackage {
                busy.countDown()
                // The first load waits here; the cancel's interrupt does not end it.
                while (release.count > 0) try { release.await() } catch (e: InterruptedException) { }
                return super.emojiPackage()
            }
        })
        loader.loadAsync()
        assertTrue(busy.await(5, TimeUnit.SECONDS))
        val done = CountDownLatch(1)
        loader.loadAsync(object : EmojiLoader.LoadCallBack {
            override fun onComplete(loader: EmojiLoader) = done.countDown()
        })
        release.countDown()
        repeat(100) { if (done.count > 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        // The first load went on after the second had cleared the lists: the package came twice.
        assertEquals(1, loader.getEmojiPackages().size)
    }

    /** A page's emoji cell bound again (the page set anew or recycled) shows one emoji, not one per bind. */
    @Test
    fun aReboundEmojiCellHoldsOneEmoji() {
        val loader = ResEmojiPackageLoader("res")
        val pageView = EmojiPageView(RuntimeEnvironment.getApplication())
        pageView.setEmojiPackgeLoader(loader)
        pageView.setPageInfo(EmojiPage("res", 3, 7).apply { emojis = loader.emojiPackage().emojis.take(20) })
        val list = pageView.getChildAt(0) as RecyclerView
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 0)
        // Each bind added another emoji view to the cell: it held 2.
        assertEquals(1, holder.itemView.findViewById<ViewGroup>(R.id.emoji_item_container).childCount)
    }
}
