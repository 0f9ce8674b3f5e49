/*
 * Serves as the base for one part of a page frame. A subclass supplies the content view, the
 * parent container is set either by id from the activity or directly, and makeView adds the
 * content to that parent, sized to fill it, before returning the parent.
 */
package com.taobao.order.common;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbsFrameHolder {
    protected ViewGroup parent;
    public AbsActivity mAbsAct;

    public AbsFrameHolder(AbsActivity abs) {
        mAbsAct = abs;
    }


    protected abstract View inflateContentView();

    public AbsFrameHolder setParentContainer(int resId) {
        // The lookup is done in the activity's current layout, so it must be called after that
        // layout is set.
        parent = (ViewGroup) mAbsAct.findViewById(resId);
        return this;
    }

    public AbsFrameHolder setParentContainer(ViewGroup parentGroup) {
        parent = parentGroup;
        return this;
    }

    public View makeView() {
        View contentView = inflateContentView();
        // The content is not added when no parent is set, or when the content view is the parent
        // itself, which would add a view to itself.
        if (parent != null && parent != contentView) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(contentView, lp);
        }
        // Returns the parent, not the inflated content, and null if no parent was set.
        return parent;
    }


    public void onDestroy() {
    }

}
