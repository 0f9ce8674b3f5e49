package com.tmall.atm.atmopen;

public final class R {


    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755277;

        private string() {
        }
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_common = 2131492895;
        public static final int activity_test = 2131492908;
    }

    public static final class id {

        private id() {
        }

        public static final int container = 2131362284;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int pos_helper_icon = 2131231876;
    }

    public static final class color {

        private color() {
        }

        public static final int colorAccent = 2131100027;
        public static final int colorPrimary = 2131100029;
        public static final int colorPrimaryDark = 2131100030;
    }
}
