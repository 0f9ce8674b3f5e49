/*
 * Stores the attached view for subclasses; destroy is left to implementations.
 */
package com.tmall.ighw.ui.framework.base;

public abstract class BasePresenter<T extends IView> implements IPresenter<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }
}
