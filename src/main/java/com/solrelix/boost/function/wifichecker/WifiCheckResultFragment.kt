/*
 * Shows the result of a Wi-Fi check inside WifiCheckerActivity and, when allowed, places an ad in
 * the result card. onAttach subscribes to the activity-scoped WifiCheckerViewModel. Each result
 * refreshes the texts, colors and top background, reports finished results for the outer entrance,
 * and otherwise shows a notification without an ad. After the view is created, the entrance picks
 * either the inner or the outer set of layout parameters built in code. resultPending and adInfo
 * together gate tryShowAd, so the ad binds once both are set, whichever comes first; event-bus
 * handlers react to ad clicks, dislikes and card clicks, mostly by finishing the activity.
 */
package com.solrelix.boost.function.wifichecker

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.base.http.HttpClient
import com.solrelix.boost.R
import com.solrelix.boost.ad.AdUtils
import com.solrelix.boost.ad.data.AdData
import com.solrelix.boost.ad.data.AdViewBinder
import com.solrelix.boost.ad.track.AdTracker
import com.solrelix.boost.ad.lucky.AdClickTracker
import com.solrelix.boost.ad.lucky.LuckyAdViewBinder
import com.solrelix.boost.ad.splash.AdDislikeCallback
import com.solrelix.boost.application.BCleanApplication
import com.solrelix.boost.eventbus.event.ActionEvent
import com.solrelix.boost.eventbus.event.AdClickEvent
import com.solrelix.boost.function.feellucky.event.LuckyCardClickEvent
import com.solrelix.boost.function.remote.abtest.AbTestController
import com.solrelix.boost.function.wifichecker.WifiCheckerActivity.Entrance
import com.solrelix.boost.launcher.LauncherModel
import com.solrelix.boost.util.DensityUtils
import com.solrelix.boost.util.log.Logger
import com.solrelix.boost.view.MarqueeTextView
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.sdspeed.cleaner.R as CleanerR
import kotlinx.android.synthetic.main.layout_wifi_checker_result.*

class WifiCheckResultFragment : Fragment() {

    // Host activity, cast in onAttach; the Kotlin cast throws if the fragment is attached to any
    // other activity type.
    private var activity: WifiCheckerActivity? = null

    // Latest result received from the LiveData, and its status; both stay null until the first
    // result arrives. status drives text color, top background and the finish reports.
    var checkInfo: WifiCheckInfo? = null
    var status: WifiCheckInfo.Status? = null
    // Read from the activity in onAttach; many methods dereference it with !!, so they depend on
    // onAttach having run and on currentEntrance() returning a value.
    var entrance: Entrance? = null
        private set
    // Null assignments are ignored, so ad data once set is never cleared. A non-null value is
    // stored, recorded as shown only when shouldBindAd is true, and then offered to tryShowAd.
    var adInfo: AdData? = null
        set(value) {
            if (value == null) {
                return
            }
            field = value
            if (shouldBindAd) {
                // The shown record is keyed by the raw ad object's hashCode.
                AdTracker.recordAdShow(value.rawAd.hashCode(), true, value.rawAd)
            }
            tryShowAd()
        }

    // True when the result is ready to take an ad; tryShowAd clears it after binding, so the ad
    // binds once per pending state. applyOuterLayout, onHiddenChanged (inner entrance) and the
    // enabled A/B callback set it.
    var resultPending: Boolean = false
    // Read only by the adInfo setter to decide whether to record an ad show; tryShowAd does not
    // check it. Reset to false for unfinished results and set to true by the enabled A/B callback.
    var shouldBindAd = false // 是否允许广告

