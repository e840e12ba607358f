package com.solrelix.boost.function.boost.boosting.calc;

import com.solrelix.boost.function.boost.boosting.widget.BoostedSizeHolder;

public class BoostSizeCalculator {

    /**
     * The time in milliseconds that the freed size takes to count up: 2 ms for each MB freed, at
     * most 2 seconds.
     */
    public static long calculate() {
        return Math.min(2000L, BoostedSizeHolder.getSize() / (1024 * 1024) * 2);
    }
}
