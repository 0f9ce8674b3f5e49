/*
 * Presenter contract; the base UI classes call destroy from their onDestroy.
 */
package com.tmall.ighw.ui.framework.base;

public interface IPresenter<T extends IView> {

    void attachView(T view);

    void destroy();
}