    // Root view inflated in onCreateView, used by onHiddenChanged to look up the marquee views by
    // id.
    private var contentView: View? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = getActivity() as WifiCheckerActivity
        entrance = activity?.currentEntrance()
        // The ViewModel is scoped to the activity, so this fragment shares its result LiveData.
        // Because the observer is tied to the fragment's lifecycle, results are delivered only
        // while the fragment is started, after its views exist.
        ViewModelProviders.of(getActivity()!!)[WifiCheckerViewModel::class.java]
                .resultLiveData()
                .observe(this, object : Observer<WifiCheckInfo> {
                    override fun onChanged(info: WifiCheckInfo?) {
                        handleResult(info)
                    }

                    // Stores the result, redraws texts and background, then branches on status;
                    // bindInfoText and updateTopBackground touch views, so this relies on
                    // LiveData's started-only delivery.
                    fun handleResult(info: WifiCheckInfo?) {
                        Logger.debug("wifi_checker", "WifiCheckerResultFragment: wifi检测结果改变：$info")
                        checkInfo = info
                        status = checkInfo?.status

                        bindInfoText()
                        updateTopBackground()

                        // Finished results return early: with the outer entrance, FinishSafe
                        // reports "1" and FinishWarning reports "2". Only unfinished statuses,
                        // including null, reach the notification below.
                        when (status) {
                            WifiCheckInfo.Status.FinishSafe -> {
                                if (entrance == Entrance.Outer) {
                                    WifiCheckReporter.report("f000_", "wifi_wb_finish", "1")
                                }
                                return
                            }
                            WifiCheckInfo.Status.FinishWarning -> {
                                if (entrance == Entrance.Outer) {
                                    WifiCheckReporter.report("f000_", "wifi_wb_finish", "2")
                                }
                                return
                            }
                            else -> {
                            }
                        }

                        // Any other status clears shouldBindAd and shows a notification without an
                        // ad, using the request code the activity maps to this entrance.
                        shouldBindAd = false
                        activity!!.let {
                            WifiCheckNotifier.show(
                                    context = it,
                                    entrance = it.requestCodeFor(entrance!!),
                                    hasAd = false
                            )
                        }
                    }
                })
        // Registers at most once even if the fragment is attached again; onDestroy unregisters.
        if (!BCleanApplication.getEventBus().isRegistered(this)) {
            BCleanApplication.getEventBus().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.layout_wifi_checker_result, container, false)
        return contentView
    }

    /** onCreate -> onCreateView -> onViewCreated -> onStart */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout setup is done here because the synthetic view properties need the created view.
        setupEntranceActions()
    }

    // The view produced by inflating view_stub_container in setupEntranceActions.
    private var inflatedView: View? = null

    private fun setupEntranceActions() {
        // Runs once per created view: the stub replaces itself with its layout, and the entrance
        // then picks the inner or the outer parameters.
        inflatedView = view_stub_container.inflate()
        // select content by entrance.
        dispatchEntrance(entrance!!, { applyInnerLayout() }, { applyOuterLayout() })
    }

    // Called when a fragment transaction shows or hides this fragment. On show, both marquees are
    // restarted from posted tasks so they run after layout. For the inner entrance, the finish
    // status is reported and the result is marked pending, so ad data that has already arrived
    // binds now.
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val connectView = contentView?.findViewById<MarqueeTextView>(CleanerR.id.tv_wifi_connect)
            connectView?.post(StartMarqueeTask(connectView))
            val detectView = contentView?.findViewById<MarqueeTextView>(CleanerR.id.tv_wifi_detect)
            detectView?.post(RestartMarqueeTask(detectView))
            if (entrance == Entrance.Inner) {
                when (status) {
                    WifiCheckInfo.Status.FinishSafe -> {
                        WifiCheckReporter.report("f000_", "wifi_nb_finish", "1")
                    }
                    WifiCheckInfo.Status.FinishWarning -> {
                        WifiCheckReporter.report("f000_", "wifi_nb_finish", "2")
                    }
                    else -> {
                    }
                }
                resultPending = true
                tryShowAd()
            }
        }
    }

    // Full-screen variant. It clears resultPending, so with the inner entrance the ad waits for
    // onHiddenChanged to show the fragment. The top band is 115dp tall, label rows use 20dp and
    // 14dp top margins, and the ad is pinned to the bottom.
    private fun applyInnerLayout() {
        resultPending = false
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        rl_root.layoutParams = layoutParams

        // content layout
        val contentLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rl_constraint.layoutParams = contentLayoutParams

        // top layout
        val topLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 115f))
        // Pins the top band to the top, left and right edges of rl_constraint; dp2px converts each
        // dp size to pixels for this context.
        topLayoutParams.topToTop = rl_constraint.id
        topLayoutParams.leftToLeft = rl_constraint.id
        topLayoutParams.rightToRight = rl_constraint.id
        rl_top.layoutParams = topLayoutParams

        // connect wifi
        val connectLayoutParamsTips = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        connectLayoutParamsTips.setMargins(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 20f), 0, 0)
        connectLayoutParamsTips.topToBottom = rl_top.id
        connectLayoutParamsTips.leftToLeft = rl_constraint.id
        tv_wifi_connect_tips.layoutParams = connectLayoutParamsTips

        // Width 0 with both left and right constraints makes the text fill the space between its
        // label and rl_top's right edge, less the 10dp and 29dp margins.
        val connectLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        connectLayoutParams.setMargins(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 29f), 0)
        connectLayoutParams.topToBottom = rl_top.id
        connectLayoutParams.leftToRight = tv_wifi_connect_tips.id
        connectLayoutParams.rightToRight = rl_top.id
        tv_wifi_connect.layoutParams = connectLayoutParams

        // check result tips
        val detectLayoutParamsTips = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        detectLayoutParamsTips.setMargins(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 14f), 0, 0)
        detectLayoutParamsTips.topToBottom = tv_wifi_connect_tips.id
        detectLayoutParamsTips.leftToLeft = rl_constraint.id
        tv_wifi_detect_tips.layoutParams = detectLayoutParamsTips

        // check result
        val detectLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        detectLayoutParams.setMargins(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 29f), 0)
        detectLayoutParams.topToBottom = tv_wifi_connect.id
        detectLayoutParams.leftToRight = tv_wifi_detect_tips.id
        detectLayoutParams.rightToRight = rl_top.id
        tv_wifi_detect.layoutParams = detectLayoutParams

        // ad layout
        val adLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        adLayoutParams.setMargins(DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 14f))
        // With only a bottom constraint, the ad sits at the bottom of the full-height content,
        // with 14dp on every side.
        adLayoutParams.bottomToBottom = rl_constraint.id
        adLayoutParams.leftToLeft = rl_constraint.id
        adLayoutParams.rightToRight = rl_constraint.id
        fl_ad.layoutParams = adLayoutParams
    }

    // Centered card variant. It sets resultPending to true, so the ad binds as soon as adInfo
    // arrives without waiting for onHiddenChanged. It uses wrap-content height, 20dp side margins,
    // a card background, a 70dp top band and 16sp texts.
    private fun applyOuterLayout() {
        resultPending = true
        // root layout
        val rootLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayoutParams.gravity = Gravity.CENTER
        rl_root.layoutParams = rootLayoutParams

        // content layout
        val contentLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        contentLayoutParams.gravity = Gravity.CENTER
        contentLayoutParams.setMargins(DensityUtils.dp2px(context, 20f), 0, DensityUtils.dp2px(context, 20f), 0)
        rl_constraint.layoutParams = contentLayoutParams

        rl_constraint.setBackgroundResource(R.drawable.wifi_outer_fragment_bg)

        // top layout
        val topLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 70f))
        topLayoutParams.topToTop = rl_constraint.id
        topLayoutParams.leftToLeft = rl_constraint.id
        topLayoutParams.rightToRight = rl_constraint.id
        rl_top.layoutParams = topLayoutParams

        // connect wifi
        val connectLayoutParamsTips = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        connectLayoutParamsTips.setMargins(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f), 0, 0)
        connectLayoutParamsTips.topToBottom = rl_top.id
        connectLayoutParamsTips.leftToLeft = rl_constraint.id
        tv_wifi_connect_tips.layoutParams = connectLayoutParamsTips
        // TextView.setTextSize(float) takes scaled-pixel units, so this is 16sp.
        tv_wifi_connect_tips.setTextSize(16f)

        val connectLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        connectLayoutParams.setMargins(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f), 0)
        connectLayoutParams.topToBottom = rl_top.id
        connectLayoutParams.leftToRight = tv_wifi_connect_tips.id
        connectLayoutParams.rightToRight = rl_top.id
        tv_wifi_connect.layoutParams = connectLayoutParams
        tv_wifi_connect.setTextSize(16f)

        // check result tips
        val detectLayoutParamsTips = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        detectLayoutParamsTips.setMargins(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 10f), 0, 0)
        detectLayoutParamsTips.topToBottom = tv_wifi_connect_tips.id
        detectLayoutParamsTips.leftToLeft = rl_constraint.id
        tv_wifi_detect_tips.layoutParams = detectLayoutParamsTips
        tv_wifi_detect_tips.setTextSize(16f)

        // check result
        val detectLayoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        detectLayoutParams.setMargins(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 16f), 0)
        detectLayoutParams.topToBottom = tv_wifi_connect.id
        detectLayoutParams.leftToRight = tv_wifi_detect_tips.id
        detectLayoutParams.rightToRight = rl_top.id
        tv_wifi_detect.layoutParams = detectLayoutParams
        tv_wifi_detect.setTextSize(16f)

        // ad layout
        val adLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        adLayoutParams.setMargins(DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f))
        // The ad is constrained both below the detect text and to the bottom, so the wrap-content
        // card grows to include it with 8dp margins.
        adLayoutParams.topToBottom = tv_wifi_detect.id
        adLayoutParams.leftToLeft = rl_constraint.id
        adLayoutParams.rightToRight = rl_constraint.id
        adLayoutParams.bottomToBottom = rl_constraint.id
        fl_ad.layoutParams = adLayoutParams
    }

    // A null checkInfo leaves both texts null. The detect text gets one color for FinishSafe,
    // another for FinishWarning, and a third for every other status, including null.
    private fun bindInfoText() {
        tv_wifi_connect.text = checkInfo?.connectText
        tv_wifi_detect.text = checkInfo?.detectText

        when (status) {
            WifiCheckInfo.Status.FinishSafe -> {
                tv_wifi_detect.setTextColor(Color.parseColor("#48C961"))
            }
            WifiCheckInfo.Status.FinishWarning -> {
                tv_wifi_detect.setTextColor(Color.parseColor("#FA5F5A"))
            }
            else -> {
                tv_wifi_detect.setTextColor(Color.parseColor("#FFB434"))
            }
        }
    }

    // Chooses the success, error or loading background by status, then passes status and entrance
    // to the loading view; both must be non-null here or the !! throws.
    private fun updateTopBackground() {
        when (status) {
            WifiCheckInfo.Status.FinishSafe -> {
                rl_top.setBackgroundResource(R.drawable.wifi_checker_top_success_bg)
            }
            WifiCheckInfo.Status.FinishWarning -> {
                rl_top.setBackgroundResource(R.drawable.wifi_checker_top_error_bg)
            }
            else -> {
                rl_top.setBackgroundResource(R.drawable.wifi_checker_top_loading_bg)
            }
        }

        wifi_loading_view.setState(status!!, entrance!!)
    }

    /** 尝试显示广告 */
    fun tryShowAd() {
        when {
            resultPending && adInfo != null -> {
                bindAdToContainer()
                resultPending = false
            }
        }
    }

    // Chooses the binding path from the ad's type flags, tested in order: isGdtAd, isTTExpressAd,
    // isGdtExpressAd, isExpressHolderAd, else the generic binder on rl_root. choiceNotifyAd is
    // true only for the outer entrance when the remote config value "wifi_outer_click_area" equals
    // "1"; the default "2" gives false.
    private fun bindAdToContainer() {
        val choiceNotifyAd = when (entrance) {
            Entrance.Outer -> {
                LauncherModel.getInstance().getConfig().getString("wifi_outer_click_area", "2") == "1"
            }
            else -> false
        }

        val entranceReqCode = activity!!.requestCodeFor(entrance!!)

        if (adInfo!!.isGdtAd) {
            // rl_root must sit inside a NativeAdContainer. If its parent already is one, from an
            // earlier bind, it is cleared and rl_root is re-added. Otherwise rl_root is moved into
            // a new full-size, centered container that takes its place in the old parent.
            val parent = rl_root?.parent as ViewGroup
            if (parent is NativeAdContainer) {
                parent.removeAllViews()
                parent.addView(rl_root)
                LuckyAdViewBinder(
                        getActivity(),
                        parent,
                        entranceReqCode,
                        adInfo)
                        .setUseContainer(choiceNotifyAd)
                        .bindAd()
            } else {
                parent.removeView(rl_root)
                val adContainer = NativeAdContainer(context)
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER
                adContainer.layoutParams = layoutParams
                adContainer.addView(rl_root)
                parent.addView(adContainer)
                LuckyAdViewBinder(
                        context,
                        adContainer,
                        entranceReqCode,
                        adInfo)
                        .setUseContainer(choiceNotifyAd)
                        .bindAd()
            }
        } else if (adInfo!!.isTTExpressAd) {
            // All express ad types share this banner container: it is made visible, cleared and
            // given the ad view.
            val parentView = getView()!!.findViewById<ViewGroup>(R.id.tt_native_express_ad_content_banner_view_id)
            parentView!!.setVisibility(View.VISIBLE)
            val ttNativeExpressAd = adInfo!!.ttExpressAd
            val adView = ttNativeExpressAd.expressAdView

            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            adView.layoutParams = layoutParams
            // A view can have only one parent, and addView throws if it already has one, so the ad
            // view is detached first.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }

            // Choosing a dislike reason posts an ActionEvent built from the ad's source and
            // moduleId. onEventMainThread(ActionEvent) finishes the activity when that event's
            // moduleId matches this entrance's request code.
            ttNativeExpressAd.setDislikeCallback(getActivity(), object : AdDislikeCallback(adInfo!!) {
                override fun onCancel() {}

                override fun onSelected(position: Int, value: String?) {
                    super.onSelected(position, value)
                    BCleanApplication.getEventBus().post(ActionEvent(adInfo!!.adSource, adInfo!!.moduleId, adInfo!!.moduleId))
                }
            })

            parentView.removeAllViews()
            parentView.addView(adView)
            // Reports the shown express ad under the entrance request code and the ad type derived
            // from its source.
            AdClickTracker.report(AdClickTracker.build(entranceReqCode, AdUtils.getAdType(adInfo!!.adSource)))
        } else if (adInfo!!.isGdtExpressAd) {
            val parentView = getView()!!.findViewById<ViewGroup>(R.id.tt_native_express_ad_content_banner_view_id)
            parentView!!.setVisibility(View.VISIBLE)
            val adView = adInfo!!.gdtExpressAdView
            parentView.removeAllViews()
            parentView.addView(adView)
            AdClickTracker.report(AdClickTracker.build(entranceReqCode, AdUtils.getAdType(adInfo!!.adSource)))
        } else if (adInfo!!.isExpressHolderAd) {
            val parentView = getView()!!.findViewById<ViewGroup>(R.id.tt_native_express_ad_content_banner_view_id)
            parentView!!.setVisibility(View.VISIBLE)
            val ttNativeExpressHolder = adInfo!!.expressAdHolder
            val adView = ttNativeExpressHolder.expressAd.expressAdView

            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            adView.layoutParams = layoutParams
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }

            val ttNativeExpressAd = ttNativeExpressHolder.expressAd
            ttNativeExpressAd.setDislikeCallback(getActivity(), object : AdDislikeCallback(adInfo!!) {
                override fun onCancel() {}
                override fun onSelected(position: Int, value: String?) {
                    super.onSelected(position, value)
                    BCleanApplication.getEventBus().post(ActionEvent(adInfo!!.adSource, adInfo!!.moduleId, adInfo!!.moduleId))
                }
            })

            parentView.removeAllViews()
            parentView.addView(adView)
            AdClickTracker.report(AdClickTracker.build(entranceReqCode, AdUtils.getAdType(adInfo!!.adSource)))
        } else {
            // Any other ad type is bound by the generic binder straight onto rl_root, without a
            // wrapping container.
            LuckyAdViewBinder(
                    getContext(),
                    rl_root,
                    entranceReqCode,
                    adInfo)
                    .setUseContainer(choiceNotifyAd)
                    .bindAd()
        }
    }

    // Runs the callback that matches the entrance. Any other value does nothing, which leaves the
    // XML layout params and resultPending unchanged.
    private fun dispatchEntrance(entrance: Entrance, inner: () -> Unit, outer: () -> Unit) {
        when (entrance) {
            Entrance.Inner -> inner.invoke()
            Entrance.Outer -> outer.invoke()
            else -> {
            }
        }
    }

    // Acts only on clicks whose moduleId equals this entrance's request code: it uploads and
    // tracks the click. For module 56 it also asks the A/B controller. If the test is enabled, it
    // marks the result pending, drops 56 from the notifier cache, allows ad binding, shows a
    // notification with an ad and tells the activity the result was shown. Otherwise it finishes
    // the activity.
    fun onEventMainThread(event: AdClickEvent) {
        if (activity != null && event.moduleId == activity!!.requestCodeFor(entrance!!)) {
            AdViewBinder.uploadClick(HttpClient.getApplicationContext(), adInfo)
            AdClickTracker.trackEvent(AdClickTracker.build(adInfo!!.moduleId, AdUtils.getAdType(adInfo!!.adSource)))
            if (event.moduleId == 56) {
                AbTestController.request(event.moduleId, object : AbTestController.Callback {
                    override fun onResult(controlBean: AbTestController.ControlBean) {
                        if (controlBean.isEnabled()) {
                            resultPending = true
                            WifiCheckNotifier.cache.remove(56)
                            shouldBindAd = true
                            WifiCheckNotifier.show(activity!!, activity!!.requestCodeFor(entrance!!), true)
                            activity!!.onResultShown()
                        } else {
                            activity?.finish()
                        }
                    }
                })
            }
        }
    }

    // Finishes the activity only for actions whose moduleId matches this entrance's request code,
    // such as the dislike posted above.
    fun onEventMainThread(event: ActionEvent) {
        if (activity != null && event.moduleId == activity!!.requestCodeFor(entrance!!)) {
            activity?.finish()
        }
    }

    // Any lucky-card click finishes the activity, whatever its module.
    fun onEventMainThread(event: LuckyCardClickEvent) {
        activity?.finish()
    }

    // Stops both marquees if their views are found, then unregisters from the event bus, pairing
    // with the registration in onAttach.
    override fun onDestroy() {
        // stop marquee
        if (tv_wifi_connect != null) {
            tv_wifi_connect.stopScroll()
        }
        if (tv_wifi_detect != null) {
            tv_wifi_detect.stopScroll()
        }
        BCleanApplication.getEventBus().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
