/*
 * Displays a share card fragment for the shareContent intent extra and, when the save button is
 * tapped, saves a snapshot of it to the system gallery without handing it to any app. onCreate
 * calls initData to pick the fragment from the model type and finishes if none was picked;
 * otherwise it calls initView to mount the fragment and wire the close and save buttons.
 */
package com.taobao.cun.bundle.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.fragment.CShareNormalFragment;
import com.taobao.cun.bundle.share.fragment.ShareFragment;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.bundle.share.uitl.CunFileUtil;
import com.taobao.cun.bundle.share.uitl.ShareUtUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

public class ShareQrcodeActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "ShareQrcodeActivity";

    private ShareContent mShareContent;
    private ShareFragment mShareFragment;
    private ImageView mCloseView;
    private TextView mSaveView;

    /**
     * Guards the save path so that repeated taps before the activity finishes produce only one
     * saved image.
     */
    private boolean mIsClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_share_qrcode_activity);

        initData();
        // Only a CShareNormalModel yields a fragment; for anything else initView is skipped, since
        // it would replace the container with a null fragment.
        if (mShareFragment == null) {
            finishSelf();
            return;
        }
        initView();
    }

    public void initData() {
        Intent intent = getIntent();
        mShareContent = intent.getParcelableExtra("shareContent");

        if (mShareContent == null) {
            Logger.e(TAG, "shareContent is null");
            finishSelf();
            return;
        }

        if (mShareContent.shareModel == null) {
            Logger.e(TAG, "shareModel is null");
            finishSelf();
        }

        if (mShareContent.shareModel instanceof CShareNormalModel) {
            mShareFragment = new CShareNormalFragment();
            mShareFragment.setShareContent(mShareContent);
        } else {
            Logger.e(TAG, "not support");
        }

    }

    public void initView() {

        getSupportFragmentManager().beginTransaction().replace(R.id.share_content, mShareFragment).commitAllowingStateLoss();

        mCloseView = (ImageView) findViewById(R.id.share_code_close);
        mSaveView = (TextView) findViewById(R.id.share_code_save);

        mCloseView.setOnClickListener(this);
        mSaveView.setOnClickListener(this);
    }

    public void finishSelf() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_code_close) {
            finishSelf();
        } else if (id == R.id.share_code_save) {
            if (mIsClick) {
                return;
            }
            // The tracking call sits after the early return, so it is recorded once per activity
            // rather than once per tap.
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "QrcodeSave");
            mIsClick = true;
            // The close button is hidden as soon as saving starts and stays hidden until the
            // activity finishes.
            mCloseView.setVisibility(View.GONE);
            // The drawing cache of the fragment root supplies the bitmap, so the saved image is
            // the card as currently laid out; the file returned by the save is not used further.
            View shareView = mShareFragment.getRootView();
            shareView.buildDrawingCache();
            shareView.setDrawingCacheEnabled(true);
            Bitmap bitmap = shareView.getDrawingCache();
            CunFileUtil.saveImageToSystem(this, bitmap);
            UIHelper.showToastByType(this, UIHelper.TOAST_TYPE_SUCCESS, getString(R.string.share_save_success));
            finishSelf();
        }
    }
}
