/* Stand-in for the app monitor SDK's measured values of one commit. */
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, MeasureValue> values = new HashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, new MeasureValue(value));
        return this;
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        values.put(name, value);
        return this;
    }

    public Map<String, MeasureValue> getMap() {
        return values;
    }

    @Override
    public String toString() {
        Map<String, Double> plain = new HashMap<>();
        for (Map.Entry<String, MeasureValue> entry : values.entrySet()) {
            plain.put(entry.getKey(), entry.getValue().getValue());
        }
        return plain.toString();
    }
}
