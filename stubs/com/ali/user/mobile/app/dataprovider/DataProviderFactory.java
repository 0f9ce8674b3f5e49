// Stand-in for the sign-in SDK (see README, stand-ins).
// The data provider holds what the app gave the SDK at init (see login4android.Login.init).
package com.ali.user.mobile.app.dataprovider;

public final class DataProviderFactory {

    private static DataProvider provider = new DataProvider();

    private DataProviderFactory() {
    }

    public static DataProvider getDataProvider() {
        return provider;
    }

    public static void setDataProvider(DataProvider dataProvider) {
        provider = dataProvider;
    }
}
