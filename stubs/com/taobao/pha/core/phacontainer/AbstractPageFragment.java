// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.pha.core.ui.view.IPageView;

/** Stand-in for the PHA container SDK: the fragment a container's page view is shown in. */
public class AbstractPageFragment extends Fragment {
    private FrameLayout frame;
    private IPageView pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        if (pageView != null) {
            frame.addView(pageView.getView());
        }
        return frame;
    }

    public void setPageView(IPageView view) {
        pageView = view;
        view.setFragment(this);
        if (frame != null) {
            frame.addView(view.getView());
        }
    }

    public IPageView getPageView() {
        return pageView;
    }
}
