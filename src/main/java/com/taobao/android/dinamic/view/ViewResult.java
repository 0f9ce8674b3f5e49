/*
 * getError creates a DinamicError tagged with the module on first call and keeps returning it, so
 * builders can record errors without null checks, while the two emptiness checks never create one.
 */
package com.taobao.android.dinamic.view;

import android.view.View;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;

/**
 * 视图构建结果：根 View、子 View 列表、模板及错误信息
 */
public class ViewResult {

    private ArrayList<View> childViews;
    private DinamicTemplate template;
    private DinamicError error;
    private View view;
    private String module;

    public ViewResult(String module) {
        this.module = module;
    }

    public DinamicTemplate getTemplate() {
        return template;
    }

    public void setTemplate(DinamicTemplate template) {
        this.template = template;
    }

    public DinamicError getError() {
        // Created lazily, so a result that never had errors carries no error object.
        if (error == null) {
            error = new DinamicError(module);
        }
        return error;
    }

    /**
     * Both checks give the same answer: true when no error object exists yet or it holds nothing.
     */
    public boolean isErrorEmpty() {
        return error == null || error.isEmpty();
    }

    public boolean hasNoErrors() {
        return error == null || error.isEmpty();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ArrayList<View> getChildViews() {
        return childViews;
    }

    public void setChildViews(ArrayList<View> childViews) {
        this.childViews = childViews;
    }
}
