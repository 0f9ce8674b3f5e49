/*
 * Library DataProvider whose extra request headers come from the app's configured data provider;
 * everything else is inherited.
 */
package com.ali.user.enterprise.base.provider;

import com.ali.user.mobile.app.dataprovider.DataProvider;

import java.util.Map;

public class BaseDataProvider extends DataProvider {

    public BaseDataProvider() {
        super();
    }

    @Override
    public Map<String,String> getAdditionalHeaders() {
        return DataProviderFactory.getDataProvider().getAdditionalHeaders();
    }
}
