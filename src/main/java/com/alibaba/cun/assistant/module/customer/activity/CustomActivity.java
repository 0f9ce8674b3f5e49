/*
 * Hosts one CustomerTabFragment in the customer main layout and passes it an is_need_back flag set
 * to true.
 */
package com.alibaba.cun.assistant.module.customer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;

public class CustomActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_main_activity);
        initFragment();
    }


    private void initFragment() {
        // When the activity is re-created, the fragment manager restores the fragment already in
        // the container. Returning early here keeps a second copy from being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.custommer_main_fragment) != null) {
            return;
        }
        CustomerTabFragment fragment = new CustomerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_back", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after instance state has been
        // saved; in that case the transaction is simply not kept in the saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.custommer_main_fragment, fragment).
            commitAllowingStateLoss();
    }
}
