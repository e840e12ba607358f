/*
 * Loads one ad from the openadsdk ad SDK for a caller's AdRequest and reports every outcome
 * through the caller's OuterSdkAdSourceListener. The adStyle argument picks the ad kind, and each
 * kind builds its own AdSlot, calls the matching TTAdNative load method and waits for the SDK's
 * callbacks. On success the loaded object, or a wrapper around it, goes into a
 * SdkAdSourceAdInfoBean under the codeId and is passed to onFinish. It is then registered with
 * AdTracker under its hashCode. Download-type ads get a listener from createDownloadListener that
 * reports download and install progress to AdTracker under the same hashCode. Failures the code
 * detects itself go to onException with -2, and SDK errors mostly pass the SDK's own code.
 */
package com.solrelix.boost.ad.splash;

import android.support.annotation.MainThread;
import android.view.View;

import com.solrelix.boost.ad.model.AdExpressHolder;
import com.solrelix.boost.ad.model.ExpressAdWrapper;
import com.solrelix.boost.ad.request.AdRequest;
import com.solrelix.boost.ad.track.AdTracker;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.menu.closeguide.AdRewardEvent;
import com.solrelix.boost.util.DensityUtils;
import com.solrelix.boost.util.log.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and no instances: all work happens in the static loadAd and the listeners it
 * creates, so each call is independent and its state lives only in the captured locals.
 */
public class TtAdLoader {

