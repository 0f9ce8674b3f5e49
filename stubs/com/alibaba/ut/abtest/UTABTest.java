// Stand-in for the A/B test SDK (see README, stand-ins). There is no experiment server here:
// no experiment is running, so every activation has no variation.
package com.alibaba.ut.abtest;

import android.content.Context;

public final class UTABTest {

    private static UTABConfiguration configuration;

    private UTABTest() {
    }

    public static void initialize(Context context, UTABConfiguration config) {
        configuration = config;
    }

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet();
    }
}
