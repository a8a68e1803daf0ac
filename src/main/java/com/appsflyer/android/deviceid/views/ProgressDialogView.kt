/*
 * Inflates a progress layout into this frame, binds a message and a title to its two text views,
 * and runs the animation drawable set as the image's background. Setting text or title stores the
 * value and refreshes both views together. The constructor values are applied right after
 * inflation. The animation start is queued with post rather than run during construction.
 */
package com.appsflyer.android.deviceid.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.appsflyer.android.deviceid.R

@SuppressLint("ViewConstructor")
class ProgressDialogView(
        context: Context,
        text: String? = null,
        title: String? = null
) : FrameLayout(context) {

    /**
     * Backing fields hold the constructor values, so updateTextViews can read them in init before
     * any setter has run.
     */
    private var _text: String? = text
    private var _title: String? = title

    var text: String?
        get() = _text
        set(value) {
            _text = value
            updateTextViews()
        }

    var title: String?
        get() = _title
        set(value) {
            _title = value
            updateTextViews()
        }

    private lateinit var textView: TextView
    private lateinit var titleView: TextView
    private lateinit var imageView: ImageView

    init {
        View.inflate(context, R.layout.progress_dialog, this).also {
            // The lookups must follow inflation, since the three ids exist only in the inflated
            // layout.
            imageView = findViewById(R.id.progressImage)
            textView = findViewById(R.id.progressText)
            titleView = findViewById(R.id.progressTitle)
            post { startAnim() }
            updateTextViews()
        }
    }

    private fun updateTextViews() {
        textView.text = text
        titleView.text = title
    }

    /**
     * The layout must give progressImage an AnimationDrawable background, otherwise this cast
     * throws ClassCastException.
     */
    fun startAnim() {
        (imageView.background as AnimationDrawable).start()
    }

    fun stopAnim() {
        (imageView.background as AnimationDrawable).stop()
    }
}
