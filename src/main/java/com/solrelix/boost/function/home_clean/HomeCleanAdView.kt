/*
 * Fills the panel shown after a home clean finishes with a result message and, when one is
 * available, an ad. The panel's view stub is inflated when the object is built, so adView exists
 * before show() runs. show() calls bindAdView() when the activity holds a lucky ad and
 * inflateAdView() otherwise, then calls setCleanMessage(). setCleanMessage() writes into
 * cleanJunkText, which both paths look up. bindAdView() picks a render path from the ad's kind: a
 * native container rebind, an express view placed in a slot, a holder that shows itself, or the
 * default binder.
 */
package com.solrelix.boost.function.home_clean

import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrelix.boost.R
import com.solrelix.boost.ad.AdUtils
import com.solrelix.boost.ad.lucky.AdClickTracker
import com.solrelix.boost.ad.lucky.LuckyAdViewBinder
import com.solrelix.boost.ad.splash.AdDislikeCallback
import com.solrelix.boost.application.BCleanApplication
import com.solrelix.boost.eventbus.event.ActionEvent
import com.solrelix.boost.launcher.LauncherModel
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.qq.e.ads.nativ.widget.NativeAdContainer
import kotlin.random.Random

/**
 * The activity supplies the lucky ad and the module id, the clean type selects the message, and
 * the container holds the view stub.
 */
class HomeCleanAdView(val activity: HomeCleanActivity, private val cleanType: HomeCleanType, private val container: ViewGroup) {
    /**
     * The stub is inflated eagerly, so both paths of show() can use adView without a null check.
     */
    private var adView: View = container.findViewById<ViewStub>(R.id.layout_home_app_ad_dialog).inflate()
    /**
     * Set by whichever path show() takes. If the lookup found nothing, the safe calls in
     * setCleanMessage() write no text.
     */
    private var cleanJunkText: TextView? = null

