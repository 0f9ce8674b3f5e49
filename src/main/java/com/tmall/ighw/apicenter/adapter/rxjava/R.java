package com.tmall.ighw.apicenter.adapter.rxjava;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755277;

        private string() {
        }
    }
}
