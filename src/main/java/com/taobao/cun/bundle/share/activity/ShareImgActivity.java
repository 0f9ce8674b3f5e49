/*
 * Shows a share card fragment built from the shareContent intent extra. When the save button is
 * tapped it renders that fragment's view to a bitmap, saves it to the system gallery and passes
 * the file to a share handler. onCreate runs initData, which picks the fragment from the model
 * type, and then initView, which mounts the fragment and wires the two buttons. If no fragment was
 * chosen, the activity finishes before any view work. The integer from_flag extra selects both the
 * button label and the target handler: 2 and 4 go to CunWeChatShareHandler and
 * CunWeChatMomentShareHandler, 1 goes to CunQQShareHandler, and other values only save.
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
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.bundle.share.fragment.CShareNormalFragment;
import com.taobao.cun.bundle.share.fragment.ShareFragment;
import com.taobao.cun.bundle.share.handler.CunCopyShareHandler;
import com.taobao.cun.bundle.share.handler.CunQQShareHandler;
import com.taobao.cun.bundle.share.handler.CunTaoPasswordShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatShareHandler;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.bundle.share.uitl.CunFileUtil;
import com.taobao.cun.bundle.share.uitl.ShareUtUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ShareImgActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "ShareImgActivity";

    private ShareContent mShareContent;
    /**
     * Set to -1 when the from_flag extra is absent, which matches no branch in startApp or
     * initShareActionText, so the button keeps its layout text and no app is opened.
     */
    private int mFromFlag;
    private ShareFragment mShareFragment;
    private ImageView mCloseView;
    private TextView mShareView;
    /**
     * Set on the first save tap and never cleared, so further taps before finish cannot save or
     * share the image a second time.
     */
    private boolean mIsClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_share_img_activity);

        initData();
        // initData leaves mShareFragment null when the content is missing or the model is not
        // CShareNormalModel; initView dereferences it, so initView must not run in that case.
        if (mShareFragment == null) {
            finishSelf();
            return;
        }
        initView();
    }

    public void initData() {
        Intent intent = getIntent();
        mShareContent = intent.getParcelableExtra("shareContent");
        mFromFlag = intent.getIntExtra("from_flag", -1);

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

        // commitAllowingStateLoss lets the replace proceed even after the activity state has been
        // saved, at the cost of the transaction being lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.share_content, mShareFragment).commitAllowingStateLoss();

        mCloseView = (ImageView) findViewById(R.id.share_code_close);
        mShareView = (TextView) findViewById(R.id.share_code_save);

        // Needs mShareView found and mFromFlag read, so it runs after the findViewById calls and
        // after initData.
        initShareActionText();

        mCloseView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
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
            mIsClick = true;
            // The bitmap comes from the fragment root's drawing cache, so it reflects the card as
            // currently laid out; that bitmap is what gets saved and shared.
            View shareView = mShareFragment.getRootView();
            shareView.buildDrawingCache();
            shareView.setDrawingCacheEnabled(true);
            Bitmap bitmap = shareView.getDrawingCache();
            File shareFile = CunFileUtil.saveImageToSystem(this, bitmap);
            UIHelper.showToastByType(this, UIHelper.TOAST_TYPE_SUCCESS, getString(R.string.share_save_success));
            try {
                // A from_flag of 64 skips both extra handlers. Otherwise, a taobao target with the
                // tao password enabled runs the password handler, and a cunpartner target runs the
                // copy handler, both before the app is opened. Any exception from them is
                // swallowed, so the image share still proceeds.
                if (mFromFlag != 64 && "taobao".equals(mShareContent.targetAppScheme) && mShareContent.enableTaoPassword()) {
                    CunTaoPasswordShareHandler ctsh = new CunTaoPasswordShareHandler(this, mShareContent, 0, 0);
                    ctsh.doShare();
                } else if (mFromFlag != 64 && "cunpartner".equals(mShareContent.targetAppScheme)) {
                    CunCopyShareHandler cunCopyShareHandler = new CunCopyShareHandler(this, mShareContent, 0, 0);
                    cunCopyShareHandler.doShare();
                }
            } catch (Exception e) {

            }
            // Runs after the save, so shareFile is the stored image; the activity is finished
            // right after the handler call returns.
            startApp(shareFile);
            finishSelf();
        }
    }

    public void startApp(File shareFile) {
        // Each supported flag records a usage tag with the biz scene, passes the file to the
        // matching static shareImg, and posts a ShareResultEvent with the same flag and the short
        // URL. The event reports success as soon as shareImg returns; any other flag does nothing.
        if (mFromFlag == 2) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "WXQrcodeShare");
            CunWeChatShareHandler.shareImg(this, shareFile);
            EventBus.getDefault().post(new ShareResultEvent(2, mShareContent.shortUrl, true));
        } else if (mFromFlag == 4) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "WXMomentQrcodeShare");
            CunWeChatMomentShareHandler.shareImg(this, shareFile);
            EventBus.getDefault().post(new ShareResultEvent(4, mShareContent.shortUrl, true));
        } else if (mFromFlag == 1) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "QQQrcodeShare");
            CunQQShareHandler.shareImg(this, shareFile);
            EventBus.getDefault().post(new ShareResultEvent(1, mShareContent.shortUrl, true));
        }
    }

    public void initShareActionText() {
        // For flags 2, 4 and 1 the label is first set from share_click_share, then overwritten
        // with the copy-short-url text when the target scheme is not taobao. For example, flag 1
        // with scheme cunpartner ends with the QQ copy text. targetAppScheme must be non-null,
        // because equals is called on it.
        if (mFromFlag == 2) {
            mShareView.setText(String.format(getString(R.string.share_click_share), "微信"));
            if (!mShareContent.targetAppScheme.equals("taobao")) {
                mShareView.setText(String.format(getString(R.string.share_click_share_copy_short_url), "微信"));
            }
        } else if (mFromFlag == 4) {
            mShareView.setText(String.format(getString(R.string.share_click_share), "微信"));
            if (!mShareContent.targetAppScheme.equals("taobao")) {
                mShareView.setText(String.format(getString(R.string.share_click_share_copy_short_url), "微信"));
            }
        } else if (mFromFlag == 1) {
            mShareView.setText(String.format(getString(R.string.share_click_share), "手机QQ"));
            if (!mShareContent.targetAppScheme.equals("taobao")) {
                mShareView.setText(String.format(getString(R.string.share_click_share_copy_short_url), "QQ"));
            }
        }
    }
}
