/*
 * Shows a scan result passed in the "returnCode" intent extra as HTML, with clickable links.
 */
package com.taobao.cun.service.qrcode.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.taobao.cun.service.qrcode.R;

public class QRCodeResultActivity extends FragmentActivity {
    private TextView result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._qrcode_result_activity);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.qrcode_result);

        result = (TextView) findViewById(R.id.result);
        String value = this.getIntent().getStringExtra("returnCode");

        // The extra is rendered as HTML, and LinkMovementMethod makes any links in it respond to
        // taps.
        result.setText(Html.fromHtml(value));
        result.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
