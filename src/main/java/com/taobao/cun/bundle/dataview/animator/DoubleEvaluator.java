/*
 * Interpolates linearly between two Double values for property animations.
 */
package com.taobao.cun.bundle.dataview.animator;

import android.animation.TypeEvaluator;

/**
 * <ul>
 * <li>Description: Double类型的属性动画求值器</li>
 * </ul>
 */
public class DoubleEvaluator implements TypeEvaluator<Double> {

    @Override
    public Double evaluate(float fraction, Double startValue, Double endValue) {
        // Fraction 0.25 from 10.0 to 30.0 gives 10 + 20 × 0.25 = 15.0; both bounds are unboxed
        // here.
        return startValue + (endValue - startValue) * fraction;
    }
}
