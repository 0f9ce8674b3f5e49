/*
 * Customer filter screen, opened through the customer/select bundle action. It reads string extras
 * from its launch intent, turns them into typed arguments and shows them in a CustomerTabFragment
 * inside its container. initData must run before loadFilterFragment because the argument bundle is
 * built from the fields initData fills. Pressing back reports RESULT_CANCELED to the caller.
 */
package com.alibaba.cun.assistant.module.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.util.StringUtil;

/**
 * 这是客户筛选页
 */
@BundleAction(uri = "customer/select")
public class CustomerFilterActivity extends FragmentActivity{

    /**
     * Holds either the fragment created here or the one the fragment manager restored after
     * re-creation.
     */
    private CustomerTabFragment customerTabFragment;

    private String tagValue;

    private String title;

    private String extend;

    private String valueName;

    private boolean posCustomerType = false;

    private boolean isMultipleSelectMode = false;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.customer_filter_activity);
        initView();
    }

    private void initData() {
        tagValue = getIntent().getStringExtra("tagValue");
        title = getIntent().getStringExtra("title");
        extend = getIntent().getStringExtra("extend");
        valueName = getIntent().getStringExtra("valueName");
        // Boolean options arrive as strings, and only the exact value "true" turns one on. A
        // missing extra, or "TRUE", leaves it false.
        if ("true".equals(getIntent().getStringExtra("posCustomerType"))) {
            posCustomerType = true;
        }
        if ("true".equals(getIntent().getStringExtra("multipleSelect"))) {
            isMultipleSelectMode = true;
        }
    }

    private void initView() {
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadFilterFragment();
    }


    private void loadFilterFragment() {
        // On re-creation the restored fragment is reused as it is, so its original arguments are
        // kept and not rebuilt from the intent.
        if (getSupportFragmentManager().findFragmentById(R.id.customer_filter_activity_container) instanceof CustomerTabFragment) {
            customerTabFragment = (CustomerTabFragment) getSupportFragmentManager().findFragmentById(R.id.customer_filter_activity_container);
            return;
        }
        customerTabFragment = new CustomerTabFragment();
        Bundle arguments = new Bundle();
        // tagValue is passed as a long only when it parses, so "123" becomes 123L. A value such as
        // "abc", or one that overflows a long, throws; the exception is swallowed and no tagValue
        // key is added.
        if (StringUtil.isNotBlank(tagValue)) {
            try {
                long tagValueLong = Long.parseLong(tagValue);
                arguments.putLong("tagValue", tagValueLong);
            } catch (Exception ignored) {

            }
        }
        arguments.putString("extend", extend);
        arguments.putString("title", title);
        arguments.putString("valueName", valueName);
        arguments.putBoolean("posCustomerType", posCustomerType);
        arguments.putBoolean("isActivity", true);
        arguments.putBoolean("isMultipleChoiceMode", isMultipleSelectMode);
        customerTabFragment.setArguments(arguments);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.customer_filter_activity_container, customerTabFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing would not reach the caller.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
