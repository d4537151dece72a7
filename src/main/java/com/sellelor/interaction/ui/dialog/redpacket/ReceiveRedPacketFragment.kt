/*
 * Shows one red packet from a list and lets the user open it, then shows either a wallet-style
 * result or a QR-code result in a portrait or landscape layout. The factory packs the position and
 * packet into arguments, and onCreate reads them back and subscribes to the shared
 * RedPacketViewModel, whose grab and detail results drive later view changes. initView picks the
 * layout for the current orientation and the packet's state: ready, received, failed, or QR view.
 * Grab results are cached in packetGrabMapLiveData under the order number, and the QR views and
 * queryPacket read that cache to choose which child order to use. Opening a QR view starts at most
 * one detail query per instance, and its result can overwrite the text shown.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.databinding.GnetFragmentReceiveRedPacketBinding
import com.sellelor.interaction.dispatcher.RedPacketDispatcher
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.view.UserAvatarLayout
import com.sellelor.interaction.util.QRCodeUtil
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.RedPacketViewModel
import com.sellelor.skin.SkinManager
import java.io.File

class ReceiveRedPacketFragment : Fragment() {
  private lateinit var binding: GnetFragmentReceiveRedPacketBinding
  /**
   * Null until onConfigurationChanged runs, and isPortrait then falls back to the context's
   * current configuration, so null means "use the current orientation".
   */
  private var configuration: Configuration? = null
  private lateinit var packetViewModel: RedPacketViewModel
  private lateinit var redPacket: RedPacket
  /**
   * Read again on every access, so a grab that finishes later is reflected for the same fragment
   * instance. It is true when a grab result for this order is cached
   * or the packet is already marked open.
   */
  private val isOpened: Boolean
    get() = packetViewModel.packetGrabMapLiveData.value?.get(redPacket.orderNo) != null || redPacket.isOpen
  /**
   * Index of this packet in the owning list; packetListener.remove receives it when the close
   * button is tapped.
   */
  internal var position = 0
  /**
   * Set to true before the first queryPacket call and never reset in this class, so the QR views
   * query the packet detail at most once per fragment instance.
   */
  private var isQuerying = false
  /**
   * True from grabPacket until a grab result arrives, so an unmatched failure result (empty
   * orderNo) shows the fail view only in the fragment that started the grab.
   */
  private var isGrabbing = false

  companion object {
    const val PACKET_POSITION = "PACKET_POSITION"
    const val RED_PACKET = "RED_PACKET"

    /**
     * Stores the position and the Serializable packet in arguments, so onCreate can read them back
     * even when the fragment is recreated.
     */
    fun instance(position: Int, packet: RedPacket): ReceiveRedPacketFragment {
      val args = Bundle().apply {
        putInt(PACKET_POSITION, position)
        putSerializable(RED_PACKET, packet)
      }
      val fragment = ReceiveRedPacketFragment()
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * The codes are compared with a child order's sendType in the detail observer; Wait has no
   * branch there and falls into the empty else.
   */
  enum class ReceiveStatus(var code: Int) {
    OutOfDate(-1),
    Wait(0),
    Received(1);
  }

  /**
   * Must be set through setPacketListener before any close button is tapped, because a lateinit
   * read before assignment throws.
   */
  internal lateinit var packetListener: RedPacketListAdapter.PacketListener

  /**
   * The fragment must come from instance(): the !! on the position read throws when arguments are
   * missing. Observers are registered here with the fragment as owner, so they survive view
   * recreation.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    position = arguments?.getInt(PACKET_POSITION, 0)!!
    redPacket = arguments?.getSerializable(RED_PACKET) as RedPacket
    packetViewModel = RealInteraction.getPacketViewModel()
    subscribUI()
  }

  fun setPacketListener(packetListener: RedPacketListAdapter.PacketListener) {
    this.packetListener = packetListener
  }

  private fun subscribUI() {
    // LiveData replays its current value to a new observer, so clearing it first keeps an old
    // message from being toasted as soon as this fragment subscribes.
    packetViewModel.sharedData.value = null
    packetViewModel.sharedData.observe(this) {
      if (it != null) {
        Toasts.toast(this, it.msg)
      }
    }
    // Every fragment shares this view model and receives every grab result, so each result is
    // first matched against this packet's order number.
    packetViewModel.grabPacketLiveData.observe(this) { eventData ->
      DialogHelper.hideLoading(childFragmentManager)
      eventData.data?.apply {
        // A result with an empty order number marks a failed request that cannot be tied to a
        // packet; isGrabbing decides which fragment reacts to it.
        if (this.orderNo == "") {
          // 领取失败
          if (isGrabbing && isAdded) setFailView()
          isGrabbing = false
          return@observe
        } else if (this.orderNo != redPacket.orderNo) {
          // 领取结果与此红包界面不相符
          return@observe
        }
        // Cleared only after the result is known to belong to this packet, so another packet's
        // result does not end this fragment's grab.
        isGrabbing = false

        // 更新红包领取数据，用于更新或生成二维码
        val value = packetViewModel.packetGrabMapLiveData.value
        // Cached before the isAdded check, so a detached fragment still records the result that
        // isOpened and the QR views read later; if the map itself is null nothing is stored.
        value?.put(redPacket.orderNo, this)

        if (!isAdded) return@observe
        // No valid child order in the result means nothing was won for this user.
        if (RedPacketDispatcher.getValidChildOrder(this.childOrders) == null) {
          // 抢红包失败
          RealInteraction.updateRedPacketStatus(redPacket.orderNo, true, false, true, "", 0, "")
          setFailView()
        } else {
          // 抢红包成功
          RedPacketDispatcher.getValidChildOrder(this.childOrders)?.apply {
            RealInteraction.updateRedPacketStatus(
              redPacket.orderNo, true, false, false, this.childOrderNo, this.amount, this.qrCodeUrl ?: ""
            )
          }
          // Uses the stored configuration, or the current one when none has been stored, so the
          // result matches the visible layout.
          if (isPortrait(configuration)) {
            setPortraitNotWechatSuccessView()
          } else {
            setLandNotWechatSuccessView()
          }
        }
      }
    }

    // Ignores details with no child orders or for another order; a detail whose child orders give
    // no valid entry is also dropped.
    packetViewModel.packetDetailLiveData.observe(this) { eventData ->
      val packetDetail = eventData.data
      if (packetDetail?.childOrders.isNullOrEmpty()) {
        return@observe
      }
      if (redPacket.orderNo != packetDetail?.orderNo) {
        return@observe
      }
      val childOrder = RedPacketDispatcher.getValidChildOrder(packetDetail?.childOrders) ?: return@observe
      when (childOrder.sendType) {
        // Both orientation setters run so the hidden layout stays consistent if the device
        // rotates; the fail text and hidden button are applied after them because the setters
        // write the success text.
        ReceiveStatus.OutOfDate.code -> {
          if (isAdded) {
            setPortraitWechatSuccessView()
            setLandWechatSuccessView()
            binding.portraitRedPacketSuccess.text = getString(R_2.string.fail_grab_packet)
            binding.landRedPacketSuccess.text = getString(R_2.string.fail_grab_packet)
            binding.portraitGoToWechat.visibility = View.GONE
            binding.landGoToWechat.visibility = View.GONE
          }
        }
        // Marks the packet received and caches the detail, so a later initView takes the received
        // branch.
        ReceiveStatus.Received.code -> {
          if (isAdded) {
            // 红包已领取
            RealInteraction.updateRedPacketStatus(
              redPacket.orderNo, true, true, false, childOrder.childOrderNo, childOrder.amount, childOrder.qrCodeUrl ?: ""
            )
            // 更新 packetDetail 数据
            packetViewModel.packetDetailMapLiveData.value?.put(packetDetail!!.orderNo, packetDetail)
            redPacket.isReceived = true
            setPortraitWechatSuccessView()
            setLandWechatSuccessView()
            // The receiver id is compared with both the temporary user id and the account id; on a
            // match the success text stays, otherwise the text turns black and says the packet was
            // taken.
            if (RealInteraction.userInfo?.tempUserId == childOrder.receiverTempId
              || RealInteraction.userInfo?.accId == childOrder.receiverTempId
            ) {
              // 当前用户领取的红包，保持领取成功提示
            } else {
              binding.portraitRedPacketSuccess.text = getString(R_2.string.packet_received)
              binding.landRedPacketSuccess.text = getString(R_2.string.packet_received)
              binding.portraitRedPacketSuccess.setTextColor(SkinManager.getColor(requireContext(), R_2.color.gnet_skin_blackColor))
              binding.landRedPacketSuccess.setTextColor(SkinManager.getColor(requireContext(), R_2.color.gnet_skin_blackColor))
              binding.portraitGoToWechat.visibility = View.GONE
              binding.landGoToWechat.visibility = View.GONE
            }
          }
        }
        else -> {
        }
      }
    }
  }

  /**
   * The detail query uses a child order number taken from the packet itself or from the cached
   * grab result. The !! assumes packetGrabMapLiveData already holds a map.
   */
  private fun queryPacket() {
    when {
      redPacket.isReceived -> {
        // 已领取的红包无需查询
      }
      packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null -> {
        // 本地无抢红包结果，使用红包的子订单查询
        if (!redPacket.isOpen || (redPacket.childOrder.isNullOrEmpty())) {
          // Without an opened packet and a known child order there is nothing to query.
          return
        }
        packetViewModel.redPacketDetail(
          PacketDetailReq(
            RealInteraction.userInfo,
            redPacket.orderNo,
            redPacket.childOrder ?: ""
          )
        )
      }
      else -> {
        // 使用抢红包结果中的有效子订单查询
        val grabPacket = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]!!
        // When the cached grab has no valid child order, no query is sent.
        RedPacketDispatcher.getValidChildOrder(grabPacket.childOrders)?.apply {
          packetViewModel.redPacketDetail(
            PacketDetailReq(
              RealInteraction.userInfo,
              redPacket.orderNo,
              this.childOrderNo
            )
          )
        }
      }
    }
  }


  /**
   * The loading dialog shown here is hidden by the grab observer. userInfo must be non-null or the
   * !! throws before the request is sent.
   */
  private fun grabPacket() {
    DialogHelper.showLoading(childFragmentManager)
    isGrabbing = true
    val grabPacketReq = GrabPacketReq(
      RealInteraction.userInfo!!,
      0,
      redPacket.orderNo
    )
    packetViewModel.grabRedPacket(grabPacketReq)
  }

  private fun initView(configuration: Configuration?) {
    if (isPortrait(configuration)) {
      initPortraitView()
    } else {
      initLandView()
    }
  }

  /**
   * A null argument means no configuration change has been seen, so the context's current
   * orientation is used instead.
   */
  private fun isPortrait(configuration: Configuration?): Boolean {
    return when (configuration) {
      null -> {
        requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
      }
      else -> {
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT
      }
    }
  }

  /**
   * Order of checks matters: the packet-info view wins over every state, then an unopened packet
   * gets the ready view, and only an opened packet that is neither received nor failed reaches the
   * QR view, which also starts the detail query.
   */
  private fun initLandView() {
    binding.portraitLayout.visibility = View.GONE
    binding.landLayout.visibility = View.VISIBLE
    if (isShowPacketInfo()) {
      setPacketInfoView()
      return
    }
    when {
      !isOpened -> {
        setLandReadyView()
      }
      redPacket.isReceived -> {
        setLandWechatSuccessView()
      }
      redPacket.isFail -> {
        setFailView()
      }
      else -> {
        setLandNotWechatSuccessView()
      }
    }
  }

  private fun initPortraitView() {
    binding.portraitLayout.visibility = View.VISIBLE
    binding.landLayout.visibility = View.GONE
    if (isShowPacketInfo()) {
      setPacketInfoView()
      return
    }
    when {
      !isOpened -> {
        setPortraitReadyView()
      }
      redPacket.isReceived -> {
        setPortraitWechatSuccessView()
      }
      redPacket.isFail -> {
        setFailView()
      }
      else -> {
        setPortraitNotWechatSuccessView()
      }
    }
  }

  /**
   * When this is true the ready view is never shown, so no open button is offered.
   */
  private fun isShowPacketInfo(): Boolean {
    // 自己发的红包或红包功能开启时显示红包金额信息
    return (redPacket.creatorTempId == RealInteraction.userInfo?.tempUserId) || RealInteraction.isRedPacketEnabled()
  }

  /**
   * Reuses the wallet layout, then replaces its success text with the total amount in red and
   * shows the detail tip instead of the wallet button. Both orientations' texts are set, so
   * rotating keeps the same content.
   */
  private fun setPacketInfoView() {
    if (isPortrait(configuration)) {
      setPortraitWechatSuccessView()
    } else {
      setLandWechatSuccessView()
    }
    binding.portraitRedPacketSuccess.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        R_2.color.error_red
      )
    )
    binding.landRedPacketSuccess.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        R_2.color.error_red
      )
    )
    binding.portraitRedPacketSuccess.text = getParseAmount(redPacket.totalAmount)
    binding.landRedPacketSuccess.text = getParseAmount(redPacket.totalAmount)
    binding.portraitGoToWechat.visibility = View.GONE
    binding.landGoToWechat.visibility = View.GONE
    binding.portraitDetailTip.visibility = View.VISIBLE
    binding.landDetailTip.visibility = View.VISIBLE
  }

  // 准备打开
  private fun setPortraitReadyView() {
    binding.portraitReadyLayout.visibility = View.VISIBLE
    binding.portraitWechatLayout.visibility = View.GONE
    binding.portraitNotWechatLayout.visibility = View.GONE
    binding.portraitSavePicture.visibility = View.GONE
    showUserAvatar(binding.portraitReadyAvatar)
    binding.portraitReadyPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.portraitReadyWishText.text = redPacket.wishing
    binding.portraitOpenPacket.setOnThrottledClickListener {
      grabPacket()
    }
    binding.portraitCloseRedPacket.setOnThrottledClickListener {
      packetListener.remove(position)
    }
  }

  /**
   * Same as the portrait ready view, but it also leaves the save-picture control untouched,
   * because that control exists only in the portrait layout.
   */
  private fun setLandReadyView() {
    binding.landReadyLayout.visibility = View.VISIBLE
    binding.landWechatLayout.visibility = View.GONE
    binding.landNotWechatLayout.visibility = View.GONE
    showUserAvatar(binding.landReadyAvatar)
    binding.landReadyPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.landReadyWishText.text = redPacket.wishing
    binding.landOpenPacket.setOnThrottledClickListener {
      grabPacket()
    }
  }

  /**
   * Builds on the wallet layout and must write its fail text after the setter, because the setter
   * puts the success text back.
   */
  private fun setFailView() {
    if (isPortrait(configuration)) {
      setPortraitWechatSuccessView()
    } else {
      setLandWechatSuccessView()
    }
    binding.portraitRedPacketSuccess.text = getString(R_2.string.fail_grab_packet)
    binding.landRedPacketSuccess.text = getString(R_2.string.fail_grab_packet)
    binding.portraitGoToWechat.visibility = View.GONE
    binding.landGoToWechat.visibility = View.GONE
    binding.portraitDetailTip.visibility = View.GONE
    binding.landDetailTip.visibility = View.GONE
  }

  // 显示手机钱包抢到的内容
  private fun setPortraitWechatSuccessView() {
    binding.portraitReadyLayout.visibility = View.GONE
    binding.portraitWechatLayout.visibility = View.VISIBLE
    binding.portraitNotWechatLayout.visibility = View.GONE
    binding.portraitSavePicture.visibility = View.GONE
    binding.portraitGoToWechat.visibility = View.VISIBLE
    binding.portraitDetailTip.visibility = View.GONE
    showUserAvatar(binding.portraitWechatAvatar)
    binding.portraitWechatPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.portraitWechatWishText.text = redPacket.wishing
    binding.portraitRedPacketSuccess.text = getString(R_2.string.red_packet_success)
    binding.portraitGoToWechat.text = getString(R_2.string.go_to_wechat_red_packet)
    binding.portraitCloseRedPacket.setOnThrottledClickListener {
      packetListener.remove(position)
    }
  }

  private fun setLandWechatSuccessView() {
    binding.landReadyLayout.visibility = View.GONE
    binding.landWechatLayout.visibility = View.VISIBLE
    binding.landNotWechatLayout.visibility = View.GONE
    binding.landGoToWechat.visibility = View.VISIBLE
    binding.landDetailTip.visibility = View.GONE
    showUserAvatar(binding.landWechatAvatar)
    binding.landWechatPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.landWechatWishText.text = redPacket.wishing
    binding.landRedPacketSuccess.text = getString(R_2.string.red_packet_success)
    binding.landGoToWechat.text = getString(R_2.string.go_to_wechat_red_packet)
  }

  /**
   * QR source: with no cached grab for this order, the packet's qrLink is used; otherwise the
   * valid child order's qrCodeUrl is used. A cached grab with empty child orders leaves the QR
   * image as it was. The bitmap is 88 dp square.
   */
  private fun setLandNotWechatSuccessView() {
    binding.landReadyLayout.visibility = View.GONE
    binding.landWechatLayout.visibility = View.GONE
    binding.landNotWechatLayout.visibility = View.VISIBLE
    showUserAvatar(binding.landNotWechatAvatar)
    binding.landNotWechatPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.landNotWechatWishText.text = redPacket.wishing

    if (packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null) {
      binding.landQrCode.setImageBitmap(
        QRCodeUtil.createQRCodeBitmap(
          redPacket.qrLink,
          requireContext().dp2px(88),
          requireContext().dp2px(88)
        )
      )
    } else {
      // 使用有效子订单的二维码
      val grabPacket = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
      if (!grabPacket?.childOrders.isNullOrEmpty()) {
        val qrContent = RedPacketDispatcher.getValidChildOrder(grabPacket?.childOrders)?.qrCodeUrl
        binding.landQrCode.setImageBitmap(
          QRCodeUtil.createQRCodeBitmap(
            qrContent,
            requireContext().dp2px(88),
            requireContext().dp2px(88)
          )
        )
      }
    }

    // Makes sure that only the first time a QR view is shown starts a detail query.
    if (!isQuerying) {
      isQuerying = true
      queryPacket()
    }
  }

  // 显示二维码结果
  private fun setPortraitNotWechatSuccessView() {
    binding.portraitReadyLayout.visibility = View.GONE
    binding.portraitWechatLayout.visibility = View.GONE
    binding.portraitNotWechatLayout.visibility = View.VISIBLE
    binding.portraitSavePicture.visibility = View.VISIBLE
    // Underlines the label by wrapping the string in HTML u tags.
    binding.portraitSavePicture.text = Html.fromHtml("<u>${getString(R_2.string.click_to_save)}</u>")

    showUserAvatar(binding.portraitNotWechatAvatar)
    binding.portraitNotWechatPacketTitle.text = getPacketTitle(redPacket.creatorName)
    binding.portraitNotWechatWishText.text = redPacket.wishing

    if (packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null) {
      binding.portraitQrCode.setImageBitmap(
        QRCodeUtil.createQRCodeBitmap(
          redPacket.qrLink,
          requireContext().dp2px(88),
          requireContext().dp2px(88)
        )
      )
    } else {
      // 使用有效子订单的二维码
      val grabPacket = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
      if (!grabPacket?.childOrders.isNullOrEmpty()) {
        val qrContent = RedPacketDispatcher.getValidChildOrder(grabPacket?.childOrders)?.qrCodeUrl
        binding.portraitQrCode.setImageBitmap(
          QRCodeUtil.createQRCodeBitmap(
            qrContent,
            requireContext().dp2px(88),
            requireContext().dp2px(88)
          )
        )
      }
    }

    // Picks the URL the same way the QR image does; each tap gets a new timestamp file name, so
    // repeated saves do not share a name.
    binding.portraitSavePicture.setOnThrottledClickListener {
      if (packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null) {
        saveQrCode(redPacket.qrLink ?: "", getQrFile())
      } else {
        // 使用有效子订单的二维码
        val grabPacket = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
        if (grabPacket?.childOrders.isNullOrEmpty()) {
          return@setOnThrottledClickListener
        }
        RedPacketDispatcher.getValidChildOrder(grabPacket?.childOrders)?.apply {
          saveQrCode(this.qrCodeUrl ?: "", getQrFile())
        }
      }
    }

    binding.portraitCloseRedPacket.setOnThrottledClickListener {
      packetListener.remove(position)
    }
    if (!isQuerying) {
      isQuerying = true
      queryPacket()
    }
  }

  /**
   * mkdirs returns false when the folder already exists, so isDirectory covers that case. The name
   * is the current time in milliseconds plus ".jpg".
   */
  private fun getQrFile(): File {
    val name = "${System.currentTimeMillis()}.jpg"
    val folder = File(RedPacketActivity.getRedPacketFile(), "images")
    return if (folder.mkdirs() || folder.isDirectory) {
      File(folder, name)
    } else null!!
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Only URLs starting with "http" are saved, which also admits "https". Any exception while
   * saving is printed and swallowed, so the saved toast is not shown.
   */
  private fun saveQrCode(url: String, saveFile: File) {
    if (url.isNotEmpty() && url.startsWith("http")) {
      try {
        notifyAlbum(url, saveFile)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * The QR bitmap is generated again from the URL and written as a JPEG at quality 100 into a new
   * MediaStore image row, which goes under Pictures on Android Q and later. saveFile supplies only
   * the display name and the path handed to the media scanner. No toast is shown when the insert
   * returns no URI.
   */
  private fun notifyAlbum(url: String, saveFile: File) {
    val values = ContentValues().apply {
      put(MediaStore.Images.Media.DISPLAY_NAME, saveFile.name)
      put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
      }
    }
    val resolver = requireContext().contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    uri?.let {
      resolver.openOutputStream(it)?.use { outputStream ->
        QRCodeUtil.createQRCodeBitmap(
          url,
          requireContext().dp2px(88),
          requireContext().dp2px(88)
        )
          ?.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            outputStream
          )
      }
      // Taken before the scan starts, because the callback runs asynchronously and may run after
      // the fragment is detached, when requireContext would throw.
      val appContext = requireContext().applicationContext
      MediaScannerConnection.scanFile(
        requireContext(),
        arrayOf(saveFile.absolutePath),
        null
      ) { _, uri -> // 通知图库更新
        val mediaScanIntent =
          Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = uri
        appContext.sendBroadcast(mediaScanIntent)
      }
      Toasts.toast(this, R_2.string.qrcode_saved)
    }
  }

  /**
   * Example: "Alice" (5 characters) is kept whole; "Christopher" (11) becomes "Christ..." followed
   * by the suffix. Names of up to 7 characters are kept.
   */
  private fun getPacketTitle(creatorName: String): String {
    return if (creatorName.length <= 7) {
      "${creatorName}${getString(R_2.string.from_who_packet)}"
    } else {
      "${creatorName.substring(0, 6)}...${getString(R_2.string.from_who_packet)}"
    }
  }

  // totalAmount 单位为分
  private fun getParseAmount(totalAmount: Long): String {
    val amount = totalAmount.toString().padStart(3, '0')
    val length = amount.length
    val yuan = amount.substring(0, length - 2)
    val fen = amount.substring(length - 2, length)
    return "$yuan.$fen${getString(R_2.string.rmb_unit_simple_chinese)}"
  }

  /**
   * With a blank head image URL, the creator's info is fetched, and the entry whose tempUserId
   * matches is used. If that still gives no avatar, the original name and blank URL are shown.
   */
  private fun showUserAvatar(userAvatar: UserAvatarLayout) {
    val tempUserId = redPacket.creatorTempId
    val username = redPacket.creatorName
    val headImageUrl = redPacket.creatorHeadImgUrl
    if (headImageUrl.isNotBlank()) {
      userAvatar.showAvatar(username, headImageUrl)
    } else {
      // 头像为空时查询创建者信息
      RealInteraction.queryUserInfo(mutableListOf(tempUserId)) {
        val userInfo = it.values.firstOrNull { userInfo ->
          userInfo.tempUserId == tempUserId
        }
        val imageUrl = userInfo?.avatar ?: ""
        if (imageUrl.isNotBlank()) {
          userAvatar.showAvatar(userInfo?.name, imageUrl)
        } else {
          userAvatar.showAvatar(username, headImageUrl)
        }
      }
    }
  }

  /**
   * Shows the tip only when the user is not in the chat.
   */
  private fun showHistoryPacketTip() {
    if (!RealInteraction.isInChat()) {
      Toasts.toast(this, R_2.string.go_to_chat_packet_detail)
    }
  }

  /**
   * Reads the live configuration rather than the field, which is still null on first creation.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val configuration = requireContext().resources.configuration
    initView(configuration)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = GnetFragmentReceiveRedPacketBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Called when the host handles the change itself rather than being recreated; storing newConfig
   * makes later isPortrait calls from observers follow the new orientation before the view is
   * rebuilt.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    configuration = newConfig
    initView(newConfig)
  }

  /**
   * Updates the arguments too, so a recreated fragment reads the new index in onCreate instead of
   * the old one.
   */
  fun setPosition(position: Int) {
    this.position = position
    arguments?.putInt(PACKET_POSITION, position)
  }
}
