/*
 * Host lifecycle events that CunWeexView relays to its Weex instance.
 */
package com.taobao.cun.bundle.foundation.feedback.view;

public interface CunWeexViewLifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
