package com.appsflyer.android.deviceid.views

import android.content.Context
import androidx.appcompat.app.c_2
import x2.b_2

class ProgressDialog(context: Context, var msg: String, var title: String) {
    var showing: Boolean = false
        private set

    private val builder: b_2 = b_2(context)
    private var dialog: c_2? = null

    /**
     * Clearing the reference lets a later show() build a new dialog; when no dialog exists only
     * the flag is reset.
     */
    fun dismiss() {
        dialog?.run { dismiss() }
        dialog = null
        showing = false
    }

    fun show() {
        builder.run {
            u(false)
            val v = ProgressDialogView(b(), msg, title)
            F(v)
            dialog = p()
            showing = true
        }
    }
}
