package com.alibaba.triver.triver_worker;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int	app_name = 0x7f10010d;

        private string() {
        }
    }
}
