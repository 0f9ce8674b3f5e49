/*
 * Scan screen that reads from the launching intent which kind of code it should scan.
 */
package com.alibaba.cun.minipos.scanning;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.cun.minipos.R;
import com.taobao.cun.util.StringUtil;

public class PosScanActivity extends Activity {
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_pos_activity_scan);
        // Falls back to USER_CODE_TYPE when the intent has no non-blank SCANNING_TYPE extra.
        type = StringUtil.defaultIfBlank(getIntent().getStringExtra(ScanningConstance.SCANNING_TYPE), ScanningConstance.USER_CODE_TYPE);
    }

}
