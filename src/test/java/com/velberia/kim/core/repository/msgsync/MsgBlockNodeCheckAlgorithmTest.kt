/*
 * Calls the two companion checks of MsgBlockNodeCheckAlgorithm on small lists of MsgEntity that
 * carry only pos and prePos, passing the list size as the second argument. A jump in pos counts as
 * bridged when the higher message's prePos equals the lower pos. For example, 15 with prePos 10
 * after 10 is bridged, while 15 with prePos 12 is not.
 */
package com.velberia.kim.core.repository.msgsync

import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckAlgorithm.Companion.checkPosPairForwardIsNeedFetch
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckAlgorithm.Companion.checkPosPairIsNeedFetch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Message sync rule: a block of local messages needs a fetch only where pos jumps and prePos does not bridge the jump. */
class MsgBlockNodeCheckAlgorithmTest {
    private fun msg(pos: Long, prePos: Long) = MsgEntity().apply { this.pos = pos; this.prePos = prePos }

    @Test
    fun gapsAreFoundOnlyWherePrePosDoesNotBridgeThem() {
        // The list is out of order (11, 10, 12), yet both checks find no gap, so neither depends
        // on the order given.
        val contiguous = listOf(msg(11, 10), msg(10, 9), msg(12, 11))
        assertFalse(checkPosPairForwardIsNeedFetch(contiguous, 3))
        assertFalse(checkPosPairIsNeedFetch(contiguous, 3))

        // Positions 11 to 14 are absent, but 15 names 10 as its prePos, so no fetch is needed.
        val bridged = listOf(msg(10, 9), msg(15, 10))
        assertFalse(checkPosPairForwardIsNeedFetch(bridged, 2))
        assertFalse(checkPosPairIsNeedFetch(bridged, 2))

        // 15 names 12, which is not stored, so both checks report a fetch.
        val gap = listOf(msg(10, 9), msg(15, 12))
        assertTrue(checkPosPairForwardIsNeedFetch(gap, 2))
        assertTrue(checkPosPairIsNeedFetch(gap, 2))
        // prePos 0 on the higher message counts as a gap for checkPosPairIsNeedFetch.
        assertTrue(checkPosPairIsNeedFetch(listOf(msg(10, 9), msg(15, 0)), 2))
        // A single message with prePos 0 has no pair to compare, so the forward check reports no
        // fetch.
        assertFalse(checkPosPairForwardIsNeedFetch(listOf(msg(15, 0)), 1))
    }
}
