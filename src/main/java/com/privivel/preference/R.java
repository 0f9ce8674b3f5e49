package com.privivel.preference;

public final class R {

  private R() {

  }
}
