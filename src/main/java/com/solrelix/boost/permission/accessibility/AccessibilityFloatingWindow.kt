/*
 * Shows a full-screen overlay that reports the progress of a four-step task and lets the user
 * cancel or retry it. The constructor builds the window parameters, binds the views and puts them
 * into the running state, but the overlay is only attached when show is called. While the overlay
 * is running, setStep animates one quarter of the bar and the percent text per step, and
 * setStepResult swaps each spinning wheel for an ok or alert icon. If step 4 reports a passedStep
 * other than 4, the overlay switches to the error state, and its retry button restarts
 * AccessibilityTaskRunner and returns to the running state.
 */
package com.solrelix.boost.permission.accessibility

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.solrelix.boost.R
import com.solrelix.boost.application.BCleanApplication
import com.solrelix.boost.common.ui.CommonTitle
import com.solrelix.boost.common.ui.ZoomRelativeLayout
import com.solrelix.boost.permission.accessibility.event.AccessibilityNextTaskEvent
import com.solrelix.boost.permission.accessibility.util.AccessibilityHelper
import com.solrelix.boost.statistics.StatisticsReporter
import com.solrelix.boost.statistics.bean.StatisticsEvent
import com.solrelix.boost.util.WindowFlagsUtil
import com.solrelix.boost.view.ProgressWheel

/**
 * The context is also checked against AccessibilityPermissionService when the back button is
 * pressed, and it is used to restart AccessibilityTaskRunner on retry.
 */
