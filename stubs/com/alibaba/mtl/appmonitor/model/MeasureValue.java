/* Stand-in for the app monitor SDK's measured value. */
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {
    private final double value;

    public MeasureValue(double value) {
        this.value = value;
    }

    public static MeasureValue create() {
        return new MeasureValue(0);
    }

    public static MeasureValue create(double value) {
        return new MeasureValue(value);
    }

    public double getValue() {
        return value;
    }
}
