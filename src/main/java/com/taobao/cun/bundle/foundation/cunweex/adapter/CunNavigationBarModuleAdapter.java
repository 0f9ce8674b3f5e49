/*
 * Maps Weex navigation-bar calls onto the toolbar of the hosting screen. Each operation first gets
 * a CunToolBarHelper from the instance's context, which exists only when that context implements
 * ICunToolbarFlag. Without a helper, or with null parameters, the call does nothing. Title, button
 * and menu requests turn loose JSON into titles, colors and icon URLs. They also wrap the Weex
 * item listener so that a toolbar click reports an item index back to script. Every
 * WXError-returning method returns null, whether or not anything was applied.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.toolbar.callback.CunMenuOnClickListener;
import com.taobao.cun.ui.toolbar.callback.ICunToolbarFlag;
import com.taobao.cun.ui.toolbar.core.CunMenuItemData;
import com.taobao.cun.ui.toolbar.core.CunToolBarHelper;
import com.taobao.cun.ui.toolbar.data.CunTitleGravity;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.WXSDKInstance;

public class CunNavigationBarModuleAdapter extends INavigationBarModuleAdapter {
    /**
     * Makes the toolbar visible. hide below makes the same call with false.
     */
    @Override
    public WXError show(WXSDKInstance instance, JSONObject jsonParams) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null){
            cunToolBarHelper.showToolbar(true);
        }
        return null;
    }

    @Override
    public WXError hide(WXSDKInstance instance, JSONObject jsonParams) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null){
            cunToolBarHelper.showToolbar(false);
        }
        return null;
    }

    /**
     * Sets a centered title, then applies only the colors that parsed to a non-empty value. An
     * omitted color leaves the toolbar's current one in place. A null title is passed straight to
     * the helper.
     */
    @Override
    public WXError setTitle(WXSDKInstance instance, JSONObject jsonParams) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            TitleDescBean bean = parseTitleDescBean(jsonParams);
            cunToolBarHelper.setTitle(bean.title, CunTitleGravity.Center);
            if(StringUtil.isNotEmpty(bean.titleColor)){
                cunToolBarHelper.setTitleColor(bean.titleColor);
            }
            if(StringUtil.isNotEmpty(bean.backColor)){
                cunToolBarHelper.setToolbarBackgroundColor(bean.backColor);
            }
            if(StringUtil.isNotEmpty(bean.btnColor)){
                cunToolBarHelper.setAlwaysIconColor(bean.btnColor);
            }
        }
        return null;
    }

    /**
     * An explicit "titleColor" is taken as it is, with no "#" added and no number conversion, and
     * it wins over "color", which goes through parseColorStr. backColor and btnColor always go
     * through parseColorStr, so an absent key leaves them null.
     */
    private static TitleDescBean parseTitleDescBean(JSONObject jsonObject){
        TitleDescBean bean = new TitleDescBean();
        bean.title = jsonObject.getString("title");
        if(jsonObject.containsKey("titleColor")){
            bean.titleColor = jsonObject.getString("titleColor");
        }else if(jsonObject.containsKey("color")){
            bean.titleColor = parseColorStr(jsonObject,"color");
        }
        bean.backColor = parseColorStr(jsonObject,"backColor");
        bean.btnColor = parseColorStr(jsonObject,"btnColor");
        return bean;
    }

    /**
     * Turns a color that script may send as a number or a string into "#"-prefixed hex. An Integer
     * is formatted as at least six lowercase hex digits, so 0xFF0000 gives "ff0000" and then
     * "#ff0000". A seven-digit value such as 0x1FF0000 is padded to "01ff0000". A String passes
     * through and gains "#" if it lacks one. An absent key or any other value type yields null,
     * and an empty string is returned unchanged.
     */
    @Nullable
    private static String parseColorStr(JSONObject jsonObject,String key) {
        if(!jsonObject.containsKey(key)){
            return null;
        }
        String resultColor = null;
        Object originObject = jsonObject.get(key);
        if(originObject instanceof Integer){
            resultColor = String.format("%06x",((Integer)originObject).intValue());
            if(resultColor.length() == 7){
                resultColor = "0" + resultColor;
            }else if(resultColor.length() > 8){
                // In debug mode an over-long number throws; otherwise the color is dropped and
                // null is returned.
                if(CunAppContext.isDebugMode()){
                    throw new IllegalArgumentException("plz check color value for " + key);
                }
                return null;
            }
        }else if(originObject instanceof String){
            resultColor = (String) originObject;
        }
        if(!TextUtils.isEmpty(resultColor) && !resultColor.startsWith("#")){
            resultColor = "#" + resultColor;
        }
        return resultColor;
    }

    /**
     * Replaces the navigation icon using the same rules as right items (PNG data URI, else title
     * text, else null). Clicks are reported to script as index -1, distinct from the 0-based
     * indices used by right and more items.
     */
    @Override
    public WXError setLeftItem(WXSDKInstance instance, JSONObject jsonParams, final OnItemClickListener listener) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            String iconUrl = getIconUrl(jsonParams);
            cunToolBarHelper.setNavigationIconUrl(iconUrl);
            cunToolBarHelper.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(-1);
                    }
                }
            });
        }
        return null;
    }

    @Override
    public WXError setRightItem(WXSDKInstance instance, JSONObject jsonParams, final OnItemClickListener listener) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            // Right items replace the old ones rather than adding to them, because the menu is
            // cleared before anything is added.
            cunToolBarHelper.clearAllMenuItem();
            JSONArray array = jsonParams.getJSONArray("items");
            // With a non-empty "items" array, each entry becomes a menu item that carries its own
            // position. For example, three entries add indices 0 and 1 and the third is never
            // read. A missing or empty array falls back to treating the params object itself as a
            // single item at index 0.
            if(array!=null&&array.size()>0){
                for(int i=0;i<array.size();i++){
                    JSONObject item = array.getJSONObject(i);
                    String iconUrl = getIconUrl(item);
                    String title = item.getString("title");
                    // Copied into a final local so that each anonymous listener captures its own
                    // position.
                    final int index = i;
                    cunToolBarHelper.addMenuItem(CunMenuItemData.newBuilder()
                            .setTitle(title).setIconUrl(iconUrl).setListener(new CunMenuOnClickListener() {
                                @Override
                                public void onClick(View v, CunMenuItemData itemData) {
                                    if(listener!=null){
                                        listener.onClick(index);
                                    }
                                }
                            }).build());
                    if(i==1){
                        break; //show at most 2 menu items in toolbar
                    }
                }
            }else{
                String iconUrl = getIconUrl(jsonParams);
                String title = jsonParams.getString("title");
                cunToolBarHelper.addMenuItem(CunMenuItemData.newBuilder()
                        .setTitle(title).setIconUrl(iconUrl).setListener(new CunMenuOnClickListener() {
                            @Override
                            public void onClick(View v, CunMenuItemData itemData) {
                                if(listener!=null){
                                    listener.onClick(0);
                                }
                            }
                        }).build());
            }
        }
        return null;

    }

    private String getIconUrl(JSONObject jsonParam) {
        String title = jsonParam.getString("title");
        String iconRes = jsonParam.getString("icon");
        String iconUrl = null;
        if(StringUtil.isNotEmpty(iconRes)){
            if(iconRes.startsWith("data:image/png;")){ //暂时不支持jpg/jpeg
                 iconUrl = "base64://" + iconRes;
            }
        }else{
            if(StringUtil.isNotEmpty(title)
                    ){
                // 没有图标时直接显示标题文字
                iconUrl = "text://" + title;
            }
        }
        return iconUrl;
    }

    /**
     * Adds entries to the overflow menu without clearing earlier ones, so repeated calls pile up
     * items. Unlike right items, there is no item limit and no text fallback. The title is set
     * separately, and the icon is used only when it is a PNG data URI.
     */
    @Override
    public WXError setMoreItem(WXSDKInstance instance, JSONObject jsonParams, final OnItemClickListener listener) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            JSONArray array = jsonParams.getJSONArray("items");
            // Any "items" array, even an empty one, takes this branch, so an empty array adds
            // nothing. Only a missing array makes the params object a single entry at index 0.
            if(array!=null){
                for(int i=0;i< array.size();i++){
                    JSONObject item = array.getJSONObject(i);
                    String title = item.getString("title");
                    String iconRes = item.getString("icon");
                    String iconUrl = null;
                    if(StringUtil.isNotEmpty(iconRes)){
                        if(iconRes.startsWith("data:image/png;")){ //暂时不支持jpg/jpeg
                            iconUrl = "base64://" + iconRes;
                        }
                    }
                    final int index = i;
                    cunToolBarHelper.addMoreMenuItem(CunMenuItemData.newBuilder()
                            .setTitle(title).setIconUrl(iconUrl).setListener(new CunMenuOnClickListener() {
                                @Override
                                public void onClick(View v, CunMenuItemData itemData) {
                                    if(listener!=null){
                                        listener.onClick(index);
                                    }
                                }
                            }).build());
                }
            }else{
                String title = jsonParams.getString("title");
                String iconRes = jsonParams.getString("icon");
                String iconUrl = null;
                if(StringUtil.isNotEmpty(iconRes)){
                    if(iconRes.startsWith("data:image/png;")){ //暂时不支持jpg/jpeg
                        iconUrl = "base64://" + iconRes;
                    }
                }
                cunToolBarHelper.addMoreMenuItem(CunMenuItemData.newBuilder()
                        .setTitle(title).setIconUrl(iconUrl).setListener(new CunMenuOnClickListener() {
                            @Override
                            public void onClick(View v, CunMenuItemData itemData) {
                                if(listener!=null){
                                    listener.onClick(0);
                                }
                            }
                        }).build());
            }
        }
        return null;
    }

    /**
     * Applies each optional style key on its own, and an empty or absent key leaves that property
     * unchanged. Colors are read as strings here, so they skip the number handling of
     * parseColorStr.
     */
    @Override
    public WXError setStyle(WXSDKInstance instance, JSONObject jsonParams) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            String color = jsonParams.getString("color"); //title color
            String backgroundColor = jsonParams.getString("backgroundColor"); //toolbar background color
            if (StringUtil.isNotEmpty(color)) {
                cunToolBarHelper.setTitleColor(color);
            }
            if (StringUtil.isNotEmpty(backgroundColor)) {
                cunToolBarHelper.setToolbarBackgroundColor(backgroundColor);
            }
            String borderBottomWidth = jsonParams.getString("borderBottomWidth"); //bottom separator height
            String borderBottomColor = jsonParams.getString("borderBottomColor"); //bottom separator color
            String showBorderBottom = jsonParams.getString("showBorderBottom"); //whether to show the bottom separator
            // Stripping keeps only digits, dots and minus signs, so "1.5px" becomes 1.5 and rounds
            // to 2. A value with no digits left, such as "px", makes parseFloat throw
            // NumberFormatException, which this method does not catch.
            if (StringUtil.isNotEmpty(borderBottomWidth)) {
                // Any unit suffix is dropped and a decimal is rounded, e.g. "1.5" or "1px".
                cunToolBarHelper.setSeparateViewHeight(Math.round(Float.parseFloat(borderBottomWidth.replaceAll("[^0-9.-]", ""))));
            }
            if (StringUtil.isNotEmpty(borderBottomColor)) {
                cunToolBarHelper.setSeparateViewColor(borderBottomColor);
            }
            // Only "true", in any letter case, shows the separator. Any other non-empty text, such
            // as "1" or "yes", hides it.
            if (StringUtil.isNotEmpty(showBorderBottom)) {
                cunToolBarHelper.showSeparateView(Boolean.parseBoolean(showBorderBottom));
            }
            String moreIconColor = jsonParams.getString("moreIconColor"); //"more" icon color
            if (StringUtil.isNotEmpty(moreIconColor)) {
                cunToolBarHelper.setMoreIconColor(moreIconColor);
            }
        }
        return null;
    }

    @Override
    public WXError setTransparent(WXSDKInstance instance, JSONObject jsonParams) {
        // not implement
        return null;
    }

    @Override
    public WXError getHeight(WXSDKInstance instance) {
        // not implement
        return null;
    }

    @Override
    public WXError getStatusBarHeight(WXSDKInstance instance) {
        // not implement
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu) {
        // not implement
        return false;
    }

    @Override
    public WXError setBadgeStyle(WXSDKInstance instance, JSONObject config) {
        // not implement
        return null;
    }

    /**
     * This never adds or restores items. Once cleared, the menu stays empty until items are added
     * again.
     */
    @Override
    public WXError hasMenu(WXSDKInstance instance, JSONObject jsonParams) {
        CunToolBarHelper cunToolBarHelper = getCunToolbarHelper(instance);
        if(cunToolBarHelper!=null && jsonParams!=null){
            // Only an explicit false clears the menu; a missing "show" leaves it.
            boolean show = !Boolean.FALSE.equals(jsonParams.getBoolean("show"));
            if(!show){
                cunToolBarHelper.clearAllMenuItem();
            }
        }
        return null;
    }

    /**
     * Any context that does not implement ICunToolbarFlag yields null, which turns every caller
     * into a no-op.
     */
    private CunToolBarHelper getCunToolbarHelper(WXSDKInstance instance) {
        Context activity = instance.getContext();
        if(activity instanceof ICunToolbarFlag){
            return ((ICunToolbarFlag) activity).getCunToolbarHelper();
        }
        return null;
    }


    /**
     * Holds the parsed title payload, whose private fields the enclosing class reads directly. In
     * this file only parseTitleDescBean creates one.
     */
    static class TitleDescBean{
        private String title;
        private String titleColor;
        private String backColor;
        private String btnColor;

        private TitleDescBean(){}
    }
}
