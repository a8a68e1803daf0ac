/*
 * Shows a non-cancelable Material dialog whose content is a ProgressDialogView built from msg and
 * title, and records whether it is up.
 */
package com.appsflyer.android.deviceid.views

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProgressDialog(context: Context, var msg: String, var title: String) {
    var showing: Boolean = false
        private set

    private val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
    private var dialog: AlertDialog? = null

    /**
     * A call with nothing shown does nothing to a dialog, because dialog is null, and it still
     * resets showing to false.
     */
    fun dismiss() {
        dialog?.run { dismiss() }
        dialog = null
        showing = false
    }

    fun show() {
        builder.run {
            setCancelable(false)
            // A fresh view is built on every show, so msg or title changes made before the call
            // appear in the dialog.
            setView(ProgressDialogView(context, msg, title))
            dialog = show()
            showing = true
        }
    }
}
