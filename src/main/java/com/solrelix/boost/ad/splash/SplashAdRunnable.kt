/*
 * Shows a splash ad inside the hosting Activity and passes the ad SDK's callbacks on to an
 * OuterSdkAdSourceListener. run() finds the ad container and the skip view, makes both visible and
 * wraps them in an OpenAppAdController. It then builds a SplashAD whose listener maps dismiss,
 * no-fill, present and click events onto the outer listener, passing the same controller each
 * time. If the context is not an Activity, or either view is missing, no ad is requested and
 * onException(-2) is reported instead.
 */
package com.solrelix.boost.ad.splash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solrelix.boost.R
import com.solrelix.boost.ad.track.AdTracker
import com.solrelix.boost.function.openappad.model.OpenAppAdController
import com.solrelix.boost.util.log.Logger
import com.cs.bd.ad.params.OuterAdLoader
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

internal class SplashAdRunnable(private val context: Context, private val listener: OuterAdLoader.OuterSdkAdSourceListener, private val appId: String, private val posId: String, private val shouldTrack: Boolean) : Runnable {
    override fun run() {
        if (context is Activity) {
            val container = context.findViewById<ViewGroup>(com.sdspeed.cleaner.R.id.an7) // 广告父容器
            val skipView = context.findViewById<View>(R.id.skip_view) // 跳过按钮视图
            if (container != null && skipView != null) {
                container.visibility = View.VISIBLE // 把广告父容器设置为可见
                skipView.visibility = View.VISIBLE
                val adInfo = OpenAppAdController()
                adInfo.setContainer(container)
                adInfo.setSkipView(skipView)
                // The one adInfo instance is handed to every callback, so the outer listener can
                // match close, show and click events to the same ad.
                val splashAD = SplashAD(context, skipView, appId, posId, object : SplashADListener {
                    override fun onADDismissed() {
                        listener.onAdClosed(adInfo)
                        Logger.debug("GDT_AD", "GDT SplashAD onAdClosed")
                    }

                    override fun onNoAD(adError: AdError) {
                        listener.onException(adError.errorCode)
                        // On no-fill the skip view is hidden again, because run() made it visible
                        // before the request; the container is left visible.
                        skipView.visibility = View.GONE
                        Logger.log("GDT_AD", "GDT SplashAD onError: " + adError.errorCode + " : " + adError.errorMsg)
                    }

                    override fun onADPresent() {
                        Logger.log("GDT_AD", "GDT SplashAD onSplashAdLoad")
                        val bean = SdkAdSourceAdInfoBean()
                        val adInfoList = ArrayList<Any>()
                        adInfoList.add(adInfo)
                        // The controller goes in as a one-item list keyed by posId, so the loader
                        // gets it as the loaded ad through onFinish before onAdShowed fires.
                        bean.addAdViewList(posId, adInfoList)
                        listener.onFinish(bean)

                        Logger.debug("GDT_AD", "GDT SplashAD onAdShow")
                        listener.onAdShowed(adInfo)
                        // The tracker is keyed by the controller's hashCode, and shouldTrack is
                        // passed through unchanged.
                        AdTracker.recordAdShow(adInfo.hashCode(), shouldTrack, adInfo)
                    }

                    override fun onADTick(millisUntilFinished: Long) {

                    }

                    override fun onADClicked() {
                        Logger.debug("GDT_AD", "GDT SplashAD onAdClicked")
                        listener.onAdClicked(adInfo)
                    }

                    override fun onADExposure() {
                        Logger.debug("GDT_AD", "GDT SplashAD onADExposure")
                    }
                }, 500)
                // preLoad runs on the same instance just before fetchAndShowIn, and the fetched ad
                // is drawn into the container found above.
                splashAD.preLoad()
                splashAD.fetchAndShowIn(container)
            } else {
                Logger.debug("GDT_AD", "GDT SplashAD container or skipView null")
                listener.onException(-2)
            }
        } else {
            listener.onException(-2)
        }
    }
}
