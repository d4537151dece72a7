/*
 * Shows the view model's packet list as a swipeable pager inside a dialog, with a portrait layout
 * and a landscape layout of which only one is visible at a time. onCreateView looks up both
 * layouts and runs a setup for the current orientation, which attaches a fresh adapter, restores
 * the shared page position and, once per orientation, subscribes to the list LiveData and to page
 * changes. In landscape a save button shows when the current packet has a grab result but no
 * detail. Tapping it renders a child order's QR URL to a JPEG and registers the file with the
 * media store. Removing a page updates both adapters and the backing list, and the dialog is
 * dismissed when the list is already empty or the adapter reports zero pages.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.dispatcher.RedPacketDispatcher
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.view.IndicatorView
import com.sellelor.interaction.util.QRCodeUtil
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.RedPacketViewModel
import java.io.File
import java.io.FileOutputStream

/**
 * Acts as the adapter's PacketListener, so the adapter calls back into remove and total.
 */
class RedPacketListDialogFragment : TransparentDialogFragment(), RedPacketListAdapter.PacketListener {

    private lateinit var portraitLayout: ConstraintLayout
    private lateinit var portraitPager: ViewPager2
    private lateinit var portraitIndicator: IndicatorView

    /**
     * Landscape-only controls: the save button and the close button are wired up only in
     * initLandView.
     */
    private lateinit var landLayout: ConstraintLayout
    private lateinit var landPager: ViewPager2
    private lateinit var landIndicator: IndicatorView
    private lateinit var landSaveQrcode: AppCompatTextView
    private lateinit var landClosePacket: AppCompatImageView

    /**
     * Comes from RealInteraction rather than a fragment-scoped provider, so the lists and maps
     * read here are the ones held there.
     */
    private lateinit var packetViewModel: RedPacketViewModel

    /**
     * Current page index shared by both pagers, so a rotation reopens the same page; save, close
     * and the save-button check all read it.
     */
    private var position = 0

