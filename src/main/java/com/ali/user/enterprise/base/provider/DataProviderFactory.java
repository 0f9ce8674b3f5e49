package com.ali.user.enterprise.base.provider;

import android.content.Context;

/**
 * Holds the provider that Login.init was given; login requests and navigation read it.
 */
public class DataProviderFactory {

    private static IDataProvider dataProvider;

    public static void setDataProvider(IDataProvider provider) {
        dataProvider = provider;
    }

    public static IDataProvider getDataProvider() {
        return dataProvider;
    }

    public static Context getApplicationContext() {
        return dataProvider == null || dataProvider.getContext() == null ? null
                : dataProvider.getContext().getApplicationContext();
    }
}
