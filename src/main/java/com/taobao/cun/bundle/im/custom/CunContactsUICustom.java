/*
 * Supplies the custom title bar for the IM SDK contacts page. It reuses the conversation list
 * title layout, sets the contacts-list title text and hides the contact icon.
 */
package com.taobao.cun.bundle.im.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.taobao.cun.bundle.im.R;

public class CunContactsUICustom extends IMContactsUI {

    public CunContactsUICustom(Pointcut pointcut) {
        super(pointcut);
    }
    
	@Override
	public View getCustomTitle(final Fragment fragment, Context context, final LayoutInflater layoutInflater) {
		// Inflating against a throwaway RelativeLayout with attachToRoot false lets the layout's
		// root parameters be resolved without attaching the view to any parent.
		RelativeLayout titleRoot = (RelativeLayout) layoutInflater.inflate(R.layout.im_conversation_list_title,
                new RelativeLayout(context), false);

        titleRoot.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity, not just the fragment.
                fragment.getActivity().finish();
            }
        });
        TextView title = (TextView) titleRoot.findViewById(R.id.toolbar_title);
        title.setText("联系人列表");
        titleRoot.findViewById(R.id.iv_contact).setVisibility(View.GONE);
        return titleRoot;
	}

}
