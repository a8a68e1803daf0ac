/*
 * Compound view that inflates its card layout into itself and wires its buttons: copy puts the
 * shown value on the clipboard, info opens a dialog, and register runs whatever listener the
 * caller supplies. Callers push state in through setValue and setEnableRegister, and nothing is
 * read back out.
 */
package com.appsflyer.android.deviceid

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.appsflyer.android.deviceid.databinding.AdvertisingCardBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * One identifier card: title and info message come from the layout (cardTitle, cardInfo), the
 * value from data binding. The register button stays hidden until setEnableRegister(true).
 */
class AdvertisingCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * attachToRoot is true, so the inflated layout becomes this FrameLayout's child and the
     * binding's views live inside the card.
     */
    private val binding = AdvertisingCardBinding.inflate(LayoutInflater.from(context), this, true)
    private var infoMessage: String? = null

    init {
        // Both attributes must be read before recycle() hands the TypedArray back. An absent
        // attribute gives null, so the title can be empty and the dialog message null.
        context.obtainStyledAttributes(attrs, R.styleable.AdvertisingCard).apply {
            binding.aidLBLTitle.text = getString(R.styleable.AdvertisingCard_cardTitle)
            infoMessage = getString(R.styleable.AdvertisingCard_cardInfo)
            recycle()
        }
        binding.aidBTNCopy.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Label and text are read at click time, so a value set later through setValue is the
            // one copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(binding.aidLBLTitle.text, binding.aidLBLValue.text))
        }
        binding.aidBTNInfo.setOnClickListener {
            MaterialAlertDialogBuilder(context)
                .setTitle(binding.aidLBLTitle.text)
                .setMessage(infoMessage)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    fun setValue(value: String?) {
        binding.aidLBLValue.text = value
    }

    /**
     * GONE also frees the button's space, and the enabled flag follows the same switch.
     */
    fun setEnableRegister(enable: Boolean) {
        binding.aidBTNRegister.visibility = if (enable) View.VISIBLE else View.GONE
        binding.aidBTNRegister.isEnabled = enable
    }

    /**
     * Replaces any earlier listener on the button.
     */
    fun setRegisterClickListener(listener: View.OnClickListener) {
        binding.aidBTNRegister.setOnClickListener(listener)
    }
}