    /**
     * Guards that keep observers and page callbacks from being registered again each time initView
     * reruns after a configuration change.
     */
    private var portraitBound = false
    private var landBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also set here, not only in newInstance, so a fragment recreated by the system is
        // reachable through the companion too.
        instance = this
        packetViewModel = RealInteraction.getPacketViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points to this dialog, so destroying an older dialog does not
        // wipe a newer one's reference.
        if (instance === this) instance = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R_2.layout.gnet_fragment_red_packet_list, container, false)
        val configuration = requireContext().resources.configuration
        initView(view, configuration)
        return view
    }

    /**
     * A null view means a configuration change: the view fields from the first call are kept, the
     * transformers are not added again, and only the orientation branch runs.
     */
    private fun initView(view: View?, configuration: Configuration) {
        view?.let {
            portraitLayout = it.findViewById(R_2.id.portrait_pager_layout)
            portraitPager = it.findViewById(R_2.id.portrait_pager)
            portraitIndicator = it.findViewById(R_2.id.portrait_indicator)

            landLayout = it.findViewById(R_2.id.land_pager_layout)
            landPager = it.findViewById(R_2.id.land_pager)
            landIndicator = it.findViewById(R_2.id.land_indicator)
            landSaveQrcode = it.findViewById(R_2.id.land_save_qrcode)
            landClosePacket = it.findViewById(R_2.id.land_close_red_packet)

            // Each page is scaled by ScaleInTransformer and separated from its neighbours by a
            // 27dp margin.
            val portraitComposite = CompositePageTransformer()
            portraitComposite.addTransformer(ScaleInTransformer())
            portraitComposite.addTransformer(MarginPageTransformer(requireContext().dp2px(27)))
            portraitPager.setPageTransformer(portraitComposite)

            val landComposite = CompositePageTransformer()
            landComposite.addTransformer(ScaleInTransformer())
            landComposite.addTransformer(MarginPageTransformer(requireContext().dp2px(27)))
            landPager.setPageTransformer(landComposite)
        }
        if (configuration.isPortrait) {
            initPortraitView()
        } else {
            initLandView()
        }
    }

    private fun initPortraitView() {
        portraitLayout.visibility = View.VISIBLE
        landLayout.visibility = View.GONE

        val adapter = RedPacketListAdapter(this)
        adapter.setPacketListener(this)
        portraitPager.adapter = adapter
        portraitPager.offscreenPageLimit = 1
        // ViewPager2's first child is its internal RecyclerView; side padding with clipToPadding
        // off lets neighbouring pages show. Example: width 1080px at density 3, where dp2px(280)
        // is 840, gives (1080 - 840) / 2 = 120px per side.
        val recyclerView = portraitPager.getChildAt(0) as RecyclerView
        val padding = (screenWidth - requireContext().dp2px(70 * 4)) / 2
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false // allow drawing in padding region
        portraitPager.adapter?.notifyDataSetChanged()
        portraitPager.setCurrentItem(position)

        // Unlike the observer below, this pushes the current list even when it is empty, then
        // jumps to the saved position without animation.
        packetViewModel.packetListLiveData.value?.let {
            (portraitPager.adapter as RedPacketListAdapter).updateList(it)
            portraitIndicator.setTotal(it.size)
            portraitPager.setCurrentItem(position, false)
        }
        if (portraitBound) return
        portraitBound = true
        // Null or empty emissions are ignored, so the pager keeps its current pages.
        packetViewModel.packetListLiveData.observe(this) {
            it?.takeIf { it.isNotEmpty() }?.let {
                (portraitPager.adapter as RedPacketListAdapter).updateList(it)
                portraitIndicator.setTotal(it.size)
            }
        }
        portraitPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(p: Int) {
                super.onPageSelected(p)
                position = p
                portraitIndicator.setTarget(p)
            }
        })
    }

    /**
     * Read on every access, so it reflects the width after a rotation.
     */
    private val screenWidth: Int
        get() = requireContext().resources.displayMetrics.widthPixels

    private fun initLandView() {
        portraitLayout.visibility = View.GONE
        landLayout.visibility = View.VISIBLE
        setLandLayoutHeight()
        val adapter = RedPacketListAdapter(this)
        adapter.setPacketListener(this)
        landPager.adapter = adapter
        landPager.offscreenPageLimit = 1
        val recyclerView = landPager.getChildAt(0) as RecyclerView
        val padding = (screenWidth - requireContext().dp2px(70 * 4)) / 2
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false
        landPager.adapter?.notifyDataSetChanged()
        landPager.setCurrentItem(position)

        // Height is capped first, then the current list, if non-empty, is loaded straight away
        // instead of waiting for the next emission.
        packetViewModel.packetListLiveData.value?.takeIf { it.isNotEmpty() }?.let {
            (landPager.adapter as RedPacketListAdapter).updateList(it)
            landIndicator.setTotal(it.size)
            landPager.setCurrentItem(position, false)
        }
        if (landBound) return
        landBound = true
        packetViewModel.packetListLiveData.observe(this) { packetList ->
            packetList?.takeIf { it.isNotEmpty() }?.let {
                (landPager.adapter as RedPacketListAdapter).updateList(it)
                landIndicator.setTotal(it.size)
            }
        }
        // Grab results are observed only from the landscape setup; each response with data
        // refreshes the save button, or hides it when the portrait layout is showing.
        packetViewModel.grabPacketLiveData.observe(this) {
            if (it.data == null) return@observe
            if (landLayout.visibility == View.VISIBLE) {
                setLandSaveButton()
            } else {
                landSaveQrcode.visibility = View.GONE
            }
        }
        landPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(p: Int) {
                super.onPageSelected(p)
                position = p
                landIndicator.setTarget(p)
                // The save button follows the page, since its visibility depends on that page's
                // packet.
                setLandSaveButton()
            }
        })
        landSaveQrcode.setOnThrottledClickListener {
            saveQrCode()
        }
        landClosePacket.setOnThrottledClickListener {
            // Closing removes the page currently shown.
            remove(position)
        }
    }

    /**
     * Looks up the packet at position and returns its detail keyed by orderNo. It gives null when
     * the list is missing, the index is out of range (size 3, position 3 fails 3 < 4) or no detail
     * is stored.
     */
    private fun getValidReceive(position: Int): PacketDetailRsp? {
        val packetList = packetViewModel.packetListLiveData.value
        val packet =
            if (packetList == null || packetList.size < position + 1) null else packetList[position]
        return if (packet != null) packetViewModel.packetDetailMapLiveData.value?.get(packet.orderNo) else null
    }

    /**
     * Same lookup as getValidReceive, but in the grab map.
     */
    private fun getValidGrab(position: Int): GrabPacketRsp? {
        val packetList = packetViewModel.packetListLiveData.value
        val packet =
            if (packetList == null || packetList.size < position + 1) null else packetList[position]
        return if (packet != null) packetViewModel.packetGrabMapLiveData.value?.get(packet.orderNo) else null
    }

    /**
     * Visible only when the packet has been grabbed but has no detail yet. Example: orderNo
     * present in the grab map and absent from the detail map gives VISIBLE.
     */
    private fun setLandSaveButton() {
        val orderGrab = getValidGrab(position)
        val orderReceive = getValidReceive(position)
        if (orderGrab != null && orderReceive == null) {
            landSaveQrcode.visibility = View.VISIBLE
        } else {
            landSaveQrcode.visibility = View.GONE
        }
    }

    /**
     * Chain: grab result with child orders, then the dispatcher's chosen child order, then a new
     * file, then the write. A null at any step, or a failure creating the file (caught by
     * runCatching), ends it silently.
     */
    private fun saveQrCode() {
        getValidGrab(position)?.takeIf {
            it.childOrders.isNotEmpty()
        }?.let {
            val validChildOrder = RedPacketDispatcher.getValidChildOrder(it.childOrders)
            // A null qrCodeUrl becomes an empty string, which the URL check then rejects.
            validChildOrder?.let { order -> runCatching { getQrFile() }.getOrNull()?.let { saveQrCode(order.qrCodeUrl ?: "", it) } }
        }
    }

    private fun saveQrCode(url: String, qrFile: File) {
        // The prefix check accepts both http and https URLs.
        if (url.isEmpty() || !url.startsWith("http")) return
        try {
            // The QR code is rendered as an 88dp square bitmap.
            val qrBitmap = QRCodeUtil.createQRCodeBitmap(
                url,
                requireContext().dp2px(88),
                requireContext().dp2px(88),
            )
            FileOutputStream(qrFile).run {
                // JPEG at quality 100.
                qrBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, this)
                flush()
                close()
            }
            notifyAlbum(qrFile)
            // Reached only if encoding, writing and media registration did not throw.
            with(Toasts) { toast(R_2.string.qrcode_saved) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The file is named by the current millisecond time, inside an images folder under the red
     * packet directory. The !! throws when that folder cannot be created, which saveQrCode's
     * runCatching absorbs.
     */
    private fun getQrFile(): File {
        val name = "${System.currentTimeMillis()}.jpg"
        return File(RedPacketActivity.getRedPacketFile(), "images").run {
            // mkdirs returns false when the folder already exists, so the isDirectory check
            // accepts an existing folder.
            if (!mkdirs() && !isDirectory) null else File(this, name)
        }!!
    }

    private fun notifyAlbum(qrFile: File) {
        // Inserts a copy into the gallery, then scans the file path and broadcasts a scan intent
        // for the resulting URI.
        MediaStore.Images.Media.insertImage(
            requireContext().contentResolver,
            qrFile.absolutePath,
            qrFile.name,
            null,
        )
        // Captured up front because the scan callback may run after the fragment is detached, when
        // requireContext would throw.
        val appContext = requireContext().applicationContext
        MediaScannerConnection.scanFile(
            requireContext(),
            arrayOf(qrFile.absolutePath),
            null
        ) { _, uri ->
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = uri
                appContext.sendBroadcast(this)
            }
        }
    }

    /**
     * Landscape height is the shorter screen side capped at 375dp. Example: short side 1080px at
     * density 3, where 375dp is 1125px, gives 1080.
     */
    private fun setLandLayoutHeight() {
        val height = minOf(
            DisplayHelper.getScreenHeight(requireContext()),
            DisplayHelper.getScreenWidth(requireContext())
        )
        val minHight = DisplayHelper.dp2px(requireContext(), 375)
        if (height >= minHight) {
            landLayout.layoutParams.height = DisplayHelper.dp2px(requireContext(), 375)
        } else {
            landLayout.layoutParams.height = height
        }
    }

    private val Configuration.isPortrait: Boolean
        get() = orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Reruns only the orientation setup on the existing views; each run attaches a new adapter,
     * while position carries over.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initView(null, newConfig)
    }

    /**
     * Called from the close button and from the adapter. For each attached adapter (the landscape
     * one may be null if that layout was never set up), it removes the page and then picks a page.
     * With 3 pages: removing index 2 leaves itemCount 2, so page 1 is selected. Removing index 1
     * keeps index 1, which now holds the next packet.
     */
    override fun remove(position: Int) {
        (portraitPager.adapter as RedPacketListAdapter?)?.run {
            removeFragment(position)
            if (itemCount == 0) return@run
            when {
                position == itemCount -> {
                    portraitPager.setCurrentItem(itemCount - 1, false)
                }

                position == 0 -> {
                    portraitPager.setCurrentItem(0, false)
                }

                else -> {
                    portraitPager.setCurrentItem(position, false)
                }
            }
        }
        (landPager.adapter as RedPacketListAdapter?)?.run {
            removeFragment(position)
            if (itemCount == 0) return@run
            when {
                position == itemCount -> {
                    landPager.setCurrentItem(itemCount - 1, false)
                }

                position == 0 -> {
                    landPager.setCurrentItem(0, false)
                }

                else -> {
                    landPager.setCurrentItem(position, false)
                }
            }
        }
        // The list is changed in place, so LiveData observers are not notified. If the list is
        // null or empty, the dialog is dismissed instead.
        packetViewModel.packetListLiveData.value?.takeIf { it.isNotEmpty() }?.also {
            packetViewModel.packetListLiveData.value?.removeAt(position)
        } ?: kotlin.run {
            dismiss()
        }
    }

    /**
     * The adapter reports its page count, which both indicators show; zero pages closes the
     * dialog.
     */
    override fun total(total: Int) {
        portraitIndicator.setTotal(total)
        landIndicator.setTotal(total)
        if (total == 0) {
            dismiss()
        }
    }

    companion object {
        /**
         * Latest dialog created or recreated, or null after it is destroyed.
         */
        var instance: RedPacketListDialogFragment? = null
        fun newInstance(): RedPacketListDialogFragment {
            return RedPacketListDialogFragment().also { instance = it }
        }
    }
}
