/*
 * Builds its views in code: a translucent white fill behind a centred column holding a white main
 * text and a lighter single-line sub text. Progress shows as the fill stretching across from the
 * left edge.
 */
package com.solrelix.boost.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelix.boost.R;

/**
 * A round-cornered button that fills from the left as a task runs, with a main and a sub text.
 */
public class ProcessRoundButton extends FrameLayout {

    public final TextView mainText;
    public final TextView subText;
    private final View fill;

    public ProcessRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_button);
        fill = new View(context);
        fill.setBackgroundColor(0x4DFFFFFF);
        // With the pivot on the left edge, scaleX grows the fill rightward rather than out from
        // the centre.
        fill.setPivotX(0);
        addView(fill, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mainText = new TextView(context);
        subText = new TextView(context);
        mainText.setTextColor(Color.WHITE);
        subText.setTextColor(0xCCFFFFFF);
        subText.setSingleLine();
        mainText.setGravity(Gravity.CENTER);
        subText.setGravity(Gravity.CENTER);
        texts.addView(mainText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        texts.addView(subText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts empty, with the fill at scale 0 and no sub text.
        reset();
    }

    public void setProcess(float percent) {
        // percent is a fraction, taken as is: 0.5 fills half the width and 1 fills all of it.
        fill.setScaleX(percent);
    }

    public void reset() {
        fill.setScaleX(0);
        subText.setText("");
    }
}