    /**
     * Returns at once and gives no result directly; the outcome arrives later through listener, as
     * one onFinish or onException, plus onAdShowed, onAdClicked or onAdClosed for the ad kinds
     * that wire interaction listeners. A single call can reach both onFinish and onException in
     * some branches, because render and playback failures are also reported through onException
     * after the ad was delivered.
     */
    static void loadAd(AdRequest adRequest, String codeId, int adStyle, OuterAdLoader.OuterSdkAdSourceListener listener) {
        Logger.debug("TT_AD", "TT Load : " + adRequest.toString() + " : " + codeId + " : " + adStyle + " : " + adRequest.getContext());

        // A new TTAdNative is created for every call, bound to the request's Context, so nothing
        // is shared between concurrent loads.
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(adRequest.getContext());

        // The entrance value is only read by styles 9 and 10: style 9 sizes its view from it and
        // style 10 stores it in the AdExpressHolder.
        int sourceType = adRequest.getEntrance();
        // Copied into a final local because the anonymous listeners below capture it and pass it
        // to AdTracker.trackAd long after this method returns.
        final boolean shouldTrack = adRequest.isTrackEnabled();

        // The request is counted before any load starts, so failed loads and unknown styles are
        // still counted as requests.
        if (shouldTrack) {
            AdTracker.trackRequest(codeId);
        }

        // Only styles 1 to 7, 9 and 10 have branches; any other value, including 8, reaches the
        // default branch and fails with -2.
        switch (adStyle) {
            case 1:
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adBannerSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 300)
                        .setAdCount(3)
                        .build();

                // Although the slot asks for up to three ads, this callback receives a single
                // TTBannerAd, and that one object becomes the whole result.
                adNativeLoader.loadBannerAd(adBannerSlot, new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onException(code);
                    }

                    @Override
                    public void onBannerAdLoad(final TTBannerAd ad) {
                        // A banner whose view is missing cannot be shown, so it is reported as the
                        // generic failure -2 and is neither delivered nor tracked.
                        if (ad.getBannerView() == null) {
                            listener.onException(-2);
                            return;
                        }

                        //设置轮询时间为30s
                        ad.setSlideIntervalTime(30 * 1000);

                        // The result and the tracking registration are posted to the UI thread
                        // through BCleanApplication.post, so the caller's onFinish and
                        // AdTracker.trackAd run there and not in this SDK callback.
                        BCleanApplication.post(new Runnable() {
                            @Override
                            public void run() {
                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                adList.add(ad);
                                // The bean maps the codeId to the list of ad objects, so callers
                                // look results up by the same slot ID they requested.
                                newBean.addAdViewList(codeId, adList);

                                listener.onFinish(newBean);

                                //登记广告统计，下载类广告(交互类型4)监听下载状态
                                AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                                if (ad.getInteractionType() == 4) {
                                    ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                                }
                            }
                        });
                    }
                });
                break;

            case 2:
                /**
                 * 模板广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adTemplateSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 320)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(350, 0)
                        .setAdCount(1)
                        .build();

                // Only the first ad of the returned list is used, and it is wrapped in an
                // ExpressAdWrapper before anything is reported.
                adNativeLoader.loadInteractionExpressAd(adTemplateSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "全屏广告失败 : " + code + " : " + message);
                        listener.onException(code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Logger.log("TT_AD", "加载完毕全屏广告，广告数：" + ads.size());
                        TTNativeExpressAd ad = ads.get(0);
                        // Every callback to the caller and the tracking key use this wrapper, not
                        // the raw TTNativeExpressAd, so the caller's onAdShowed, onAdClicked and
                        // onAdClosed receive the same object that onFinish delivered.
                        ExpressAdWrapper expressAd = new ExpressAdWrapper(ad);
                        // The interaction listener must be attached before render is called below,
                        // because the result is only delivered from onRenderSuccess; rendering
                        // first could fire that callback with nobody listening.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                            @Override
                            public void onAdDismiss() {
                                Logger.log("TT_AD", "关闭全屏广告");
                                listener.onAdClosed(expressAd);
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                Logger.log("TT_AD", "点击全屏广告");
                                listener.onAdClicked(expressAd);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Logger.log("TT_AD", "展示全屏广告");
                                listener.onAdShowed(expressAd);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Logger.log("TT_AD", "渲染全屏广告失败");
                                // A render failure reports the SDK's code, and nothing is
                                // delivered or tracked for this ad.
                                listener.onException(code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Logger.log("TT_AD", "渲染全屏广告完成");
                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                adList.add(expressAd);
                                newBean.addAdViewList(codeId, adList);
                                // Unlike the banner branch, onFinish here runs directly in the
                                // SDK's render callback and is not posted through
                                // BCleanApplication.post.
                                listener.onFinish(newBean);

                                //登记广告统计，下载类广告监听下载状态
                                AdTracker.trackAd(expressAd.hashCode(), shouldTrack, expressAd);
                                // The download listener is attached to the raw ad inside the
                                // wrapper but keyed by the wrapper's hashCode, matching the key
                                // given to trackAd just above.
                                if (expressAd.getAd().getInteractionType() == 4) {
                                    expressAd.getAd().setDownloadListener(createDownloadListener(expressAd.hashCode()));
                                }
                            }
                        });

                        //调用render开始渲染广告
                        expressAd.render();
                    }
                });

                break;

            case 3:

                /**
                 * 原生广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot nativeSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 257)
                        .setNativeAdType(1)
                        .setAdCount(adRequest.getAdCount())
                        .build();

                // The slot asks for as many ads as the request's getAdCount, and all of them are
                // passed on together in one result.
                adNativeLoader.loadNativeAd(nativeSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "Native广告失败 : " + code + " : " + message);
                        listener.onException(code);
                    }

                    @Override
                    public void onNativeAdLoad(final List<TTNativeAd> ads) {
                        Logger.log("TT_AD", "Native广告加载完毕");
                        // Only the first element is checked; a null there means a failed load and
                        // yields -2.
                        if (ads.get(0) == null) {
                            listener.onException(-2);
                            return;
                        }

                        BCleanApplication.post(new Runnable() {
                            @Override
                            public void run() {
                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                // Every returned native ad goes into the bean under the one
                                // codeId, while only the first is registered with AdTracker below.
                                adList.addAll(ads);
                                newBean.addAdViewList(codeId, adList);

                                listener.onFinish(newBean);

                                //登记广告统计，下载类广告监听下载状态
                                TTNativeAd nativeAd = ads.get(0);
                                // Download state is followed only for this first ad; the other ads
                                // in the list get no tracking record and no download listener.
                                AdTracker.trackAd(nativeAd.hashCode(), shouldTrack, nativeAd);
                                if (nativeAd.getInteractionType() == 4) {
                                    nativeAd.setDownloadListener(createDownloadListener(nativeAd.hashCode()));
                                }
                            }
                        });
                    }
                });
                break;

            case 4:

                /**
                 * 全屏视频广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot fullScreenAdSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        //竖屏广告
                        .setOrientation(1)
                        .build();

                //加载全屏视频广告回调
                adNativeLoader.loadFullScreenVideoAd(fullScreenAdSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "视频广告失败 : " + code + " : " + message);
                        listener.onException(code);
                    }

                    // 视频广告加载后，视频资源缓存到本地的回调
                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    // 视频广告的素材加载完毕
                    @Override
                    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                        Logger.log("TT_AD", "加载视频广告成功");

                        // The interaction listener is attached before the result is handed over,
                        // so the caller receives an ad whose show, click and close events already
                        // reach the listener.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Logger.log("TT_AD", "展示视频广告");
                                listener.onAdShowed(ad);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Logger.log("TT_AD", "点击视频广告");
                                listener.onAdClicked(ad);
                            }

                            @Override
                            public void onAdClose() {
                                Logger.log("TT_AD", "关闭视频广告");
                                listener.onAdClosed(ad);
                            }

                            @Override
                            public void onVideoComplete() {
                                // Completion is only logged; the caller learns the video ended
                                // through onAdClosed when the user closes it.
                                Logger.log("TT_AD", "播放完视频广告");
                            }

                            @Override
                            public void onSkippedVideo() {
                                // A skip is also only logged and produces no listener call by
                                // itself.
                                Logger.log("TT_AD", "跳过视频广告");
                            }
                        });

                        // Delivery happens as soon as the material is loaded; the cache callback
                        // above is empty, so the ad may be handed over before its video is cached
                        // locally.
                        BCleanApplication.post(new Runnable() {
                            @Override
                            public void run() {
                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                adList.add(ad);
                                newBean.addAdViewList(codeId, adList);

                                listener.onFinish(newBean);

                                //登记广告统计，下载类广告监听下载状态
                                AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                                if (ad.getInteractionType() == 4) {
                                    ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                                }
                            }
                        });

                    }
                });
                break;

            case 5:
                /**
                 * 开屏广告
                 */
                BCleanApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // For splash ads the slot is built and the load is issued inside the
                        // posted runnable, so the load call runs on the thread
                        // BCleanApplication.post uses, not the caller's.
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(codeId) //广告位id
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(1080, 1920)
                                .build();
                        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                            @Override
                            @MainThread
                            public void onError(int code, String message) {
                                Logger.debug("TT_AD", "onError: " + code + " : " + message);
                                // Splash load errors, like timeouts, are reported as -2 rather
                                // than with the SDK code.
                                listener.onException(-2);
                            }

                            @Override
                            @MainThread
                            public void onTimeout() {
                                Logger.debug("TT_AD", "onTimeout: ");
                                // A timeout is treated like any other splash failure and reports
                                // -2.
                                listener.onException(-2);
                            }

                            @Override
                            @MainThread
                            public void onSplashAdLoad(final TTSplashAd ad) {
                                Logger.debug("TT_AD", "onSplashAdLoad: ");
                                // A null splash ad is reported as -2 before anything is delivered
                                // or tracked.
                                if (ad == null) {
                                    listener.onException(-2);
                                    return;
                                }

                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                adList.add(ad);
                                newBean.addAdViewList(codeId, adList);
                                // onFinish runs before the interaction listener is set, so the
                                // caller must not show the splash in a way that fires show or
                                // click events synchronously inside onFinish, or those events
                                // would not reach the listener.
                                listener.onFinish(newBean);

                                //设置SplashView的交互监听器
                                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        Logger.log("TT_AD", "TT onAdClicked");
                                        listener.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        Logger.log("TT_AD", "TT onAdShow");
                                        listener.onAdShowed(ad);
                                    }

                                    @Override
                                    public void onAdSkip() {
                                        // Skipping and running out of time both end in onAdClosed,
                                        // so the caller cannot tell from the listener which one
                                        // happened; only the log line differs.
                                        listener.onAdClosed(ad);
                                        Logger.log("TT_AD", "TT onAdSkip");
                                    }

                                    @Override
                                    public void onAdTimeOver() {
                                        listener.onAdClosed(ad);
                                        Logger.log("TT_AD", "TT onAdTimeOver");
                                    }
                                });

                                //登记广告统计，下载类广告监听下载状态
                                AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                                if (ad.getInteractionType() == 4) {
                                    ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                                }
                            }
                        });
                    }
                });
                break;

            case 6:

                /**
                 * 信息流广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adFeedSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(1)
                        .build();

                // Feed ads are requested one at a time, and the result is delivered directly in
                // this SDK callback without posting.
                adNativeLoader.loadFeedAd(adFeedSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "信息流广告加载失败 " + message);
                        listener.onException(code);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        Logger.log("TT_AD", "信息流广告加载完毕");
                        // A null list or a null first element counts as a failed load and yields
                        // -2.
                        if (ads == null || ads.get(0) == null) {
                            listener.onException(-2);
                            return;
                        }

                        TTFeedAd ad = ads.get(0);
                        int imageMode = ad.getImageMode();
                        // Image modes 5 and 15 need an ad view to show; when getAdView returns
                        // null for them the ad is dropped with -2, while the other modes pass
                        // without that check.
                        if ((imageMode == 5 || imageMode == 15)
                                && ad.getAdView() == null) {
                            //视频类图片模式(5、15)拿不到广告视图时视为失败
                            listener.onException(-2);
                            return;
                        }

                        SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                        List<Object> adList = new ArrayList<>();
                        adList.add(ad);
                        newBean.addAdViewList(codeId, adList);
                        // The raw TTFeedAd is delivered and tracked under its own hashCode.
                        listener.onFinish(newBean);

                        //登记广告统计，下载类广告监听下载状态
                        AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                        }
                    }
                });

                break;

            case 7:

                /**
                 * 激励视频广告
                 */
                String channel = "vivo";

                //渠道固定为vivo，不加载激励视频
                boolean isVivoNatural = channel.equalsIgnoreCase("vivo");

                if (isVivoNatural) {
                    Logger.log("TT_AD", "视频广告失败: vivo自然用户不加载激励视频");
                    // Reports -200, which differs from the -2 used for the other failures in this
                    // method, and leaves loadAd at once through return.
                    listener.onException(-200);
                    return;
                }

                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adVideoSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(1) //奖励的数量
                        .setUserID("") //用户id
                        //竖屏广告
                        .setOrientation(1)
                        .build();

                adNativeLoader.loadRewardVideoAd(adVideoSlot, new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        listener.onException(code);
                        Logger.log("TT_AD", "激励视频加载错误code: " + code + " message：" + message);
                    }

                    //视频广告内容素材加载回调
                    @Override
                    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                listener.onAdShowed(ad);
                                Logger.log("TT_AD", "激励视频展示");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                listener.onAdClicked(ad);
                                Logger.log("TT_AD", "激励视频点击");
                            }

                            @Override
                            public void onAdClose() {
                                listener.onAdClosed(ad);
                                Logger.log("TT_AD", "激励视频关闭");
                            }

                            @Override
                            public void onVideoComplete() {
                                Logger.log("TT_AD", "激励视频播放完成");

                                String trackInfo = (String) adRequest.getExtra("extra_tt_rewar_info");
                                AdRewardEvent adRewardEvent = new AdRewardEvent(trackInfo, true);
                                BCleanApplication.getEventBus().post(adRewardEvent);
                            }

                            @Override
                            public void onVideoError() {
                                listener.onException(-2);
                                Logger.log("TT_AD", "激励视频播放错误");

                                String trackInfo = (String) adRequest.getExtra("extra_tt_rewar_info");
                                AdRewardEvent adRewardEvent = new AdRewardEvent(trackInfo, false);
                                BCleanApplication.getEventBus().post(adRewardEvent);
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Logger.log("TT_AD", "激励视频奖励验证：" + rewardVerify + " 数量：" + rewardAmount + " 奖励内容：" + rewardName);
                            }

                            @Override
                            public void onSkippedVideo() {
                                listener.onAdClosed(ad);
                                Logger.log("TT_AD", "激励视频跳过");

                                String trackInfo = (String) adRequest.getExtra("extra_tt_rewar_info");
                                AdRewardEvent adRewardEvent = new AdRewardEvent(trackInfo, false);
                                BCleanApplication.getEventBus().post(adRewardEvent);
                            }
                        });

                        BCleanApplication.post(new Runnable() {
                            @Override
                            public void run() {
                                SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                List<Object> adList = new ArrayList<>();
                                adList.add(ad);
                                newBean.addAdViewList(codeId, adList);

                                listener.onFinish(newBean);

                                //登记广告统计，下载类广告监听下载状态
                                AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                                if (ad.getInteractionType() == 4) {
                                    ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                                }
                            }
                        });

                    }

                    @Override
                    public void onRewardVideoCached() {
                        Logger.log("TT_AD", "激励视频缓存");
                    }
                });

                break;

            case 9 :

                //按广告入口计算模板广告宽度
                int displayWidth = DensityUtils.getScreenWidth(BCleanApplication.getAppContext());
                int expressWidth;
                // The view width is the screen width minus a margin that depends on the entrance,
                // then passed through convertWidth. For a screen width of 1080 this gives
                // convertWidth(1000) for entrances 1, 45, 2 and 8, convertWidth(930) for the seven
                // listed below, and convertWidth(920) for any other entrance.
                switch (sourceType) {
                    case 1:
                    case 45:
                    case 2:
                    case 8:
                        expressWidth = DensityUtils.convertWidth(BCleanApplication.getAppContext(), displayWidth - 80);
                        break;
                    case 39:
                    case 40:
                    case 53:
                    case 54:
                    case 27:
                    case 55:
                    case 56:
                        expressWidth = DensityUtils.convertWidth(BCleanApplication.getAppContext(), displayWidth - 150);
                        break;
                    case 36:
                    case 52:
                        // Entrances 36 and 52 use the fixed width 324 directly; unlike the other
                        // cases it does not depend on the screen and is not passed through
                        // convertWidth.
                        expressWidth = 324;
                        break;
                    default:
                        // Every entrance not listed above lands here, so a new entrance gets the
                        // widest margin, 160, unless it is added to one of the groups.
                        expressWidth = DensityUtils.convertWidth(BCleanApplication.getAppContext(), displayWidth - 160);
                        break;
                }

                /**
                 * 模板广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adExpressSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(600, 300)
                        //期望模板广告view的size,单位dp
                        .setExpressViewAcceptedSize(expressWidth, 0)
                        .build();
                // This branch loads a banner express ad with the computed width and no expected
                // height, and it hands the raw TTNativeExpressAd to the caller, not a wrapper.
                adNativeLoader.loadBannerExpressAd(adExpressSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "Native模板广告加载失败 " + message);
                        listener.onException(code);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Logger.log("TT_AD", "Native模板广告加载完毕");
                        // A null list or a null first element yields -2 and nothing is rendered.
                        if (ads == null || ads.get(0) == null) {
                            listener.onException(-2);
                            return;
                        }

                        TTNativeExpressAd ad = ads.get(0);
                        // Attached before ad.render below; onRenderSuccess in this listener is the
                        // only place the result is delivered.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                            @Override
                            public void onAdDismiss() {
                                Logger.log("TT_AD", "关闭Native模板广告");
                                listener.onAdClosed(ad);
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                Logger.log("TT_AD", "点击Native模板广告");
                                listener.onAdClicked(ad);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Logger.log("TT_AD", "展示Native模板广告");
                                listener.onAdShowed(ad);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Logger.log("TT_AD", "Native模板广告渲染失败");
                                // A render failure passes the SDK's code to onException, and the
                                // ad is never delivered or tracked.
                                listener.onException(code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Logger.log("TT_AD", "Native模板广告渲染成功");
                                // After rendering, the result is posted to the UI thread through
                                // BCleanApplication.post and registered with the tracker there.
                                // The raw ad is both the object handed to the caller and the
                                // tracking key.
                                BCleanApplication.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                        List<Object> adList = new ArrayList<>();
                                        adList.add(ad);
                                        newBean.addAdViewList(codeId, adList);

                                        listener.onFinish(newBean);

                                        //登记广告统计，下载类广告监听下载状态
                                        AdTracker.trackAd(ad.hashCode(), shouldTrack, ad);
                                        if (ad.getInteractionType() == 4) {
                                            ad.setDownloadListener(createDownloadListener(ad.hashCode()));
                                        }
                                    }
                                });
                            }
                        });

                        // Rendering starts only now, after the listener is in place; its outcome
                        // arrives asynchronously through onRenderSuccess or onRenderFail.
                        ad.render();
                    }
                });
                break;

            // The expected view width defaults to 1080 and can be replaced by the request extra
            // extra_tt_express_width.
            case 10 :
                int expressVideoWidth = 1080;
                Object extraWidth = adRequest.getExtra("extra_tt_express_width");
                // Only an Integer extra is used: an extra of 360 gives width 360, while a missing
                // extra, a Long or a String keeps 1080.
                if (extraWidth instanceof Integer) {
                    expressVideoWidth = (Integer) extraWidth;
                }

                /**
                 * 模板广告
                 */
                // 创建联盟广告请求对象，AdSlot, 通过它加载广告
                AdSlot adExpressVideoSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(codeId)
                        //开启使用Deeplink唤醒能力
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(600, 300)
                        .setExpressViewAcceptedSize(expressVideoWidth, 0)
                        .build();
                // Results for this style are wrapped in an AdExpressHolder that carries the ad
                // together with the codeId and the entrance value.
                adNativeLoader.loadNativeExpressAd(adExpressVideoSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log("TT_AD", "信息流模板广告加载失败，code：" + code + ", msg：" + message);
                        // Load errors always report -2 here and drop the SDK's code, which only
                        // appears in the log line above.
                        listener.onException(-2);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Logger.log("TT_AD", "信息流模板广告加载完毕");
                        // A null list or a null first element yields -2 and nothing is rendered.
                        if (ads == null || ads.get(0) == null) {
                            listener.onException(-2);
                            return;
                        }

                        TTNativeExpressAd ad = ads.get(0);
                        // The holder, not the raw ad, receives the interaction listener and the
                        // render call, and it is the object every listener callback and the
                        // tracker key refer to.
                        AdExpressHolder expressHolder = new AdExpressHolder(ad, codeId, sourceType);
                        expressHolder.setInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Logger.log("TT_AD", "点击信息流模板广告");
                                listener.onAdClicked(expressHolder);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Logger.log("TT_AD", "展示信息流模板广告");
                                listener.onAdShowed(expressHolder);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Logger.log("TT_AD", "信息流模板广告渲染失败");
                                // A render failure passes the SDK's code, unlike load errors in
                                // this branch, which always pass -2.
                                listener.onException(code);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Logger.log("TT_AD", "信息流模板广告渲染成功");
                                BCleanApplication.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkAdSourceAdInfoBean newBean = new SdkAdSourceAdInfoBean();
                                        List<Object> adList = new ArrayList<>();
                                        adList.add(expressHolder);
                                        newBean.addAdViewList(codeId, adList);

                                        listener.onFinish(newBean);

                                        // This branch registers the holder with AdTracker but
                                        // attaches no download listener, so download progress of
                                        // these ads never reaches updateDownloadState.
                                        AdTracker.trackAd(expressHolder.hashCode(), shouldTrack,
                                                expressHolder);
                                    }
                                });
                            }
                        });

                        // Starts rendering after the listener is set on the holder; delivery to
                        // the caller waits for onRenderSuccess.
                        expressHolder.render();
                    }
                });
                break;

            default:
                // An unsupported style fails right away with -2; the request was still counted by
                // trackRequest above.
                listener.onException(-2);
                break;
        }
    }

    /**
     * Builds a listener bound to one tracking key; it must be given the same hashCode that was
     * passed to AdTracker.trackAd, or getAdInfo below looks up a different record. Idle, active
     * and paused states are ignored, so only the three outcomes below are reported.
     */
    private static TTAppDownloadListener createDownloadListener(final int hashCode) {
        return new TTAppDownloadListener() {
            @Override
            public void onIdle()
            {
            }

            //下载中监听
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            //下载暂停监听
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            //下载完成监听
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName)
            {
                // A finished download sets the first and third flags and clears the second.
                AdTracker.updateDownloadState(AdTracker.getAdInfo(hashCode), true, false, true);
            }

            //下载失败监听
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
            {
                // A failed download differs from a finished one only in the last flag, which is
                // false.
                AdTracker.updateDownloadState(AdTracker.getAdInfo(hashCode), true, false, false);
            }

            //安装完成监听
            @Override
            public void onInstalled(String fileName, String appName)
            {
                // An installation clears the first flag and sets the second and third, the only
                // case in which the second flag is true.
                AdTracker.updateDownloadState(AdTracker.getAdInfo(hashCode), false, true, true);
            }
        };
    }

}
