/*
 * Shows the customer heat map layout; onCreate only inflates it and keeps no data or state of its
 * own.
 */
package com.alibaba.cun.assistant.module.customer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.alibaba.cun.assistant.module.customer.R;

/**
 * 客户分布热力图，
 */
public class CustomerHeatMapActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_activity_heat_map);
    }

}
