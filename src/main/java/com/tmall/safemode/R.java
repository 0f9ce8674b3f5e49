package com.tmall.safemode;

public final class R {

    private R() {

    }
}
