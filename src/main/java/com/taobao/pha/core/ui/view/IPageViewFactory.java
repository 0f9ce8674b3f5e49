/*
 * Creates a page view from an app controller and page model, both non-null, plus an optional page
 * type.
 */
package com.taobao.pha.core.ui.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

public interface IPageViewFactory {
    IPageView createPageView(@NonNull AppController env, @NonNull PageModel pageModel, @Nullable String pageType);
}