class AccessibilityFloatingWindow(private val context: Context) {
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.flow_accessibility_settings, null)
    /**
     * Built once by initWindowParams and passed to addView on every call to show.
     */
    private lateinit var windowParams: WindowManager.LayoutParams

    private lateinit var settingsIv: ImageView
    private lateinit var percentTv: TextView
    private lateinit var percentIconTv: TextView
    private lateinit var progressBar: ProgressBar

    private lateinit var progressIv1: ImageView
    private lateinit var progressIv2: ImageView
    private lateinit var progressIv3: ImageView
    private lateinit var progressIv4: ImageView

    private lateinit var progressWheel1: ProgressWheel
    private lateinit var progressWheel2: ProgressWheel
    private lateinit var progressWheel3: ProgressWheel
    private lateinit var progressWheel4: ProgressWheel

    private lateinit var commonTitle: CommonTitle
    private lateinit var retryLayout: ZoomRelativeLayout

    /**
     * Both animators are first assigned in init through updateViews(true). Each new animation
     * replaces the field, so end and cancel only reach the most recently started animator.
     */
    private lateinit var settingsAnimator: ObjectAnimator
    private lateinit var progressBarAnimator: ObjectAnimator

    /**
     * Set to true by show and to false by dismiss. It reflects those calls, not a check of whether
     * rootView is attached.
     */
    var isShowing = false
        private set

    /**
     * The order matters: updateViews reads the lateinit views that initViews assigns, and it
     * reaches them before any of them is used elsewhere.
     */
    init {
        initWindowParams()
        initViews()
        updateViews(true)

        // Reported when the object is constructed, even if show is never called.
        val reportEvent = StatisticsEvent()
        reportEvent.eventId = "f000_zdsq_jd_show"
        StatisticsReporter.report(reportEvent)
    }

    private fun initWindowParams() {
        windowParams = WindowManager.LayoutParams().apply {
            alpha = 1f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER

            format = PixelFormat.TRANSLUCENT
            // NOT_FOCUSABLE keeps key input and focus away from the overlay, and NOT_TOUCH_MODAL
            // lets touches outside the window pass through. Because width and height are
            // MATCH_PARENT, the window still receives touches across the whole screen.
            flags =
                (WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowFlagsUtil.getCompatFlags())
            // On API 22 and later the overlay uses TYPE_ACCESSIBILITY_OVERLAY, which Android only
            // accepts from an accessibility service context. Older releases fall back to
            // TYPE_TOAST.
            type = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ->
                    WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                else -> WindowManager.LayoutParams.TYPE_TOAST
            }
        }
    }

    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.common_title_back_sign).setImageResource(R.drawable.exit_ad_close)
        commonTitle = rootView.findViewById(com.sdspeed.cleaner.R.id.at3)
        commonTitle.setTitleColor(Color.BLACK)
        commonTitle.setBackGroundTransparent()
        // The back action removes the overlay first, then cancels the service's task when the
        // context is that service, and finally calls updateStatus.
        commonTitle.setOnBackListener(object : CommonTitle.OnBackListener {
            override fun onBackClick() {
                dismiss()
                if (context is AccessibilityPermissionService) {
                    context.cancelTask()
                }
                AccessibilityHelper.updateStatus(context, true)
            }
        })
        commonTitle.setTitleName("")

        settingsIv = rootView.findViewById(R.id.iv_settings)
        percentTv = rootView.findViewById(R.id.tv_percent)
        percentIconTv = rootView.findViewById(R.id.tv_percent_icon)
        progressBar = rootView.findViewById(R.id.progress_bar)

        progressIv1 = rootView.findViewById(R.id.iv_progress_1)
        progressIv2 = rootView.findViewById(R.id.iv_progress_2)
        progressIv3 = rootView.findViewById(R.id.iv_progress_3)
        progressIv4 = rootView.findViewById(R.id.iv_progress_4)

        progressWheel1 = rootView.findViewById(R.id.progress_wheel_1)
        progressWheel2 = rootView.findViewById(R.id.progress_wheel_2)
        progressWheel3 = rootView.findViewById(R.id.progress_wheel_3)
        progressWheel4 = rootView.findViewById(R.id.progress_wheel_4)

        retryLayout = rootView.findViewById(R.id.layout_retry)
        // The retry action first resets the views to the running state, which creates new
        // animators. Only then does it reset and restart the task runner and post the next-task
        // event.
        retryLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The failed run's last step may still be animating the bar.
                progressBarAnimator.end()
                updateViews(true)
                AccessibilityTaskRunner.reset()
                AccessibilityTaskRunner.start(context)
                BCleanApplication.postEvent(AccessibilityNextTaskEvent(true, false))

                val reportEvent = StatisticsEvent()
                reportEvent.eventId = "c000_zdsq_unsuc_cli"
                StatisticsReporter.report(reportEvent)
            }
        })
    }

    /**
     * The initial bar run goes from 0 to 100, so the percent text counts only from 0 to 10 until
     * setStep takes over with its 0..1000 ranges.
     */
    private fun startSettingsAnimation() {
        settingsAnimator = ObjectAnimator.ofFloat(settingsIv, "rotation", 0F, 360F).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        animateProgressBar(0, 100)
    }

    /**
     * Each call creates and starts a new 2.5-second animator and stores it in progressBarAnimator.
     * On every frame the percent text shows the progress divided by 10 with integer division, so
     * 437 displays as 43.
     */
    private fun animateProgressBar(from: Int, to: Int) {
        progressBarAnimator = ObjectAnimator.ofInt(progressBar, "progress", from, to).apply {
            duration = 2500
            repeatCount = 0
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                percentTv.text = (value / 10).toString()
            }
            start()
        }
    }

    /**
     * WindowManager rejects adding the same view twice, so show must not be called again before
     * dismiss.
     */
    fun show() {
        isShowing = true
        windowManager.addView(rootView, windowParams)
    }

    /**
     * Both animators are cancelled before the view is removed so that they stop updating views
     * that have left the window.
     */
    fun dismiss() {
        isShowing = false
        settingsAnimator.cancel()
        progressBarAnimator.cancel()
        windowManager.removeView(rootView)
    }

    /**
     * Passing true resets all four wheels to zero, sets them spinning and hides the result icons.
     * Passing false keeps the wheels and icons as the last step results left them.
     */
    private fun updateViews(start: Boolean) {
        if (start) {
            startSettingsAnimation()

            progressWheel1.visibility = View.VISIBLE
            progressWheel2.visibility = View.VISIBLE
            progressWheel3.visibility = View.VISIBLE
            progressWheel4.visibility = View.VISIBLE
            progressWheel1.setInstantProgress(0F)
            progressWheel2.setInstantProgress(0F)
            progressWheel3.setInstantProgress(0F)
            progressWheel4.setInstantProgress(0F)
            progressWheel1.startSpinning()
            progressWheel2.startSpinning()
            progressWheel3.startSpinning()
            progressWheel4.startSpinning()

            progressIv1.visibility = View.GONE
            progressIv2.visibility = View.GONE
            progressIv3.visibility = View.GONE
            progressIv4.visibility = View.GONE

            settingsIv.setImageResource(R.drawable.settingcorner)
            percentTv.visibility = View.VISIBLE
            percentIconTv.visibility = View.VISIBLE
            percentIconTv.text = "%"
            progressBar.visibility = View.VISIBLE

            commonTitle.visibility = View.VISIBLE
            retryLayout.visibility = View.GONE
        } else {
            // The progress bar is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout while the error text and retry button show.
            settingsAnimator.end()
            percentIconTv.setText(R.string.accessibility_error)
            settingsIv.setImageResource(R.drawable.alert)
            percentTv.visibility = View.GONE
            progressBar.visibility = View.INVISIBLE

            commonTitle.visibility = View.VISIBLE
            retryLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Each step owns a quarter of the 0..1000 range. For example, step 2 animates from 250 to 500,
     * so the percent text moves from 25 to 50. Any other step value leaves the current animation
     * running.
     */
    fun setStep(step: Int) {
        when (step) {
            1 -> restartProgressAnimation(0, 250)
            2 -> restartProgressAnimation(250, 500)
            3 -> restartProgressAnimation(500, 750)
            4 -> restartProgressAnimation(750, 1000)
        }
    }

    /**
     * Only step 4 can switch to the error and retry state, and only when passedStep is not 4. Steps
     * outside 1..4 change nothing.
     */
    fun setStepResult(step: Int, passedStep: Int, result: Boolean) {
        when (step) {
            1 -> showStepIcon(result, progressIv1, progressWheel1)
            2 -> showStepIcon(result, progressIv2, progressWheel2)
            3 -> showStepIcon(result, progressIv3, progressWheel3)
            4 -> {
                showStepIcon(result, progressIv4, progressWheel4)
                // For example, setStepResult(4, 3, false) shows the alert icon on the fourth slot
                // and then switches to the error state. With passedStep 4, only the icon changes.
                if (step != passedStep) {
                    updateViews(false)
                }
            }
        }
    }

    /**
     * Calling end jumps the running animator to its final value, which fires the update listener,
     * before it is replaced. The bar and percent text therefore finish the previous step before
     * the next range starts.
     */
    private fun restartProgressAnimation(from: Int, to: Int) {
        progressBarAnimator.end()
        animateProgressBar(from, to)
    }

    private fun showStepIcon(
            result: Boolean,
            icon: ImageView,
            wheel: ProgressWheel
    ) {
        // The wheel is stopped before it is hidden, and its slot then shows the ok icon on success
        // or the alert icon on failure.
        wheel.stopSpinning()
        wheel.visibility = View.GONE
        icon.visibility = View.VISIBLE
        if (result) {
            icon.setImageResource(R.drawable.ok)
        } else {
            icon.setImageResource(R.drawable.alert_s)
        }
    }
}
