/*
 * Hosts a single fragment named by the launching intent. The "fragmentClassName" extra is loaded
 * by reflection and placed into the root container, and the optional "title" extra decides whether
 * the toolbar shows. The fragment's arguments carry two flags so it can adapt its layout to this
 * host: "hasRootActivity" is always true, and "hasToolbar" is true only when a non-blank title was
 * passed.
 */
package com.alibaba.cun.assistant.module.home.root;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.util.StringUtil;

@BundleAction(uri = "cun/fragment")
public class CunRootActivity extends FragmentActivity{

    private CunPartnerToolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cun_root);
        toolbar = (CunPartnerToolbar)findViewById(R.id.root_toolbar);
        String fragmentClassName = getIntent().getStringExtra("fragmentClassName");
        String title = getIntent().getStringExtra("title");
        // A blank or absent title hides the toolbar entirely rather than leaving an empty bar.
        if (StringUtil.isNotBlank(title)) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitleText(title);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        if (StringUtil.isNotBlank(fragmentClassName)) {
            try{
                Bundle args = new Bundle();
                args.putBoolean("hasRootActivity", true);
                // newInstance needs an accessible no-argument constructor. If the class cannot be
                // found or built, the exception is only printed and the container stays empty.
                Fragment fragment = (Fragment)Class.forName(fragmentClassName).newInstance();
                args.putBoolean("hasToolbar", StringUtil.isNotBlank(title));
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.cun_root_activity_container, fragment).commit();
            }catch (InstantiationException ex){
                ex.printStackTrace();
            }catch (IllegalAccessException ex){
                ex.printStackTrace();
            }catch (ClassNotFoundException ex){
                ex.printStackTrace();
            }
        }
    }
}
