package com.taobao.android.purchase.protocol;

public final class R {

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131231465;
    }

    public static final class layout {
        private layout() {
        }

        public static final int main = 2131493224;
    }

    private R() {
    }

}
