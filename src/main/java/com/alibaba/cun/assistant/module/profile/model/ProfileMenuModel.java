/*
 * Builds the list of settings menu entries for the profile page and hands it to a callback. The
 * entries come from a cached plugin group read under a per-user key. If that read fails or yields
 * nothing, a fixed list of four entries is used. Either way the caller gets its result only
 * through MenuItemCallBack, never as a return value.
 */
package com.alibaba.cun.assistant.module.profile.model;

import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenuModel {
    /**
     * Loads the "my settings" menu from the cached plugin group, falling back to the default menu list.
     * @param callBack receives the resulting menu list
     */
    public static void getProfileMenuItemList(final MenuItemCallBack callBack){

        // The cache key gets the user id appended, so each account reads its own saved plugins;
        // "cunpartner-mySetting" picks the group within that store.
        CunPartnerPluginModel.getPluginListCacheByGroup(
                Constant.appendUserIdKey("PLUGIN_ALL_SAVE_KEY"),
                "cunpartner-mySetting",
                new CunPartnerPluginModel.LoadPluginFromCacheCallBack() {
            @Override
            public void onSuccess(List<CunPartnerPlugin> plugins) {
                // A null or empty plugin list is handled like a failure, so the menu is never
                // shown empty.
                if(plugins!=null && plugins.size()>0){
                    callBack.onCallback(convert(plugins));
                }
                else{
                    callBack.onCallback(getDefaultProfileMenulist());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                callBack.onCallback(getDefaultProfileMenulist());
            }
        });


    }

    /**
     * Each call returns a new mutable list, so callers may change it without affecting later
     * calls. These entries have no icons because the two-argument constructor is used.
     */
    public static List<ProfileMenu> getDefaultProfileMenulist(){
        List<ProfileMenu> menuList = new ArrayList<>(4);
        menuList.add(new ProfileMenu("功能吐槽","https://market.m.taobao.com/apps/market/cunfeedback/common_page.html?wh_weex=true"));
        menuList.add(new ProfileMenu("锁屏密码","cunpartner://lockScreen/setting"));
        menuList.add(new ProfileMenu("更新检查","cunpartner://profile/checkUpdate"));
        menuList.add(new ProfileMenu("关于","cunpartner://profile/about"));
        return menuList;
    }

    /**
     * Keeps the plugin order and maps each plugin's name, URI and icon URI one to one onto a menu
     * entry.
     */
    private  static  List<ProfileMenu> convert(List<CunPartnerPlugin> modelList){
        List<ProfileMenu> menuList = new ArrayList<>();
        for(CunPartnerPlugin model: modelList){
            menuList.add(new ProfileMenu(model.getName(), model.getUri(), model.getIconUri()));
        }
        return menuList;
    }

    public interface MenuItemCallBack{
        void onCallback(List<ProfileMenu> list);
    }
}
