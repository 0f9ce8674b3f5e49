/*
 * Activity that hosts the IM SDK's contacts fragment. onCreate inflates the container layout,
 * fetches the kit from ImManager, then createFragment puts the kit's contacts fragment into the
 * container.
 */
package com.taobao.cun.bundle.im.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.YWIMKit;
import com.taobao.cun.bundle.im.ImManager;
import com.taobao.cun.bundle.im.R;

/**
 * 联系人列表
 */
public class CunContactsActivity extends FragmentActivity {
	/** 联系人fragment*/
	private Fragment mFragment;
	/** 云旺imkit*/
    private YWIMKit imKit;

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_contact_list_activity);
        imKit = ImManager.getInstance().getIMKit();
        createFragment();
	}
	
	private void createFragment(){
		// Without a kit the activity finishes itself. A missing fragment manager or fragment
		// instead leaves it open with an empty container.
		if(imKit == null){
			finish();
			return;
		}
		
    	if(imKit.getYWContactsFragmentMgr() ==null){
    		return;
    	}
    	
        mFragment = imKit.getYWContactsFragmentMgr().getFragment();
        if(mFragment == null){
        	return;
        }
        
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.ll_contact_list_container, mFragment).commit();
	}
}
