/*
 * Shows a non-cancelable dialog that collects a prize winner's name, phone with country code and,
 * for physical prizes, a mailing address, prefilled from arguments or the latest saved address.
 * Submit validates the fields and sends a PrizeAddressReq through the shared PrizeViewModel. A
 * non-null response closes the dialog, shows a toast, and on the IO dispatcher stores the address
 * and marks the stored prize info as filled in. On a configuration change, openNewDialog copies
 * the typed values and the popup state into the arguments and shows a fresh instance with them.
 * When the view is destroyed without a valid submit and outside such a replacement, the dialog
 * reports notifyPrizeAllFillIn(false).
 */
package com.sellelor.interaction.ui.dialog.prize

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.sellelor.common.baselib.extension.addTextChangedListener
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.component.area.AreaChoiceActivity
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeAddressReq
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.PrizeAddress
import com.sellelor.interaction.ui.dialog.BaseHistoryDialog
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.vm.PrizeViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrizeAddressDialog : BaseHistoryDialog() {

    /**
     * Zero when no PRIZE_ID argument is present; used in the request and to look up the stored
     * prize info after success.
     */
    private var prizeId = 0L
    /**
     * Set only by openNewDialog, so tearing down this instance during a configuration replacement
     * does not report an unfilled prize.
     */
    private var isConfigChanged = false

    private lateinit var prizeViewModel: PrizeViewModel
    private lateinit var nameEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var addressEditText: EditText
    private lateinit var confirmText: TextView
    private lateinit var countryText: TextView

    private var currentConfirmDialog: ConfirmPopupView? = null
    /**
     * Restored from SHOW_CLOSE_CONFIRM so that onStart can reopen the popup on a replacement
     * instance.
     */
    private var isConfirmDialogShowing = false
    /**
     * Becomes true only after a valid submit; onDestroyView reads it to decide whether to report.
     */
    private var isFillIn = false
    private var isVirtualPrize = false

    private var userName: String? = null
    private var userPhone: String? = null
    private var userAddress: String? = null
    /**
     * onCreate overwrites this default with getString whenever arguments exist, so a dialog built
     * by newInstance(prizeId, isVirtualPrize) ends up with null here.
     */
    private var userCountry: String? = "+86"

    override fun dismissOnConfigChange(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen area code text goes into countryText, which submit reads as the phone prefix
        // and the +86 length rule checks.
        AreaChoiceActivity.onActivityResult(requestCode, resultCode, data) {
            countryText.text = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            prizeId = getLong(PRIZE_ID, 0L)
            userName = getString(USER_NAME)
            userPhone = getString(USER_PHONE)
            userAddress = getString(USER_ADDRESS)
            userCountry = getString(USER_COUNTRY)
            isConfirmDialogShowing = getBoolean(SHOW_CLOSE_CONFIRM)
            isVirtualPrize = getBoolean(IS_VIRTUAL_PRIZE)
        }

        prizeViewModel = RealInteraction.prizeViewModel
        // Back press cannot close the dialog; the close icon routes through the confirm popup
        // instead.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R_2.layout.gnet_fragment_prize_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initObserver() {
        // Clearing the shared LiveData first stops a response left from an earlier submit from
        // being delivered at once on observe and closing the dialog immediately.
        prizeViewModel.prizeAddressLiveData.value = null
        prizeViewModel.prizeAddressLiveData.observe(this) { rsp ->
            rsp?.let {
                dismiss()
                IconToast.show(requireContext(), getString(R_2.string.gnet_info_fill_in))

                val name = nameEditText.text.toString()
                val phone = phoneEditText.text.toString()
                val address = addressEditText.text.toString()

                lifecycleScope.launch(Dispatchers.IO) {
                    // 持久化保存
                    val prizeAddress = PrizeAddress(
                        prizeUserName = name,
                        prizePhone = phone,
                        prizeAddress = address,
                        createTime = System.currentTimeMillis(),
                        conferenceId = RealInteraction.confInfo?.conferenceId
                    )

                    InteractionDatabaseManager.prizeAddressDao()?.saveAddress(prizeAddress)
                    // Marks the stored prize record as filled in; nothing happens if a DAO is null
                    // or no record matches prizeId.
                    InteractionDatabaseManager.prizeInfoDao()?.getPrizeInfoById(prizeId)?.run {
                        fillIn = true
                        InteractionDatabaseManager.prizeInfoDao()?.savePrizeInfo(this)
                    }
                }

                dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView(view: View) {
        nameEditText = view.findViewById(R_2.id.gnet_prize_name)
        phoneEditText = view.findViewById(R_2.id.gnet_prize_phone)
        addressEditText = view.findViewById(R_2.id.gnet_prize_address)
        confirmText = view.findViewById(R_2.id.gnet_prize_btn)
        countryText = view.findViewById(R_2.id.tv_prize_address_country)
        countryText.setOnClickListener {
            // The result returns through onActivityResult with request code 32.
            startActivityForResult(Intent(context, AreaChoiceActivity::class.java), 32)
        }
        val countText = view.findViewById<TextView>(R_2.id.gnet_prize_name_count)

        nameEditText.addTextChangedListener {
            // Typing "Alice" shows "5/20"; this only displays a counter and enforces no limit.
            countText.text = it.length.toString() + "/20"
        }
        view.findViewById<Group>(R_2.id.group_prize_address)
            .isVisible = !isVirtualPrize
        lifecycleScope.launch {
            // Arguments written by openNewDialog always carry all four strings, so a replacement
            // instance refills from them. A fresh dialog has all four null and loads the latest
            // saved address, which leaves the country text unchanged.
            if (userName != null || userPhone != null || userAddress != null || userCountry != null) {
                nameEditText.setText(userName)
                phoneEditText.setText(userPhone)
                addressEditText.setText(userAddress)
                countryText.text = userCountry
            } else {
                // The database read runs off the main thread; the views are set after withContext
                // returns to the main dispatcher.
                val address = withContext(Dispatchers.IO) {
                    InteractionDatabaseManager.getLatestPrizeAddress()
                }
                address?.run {
                    // 上次填写过奖品信息
                    nameEditText.setText(prizeUserName)
                    phoneEditText.setText(prizePhone)
                    addressEditText.setText(prizeAddress)
                }
            }
        }
        // 关闭
        view.findViewById<ImageView>(R_2.id.gnet_prize_close)
            .setOnClickListener {
                // 二次确认
                showCloseConfirmDialog()
            }
        // 提交
        confirmText.setOnThrottledClickListener {
            val name = nameEditText.text.toString()
            val phone = phoneEditText.text.toString()
            if (name.isBlank()) {
                IconToast.show(requireContext(), getString(R_2.string.gnet_prize_name_hint), R_2.drawable.gnet_prize_warning)
                return@setOnThrottledClickListener
            }
            if (phone.isBlank()) {
                IconToast.show(requireContext(), getString(R_2.string.gnet_prize_phone_hint), R_2.drawable.gnet_prize_warning)
                return@setOnThrottledClickListener
            }
            val country = countryText.text.toString()
            val phoneNumNoCountry = phoneEditText.text.toString()
            // Only the "+86" code gets a length check: "12345678901" (11 characters) passes and a
            // 10-character number fails. Other codes only need a non-blank phone.
            if (country == "+86" && phoneNumNoCountry.length != 11) {
                IconToast.show(requireContext(), getString(R_2.string.gnet_prize_phone_valid_hint), R_2.drawable.gnet_prize_warning)
                return@setOnThrottledClickListener
            }
            if (!isVirtualPrize) {
                val address = addressEditText.text.toString()
                if (address.isBlank()) {
                    IconToast.show(requireContext(), getString(R_2.string.gnet_prize_address_hint), R_2.drawable.gnet_prize_warning)
                    return@setOnThrottledClickListener
                }
            }

            // Set before the request returns; closing through the confirm popup clears it again so
            // an unfilled prize is still reported.
            isFillIn = true

            val req = PrizeAddressReq(
                prizeId = prizeId,
                priName = nameEditText.text.toString(),
                priPhone = "$country $phoneNumNoCountry",
                priAddress = addressEditText.text.toString(),
                userInfo = RealInteraction.userInfo
            )
            // The response arrives through prizeAddressLiveData, observed in initObserver.
            prizeViewModel.prizeAddress(req)
        }
        // Registered after the views are bound, because the observer reads the edit texts on
        // success.
        initObserver()
    }

    private fun showCloseConfirmDialog() {
        // Touch outside is off, so the popup closes only through its two callbacks, and both clear
        // isConfirmDialogShowing.
        currentConfirmDialog = GNetPopup.Builder(requireActivity())
            .dismissOnTouchOutside(false)
            .asConfirm(
                getString(R_2.string.gnet_info_not_fill_tip),
                getString(R_2.string.gnet_info_not_fill_tip_1),
                getString(R_2.string.gnet_prize_fill_after),
                getString(R_2.string.gnet_prize_go_fill),
                { isConfirmDialogShowing = false },
                {
                    // Clearing isFillIn before dismiss makes onDestroyView report the prize as not
                    // filled in, even if an earlier submit had set it.
                    isFillIn = false
                    dismiss()
                    isConfirmDialogShowing = false
                }, false)
        currentConfirmDialog?.show()
        isConfirmDialogShowing = true
    }

    override fun onStart() {
        super.onStart()
        // currentConfirmDialog is null only on a new instance, so this reopens a popup that was
        // showing when the previous instance was replaced, without stacking a second one on
        // ordinary restarts.
        if (isConfirmDialogShowing && currentConfirmDialog == null) {
            showCloseConfirmDialog()
        }
    }

    override fun openNewDialog() {
        super.openNewDialog()
        // Set before this instance is torn down so its onDestroyView skips the report; the
        // replacement instance takes over.
        isConfigChanged = true
        // The new instance shows the popup again from SHOW_CLOSE_CONFIRM in onStart.
        currentConfirmDialog?.dismiss()
        // The same Bundle becomes the new instance's arguments, so PRIZE_ID carries forward
        // unchanged.
        arguments?.apply {
            putString(USER_NAME, nameEditText.text.toString())
            putString(USER_PHONE, phoneEditText.text.toString())
            putString(USER_ADDRESS, addressEditText.text.toString())
            putString(USER_COUNTRY, countryText.text.toString())
            putBoolean(SHOW_CLOSE_CONFIRM, isConfirmDialogShowing)
            putBoolean(IS_VIRTUAL_PRIZE, isVirtualPrize)
            newInstance(this).show(requireActivity().supportFragmentManager,
                PrizeAddressDialog::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports unfilled only when no valid submit left isFillIn true and the teardown is not a
        // configuration replacement.
        if (!isFillIn && !isConfigChanged) {
            RealInteraction.notifyPrizeAllFillIn(false)
        }
    }

    companion object {

        const val PRIZE_ID = "PRIZE_ID"
        const val USER_NAME = "USER_NAME"
        const val USER_PHONE = "USER_PHONE"
        const val USER_ADDRESS = "USER_ADDRESS"
        const val USER_COUNTRY = "USER_COUNTRY"
        const val SHOW_CLOSE_CONFIRM = "SHOW_CLOSE_CONFIRM"
        const val IS_VIRTUAL_PRIZE = "IS_VIRTUAL_PRIZE"

        /**
         * Leaves the user fields unset, so initView falls back to the latest saved address.
         */
        fun newInstance(prizeId: Long, isVirtualPrize: Boolean): PrizeAddressDialog {
            val dialog = PrizeAddressDialog()
            val args = Bundle().apply {
                putLong(PRIZE_ID, prizeId)
                putBoolean(IS_VIRTUAL_PRIZE, isVirtualPrize)
            }
            dialog.arguments = args
            return dialog
        }

        /**
         * Used by openNewDialog to rebuild the dialog from the saved state bundle.
         */
        fun newInstance(args: Bundle): PrizeAddressDialog {
            val dialog = PrizeAddressDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
