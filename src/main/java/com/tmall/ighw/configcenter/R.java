package com.tmall.ighw.configcenter;

@SuppressWarnings("ALL")
public final class R {


    private R() { }

    public static final class color {
        public static final int colorAccent = 2131100027;
        public static final int colorPrimary = 2131100029;
        public static final int colorPrimaryDark = 2131100030;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755277;

        private string() { }
    }
}
