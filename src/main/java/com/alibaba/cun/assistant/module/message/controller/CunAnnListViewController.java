package com.alibaba.cun.assistant.module.message.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.business.ann.controller.AnnListViewController;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

/**
 * The announcement list of the message module: the announcement bundle's list on this screen's
 * recycler view.
 */
public class CunAnnListViewController extends AnnListViewController {

    public CunAnnListViewController(@NonNull Context context, @NonNull XRecyclerView recyclerView) {
        super(context, recyclerView);
    }
}
