// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.container;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/** The mini-app container's screen: there is no mini-app engine here, so it names the app it was asked to run. */
public class TriverMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getIntent().getData();
        TextView text = new TextView(this);
        text.setText("mini-app " + (url == null ? "" : url.getQueryParameter("_ariver_appid")) + "\n" + url);
        setContentView(text);
    }
}
