/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;

public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    private Application mApplication;
    private Config mConfig;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Application application, Config config) {
        mApplication = application;
        mConfig = config;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Config getConfig() {
        return mConfig;
    }

    public static class Config {
        public final IShareModuleAdapter shareModuleAdapter;
        public final IUserModuleAdapter userModuleAdapter;
        public final IEventModuleAdapter eventModuleAdapter;
        public final IConfigAdapter configAdapter;
        public final INavigationBarModuleAdapter navigationBarModuleAdapter;
        public final IFestivalModuleAdapter festivalModuleAdapter;
        public final IPageInfoModuleAdapter pageInfoModuleAdapter;
        public final IAliPayModuleAdapter aliPayModuleAdapter;

        private Config(Builder b) {
            shareModuleAdapter = b.share;
            userModuleAdapter = b.user;
            eventModuleAdapter = b.event;
            configAdapter = b.config;
            navigationBarModuleAdapter = b.navigationBar;
            festivalModuleAdapter = b.festival;
            pageInfoModuleAdapter = b.pageInfo;
            aliPayModuleAdapter = b.aliPay;
        }

        public static class Builder {
            private IShareModuleAdapter share;
            private IUserModuleAdapter user;
            private IEventModuleAdapter event;
            private IConfigAdapter config;
            private INavigationBarModuleAdapter navigationBar;
            private IFestivalModuleAdapter festival;
            private IPageInfoModuleAdapter pageInfo;
            private IAliPayModuleAdapter aliPay;

            public Builder setShareModuleAdapter(IShareModuleAdapter adapter) {
                share = adapter;
                return this;
            }

            public Builder setUserModuleAdapter(IUserModuleAdapter adapter) {
                user = adapter;
                return this;
            }

            public Builder setEventModuleAdapter(IEventModuleAdapter adapter) {
                event = adapter;
                return this;
            }

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                config = adapter;
                return this;
            }

            public Builder setNavigationBarModuleAdapter(INavigationBarModuleAdapter adapter) {
                navigationBar = adapter;
                return this;
            }

            public Builder setFestivalModuleAdapter(IFestivalModuleAdapter adapter) {
                festival = adapter;
                return this;
            }

            public Builder setPageInfoModuleAdapter(IPageInfoModuleAdapter adapter) {
                pageInfo = adapter;
                return this;
            }

            public Builder setAliPayModuleAdapter(IAliPayModuleAdapter adapter) {
                aliPay = adapter;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
