// Stand-in for the A/B test SDK (see README, stand-ins). There is no experiment server here:
// the variations an activation found, by name.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {

    private final Map<String, Variation> variations = new HashMap<>();

    public Variation getVariation(String name) {
        return variations.get(name);
    }
}
