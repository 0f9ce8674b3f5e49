/*
 * Common base for the UI kit's activities. onCreate stores the context and the support
 * FragmentManager, and the class offers helpers to swap fragments and to start activities with
 * context parameters merged into the extras. One shared listener object routes clicks, long clicks
 * and list item clicks to overridable hooks, passing short clicks through FastClickDetectionUtil
 * first. A main-looper handler forwards messages to onHandleMessage, and menu and back keys go to
 * onMenuKeyDown and onBackKeyDown, the latter of which subclasses must implement.
 */
package com.taobao.cun.ui.materialtheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.util.FastClickDetectionUtil;
import com.taobao.cun.util.WeakReferenceHandler;

import java.lang.reflect.Field;

/**
 * UIKit包里的FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    public Context mContext;

    /**
     * Set this one object as the click, long-click or item listener on views to route their events
     * to the onView and onAdapterView hooks below.
     */
    protected final BaseCommonCallbackListener mBaseCommonListener = new BaseCommonCallbackListener();

    protected final FastClickDetectionUtil mFastClickDetectionUtil = FastClickDetectionUtil.getInstance();

    protected final Handler mBaseHandler = new BaseHandler(this);

    protected FragmentManager mFragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hidePermanentMenuKey();

        mContext = this;

        // Cached after super.onCreate, so replaceFragments and getCompatFragmentManager can use it
        // from then on.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mFastClickDetectionUtil.clear();
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(int viewId) {
        T view;
        try {
            view = (T) findViewById(viewId);
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
        return view;
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
     * hasPermanentMenuKey reports no hardware menu key. If the field is missing or inaccessible,
     * the exception is only printed and creation continues.
     */
    private void hidePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyFiled = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyFiled != null) {
                menuKeyFiled.setAccessible(true);
                menuKeyFiled.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A hook returning true consumes the key. Otherwise the break leads to
            // super.onKeyDown, so menu and back still get their default handling.
            case KeyEvent.KEYCODE_MENU: {
                // 菜单键
                if (onMenuKeyDown()) {
                    return true;
                }
            }
                break;
            case KeyEvent.KEYCODE_BACK: {
                // 返回键
                if (onBackKeyDown()) {
                    return true;
                }
            }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否拦截Menu键 若拦截不执行默认事件
     *
     * @return true 拦截 不执行默认事件 报false 不拦截
     */
    protected boolean onMenuKeyDown() {
        return false;
    }

    /**
     * 是否拦截backkey键 若拦截不执行默认事件
     *
     * @return true 拦截 不执行默认事件 报false 不拦截
     */
    protected abstract boolean onBackKeyDown();

    @Nullable
    public final FragmentManager getCompatFragmentManager() {
        return mFragmentManager;
    }

    protected final void replaceFragments(int fragmentContainerId, Fragment fragment, String fragmentTag,
            int enterAnimResId, int exitAnimResId) {
        // 先移除同tag的fragment
        Fragment previousFragment = mFragmentManager.findFragmentByTag(fragmentTag);

        // Removing any fragment under the same tag first keeps one fragment per tag, even when
        // that fragment sits in a different container than fragmentContainerId.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (previousFragment != null) {
            transaction.remove(previousFragment);
        }

        // 设置effect
        transaction.setCustomAnimations(enterAnimResId, exitAnimResId);

        transaction.replace(fragmentContainerId, fragment, fragmentTag);

        // commit runs the transaction asynchronously and throws IllegalStateException if called
        // after the activity has saved its state.
        transaction.commit();
    }

    public final void startNewActivity(@NonNull Class<? extends Activity> activityClazz, @AnimRes int enterAnimResId,
            @AnimRes int exitAnimResId, boolean isFinishPresentActivity, @Nullable Bundle variedExtras) {
        Intent newIntent = new Intent(this, activityClazz);
        // A null extras bundle is replaced by an empty one so that the context parameters can
        // still be merged in before the intent is sent.
        if (variedExtras == null) {
            variedExtras = new Bundle();
        }
        CommonUtils.mergeContextParameter(variedExtras, this);
        newIntent.putExtras(variedExtras);
        startActivity(newIntent);

        // Passing -1 for either animation keeps the default transition. overridePendingTransition
        // must follow startActivity directly to take effect.
        if (enterAnimResId != -1 && exitAnimResId != -1) {
            overridePendingTransition(enterAnimResId, exitAnimResId);
        }

        // Finishing after the new page starts takes this page off the back stack.
        if (isFinishPresentActivity) {
            finish();
        }
    }

    /**
     * Same extras and -1 animation rules as startNewActivity, but the result comes back through
     * onActivityResult with requestCode, and this page is never finished.
     */
    public final void startNewActivityForResult(@NonNull Class<? extends Activity> newActivityClazz,
            @AnimRes int enterAnimResId, @AnimRes int exitAnimResId, int requestCode, @Nullable Bundle variedExtras) {
        Intent newIntent = new Intent(this, newActivityClazz);
        if (variedExtras == null) {
            variedExtras = new Bundle();
        }
        CommonUtils.mergeContextParameter(variedExtras, this);
        newIntent.putExtras(variedExtras);
        startActivityForResult(newIntent, requestCode);

        if (enterAnimResId != -1 && exitAnimResId != -1) {
            overridePendingTransition(enterAnimResId, exitAnimResId);
        }
    }

    protected void applyMaterialTheme(@NonNull MaterialThemeColorBean themeColorBean) {
        // implement me
    }

    /*****************************************************************************************************************/

    public void onViewClick(View view) {
        // implement me
    }

    /**
     * Returning false leaves the long click unconsumed, so the view may still deliver a normal
     * click afterwards.
     */
    public boolean onViewLongClick(View view) {
        return false;
    }

    public void onAdapterViewItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // implement me
    }

    public boolean onAdapterViewItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return false;
    }

    /*****************************************************************************************************************/

    public class BaseCommonCallbackListener
            implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {

        private BaseCommonCallbackListener() {}

        @Override
        public void onClick(View v) {
            // Only clicks that isValidClick accepts for this view reach onViewClick; long clicks
            // skip this check.
            if (mFastClickDetectionUtil.isValidClick(v)) {
                onViewClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return onViewLongClick(v);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item clicks are checked by their position, not by the row view.
            if (mFastClickDetectionUtil.isValidClick(position)) {
                onAdapterViewItemClick(parent, view, position, id);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return onAdapterViewItemLongClick(parent, view, position, id);
        }
    }

    /*****************************************************************************************************************/

    protected void onHandleMessage(Message message) {
        // implement me
    }

    /**
     * Static, so it holds no implicit reference to the activity; WeakReferenceHandler supplies the
     * activity as an argument when each message is handled.
     */
    static class BaseHandler extends WeakReferenceHandler<BaseFragmentActivity> {

        private BaseHandler(BaseFragmentActivity activity) {
            // Bound to the main looper, so onHandleMessage runs on the UI thread whichever thread
            // sent the message.
            super(Looper.getMainLooper(), activity);
        }

        @Override
        protected void handleMessage(Message msg, BaseFragmentActivity activity) {
            activity.onHandleMessage(msg);
        }
    }
}
