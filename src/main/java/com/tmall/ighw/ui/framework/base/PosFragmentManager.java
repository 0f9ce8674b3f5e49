package com.tmall.ighw.ui.framework.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container, such as the page of the selected tab: each
 * fragment is made once, kept under its class and position, and hidden while another shows.
 */
public class PosFragmentManager {
    private final FragmentManager fragmentManager;

    public PosFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private static String tag(Class<?> fragmentClass, int position) {
        return fragmentClass.getName() + "#" + position;
    }

    public <T extends BaseFragment> T showFragment(int containerId, Class<T> fragmentClass, Bundle args, int position) {
        String tag = tag(fragmentClass, position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment shown : fragmentManager.getFragments()) {
            if (shown != null && shown.getId() == containerId && !tag.equals(shown.getTag())) {
                transaction.hide(shown);
            }
        }
        @SuppressWarnings("unchecked")
        T fragment = (T) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
            }
            fragment.onNewInstance(args);
            fragment.getLifecycle().addObserver(new FragmentLifeObserver(fragment));
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Follows a shown fragment's life: once it is destroyed it is no longer kept, so the next
     * showFragment makes it anew.
     */
    public class FragmentLifeObserver implements LifecycleObserver {
        private final Fragment fragment;

        FragmentLifeObserver(Fragment fragment) {
            this.fragment = fragment;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            fragment.setUserVisibleHint(true);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            fragment.setMenuVisibility(!fragment.isHidden());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            fragment.getLifecycle().removeObserver(this);
        }
    }
}
