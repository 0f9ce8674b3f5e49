/*
 * Holds one toolbar menu entry: an icon given as a drawable resource or a URL, a title, and a tap
 * listener. Instances are built through newBuilder, whose setters write into one wrapped instance
 * and return the builder for chaining.
 */
package com.taobao.cun.ui.toolbar.core;

import android.support.annotation.DrawableRes;

import com.taobao.cun.ui.toolbar.callback.CunMenuOnClickListener;

public class CunMenuItemData {

    /**
     * The adapter treats only values above zero as a resource, so the default of zero means no
     * resource icon.
     */
    @DrawableRes
    private int iconId;
    private String iconUrl;
    private String title;
    private CunMenuOnClickListener listener;

    /**
     * The setters change the wrapped instance directly and build returns that same object, so
     * calling a setter after build still alters the built item.
     */
    public static class MenuDataBuilder{
        CunMenuItemData data;

        public MenuDataBuilder(CunMenuItemData data) {
            this.data = data;
        }

        public MenuDataBuilder setIconId(@DrawableRes int iconId){
            data.iconId = iconId;
            return this;
        }

        public MenuDataBuilder setIconUrl(String iconUrl){
            data.iconUrl = iconUrl;
            return this;
        }

        public MenuDataBuilder setTitle(String title){
            data.title = title;
            return this;
        }

        public MenuDataBuilder setListener(CunMenuOnClickListener listener){
            data.listener = listener;
            return this;
        }

        public CunMenuItemData build(){
            return data;
        }
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public CunMenuOnClickListener getListener() {
        return listener;
    }

    /**
     * Each call starts from a new, empty item with all fields at their defaults.
     */
    public static MenuDataBuilder newBuilder(){
        return new MenuDataBuilder(new CunMenuItemData());
    }

    /**
     * Joins all four fields into one bracketed line, printing null for any unset field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("toString[ ");
        sb.append("iconId = ").append(iconId).append(",");
        sb.append("iconUrl = ").append(iconUrl).append(",");
        sb.append("title = ").append(title).append(",");
        sb.append("listener = ").append(listener).append("]");
        return sb.toString();
    }
}
