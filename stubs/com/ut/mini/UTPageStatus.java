/* Stand-in for the analytics SDK's page states. */
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
