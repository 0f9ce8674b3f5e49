/*
 * A mobile register page that keeps the base layout. After base setup, it shows a register title
 * and a back button in the host activity's own title bar and clears the action bar title. The back
 * button finishes the whole host activity rather than popping only this fragment.
 */
package com.alibaba.cun.assistant.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.alibaba.cun.assistant.R;

/**
 * 自定义快速注册页面
 */
public class CUNUserMobileRegisterFragment extends AliUserMobileRegisterFragment {

    @Override
    public void initViews(View view) {
        super.initViews(view);

        TextView centerTitle = (TextView) getActivity().findViewById(R.id.cun_login_title);
        ImageView backButton = getActivity().findViewById(R.id.cun_login_back);
        // The title and back views belong to the activity, not to this fragment's view. Only the
        // title is null-checked, so the back button is expected to exist whenever the title does.
        if (centerTitle != null) {
            centerTitle.setText("快速注册");
            centerTitle.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        }
        // The custom up-arrow and empty title are applied only when the activity has a support
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cun_back_arrow_white);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public int getLayoutContent() {
        // Delegates unchanged, so the base register layout is used.
        return super.getLayoutContent();
    }
}
