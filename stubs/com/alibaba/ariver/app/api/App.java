// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.app.api;

/** A running mini-app. */
public interface App {
    String getAppId();
}
