package com.solrelix.boost.statistics;

import com.solrelix.boost.statistics.bean.StatisticsEvent;
import com.solrelix.boost.statistics.bean.StatisticsEvent2;
import com.solrelix.boost.util.log.Logger;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Reports statistics events to the app's log, one line each, under the tag "Statistics".
 */
public class StatisticsReporter {
    private static final String TAG = "Statistics";

    public static void report(StatisticsEvent event) {
        Logger.log(TAG, describe(event));
    }

    public static void report(StatisticsEvent2 event) {
        Logger.log(TAG, describe(event));
    }

    /**
     * Reports an event by its name, with the values that go with it.
     */
    public static void report(String name, Object... values) {
        Logger.log(TAG, values.length == 0 ? name : name + " " + Arrays.deepToString(values));
    }

    private static String describe(Object event) {
        StringBuilder builder = new StringBuilder(event.getClass().getSimpleName());
        for (Field field : event.getClass().getFields()) {
            try {
                Object value = field.get(event);
                if (value != null) {
                    builder.append(' ').append(field.getName()).append('=').append(value);
                }
            } catch (IllegalAccessException e) {
                // Public fields are always readable.
            }
        }
        return builder.toString();
    }
}
