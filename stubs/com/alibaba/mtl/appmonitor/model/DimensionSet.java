/* Stand-in for the app monitor SDK's set of dimensions. */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet {
    private final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public DimensionSet addDimension(Dimension dimension) {
        dimensions.add(dimension);
        return this;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }
}
