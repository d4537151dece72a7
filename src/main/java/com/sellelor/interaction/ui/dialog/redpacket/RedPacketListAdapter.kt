/*
 * Backs a ViewPager2 with one ReceiveRedPacketFragment per RedPacket. Each item ID is the packet's
 * hash plus offset, and updateList raises offset, so a new list brings new IDs and the pager
 * builds new fragments. fragmentList keeps each created fragment by position so removeFragment can
 * renumber the fragments that remain. setPacketListener must be called before createFragment or
 * removeFragment runs, since both read the lateinit listener.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sellelor.interaction.model.RedPacket

class RedPacketListAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val redPacketList = mutableListOf<RedPacket>()
    private val fragmentList = mutableListOf<ReceiveRedPacketFragment>()
    private var offset = 0
    private lateinit var packetListener: PacketListener

    interface PacketListener {
        fun remove(position: Int)
        fun total(total: Int)
    }

    override fun containsItem(itemId: Long): Boolean {
        // This must use the same formula as getItemId. ViewPager2 uses it to decide which kept
        // fragments still belong to the list.
        return redPacketList.any { it.hashCode().toLong() + offset == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = ReceiveRedPacketFragment.instance(position, redPacketList[position])
        fragment.packetListener = packetListener
        // Drops any earlier fragment recorded for this position, so each position appears in
        // fragmentList at most once.
        fragmentList.removeAll { it.position == position }
        fragmentList.add(fragment)
        return fragment
    }

    override fun getItemCount(): Int {
        return redPacketList.size
    }

    override fun getItemId(position: Int): Long {
        // Example: a packet hash of 100 with offset 2 gives ID 102, and after updateList the same
        // packet gives 103.
        return redPacketList[position].hashCode().toLong() + offset
    }

    /**
     * Assumes each fragment in fragmentList holds a distinct position. Renumbering keeps each
     * fragment's position equal to its packet's index after the removal.
     */
    fun removeFragment(position: Int) {
        redPacketList.removeAt(position)
        fragmentList.removeAll { it.position == position }
        for (fragment in fragmentList) {
            if (fragment.position > position) {
                fragment.position = fragment.position - 1
            }
        }
        notifyDataSetChanged()
        // Reports the count after removal, so removing one of three packets reports 2.
        packetListener.total(redPacketList.size)
    }

    fun setPacketListener(packetListener: PacketListener) {
        this.packetListener = packetListener
    }

    fun updateList(list: List<RedPacket>) {
        redPacketList.clear()
        fragmentList.clear()
        redPacketList.addAll(list)
        // Moves every item ID forward by one, so IDs from the old list no longer match any current
        // item.
        offset++
        notifyDataSetChanged()
    }
}
