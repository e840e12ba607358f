/*
 * Builds a long Toast anchored to the bottom of the screen whose custom view holds a Lottie
 * animation, a title with the app name highlighted and a step label. Everything is set up in the
 * constructor, and show only displays the toast.
 */
package com.solrelix.boost.permission.accessibility

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.solrelix.boost.R

class AccessibilityToastDialog(private val context: Context) {
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val toast: Toast
    private var stepIndex = 0

    private var animationView: LottieAnimationView? = null
    private var titleTv: TextView? = null
    private var stepTv: TextView? = null

    init {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.activity_accessibility_dialog, null)

        toast = Toast(context)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layoutView
        toast.setGravity(Gravity.BOTTOM, 0, 0)

        animationView =layoutView.findViewById(com.sdspeed.cleaner.R.id.a_p)
        // Lottie loads the images used by the animation from this assets folder.
        animationView?.setImageAssetsFolder("lottie.accessibility.dialog")
        titleTv = layoutView.findViewById(com.sdspeed.cleaner.R.id.avi)
        stepTv = layoutView.findViewById(com.sdspeed.cleaner.R.id.av5)

        val appName = context.getString(R.string.app_name)
        val title = SpannableStringBuilder(context.getString(R.string.accessibility_dialog_title_1, appName))
        // Only characters 5 through 5 + appName.length are colored, so the formatted title must
        // place the app name at offset 5. With a six-letter name, characters 5 to 10 get the
        // color. A title shorter than that end index makes setSpan throw.
        title.setSpan(ForegroundColorSpan(Color.parseColor("#48C961")), 5, 5+appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepTv?.text = "1"
        titleTv?.text = title
        // Matches the "1" shown in stepTv.
        stepIndex = 1
    }

    fun show() {
        toast.show()
    }
}