    private fun inflateAdView() {
        //原生广告
        val viewStub: ViewStub? = container.findViewById(R.id.layout_home_app_ad_dialog)
        // A null stub was inflated already, and adView holds its layout.
        if (viewStub != null) adView = viewStub.inflate()
        run {
            cleanJunkText = adView.findViewById(R.id.install_app_ad_clean_junk)
            val installAppAdSignLayout: LinearLayout = adView.findViewById(R.id.install_app_ad_sign_layout)
            // On the path without an ad the sign row is hidden; bindAdView() leaves it as the
            // layout sets it.
            installAppAdSignLayout.visibility = View.GONE
            val closeImage: ImageView = adView.findViewById(com.sdspeed.cleaner.R.id.b8)
            // With no ad bound, the close button just ends the activity.
            closeImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity.finish()
                }
            })
        }

    }

    /**
     * Each branch formats the cleaned amount with a unit and passes it to buildMessage() as the
     * middle part, between a category description and a closing sentence.
     */
    private fun setCleanMessage() {
        when (cleanType) {
            HomeCleanType.CLEAN_INVALID_FILES -> {
                // Sizes get an MB suffix, so a cleaned size of 120 gives "120MB".
                val garbage: String = HomeCleanData.getCleanedSize().toString() + "MB"
                // The first description string is a format template, filled here with the label of
                // the cleaned category (invalid files).
                val desc: String = String.format(BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_1), BCleanApplication.getAppContext()!!.getString(R.string.home_clean_invalid))
                val anotherDescription: String  = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_2)
                val message = buildMessage(desc,garbage,anotherDescription)
                cleanJunkText?.setText(message.toString())
            }
            HomeCleanType.CLEAN_LARGE_FILES -> {
                val garbage: String  = HomeCleanData.getCleanedSize().toString() + "MB"
                val desc: String = String.format(BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_1), BCleanApplication.getAppContext()!!.getString(R.string.home_clean_largefiles))
                val anotherDescription: String = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_2)
                val message = buildMessage(desc,garbage,anotherDescription)
                cleanJunkText?.setText(message.toString())
            }
            HomeCleanType.CLEAN_PRIVACY -> {
                // Privacy cleaning counts entries, so the amount carries the 条 unit instead of MB.
                // The prefix is empty, so the highlight starts at index 0 and the description
                // comes after it.
                val garbage: String  = HomeCleanData.getCleanedSize().toString() + "条"
                val desc: String = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_privacy_success_description)
                val message: SpannableStringBuilder  = buildMessage("",garbage,desc)
                cleanJunkText?.setText(message.toString())
            }
            HomeCleanType.CLEAN_QQ -> {
                val garbage: String  = HomeCleanData.getCleanedSize().toString() + "MB"
                val desc: String = String.format(BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_1), BCleanApplication.getAppContext()!!.getString(R.string.home_clean_qq))
                val anotherDescription: String = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_2)
                val message = buildMessage(desc,garbage,anotherDescription)
                cleanJunkText?.setText(message.toString())
            }
            HomeCleanType.CLEAN_WE_CHAT -> {
                val garbage: String  = HomeCleanData.getCleanedSize().toString() + "MB"
                val desc: String = String.format(BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_1), BCleanApplication.getAppContext()!!.getString(R.string.home_clean_wechat))
                val anotherDescription: String = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_2)
                val message = buildMessage(desc,garbage,anotherDescription)
                cleanJunkText?.setText(message.toString())
            }
            HomeCleanType.CLEAN_VIDEO_FILES -> {
                val garbage: String  = HomeCleanData.getCleanedSize().toString() + "MB"
                val desc: String = String.format(BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_1), BCleanApplication.getAppContext()!!.getString(R.string.home_clean_video))
                val anotherDescription: String = BCleanApplication.getAppContext()!!.getString(R.string.home_clean_success_description_2)
                val message = buildMessage(desc,garbage,anotherDescription)
                cleanJunkText?.setText(message.toString())
            }
            else -> {
                // Any other type is treated as a battery result. nextInt(5, 30) gives 5 to 29
                // inclusive, so the text reads like "17%", with an empty suffix.
                val percent = Random.nextInt(5, 30).toString() + "%"
                val text = BCleanApplication.getAppContext().getString(R.string.home_clean_battery_success)
                val message = buildMessage(text, percent, "")
                cleanJunkText?.text = message.toString()
            }

        }

    }

    /**
     * Only the highlight is red. For example, prefix "Freed " (6 chars) and "120MB" (5) colour
     * chars 6 to 11.
     */
    private fun buildMessage(prefix: String, highlight: String, suffix: String): SpannableStringBuilder {
        val message = SpannableStringBuilder(prefix)
        message.append(highlight)
        message.append(suffix)
        // The span ends at prefix.length + highlight.length. With an empty prefix, as in the
        // privacy case, colouring starts at 0.
        message.setSpan(ForegroundColorSpan(Color.RED), prefix.length, prefix.length + highlight.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return message
    }


    /**
     * Binding or inflating must come first, because setCleanMessage() needs cleanJunkText to be
     * set by one of them.
     */
    fun show(handler: Handler) {
        if (activity.getLuckyAd() != null) {
            bindAdView()
        } else {
            inflateAdView()
        }
        setCleanMessage()

    }

    /**
     * The later !! calls on getLuckyAd() rely on show() having checked it for null before calling
     * this method.
     */
    private fun bindAdView() {
        cleanJunkText = adView.findViewById(R.id.install_app_ad_clean_junk)
        // Modules 53 and 54 read their click-area switch from the launcher config
        val isUseContainer: Boolean = when {
            activity.getVirtualModuleId() != 53 -> when {
                activity.getVirtualModuleId() != 54 -> false
                else -> {
                    LauncherModel.getInstance().getPreferences().getString("saving_power_click_area", "1") == "1"
                }
            }
            else -> {
                LauncherModel.getInstance().getPreferences().getString("click_area", "1") == "1"
            }
        }
        // This branch hands the binder a NativeAdContainer that holds adView. An existing one is
        // emptied and refilled; otherwise a new wrapper is put between adView and its old parent.
        if (activity.getLuckyAd()!!.isGdtAd()) {
            var adParent:ViewGroup = adView.parent as ViewGroup
            if (adParent is NativeAdContainer) {
                // removeAllViews followed by addView leaves adView as the container's only child.
                adParent.removeAllViews()
                adParent.addView(adView)
            } else {
                adParent.removeView(adView)
                val nativeAdContainer = NativeAdContainer(activity)
                nativeAdContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                nativeAdContainer.addView(adView)
                // The new wrapper is appended to the old parent with wrap-content size.
                adParent.addView(nativeAdContainer)
                adParent = nativeAdContainer
            }
            // In this branch the binder receives the wrapping container, not adView itself.
            LuckyAdViewBinder(activity, adParent, activity.getVirtualModuleId()!!, activity.getLuckyAd()).setUseContainer(isUseContainer).bindAd()
        } else if (activity.getLuckyAd()!!.isTTExpressAd()) {
            val expressAdContainer = adView.findViewById<ViewGroup>(com.sdspeed.cleaner.R.id.atx)
            expressAdContainer.visibility = View.VISIBLE
            val expressAd = activity.getLuckyAd()!!.getTTExpressAd()
            val expressAdView = expressAd.expressAdView
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Centres the express view in the slot.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            expressAdView.layoutParams = layoutParams
            // A view can have only one parent, so the express view is detached from any earlier
            // parent before addView below; Android throws if a view with a parent is added again.
            if (expressAdView.parent != null) {
                (expressAdView.parent as ViewGroup).removeView(expressAdView)
            }
            expressAd.setDislikeCallback(activity, object : AdDislikeCallback(activity.getLuckyAd()!!) {
                override fun onSelected(position: Int, value: String?) {
                    // After the base callback runs, an ActionEvent is posted with the ad's source,
                    // and the module id fills both id arguments.
                    super.onSelected(position, value)
                    val ad = activity.getLuckyAd()
                    BCleanApplication.getEventBus().post(ActionEvent(ad!!.getAdSource(), ad.getModuleId(), ad.getModuleId()))
                }

                override fun onCancel() {

                }
            })
            expressAdContainer.removeAllViews()
            expressAdContainer.addView(expressAdView)
            // The express paths report to AdClickTracker here, using the virtual module id and an
            // ad type derived from the ad source.
            AdClickTracker.report(AdClickTracker.build(activity.getVirtualModuleId()!!, AdUtils.getAdType(activity.getLuckyAd()!!.getAdSource())))
        } else if (activity.getLuckyAd()!!.isGdtExpressAd()) {
            val expressAdContainer = adView.findViewById<ViewGroup>(com.sdspeed.cleaner.R.id.atx)
            expressAdContainer.visibility = View.VISIBLE
            val gdtAdView = activity.getLuckyAd()!!.getGdtExpressAdView()
            expressAdContainer.removeAllViews()
            expressAdContainer.addView(gdtAdView)
            AdClickTracker.report(AdClickTracker.build(activity.getVirtualModuleId()!!, AdUtils.getAdType(activity.getLuckyAd()!!.getAdSource())))
        } else {
            if (activity.getLuckyAd()!!.isExpressHolderAd()) {
                val ttAdContainer = adView.findViewById<ViewGroup>(com.sdspeed.cleaner.R.id.atx)
                ttAdContainer.visibility = View.VISIBLE
                val expressHolder = activity.getLuckyAd()!!.getExpressAdHolder()
                // The holder places the ad into the slot itself, so this path does no
                // removeAllViews or addView.
                expressHolder.show(ttAdContainer, null)
                expressHolder.getExpressAd().setDislikeCallback(activity,object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(position: Int, value: String?) {
                        // Here a dislike choice closes the activity, unlike the other express
                        // path, which posts an event.
                        activity.finish()
                    }
                    override fun onCancel() {

                    }
                })
                AdClickTracker.report(AdClickTracker.build(activity.getVirtualModuleId()!!, AdUtils.getAdType(activity.getLuckyAd()!!.getAdSource())))
            } else {
                // Any other kind of ad is bound straight onto adView, with the same click-area
                // switch.
                LuckyAdViewBinder(activity, adView, activity.getVirtualModuleId()!!, activity.getLuckyAd()).setUseContainer(isUseContainer).bindAd()
            }
        }

    }
}
