// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api;

/** A page of a running mini-app. */
public interface Page {
    String getPageUrl();
}
