package com.tmall.ighw.wireless.task.gen2;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f10010d;

        private string() {}
    }
}
