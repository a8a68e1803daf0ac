/*
 * Shows ProgressDialog on a plain AppCompatActivity and checks the shown dialog's views. The
 * constructor's first argument lands in progressText and its second in progressTitle.
 * progressImage's AnimationDrawable background runs until dismiss, and showing follows the
 * dialog's state.
 */
package com.appsflyer.android.deviceid.views

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProgressDialogTest : AppTest() {

    @Test
    fun showsTitleTextAndRunningAnimationUntilDismissed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val progress = ProgressDialog(activity, "Working…", "Please wait")
        progress.show()
        // Idling runs anything show posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && progress.showing)
        assertEquals("Please wait", dialog.findViewById<TextView>(R.id.progressTitle)!!.text)
        assertEquals("Working…", dialog.findViewById<TextView>(R.id.progressText)!!.text)
        val animation = dialog.findViewById<ImageView>(R.id.progressImage)!!.background as AnimationDrawable
        assertTrue(animation.isRunning)

        progress.dismiss()
        assertFalse(dialog.isShowing || progress.showing)
    }
}
