package com.solrelix.boost.function.cpu.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelix.boost.R;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.boost.activity.NormalBoostDoneActivity;
import com.solrelix.boost.function.cpu.activity.CpuCoolerLauncher;
import com.solrelix.boost.function.cpu.bean.TemperatureUnit;

/**
 * The CPU cooler's animations, played in a layer over the screen and ending on the done screen,
 * and the stage that comes before the cooler.
 */
public class CpuAnimController {

    private static final CpuAnimController sInstance = new CpuAnimController();
    private static final long ANIM_DURATION = 3000L;

    private TextView mLayer;

    public static CpuAnimController getInstance() {
        return sInstance;
    }

    public void startBoostAnim(Activity activity) {
        show(activity, activity.getString(R.string.cpu_anim_boosting));
    }

    public void startCoolAnim(Activity activity, int before, int after, TemperatureUnit unit) {
        show(activity, activity.getString(R.string.cpu_anim_cooling, before + unit.getSymbol(), after + unit.getSymbol()));
    }

    private void show(final Activity activity, String text) {
        stopAnim();
        mLayer = new TextView(activity);
        mLayer.setText(text);
        mLayer.setGravity(Gravity.CENTER);
        mLayer.setTextSize(24);
        mLayer.setTextColor(Color.WHITE);
        mLayer.setBackgroundColor(0xE01E88E5);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mLayer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The done screen stops the apps the cooler stored and shows what was freed.
        BCleanApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, NormalBoostDoneActivity.class));
                    activity.finish();
                }
            }
        }, ANIM_DURATION);
    }

    public void stopAnim() {
        if (mLayer != null && mLayer.getParent() != null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }

    /**
     * Stage 3 opens the cooler; 1 (boosted a moment ago) and 2 (nothing to cool) tell the user
     * that the CPU is fine.
     */
    public void showWaitingStage(Context context, int stage) {
        if (stage == 3) {
            CpuCoolerLauncher.open(context);
        } else {
            Toast.makeText(context, stage == 1 ? R.string.cpu_stage_boosted : R.string.cpu_stage_cool, Toast.LENGTH_SHORT).show();
        }
    }
}
