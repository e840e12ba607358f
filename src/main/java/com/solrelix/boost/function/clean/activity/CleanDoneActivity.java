package com.solrelix.boost.function.clean.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.activity.BaseActivity;
import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.clean.event.CleanFinishEvent;
import com.solrelix.boost.statistics.StatisticsReporter;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.w.f.main.function.sharedpreference.CounterBiz;
import com.w.f.main.function.sharedpreference.CounterPreferences;

/**
 * The screen shown when all junk is cleaned; opening it closes the clean screen.
 */
public class CleanDoneActivity extends BaseActivity {

    /**
     * Where the clean was started from: 6 the first clean, 2 a later one.
     */
    public static int sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_list);
        ((TextView) findView(R.id.clean_list_title)).setText(R.string.clean_done_text);
        StatisticsEvent2 event = new StatisticsEvent2();
        event.operation = "f000_clean_done_show";
        event.entrance = String.valueOf(sourceType);
        StatisticsReporter.report(event);
        BCleanApplication.postEvent(new CleanFinishEvent());
        CounterPreferences.increase(CounterBiz.FUNCTION_DONE);
    }
}
