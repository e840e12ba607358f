/*
 * Banner variant of the screen-on ad view, laid out like a lock screen. initView inflates the
 * layout and caches its widgets. bindAd adds the banner at 300x250 dp, gives the background a dark
 * tint and tries to replace it with a blurred snapshot of the banner. It then shows a random poem
 * line, the clock, the date and a greeting, and registers a minute-tick receiver that keeps them
 * current. destroy unregisters that receiver.
 */
package com.solrelix.boost.function.screenonad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.ad.data.AdData;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.util.BitmapHelper;
import com.solrelix.boost.util.DensityUtils;
import com.solrelix.boost.util.TimeUtils;
import com.solrelix.boost.util.image.ImageBlurUtil;
import com.solrelix.boost.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

class ScreenOnAdBannerView extends ScreenOnAdBaseView {

    private ImageView bgImage;

    private TextView timeText;
    private TextView dateText;
    private TextView titleText;
    private TextView contentText;

    private FrameLayout bannerContainer;
    private ImageView closeView;


    /**
     * Loaded from the banner_poem array in initResources; showRandomPoem picks one entry per bind.
     */
    private String[] poems;

    /**
     * One Calendar is reused on every tick just to read the hour.
     */
    private Calendar calendar;
    private String dateFormatPattern;

    /**
     * Created on first registration and kept for unregistering later; it is registered on the
     * application context, not the view's context.
     */
    private BroadcastReceiver timeTickReceiver;

    ScreenOnAdBannerView(Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    public void initView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        setContentView(inflater.inflate(R.layout.screen_on_ad_banner_layout, null));

        bgImage = (ImageView) findViewById(R.id.ad_iv_bg);
        timeText = (TextView) findViewById(R.id.ad_tv_time);
        dateText = (TextView) findViewById(R.id.ad_tv_date);
        titleText = (TextView) findViewById(R.id.ad_tv_title);
        contentText = (TextView) findViewById(R.id.ad_tv_content);
        bannerContainer = (FrameLayout) findViewById(R.id.ad_container_banner);
        closeView = (ImageView) findViewById(com.sdspeed.cleaner.R.id.ad_iv_close);
    }

    @Override
    public void bindAd() {
        View bannerView = null;
        // Non-banner ads leave the container empty and bannerView null. The background then
        // keeps only the tint set below.
        if (adData.isBanner()) {
            bannerView = adData.getBannerView();

            // Fixed 300x250 dp box, whatever size the banner reports.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    DensityUtils.dp2px(context, 300),
                    DensityUtils.dp2px(context, 250));
            bannerView.setLayoutParams(lp);
            bannerContainer.addView(bannerView);
        }

        // The tint is set first; loadBlurBackground replaces it only if the snapshot succeeds.
        bgImage.setImageResource(R.color.color_50p_black);
        loadBlurBackground(bannerView);

        // Must run before showRandomPoem and updateTime, which read poems, calendar and
        // dateFormatPattern.
        initResources();
        showRandomPoem();
        updateTime();
        registerTimeReceiver();
    }

    private void initResources() {
        calendar = Calendar.getInstance();

        Resources res = context.getResources();
        dateFormatPattern = res.getString(R.string.time_format_date);
        poems = res.getStringArray(R.array.banner_poem);
    }

    @Override
    public void destroy() {
        // Only the time receiver is released here; views added to bannerContainer are left in
        // place.
        unregisterTimeReceiver();
    }

    /**
     * Writes the clock, the date and a greeting for the current hour. Hours 4 to 12 are morning
     * and 13 to 19 afternoon, since the hour > 3 test always holds once the first branch fails.
     * Hours 20 to 23 and 0 to 3 are evening. For example, 15:30 gives afternoon and 02:10 gives
     * evening.
     */
    private void updateTime() {
        long time = TimeUtils.getCurrentTimeMillis();

        // The 12-hour pattern "hh:mm" has no AM/PM marker, so 15:05 shows as "03:05".
        String timeFormatPattern = DateFormat.is24HourFormat(BCleanApplication.getAppContext()) ? "HH:mm" : "hh:mm";
        SimpleDateFormat clockFormat = new SimpleDateFormat(timeFormatPattern, Locale.getDefault());
        String clockString = clockFormat.format(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());

        timeText.setText(clockString);
        dateText.setText(dateFormat.format(new Date(time)));

        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (4 <= hour && hour <= 12) {
            titleText.setText(R.string.banner_greeting_morning);
        } else if (hour > 3 && hour <= 19) {
            titleText.setText(R.string.banner_greeting_afternoon);
        } else {
            titleText.setText(R.string.banner_greeting_evening);
        }
    }

    /**
     * ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code, as
     * here. Each call registers the same receiver object again.
     */
    private void registerTimeReceiver() {
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        updateTime();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        BCleanApplication.getAppContext().registerReceiver(timeTickReceiver, intentFilter);
    }

    private void unregisterTimeReceiver() {
        // The field is not cleared afterwards, so a second destroy would unregister a receiver
        // that is no longer registered.
        if (timeTickReceiver != null) {
            BCleanApplication.getAppContext().unregisterReceiver(timeTickReceiver);
        }
    }

    // Blurs a snapshot of the banner, cropped to the screen ratio, into the background
    private void loadBlurBackground(View bannerView) {
        // A null bannerView, meaning a non-banner ad, keeps the tinted background. Any exception
        // is logged and has the same result.
        if (bannerView != null) {
            try {
                bannerView.buildDrawingCache();
                Bitmap bitmap = bannerView.getDrawingCache();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Width over height, for example 1080 / 1920 = 0.5625, so the snapshot is
                    // cropped to the screen's shape before blurring.
                    float screenRatio = DensityUtils.getScreenWidth(context) * 1.f / DensityUtils.getScreenHeight(context);
                    bitmap = BitmapHelper.cropToRatio(bitmap, screenRatio);
                    bitmap = ImageBlurUtil.blur(bitmap, 60);
                    bgImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                Logger.debug("ScreenOnAd_BannerView", "Exception: " + e);
            }
        }
    }

    /**
     * banner_poem must not be empty, because nextInt(0) throws IllegalArgumentException.
     */
    private void showRandomPoem() {
        Random random = new Random();
        int index = random.nextInt(poems.length);
        contentText.setText(poems[index]);
    }
}
