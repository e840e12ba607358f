/*
 * Interpolates linearly; for example, from 100 to 200 at fraction 0.25 it gives 100 + (long) 25.0
 * = 125.
 */
package com.solrelix.boost.common;

import android.animation.TypeEvaluator;

/**
 * Animates between two long values.
 */
public class LongEvaluator implements TypeEvaluator<Long> {

    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        return startValue + (long) ((endValue - startValue) * fraction);
    }
}
