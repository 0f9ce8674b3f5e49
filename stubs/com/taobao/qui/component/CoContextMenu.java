// Stand-in for the vendor UI kit's context menu (com.taobao.qui): a titled list of choices in a
// dialog. The caller's member names (a) are the ones it calls.
package com.taobao.qui.component;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class CoContextMenu {
    public interface SelectMenuListener {
        void onSelectMenu(int which);
    }

    private String title;
    private String[] items;
    private SelectMenuListener listener;
    private Activity activity;

    public static CoContextMenu builder() {
        return new CoContextMenu();
    }

    public CoContextMenu a(String title) {
        this.title = title;
        return this;
    }

    public CoContextMenu a(String[] items) {
        this.items = items;
        return this;
    }

    public CoContextMenu a(SelectMenuListener listener) {
        this.listener = listener;
        return this;
    }

    public CoContextMenu a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, (dialog, which) -> listener.onSelectMenu(which)).show();
    }
}
